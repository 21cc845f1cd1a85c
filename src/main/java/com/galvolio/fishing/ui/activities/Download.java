/*
 * Lists the pond sound sets offered by the server and installs the one the user picks. onCreate
 * asks for storage permission on older Android, prepares an interstitial and then runs
 * BaseListLoader, which fetches rows in the background, fills bases and hands over to showBases.
 * Picking a row runs PondDownloader, which saves a zip under the app's external files "ponds"
 * folder, unpacks it with unzip and stores the chosen id under the "stbase" preference. Both tasks
 * share errorStatus, progressDialog and selectedBase with the activity. A finished download passes
 * through finishAfterAd, which shows an ad at most once per 600 seconds before closing.
 */
package com.galvolio.fishing.ui.activities;

import hooks.AdHook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolio.fishing.R;
import com.galvolio.fishing.core.FishingService;
import com.galvolio.fishing.util.LocaleContextWrapper;
import com.galvolio.fishing.util.PermissionHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequest;
import app.ads.model.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Download extends ListActivity {

	/**
	 * Filled by BaseListLoader with one map per server line, keyed base, basename, type, lang,
	 * addtime, size and path; showBases and the item click read it by list position.
	 */
	ArrayList<HashMap<String, String>> bases;
	private SimpleAdapter adapter;
	private ListView listView;
	private SharedPreferences preferences;
	private String language;
	String message;
	/**
	 * BaseListLoader sets this to "Error" on any failure or error reply and to null after a parsed
	 * list; its onPostExecute chooses the error dialog or the list from it.
	 */
	String errorStatus;
	/**
	 * Id of the row last picked; PondDownloader stores it as "stbase" only after a successful
	 * unpack.
	 */
	private String selectedBase;
	/**
	 * The "stbase" value read at creation; picking a row with this same id only shows a toast.
	 */
	private String currentBase;
	/**
	 * Local zip name, e.g. "sounds_en" for English, so each download writes the same file in the
	 * ponds folder whatever the remote name is.
	 */
	String soundsName;
	/**
	 * The one dialog tracked by createProgressDialog; dismissProgressDialog and onProgressUpdate
	 * act on whichever was created last.
	 */
	private ProgressDialog progressDialog;

	private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
	/**
	 * Set to 1 either in onCreate or when the AdMob load fails, and read again by finishAfterAd
	 * after a download.
	 */
	private int adType = 0;// 0=admob 1=ya
	private com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd;
	private com.yandex.mobile.ads.common.AdRequest adRequest;
	/**
	 * Every callback is empty, so Yandex load, show and dismiss events change no state in this
	 * activity.
	 */
	private com.yandex.mobile.ads.interstitial.InterstitialAdEventListener adListener = new com.yandex.mobile.ads.interstitial.InterstitialAdEventListener() {
		@Override
		public void onReturnedToApplication() {

		}

		@Override
		public void onLeftApplication() {

		}

		@Override
		public void onImpression(ImpressionData impressionData) {

		}

		@Override
		public void onAdShown() {

		}

		@Override
		public void onAdLoaded() {

		}

		@Override
		public void onAdFailedToLoad(AdRequestError error) {

		}

		@Override
		public void onAdDismissed() {
		}

		@Override
		public void onAdClicked() {
		}
	};

	@Override
	protected void attachBaseContext(Context newBase) {
		// Resources are resolved through the context returned by LocaleContextWrapper.wrap.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.baselist);

		// The storage permission is requested only below Android 10; the answer arrives in
		// onRequestPermissionsResult with request code 21.
		if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) & Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			String[] permissionRequest = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			PermissionHelper.requestPermissions(this, permissionRequest, 21);
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.currentBase = this.preferences.getString("stbase", "");
		this.language = Locale.getDefault().getLanguage();
		this.soundsName = "sounds_" + language;
		// The Yandex interstitial is prepared only when the default locale reports no language;
		// otherwise adType stays 0 and showInterstitialAd starts an AdMob load.
		if (Locale.getDefault().getLanguage().equals("")){
			interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.ya_inter_forNoReg));
			adRequest = new AdRequest.Builder().build();
			interstitialAd.setInterstitialAdEventListener(adListener);
			adType = 1;
		}
		showInterstitialAd(adType);

		TextView textLabel = (TextView)findViewById(R.id.hello);
		textLabel.setText(getString(R.string.download));
		 
		((Button) findViewById(R.id.mainBase)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "stbase0" is the value written after a deletion, so in that state there
						// is nothing to remove.
						if (Download.this.currentBase.equals("stbase0")) {
							Download.this.message = getString(R.string.cur_set);
							Toast.makeText(getApplicationContext(),
									Download.this.message,
									Toast.LENGTH_LONG).show();
							return;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Download.this.listView.getContext());
						builder.setMessage(getString(R.string.delete_sounds))
								.setCancelable(false)
								.setPositiveButton(R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// The same ponds folder that PondDownloader writes
												// and unzip fills.
												String soundDir = Download.this
														.getExternalFilesDir(null)
														.getAbsolutePath() + File.separator + "ponds";
												File sound = new File(soundDir);
												// The preference reset and finish happen only when
												// the folder exists; if it is already gone, the
												// dialog just closes.
												if (sound.exists()) {
														Download.this.deleteRecursive(sound);
													SharedPreferences.Editor editor = Download.this.preferences
															.edit();
													editor.putString("stbase",
															"stbase0");
													editor.commit();
													Toast.makeText(getApplicationContext(),
														getString(R.string.deleted),
														Toast.LENGTH_LONG).show();
                                                    finish();
												}
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});
						AlertDialog alert = builder.create();
						alert.setTitle(R.string.download);
						alert.show();
					}
				});

		new ProgressDialog(this).setMessage(getString(R.string.making));

		// Starts the list fetch; its onPreExecute shows progress dialog 1 and its onPostExecute
		// dismisses it.
		new BaseListLoader(this).execute(new Void[0]);
	}

	/**
	 * Works depth first, since File.delete does not remove a directory that still has children.
	 */
	void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			for (File file : files) {
                deleteRecursive(file);
            }
		}
		fileOrDirectory.delete();
	}

	private void showBases() {
		// Each row of list_bases shows basename in title and addtime in num.
		this.adapter = new SimpleAdapter(getApplicationContext(), this.bases,
				R.layout.list_bases, new String[] { "basename", "addtime" },
				new int[] { R.id.title, R.id.num });
		setListAdapter(this.adapter);

		this.listView = getListView();
		this.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HashMap<String, String> selected = bases
								.get(position);
						Download.this.selectedBase = selected
								.get("base");
						final String basename = selected.get("basename");
						final String addtime = selected.get("addtime");
						// The download URL is the row's path followed by its id and ".zip", e.g.
						// path "P/" with id "b7" gives "P/b7.zip", so path must end with its own
						// separator.
						final String zipPath = selected.get("path")
								+ Download.this.selectedBase + ".zip";

						if (Download.this.selectedBase
								.equals(Download.this.currentBase)) {
							Download.this.message = getString(R.string.cur_set);
							Toast.makeText(getApplicationContext(),
									Download.this.message,
									Toast.LENGTH_LONG).show();
							return;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Download.this.listView.getContext());
						builder.setMessage(
								getString(R.string.download) + ": "
										+ basename + " (" + addtime + ")")
								.setCancelable(false)
								.setPositiveButton(R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// selectedBase was set above and is read again by
												// PondDownloader once the unpack succeeds.
												new PondDownloader(Download.this)
														.execute(zipPath);
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});
						AlertDialog alert = builder.create();
						alert.setTitle(R.string.download);
						alert.show();
					}
				});
	}

	/**
	 * Id 0 gives a horizontal bar from 0 to 100 for PondDownloader's percent updates, id 1 a plain
	 * message for the list fetch, and any other id returns null without touching progressDialog.
	 */
	protected Dialog createProgressDialog(int id) {
		switch(id) {
			case 0:
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setMessage(getString(R.string.downloading));
				this.progressDialog.setIndeterminate(false);
				this.progressDialog.setMax(100);
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				this.progressDialog.setCancelable(true);
				this.progressDialog.show();
				return this.progressDialog;
			case 1:
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setMessage(getString(R.string.making));
				this.progressDialog.show();
				return this.progressDialog;
			default:
				return null;
		}
	}

	/**
	 * The null and isShowing checks let onDestroy and both tasks call this in any order.
	 */
	protected void dismissProgressDialog() {
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * path must end with a separator because entry names and zipname are appended directly;
	 * returns true only after every entry is read and the zip deleted, and false on any
	 * IOException.
	 */
	private boolean unzip(String path, String zipname) {
		try (InputStream is = new FileInputStream(path + zipname);
			 ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
			byte[] buffer = new byte[1024];
			// baseDir is the folder holding the zip, i.e. path itself, and each entry's target is
			// checked against it.
			File baseDir = new File(path + zipname).getAbsoluteFile().getParentFile();
			
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String unzipped = entry.getName();

				// Entries whose canonical target falls outside baseDir, such as names with "../"
				// steps, are skipped and not written.
				if (!isInsideDir(baseDir, new File(path + unzipped))) {
					zis.closeEntry();
					continue;
				}

				// Directory entries are created with parents; a file entry whose folder does not
				// exist yet makes FileOutputStream throw, and unzip then returns false.
				if (entry.isDirectory()) {
					new File(path + unzipped).mkdirs();
					continue;
				}

				try (FileOutputStream fout = new FileOutputStream(path + unzipped)) {
					int i;
					while ((i = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, i);
					}
				}
				zis.closeEntry();
			}

			zis.close();
            // The zip is removed only after a full pass, so after a failed unpack it stays in
            // place.
            new File(path + zipname).delete();

			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before the prefix check.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		if (baseDir == null) {
			return false;
		}
		String base = baseDir.getCanonicalPath();
		String dest = target.getCanonicalPath();
		// The added separator stops a sibling such as "/x/ponds2" from matching the base
		// "/x/ponds" by plain prefix.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return dest.equals(base) || dest.startsWith(prefix);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// A network that is still connecting counts as available; the result only chooses which
		// error message the list loader shows.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * For adType 1 the stored Yandex ad and request are read and AdHook.invoke is called; any
	 * other value starts an AdMob load.
	 */
	private void showInterstitialAd(int adType) {
		if (adType == 1) {
			InterstitialAd ad = this.interstitialAd;
			AdRequest request = this.adRequest;
			AdHook.invoke();
		} else
            loadAdmobAd();
	}
	/**
	 * An interstitial is shown only when one is ready and at least 600 seconds have passed since
	 * the stored "inter_ads_time", and finish is called in every branch.
	 */
	public void finishAfterAd(int adType) {
		long lastAdTimeMilli = this.preferences.getLong("inter_ads_time", 0);
		long nowTimeMilli = System.currentTimeMillis();
		long countTime = nowTimeMilli-lastAdTimeMilli;
		// Milliseconds become seconds. With the default 0 the gap is huge, so the first ad is
		// never held back by time, while an ad 300 s ago gives 300 < 600 and the activity just
		// finishes.
		countTime =countTime/1000;
		if ((adType == 1) ? interstitialAd.isLoaded() & countTime >= 600: admobInterstitial != null & countTime>=600) {
				if (adType == 1) {
					InterstitialAd ad = this.interstitialAd;
					AdHook.invoke();
					// Saving interstitial_ad time to minimize ads show
					SharedPreferences.Editor editorIADS = this.preferences.edit();
					// commit writes the time synchronously, before the activity finishes.
					editorIADS.putLong("inter_ads_time", nowTimeMilli);
					editorIADS.commit();
					finish();
				} else {
					admobInterstitial.show(this);
					SharedPreferences.Editor editorIADS = this.preferences.edit();
					editorIADS.putLong("inter_ads_time", nowTimeMilli);
					editorIADS.commit();
					finish();
				}
		} else {
			finish();
		}
	}
	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult (int code, String [] permissions, int [] result) {
		// A granted first result under any code other than 0 returns quietly; code 0, an empty
		// result or a denial fall through to the explanation dialog.
		if (code != 0) {
			super.onRequestPermissionsResult(code, permissions, result);
			if (result.length != 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		// The permission's system label replaces the "$Permission$" placeholder in the message.
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setCancelable(false)
				.setMessage(getString(R.string.no_need_permission_F).replace("$Permission$", PermissionHelper.getPermissionLabel(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageManager())))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Download.this.finish();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// When the system will no longer show its own prompt, the app settings are opened
				// and the activity closes; otherwise the permission is requested again if still
				// missing.
				if (!PermissionHelper.shouldShowRationale(Download.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					PermissionHelper.openAppSettings(Download.this);
					Download.this.finish();
				}
				else if (!PermissionHelper.hasPermission(Download.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					String[] permissionRequest = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
					PermissionHelper.requestPermissions(Download.this, permissionRequest, 21);
				}
			}
		}).show();
	}

	public void loadAdmobAd() {
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		// Loading is asynchronous; admobInterstitial stays null until onAdLoaded, so until then
		// finishAfterAd finishes without an ad.
		com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.admob_app_id_inter), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
						admobInterstitial = interstitialAd;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Cleared once the ad is dismissed so the same ad object is not
								// shown twice.
								admobInterstitial = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								admobInterstitial = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// A failed AdMob load switches to the Yandex interstitial and sets adType
						// to 1, which finishAfterAd reads later.
						admobInterstitial = null;
						interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(Download.this);
						interstitialAd.setAdUnitId(getString(R.string.ya_inter_forNoReg));
						Download.this.adRequest = new AdRequest.Builder().build();
						interstitialAd.setInterstitialAdEventListener(adListener);
						adType = 1;
						showInterstitialAd(adType);
					}
				});
	}

	public class BaseListLoader extends AsyncTask<Void, Void, Void> {
		/**
		 * Only onPostExecute consults this reference, to skip UI work once the activity is gone or
		 * finishing.
		 */
		private final WeakReference<Download> activityRef;
		private String response;

		protected BaseListLoader(Download activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			Download.this.createProgressDialog(1);
		}

		@Override
		protected Void doInBackground(Void... params) {
			InputStream is;
			HttpURLConnection connection = null;
			try {
				String urlString = "https://" + getString(R.string.server_host) + ":" + getString(R.string.server_http_port) + "/fff/bases.php";
				URL apiEndPoint = new URL(urlString);

				int appVerCode = 0;
				// The app signature, device language and version code go out as request headers on
				// the single GET.
				String appSign = FishingService.getAppSignature(getPackageManager(), getApplicationContext());

				try {
					appVerCode = Download.this.getPackageManager().getPackageInfo(getPackageName(), 0 ).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				connection = (HttpURLConnection)apiEndPoint.openConnection();
				connection.setRequestProperty("X-Fish-SetLng", Locale.getDefault().getLanguage());
				connection.setRequestProperty("X-Fish-AppSign", appSign);
				connection.setRequestProperty("X-Fish-VerCode", String.valueOf(appVerCode));
				connection.connect();
				int responseCode = connection.getResponseCode();
				// Any status other than 200 becomes the no_source message and stops the task
				// before parsing.
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					StringBuilder s = new StringBuilder();
					int data;
					// The body is read one character at a time through a UTF-8 reader.
					while ((data = isr.read()) != -1) {
						s.append((char) data);
					}
					is.close();
					this.response = s.toString();
				}
				else
				{
					Download.this.errorStatus = "Error";
					this.response = Download.this.getString(R.string.no_source);
				}
			} catch (MalformedURLException e) {
				// Each caught failure is reported as error_occurred, and errorStatus "Error" makes
				// the task return before parsing.
				Log.e("fishing", e.getMessage());
				this.response = Download.this.getString(R.string.error_occurred);
				Download.this.errorStatus = "Error";
			} catch (UnsupportedEncodingException e) {
				Log.e("fishing", e.getMessage());
				this.response = Download.this.getString(R.string.error_occurred);
				Download.this.errorStatus = "Error";
			} catch (IOException e) {
				Log.e("fishing", e.getMessage());
				this.response = Download.this.getString(R.string.error_occurred);
				Download.this.errorStatus = "Error";
			} finally {
				if (connection != null)
					connection.disconnect();
			}

			// From here the error reply in response is shown by onPostExecute in a dialog that
			// closes the activity.
			if ("Error".equals(Download.this.errorStatus)) {
				return null;
			}

			// The bare replies "4500" and "4000" become the no_update and error_chiter messages;
			// any other body is parsed as rows.
			switch (this.response) {
				case "4500":
					this.response = Download.this.getString(R.string.no_update);
					Download.this.errorStatus = "Error";
					break;
				case "4000":
					this.response = Download.this.getString(R.string.error_chiter);
					Download.this.errorStatus = "Error";
					break;
				default:
					Download.this.bases = new ArrayList<>();

					// Rows are split on newlines and fields on commas; each row is expected to
					// carry seven fields in the order stored below.
					String[] rows = this.response.split("\n");
					Download.this.errorStatus = null;
					for (int i = 0; i < rows.length; i++) {
						String[] fields = rows[i].split(",");
						HashMap<String, String> map = new HashMap<>();
						map.put("base", fields[0]);
						map.put("basename", fields[1]);
						map.put("type", fields[2]);
						map.put("lang", fields[3]);
						map.put("addtime", fields[4]);
						map.put("size", fields[5]);
						map.put("path", fields[6]);
						Download.this.bases.add(map);
					}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if ((this.activityRef.get() != null) && (!this.activityRef.get().isFinishing())) {
				if ("Error".equals(Download.this.errorStatus)) {
					// Without a network the generic internet message replaces the server's reply.
					String message = (Download.this.isNetworkAvailable())
							? this.response
							: Download.this.getString(R.string.internet_msg);
					Download.this.listView = getListView();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Download.this.listView.getContext());
					builder.setMessage(message)
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Download.this.finish();
										}
									});
					AlertDialog alert = builder.create();
					alert.setTitle(R.string.download);
					alert.show();
				} else {
					Download.this.showBases();
				}

				// Dismissed in both branches, but only while the activity is still alive.
				Download.this.dismissProgressDialog();
			}
		}
	}

	/**
	 * result stays null on success and becomes "" on any exception; onPostExecute reads the field
	 * rather than its argument.
	 */
	class PondDownloader extends AsyncTask<String, String, String> {
		String result = null;

		private final WeakReference<Download> activityRef;

		public PondDownloader(Download activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dialog 0 is the horizontal bar that onProgressUpdate moves.
			Download.this.createProgressDialog(0);
		}

		@SuppressLint("SdCardPath")
		@Override
		protected String doInBackground(String... sUrl) {
			try {
				URL url = new URL(sUrl[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// May be -1 when the server sends no length, which the progress guard below allows
				// for.
				int lengthOfFile = connection.getContentLength();

				String soundDir = Download.this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ponds";
				File sound = new File(soundDir);
				if (!sound.exists())
					sound.mkdir();

				// The bytes come from a second stream opened on the same URL, not from the
				// connection used above for the length.
				try (InputStream input = new BufferedInputStream(url.openStream(), 8_192);
					 OutputStream output = new FileOutputStream(soundDir + File.separator + Download.this.soundsName + ".zip")) {
					byte[] data = new byte[1_024];

					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						// Progress is total*100/length in long arithmetic, e.g. 256000 of 1024000
						// bytes publishes "25".
						total += count;
						// without a length from the server the progress stays where it is
						if (lengthOfFile > 0)
							publishProgress("" + (int) ((total * 100L) / lengthOfFile));
						output.write(data, 0, count);
					}

					output.flush();
				}
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				this.result = "";
			}
			return this.result;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The percent travels as a string and is parsed back on the main thread.
			Download.this.progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			if ("".equals(this.result)){
				Download.this.message = getString(R.string.no_source);
				Toast.makeText(getApplicationContext(), Download.this.message, Toast.LENGTH_LONG).show();

				Download.this.dismissProgressDialog();
				return;
			}

			String soundDir = Download.this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ponds";
			// soundDir gets a trailing separator because unzip appends names to it directly.
			boolean unzipped = Download.this.unzip(soundDir + File.separator, Download.this.soundsName + ".zip");

			Download.this.dismissProgressDialog();
			// a set that did not unpack is neither made current nor reported downloaded
			if (!unzipped) {
				Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
				return;
			}

			SharedPreferences.Editor editor = Download.this.preferences.edit();
			// The picked set becomes current and "pos" is reset to 0.
			editor.putString("stbase", Download.this.selectedBase);
			editor.putInt("", 0);
			editor.putInt("pos", 0);
			editor.commit();

			// The success dialog appears only while the activity is alive; its OK runs
			// finishAfterAd with the current adType.
			if ((activityRef.get() != null) && (!activityRef.get().isFinishing())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Download.this.listView.getContext());
				builder.setMessage(getString(R.string.downloaded))
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Download.this.finishAfterAd(adType);
									}
								});
				AlertDialog alert = builder.create();
				alert.setTitle(R.string.download);
				alert.show();
			}
		}
	}
}
