/*
 * Starts the same device a second time after the earlier start's creation time row was moved 16
 * days back, and checks that the trial has ended: an alert first, then a trial canvas offering
 * only Register, and no category list controller.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.BinaryStrings;
import solvofen.screens2.TrialCanvas;
import solvofen.store.RecordStoreManager;

public class EndedTrialTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /** A first start whose store creation time is then set 16 days back. */
    public static class SixteenDaysAgo implements Runnable {
        public void run() {
            Phone.waitFor(TrialCanvas.class);
            // The first start's import runs in the background; it ends before this JVM exits.
            QuickIDMIDlet.waitListUpdateToFinish();
            // 16 days are 1,382,400,000 ms; a fresh start reports 15 days left, so this time lies
            // past the trial.
            long created = System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000;
            try {
                ByteArrayOutputStream row = new ByteArrayOutputStream();
                new DataOutputStream(row).writeUTF("SolvoFen created on:"
                        + BinaryStrings.binToHexPadded(BinaryStrings.longToMixedBin(created, 48, 1), 12));
                // Record 2 is the time row that openStores wrote; the text is built the same way,
                // so only the time differs.
                RecordStoreManager.getCategoriesStore(false).setRecord(2, row.toByteArray(), 0, row.size());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void anEndedTrialOffersRegisterOnly() throws Exception {
        Phone.earlierStart(home.getRoot(), SixteenDaysAgo.class);
        Phone.start(home.getRoot());
        Phone.press(Phone.waitFor("Trial ended!!"), "OK");
        Canvas trial = (Canvas) Phone.waitFor(TrialCanvas.class);
        assertTrue(Phone.painted(trial).contains("Evaluation period ended!"));
        assertArrayEquals(new String[] {"Register"}, Phone.commands(trial));
        // The pause gives a category list controller time to appear if one were created.
        Phone.pause(1000);
        assertNull(QuickIDMIDlet.getCategListController());
    }
}
