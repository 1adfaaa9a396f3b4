/*
 * Starts the app with no earlier session and checks that the trial screen shows all 15 days and
 * offers exactly the Register and Try Demo commands.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

import solvofen.screens2.TrialCanvas;

public class FirstStartTest {

    @Test
    public void newDeviceShowsTheTrialScreen() {
        Phone.start();
        Canvas trial = (Canvas) Phone.waitFor(TrialCanvas.class);
        // The painted text doubles as the failure message, so a mismatch shows what was drawn.
        assertTrue(Phone.painted(trial), Phone.painted(trial).contains("15 day(s) left in trial period."));
        assertArrayEquals(new String[] {"Register", "Try Demo"}, Phone.commands(trial));
    }
}
