/*
 * Declares a closeable, flushable sink whose write takes a Buffer and a byte count. It exposes a
 * Timeout, and its close throws no checked exception.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface w_2 extends Closeable, Flushable {

    void write(Buffer buffer, long byteCount);

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close();
}
