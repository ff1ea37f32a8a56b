/*
 * An immutable pair of a category's id and display title.
 */
package unnamed;

public class CategoryInfo {
    public final String id;
    public final String title;

    public CategoryInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
