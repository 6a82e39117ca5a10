/*
 * A plain JUnit check that EncryptionUtil.encrypt returns 88 characters, gives the same result for
 * the same input and a different one when a character is added.
 */
package jaltelin.comp.pclauncher.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class EncryptionUtilTest {

    @Test
    public void samePasswordGivesTheSameHashAndAnotherGivesAnother() {
        String hash = EncryptionUtil.encrypt("secret");
        assertEquals(88, hash.length());
        assertEquals(hash, EncryptionUtil.encrypt("secret"));
        assertNotEquals(hash, EncryptionUtil.encrypt("secret!"));
    }
}
