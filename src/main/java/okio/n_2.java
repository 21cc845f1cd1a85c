/*
 * Static entry points that take an InputStream, a Socket or an existing source or sink and return
 * a y_2, w_2, g or f_2. Every method forwards straight to a helper in this package and adds no
 * logic of its own.
 */
package okio;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public abstract class n_2 {

    public static final y_2 e(InputStream inputStream) {
        return o_2.d(inputStream);
    }

    public static final y_2 f(Socket socket) throws IOException {
        return o_2.e(socket);
    }

    public static final w_2 d(Socket socket) throws IOException {
        return o_2.c(socket);
    }

    public static final boolean c(AssertionError assertionError) {
        return o_2.b(assertionError);
    }

    public static final g b(y_2 source) {
        return p_2.b(source);
    }

    public static final f_2 a(w_2 sink) {
        return p_2.a(sink);
    }

}
