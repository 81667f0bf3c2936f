/*
 * Lesson record with two lists of the same Films type, films and pdfs, so both kinds of item share
 * one model.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class Lessons {

    public int id;
    public int package_id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public String title;
    public String description;
    public List<Films> films;
    public List<Films> pdfs;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
