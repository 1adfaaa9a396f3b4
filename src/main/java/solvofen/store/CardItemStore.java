package solvofen.store;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import app.util.ArrayUtils;
import app.util.Log;
import solvofen.card.CardItem;
import solvofen.card.Category;
import solvofen.card.DataItemsContainer;
import solvofen.data.DataItem;

/**
 * This class manages the CardItems Record Stores.
 * It supports enumeration with 1 cached RecordEnumeration and 
 * also sorting of the records.
 */
public class CardItemStore {
  
  /**
   * One enumeration is cached for the whole class. It is reused only when the same category ID and
   * auto-update mode are requested again; any other request destroys it first.
   */
  private static RecordEnumeration cachedEnumeration = null;
  /**
   * A value of -1 stands both for "no cache" and for the unfiltered whole store. A null
   * cachedEnumeration is what forces a rebuild.
   */
  private static int cachedCategoryId = -1;
  private static boolean cachedAutoUpdate = false;
  
  /**
   * Add new CardItem to the storage.
   * @param newCardItem
   * @return recordStoreID of the saved cardItem or <code>-1</code> on failure
   */
  public static int addCardItem(CardItem newCardItem){
    int resultRecorStoreID = -1;
    
    RecordStore RMSCardItemRecStore;
    try{
      RMSCardItemRecStore = RecordStoreManager.getItemsStore (false);
      // Set item ID:
      newCardItem.setCardItemID((short) RMSCardItemRecStore.getNextRecordID());
      // Write the record:
      byte[] toWrite = newCardItem.toByteArray();
      // The card item ID was set from getNextRecordID before toByteArray, so the stored bytes
      // already carry the ID this addRecord assigns. Serializing before setting it would leave it
      // out of the record. The ID is cast to short, so record IDs above 32767 do not fit.
      resultRecorStoreID = RMSCardItemRecStore.addRecord (toWrite, 0, toWrite.length);
      
      // Set only after a successful write. On a store error the item keeps its old record ID and
      // -1 is returned.
      newCardItem.setRecordStoreID(resultRecorStoreID);
    }catch (RecordStoreException e){
      Log.logError (e);
    }
     
    return resultRecorStoreID;
  }
  
  /**
   *  Saves modified CardItem in the RMS
   * @param cardItem
   * @return <code>true</code> if saved successfully.
   * <code>false</code> otherwise.
   */
  public static boolean setCardItem(CardItem cardItem){
    if (cardItem == null){
      Log.log ("setCardItem: passed null reference");
      
      return false;
    }
    
    int recordStoreID = cardItem.getRecordStoreID();
    
    // A negative ID marks an item that was never saved, since addCardItem returns -1 on failure.
    if (recordStoreID < 0){
      Log.log ("setCardItem(): Passed CardItem with invalid record store ID");
      
      return false;
    }
    
    RecordStore cardItemsRecStore;
    boolean resultStatus = false;
    try{
      cardItemsRecStore = RecordStoreManager.getItemsStore (false);
      byte[] arrRecord = cardItem.toByteArray();
      // Overwrites the record in place, so its record ID and any enumeration position stay the
      // same.
      cardItemsRecStore.setRecord (recordStoreID, arrRecord, 0, arrRecord.length);
      resultStatus = true;
    }catch(RecordStoreException e){
      resultStatus = false;
      Log.logError(e);
    }
    
    return resultStatus;
  }

  /**
   * Returns true only if the record was deleted. A null item or a negative record ID returns false
   * without touching the store.
   */
  public static boolean deleteCardItem(CardItem cardItem){
    if (cardItem == null || cardItem.getRecordStoreID() < 0){
      Log.log ("Unable to delete cardItem. CardItem passed is null or invalid RecordStore ID!");
      return false;
    }
    
    boolean resultStatus = false;
    try{
      RecordStoreManager.getItemsStore (false).deleteRecord (cardItem.getRecordStoreID());
      resultStatus = true;
    }catch(InvalidRecordIDException e){
      Log.logExceptionWithMessage(e, "Invalid record store ID!");
    }catch(RecordStoreNotOpenException e){
      Log.logExceptionWithMessage(e, "The RecordStore is not open!");
    } catch (RecordStoreException e) {
      Log.logError(e);
    }
    
    return resultStatus;
  }
  
  /**
   * Deletes all CardItem records of a certain Category.
   * @param category
   * @return <code>true</code> if all records deleted successfully.
   * <code>false</code> otherwise.
   */
  public static boolean deleteCardItemsByCategory(Category category){
    // Validity is checked on the category's record store ID, but filtering uses its category ID.
    if (category != null && category.getRecordStoreID() >= 0){
      short categoryID = category.getCategoryID();
      
      Log.log ("getAllCardItems(" + categoryID + "): ");
      
      // Init the Record enumerator:
      RecordEnumeration prevRecEnum = 
        getRecordEnumeration(categoryID, false);
      if (prevRecEnum == null){
        return false;
      }
      int currRecStoreID = -1;
      boolean resultStatus = false;
      RecordStore RMSCardItemsRecStore = null;
      // The enumeration is not auto-updating, so deleting records inside the loop does not reorder
      // the IDs it collected when it was built.
      try{
        RMSCardItemsRecStore = RecordStoreManager.getItemsStore (false);
        // Delete every record of the enumeration:
        while (prevRecEnum.hasNextElement()){
          currRecStoreID = prevRecEnum.nextRecordId();
          Log.log ("About to delete CardItem record with RecordStore id: " +
              currRecStoreID);
          RMSCardItemsRecStore.deleteRecord (currRecStoreID);
        }
        // Reached only if every record was deleted. The first failure ends the loop, and records
        // already deleted stay deleted.
        resultStatus = true;
      }catch(InvalidRecordIDException e){
        Log.logExceptionWithMessage(e, "Invalid record store ID!");
      }catch(RecordStoreNotOpenException e){
        Log.logExceptionWithMessage(e, "The RecordStore is not open!");
      } catch (RecordStoreException e) {
        Log.logError(e);
      } finally {
        // Destroyed afterwards, because it does not track changes and would list deleted records
        // and miss new ones on the next request.
        closeRecordEnumeration();
      }
      return resultStatus;
      
    } else {
      Log.log ("Unable to delete cardItems. Passed category is null or has invalid RecordStore ID!");
      return false;
    }
    
  }
  
  /**
   * Reads all the CardItems for this category.
   * @param requestCategory Selected CardCategory (null means: return full list)
   * @return Result list
   */
  public static CardItem[] getAllCardItems(Category requestCategory){ 
    
    // -1 makes getRecordEnumeration skip the filter, so every card item is read.
    short categoryID = -1;
    if (requestCategory != null){
      categoryID = requestCategory.getCategoryID();
    }
    
    Log.log ("getAllCardItems(" + categoryID + "): ");
    
    // Init the Record enumerator and cached CardItem objects container:
    RecordEnumeration prevRecEnum = 
      getRecordEnumeration(categoryID, true);
    if (prevRecEnum == null){
      return null;
    }
    Log.log ("prevRecEnum.numRecords(): " + prevRecEnum.numRecords());
    
    CardItem currentCardItem;
    // Sized from numRecords. Records that fail to parse are skipped without advancing index, so
    // their slots stay null at the end of the array.
    CardItem[] result = new CardItem[prevRecEnum.numRecords()];
    byte[] currByteArrRec = null;
    int currRecStoreID = -1;
    int index = 0;
    boolean useFilterForCategory = requestCategory != null;
    DataItemsContainer patternContainer = null;
    // Category whose property names are set on the loaded items:
    Category propertiesCategory = requestCategory;
    if (useFilterForCategory){
      // Init pattern container with the passed category data:
      DataItem patternDataItemsArray[] = CardItem.createDataItems(requestCategory.getProperties());
      patternContainer = new DataItemsContainer(patternDataItemsArray);
    }
    
    RecordStore RMSCardItemsRecStore = null;
    try{
      RMSCardItemsRecStore = RecordStoreManager.getItemsStore (false);
      
      // Check for result items:
      while (prevRecEnum.hasNextElement()){
        Log.log ("About to get CardItem record index No: " + index);
        currRecStoreID = prevRecEnum.nextRecordId();
        currByteArrRec = RMSCardItemsRecStore.getRecord (currRecStoreID);
        Log.log("currByteArrRec: " + ArrayUtils.joinBytes(currByteArrRec));
        currentCardItem = CardItem.fromByteArray(currByteArrRec, true, true);
        if (currentCardItem != null){
          // If we didn't pass category as parameter, use the one in the cardItem:
          if (!useFilterForCategory){
            // Get category for this card Item and build patternContainer with items of this kind:
            Category currCardItemCategory = CategoryStore.getCategoryById(currentCardItem.getCategoryID());
            propertiesCategory = currCardItemCategory;
            DataItem patternDataItemsArray[] = CardItem.createDataItems(currCardItemCategory.getProperties());
            patternContainer = new DataItemsContainer(patternDataItemsArray);
          }
          // One item that cannot be extended aborts the whole read with null rather than a partial
          // list.
          if (!currentCardItem.getDataItems().extendIfNeeded(patternContainer)){
            Log.log("Error extending DataItems: ");
            return null;
          }
          currentCardItem.setPropertyValues(propertiesCategory.getPropertyNames());
          Log.log("calling cardItem.setRecordStoreID(" + currRecStoreID + ") ");
          currentCardItem.setRecordStoreID(currRecStoreID);
          Log.log ("CardItem get: " + currentCardItem.toString());
          result[index++] = currentCardItem;
        } else {
          Log.log ("Error loading cardItem number (index) " + index + " with RecordStore ID: " + currRecStoreID);
        }
      }
    }catch (RecordStoreException e){
      Log.logError (e);
      // A store error returns null, which callers can tell apart from an empty array.
      result = null;
    }
    return result;
  }
  
  /**
   *  Returns a RecordEnumeration over the CardItems, filtered by category if one is
   *  given and sorted with CardItemComparator. The previous enumeration is reused
   *  if the same one is requested, otherwise it is destroyed and a new one is created.
   *  
   * @param categoryID Category to filter by or a negative value for the whole
   * CardItems store
   * @param autoUpdateRecEnumMode keep the enumeration updated with changes in the store
   * @return RecordEnumeration instance for all CardItems or only for the ones for this
   * category, or <code>null</code> if the store is not open
   */
  private static RecordEnumeration getRecordEnumeration(int categoryID, boolean autoUpdateRecEnumMode){
    Log.log ("Called: getCardItemsRecordEnumerationAndInitIfNeeded() ");
    // If the category ref is the same, return the previously defined enumeration:
    if (cachedCategoryId != categoryID || cachedEnumeration == null || cachedAutoUpdate != autoUpdateRecEnumMode){
      CategoryFilter filter = null;
      
      // A negative ID means no filter, i.e. the whole store.
      if (categoryID >= 0){
        Log.log("Creating CardItemByCategoryFilter(" + categoryID + ")");
        filter = new CategoryFilter(categoryID);
      }
      
      RecordStore RMSCardItemsRecStore = null;
      Log.log ("about to call RMSManager.getCardItemsRecordStore() ");
      RMSCardItemsRecStore = RecordStoreManager.getItemsStore (false);
      if (RMSCardItemsRecStore == null){
        return null;
      }
      try{
        // Init the Record enumerator with possible filtering
        closeRecordEnumeration();
        // The previous enumeration is destroyed first, so at most one is ever alive.
        cachedEnumeration = RMSCardItemsRecStore.enumerateRecords(
            filter, 
            CardItemComparator.comparator, 
            autoUpdateRecEnumMode);
        Log.log ("store.enumerateRecords(): recEnum size:" + cachedEnumeration.numRecords()
            + "| categoryID: " + categoryID
            + "| autoUpdateRecEnumMode: " + autoUpdateRecEnumMode);
        // Cache keys are updated only after enumerateRecords succeeds.
        cachedCategoryId = categoryID;
        cachedAutoUpdate = autoUpdateRecEnumMode;
      }catch(RecordStoreNotOpenException e){
        Log.logError(e);
        // On failure null is returned and the key is cleared, so the next call tries again.
        cachedEnumeration = null;
        cachedCategoryId = -1;
      }
    } else {
      Log.log ("-->Using previous RecordEnumeration because the same is requested ");
      // Rewinds the reused enumeration. Without this, a second caller would find it already
      // exhausted by the first.
      cachedEnumeration.reset();
    }
    
    return cachedEnumeration;
  }
  
  /**
   * This method uses cachedEnumeration to destroy it. 
   */
  private static void closeRecordEnumeration() {
    if (cachedEnumeration != null){
      // Call destroy on the record enumerator
      try{
        // Any exception from destroy is only logged, so the cache is always cleared afterwards.
        cachedEnumeration.destroy();
      }catch (Exception e){
        Log.logExceptionWithMessage(e, "While destroying previous CardItem RecordEnumeration!");
      }
      cachedEnumeration = null;
      cachedCategoryId = -1;
    }
  }
  
  public static void closeAllRecordEnumerations(){
    Log.log("closeAllRecordEnumerations");
    closeRecordEnumeration();
  }
 
  
  /**
   * Leaves an auto-updating enumeration cached for the given category. A null enumeration counts
   * as success.
   */
  public static boolean dumpCardItemStore (int categoryID){
    RecordStore store = null;
    boolean resultStatus = false;
    
    RecordEnumeration recEnum = getRecordEnumeration (categoryID, true);
    
    if (recEnum == null){
      // This may happen for unitialized store:
      return true;
    }
    Log.log ("dumpCardItemStoreFor: " 
        + "recEnum.numRecords(): " + recEnum.numRecords());
    
    int increment=0;
    byte[] currByteArrRec = null;
    int currRecStoreID = -1;
    try{
      store = RecordStoreManager.getItemsStore (false);
      resultStatus = true;
      // Loop through the record enumeration
      while (recEnum.hasNextElement()) {
        currRecStoreID = recEnum.nextRecordId();
        currByteArrRec = store.getRecord (currRecStoreID);
        Log.logPlain("CardItem["+increment++ + "]: "
            + "recStore ID: " + currRecStoreID + "| "
            + "size: " + ArrayUtils.lengthOfBytes(currByteArrRec)
            + "| currByteArrRec: " + ArrayUtils.joinBytes(currByteArrRec));
      }
    } catch (RecordStoreException e) {
      resultStatus = false;
      Log.logError(e);
    }
    return resultStatus;
  }
  
  /**
   * Deletes all CardItems
   * @param closeStoreBeforeDeletion <code>true</code> to reset the whole store at once,
   * <code>false</code> to delete the records one by one
   * @return <code>true</code> if the records were deleted successfully 
   * <code>false</code> otherwise
   */
  public static boolean clearCardItemStore(boolean closeStoreBeforeDeletion){
    // The cached enumeration is dropped first, because after resetItems or bulk deletion it would
    // list records that no longer exist.
    closeAllRecordEnumerations();
    if (closeStoreBeforeDeletion){
      return RecordStoreManager.resetItems();
    } else {
      // This deletion deletes the items one by one.
      // Get all the items:
      RecordEnumeration recEnum = getRecordEnumeration(-1, false);
      if (recEnum == null){
        // This may happen for unitialized store:
        return true;
      }
      Log.log("clearAllRecordsInCardItemStore.numRecords(): " 
          + recEnum.numRecords());
      int i = 1;
      int currentRecordID = -1;
      RecordStore store = null;
      try{
        store = RecordStoreManager.getItemsStore (false);
        while (recEnum.hasNextElement()){
          Log.log ("About to delete card item record No: " + i);
          currentRecordID = recEnum.nextRecordId();
          Log.log ("Deleting RecordStore ID: " + currentRecordID);
          store.deleteRecord(currentRecordID);
          i++;
        }
        return true;
      } catch (RecordStoreException e){
        Log.logError(e);
        return false;
      } finally {
        // Destroyed even on success, because it lists only deleted records. The next request
        // rebuilds it.
        closeRecordEnumeration();
      }
    }
  }
}
