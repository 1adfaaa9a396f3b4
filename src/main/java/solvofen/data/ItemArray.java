package solvofen.data;

/**
 * Stores a fixed-size array of typed data items.
 */
public class ItemArray {

	private DataItem[] items;

	/**
	 * Creates new ItemArray instance with a capacity to store 
	 * the given number of items.
	 * @param size The size of the array to hold data items for
	 * editing
	 */
	public ItemArray(int size) 
	{
		this.items = new DataItem[size];
	}

	/**
	 * Sets the item at the given index. The index must be lower than
	 * the size defined when creating the array.
	 *@param itemIndex Item index for the item
	 *@param itemToSet Item with its value for the given entry 
	 */
	public void setItem(int itemIndex, DataItem itemToSet) {
		// set Item value at item
		this.items[itemIndex] = itemToSet;
	}

	/**
	 * Get the item for the specified index.
	 * @param itemIndex DataItem index to be retrieved
	 * @return The item found at this index - <code>null</code> if the given
	 *  entry has no item assigned to it
	 */
	public DataItem getItem(int itemIndex) {
		return this.items[itemIndex];
	}

	/**
	 * @return the number of items
	 */
	public int size() {
		return this.items.length;
	}
	/**
	 * Returns human-readable values of the items contained by this instance.
	 */
	public String toString()
	{
		if (this.items == null) {
			return null;
		}
		int count = this.items.length;
		StringBuffer sb = new StringBuffer( 2 + 10 * count );
		sb.append("[");
		DataItem info = null;
		for (int i = 0; i < this.items.length; i++)
		{
			info = this.items[i];
			sb.append("("+i+"): "+info+"|");
		}
		sb.append("]");
		return sb.toString();
	}
}
