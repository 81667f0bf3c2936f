/*
 * Wraps a list of Field; getData returns the element at the given position.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class CategoryData {

    public List<Field> packages;

    public Field getData(int position) {
        return packages.get(position);
    }
}
