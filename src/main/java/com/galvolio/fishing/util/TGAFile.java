package com.galvolio.fishing.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads an uncompressed TGA image. Width and height are little-endian 16-bit values, and bpp is
 * bits per pixel.
 */
public class TGAFile {
    private int m_width;
    private int m_height;
    private int m_bpp;
    private ByteBuffer m_imageData;

    public TGAFile(InputStream file) throws IOException {
        ImportFile(file);
    }

    private void ImportFile(InputStream file) throws IOException {
        int n, i;

        // The first 12 header bytes are skipped unread.
        for (i = 0; i < 12; ++i)
            n = file.read();

        n = file.read();
        m_width = n;
        n = file.read();
        m_width += (n << 8);
        n = file.read();
        m_height = n;
        n = file.read();
        m_height += (n << 8);
        n = file.read();
        m_bpp = n;
        // The image descriptor byte is read and ignored.
        n = file.read();

        // The image holds 3 bytes a pixel, as it is uploaded as RGB: 2x2 at 24 or 32 bpp gives a
        // 12-byte buffer and 4 loop passes, each reading one pixel of bpp / 8 bytes.
        int data_bits = m_width * m_height * m_bpp;
        int data_size = m_width * m_height * 3;
        m_imageData = ByteBuffer.allocate(data_size);

        // one iteration per pixel, pixel bytes stored in reversed order, alpha dropped
        for (i = 0; i < data_bits;) {
            int r_b = file.read();
            int g_b = file.read();
            int b_b = file.read();
            for (int k = 24; k < m_bpp; k += 8)
                file.read();

            m_imageData.put((byte) b_b);
            m_imageData.put((byte) g_b);
            m_imageData.put((byte) r_b);

            i += m_bpp;
        }
        ((Buffer) m_imageData).rewind();
    }

    public int GetWidth() {
        return m_width;
    }

    public int GetHeigth() {
        return m_height;
    }

    public int GetBPP() {
        return m_bpp;
    }

    public ByteBuffer GetFileImage() {
        return m_imageData;
    }

}
