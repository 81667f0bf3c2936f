/*
 * Response whose data is an int rather than a string.
 */
package bralelix.com.puzzleino.model;

public class MobileCheck {

    public String msg;
    public int data;
}
