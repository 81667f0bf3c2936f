/*
 * Response whose data is a raw List, so no element type is declared.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class ResultExam {

    public String msg;
    public List data;
}
