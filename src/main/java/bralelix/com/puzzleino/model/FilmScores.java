/*
 * Score record keyed by film_id and student_id.
 */
package bralelix.com.puzzleino.model;

public class FilmScores {

    public int id;
    public int film_id;
    public int student_id;
    public int score;
    public String created_at;
    public String updated_at;
}
