/*
 * Package record with its lessons list; AdapterRecyclerPdfPackages shows its title, description
 * and thumbnail.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class Packages {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public String title;
    public String description;
    public String custom;
    public List<Lessons> lessons;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
