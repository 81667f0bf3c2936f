/*
 * Part record with its two question counts and an upward link to its chapter, reached through
 * BankTestFavoriteQuestion.part.
 */
package bralelix.com.puzzleino.model;

public class BankTestFavoritePart {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int chapter_id;
    public String title;
    public String description;
    public int questions_exam_count;
    public int questions_bank_count;
    public BankTestFavoriteChapter chapter;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
