/*
 * Loads a stream's whole contents as text once, in the constructor, so readSource only returns the
 * stored string and never touches the stream again.
 */
package app.fishing.sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole shader source stream as text and closes it.
 */
public class ShaderReader {

    private final String source;

    public ShaderReader(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens after the loop, so a multi-byte UTF-8 character that is split
            // across two reads stays intact.
            source = out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public String readSource() {
        return source;
    }
}
