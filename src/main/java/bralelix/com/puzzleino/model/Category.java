/*
 * Category record with its courses list, factor and sum values, and several numeric fields that
 * start from set initial values.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class Category {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public double factor;
    public int sum;
    /**
     * number1 to number4 have no initializer, so these boxed Doubles stay null until assigned, and
     * unboxing a null one throws.
     */
    public Double number1;
    public Double number2;
    public Double number3;
    public Double number4;
    public Double factorSigma = 0.0;
    public Double targetSigmaDouble = 0.0;
    public Double competitiveAverage = 0.0;
    public int layoutGraphicCompetitiveAverage = 0;
    public String custom;
    public String title;
    public String description;
    public String updated_at;
    public String created_at;
    public List<Courses> courses;
}
