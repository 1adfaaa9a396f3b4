/*
 * Runs BinaryStrings.main and checks that it leaves a customer ID of 16 lowercase hex digits whose
 * first 12 unmix to a time taken during the call, and that KeyValidator.parseKey returns 0 for its
 * dashed form.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solvofen.store.KeyValidator;

public class BinaryStringsTest {

    @Test
    public void mainBuildsACustomerIdFromTheCurrentTime() {
        long before = System.currentTimeMillis();
        BinaryStrings.main(new String[0]);
        String id = BinaryStrings.customerId;
        assertTrue(id, id.matches("[0-9a-f]{16}"));
        long time = Long.parseLong(BinaryStrings.unmixBinary(id.substring(0, 12), 48, 1), 2);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals(0, new KeyValidator().parseKey(BinaryStrings.getCustomerIdWithDashes()));
    }
}
