/*
 * One exam result for a part, with time, count and the true and false tallies.
 */
package bralelix.com.puzzleino.model;

import com.google.gson.annotations.SerializedName;

public class ExamResults {

    public int id;
    public int student_id;
    public int part_id;
    public int type;
    public int time;
    public int count;
    /**
     * true and false are Java literals, so the annotations map those JSON keys onto _true and
     * _false.
     */
    @SerializedName("true")
    public int _true;
    @SerializedName("false")
    public int _false;
    public String created_at;
    public String updated_at;
    public ExamResultPart part;
}
