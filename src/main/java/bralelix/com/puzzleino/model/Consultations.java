/*
 * Consultation record tied to a section by section_id, with time, count and number values.
 */
package bralelix.com.puzzleino.model;

public class Consultations {

    public int id;
    public int section_id;
    public int time;
    public int count;
    public int student_id;
    public int number;
    public String created_at;
    public String updated_at;
}
