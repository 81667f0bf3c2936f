/*
 * Course record tied to a field by field_id and holding its sections, each of which lists
 * consultations.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class Courses {

    public int id;
    public int field_id;
    public int thumbnail;
    public String thumbnail_url;
    public double factor;
    public int sum;
    public int number;
    public int time;
    public String custom;
    public String title;
    public String description;
    public int sort;
    public String updated_at;
    public String created_at;
    public List<Sections> sections;
}
