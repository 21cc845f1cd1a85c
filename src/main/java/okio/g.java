/*
 * Declares a readable source that is also a ReadableByteChannel. It offers reads of bytes,
 * fixed-width integers, byte arrays, hexadecimal numbers and UTF-8 lines, and several methods
 * declare EOFException for input that ends too soon.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface g extends y_2, ReadableByteChannel {

    Buffer s();

    boolean exhausted();

    void require(long byteCount) throws EOFException;

    byte readByte();

    ByteString readByteString(long instanceSize) throws EOFException;

    byte[] readByteArray(long instanceSize);

    void skip(long byteCount) throws EOFException;

    short readShort() throws EOFException;

    int readInt();

    long readHexadecimalUnsignedLong() throws EOFException;

    InputStream inputStream();

    String readUtf8LineStrict(long limit) throws EOFException;

    String readUtf8LineStrict() throws EOFException;
}
