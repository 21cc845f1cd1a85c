/*
 * Checks PixelDataReader and TGAFile against each other and against the raw file bytes. The first
 * test uses a bundled 64 x 64 texture, and the second uses a hand-built 32-bit image.
 */
package app.fishing.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvolio.fishing.util.TGAFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** The noise textures as both renderers read them: RGB pixels from the TGA's BGR ones. */
@RunWith(RobolectricTestRunner.class)
public class PixelDataReaderTest {

    @Test
    public void bothReadersGiveTheTexturesSizeAndItsPixelsAsRgb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] file;
        // The raw bytes are read on their own, so the expected pixels come straight from the file.
        try (InputStream in = context.getAssets().open("Textures/wNoise3.tga")) {
            file = in.readAllBytes();
        }
        PixelDataReader reader = new PixelDataReader(context.getAssets().open("Textures/wNoise3.tga"));
        TGAFile twin = new TGAFile(context.getAssets().open("Textures/wNoise3.tga"));
        assertEquals(64, reader.getWidth());
        assertEquals(64, reader.getHeight());
        // Three bytes per pixel: 64 * 64 * 3 = 12288.
        assertEquals(64 * 64 * 3, reader.getPixels().capacity());
        // the first pixel: the file's blue, green, red come out red, green, blue
        assertEquals(file[20], reader.getPixels().get(0));
        assertEquals(file[19], reader.getPixels().get(1));
        assertEquals(file[18], reader.getPixels().get(2));
        // ByteBuffer equality compares the remaining bytes, so both readers must give the same
        // pixels.
        assertEquals(reader.getPixels(), twin.GetFileImage());
    }

    @Test
    public void bothReadersGiveA32BitImageAsRgbWithoutItsAlpha() throws Exception {
        // 2 x 1 pixels at 32 bpp: blue, green, red, alpha each
        byte[] file = {0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 32, 8,
                1, 2, 3, (byte) 255, 4, 5, 6, (byte) 128};
        // Each 4-byte pixel loses its fourth byte and has its first and third bytes swapped: 1, 2,
        // 3 becomes 3, 2, 1 and 4, 5, 6 becomes 6, 5, 4.
        ByteBuffer rgb = ByteBuffer.wrap(new byte[]{3, 2, 1, 6, 5, 4});
        assertEquals(rgb, new PixelDataReader(new ByteArrayInputStream(file)).getPixels());
        assertEquals(rgb, new TGAFile(new ByteArrayInputStream(file)).GetFileImage());
    }
}
