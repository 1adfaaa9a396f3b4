/*
 * Deletes the only card item of Passports, first cancelling the confirmation and then accepting
 * it.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class DeleteCardItemTest {

    @Test
    public void deletesTheCardItemOnlyWhenConfirmed() {
        Phone.select(Phone.openCategoryList(), "Passports");
        List items = (List) Phone.waitFor("Passports");
        Phone.press(items, "Delete card item");
        Phone.press(Phone.waitFor("Delete card item"), "Cancel");
        assertArrayEquals(new String[] {"My passport"}, Phone.rows((List) Phone.waitFor("Passports")));

        Phone.press(items, "Delete card item");
        Phone.press(Phone.waitFor("Delete card item"), "OK");
        // The list keeps its title after the delete, so waitFor could return it before the rows
        // are refreshed; the pause gives the refresh time.
        Phone.pause(300);
        assertArrayEquals(new String[] {"Empty list"}, Phone.rows((List) Phone.waitFor("Passports")));
    }
}
