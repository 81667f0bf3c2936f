/*
 * Item record with its File and its list of FilmScores; Lessons stores these in both its films and
 * its pdfs lists.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class Films {

    public int id;
    public int lesson_id;
    public int thumbnail;
    public String thumbnail_url;
    /**
     * Starts false; AdapterRecyclerPdfList shows the alternate icon only when it is true.
     */
    public boolean statusDownload = false;
    public int file_id;
    public int sort;
    public String title;
    public String description;
    public int year;
    public String teacher;
    public String password;
    public int active;
    public int delete;
    public File file;
    public List<FilmScores> film_scores;
    public String created_at;
    public String updated_at;
}
