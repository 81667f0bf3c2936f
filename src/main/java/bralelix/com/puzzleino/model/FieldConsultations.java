/*
 * Record that ties a student and a field_id to a number and a double average.
 */
package bralelix.com.puzzleino.model;

public class FieldConsultations {

    public int id;
    public int student_id;
    public int number;
    public int field_id;
    public double average;
    public String created_at;
    public String updated_at;
}
