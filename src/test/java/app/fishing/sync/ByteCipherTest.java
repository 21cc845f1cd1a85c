/*
 * Checks ByteCipher against fixed hex digests, including an input longer than one block and the
 * double hash used for passwords.
 */
package app.fishing.sync;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteCipherTest {

    @Test
    public void givesKnownDigestsAndUpdateReplacesTheData() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ByteCipher.toHexString(new ByteCipher("abc".getBytes()).digest()));
        byte[] twoBlocks = "12345678901234567890123456789012345678901234567890123456789012345678901234567890".getBytes();
        // The 80-byte input spans more than one 64-byte block.
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", ByteCipher.toHexString(new ByteCipher(twoBlocks).digest()));
        // the password hash as AuthDialog and RewardRules build it: hex(md5(hex(md5(pw))))
        ByteCipher cipher = new ByteCipher("abc".getBytes());
        // update replaces the data, so the second digest covers only the 32-character hex text of
        // the first digest.
        cipher.update(ByteCipher.toHexString(cipher.digest()).getBytes());
        assertEquals("ec0405c5aef93e771cd80e0db180b88b", ByteCipher.toHexString(cipher.digest()));
    }
}
