/*
 * Section record within a course that holds its consultations list; Courses lists these.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class Sections {

    public int id;
    public int course_id;
    public int thumbnail;
    public String thumbnail_url;
    public int sum;
    public int sort;
    public String title;
    public String description;
    public String custom;
    public String updated_at;
    public String created_at;
    public List<Consultations> consultations;
}
