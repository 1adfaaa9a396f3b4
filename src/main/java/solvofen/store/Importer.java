/*
 * Loads two bundled binary resources into the record stores, categories first and card items
 * second. importCategories reads a fixed run of length-prefixed reserved records, which are
 * inserted with checked sequential IDs only while the category store is not yet filled, and then
 * reads further categories through the category list, recording each old-to-new ID pair in
 * categoryMap. importCardItems reads card items, rewrites each one's category ID through that map
 * and adds it to the card store. Because the map is the shared state, importCardItems must run on
 * the same instance after importCategories has mapped at least one category. Both methods return
 * true only when their stream ended cleanly, and records stored before a failure stay stored.
 */
package solvofen.store;

import app.util.ArrayUtils;
import app.util.Log;
import app.util.StreamUtils;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import solvofen.QuickIDMIDlet;
import solvofen.card.Category;
import solvofen.card.CardItem;

public class Importer
{
    /**
     * This map associates the Categories IDs of the imported records with
     * the newly assigned IDs for the newly stored Categories records.
     * <p/>
     * Needed for proper set up of the IDs of the categories, associated with imported CardItems.
     */

    private Hashtable categoryMap;

    public Importer()
    {
        // The initial capacity of 20 is only a sizing hint, and the table grows as more categories
        // are mapped.
        categoryMap = new Hashtable(20);
    }

    public boolean importCategories()
    {
        InputStream inputStream = this.getClass().getResourceAsStream("/res/ct.bin");

        // A missing resource returns false before any store is touched.
        if (inputStream == null)
        {
            Log.log("Import error 1.");
            return false;
        }

        boolean allLoaded = false;
        int unLoaded = 0;
        int inserted = 0;

        try
        {
                CategoryList list = QuickIDMIDlet.getCategEnumerator();

                int ctItemIndex = 0;

                // The resource starts with this many reserved records: the loop below reads all
                // but the last, and the last is handled separately.
                final int stdNumCategoriesToLoad = CategoryStore.getReservedRecordCount();

                // Reserved records are inserted only when the store holds fewer records than the
                // reserved count; otherwise they are read just to advance the stream past them.
                boolean doIDCheck = RecordStoreManager.getCategoriesStore(false).getNumRecords() < stdNumCategoriesToLoad;

                byte[] tmpArr;
                // Read the reserved category records except the last one.
                while (!allLoaded && ctItemIndex < stdNumCategoriesToLoad - 1)
                {
                    // Each reserved record starts with a two-byte big-endian length.
                    int byte1 = inputStream.read();
                    int byte2 = inputStream.read();

                    if (byte1 == -1 || byte2 == -1)
                    {
                        Log.log("EOF found too early 1! Import terminated!");

                        return false;
                    }

                    // Example: bytes 0x01 and 0x2C give 0x012C = 300; the cast to short makes any
                    // high byte of 0x80 or more a negative length.
                    final short bytesToReadFromRow = (short) (byte1 << 8 | byte2 & 0xFF);

                    Log.log("bytes to read from row: " + bytesToReadFromRow);

                    // A null result means the stream ended before the full length was read.
                    tmpArr = readRecord(bytesToReadFromRow, inputStream);

                    if (tmpArr == null)
                    {
                        Log.log("EOF found too early 2! Import terminated!");
                        return false;
                    }

                    // The index is incremented before insertion, so the first reserved record must
                    // receive ID 1, the second ID 2, and so on.
                    ctItemIndex++;

                    if (doIDCheck)
                    {
                        final int insertedID = CategoryStore.addRawCategory(tmpArr);

                        // A mismatch aborts with false, and the reserved records inserted so far
                        // remain in the store.
                        if(insertedID != ctItemIndex)
                        {
                            Log.log("Inserted record is with invalid ID! Required: " + ctItemIndex + "| " + "insertedID: " +  insertedID);
                            return false;
                        }
                    }

                    Log.log("Array read: : " + ArrayUtils.joinBytes(tmpArr));
                }


                // Read the last reserved category record; a placeholder record is stored in its place.
                int byte1 = inputStream.read();
                int byte2 = inputStream.read();

                if (byte1 == -1 || byte2 == -1)
                {
                    Log.log("EOF found too early 3! Import terminated!");
                    return false;
                }

                final short lastBytesToReadFromRow = (short) (byte1 << 8 | byte2 & 0xFF);

                Log.log("bytes to read from row: " + lastBytesToReadFromRow);

                // The last reserved record's bytes are read only to move the stream forward, and
                // their content is discarded.
                tmpArr = readRecord(lastBytesToReadFromRow, inputStream);

                if (tmpArr == null)
                {
                    Log.log("EOF found too early 2! Import terminated!");
                    return false;
                }

                if (doIDCheck)
                {
                    // A one-byte placeholder is stored instead of the bytes just read; with a
                    // reserved count of 5, the loop produced IDs 1 to 4 and this record must get
                    // ID 5.
                    final int insertedID = CategoryStore.addRawCategory(new byte[] {0});
                    ctItemIndex++;

                    if(insertedID != ctItemIndex)
                    {
                        Log.log("Inserted record is with invalid ID! Required: " + ctItemIndex + "| " + "insertedID: " +  insertedID);
                        return false;
                    }
                }

                // Read the remaining categories until the end of the stream.

                while (!allLoaded)
                {
                    // A null result stands for either the end of the stream or unreadable data.
                    final Category tmpCategory = CategoryStore.readCategory(
                            inputStream, true, false);

                    // On null, one more byte is read to tell the two cases apart: -1 is a clean
                    // end and ends the loop with allLoaded true, while any other byte means data
                    // is left over and the import fails.
                    if (tmpCategory == null && inputStream.read() == -1)
                    {
                        allLoaded = true;
                        continue;
                    }
                    else if (tmpCategory == null)
                    {
                        Log.log("Category got is null but the stream is not finished!");
                        return false;
                    }

                    // The ID is captured before add, because a successful add may give the
                    // category a new ID.
                    final short oldCategoryID = tmpCategory.getCategoryID();

                    // A rejected category is logged and skipped without a map entry or a count,
                    // and reading goes on; any card item that refers to it later makes
                    // importCardItems fail.
                    if (!list.add(tmpCategory))
                    {
                        Log.log("Error importing category No: " + inserted +"| " + "Category: " +
                                tmpCategory.getTitle());
                        allLoaded = false;
                        continue;
                    }

                    // The stored category may get a new ID, so map the old ID to the new one.
                    categoryMap.put(new Short(oldCategoryID), new Short(tmpCategory.getCategoryID()));
                    inserted++;
                }

        }
        catch (Exception e)
        {
            // Any exception, including an I/O error, is logged here; allLoaded is still false, so
            // the method returns false.
            Log.logExceptionWithMessage(e,
                    "Exception while loading categories into the RMS.");
        }
        finally
        {
            // The stream is closed on every path, including the early returns inside the try
            // block.
            StreamUtils.closeInputStream(inputStream);
        }

        Log.log("Imported categories: : " + inserted);

        return allLoaded;
    }


    /**
     * Returns true only when every card item up to the end of the stream was stored; it throws
     * IllegalStateException if categoryMap holds no entries.
     */
    public boolean importCardItems()
            throws IllegalStateException
    {

        InputStream inputStream = this.getClass().getResourceAsStream("/res/ci.bin");

        if (inputStream == null)
        {
            Log.log("Import error 2.");

            return false;
        }

        // An empty map means importCategories has not run on this instance or mapped nothing.
        if (categoryMap == null || categoryMap.isEmpty())
        {
            throw new IllegalStateException("Invalid state. See order!");
        }

        boolean allLoaded = false;
        int loaded = 0;

        try
        {
            while (!allLoaded)
            {
                final CardItem cardItem = CardItem.read(inputStream, true, true);

                Log.log("CardItem got: " + cardItem);

                // Uses the same end-of-stream test as the category loop: a null item followed by
                // -1 ends the loop cleanly.
                if (cardItem == null && inputStream.read() == -1)
                {
                    allLoaded = true;
                    continue;
                }
                else if (cardItem == null)
                {
                    Log.log("CardItem got is null but the stream is not finished!");
                    return false;
                }

                final short oldCardItemID = cardItem.getCardItemID();
                final short oldCategoryID = cardItem.getCategoryID();

                short newCategoryID;
                try
                {
                    // An old category ID with no entry makes get return null, and the cast and
                    // shortValue then throw; the catch stops the import, and items stored before
                    // stay.
                    newCategoryID = ((Short) categoryMap.get(new Short(oldCategoryID))).shortValue();
                }
                catch (Exception e)
                {
                    Log.logExceptionWithMessage(e, "Hashtable get and parse error!");
                    return false;
                }

                cardItem.setCategoryID(newCategoryID);

                // The newly assigned card ID is only logged, and card IDs from the resource are
                // not mapped.
                final int newCardItemID = CardItemStore.addCardItem(cardItem);

                Log.log("Previous CardItem ID: " + oldCardItemID + "| "
                        + "New ID: " + newCardItemID);

                loaded++;
            }

        }
        catch (Exception e)
        {
            Log.logExceptionWithMessage(e,
                    "Exception while loading categories into the RMS.");
        }
        finally
        {
            StreamUtils.closeInputStream(inputStream);
        }

        Log.log("Imported cardItems: " + loaded);

        return allLoaded;
    }


    /**
     * Reads exactly length bytes one at a time; a length of 0 yields an empty array, and a
     * negative length throws when the array is allocated.
     */
    private static byte[] readRecord(int length, InputStream in) throws IOException
    {
        byte[] result = new byte[length];

        int byteCount = 0;
        int read = -1;

        while (byteCount < length && (read = in.read()) != -1)
        {
            result[byteCount++] = (byte) read;
        }

        // Returning null on a short read lets callers tell a truncated record from a complete one.
        if (byteCount != length)
        {
            result = null;
        }

        return result;
    }
}
