package solvofen.card;

import javax.microedition.lcdui.Image;

/**
 * Callers step with moveNext until it returns false; rewind goes back to the first item; the other
 * getters read the current state.
 */
public interface ItemCursor {
	
	/**
	  * The next item of the current data set that 
	  * will be returned by an accessor method.
	  * @return True if there was a valid next item.
	  * If false, it means no more items.
	 */
	public boolean moveNext();
  
	/**
	  * Reset the cursor of data items to the first item.
	 */
	public void rewind();
	
	/**
	  * @return Image of the current item.
	 */
	public Image getImage();
	
	/**
	  * @return Title string of the item cursor.
	 */
	public String getTitle();
	
	/**
		Titles of the contained items
	*/
	public String [] getTitles();
	
	/**
		Icons of the contained items
	*/
	public Image [] getIcons();
}
