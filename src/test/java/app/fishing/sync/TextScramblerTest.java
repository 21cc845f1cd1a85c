/*
 * Checks that TextScrambler.transform gives back the input after "encode" then "decode" for text
 * ids 0 and 1, and that encoded text differs from the input and has a length divisible by ten. It
 * also checks that an unknown operation or an empty input returns the string "no".
 */
package app.fishing.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextScramblerTest {

    @Test
    public void encodeThenDecodeGivesTheTextBackAndUnknownOperationsGiveNo() {
        String text = "angler:42;pond=3";
        for (int textId = 0; textId <= 1; textId++) {
            String encoded = TextScrambler.transform(text, "encode", false, textId);
            assertNotEquals(text, encoded);
            assertEquals(0, encoded.length() % 10);
            assertEquals(text, TextScrambler.transform(encoded, "decode", false, textId));
        }
        assertEquals("no", TextScrambler.transform(text, "rot13", false, 0));
        assertEquals("no", TextScrambler.transform("", "encode", false, 0));
    }
}
