package app.io;

import java.io.Closeable;
import java.io.IOException;


public abstract class Closeables {

    /**
     * Closes the closeable. If an earlier error is given, a failure while closing
     * is added to it as suppressed instead of being thrown.
     */
    public static final void closeWithError(Closeable closeable, Throwable t) throws IOException {
        if (closeable == null) {
            return;
        }
        // Without an earlier error, a close failure reaches the caller.
        if (t == null) {
            closeable.close();
            return;
        }
        // A close failure is attached to t and swallowed, so the earlier error stays primary. t
        // itself is not thrown here.
        try {
            closeable.close();
            return;
        } catch (Throwable throwable) {
            t.addSuppressed(throwable);
            return;
        }
    }

}
