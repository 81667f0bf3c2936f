/*
 * Response that carries a full Data user record together with a message.
 */
package bralelix.com.puzzleino.model;

public class StoreSerial {

    public Data data;
    public String msg;
}
