/*
 * Loads every card item of one category from CardItemStore and turns their titles and icons into
 * an implicit LCDUI List. It keeps the card array so that a list row index maps straight to a
 * card. loadCardItems must run before getList, getCardItem or deleteProperty, and reload simply
 * repeats it. moveNext and rewind walk a forward-only index over the loaded cards, and
 * deleteProperty removes one data item index from every card, saving each one.
 */
package solvofen.card;

import app.util.ArrayUtils;
import app.util.BinaryStrings;
import app.util.Log;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import solvofen.QuickIDMIDlet;
import solvofen.data.ImageItem;
import solvofen.store.CardItemStore;

public class CardItemContainer implements ItemCursor {
	private String title = null;
	
	/*
		Index is position of the card item within cardItems
	*/
	private int index = -1;
	/**
	 * Parallel to icons and, after a non-empty load, to cardItems.
	 */
	private String [] titles = null;
	private Image [] icons = null;
	
	private Category category;
	
	private CardItem [] cardItems;
	
	private List list;
	
	/**
	 * Stays true before the first load and reflects only the last successful one.
	 */
	private boolean empty = true;
	
	public CardItemContainer(Category categ) {
		Log.log("CardItemContainer(): passed category: " + categ.toString());
		this.category = categ;
	}
	
	public Category getCategory() {
		return this.category;
	}
	
	/**
		Loading CardItems of the category and creating the list
	*/
	public boolean loadCardItems() {
		Log.log("cardItemContainer.loadCardItemsAndCreateList(): ");
		
		boolean status = true;
		this.cardItems = CardItemStore.getAllCardItems(category);
		
		if (this.cardItems == null) {
			// On a failed fetch the previous titles, icons and list are kept.
			return false;
		}
		
		int len = cardItems.length;
		Log.log("returned array: cardItemsArr.length: " + len);
		
		Log.log("Initiatins cardItemsList titles and icons...");
		if (len > 0) {
			titles = new String[len];
			icons = new Image[len];
			
			CardItem currCardItem = null;
			ImageItem currIconItem = null;
			for (int i = 0; i < len; i++) {
				currCardItem = cardItems[i];
				
				titles[i] = currCardItem.getTitle();

				currIconItem = currCardItem.getIcon();
				if (currIconItem == null) {
					icons[i] = null;
				} else {
					icons[i] = currIconItem.getImage();
				}
			}
			this.empty = false;
		} else {
			// An empty category still gets one placeholder row, so getSize returns 1 and isEmpty
			// must be checked instead; getCardItem(0) then returns null because cardItems has no
			// entries.
			titles = new String[]{"   Empty list"};
			icons = new Image[]{null};
			empty = true;
		}
		Log.log("Initiatins cardItemsList titles and icons... Done.");
		
		// Rows are built from titles and icons in the same order, so row i shows cardItems[i].
		this.list = new List(category.getTitle(), List.IMPLICIT, BinaryStrings.prefixAll(this.getTitles()), getIcons());
		Log.log("trialStatus: " + QuickIDMIDlet.getTrialStatus());
		
		Log.log("-------- Check if this gc() is useful!");
		
		return status;
	}
	
	public List getList() {
		return this.list;
	}
	
	public boolean moveNext() {
		boolean status = false;
		if (this.cardItems == null) {
			return false;
		}
		
		// Starting from -1, three cards let moveNext succeed three times (index 0, 1, 2) and then
		// return false until rewind.
		if (this.index < (this.cardItems.length - 1)) {
			this.index++;
			status = true;
		} else {
			status = false;
		}
		
		return status; 
	}
	
	
	public void rewind() {
		this.index = -1;
	}
	
	public Image getImage() {
		return null;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String[] getTitles() {
		return titles;
	}
	
	/**
		Icons of the contained card items
	*/
	public Image []getIcons() {
		return icons;
	}
	
	public int getSize()
	{
		return titles == null ? 0 : titles.length;
	}
	
	public boolean reload() {
		return this.loadCardItems();
	}
	
	public CardItem getCardItem(int idx) {
		// cardItems must be loaded first; before loadCardItems, reading length on the null array
		// throws.
		if (idx < 0 || idx >= this.cardItems.length) {
			return null;
		}
		
		return cardItems[idx];
	}
	
	
	
	public String deleteProperty(int idx) {
		int cardItemsArrLen = ArrayUtils.lengthOf(this.cardItems);
		Log.log("Entering into deleteCategPropertyWithIdx(: " + idx + ")");
		Log.log("cardItemsArrLen to change: " + (cardItemsArrLen));
		
		CardItem currCardItem = null;
		for (int i = 0; i < cardItemsArrLen; i++) {
			currCardItem = cardItems[i];
			
			Log.log("cardItem.deleteDataItemWithIdx(" + idx + "): apply to: " + currCardItem.getTitle());
			// Each card is saved on its own, so after an error the cards before it keep the
			// removal and the rest do not.
			String status = currCardItem.deleteDataItem(idx);
			if (status != null) {
				return "Error while deleting property value from CardItem: " + currCardItem.getTitle() + "| " + status;
			}
		}
	
		return null;
	}
	
	public boolean isEmpty() {
		return empty;
	}
}
