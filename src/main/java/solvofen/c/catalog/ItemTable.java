package solvofen.c.catalog;

/**
 * Holds a table of {@link TypedName} entries.
 */
public class ItemTable 
{


	private TypedName[] items = null;

	/**
	 * Creates a table with the given entries as contents.
	 * @param items The entries of the table
	 */
	public ItemTable(TypedName[] items)
	{
		this.items = items;
	}
	/**
	 * Clears this instance's entries.
	 * @return <code>false</code>
	 */
	private boolean invalidate()
	{
		this.items = null;
		return false;
	}
	/**
	 * @return the items 
	 */
	public TypedName[] getItems() {
		return items;
	}
	/**
	 * @param index
	 * @return item with given index, if index is correct and array is not null, otherwise <code>null</code>
	 */
	public TypedName getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}
}
