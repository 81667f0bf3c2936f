/*
 * Leaf of the downward tree: a part with its chapter_id, two question counts and an int trueAnswer
 * beside the common record fields.
 */
package bralelix.com.puzzleino.model;

public class BankTestParts {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int chapter_id;
    public String title;
    public String description;
    public int questions_exam_count;
    public int questions_bank_count;
    public int trueAnswer;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
