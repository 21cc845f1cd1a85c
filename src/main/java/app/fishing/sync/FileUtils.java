/*
 * Static helpers for file work: copying content URIs to files, zipping a file or folder to a URI,
 * extracting a zip beside itself, decoding downscaled bitmaps, and two small UI helpers. zipToUri
 * and unzip are combined in migrateLegacyFiles. It moves old ponds and sounds folders from shared
 * external storage into the app's external files directory: it zips each folder there, extracts
 * it, rewrites stored background paths, then deletes the zip and the old folder. The transfer
 * helpers report failure through a boolean result and a printed stack trace rather than by
 * throwing.
 */
package app.fishing.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvolio.fishing.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils {

    /**
     * Removes children depth-first before the directory itself, since a directory can only be
     * deleted once it is empty; the result of each delete is not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Writes a zip of one file or a whole directory tree to the stream opened for destUri and
     * returns true on success. Any exception, such as an unreadable source file, yields false. A
     * single file becomes one entry, while a directory is delegated to addDirToZip.
     */
    public static boolean zipToUri(Context context, String path, Uri destUri) {

        int BUFFER = 2048;
        File file = new File(path);

        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(context.getContentResolver().openOutputStream(destUri)))) {
            if (!file.isDirectory()) {
                byte data[] = new byte[BUFFER];

                try (FileInputStream fi = new FileInputStream(path);
                     BufferedInputStream origin = new BufferedInputStream(fi, BUFFER)) {

                    // The entry keeps only the bare name, so "/a/b/c.txt" is stored as "c.txt",
                    // along with its modification time.
                    ZipEntry entry = new ZipEntry(getFileName(path));
                    entry.setTime(file.lastModified());
                    out.putNextEntry(entry);

                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                }
            } else {
                // Cutting at the parent path's length keeps the directory's own name in each
                // entry. Zipping "/x/ponds" gives from = 2 (the length of "/x"), so
                // "/x/ponds/3/a.jpg" is stored as "/ponds/3/a.jpg", leading separator included.
                addDirToZip(out, file, file.getParent().length());
            }

            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks a directory recursively and adds each regular file as an entry named by its path with
     * the first `from` characters removed. Subdirectories add no entries of their own, so empty
     * folders are not recorded.
     */
    private static void addDirToZip(ZipOutputStream zip, File file, int from)
            throws IOException {

        int BUFFER = 2048;

        for (File f : file.listFiles()) {
            if (!f.isDirectory()) {
                byte data[] = new byte[BUFFER];

                String unmodifiedFilePath = f.getPath();
                String cutedPath = unmodifiedFilePath.substring(from);

                try (FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                     BufferedInputStream origin = new BufferedInputStream(fi, BUFFER)) {

                    ZipEntry entry = new ZipEntry(cutedPath);
                    entry.setTime(f.lastModified());
                    zip.putNextEntry(entry);

                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        zip.write(data, 0, count);
                    }
                }
            } else {
                addDirToZip(zip, f, from);
            }
        }

    }


    /**
     * Extracts targetLocation/zipName into targetLocation, creating that folder if needed. Returns
     * true only when every entry was written. On an I/O error, or an entry that resolves outside
     * the target, it returns false and leaves any files already written in place.
     */
    public static boolean unzip(String targetLocation, String zipName) {
        File destinationFolder = new File(targetLocation);

        File file = new File(targetLocation + File.separator + zipName);
        int BUFFER = 2048;
        ZipFile zipFile = null;

        try {
            destinationFolder.mkdirs();
            zipFile = new ZipFile(file);
            // Entries must stay inside the target directory.
            String canonicalTarget = destinationFolder.getCanonicalPath() + File.separator;

            Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {
                ZipEntry zipEntry = zipEnum.nextElement();
                String destFN = zipEntry.getName();
                File destFile = new File(destinationFolder, destFN);

                File parentFile = destFile.getParentFile();

                // The canonical form resolves ".." segments, so a name like "../x" fails this
                // prefix check. The appended separator also rejects a sibling folder whose name
                // merely starts with the target's name.
                if (!destFile.getCanonicalPath().startsWith(canonicalTarget)) {
                    zipFile.close();
                    return false;
                }

                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }

                // Directory entries create no folder themselves; a folder appears only when a file
                // inside it is extracted and its parent is created above.
                if (zipEntry.isDirectory()) {
                    continue;
                }

                try (BufferedInputStream bis = new BufferedInputStream(
                        zipFile.getInputStream(zipEntry));
                     BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(destFile), BUFFER)) {

                    int currentByte;
                    byte data[] = new byte[BUFFER];

                    while ((currentByte = bis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, currentByte);
                    }

                    dest.flush();
                }
            }

            zipFile.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException ignored) {
            }
        }

        return false;
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, only fills outWidth and
     * outHeight, which choose a power-of-two sample size. The second pass decodes the pixels at
     * that reduced scale.
     */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still exceed the
     * request, so both decoded sides stay at least as large as requested. For a 2000x1000 image
     * and a 200x100 request, the halves are 1000x500. The size goes 1, 2, 4, 8 and stops, because
     * 1000/8 = 125 is not above 200, giving a 250x125 bitmap; an image no larger than the request
     * returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Copies the content behind uri to path, replacing any existing file. Returns false only when
     * opening, reading or writing throws IOException; errors while closing in the finally block
     * are only printed.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String path) {

        InputStream in = null;
        BufferedInputStream inBuffered = null;
        BufferedOutputStream outBuffered = null;

        try {
            in = context.getContentResolver().openInputStream(uri);
            inBuffered = new BufferedInputStream(in);
            outBuffered = new BufferedOutputStream(new FileOutputStream(path, false));

            byte bytesRead[] = new byte[1024];
            int count;
            while ((count = inBuffered.read(bytesRead)) != -1) {
                outBuffered.write(bytesRead, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                if(inBuffered != null) inBuffered.close();
                if(outBuffered != null) outBuffered.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Handles ponds and sounds independently, and each only when its legacy folder exists. The
     * temporary zip and the old folder are removed only after both zipping and extraction succeed,
     * so a failure at either step leaves the legacy data in place.
     */
    public static void migrateLegacyFiles(Context context){
        String sdcard = Environment.getExternalStorageDirectory().toString();
        String pondsPath = sdcard +"/Android/data/com.galvolio.fishing/ponds/";
        File pondsDir  = new File(pondsPath);
        if(pondsDir.exists() && pondsDir.isDirectory()){

            File file = new File( context.getExternalFilesDir(null)
                    .getAbsolutePath() + File.separator + "ponds.zip"); // the File to save to
            // The zip is written into the same directory it is then extracted into; its entries
            // begin with "/ponds/", so the files land under <external files>/ponds/.
            if(zipToUri(context, pondsPath, Uri.fromFile(file))) {
                if(unzip(context.getExternalFilesDir(null).getAbsolutePath(), "ponds.zip")){
                    SharedPreferences settings = context.getSharedPreferences("pond_fons_pref", Context.MODE_PRIVATE);
                    String[] pondFonNames = context.getResources().getStringArray(R.array.pond_fons_array);
                    // Each index of the background name array has a stored path under
                    // "pond_fon_path_<i>"; an empty string means no custom background is set, and
                    // that index is skipped.
                    for(int i=0; i<pondFonNames.length; i++){
                        String fonPath = settings.getString("pond_fon_path_" + i, "");
                        if(!fonPath.equals("")){
                            File fonFile = new File(fonPath);
                            SharedPreferences.Editor editor = settings.edit();

                            // This check runs before the legacy folder is deleted below. A stored
                            // file that no longer exists clears both its path and its
                            // "pond_fon_set_" flag. An existing one is re-pointed to the same file
                            // name under ponds/<i> in the new location.
                            if(!fonFile.exists()) {
                                editor.putInt("pond_fon_set_" + i, 0);
                                editor.putString("pond_fon_path_" + i, "");
                            } else {
                                fonPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ponds" + File.separator + i + File.separator + fonFile.getName();
                                editor.putString("pond_fon_path_" + i, fonPath);
                            }

                            editor.commit();
                        }
                    }

                    if(file.exists()) file.delete();
                    if(pondsDir.isDirectory()) deleteRecursive(pondsDir);
                }
            }
        }


        String soundsPath =  sdcard +"/Android/data/com.galvolio.fishing/sounds/";
        File soundsDir  = new File(soundsPath);
        if(soundsDir.exists() && soundsDir.isDirectory()){

            File file = new File( context.getExternalFilesDir(null)
                    .getAbsolutePath() + File.separator + "sounds.zip"); // the File to save to

            if(zipToUri(context, soundsPath, Uri.fromFile(file))) {
                if(unzip(context.getExternalFilesDir(null).getAbsolutePath(), "sounds.zip")){
                    if(file.exists()) file.delete();
                    if(soundsDir.isDirectory()) deleteRecursive(soundsDir);
                }
            }
        }
    }

	/**
	 * Hides the soft keyboard for the window that the given view is attached to.
	 */
	public static void hideKeyboard(Context ctx, View view) {
		 InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void showMessage(Context context, String message) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(message);
        alertbox.setCancelable(true);
        alertbox.setPositiveButton(android.R.string.ok, null);
        alertbox.create().show();
	}
	
	/**
	 * Returns the text after the last "/". Trailing empty parts are dropped by split, so "a/b/"
	 * gives "b", while "/" splits into an empty array and yields "".
	 */
	public static String getFileName(String filePath) {
		String [] dirs = filePath.split("/");
		if(dirs.length == 0) return "";
		
		return dirs[dirs.length -1];
	}

}
