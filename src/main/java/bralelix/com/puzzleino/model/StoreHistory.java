/*
 * Response that wraps StoreHistoryData, holding a student_id and a date object.
 */
package bralelix.com.puzzleino.model;

public class StoreHistory {

    public String msg;
    public StoreHistoryData data;
}
