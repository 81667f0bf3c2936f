/*
 * Plain record with an id, thumbnail, title and description; CategoryData holds a list of these.
 */
package bralelix.com.puzzleino.model;

public class Field {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public String title;
    public String description;
    public String updated_at;
    public String created_at;
}
