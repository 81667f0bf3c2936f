/*
 * A titled group that holds a list of FieldConsultations records.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class ConsultationOthers {

    public int id;
    public String title;
    public List<FieldConsultations> field_consultations;
}
