/*
 * Checks first-run password setup from Try Demo. Entries that differ only in case are refused with
 * an alert. Equal entries save the password under preference key "p" and open the list with its
 * three default categories.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import solvofen.screens2.TrialCanvas;

public class SetPasswordTest {

    @Test
    public void equalEntriesSaveThePasswordAndShowTheDefaultCategories() {
        Phone.start();
        Phone.press(Phone.waitFor(TrialCanvas.class), "Try Demo");
        Form form = (Form) Phone.waitFor("Set password");
        ((TextField) form.get(0)).setString("secret");
        ((TextField) form.get(1)).setString("secreT");
        Phone.press(form, "Done");
        assertEquals("Passwords don't match! Try again!", ((Alert) Phone.waitFor(Alert.class)).getString());

        ((TextField) form.get(1)).setString("secret");
        Phone.press(form, "Done");
        List list = (List) Phone.waitFor("SolvoFen Category List");
        assertArrayEquals(new String[] {"Credit Cards", "Passports", "Contacts"}, Phone.rows(list));
        assertEquals("secret", QuickIDMIDlet.getPreferences().getString("p", null));
    }
}
