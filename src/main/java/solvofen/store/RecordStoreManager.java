/*
 * Keeps one static handle per record store and opens each lazily with create enabled, so a missing
 * store is made on first use. openStores writes the three header rows into a new categories store.
 * resetItems and resetCategories replace a store by closing, deleting and reopening it.
 * closeAllStores closes the record enumerations of both stores before the stores and clears the
 * handles, so the next get call with create true opens them again. Errors are logged and turned
 * into null or false rather than thrown.
 */
package solvofen.store;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.util.BinaryStrings;
import app.util.Log;

/**
 * Opens, creates, resets and closes the categories and card items record stores. Each store is
 * opened once and kept open until closeAllStores.
 */
public class RecordStoreManager {

    private static final String categoriesStoreName = "Categories";
    private static final String itemsStoreName = "CardItems";

    /**
     * The bytes of the trial row, record 1 of the categories store. Its byte at seedValue ('A',
     * 65) is below 96 for the trial; registration adds 32 to it.
     */
    public static String keyCode = "SolvoFen categories A";
    public static int seedValue = 20;

    private static RecordStore categoriesStore = null;
    private static RecordStore itemsStore = null;
    /**
     * Set by openStores when it writes the header rows; nothing in this class clears it.
     */
    private static boolean justCreated = false;

    /**
     * With create false this only returns the current handle, which is null before openStores or
     * after closeAllStores.
     */
    public static RecordStore getCategoriesStore(boolean create) {
        if (categoriesStore == null && create) {
            categoriesStore = open(categoriesStoreName);
        }
        return categoriesStore;
    }

    public static RecordStore getItemsStore(boolean create) {
        if (itemsStore == null && create) {
            itemsStore = open(itemsStoreName);
        }
        return itemsStore;
    }

    /**
     * Opens both stores. A categories store without records gets its header rows: the trial
     * row, the creation time and the empty category order row.
     */
    public static boolean openStores() {
        RecordStore categories = getCategoriesStore(true);
        try {
            // A newly created store has no records, and its first three records get IDs 1, 2 and 3
            // in the order added, which puts the trial row at 1 and the time row at 2.
            if (categories != null && categories.getNumRecords() == 0) {
                justCreated = true;
                // Written in the platform's default encoding with no length prefix, unlike the
                // time row.
                byte[] trialRow = keyCode.getBytes();
                categories.addRecord(trialRow, 0, trialRow.length);
                // The 48-bit mixed value of the current time becomes 12 hex digits at 4 bits each,
                // and the same text is kept as the customer ID.
                String creationTime = BinaryStrings.binToHexPadded(
                        BinaryStrings.longToMixedBin(System.currentTimeMillis(), 48, 1), 12);
                byte[] timeRow = utfBytes("SolvoFen created on:" + creationTime);
                categories.addRecord(timeRow, 0, timeRow.length);
                // A single zero byte is the empty order row.
                categories.addRecord(new byte[] {0}, 0, 1);
                CategoryStore.setCustomerId(creationTime);
            }
        } catch (Exception e) {
            Log.logExceptionWithMessage(e, "Error writing the category store headers!");
            return false;
        }
        // When the categories store failed to open, the items store is not opened, because &&
        // stops at the first false.
        return categories != null && getItemsStore(true) != null;
    }

    public static boolean wasJustCreated() {
        return justCreated;
    }

    public static boolean resetItems() {
        // RecordStore.deleteRecordStore fails while this MIDlet still has the store open, so it is
        // closed first; a null handle is skipped by closeStore.
        closeStore(itemsStore);
        itemsStore = reopenEmpty(itemsStoreName);
        return itemsStore != null;
    }

    public static boolean resetCategories() {
        closeStore(categoriesStore);
        categoriesStore = reopenEmpty(categoriesStoreName);
        return categoriesStore != null;
    }

    /**
     * Enumerations over the stores are closed before the stores themselves.
     */
    public static void closeAllStores() {
        CardItemStore.closeAllRecordEnumerations();
        CategoryStore.closeEnumerations();
        closeStore(categoriesStore);
        closeStore(itemsStore);
        categoriesStore = null;
        itemsStore = null;
    }

    public static void closeStore(RecordStore store) {
        if (store == null) {
            return;
        }
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            Log.logError(e);
        }
    }

    public static String describeStore(RecordStore store) {
        if (store == null) {
            return "not open\n";
        }
        try {
            return store.getName() + ": " + store.getNumRecords() + " records, size: "
                    + store.getSize() + " bytes, available: " + store.getSizeAvailable() + " bytes\n";
        } catch (RecordStoreException e) {
            Log.logError(e);
            return "not open\n";
        }
    }

    private static RecordStore open(String name) {
        try {
            return RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            Log.logExceptionWithMessage(e, "Error opening record store " + name);
            return null;
        }
    }

    /**
     * Returns null and opens nothing if the delete fails, for instance when no store of that name
     * exists.
     */
    private static RecordStore reopenEmpty(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
            Log.logError(e);
            return null;
        }
        return open(name);
    }

    private static byte[] utfBytes(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeUTF puts a two-byte length before the modified UTF-8 bytes, so the row is the
        // encoded text plus 2 bytes.
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }
}
