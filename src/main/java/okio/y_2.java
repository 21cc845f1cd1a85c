/*
 * Declares a closeable source whose read takes a Buffer and a byte count and returns a long.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface y_2 extends Closeable {

    long read(Buffer buffer, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
