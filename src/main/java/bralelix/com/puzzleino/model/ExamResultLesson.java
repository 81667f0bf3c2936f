/*
 * Lesson record that links upward to its package and carries two extra counters.
 */
package bralelix.com.puzzleino.model;

import com.google.gson.annotations.SerializedName;

public class ExamResultLesson {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public int package_id;
    public String title;
    public String description;
    /**
     * package is a Java keyword, so the annotation maps that JSON key onto _package.
     */
    @SerializedName("package")
    public ExamResultPackage _package;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;

    /**
     * Both counters start at 0, and nothing in this class updates them.
     */
    public int trueSum = 0;
    public int countSum = 0;
}
