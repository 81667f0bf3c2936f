/*
 * Root of the downward tree: a package holding its lessons, where each lesson holds chapters and
 * each chapter holds parts.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class BankTestPackages {

    public int id;
    public int thumbnail;
    public String thumbnail_url;
    public int sort;
    public String title;
    public String description;
    public int custom;
    public List<BankTestLessons> lessons;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
