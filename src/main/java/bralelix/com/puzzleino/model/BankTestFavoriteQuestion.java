/*
 * One question record with four answer strings beside an int answer, a favorite flag, and a link
 * through part to its chapter, lesson and package.
 */
package bralelix.com.puzzleino.model;

public class BankTestFavoriteQuestion {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int part_id;
    public String title;
    public String description;
    public int answer;
    public String answer1;
    public String answer2;
    public String answer3;
    public String answer4;
    /**
     * selected is the only int set by its own initializer; the rest take Java's default of 0.
     */
    public int selected = 0;
    public String question;
    public String answer_desc;
    public boolean favorite;
    public int type;
    public int pdf_id;
    public int page;
    public int image;
    public int image2;
    public String teacher;
    public int year;
    public BankTestFavoritePart part;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
