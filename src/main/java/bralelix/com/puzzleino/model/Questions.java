/*
 * Question record with four answer strings, an int answer, a favorite flag and page and pdf_id
 * fields. Unlike BankTestFavoriteQuestion, it holds only part_id and no part object.
 */
package bralelix.com.puzzleino.model;

public class Questions {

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
    public int selected = 0;
    public String question;
    public String answer_desc;
    public boolean favorite;
    public int type;
    public int page;
    public int year;
    public int image;
    public int image2;
    public int pdf_id;
    public String teacher;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
