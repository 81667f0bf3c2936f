/*
 * Holds a student_id and a StoreHistoryDate with two string fields.
 */
package bralelix.com.puzzleino.model;

public class StoreHistoryData {

    public int student_id;
    public StoreHistoryDate date;
}
