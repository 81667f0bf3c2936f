/*
 * Top of the exam-result chain: a package with an int flashcard field and no link further up.
 */
package bralelix.com.puzzleino.model;

public class ExamResultPackage {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public String title;
    public String description;
    public int custom;
    public int flashcard;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
