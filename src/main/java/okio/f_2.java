/*
 * Declares a writable byte sink that is also a WritableByteChannel; each write method returns an
 * f_2, so calls can be chained.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface f_2 extends w_2, WritableByteChannel {

    Buffer s();

    f_2 write(byte[] source);

    f_2 write(byte[] source, int offset, int byteCount);

    f_2 writeUtf8(String string);

    f_2 D(ByteString byteString);

    f_2 writeByte(int value);

    f_2 writeShort(int value);

    f_2 writeInt(int value);

    f_2 writeHexadecimalUnsignedLong(long value);

    @Override
    void flush() throws IOException;
}
