/*
 * Chapter record linking upward to its lesson, part of the chain that starts at ExamResults.part.
 */
package bralelix.com.puzzleino.model;

public class ExamResultChapter {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int lesson_id;
    public String title;
    public String description;
    public ExamResultLesson lesson;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
