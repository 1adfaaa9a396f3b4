package solvofen.store;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import solvofen.card.Category;

/**
 * The stored categories behind the main list, ordered by their order IDs (Category.compare).
 * Changes go to the categories store first and then to the list.
 */
public class CategoryList {

    private Vector categories = new Vector();
    private String[] titles = new String[0];
    private Image[] icons = new Image[0];
    private boolean reorderNeeded = true;

    /**
     * The order row is read as stored; the order itself comes from each category's order ID.
     */
    public CategoryList(byte[] orderRow) {
        Category[] stored = CategoryStore.getAllCategories();
        for (int i = 0; i < stored.length; i++) {
            categories.addElement(stored[i]);
        }
    }

    public int size() {
        return categories.size();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside the list.
     */
    public Category get(int idx) {
        return (Category) categories.elementAt(idx);
    }

    public void prepareTitlesAndIcons() {
        if (reorderNeeded) {
            sort();
            reorderNeeded = false;
        }
        int count = categories.size();
        titles = new String[count];
        icons = new Image[count];
        for (int i = 0; i < count; i++) {
            titles[i] = get(i).getTitle();
            icons[i] = get(i).getIconImage();
        }
    }

    public String[] getTitles() {
        return titles;
    }

    public Image[] getIcons() {
        return icons;
    }

    public boolean add(Category c) {
        short nextOrderID = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (get(i).getCategoryOrderID() >= nextOrderID) {
                nextOrderID = (short) (get(i).getCategoryOrderID() + 1);
            }
        }
        c.setCategoryOrderID(nextOrderID);
        if (CategoryStore.addCategory(c) == CategoryStore.noRecordId()) {
            return false;
        }
        categories.addElement(c);
        return true;
    }

    public boolean update(Category c) {
        if (!CategoryStore.updateCategory(c)) {
            return false;
        }
        int idx = categories.indexOf(c);
        if (idx >= 0) {
            categories.setElementAt(c, idx);
        }
        return true;
    }

    public boolean remove(Category c) {
        if (!CategoryStore.deleteCategory(c)) {
            return false;
        }
        categories.removeElement(c);
        return true;
    }

    public boolean reset(boolean test) {
        boolean cleared = CategoryStore.clearCategoryStore(test);
        categories.removeAllElements();
        return cleared;
    }

    public void setReorderNeeded(boolean reorderNeeded) {
        this.reorderNeeded = reorderNeeded;
    }

    /** Insertion sort by order ID; equal order IDs keep their places. */
    private void sort() {
        for (int i = 1; i < categories.size(); i++) {
            Category current = get(i);
            int j = i - 1;
            while (j >= 0 && Category.compare(get(j), current) == Category.SORT_AFTER) {
                categories.setElementAt(get(j), j + 1);
                j--;
            }
            categories.setElementAt(current, j + 1);
        }
    }
}
