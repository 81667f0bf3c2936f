/*
 * Lesson record holding its chapters list, the middle level of the tree that runs from packages to
 * lessons to chapters to parts.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class BankTestLessons {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int package_id;
    public String title;
    public String description;
    public List<BankTestChapters> chapters;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
