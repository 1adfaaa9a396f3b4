/*
 * Stores Category objects as records in an RMS record store obtained from RecordStoreManager, and
 * reads and writes the header rows at the front of that store. Categories are written by
 * categoryToBytes and read back by readCategory in the same layout: a two-byte ID, a two-byte
 * order ID, one icon byte, a modified-UTF title, then a count byte and type/name pairs. One static
 * RecordEnumeration is shared by listing, dumping and clearing; each of these replaces or destroys
 * it. Records up to reservedRecordCount are headers, which checkStoreValidity reads to work out a
 * trial status or the days left.
 */
package solvofen.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import app.util.ArrayUtils;
import app.util.BinaryStrings;
import app.util.CrcBuilder;
import app.util.Log;
import app.util.SettingsStore;
import solvofen.AppStatus;
import solvofen.QuickIDMIDlet;
import solvofen.card.Category;
import solvofen.data.ImageItem;
import solvofen.data.ItemType;
import solvofen.c.catalog.TypedName;

public class CategoryStore {

    /**
     * Scales several derived values. With 32, unmixTime uses 48 characters, checkFirstRowStatus
     * uses a threshold of 96, setCustomerId uses a multiplier of 16, and computeDaysLeft allows 15
     * days.
     */
    static int baseUnit = 32;
    static int hexRadix = 16;
    /**
     * Set to true by setCustomerId, before CRC building, so it stays true even when that method
     * returns false.
     */
    public static boolean customerIdSet = false;

    /**
     * Record IDs 1 through this count are header rows, not categories. getAllCategories and
     * clearCategoryStore skip them, and dumpCategoryStore prints them separately.
     */
    private static int reservedRecordCount = 3;

    /**
     * Shared enumeration over the categories store. openEnumeration destroys any earlier one
     * before replacing it, and closeEnumerations resets this field to null.
     */
    private static RecordEnumeration categoryEnumeration = null;

    /**
     * Status codes returned by checkStoreValidity and checkFirstRowStatus. Negative values mark
     * failure states.
     */
    public static byte statusStoreNotOpen = -3;
    public static byte statusError = -1;
    public static byte statusExpired = -2;
    public static byte statusFirstRowValid = 0;
    public static byte statusInvalid = -4;
    /**
     * Set by checkStoreValidity to statusFirstRowValid or statusInvalid. A negative value here
     * overrides the days-left result.
     */
    public static byte storeStatus = -1;
    public static byte firstRowTrialFlag = 0;
    public static byte statusProtected = 1;
    public static byte statusSystemError = 2;

    public static byte paddingWidth = 1;

    /** Adds a category to the category record store.
     * @param c the category to add
     * @return the new record ID, or -1 on failure
    */
    static int addCategory(Category c) {
        // Returns -1 if the store throws, and in that case the category may already carry the new
        // ID but no record ID.
        int newCategoryRecordID = -1;
        RecordStore categoryRecStore = null;
        try {
            categoryRecStore = RecordStoreManager.getCategoriesStore(false);
            // The category ID is taken from getNextRecordID before serializing, so the ID inside
            // the bytes equals the record ID that addRecord assigns. readCategory depends on this,
            // because it reuses the stored ID as the record ID. The short cast wraps IDs above
            // 32767.
            short newCategoryID = (short) categoryRecStore.getNextRecordID();
            c.setCategoryID(newCategoryID);
            byte[] categBytes = categoryToBytes(c);
            newCategoryRecordID = categoryRecStore.addRecord(categBytes, 0, categBytes.length);
            c.setRecordStoreID(newCategoryRecordID);
        } catch (RecordStoreException rex) {
            Log.logError(rex);
        }
        return newCategoryRecordID;
    }

    /**
     * Overwrites the record at the category's record store ID with its current serialized form. If
     * the store throws, false is returned and the old bytes remain.
     */
    static boolean updateCategory(Category c) {
        boolean success = false;
        RecordStore categoryRecStore = null;
        try {
            categoryRecStore = RecordStoreManager.getCategoriesStore(false);
            byte[] categBytes = categoryToBytes(c);
            categoryRecStore.setRecord(c.getRecordStoreID(), categBytes, 0, categBytes.length);
            success = true;
        } catch (RecordStoreException rex) {
            Log.logError(rex);
        }
        return success;
    }

    static boolean deleteCategory(Category cat) {
        if (cat != null && cat.getRecordStoreID() >= 0) {
            RecordStore categStore = null;
            boolean success = false;
            // Child card items are deleted first. If that fails, the category record is kept and
            // false is returned.
            boolean deleteChilds = CardItemStore.deleteCardItemsByCategory(cat);
            if (!deleteChilds) {
                Log.log("Error deleting child Card Items : ");
                return false;
            }
            try {
                categStore = RecordStoreManager.getCategoriesStore(false);
                categStore.deleteRecord(cat.getRecordStoreID());
                success = true;
            } catch (InvalidRecordIDException ide) {
                Log.logExceptionWithMessage(ide, "Invalid record store ID!");
            } catch (RecordStoreNotOpenException e) {
                Log.logExceptionWithMessage(e, "The RecordStore is not open!");
            } catch (RecordStoreException rse) {
                Log.logError(rse);
            }
            return success;
        } else {
            Log.log("Unable to delete category. Category passed is null or invalid RecordStore ID!");
            return false;
        }
    }

    static int noRecordId() {
        return -1;
    }

    /**
     * Wraps the bytes in a stream and passes them to readCategory. The result is null when the
     * bytes end early or cannot be parsed.
     */
    static Category categoryFromBytes(byte[] buf, boolean getProperties, boolean debug) {
        if (debug) {
            Log.log("getCategoryFromByteArr(): " + ArrayUtils.joinBytes(buf));
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        Category cat = readCategory(bais, getProperties, debug);
        try {
           bais.close();
        } catch (Exception ex) {
            Log.logError(ex);
        }
        return cat;
    }

    /**
     * Reads one category in the layout that categoryToBytes writes. Any exception or early end of
     * stream yields null. When debug is set, the collected field log is still printed in finally.
     * With readProps false, reading stops after the title and properties stay unset.
     */
    static Category readCategory(InputStream inputStream, boolean readProps, boolean debug) {
        Category cat = new Category();
        StringBuffer sb = null;
        if (debug) {
            sb  = new StringBuffer();
        }
        try {
            int byte1 = inputStream.read();
            int byte2 = inputStream.read();
            if ((byte1 == -1) || (byte2 == -1)) {
                Log.log("EOF found!");
                return null;
            }
            // The value is big-endian, so bytes 0x01 and 0x2C give (1 << 8) | 44 = 300. The short
            // cast turns a high byte of 0x80 or more into a negative ID, the same value
            // categoryToBytes wrote.
            short categoryID = (short) ((byte1 << 8) | byte2);
            cat.setCategoryID(categoryID);
            cat.setRecordStoreID(categoryID);
            if (debug) {
                sb.append("@@@ categ id: " + categoryID).append("| ");
            }
            byte1 = inputStream.read();
            byte2 = inputStream.read();
            if ((byte1 == -1) || (byte2 == -1)) {
                Log.log("EOF found!");
                return null;
            }
            short categoryOrderID = (short) ((byte1 << 8) | byte2);
            cat.setCategoryOrderID(categoryOrderID);
            if (debug) {
               sb.append("@@@ categ order id: " + categoryOrderID).append("| ");
            }

            // One unsigned byte, 0 to 255, which matches getIconIndex() & 0xFF on the write side.
            int iconID = inputStream.read();
            ImageItem icon = new ImageItem(iconID);
            cat.setIcon(icon);
            if (debug) {
                sb.append("iconID: " + iconID).append("| ");
            }

            // This wraps the same stream, so readUTF continues right after the five bytes already
            // read. The title is a two-byte length followed by modified UTF-8.
            DataInputStream in = new DataInputStream(inputStream);
            String title = in.readUTF();
            cat.setTitle(title);
            if (debug) {
                sb.append("title: " + cat.getTitle()).append("| ").
                        append("Byte val: " + ArrayUtils.joinBytes(cat.getTitle().getBytes())).append("| ");
            }

            if (readProps) {
                // readByte is signed, so counts from 0 to 127 round-trip. A negative count makes
                // the array allocation throw NegativeArraySizeException, which the generic catch
                // turns into null.
                byte propsArrLen = in.readByte();
                if (debug) {
                    sb.append("propsArrLen: " + propsArrLen).append("| ");
                }

                TypedName[] propsArr = new TypedName[propsArrLen];
                String name = null;
                ItemType type = null;
                TypedName prop = null;
                for (int i = 0; i < propsArrLen; i++) {
                    type = new ItemType(in.readByte());
                    name = in.readUTF();
                    prop = new TypedName(name, type);
                    if (debug) {
                        sb.append("prop[" + i + "]: " + prop).append("| ");
                    }
                    propsArr[i] = prop;
                }
                cat.setProperties(propsArr);
            }
        } catch (EOFException eofe) {
            cat = null;
        } catch (IOException e) {
            Log.logError(e);
            cat = null;
        } catch (Exception e) {
            Log.logError(e);
            cat = null;
        } finally {
            if (debug) {
                Log.logPlain(sb.toString());
            }
        }
        return cat;
    }

    /** Serializes a category into the record format read by readCategory. */
    static byte[] categoryToBytes(Category cat) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // auto-expand
        // The ID and order ID are written high byte first, so 300 becomes 0x01, 0x2C. Only the low
        // 8 bits of the icon index are kept.
        baos.write((byte) ((cat.categoryID >>> 8) & 0xFF));
        baos.write((byte) (cat.categoryID & 0xFF));
        short categoryOrderID = cat.getCategoryOrderID();
        baos.write((byte) ((categoryOrderID >>> 8) & 0xFF));
        baos.write((byte) (categoryOrderID & 0xFF));
        baos.write((byte) (cat.getIconIndex() & 0xFF));
        DataOutputStream writer = new DataOutputStream(baos);
        TypedName[] properties = cat.getProperties();
        int length = 0;
        // A null property array is written as a count of zero. The loop below uses the same
        // length, so the count and the pairs written agree.
        if (properties != null) {
            length = (byte) properties.length;
        }
        try {
            String title = cat.getTitle();
            // A null title is stored as an empty string, because writeUTF throws on null.
            if (title == null) {
                title = "";
            }
            writer.writeUTF(title);
            writer.writeByte(length);
            TypedName prop = null;
            for (int i = 0; i < length; i++) {
                prop = properties[i];
                writer.writeByte(prop.getType().getTypeId());
                String propName = prop.getName();
                if (propName == null) {
                    propName = "";
                }
                writer.writeUTF(propName);
            }
            // Closing the DataOutputStream flushes it into baos before toByteArray. Null is
            // returned if writing throws, for example on a title longer than 65535 encoded bytes,
            // since UTFDataFormatException is an IOException.
            writer.close();
            return baos.toByteArray();
        } catch (IOException e) {
            Log.logExceptionWithMessage(e, "Error while convering Category to byte[]");
        }
        return null;
    }

    /**
     * Reads every category record above the header rows, with its properties.
     */
    static Category[] getAllCategories() {
        Vector categories = new Vector();
        if (openEnumeration(false)) {
            try {
                RecordStore categStore = RecordStoreManager.getCategoriesStore(false);
                while (categoryEnumeration.hasNextElement()) {
                    int recordID = categoryEnumeration.nextRecordId();
                    // Header record IDs are skipped. Records that fail to parse are left out
                    // rather than ending the loop.
                    if (recordID > reservedRecordCount) {
                        Category cat = categoryFromBytes(categStore.getRecord(recordID), true, false);
                        if (cat != null) {
                            categories.addElement(cat);
                        }
                    }
                }
            } catch (RecordStoreException rse) {
                Log.logError(rse);
            } finally {
                // The shared enumeration is destroyed here, so later users must reopen it. On a
                // store error, the categories read so far are still returned.
                closeEnumerations();
            }
        }
        Category[] result = new Category[categories.size()];
        categories.copyInto(result);
        return result;
    }

    /**
     * Opens the enumeration. If global is already open, reset/recreate it.
     */
    private static void resetEnumeration() {
        if (categoryEnumeration == null) {
            CategoryStore.openEnumeration(true);
        } else {
            try {
                // reset rewinds the existing enumeration. If that throws, a new one is opened with
                // keepUpToDate true, so it tracks later changes to the store.
                categoryEnumeration.reset();
            } catch (Exception ex) {
                Log.logError(ex);
                CategoryStore.openEnumeration(true);
            }
        }
    }

    /**
     * Returns true only when enumerateRecords produced an enumeration. Any earlier enumeration is
     * destroyed first, so only one is ever held.
     */
    static boolean openEnumeration(boolean keepUpToDate) {
        if (categoryEnumeration != null) {
            try {
                categoryEnumeration.destroy();
            } catch (Exception e) {
                Log.logExceptionWithMessage(e, "Exception while destroying previous allCategoriesRecEnum!");
            }
        }
        RecordStore categories = RecordStoreManager.getCategoriesStore(false);
        boolean keepOpen = false;
        try {
            // A null filter and null comparator enumerate every record, header rows included, in
            // no defined order.
            categoryEnumeration = categories.enumerateRecords(null, null, keepUpToDate);
            if (categoryEnumeration != null) {
                keepOpen = true;
            }
        } catch (RecordStoreNotOpenException e) {
            Log.logError(e);
            categoryEnumeration = null;
        } finally {
            Log.log("After categories get:  " + QuickIDMIDlet.memReport());
        }
        return keepOpen;
    }

    boolean isValid() {
        boolean isValid = false;
        return isValid;
    }

    /**
     * The field is set to null in finally even when destroy throws, so the next openEnumeration
     * starts fresh.
     */
    static void closeEnumerations() {
        Log.logCalled("closeAllRecordEnumerations");
        if (categoryEnumeration != null) {
            try {
                categoryEnumeration.destroy();
            } catch (Exception e) {
                Log.logExceptionWithMessage(e, "Error while closing categories RecordEnumerations: ");
            } finally {
                categoryEnumeration = null;
            }
        }
    }

    /**
     * Logs the header records and then every category in the list from getCategEnumerator. Returns
     * true when no enumeration could be opened or the dump finished. Returns false when a header
     * record is empty or reading the store throws.
     */
    public static boolean dumpCategoryStore() {
        resetEnumeration();
        if (categoryEnumeration == null) {
            return true;
        }
        Log.log("dumpCategoryStore.numRecords(): " + categoryEnumeration.numRecords());
        boolean failed = false;
        int counter = 1;
        RecordStore categoryRecordStore = null;
        byte[] currByteArrRec = null;
        int sizeOfBytes = 0;
        byte[] sizeInBytes = new byte[2];
        int currentRecStoreID;
        try {
            categoryRecordStore = RecordStoreManager.getCategoriesStore(false);
            try {
                int i;
                for (i = 0; i < getReservedRecordCount(); i++) {
                    currentRecStoreID = i + 1;
                    currByteArrRec = categoryRecordStore.getRecord(currentRecStoreID);
                    sizeOfBytes = ArrayUtils.lengthOfBytes(currByteArrRec);
                    if (sizeOfBytes == 0) {
                        Log.log("Empty system rec. no: " + currentRecStoreID);
                        return false;
                    }
                    // Each header is logged with a two-byte big-endian length prefix, so a
                    // 300-byte record gets 0x01, 0x2C in front.
                    sizeInBytes[1] = (byte) (sizeOfBytes & 0xFF);
                    sizeInBytes[0] = (byte) ((sizeOfBytes >> 8) & 0xFF);
                    byte[] whole = ArrayUtils.concat(sizeInBytes, currByteArrRec);
                    Log.log("[" + counter + "] " + "@@@ Sysheader RecordStore ID: " + currentRecStoreID +
                            "| " + "size: " + ArrayUtils.lengthOfBytes(currByteArrRec) + "| currByteArrRec: ");
                    Log.log("");
                    Log.logPlain(ArrayUtils.joinBytes(whole));
                }
            } catch (RecordStoreException e) {
                Log.log("Error getting sys records: ");
            }
            Log.log("-------->Start printing normal rows!: ");
            CategoryList categories = QuickIDMIDlet.getCategEnumerator();
            int numCategories = categories.size();
            int i;
            for (i = 0; i < numCategories; i++) {
                Category c = categories.get(i);
                // Records are fetched by the IDs held in the category list, not through the
                // enumeration. The list's order ID then replaces the stored one before the
                // category is re-serialized for the log.
                currByteArrRec = categoryRecordStore.getRecord(c.getRecordStoreID());
                Category c2 = CategoryStore.categoryFromBytes(currByteArrRec, true, false);
                c2.setCategoryOrderID(c.getCategoryOrderID());
                Log.log("Dumping category no.: " + i);
                Log.logPlain(ArrayUtils.joinBytes(categoryToBytes(c2)));
            }
            return true;
        } catch (RecordStoreException rse) {
            Log.logError(rse);
        }
        return failed;
    }

    /**
     * With test true, the whole categories store is reset through RecordStoreManager. Otherwise
     * every record above the header rows is deleted and the headers remain. True is also returned
     * when no enumeration could be opened.
     */
    public static boolean clearCategoryStore(boolean test) {
        closeEnumerations();
        RecordStore categStore = null;
        if (test) {
            Log.log("----------------------> Called clearCategoryStore(true)!!!! For internal use only!");
            return RecordStoreManager.resetCategories();
        } else {
            boolean enumOpen = CategoryStore.openEnumeration(false);
            if (categoryEnumeration == null || !enumOpen) {
                return true;
            }
            int currentRecStoreID = -1;
            int recordsDeleted = 1;
            Log.log("clearCategoryStore.numRecords(): " + categoryEnumeration.numRecords());
            try {
                categStore = RecordStoreManager.getCategoriesStore(false);
                QuickIDMIDlet.getCategEnumerator();
                // The enumeration was opened with keepUpToDate false, so deleting records during
                // the loop leaves its list of IDs unchanged.
                while (categoryEnumeration.hasNextElement()) {
                    currentRecStoreID = categoryEnumeration.nextRecordId();
                    Log.log("About to delete category record No: " + recordsDeleted + "| " + "currentRecStoreID: " + currentRecStoreID);
                    // the first records hold the store headers and are kept
                    if (currentRecStoreID > reservedRecordCount) {
                        Log.log("Deleting RecordStore ID: " + currentRecStoreID);
                        categStore.deleteRecord(currentRecStoreID);
                        recordsDeleted++;
                    }
                }
                Log.log("Deleted records: " + recordsDeleted);
                return true;
            } catch (RecordStoreException rse) {
                Log.logError(rse);
                return false;
            } finally {
                // The shared enumeration is destroyed on every path, including after a store
                // error.
                closeEnumerations();
            }
        }
    }

    public static int getReservedRecordCount() {
        return reservedRecordCount;
    }

    /**
     * Reads the header rows in order. Record 1 decides trial or not, record 2 supplies the time
     * used for days left, and record reservedRecordCount only has to exist. Returns
     * statusStoreNotOpen for a null store and statusError for a missing record or a short string.
     * Otherwise it returns the days left, unless storeStatus is negative.
     */
    public static int checkStoreValidity(RecordStore catStore) {
        Log.log("checkCategStoreValidity()");
        if (catStore == null) {
            Log.log("return STORE_NOT_OPEN;");
            return statusStoreNotOpen;
        }
        int firstRowValidityCheckResult = -1;
        byte[] firstRowData = null;
        byte firstRowResult = statusExpired;
        try {
            firstRowData = catStore.getRecord(1);
        } catch (RecordStoreException rse) {
            Log.log("Error getting first record!");
            return statusError;
        }
        firstRowResult = checkFirstRowStatus(firstRowData);
        Log.log("------------->trial?: " + "firstRowCheckResult(" + firstRowResult + ")" + " == "
                + "firstRowSaysItIsTrial(" + firstRowTrialFlag + ")" + "???");
        // Only a first-row result equal to firstRowTrialFlag counts as valid. statusProtected and
        // statusSystemError both lead to statusInvalid.
        if (firstRowResult == firstRowTrialFlag) { // trial
            storeStatus = statusFirstRowValid;
        } else {
            storeStatus = statusInvalid;
        }
        Log.log("------------->storeStatusOnFirstRowInRMSCheck: " + storeStatus);

        byte[] secondRowData = null;
        try {
            secondRowData = catStore.getRecord(2);
        } catch (RecordStoreException rse) {
            Log.log("Error getting 2nd record!");
            return statusError;
        }

        int prefixLength = 20;
        ByteArrayInputStream byteInStr = new ByteArrayInputStream(secondRowData);
        DataInputStream dataInStr = new DataInputStream(byteInStr);
        try {
            String mixedTimeInDec = dataInStr.readUTF();
            // The string must be longer than 20 characters. The text after those 20 characters is
            // parsed as hex by computeDaysLeft.
            if (BinaryStrings.stringLength(mixedTimeInDec) <= prefixLength) {
                return statusError;
            }
            mixedTimeInDec = mixedTimeInDec.substring(prefixLength);
            firstRowValidityCheckResult = computeDaysLeft(mixedTimeInDec);
        } catch (IOException ioX) {
            return statusError;
        }
        // An invalid first row (statusInvalid, -4) replaces whatever days-left value record 2
        // produced.
        if (storeStatus < 0) {
            firstRowValidityCheckResult = storeStatus;
        }
        try {
            // Only the existence of the last header record is checked; its content is not read
            // here.
            catStore.getRecord(reservedRecordCount);
        } catch (RecordStoreException rse) {
            Log.log("Error getting category order structure record!");
            return statusError;
        }
        return firstRowValidityCheckResult;
    }

    /**
     * The row must be longer than 16 bytes and longer than the index RecordStoreManager.seedValue,
     * otherwise the result is statusSystemError. A byte at that index below 96 (3 * baseUnit)
     * gives firstRowTrialFlag, and any other value gives statusProtected. Java bytes are signed,
     * so 0x80 to 0xFF are negative and also count as below 96.
     */
    private static byte checkFirstRowStatus(byte[] firstRowByteArr) {
        Log.log("checkFirstRowForValidityAndIfProductIsRegistered(" + ArrayUtils.joinBytes(firstRowByteArr) + ")... ");
        int firstRowLength = ArrayUtils.lengthOfBytes(firstRowByteArr);
        int registrationCheckIdx = RecordStoreManager.seedValue;
        Log.log("registrationCheckIdx = : " + RecordStoreManager.seedValue);
        int minByteVal = 3 * baseUnit;
        if ((firstRowLength > hexRadix) && (firstRowLength > registrationCheckIdx)) {
            Log.log("byteArr[" + registrationCheckIdx + "]: " + firstRowByteArr[registrationCheckIdx] + " < " + minByteVal);
            if (firstRowByteArr[registrationCheckIdx] < minByteVal) {
                Log.log("firstRowSaysItIsTrial: " + firstRowTrialFlag);
                return firstRowTrialFlag;
            } else {
                return statusProtected;
            }
        } else {
            Log.log(":firstRowSaysError " + statusSystemError);
            return statusSystemError;
        }
    }

    /**
     * The short ID is used directly as the record ID. Returns null when the store is unavailable,
     * the record is missing, or parsing fails.
     */
    public static Category getCategoryById(short categoryID) {
        Log.log("getCompleteCategoryWithID(): " + categoryID);
        RecordStore categStore = RecordStoreManager.getCategoriesStore(false);
        if (categStore == null) {
            return null;
        }
        byte[] buf = null;
        try {
            buf = categStore.getRecord(categoryID);
        } catch (RecordStoreException ex) {
            Log.logExceptionWithMessage(ex, "While trying to get categ with ID: " + categoryID);
            return null;
        }
        return categoryFromBytes(buf, true, false);
    }

    /**
     * Stores already-serialized bytes as they are. The ID inside them is not matched to the new
     * record ID. Returns -1 on a store error.
     */
    static int addRawCategory(byte[] rawCategoryBytes) {
        int newCategoryRecordID = -1;
        RecordStore categoryRecStore = null;
        try {
            int binStrLen = ArrayUtils.lengthOfBytes(rawCategoryBytes);
            categoryRecStore = RecordStoreManager.getCategoriesStore(false);
            newCategoryRecordID = categoryRecStore.addRecord(rawCategoryBytes, 0, binStrLen);
        } catch (RecordStoreException rex) {
            Log.logError(rex);
        }
        return newCategoryRecordID;
    }

    /**
     * Rebuilds a number from the first 48 characters of a binary string; any further characters
     * are ignored. Returns 0 if the input is shorter than 48 characters, and -1 if the rebuilt
     * text is not valid binary.
     */
    public static long unmixTime(String mixedTimeInBinStr) {
        final int mixedNumberLength = baseUnit + (baseUnit / 2);
        Log.log("meaningBits: " + mixedNumberLength);
        StringBuffer mixedTimeInBinStrSB = new StringBuffer(mixedNumberLength);
        if (BinaryStrings.stringLength(mixedTimeInBinStr) < mixedNumberLength) {
            return 0L;
        }
        int lastPos = mixedNumberLength - 1;
        // takes characters alternately from the front and from the back
        for (int i = 0; i < mixedNumberLength; i = i + 2) {
            // With 48 characters the order is 0, 47, 2, 45, and so on up to 46, 1. Even indexes go
            // up while odd indexes go down, so every position is used exactly once.
            mixedTimeInBinStrSB.append(mixedTimeInBinStr.charAt(i));
            mixedTimeInBinStrSB.append(mixedTimeInBinStr.charAt(lastPos));
            lastPos = lastPos - 2;
        }
        Log.log("--->unMixed Number get: : " + mixedTimeInBinStrSB.toString());
        mixedTimeInBinStr = BinaryStrings.reverse(mixedTimeInBinStrSB.toString());
        Log.log("unReversedStr: " + mixedTimeInBinStr);
        long unMixedTimeInLongNum = -1;
        try {
            // 48 binary digits always fit in a long, so parseLong fails only on characters other
            // than 0 and 1.
            unMixedTimeInLongNum = Long.parseLong(mixedTimeInBinStr, 2);
        } catch (NumberFormatException nfe) {
            Log.logExceptionWithMessage(nfe, "unMixtime()");
        }
        return unMixedTimeInLongNum;
    }

    /* Creates the first header row when the default value is empty, otherwise
     * checks that the default value can be padded.
     */
    public static boolean initializeStore() {
        if (BinaryStrings.stringLength(BinaryStrings.defaultValue) == 0) {
            CategoryStore.createFirstRowIfNeeded2();
            return false;
        }
        if (BinaryStrings.padString(BinaryStrings.defaultValue, 1, "0", true) == null) {
            return false;
        }
        return true;
    }

    /**
     * Parses the hex text and writes it as binary zero-padded to 48 characters. unmixTime turns
     * that into a millisecond timestamp, and the method counts whole days since it out of 15 ((32
     * / 2) - 1). For example, 3 days and 5 hours ago gives 3 used and 12 left. Non-hex input makes
     * Long.parseLong throw NumberFormatException, which is not caught here.
     */
    static int computeDaysLeft(String mixedTimeInHex) {
        byte valueOnMixFailure = statusExpired;
        Log.log("-----------> passed mixedTimeInHex: " + mixedTimeInHex);
        final int mixedNumberLength = baseUnit + (baseUnit / 2);
        long mixedTimeLong = Long.parseLong(mixedTimeInHex, hexRadix);
        Log.log("mixedTimeLong: " + mixedTimeLong);
        String mixedTimeInBinStr = BinaryStrings.padLeftZeros(Long.toString(mixedTimeLong, 2), mixedNumberLength);
        Log.log("mixedTimeInBinStr: " + mixedTimeInBinStr);
        long unMixedTimeInLongNum = unmixTime(mixedTimeInBinStr);
        Log.log("unMixedTimeInLongNum: " + unMixedTimeInLongNum);
        long currentTime = System.currentTimeMillis();
        Log.log("currentTimeMillis: " + currentTime);
        long diff = currentTime - unMixedTimeInLongNum;
        Log.log("difference millis: " + diff);
        // A timestamp at or after the current time gives statusExpired.
        if (diff <= 0) { // expired
            return CategoryStore.statusExpired;
        }
        // 1000 * 60 * 60 * 24 = 86,400,000 ms per day fits in an int. Integer division drops the
        // partial day.
        int usedTrialDays = (int) (diff / (1000 * 60 * 60 * 24));
        int totalTrialDays = (baseUnit / 2) - 1;
        int daysLeft = totalTrialDays - usedTrialDays;
        Log.log("daysLeft: " + daysLeft);
        // Once 15 or more days have been used, the result is statusExpired instead of zero or a
        // negative count.
        if (daysLeft <= 0) {
            daysLeft = CategoryStore.statusExpired;
        }
        return daysLeft;
    }

    /**
     * Builds a customer ID from the hex creation time followed by a hex suffix that encodes two
     * CRC values and the database version. The ID is stored in BinaryStrings.customerId and in the
     * settings under key "c". Returns false for null prefs or input, or when the CRC cannot be
     * built. A failed save shows an alert but still returns true.
     */
    public static boolean setCustomerId(String mixedCreationTimeInHex) {
        Log.log("----------------------------------------> setCustomerIDInPrefs(" + mixedCreationTimeInHex + ")");
        SettingsStore nvs = QuickIDMIDlet.getPreferences();
        if ((nvs == null) || (mixedCreationTimeInHex == null)) {
            Log.log("Could not get prefs object or mixedCreationTimeInHex is null!");
            return false;
        }
        int length = BinaryStrings.stringLength(mixedCreationTimeInHex);
        // Input shorter than 12 characters is left-padded with zeros to 12 before the CRC is
        // built.
        if (length < 12) {
            mixedCreationTimeInHex = BinaryStrings.padLeftZeros(mixedCreationTimeInHex, 12);
        }
        StringBuffer totalCustomerID = new StringBuffer(length);
        totalCustomerID.append(mixedCreationTimeInHex);
        CategoryStore.customerIdSet = true;
        int crcEvenPos = 0;
        int crcOddPos = 0;
        CrcBuilder cb = new CrcBuilder(mixedCreationTimeInHex);
        boolean crcBuilt = cb.buildCrc();
        if (!crcBuilt) {
            return false;
        }
        byte verMajor =  AppStatus.dbVersion;
        byte verMinor = AppStatus.dbMinVersion;
        crcOddPos = cb.getCrcOdd();
        crcEvenPos = cb.getCrcEven();
        Log.log("crcOddPos: " + crcOddPos);
        Log.log("crcEvenPos: " + crcEvenPos);
        Log.log("verMajor: " + verMajor);
        Log.log("verMinor: " + verMinor);
        // Packs four values as base-16 digits: verMinor + 16*verMajor + 256*crcEven + 4096*crcOdd.
        // For example, minor 2, major 1, even 3 and odd 4 give 2 + 16 + 768 + 16384 = 17170.
        long total = verMinor + (baseUnit / 2) * (verMajor +
                (baseUnit /2) * (crcEvenPos + (baseUnit / 2) * (crcOddPos)));
        Log.log("total: " + total);
        String mixedCRCAndVersionsStr = BinaryStrings.binToHexPadded(BinaryStrings.longToMixedBin(total, 16,
                paddingWidth), BinaryStrings.dashGroupSize);
        Log.log("mixedCRCAndVersionsStr: " + mixedCRCAndVersionsStr);
        totalCustomerID.append(mixedCRCAndVersionsStr);
        Log.log("totalCustomerID: " + totalCustomerID);
        BinaryStrings.customerId = totalCustomerID.toString();
        nvs.setString("c", totalCustomerID.toString());

        try {
           nvs.save(false);
        } catch (Exception ex3) {
            QuickIDMIDlet.showAlert("Error", AppStatus.errorMessage, null);
        }
        return true;
    }

    /**
     * When BinaryStrings.defaultValue is empty, it is set to "0", and record 1 is overwritten with
     * keyCode's bytes after incrementLastByte. Otherwise those bytes are added as a new record.
     * Returns true when the store call succeeded.
     */
    static boolean createFirstRowIfNeeded2() {
        Log.log("createFirstRowIfNeeded():StringTools.ifEmptyRegisterProductInTheDB: " + BinaryStrings.defaultValue);
        boolean created = false;
        boolean emptyStringExpected = true;
        if (BinaryStrings.isEmpty(BinaryStrings.defaultValue)) {
            emptyStringExpected = false;
            BinaryStrings.defaultValue = "0";
        }
        try {
            RecordStore categStore = RecordStoreManager.getCategoriesStore(false);
            if (categStore == null) {
                return false;
            }
            byte[] firstRowByteArr = RecordStoreManager.keyCode.getBytes();
            // Holds only the byte length of the row, which is passed to addRecord or setRecord.
            int cryptKey = ArrayUtils.lengthOfBytes(firstRowByteArr);
            if (emptyStringExpected) {
                categStore.addRecord(firstRowByteArr, 0, cryptKey);
            } else {
                ArrayUtils.incrementLastByte(firstRowByteArr);
                Log.log("About to set record: : ");
                ArrayUtils.joinBytes(firstRowByteArr);
                categStore.setRecord(1, firstRowByteArr, 0, cryptKey);
            }
            created = true;
        } catch (RecordStoreException rse) {
            Log.logError(rse);
        }
        return created;
    }
}
