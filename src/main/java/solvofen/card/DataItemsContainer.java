package solvofen.card;

import app.util.ArrayUtils;
import app.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import solvofen.data.DataItem;

/**
 * This class used the store and maintain DataItems of certain CardItem.
 * It has the serialization logic to store into byte arrays or to load from
 * byte arrays.  
 */
public class DataItemsContainer{

    /** Holds the DataItems for this CardItem.<br>
     * When categories get updated we may need to update the dataItems array. */
    private DataItem[] dataItems = null;


    public DataItemsContainer(DataItem[] _dataItems){
        dataItems = _dataItems;
        Log.log("DataItemsContainer is initialized with the array: " 
                + ArrayUtils.joinObjects(dataItems));
    }

    public DataItemsContainer(){
    	Log.log("Empty DataItemsContainer is created! ");
    }
    
	/**
	 * @return the dataItems
	 */
	public DataItem[] getItems() {
		return dataItems;
	}

	/**
	 * @param i
	 * @return DataItem at index <code>i</code>
	 */
	public DataItem getItem(int i) {
		if (dataItems != null && i>=0 && i < dataItems.length){
			return dataItems[i];
		} else {
			return null;
		}
	}


    /**
     * Format: one count byte, then for each item a type byte followed by its contents. The count
     * is a signed byte and writeItems keeps only its low 8 bits, so only counts 0 to 127
     * round-trip.
     */
    public boolean readItems(DataInputStream dataInputStream) throws IOException{
        byte dataItemsArrLen;
        DataItem currentDataItem = null;
        Log.log("Initiating DataItems :........ ");

        dataItemsArrLen = dataInputStream.readByte ();
        Log.log("dataItemsArrLen: " + dataItemsArrLen);
        // An existing array is reused only when its length equals the count just read.
        if (dataItems == null || (dataItems != null && dataItems.length != dataItemsArrLen)){
            Log.log("Previous array is not of the right size. Now creating new one!");
            dataItems = new DataItem[dataItemsArrLen];
        }

        boolean resultStatus = false; 
        byte currTypeID;
        int i =0;
        for (; i<dataItemsArrLen; i++){
            currTypeID = (byte)dataInputStream.read();
            Log.log("Type ID of elem with idx: " + i + " is " + currTypeID);

            currentDataItem = DataItem.create(currTypeID);
            if (currentDataItem == null){
                Log.log("Error getting item with index " 
                        + i + ". Type id: " + currTypeID);
                break;
            }

            resultStatus = currentDataItem.readContents(dataInputStream);

            if (!resultStatus){
                Log.log("Error getting value of item with index " + i);
                break;
            }    

            dataItems[i] = currentDataItem;

        }
        // True only if all items were read. Any failure drops the array to null rather than leave
        // it half filled. A count of 0 loops zero times and returns true.
        if (i == dataItemsArrLen){
            resultStatus = true;
        } else {
            dataItems = null; // prevent partial init of the dataItems array
        }

        Log.log("Initiating DataItems :........ done.");
        return resultStatus;
    }

    /**
     *  Writes serialized contents to DataOutputStream
     * @param dataOutputStream Destination to make serialization to
     * @return <code>true</code> if serialized successfully
     * <code>false</code> otherwise
     * @throws IOException
     */
    public boolean writeItems(DataOutputStream dataOutputStream) throws IOException{

        Log.log("dataItemsContainer.serializeContents(): ");
        if (dataItems == null){
            Log.log("Nothing to write for DataItem! ");
            // A null array is written as count 0. Reading it back on a container with no array
            // gives a zero-length array, not null.
            dataOutputStream.writeByte(0);
            return true;
        }

        int dataItemsArrLen = dataItems.length;
        dataOutputStream.writeByte(dataItemsArrLen);
        Log.log("dataItemsArrLen: " + dataItemsArrLen);
        int i = 0;
        
        try {
			for (; i<dataItemsArrLen; i++){
				Log.log("serializing elem with idx: " + i);
				Log.log("Contents: "  + dataItems[i].toString());

				// readItems reads a type byte before each item's contents, so writeContents output
				// must begin with that byte.
				if (!dataItems[i].writeContents(dataOutputStream)) {
					return false;
				}
			}
		} catch (IOException e) {
			Log.log("Error while serializing DataItem with index " + i);
			Log.log("DataItem get: " + dataItems[i]);
			Log.logExceptionWithMessage(e, "Cause exception: ");
			// Items before index i are already in the stream, so a false result leaves partial
			// output that the caller must discard.
			return false;
		}

        return true;
    }

	public String toString() {
		StringBuffer sb = new StringBuffer(50);
		int count = ArrayUtils.lengthOf(dataItems);
		sb.append("DataItems count: "+count+"| ");
		for (int i=0; i<count; i++){
			sb.append(i);
			sb.append(": ");
			if (dataItems[i]==null){
				sb.append("null");
			} else {
				sb.append(dataItems[i].toString());
			}
			sb.append("| ");
		}
		return sb.toString();
	}

    /**
     * Deletes the DataItem with the given index.
     * @param deletedIndex
     * @return <code>null</code>
     */
	public String deleteItem(int deletedIndex) {
		Log.log("deleteDataItemWithIdx(: " + deletedIndex + ")");
		int count = ArrayUtils.lengthOf(dataItems);
		if (count == 0 || deletedIndex < 0 || deletedIndex >= count){
			Log.log("nothing to do - return: "
					+ "dataItemsArrLen("+count+") ?== 0 || "
					+ "idx("+deletedIndex+") ?< 0 || "
					+ "idx("+deletedIndex+") ?>= dataItemsArrLen("+count+")"
					);
			return null;
		}
		// Alloc a new array to replace the old one
		DataItem[] newDataItems = new DataItem[count-1];
		
		for (int i=0; i<deletedIndex;i++){
			newDataItems[i] = dataItems[i];
		}
		
		for (int i=deletedIndex+1; i<count; i++){
			newDataItems[i-1] = dataItems[i];
		}
		
		dataItems = newDataItems;
		
		Log.log("---> Successfully applied deletion in the memory: " + this.toString());
		return null;
	}

    /**
     * Extends the DataItems with copies of the new items of the pattern container.
     * @param patternContainer
     * @return <code>true</code> if no update was needed or the update succeeded,
     * <code>false</code> otherwise
     */
    public boolean extendIfNeeded(DataItemsContainer patternContainer) {
        Log.log("DataItemsContainer.extendContainerIfNeeded():... ");
        /*
         * 
         * This method extends this dataItems object IF there are new DataItems that are added in 
         * the patternDataItem.
         * Add new DataItems in the end of the array to preserve compatibility with older CardItems.
         * 
         * If there are less DataItems in patternDataItems than in this CardItem. This is strong indication
         * of incompatible category change. An error is returned in this case.
         */
        if (patternContainer == null){
            // We currently don't have reference to the category. Do nothing and return success:
            return true;
        }
        int patternContainerLen = ArrayUtils.lengthOf(patternContainer.dataItems);
        int dataItemsArrLen = ArrayUtils.lengthOf(dataItems);
        // Fewer pattern items than stored ones means the category lost properties. Stored items
        // cannot be matched, so the extension is refused.
        if (patternContainerLen < dataItemsArrLen){
            Log.log("-------> This shouldn't happen!");
            // We can't do anything in this case. return error.            
            return false;
        }
        if (patternContainerLen == dataItemsArrLen){
            Log.log("patternContainerLen == dataItemsArrLen. No update needed.");
            // no need to update:
            return true;
        } else {
            // Update needed
            DataItem newDataItems[] = new DataItem[patternContainerLen];
            DataItem[] patternDataItemArr = patternContainer.getItems();
            Log.log("Update needed: "
                    + "patternContainerLen: " + patternContainerLen + "| "
                    + "dataItemsArrLen: " + dataItemsArrLen);
            DataItem currDataItem;
            DataItem newDataItem;
            // Compare the currently existent items with their pattern and copy them if match:
            for (int i = 0; i < dataItemsArrLen; i++) {
                currDataItem = dataItems[i];
                // Every existing item must match the pattern type at the same index. One mismatch
                // rejects the whole extension.
                if (currDataItem.getItemType().getTypeId() != patternDataItemArr[i].getItemType().getTypeId()){
                    // If we found incompatible DataItem refuse to update: 
                    Log.log("Incompatible dataItems with index: " + i);
                    Log.log("dataItem: " + currDataItem + "||| " + "patternDataItemArr: " + patternDataItemArr[i]);
                    return false;
                }
                newDataItems[i] = currDataItem;
            }
            // Extend the DataItem that don't have pattern items with the data from patternContainer:
            for (int i = dataItemsArrLen; i < patternContainerLen; i++) {
                // New trailing items are copies, so cards do not share the pattern's instances.
                // Example: 3 stored items and a 5-item pattern copy pattern indices 3 and 4.
                currDataItem = patternDataItemArr[i];
                newDataItem = currDataItem.copy();
                Log.log("dataItem: " + currDataItem +"| " + "newDataItem: " + newDataItem);
                // A failed copy of a non-null pattern item is an error. A null pattern entry is
                // carried over as null.
                if (newDataItem == null && currDataItem != null){
                    return false;
                }
                newDataItems[i] = newDataItem;
            }
            
            // Set the backup dataItems ref to the one prepared:
            dataItems = newDataItems;
            Log.log("-------------> dataItemsArray updated: " + toString());
        }
        return true;
    }
}
