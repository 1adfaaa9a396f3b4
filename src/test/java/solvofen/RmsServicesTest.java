/*
 * Drives the RMS Services form. It dumps and deletes the category and card item stores, refreshes
 * the counts, imports categories and returns to the category list. The asserted counts show three
 * category records and no card items after deletion. The import brings five card items, and the
 * list shows the three default categories.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class RmsServicesTest {

    @Test
    public void emptiesAndReloadsTheStores() throws Exception {
        Phone.press(Phone.openCategoryList(), "RMS Services");
        Form form = (Form) Phone.waitFor("RMS Services");
        assertEquals("Categories: 6 records", text(form, 1));
        Phone.press(form, "Dump Categ Store");
        Phone.press(form, "Delete Categ Store");
        Phone.press(form, "Delete Card Item Store");
        Phone.press(form, "Refresh");
        assertEquals("Categories: 3 records", text(form, 1));
        assertEquals("CardItems: 0 records", text(form, 3));

        Phone.press(form, "Import Categs into Store");
        assertEquals("CardItems: 5 records", text(form, 3));
        Phone.press(form, "Back");
        Phone.pause(300);
        List list = (List) Phone.waitFor("SolvoFen Category List");
        assertArrayEquals(new String[] {"Credit Cards", "Passports", "Contacts"}, Phone.rows(list));
    }

    private static String text(Form form, int index) {
        String text = ((StringItem) form.get(index)).getText();
        // Keeps the text up to and including " records", which is 8 characters, dropping whatever
        // follows. For example, "Categories: 6 records ..." becomes "Categories: 6 records".
        return text.substring(0, text.indexOf(" records") + 8);
    }
}
