/*
 * Top of the upward chain: a package record with no parent link and no child list.
 */
package bralelix.com.puzzleino.model;

public class BankTestFavoritePackage {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public String title;
    public String description;
    public int custom;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
