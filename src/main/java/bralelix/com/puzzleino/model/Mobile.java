/*
 * Response holding a message and a string data value.
 */
package bralelix.com.puzzleino.model;

public class Mobile {

    public String msg;
    public String data;
}
