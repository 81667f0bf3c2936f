package bralelix.com.puzzleino.model;

import java.util.List;

/**
 * packages is a raw List, while exam_results is typed as ExamResults.
 */
public class StatusBody {

    public List packages;
    public List<ExamResults> exam_results;
}
