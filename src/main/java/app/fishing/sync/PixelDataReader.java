package app.fishing.sync;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads a fixed 18-byte header (12 skipped bytes, then width, height, bits per pixel and a
 * descriptor), followed by BGR pixels of 24 bits, or BGRA of 32 bits whose alpha is dropped.
 */
public class PixelDataReader {

    /** Width of image that we've read. */
    private int width;

    /** Height of image that we've read. */
    private int height;

    /** Bits per pixel in image that we've read. */
    private int bitsPerPixel;

    /** Buffer into which we'll read the pixel data. */
    private ByteBuffer pixels;

    /**
     * Parses and stores an image from the given input stream.
     * @param  in  The stream from which the image will be read.
     * @throws  IOException  If an error occurs during reading.
     */
    public PixelDataReader(InputStream in) throws IOException {
        parse(in);
    }

    private void parse(InputStream in) throws IOException {

        // Skip the first 12 bytes of the header.
        for (int ii = 0; ii < 12; ++ii)
            in.read();

        // Read the image width, height, pixel size, and descriptor.
        width  = (in.read() + (in.read() << 8));
        height = (in.read() + (in.read() << 8));
        bitsPerPixel = (in.read());
        in.read();       // descriptor (ignored)

        // Three bytes a pixel whatever the file's pixel size: 64 x 32 allocates 6144 bytes.
        int numBits = (width * height * bitsPerPixel);
        pixels = ByteBuffer.allocate(width * height * 3);

        // Read the pixel data.  Swap the red and blue color fields.
        for (int ii = 0; ii < numBits; ii += bitsPerPixel) {
            byte blue  = (byte) in.read();
            byte green = (byte) in.read();
            byte red   = (byte) in.read();
            for (int skip = 24; skip < bitsPerPixel; skip += 8)
                in.read();
            pixels.put(red);
            pixels.put(green);
            pixels.put(blue);
        }

        ((Buffer) pixels).rewind();
    }

    /**
     * Returns a buffer that contains the pixel data.
     * @return  The buffer that contains the pixel data.
     */
    public ByteBuffer getPixels() { return pixels; }

    /**
     * Returns the height of the image that was read.
     * @return  The image's height.
     */
    public int getHeight() { return height; }

    /**
     * Returns the width of the image that was read.
     * @return  The image's width.
     */
    public int getWidth() { return width; }
}
