/*
 * Checks that the exit command ends the MIDlet and that a password set before exiting is read back
 * by a later start on the same home folder. The earlier session sets "1234" and exits. The later
 * start opens the password prompt, checks the stored preference and cancels, which must also end
 * the MIDlet.
 */
package solvofen;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvofen.screens2.TrialCanvas;

public class ExitAppTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    public static class SetPasswordAndExit implements Runnable {
        public void run() {
            Phone.press(Phone.setPassword("1234"), "Exit App");
            waitForEnd();
        }
    }

    @Test
    public void exitEndsTheMidletAndTheSettingsAreReadBack() throws Exception {
        Phone.earlierStart(home.getRoot(), SetPasswordAndExit.class);
        Phone.start(home.getRoot());
        Phone.press(Phone.waitFor(TrialCanvas.class), "Try Demo");
        Phone.waitFor("Password");
        assertEquals("1234", QuickIDMIDlet.getPreferences().getString("p", null));
        Phone.press(Phone.current(), "Cancel");
        waitForEnd();
    }

    /**
     * Polls up to 500 times with 20 ms pauses, about 10 seconds, while the display is non-null.
     * The final assert then fails the test if the MIDlet is still running.
     */
    static void waitForEnd() {
        for (int i = 0; i < 500 && QuickIDMIDlet.getDisplay() != null; i++) {
            Phone.pause(20);
        }
        assertEquals(null, QuickIDMIDlet.getDisplay());
    }
}
