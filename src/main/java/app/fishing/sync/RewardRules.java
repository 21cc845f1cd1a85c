/*
 * Synchronises game rewards with a server and applies local achievement and quest progress.
 * SyncTask builds text payloads from achievements, and in mode 2 from quests, then sends them as
 * HTTP headers off the main thread. It maps the server's reply code to a message, and on code 1000
 * pays out pending achievement experience. claimAchievement and applyQuestProgress update single
 * records as play happens. Every record write recomputes its stored MD5 through DatabaseHelper,
 * and records whose stored hash does not match are refused or restored.
 */
package app.fishing.sync;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import app.pond.FishSizeTable;

import com.galvolio.fishing.R;
import com.galvolio.fishing.core.FishingService;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.generators.QuestGenerator;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.galvolio.fishing.database.objects.base.Quest;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.ui.activities.MainActivity;
import com.galvolio.fishing.ui.activities.TextActivity;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public abstract class RewardRules {

	/**
	 * Runs one upload on a background thread and reports on the UI thread. The result string is
	 * either a raw code ("1000" or "1100") or a readable message; showResult branches on exactly
	 * those two codes.
	 */
	public static class SyncTask extends AsyncTask<Void, Void, String> {
		private DatabaseHelper db;
		private final Context context;
		private int mode;
		public interface SyncListener {
			void onResult(String result);
		}
		private SyncListener listener;
		public SyncTask(DatabaseHelper db, Context context, int mode) {
			this.db=db;
			this.context=context;
			this.mode=mode;
		}

		/**
		 * Joins achievements as "id:score:level|", for example "1:5:2|3:10:1|". It is
		 * all-or-nothing: one record whose recomputed hash differs from its stored md5 makes the
		 * whole payload empty. An empty payload then fails the length check in doInBackground, so
		 * nothing is uploaded.
		 */
		private String buildAchievementsPayload() {
			StringBuilder tagb = new StringBuilder();
			java.util.List<Achievement> achievs = db.getAchievementsDao().queryForAll();
			int good = achievs.size();
			Iterator<Achievement> achiev = achievs.iterator();
			while (achiev.hasNext()) {
				Achievement a = achiev.next();
				String hash = DatabaseHelper.AchievementMd5(
						context,
						a.getId(), a.getScore(), a.getLevel(), a.getNag(), a.getNagSize(),
						a.getDate());
				if (hash.equals(a.getMd5())) {
					tagb.append(a.getId()).append(":").append(a.getScore()).append(":").append(a.getLevel()).append("|");
				} else {
					good--;
				}
			}
			if (good < achievs.size()) {
				return "";
			}
			return tagb.toString();
		}

		/**
		 * Joins each quest's made flag in id order, such as "0|1|0|". It returns "" when there are
		 * no quests or the query throws.
		 */
		private String buildQuestsPayload() {
			String tag = "";

			StringBuilder tagb = new StringBuilder();
			try {
				java.util.List<Quest> quests = db.getQuestsDao().queryBuilder().orderBy("id", true).query();
				Iterator<Quest> quest = quests.iterator();
				while(quest.hasNext()) {
					Quest q = quest.next();
					tagb.append(q.getMade()).append("|");
				}
				if (quests.size() >= 1) {
					tag = tagb.toString();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return tag;
		}

		/**
		 * Pays out achievements whose nag flag is 1 and whose hash checks out, then clears the
		 * flag so each payout happens once. Titles are looked up at index id-1, so ids are assumed
		 * to start at 1 and match the array order.
		 */
		private String collectNagMessages() {
			String msg = "";
			java.util.List<Achievement> nagList= db.getAchievementsDao().queryForAll();
			Iterator<Achievement> loop = nagList.iterator();
			while(loop.hasNext()) {
				Achievement a= loop.next();
				if (a.getNag()==1) {
					String CheckMd5 = DatabaseHelper.AchievementMd5(
							context,
							a.getId(), a.getScore(), a.getLevel(), a.getNag(), a.getNagSize(),
							a.getDate());
					if (CheckMd5.equals(a.getMd5())) {
						System.out.println("Check MD5 is success"+CheckMd5+", "+a.getMd5());
						String[] titles=context.getResources().getStringArray(R.array.achievements);
						// Only ids above 1 give experience, nagSize * level (for example 50 * 2 =
						// 100). The user row is updated, then its md5 is recomputed from the new
						// values and saved in a second update.
						if (a.getId()>1) {
							UserData u=db.getUserDataDao().queryForId(1);
							u.setExperience(u.getExperience() + a.getNagSize() * a.getLevel());
							u.setCategoryByExp(u.getExperience());
							db.getUserDataDao().update(u);
							String md5 = DatabaseHelper.UserDataMd5(
									context,
									u.getBalance(), u.getExperience(), u.getCategory(), u.getDate());
							u.setMd5(md5);
							db.getUserDataDao().update(u);
						}
						// The nag flag is cleared before rehashing so the stored md5 matches the
						// record as written.
						a.setNag(0);
						String md5 = DatabaseHelper.AchievementMd5(
								context,
								a.getId(), a.getScore(), a.getLevel(), a.getNag(), a.getNagSize(),
								a.getDate());
						a.setMd5(md5);
						db.getAchievementsDao().update(a);
						String msgs="";
						if (a.getId()==1) {
							msgs = titles[a.getId()-1]+" - "+a.getLevel()+" "+context.getResources().getString(R.string.stat_exp);
						} else {
							msgs = titles[a.getId()-1]+" - "+a.getLevel()+" "+context.getResources().getString(R.string.stat_exp)+" ("+context.getResources().getString(R.string.stat_nag_achievs)+a.getNagSize()*a.getLevel()+")";
						}
						if (msg.equals("")) {
							msg = msgs;
						} else {
							msg = msg+", "+msgs;
						}
					} else {
						System.out.println("Check MD5 is failed"+CheckMd5+", "+a.getMd5());
					}
				}
			}
			return msg;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// A closed helper is replaced with a new one so the queries below have a writable
			// database.
			if (!db.isOpen()) {
				db=new DatabaseHelper(context);
				db.getWritableDatabase();
			}
			String tag = buildAchievementsPayload();
			String mark = (mode == 2) ? buildQuestsPayload() : "";

			// Connect
			SharedPreferences settings = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
			// Stays "1000" when the upload is skipped and AUTH_ON is false, so showResult treats
			// that case as a success.
			String result = "1000";
			// Non-short-circuit & evaluates all four checks, including the network probe. A
			// payload of two characters or fewer blocks the upload.
			boolean isOnline = db.isOpen() & tag.length()>2 & settings.getBoolean("AUTH_ON", false) & NetworkUtils.isNetworkAvailable(context);
			if (isOnline) {
				UserData u = db.getUserDataDao().queryForId(1);
				String usrPt1 = u.getLogin();
				String usrPt2b = u.getPassword();
				// The password goes through ByteCipher twice: the hex form of the first digest is
				// fed back with update before the second digest is taken.
				ByteCipher usrPt2e1 = new ByteCipher(usrPt2b.getBytes());
				usrPt2e1.update(ByteCipher.toHexString(usrPt2e1.digest()).getBytes());
				String usrPt2 = ByteCipher.toHexString(usrPt2e1.digest());
				String usrPt3 = FishingService.getAppSignature(this.context.getPackageManager(), context);
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId=null;
				// API 22 and below read the device id directly; API 23 to 28 read it only when
				// READ_PHONE_STATE is granted; API 29 and above leave it null.
				if (Build.VERSION.SDK_INT > 22) {
					if (Build.VERSION.SDK_INT < 29) {
						int permission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
						if (permission == PackageManager.PERMISSION_GRANTED) {
							deviceId = telephonyManager.getDeviceId();
						}
					}
				} else {
					deviceId = telephonyManager.getDeviceId();
				}
				if (deviceId == null) {
					deviceId = "no imei";
				}
				// fall back to the installation id when the device id has no digits
				if (!deviceId.matches(".*\\d+.*")) {
					// For example, a null id becomes "no imei", which has no digits, so the MD5 of
					// the installation id is used instead.
					deviceId = DatabaseHelper.md5(InstallationId.getInstallationId(this.context));
				}
				String h1=DatabaseHelper.md5(InstallationId.getInstallationId(this.context));
				String usrPt5b = Integer.toHexString(189);
				String usrPt5 = "anglerapp " + new String(Base64.encode(usrPt5b.getBytes(), 2));
				// The login, password digest, client tag, device id and signature are colon-joined
				// and Base64-encoded with flag 2 (NO_WRAP), which keeps the header value on one
				// line.
				usrPt3=new String(Base64.encode((usrPt1 + ":" + usrPt2 + ":" + usrPt5 + ":" + deviceId + ":" + usrPt3).getBytes(), 2));
				InputStream is = null;
				String message;
				String myURL = "https://" + context.getString(R.string.server_host) + ":" + context.getString(R.string.server_http_port) + "/fff/achievs.php";
				// Cleared so that a failed connection leaves an empty result, which falls to the
				// default case of the switch below.
				result = "";
				HttpURLConnection conn = null;
				try {
					URL url = new URL(myURL);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Connection", "close");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setRequestProperty("Accept", "text/plain");
					conn.setRequestProperty("X-Fish-Fopl", usrPt3);
					conn.setRequestProperty("X-Fish-Uuid", h1);
					conn.setRequestProperty("X-Fish-Fach", tag);
					conn.setRequestProperty("X-Fish-Fqst", mark);
					conn.setRequestProperty("X-Fish-Lng", Locale.getDefault().getLanguage());
					conn.connect();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = conn.getInputStream();
						InputStreamReader reader = new InputStreamReader(is, "UTF-8");
						StringBuilder res = new StringBuilder();
						int valc;
						while ((valc = reader.read()) != -1) {
							res.append((char) valc);
						}
						is.close();
						result = res.toString();
						// A reply containing "status" is split on commas: the first field becomes
						// the code and the third, with "message=" removed, becomes the message.
						if (result.contains("status")) {
							String[] parts = result.split(",");
							result = parts[0];
							message = parts[2].replace("message=", "");
						} else {
							message = "";
						}
					} else {
						message = context.getString(R.string.login_failed);
					}
				} catch (MalformedURLException e) {
					if (e.getMessage()!=null) {
						Log.e("fishing", e.getMessage());
					}
					message = context.getString(R.string.connection_failed);
				} catch (UnsupportedEncodingException e) {
					if (e.getMessage()!=null) {
						Log.e("fishing", e.getMessage());
					}
					message = context.getString(R.string.connection_failed);
				} catch (IOException e) {
					if (e.getMessage()!=null) {
						Log.e("fishing", e.getMessage());
					}
					message = context.getString(R.string.connection_failed);
				} finally {
					if (conn != null)
						conn.disconnect();
				}
				// Codes 1000 and 1100 are returned unchanged. Every other result is replaced by a
				// message string, so callers tell success apart by the exact code.
				switch (result) {
					case "1000":
					case "1100":
						return result;
					case "2000":
						message = context.getString(R.string.login_denied);
						break;
					case "3000":
						message = context.getString(R.string.data_not_recv);
						break;
					case "4000":
						message = context.getString(R.string.login_never_user);
						break;
					case "5000":
						message = context.getString(R.string.login_diff_auth);
						break;
					case "6000":
						// For this code the server's message field holds an integer, which is
						// converted to readable time text by TextActivity.timeConversion.
						int tms = Integer.parseInt(message);
						message = context.getString(R.string.anti_ddos)+TextActivity.timeConversion(context, tms);
						break;
					case "7000":
						break;
					case "9000":
						message = context.getString(R.string.no_login);
						break;
					case "error":
						message = context.getResources().getString(R.string.connection_failed);
						break;
					default:
						if (message.equals("")) {
							message = context.getString(R.string.login_failed);
						}
						break;
				}
				result = message;
			} else {
				if (settings.getBoolean("AUTH_ON", false)) {
					result = context.getString(R.string.no_login);
				}
			}
			return result;
		}

		/**
		 * Notifies the listener first, then shows a toast. Any result other than the two success
		 * codes also clears ACHIEVS_ONLINE, which turns claimAchievement's return value into 0.
		 */
		protected void showResult(String result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.onResult(result);
			}
			if (!result.equals("1000") && !result.equals("1100")) {
				SharedPreferences settings = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
				boolean online=settings.getBoolean("ACHIEVS_ONLINE", false);
				if (online) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ACHIEVS_ONLINE",false);
					editor.commit();
				}
				String text = (mode == 2) ? context.getResources().getString(R.string.quests_synced_error)+": "+result : context.getResources().getString(R.string.achievs_synced_error)+": "+result;
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			} else {
				// Code 1100 shows nothing here. Code 1000 checks the user's money and pays pending
				// achievements, and the toast shows either the payout list or the no_money text.
				if (result.equals("1000")) {
					String msg = "";
					if (db.isOpen()) {
						UserData u=db.getUserDataDao().queryForId(1);
						MainActivity.checkMoneyLegal(context, u);
						msg = collectNagMessages();
					}
					if (msg.equals("")) {
						Toast.makeText
								(context,
										context.getResources().getString(R.string.achievs_synced_error)+": "+context.getString(R.string.no_money), Toast.LENGTH_SHORT
								).show();
					} else {
						Toast.makeText
								(context,
										context.getResources().getString(R.string.achievs_synced_error)+": "+
												msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		public void setListener(SyncListener l) {
			this.listener = l;
		}
	}

	/**
	 * Both ends are inclusive: randomInRange(2, 10) calls nextInt(9) + 2 and gives 2 to 10.
	 */
	public static int randomInRange(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * Returns -1 for a missing record or a failed hash check. Otherwise it returns the nag flag, 1
	 * when a level rise is waiting to be paid out, but only while ACHIEVS_ONLINE is true; when it
	 * is false it returns 0.
	 */
	public static int claimAchievement(Context context, DatabaseHelper db, int acId, int fishUpdate) {
		int got;
		Achievement a = db.getAchievementsDao().queryForId(acId);
		if (a==null) {
			return -1;
		}
		String CheckMd5 = DatabaseHelper.AchievementMd5(
				context,
				a.getId(), a.getScore(), a.getLevel(), a.getNag(), a.getNagSize(),
				a.getDate());
		if (CheckMd5.equals(a.getMd5())) {
			long tms = System.currentTimeMillis();
			int nag = a.getNag();
			System.out.println("Check MD5 is success"+CheckMd5+", "+a.getMd5());
			FishSizeTable fishSizeTable = new FishSizeTable();
			int[][] levelThresholds = fishSizeTable.getLevelThresholds();
			int oldLevel = a.getLevel();
			int newLevel = oldLevel;
			// The new score is held as score * mult and divided back by mult before use, so mult
			// never changes the stored score. For example, score 4 and mult 5 give newVal 25, and
			// 25 / 5 gives 5.
			int mult = RewardRules.randomInRange(2, 10);
			long newVal = a.getScore();
			// Achievement 1 counts consecutive days from its stored date, measured here in
			// seconds.
			if (acId == 1) {
				long acDate = a.getDate();
				long timeDiffNow = tms - acDate;
				timeDiffNow /= 1000;
				// Between one and two days later the score grows by one. Within a day, or exactly
				// on a boundary, the score is left as it is.
				if (
					timeDiffNow > (60 * 60 * 24)
					&
					timeDiffNow < (60 * 60 * 24 * 2)
				) {
					newVal = (a.getScore() + 1) * mult;
				} else if (timeDiffNow > (60 * 60 * 24 * 2)) {
					// Each whole day away takes a point off. For example, score 5 after 3 days
					// gives 5 - 3 + 1 = 3.
					long timeToSet = a.getScore() - (timeDiffNow / (60 * 60 * 24)) + 1;
					if (timeToSet <= a.getScore() & timeToSet > 0) {
						newVal = mult * timeToSet;
					} else {
						// When the result would be zero or less, the date is reset and the record
						// is saved with a hash computed for score 0. The branch below then stores
						// score 0 if it differs.
						a.setDate(tms);
						String md5 = DatabaseHelper.AchievementMd5(
								context,
								a.getId(), 0, a.getLevel(), a.getNag(), a.getNagSize(),
								a.getDate());
						a.setMd5(md5);
						db.getAchievementsDao().update(a);
						newVal = 0;
					}
				} else {
					newVal = mult * a.getScore();
				}
			}
			if (acId > 1 & acId < 9) {
				newVal = (a.getScore() + 1) * mult;
			}
			// These ids keep a best value: a fishUpdate larger than the stored score replaces it.
			if (acId == 9 || acId == 10 || acId == 14) {
				if (fishUpdate > newVal) {
					newVal = mult * fishUpdate;
				} else {
					newVal = mult * a.getScore();
				}
			}
			if (acId == 11 || acId == 12 || acId == 13) {
				newVal = (a.getScore() + 1) * mult;
			}
			// Levels are recomputed only when the score changes. Row acId-1 of the threshold table
			// gives three bounds: below t0 is level 0, [t0,t1) is 1, [t1,t2) is 2, and t2 or more
			// is 3.
			if (newVal/mult != a.getScore()) {
				if (
						newVal/mult >= levelThresholds[acId - 1][0] && newVal/mult < levelThresholds[acId - 1][1]
				) {
					newLevel = 1;
				}
				if (
						newVal/mult >= levelThresholds[acId - 1][1] && newVal/mult < levelThresholds[acId - 1][2]
				) {
					newLevel = 2;
				}
				if (newVal/mult >= levelThresholds[acId - 1][2]) {
					newLevel = 3;
				}
				if (newVal/mult < levelThresholds[acId - 1][0]) {
					newLevel = 0;
				}
				// Only a rise in level sets nag, and only if no payout is already pending.
				if (newLevel > oldLevel && a.getNag()==0) {
					nag=1;
				}
				a.setScore((int)(newVal/mult));
				a.setLevel(newLevel);
				a.setNag(nag);
				a.setDate(tms);
				String md5 = DatabaseHelper.AchievementMd5(
						context,
						a.getId(), a.getScore(), a.getLevel(), a.getNag(), a.getNagSize(),
						a.getDate());
				a.setMd5(md5);
				db.getAchievementsDao().update(a);
			}
			got = nag;
		} else {
			got=-1;
			System.out.println("Check MD5 is failed"+CheckMd5+", "+a.getMd5());
			return got;
		}
		SharedPreferences settings = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
		boolean online=settings.getBoolean("ACHIEVS_ONLINE", false);
		if (!online) {
			return 0;
		}
		return got;
	}

	/**
	 * Applies one catch to the current quest. It returns 0 when there is no quest or nothing
	 * matched, 1 when the quest is completed, 2 when progress is recorded, 3 when the quest is
	 * already done or the weight rule fails, and -1 when the hash fails.
	 */
	public static int applyQuestProgress(Context context, DatabaseHelper db, int fishId, int baitId, int fishWeight) {
		int got = 0;
		try {
			UserData u = db.getUserDataDao().queryForId(1);
			Quest q;
			int made = 1;
			int category = u.getCategory();
			// Picks the lowest-id quest with made at most 1 and cat at most the user's category. A
			// quest with made 1 leads to result 3.
			Where<Quest, Integer> where = db.getQuestsDao().queryBuilder().orderBy("id", true).where();
			where.le("made", made).and().le("cat", category);
			PreparedQuery<Quest> prepareQ = where.prepare();
			q = db.getQuestsDao().queryForFirst(prepareQ);
			if (q == null) {
				return 0;
			}
			String CheckMd5 = DatabaseHelper.QuestMd5(
				context, q.getId(), q.getType(),
				q.getFish(), q.getBait(), q.getNum(),
				q.getWeight(), q.getCat(), q.getNag(),
				q.getRes(), q.getMade(), q.getDate());
			if (CheckMd5.equals(q.getMd5())) {
				if (q.getMade() == 0) {
					int type = q.getType();
					// Fish, bait, weight, num and res are parallel comma lists indexed by fish
					// position; "0" in the fish or bait list matches any id.
					String[] fishes = q.getFish().split(",");
					String[] baits = q.getBait().split(",");
					String[] weight = q.getWeight().split(",");
					int fishIndex = 0;
					for (String fish : fishes) {
						if (fishId == Integer.valueOf(fish.trim())
								|| fish.trim().equals("0")) {
							got = 0;
							for (String bait : baits) {
								if (baitId == Integer.valueOf(bait.trim())
										|| bait.trim().equals("0")) {
									// Type 3 fails when the fish is lighter than the listed
									// weight, type 4 when it is heavier, and type 7 when it lies
									// outside the "low-high" range.
									if (type == 3 || type == 4 || type == 7) {
										if (weight.length > fishIndex) {
											if (type == 3) {
												if (Integer.valueOf(weight[fishIndex].trim()) > fishWeight) {
													got = 3;
												}
											}
											if (type == 4) {
												if (Integer.valueOf(weight[fishIndex].trim()) < fishWeight) {
													got = 3;
												}
											}
											if (type == 7) {
												String[] wt = weight[fishIndex].split("-");
												if (Integer.valueOf(wt[0].trim()) <= fishWeight && Integer.valueOf(wt[1].trim()) >= fishWeight) {
													got = 0;
												} else {
													got = 3;
												}
											}
											if (weight.length < fishIndex) {
												got = -1;
											}
										}
									}
									if (got == 0) {
										String[] tags;
										// The literal text "null" in res means no progress yet, so
										// every position starts at "0".
										if (!q.getRes().equals("null")) {
											tags = q.getRes().split(",");
										} else {
											tags = new String[fishes.length];
											for (int i = 0; i < fishes.length; i++) {
												tags[i] = "0";
											}
										}
										String tag2 = "";
										if (!q.getRes().equals("null")) {
											// Type 2 adds the fish weight to the position's total;
											// every other type adds one catch.
											if (type == 2) {
												tags[fishIndex] = String.valueOf(Integer.valueOf(tags[fishIndex].trim()) + fishWeight);
											} else {
												tags[fishIndex] = String.valueOf(Integer.valueOf(tags[fishIndex].trim()) + 1);
											}
										} else {
											if (type == 2) {
												tags[fishIndex] = String.valueOf(fishWeight);
											} else {
												tags[fishIndex] = "1";
											}
										}
										int completed = 0;
										// The quest is complete only when every position reaches
										// its target, taken from weight for type 2 and from num
										// otherwise. For example, num "3,2" with res "3,2"
										// completes, while res "3,1" does not.
										if (type == 2) {
											int repeat = 0;
											for (String anotherTag : tags) {
												int now = Integer.valueOf(anotherTag.trim());
												int set = Integer.valueOf(weight[repeat].trim());
												if (now >= set) {
													repeat++;
												}
											}
											if (repeat != tags.length) {
												completed = 0;
											} else {
												completed = 1;
											}
										} else {
											String[] num = q.getNum().split(",");
											int repeat = 0;
											for (String anotherTag : tags) {
												int now = Integer.valueOf(anotherTag.trim());
												int set = Integer.valueOf(num[repeat].trim());
												if (now >= set) {
													repeat++;
												}
											}
											if (repeat != tags.length) {
												completed = 0;
											} else {
												completed = 1;
											}
										}
										for (String anotherTag : tags) {
											tag2 = tag2 + "," + anotherTag;
										}
										// Each entry was prefixed with a comma, so removing the
										// first comma gives "3,2".
										String res = tag2.replaceFirst(",", "");
										long tms = System.currentTimeMillis();
										q.setRes(res);
										q.setMade(completed);
										q.setDate(tms);
										String md5 = DatabaseHelper.QuestMd5(
												context, q.getId(), q.getType(),
												q.getFish(), q.getBait(), q.getNum(),
												q.getWeight(), q.getCat(), q.getNag(),
												q.getRes(), q.getMade(), q.getDate());
										q.setMd5(md5);
										db.getQuestsDao().update(q);
										if (completed == 1) {
											got = 1;
										}
										if (completed == 0) {
											got = 2;
										}
									}
								}
							}
						}
						fishIndex++;
					}
				} else {
					got = 3;
				}
			} else {
				got = -1;
				// A record whose hash fails is rebuilt by QuestGenerator.restore from index id-1
				// and written back before returning -1.
				QuestGenerator forge = new QuestGenerator(context);
				q = forge.restore(db, q.getId() - 1, 2);
				db.getQuestsDao().update(q);
				return -1;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return got;
	}
}
