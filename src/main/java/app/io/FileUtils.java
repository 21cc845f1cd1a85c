/*
 * Public static entry point for reading, writing and copying files. Every method passes its
 * arguments unchanged to the matching static method of FileReadWrite or FileCopyBase and returns
 * that method's result.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class FileUtils extends FileCopyBase {

    /**
     * mask and marker are not interpreted here; they reach FileReadWrite exactly as given.
     */
    public static String readText(
            File file,
            Charset charset,
            int mask,
            Object marker
    ) throws IOException {
        return FileReadWrite.readText(file, charset, mask, marker);
    }

    public static void writeBytes(
            File file,
            byte[] data
    ) throws IOException {
        FileReadWrite.writeBytes(file, data);
    }

    public static void writeText(
            File file,
            String text,
            Charset charset,
            int mask,
            Object marker
    ) throws IOException {
        FileReadWrite.writeText(file, text, charset, mask, marker);
    }

    public static File copyFile(
            File from,
            File to,
            boolean overwrite,
            int bufferSize
    ) throws IOException {
        return FileCopyBase.copyFile(from, to, overwrite, bufferSize);
    }

}
