/*
 * Per-student test record with correct, wrong and unanswered counts.
 */
package bralelix.com.puzzleino.model;

public class GeneralTests {

    public int id;
    public String title;
    public int student_id;
    public int correct;
    public int wrong;
    public int unanswered;
    public int sort;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
