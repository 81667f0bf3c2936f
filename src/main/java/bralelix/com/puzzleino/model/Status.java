/*
 * Response that wraps a StatusBody of packages and exam results.
 */
package bralelix.com.puzzleino.model;

public class Status {

    public String msg;
    public StatusBody data;
}
