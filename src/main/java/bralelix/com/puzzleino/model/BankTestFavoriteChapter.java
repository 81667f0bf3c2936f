/*
 * Chapter record that links upward to its lesson object instead of listing its parts, the reverse
 * of BankTestChapters.
 */
package bralelix.com.puzzleino.model;

public class BankTestFavoriteChapter {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int lesson_id;
    public String title;
    public String description;
    public BankTestFavoriteLesson lesson;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
