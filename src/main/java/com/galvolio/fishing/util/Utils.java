/*
 * Static helpers for bitmap decoding, hiding the soft keyboard, a simple alert, and deleting,
 * copying, zipping and unzipping files. updateDirsAndroid11 ties the file helpers together: it
 * moves the ponds and sounds folders from the shared external path into the app's own external
 * files folder by zipping each folder, unzipping the archive there, rewriting stored pond
 * background paths, then deleting the archive and the old folder.
 */
package com.galvolio.fishing.util;

import android.app.Activity;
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
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Utils {

	private Utils() {}

	/**
	 * Decodes twice: first only the bounds, to pick a power-of-two sample size from the real
	 * dimensions, then the pixels at that reduced size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resID, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;	//обработать растровое изображение, но дать нам только его размеры, чтобы не загрязнять память
		BitmapFactory.decodeResource(res, resID, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);	//вычислить коэффициент масштабирования
		options.inJustDecodeBounds = false;	//теперь мы скажем это было на самом деле, что создать растровое изображение для заданного коэффициента масштабирования
		return BitmapFactory.decodeResource(res, resID, options);	//возвращает масштабировать растровое изображение, которое будет соответствовать наши потребности
	}


	/**
	 * Doubles the factor while the halved image divided by it still exceeds both requested sides.
	 * For 4000x3000 and a 500x500 request the halves are 2000x1500: with 1 both pass, so 2; with
	 * 2, 1000 and 750 pass, so 4; with 4, 500 is not above 500, so 4 is returned and the bitmap
	 * decodes at 1000x750. Images within the request keep 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int h = options.outHeight;
		final int w = options.outWidth;
		int inSampleSize = 1;
		if (h > reqHeight || w > reqWidth) {
			final int half_h = h / 2;
			final int half_w = w / 2;
			while ((half_h / inSampleSize) > reqHeight	&& (half_w / inSampleSize) > reqWidth)	{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}


	public static void hideKeyboardFrom(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * When nothing has focus a new View stands in, so the call still has a view to ask for a
	 * window token.
	 */
	public static void hideKeyboard(Activity acitivity) {
		InputMethodManager imm = (InputMethodManager) acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = acitivity.getCurrentFocus();
		if(view == null) {
			view = new View(acitivity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/**
	 * The OK button has no listener, so tapping it only closes the dialog; setCancelable(true)
	 * also lets the back key close it.
	 */
	public static void noTitleAlert(Context context, String text) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder
				.setMessage(text)
				.setCancelable(true)
				.setPositiveButton(
						android.R.string.ok,
						null);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Children are removed before their directory, since a directory deletes only once empty;
	 * delete results are not checked.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}

	/**
	 * Writes to a content Uri rather than a path. A single file becomes one entry under its last
	 * path segment; a directory is walked by zipSubFolder with entry names relative to the
	 * directory's parent, so the directory's own name heads every entry. Any exception prints its
	 * stack trace and returns false.
	 */
	public static boolean zipFileAtPath(Context context, String sourcePath, Uri destUri) {
		File sourceFile=new File(sourcePath);
		try (OutputStream os = context.getContentResolver().openOutputStream(destUri);
			 ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(os))) {

			if (!sourceFile.isDirectory()) {
				final int BUFFER = 2048;
				byte data[] = new byte[BUFFER];
				try (FileInputStream files = new FileInputStream(sourcePath);
					 BufferedInputStream origin = new BufferedInputStream(files, BUFFER)) {
					ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath));
					entry.setTime(sourceFile.lastModified());
					zos.putNextEntry(entry);
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						zos.write(data, 0, count);
					}
				}
			} else {
				// Cutting off the parent's length keeps the leading separator: for "/x/y/ponds"
				// the parent "/x/y" has length 4, so "/x/y/ponds/0/a.png" becomes the entry
				// "/ponds/0/a.png".
				zipSubFolder(zos,sourceFile,sourceFile.getParent().length());
			}

			zos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Recurses with the same basePathLength so every entry stays relative to the top folder's
	 * parent; only files get entries, so empty folders are not stored.
	 */
	private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {
		for (File fileSrc : folder.listFiles()) {
			if (!fileSrc.isDirectory()) {
				final int BUFFER = 2048;
				byte data[] = new byte[BUFFER];
				String unmodifiedFilePath = fileSrc.getPath();
				String relativePath = unmodifiedFilePath
						.substring(basePathLength);
				try (FileInputStream fileInputStream = new FileInputStream(
						unmodifiedFilePath);
					 BufferedInputStream origin = new BufferedInputStream(
						fileInputStream, BUFFER)) {
					ZipEntry entry = new ZipEntry(relativePath);
					entry.setTime(fileSrc.lastModified());
					out.putNextEntry(entry);
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				}
			} else {
				zipSubFolder(out, fileSrc, basePathLength);
			}
		}
	}

	/**
	 * split drops trailing empty strings, so "/a/b/" gives "b", and a path of only slashes such as
	 * "/" yields an empty array and the empty result.
	 */
	public static String getLastPathComponent(String filePath) {
		String[] segments = filePath.split("/");
		if (segments.length == 0)
			return "";
		return segments[segments.length - 1];
	}

	/**
	 * Reads the archive at destPath/filename and extracts it into destPath itself, creating that
	 * folder first.
	 */
	public static boolean unzip(String destPath, String filename) {
		int BUFFER = 2048;

		File destFolder = new File(destPath);
		File archive = new File(destPath+File.separator+filename);
		ZipFile zip=null;
		try {
			destFolder.mkdirs();
			zip = new ZipFile(archive);
			Enumeration zipFileEntries = zip.entries();

			while (zipFileEntries.hasMoreElements()){
				ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
				String currentEntry = entry.getName();
				File newFile = new File(destFolder, currentEntry);
				File destinationParent = newFile.getParentFile();
				// An entry resolving outside destPath, such as one with "../", stops extraction
				// with false; entries already written stay on disk.
				if (!newFile.getCanonicalPath().startsWith(destPath)) {
					// entry would be extracted outside destPath
					return false;
				}
				// create the parent directory structure if needed
				if (destinationParent != null && !destinationParent.exists()) {
					destinationParent.mkdirs();
				}

				// Directory entries write nothing; folders appear only as parents of file entries,
				// so empty folders in the archive are not recreated.
				if (!entry.isDirectory()) {
					byte data[] = new byte[BUFFER];
					try (BufferedInputStream is = new BufferedInputStream(zip.getInputStream(entry));
						 BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(newFile), BUFFER)) {
						int currentByte;

						// write the current file to disk
						while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, currentByte);
						}
						dest.flush();
					}
				}
			}
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every exit, including the early false return, so an opened archive is
			// closed.
			try {
				if (zip!=null) zip.close();
			} catch (IOException ign) {}
		}

	}

	/**
	 * Overwrites toFile rather than appending. Returns false on an IOException while opening or
	 * copying; a failure while closing is only printed and still yields true.
	 */
	public static boolean copyfile(Context context, Uri fromUri, String toFile){

		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try
		{
			InputStream ins=context.getContentResolver().openInputStream(fromUri);

			in = new BufferedInputStream(ins);
			out = new BufferedOutputStream(new FileOutputStream(toFile, false));

			byte[] buf = new byte[1024];
			int len = in.read(buf);
			while (len != -1)
			{
				out.write(buf, 0, len);
				len = in.read(buf);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		finally{
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		return true;
	}

	public static void updateDirsAndroid11(Context context) {
		// The source is the app's folder under the shared external storage root; the target is
		// getExternalFilesDir(null), and ponds and sounds go through the same zip, unzip and
		// delete order.
		String destPath=Environment.getExternalStorageDirectory().toString()+"/Android/data/com.galvolio.fishing/ponds/";
		File dir=new File(destPath);
		if (dir.exists() && dir.isDirectory()) {
			File destFile=new File(context.getExternalFilesDir(null).getAbsolutePath()+File.separator+"ponds.zip");
			boolean isCreated=Utils.zipFileAtPath(context,destPath,Uri.fromFile(destFile));
			if (isCreated) {
				boolean isUnzip=Utils.unzip(context.getExternalFilesDir(null).getAbsolutePath(),"ponds.zip");
				if (isUnzip) {
					SharedPreferences preferences = context.getSharedPreferences("pond_fons_pref", Context.MODE_PRIVATE);
					// One preference pair per pond in R.array.ponds: "pond_fon_path_i" holds a
					// background path and "pond_fon_set_i" a flag reset to 0 when that file is
					// gone; empty paths are skipped.
					String[] ponds=context.getResources().getStringArray(R.array.ponds);
					for(int i=0;i<ponds.length;i++) {
						String path=preferences.getString("pond_fon_path_" + i, "");
						if (!path.equals("")) {
							File fon=new File(path);
							SharedPreferences.Editor editor = preferences.edit();
							// Checks the old location, so this must run before deleteRecursive
							// removes the old folder; otherwise every background would look
							// missing and be reset.
							if (!fon.exists()) {
								editor.putInt("pond_fon_set_"+i,0);
								editor.putString("pond_fon_path_"+i,"");
							} else {
								String newPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator +"ponds"+ File.separator+i+File.separator + fon.getName();
								editor.putString("pond_fon_path_"+i,newPath);
							}
							editor.commit();
						}
					}

					// The archive and old folder are removed only after a successful unzip; if
					// zipping or unzipping fails both stay, and the next call tries the move
					// again.
					if (destFile.exists())
						destFile.delete();

					if (dir.isDirectory()) {
						deleteRecursive(dir);
					}
				}
			}
		}

		// Sounds get the same move without any preference updates.
		destPath=Environment.getExternalStorageDirectory().toString()+"/Android/data/com.galvolio.fishing/sounds/";
		dir=new File(destPath);
		if (dir.exists() && dir.isDirectory()) {
			File destFile=new File(context.getExternalFilesDir(null).getAbsolutePath()+File.separator+"sounds.zip");
			boolean isCreated=Utils.zipFileAtPath(context,destPath,Uri.fromFile(destFile));
			if (isCreated) {
				boolean isUnzip=Utils.unzip(context.getExternalFilesDir(null).getAbsolutePath(),"sounds.zip");
				if (isUnzip) {
					if (destFile.exists())
						destFile.delete();

					if (dir.isDirectory()) {
						deleteRecursive(dir);
					}
				}
			}
		}
	}

}
