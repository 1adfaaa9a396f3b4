/*
 * Checks the trial day count computed from an encoded start time and the format checks on
 * registration keys. mixed encodes a millisecond time with longToMixedBin into 48 bits. It then
 * pads the hex to 12 digits, at 4 bits per digit.
 */
package solvofen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.util.BinaryStrings;

public class TrialRulesTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static String mixed(long time) {
        return BinaryStrings.binToHexPadded(BinaryStrings.longToMixedBin(time, 48, 1), 12);
    }

    @Test
    public void daysLeftCountWholeUsedDaysAndEndAfterFifteen() {
        long now = System.currentTimeMillis();
        assertEquals(15, CategoryStore.computeDaysLeft(mixed(now - 1000)));
        // Three and a half days used counts as three whole days, so 15 - 3 = 12 are left. Fourteen
        // and a half days likewise leaves 1.
        assertEquals(12, CategoryStore.computeDaysLeft(mixed(now - 3 * DAY - DAY / 2)));
        assertEquals(1, CategoryStore.computeDaysLeft(mixed(now - 14 * DAY - DAY / 2)));
        assertEquals(CategoryStore.statusExpired, CategoryStore.computeDaysLeft(mixed(now - 15 * DAY - 1000)));
        // A start time one day in the future is also treated as expired.
        assertEquals(CategoryStore.statusExpired, CategoryStore.computeDaysLeft(mixed(now + DAY)));
    }

    @Test
    public void malformedAndWrongKeysAreRefused() {
        KeyValidator validator = new KeyValidator();
        // Three groups instead of four gives -10. A non-hex digit or a colon in place of a dash
        // gives -12. Uppercase hex digits still pass with 0.
        assertEquals(-10, validator.checkFormat("0123-4567-89ab"));
        assertEquals(-12, validator.checkFormat("0123-4567-89ab-cdeg"));
        assertEquals(-12, validator.checkFormat("0123-4567-89ab:cdef"));
        assertEquals(0, validator.checkFormat("0123-4567-89AB-cdef"));
        // A well-formed key that is not a valid one gives a non-zero result.
        assertTrue(validator.checkRegKey2("0123-4567-89ab-cdef") != 0);
    }
}
