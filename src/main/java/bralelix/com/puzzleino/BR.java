/*
 * Data binding property ids: _all is 0 and viewModel is 1.
 */
package bralelix.com.puzzleino;

public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
