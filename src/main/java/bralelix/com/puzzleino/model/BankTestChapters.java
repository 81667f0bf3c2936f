/*
 * One chapter of the downward tree, holding its list of BankTestParts and linked to its lesson by
 * lesson_id.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class BankTestChapters {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int lesson_id;
    public String title;
    public String description;
    public List<BankTestParts> parts;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
