/*
 * Holds two strings, j and g; StoreHistoryData.date refers to one.
 */
package bralelix.com.puzzleino.model;

public class StoreHistoryDate {

    public String j;
    public String g;
}
