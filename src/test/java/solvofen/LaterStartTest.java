/*
 * Checks a start after a password has been set. The trial screen still shows 15 days, and a wrong
 * password brings an alert that returns to the same Password form. The right password then opens
 * the category list. The earlier session only sets the password and shares the temporary home
 * folder with the later start.
 */
package solvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvofen.screens2.TrialCanvas;

public class LaterStartTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    public static class SetPassword implements Runnable {
        public void run() {
            Phone.setPassword("1234");
        }
    }

    @Test
    public void asksThePasswordAndRefusesAWrongOne() throws Exception {
        Phone.earlierStart(home.getRoot(), SetPassword.class);
        Phone.start(home.getRoot());
        assertTrue(Phone.painted((Canvas) Phone.waitFor(TrialCanvas.class)).contains("15 day(s) left in trial period."));

        // "12" is a prefix of the stored "1234", so this shows that a partial match is refused.
        Form form = Phone.enterPassword("12");
        Alert alert = (Alert) Phone.waitFor(Alert.class);
        assertEquals("Incorrect password!", alert.getString());
        Phone.press(alert, "OK");
        assertEquals(form, Phone.waitFor("Password"));

        ((TextField) form.get(1)).setString("1234");
        Phone.press(form, "Done");
        Phone.waitFor("SolvoFen Category List");
    }
}
