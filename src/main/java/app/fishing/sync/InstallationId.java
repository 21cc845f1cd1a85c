/*
 * Provides an identifier for this installation: a random UUID written once to a file named
 * INSTALLATION in the app's files directory and read back on later calls. The value is cached in a
 * static field, and the method is synchronized, so threads in one process do not race to create or
 * read the file.
 */
package app.fishing.sync;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public abstract class InstallationId {

    private static String installationId;

    public synchronized static String getInstallationId(final Context context) {
        // Only the first successful call in a process touches the disk. Any failure is rethrown
        // unchecked and leaves the cache null, so the next call tries again.
        if (installationId == null) {
            final File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The file persists across restarts, so the ID stays the same until the app's data
                // is removed.
                if (!installationFile.exists())
                    writeInstallationId(installationFile);
                installationId = readInstallationId(installationFile);
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationId(final File f) throws IOException {
        final RandomAccessFile randomAccessFile = new RandomAccessFile(f, "r");
        final byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        // Decodes with the default charset; UUID text is plain ASCII, so the string matches what
        // was written.
        return new String(bytes);
    }

    private static void writeInstallationId(final File f) throws IOException {
        final String id = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(id.getBytes());
        } catch (IOException e) {
            // no partial ID file is left behind: the next call writes a whole one
            f.delete();
            throw e;
        }
    }

}
