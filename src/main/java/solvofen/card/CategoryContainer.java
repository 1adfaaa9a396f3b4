package solvofen.card;

import app.util.ArrayUtils;
import app.util.Log;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * This class manages and maintains a Category array with a
 * pseudo-iterator over it.
 * @deprecated
 */
class CategoryContainer implements ItemCursor{

  // Object fields for the actual categories data:
  private Category[] categories = null;
  /**
   * -1 means before the first element, so the first moveNext lands on index 0.
   */
  private int currentIndex = -1;
  private String[] titles = null;
  private Image[] icons = null;
  private static Hashtable byId;

  public CategoryContainer(){
    Log.log("-----------------------------------> called CategoryContainer(): deprecated ");
  }

  /**
   * Built index for searching by Id
   * @param c
   */
  private static void buildIndex(Category[] c){
    int size=ArrayUtils.lengthOf(c);
    // Initial capacity is 1.5 times the category count. Example: 10 categories give 15, which
    // keeps the table below its load threshold.
    byId=new Hashtable((size*15)/10);
    for(int i=0;i<size;i++){
      Category cat=c[i];
      byId.put(new Integer(cat.getCategoryID()), cat);
    }
  }

  /**
   * Move cursor to the next element 
   * @return <code>true</code> if there is next element and fields are filled
   * <code>false</code> if no more records in this cursor
   */
  public boolean moveNext() {
    if (categories == null){
      return false;
    }
    // Stops at the last index and stays there. Later calls keep returning false.
    if (currentIndex < categories.length-1){
      currentIndex++;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Moves back to the first result 
   */
  public void rewind() {
    currentIndex = -1;
  }

  public javax.microedition.lcdui.Image getImage() {
    return null;
  }

  public String getTitle() {
    return "Dummy title";
  }

  /**
   * @return Total count length for the result or <code>-1</code> if the result is
   * not know or not defined 
   */
  public int getCount() {
    // -1 separates "no data loaded" from an empty array (0).
    if (categories == null) return -1;
    return categories.length;
  }

  public String[] getTitles() {
    return titles;
  }

  public javax.microedition.lcdui.Image[] getIcons() {
    return icons;
  }

  public Category getCategory(int index) {
    if (categories == null || index < 0 || index >= categories.length){
      return null;
    }
    return categories[index];
  }

  /**
   * Returns null until buildIndex has run. The index is static and shared by all instances.
   */
  public static Category findById(int id){
    if (byId==null) return null;
    return (Category)byId.get(new Integer(id));
  }
}
