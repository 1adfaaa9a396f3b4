package solvofen.data;

/**
 * Defines a list that can be used one node at a time. One instance of this
 *  variable may NOT be used in more than one thread simultaneously.
 * 
 *
 */
public class ItemList {

	private class Node
	{
		ItemArray value = null;
		Node next = null;
		Node prev = null;
	}

	private int size = 0;
	private Node head = null;
	private Node tail = null;
	private Node current = null;
	/**
	 * Retrieves the {@link ItemArray} item stored in the currently pointed node.
	 * Returns <code>null</code> if current is <code>null</code> or if the ItemArray in the current
	 * ItemArray node is <code>null</code>!
	 * @return The ItemArray stored in this node, if any, or <code>null</code> if there is no
	 *  such
	 */
	public ItemArray getValue() {
		if (current == null)
		{
			return null;
		}
		return current.value;
	}
	/**
	 * Assigns the passed ItemArray as a value for the current node. This method should only
	 * be called if this {@link ItemList} is not empty.
	 * @param value The ItemArray item which will be stored in the current node, replacing any 
	 * ItemArray prevoiously assigned to it. It may be <code>null</code>!
	 */
	public void setValue(ItemArray value) {
		this.current.value = value;
	}
	/**
	 * Returns whether there is a next node with stored ItemArrays in this list. <b>Uses the
	 * node currently pointed in this list!</b>
	 * @return <code>true</code> if current node is NOT <code>null</code> and is different than 
	 * the tail node
	 */
	public boolean hasNext() 
	{
		if ((current != null) && (current != tail))
		{
			return true;
		}
		return false;
	}
	/**
	 * Returns whether there is a previous node with stored ItemArrays in this list.
	 *  <b>Uses the
	 * node currently pointed in this list!</b>
	 * @return <code>true</code> if current node is NOT <code>null</code> and is different than 
	 * the head node
	 */
	public boolean hasPrevious()
	{
		if ((current != null) && (current != head))
		{
			return true;
		}
		return false;
	}
	/**
	 * Moves the <i>current</i> node pointer in this list to point to the next node, if
	 * there is one. If there isn't a next node in this list, the node pointer will not be
	 * moved, and <code>false</code> will be returned instead.
	 * @return <code>true</code> if tne node pointer was successfully moved to point to
	 *  the next node, <code>false</code> if it is already pointed to the last node in the list
	 *  , or the list has only one node at all.
	 */
	public boolean next() 
	{
		if (hasNext())
		{
			current = current.next;
			return true;
		}
		return false;
	}
	/**
	 * Moves the <i>current</i> node pointer in this list to point to the previous
	 * node, if there is one. If there isn't, the node pointer will not be
	 * moved, and <code>false</code> will be returned instead.
	 * @return <code>true</code> if tne node pointer was successfully moved to points to
	 *  the previous node, <code>false</code> if it is already pointed to the first node in the list
	 *  , or the list has only one node at all.
	 */
	public boolean previous() 
	{
		
		if (hasPrevious())
		{
			current = current.prev;
			return true;
		}
		return false;
	}
	
}
