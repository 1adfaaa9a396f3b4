/*
 * Checks that the registration form shows the same customer id across two starts on one home
 * folder and that a well-formed but wrong key is refused. The earlier session writes the id it saw
 * to a file "id" under user.home, and the test reads it from the temporary folder, so user.home
 * must be that folder during the earlier session. After the wrong-key alert, Cancel returns to the
 * trial screen.
 */
package solvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvofen.screens2.TrialCanvas;

public class RegisterTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    public static class NoteCustomerId implements Runnable {
        public void run() {
            try {
                FileWriter out = new FileWriter(new File(System.getProperty("user.home"), "id"));
                out.write(customerId(openRegistration()));
                out.close();
                QuickIDMIDlet.waitListUpdateToFinish();
            } catch (Exception e) {
                // Any failure, including the file write, is rethrown as an AssertionError so the
                // earlier session fails the test.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void showsTheSameCustomerIdAfterARestartAndRefusesAWrongKey() throws Exception {
        Phone.earlierStart(home.getRoot(), NoteCustomerId.class);
        String firstId = new BufferedReader(new FileReader(new File(home.getRoot(), "id"))).readLine();
        // The id must be four groups of four lowercase hex digits joined by dashes, for example
        // "0a1b-2c3d-4e5f-6789".
        assertTrue(firstId, firstId.matches("[0-9a-f]{4}(-[0-9a-f]{4}){3}"));

        Phone.start(home.getRoot());
        Form form = openRegistration();
        assertEquals(firstId, customerId(form));
        ((TextField) form.get(2)).setString("0123-4567-89ab-cdef");
        Phone.press(form, "Done");
        Alert alert = (Alert) Phone.waitFor(Alert.class);
        assertEquals("Invalid key! Try again!", alert.getString());
        Phone.press(alert, "OK");
        Phone.press(Phone.waitFor("SolvoFen Regisration"), "Cancel");
        Phone.waitFor(TrialCanvas.class);
    }

    static Form openRegistration() {
        Phone.press(Phone.waitFor(TrialCanvas.class), "Register");
        return (Form) Phone.waitFor("SolvoFen Regisration");
    }

    static String customerId(Form form) {
        // The id is the trimmed text of the form's second item.
        return ((StringItem) form.get(1)).getText().trim();
    }
}
