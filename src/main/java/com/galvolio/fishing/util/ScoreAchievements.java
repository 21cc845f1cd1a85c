/*
 * Keeps achievement and quest progress in the local database, with each row guarded by a hash
 * stored beside it, and uploads the results to a server. checkAchiv recomputes an achievement's
 * hash with DatabaseHelper.AchievementMd5 and refuses rows whose stored md5 differs. Otherwise it
 * updates score, level and the pending-reward flag (nag) and re-hashes the row before saving.
 * checkQuest matches one catch (fish, bait, weight) against the first open quest, adds to its
 * comma-separated res progress and marks the quest made when every target is reached.
 * SendAchievements packs hash-valid achievements, and optionally quest states, into request
 * headers on a background thread, maps the server's reply code to a message and on "1000" grants
 * experience for flagged achievements. The "ACHIEVS_ONLINE" preference decides whether checkAchiv
 * reports pending rewards, and a failed send switches it off.
 */
package com.galvolio.fishing.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import app.fishing.sync.ByteCipher;
import app.fishing.sync.InstallationId;
import app.fishing.sync.NetworkUtils;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static checks run once per game event; the nested task does the upload and later pays out
 * rewards that the checks flagged through nag.
 */
public class ScoreAchievements {


    // Основной метод класса
    public static int checkAchiv(Context context, DatabaseHelper helper, int id, int sc) {
        // Returns -1 when the row is missing or its hash doesn't match. Otherwise it returns nag
        // (1 while a reward is pending) if "ACHIEVS_ONLINE" is set, else 0. Id 1 is a daily
        // streak. Ids 2–8 and 11–13 count up by one per call. Ids 9, 10 and 14 keep the higher of
        // sc and the stored score. Any other id leaves the score unchanged.
        Achievement ach_now = helper.getAchievementsDao().queryForId(id);
        int score_nag;
        if (ach_now != null) {
            if (DatabaseHelper.AchievementMd5(context, id, ach_now.getScore(), ach_now.getLevel(), ach_now.getNag(), ach_now.getNagSize(), ach_now.getDate()).equals(ach_now.getMd5())) {
                System.out.println("Check MD5 is success" + DatabaseHelper.AchievementMd5(context, id, ach_now.getScore(), ach_now.getLevel(), ach_now.getNag(), ach_now.getNagSize(), ach_now.getDate()) + ", " + ach_now.getMd5());
                long nowtime = System.currentTimeMillis();

                int number = rnd(2, 10);
                long score = ach_now.getScore();
                int score_level = ach_now.getLevel();
                score_nag = ach_now.getNag();


                // Row id-1 holds the thresholds for levels 1, 2 and 3 in ascending order, so id
                // must index a row of this table.
                @SuppressWarnings("HardCodedStringLiteral") int[][] achLevel = new FishSizeTable().getLevelThresholds();

                // Алгоритмы получания достижений
                if (id == 1) {
                    // Elapsed seconds since the last update decide the streak. Strictly between
                    // one and two days adds one. Less than a day, or exactly 86400 or 172800
                    // seconds, leaves it as it is. More than two days is handled below.
                    long diff = nowtime - ach_now.getDate();
                    long time = diff / 1000;
                    if (time > 86400 & time < 172800) {
                        score = (ach_now.getScore() + 1L) * number;
                    } else if (time > 172800) {
                        // Whole days missed. If they exceed the streak, the row is saved at once
                        // with score 0, a new date and a matching hash. Otherwise the streak
                        // shrinks: stored 5 with 3 days (259200 s) gives 5-3+1=3.
                        time = time / 86400;
                        if (time > ach_now.getScore()) {
                            ach_now.setDate(nowtime);
                            ach_now.setMd5(DatabaseHelper.AchievementMd5(context, id, 0, score_level, score_nag, ach_now.getNagSize(), nowtime));
                            helper.getAchievementsDao().update(ach_now);
                            score = 0;
                        } else {
                            score = (ach_now.getScore() - time + 1) * number;
                        }
                    } else {
                        score = (long) ach_now.getScore() * number;
                    }
                }
                if (id < 9 & id > 1) {
                    score = (ach_now.getScore() + 1L) * number;
                }
                if (id == 9 | id == 10 | id == 14) {
                    if (sc > score) {
                        score = (long) sc * number;
                    } else {
                        score = (long) ach_now.getScore() * number;
                    }
                }
                if (id == 11 | id == 12 | id == 13) {
                    score = (ach_now.getScore() + 1L) * number;
                }

                // Счёт умножался на случайный множитель, возвращаем исходный масштаб
                score = score / number;
                // Writes only when the score changed, so an unchanged row keeps its old date and
                // hash.
                if (score != ach_now.getScore()) {
                    // Maps the score to a level: with thresholds {10, 50, 100}, score 60 gives
                    // level 2, score 5 gives level 0, and 100 or more gives 3.
                    if (score >= achLevel[id - 1][0]) {
                        if (score >= achLevel[id - 1][0] & score < achLevel[id - 1][1]) {
                            score_level = 1;
                        }
                        if (score >= achLevel[id - 1][1] & score < achLevel[id - 1][2]) {
                            score_level = 2;
                        }
                        if (score >= achLevel[id - 1][2]) {
                            score_level = 3;
                        }
                    } else {
                        score_level = 0;
                    }
                    // nag is raised only on a level gain while no reward is pending; a drop in
                    // level leaves nag as it was. rewardAchievements clears it after a successful
                    // send.
                    if (ach_now.getLevel() < score_level & ach_now.getNag() == 0) {
                        score_nag = 1;
                    }
                    ach_now.setScore((int) score);
                    ach_now.setLevel(score_level);
                    ach_now.setNag(score_nag);
                    ach_now.setDate(nowtime);
                    ach_now.setMd5(DatabaseHelper.AchievementMd5(context, id, (int) score, score_level, score_nag, ach_now.getNagSize(), nowtime));
                    helper.getAchievementsDao().update(ach_now);
                }
            } else {
                System.out.println("Check MD5 is failed" + DatabaseHelper.AchievementMd5(context, id, ach_now.getScore(), ach_now.getLevel(), ach_now.getNag(), ach_now.getNagSize(), ach_now.getDate()) + ", " + ach_now.getMd5());
                return -1;
            }
        } else {
            return -1;
        }

        // When online achievements are off, a flagged reward is not reported to the caller,
        // although nag stays 1 in the row.
        SharedPreferences sPref2 = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
        return sPref2.getBoolean("ACHIEVS_ONLINE", false) ? score_nag : 0;
    }

    // Основной метод класса
    @SuppressWarnings("deprecation")
    public static int checkQuest(Context context, DatabaseHelper helper, int ryba, int nasadka, int weight) {
        // The player's category is read from user row 1 and limits which quests are open.
        int cat = helper.getUserDataDao().queryForId(1).getCategory();

        try {
            // Picks the lowest-id quest with made <= 1 and cat <= the player's category. A
            // finished quest (made 1) still qualifies, so it stays first and the call returns 3
            // until something else changes it.
            PreparedQuery<Quest> quest_query = helper.getQuestsDao().queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .le("made", 1)
                    .and()
                    .le("cat", cat)
                    .prepare();

            Quest quest = helper.getQuestsDao().queryForFirst(quest_query);
            if (quest != null) {
                // A hash mismatch rewrites the row through QuestGenerator.restore with index id-1
                // and returns -1 without counting the catch.
                if (DatabaseHelper.QuestMd5(context, quest.getId(), quest.getType(), quest.getFish(), quest.getBait(), quest.getNum(), quest.getWeight(), quest.getCat(), quest.getNag(), quest.getRes(), quest.getMade(), quest.getDate()).equals(quest.getMd5())) {
                    if (quest.getMade() != 0) {
                        return 3;
                    }
                } else {
                    QuestGenerator qg = new QuestGenerator(context);
                    helper.getQuestsDao().update(qg.restore(helper, quest.getId() - 1, 2));
                    return -1;
                }

                // Return codes from here: 1 means the quest was completed, 2 means progress was
                // saved, 3 means the catch failed a weight rule, and 0 means no fish or bait entry
                // matched. A missing quest or an SQLException also gives 0.
                int type = quest.getType();

                // fish, bait and weight are comma-separated lists. Index r of the fish list lines
                // up with res[r], weightAk[r] and the num list at the same index.
                String[] rybaAk = quest.getFish().split(",");
                String[] nasadkaAk = quest.getBait().split(",");
                String[] weightAk = quest.getWeight().split(",");
                int int_status = 0;
                int err_check = 0;

                for (int r = 0, r_l = rybaAk.length; r < r_l; r++) {
                    // An entry "0" acts as a wildcard for fish and for bait. err_check is reset
                    // for each matching fish entry, so the value returned comes from the last fish
                    // entry that matched.
                    if (ryba == Integer.valueOf(rybaAk[r].trim()) | rybaAk[r].trim().equals("0")) {
                        err_check = 0;
                        for (int n = 0, n_l = nasadkaAk.length; n < n_l; n++) {
                            if (nasadka == Integer.valueOf(nasadkaAk[n].trim()) | nasadkaAk[n].trim().equals("0")) {
                                // Weight rules. Type 3 fails if the catch is lighter than the
                                // entry. Type 4 fails if it is heavier. Type 7 needs "min-max"
                                // inclusive: "500-1000" with weight 700 passes and 1200 fails.
                                if ((type == 3 | type == 4 | type == 7) & weightAk.length > r) {
                                    int int_weight_quest = 0;
                                    int int_weight_now = 0;
                                    if (type == 3) {
                                        int_weight_quest = Integer.valueOf(weightAk[r].trim());
                                        int_weight_now = weight;
                                        if (int_weight_quest > int_weight_now) {
                                            err_check = 3;
                                        }
                                    }
                                    if (type == 4) {
                                        int_weight_quest = Integer.valueOf(weightAk[r].trim());
                                        int_weight_now = weight;
                                        if (int_weight_quest < int_weight_now) {
                                            err_check = 3;
                                        }
                                    }
                                    if (type == 7) {
                                        String[] int_weight_quest_ak = weightAk[r].split("-");
                                        int_weight_quest = Integer.valueOf(int_weight_quest_ak[0].trim());
                                        int_weight_now = weight;
                                        if (int_weight_quest <= int_weight_now & Integer.valueOf(int_weight_quest_ak[1].trim()) >= int_weight_now) {
                                            err_check = 0;
                                        } else {
                                            err_check = 3;
                                        }
                                    }
                                    if (weightAk.length < r) {
                                        err_check = -1;
                                    }
                                }
                                // res is the text "null" before any progress, and a fresh array of
                                // "0" the size of the fish list is built. Type 2 adds the catch
                                // weight to res[r]; every other type adds one catch.
                                if (err_check == 0) {
                                    String[] res;
                                    if (!quest.getRes().equals("null")) {
                                        res = quest.getRes().split(",");
                                    } else {
                                        res = new String[rybaAk.length];
                                        for (int a = 0; a < rybaAk.length; a++) {
                                            res[a] = "0";
                                        }
                                    }
                                    if (!quest.getRes().equals("null")) {
                                        if (type == 2) {
                                            res[r] = String.valueOf(Integer.valueOf(res[r].trim()) + weight);
                                        } else {
                                            res[r] = String.valueOf(Integer.valueOf(res[r].trim()) + 1);
                                        }
                                    } else {
                                        if (type == 2) {
                                            res[r] = "" + weight;
                                        } else {
                                            res[r] = "1";
                                        }
                                    }
                                    // The quest is done only when every res entry reaches its
                                    // target: weights for type 2, counts from num otherwise.
                                    // success also serves as the target index. With num "3,2" and
                                    // res "3,1", success ends at 1 and the quest stays open.
                                    int success = 0;
                                    if (type == 2) {
                                        for (String temp_res : res) {
                                            if (Integer.valueOf(temp_res.trim()) >= Integer.valueOf(weightAk[success].trim())) {
                                                success++;
                                            }
                                        }
                                        if (success == res.length) {
                                            int_status = 1;
                                        } else {
                                            int_status = 0;
                                        }
                                    } else {
                                        String[] numAk = quest.getNum().split(",");
                                        for (String temp_res : res) {
                                            if (Integer.valueOf(temp_res.trim()) >= Integer.valueOf(numAk[success].trim())) {
                                                success++;
                                            }
                                        }
                                        if (success == res.length) {
                                            int_status = 1;
                                        } else {
                                            int_status = 0;
                                        }
                                    }
                                    // Rejoins the entries with commas. res holds at least one
                                    // element, so deleteCharAt(0) only strips the leading comma.
                                    StringBuilder res_temp_s = new StringBuilder();
                                    for (String temp_res : res) {
                                        res_temp_s.append(",").append(temp_res);
                                    }
                                    String res_temp = res_temp_s.deleteCharAt(0).toString();

                                    long date = System.currentTimeMillis();
                                    quest.setRes(res_temp);
                                    quest.setMade(int_status);
                                    quest.setDate(date);
                                    quest.setMd5(DatabaseHelper.QuestMd5(context, quest.getId(), quest.getType(), quest.getFish(), quest.getBait(), quest.getNum(), quest.getWeight(), quest.getCat(), quest.getNag(), res_temp, int_status, date));
                                    helper.getQuestsDao().update(quest);

                                    if (int_status == 1) {
                                        err_check = 1;
                                    } else {
                                        err_check = 2;
                                    }

                                }
                            }
                        }
                    }
                }
                return err_check;
            } else {
                return 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Both ends are inclusive: rnd(2, 10) yields one of the nine values 2 through 10, drawn from a
     * fresh Random on each call.
     */
    public static int rnd(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }


    // Асинхронный метод для отправки результатов на сервер
    public static class SendAchievements extends AsyncTask<Void, Void, String> {

        /**
         * May be replaced by a new helper in doInBackground if the one passed in was closed, and
         * onPostExecute then uses the replacement.
         */
        private DatabaseHelper helpers;
        /**
         * Set through setOnDataChangedListener before the task runs, and told the raw result
         * before any toast is shown.
         */
        private OnDataChangedListener onDataChangedListener;
        private final Context context;
        /**
         * With 2 the quest states are sent as well, and failure toasts are labelled as quest
         * instead of achievements.
         */
        private int type;

        public SendAchievements(DatabaseHelper helper, Context context, int type) {
            helpers = helper;
            this.context = context;
            this.type = type;
        }

        /**
         * Receives the same string that onPostExecute gets: a server code, an error text or a
         * message.
         */
        public interface OnDataChangedListener {
            void onDataChanged(String result);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        protected String doInBackground(Void... v1) {
            // When the send is skipped because auth is off, the result stays "1000", so
            // onPostExecute takes the success path and pays out flagged rewards.
            String result = "1000";
            if (!helpers.isOpen()) {
                helpers = new DatabaseHelper(context);
                helpers.getWritableDatabase();
            }

            String f_resp_achievs = getAchievementsData();
            String f_resp_quest = "";
            // Only type 2 fills the quest header; otherwise an empty value is sent in X-Fish-Fqst.
            if (type == 2) {
                f_resp_quest = getQuestsData();
            }

            SharedPreferences sPref = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
            boolean authIsOn = sPref.getBoolean("AUTH_ON", false);

            // The achievement payload is empty when any row fails its hash check, so the length
            // test stops the upload then. An open database, auth on and a network connection are
            // also needed.
            boolean isOK = helpers.isOpen() & f_resp_achievs.length() > 2 & authIsOn & NetworkUtils.isNetworkAvailable(context);
            if (isOK) {
                // Формируем запрос на обновление достижений пользователя
                UserData userData = helpers.getUserDataDao().queryForId(1);
                String login = userData.getLogin();
                String pass = userData.getPassword();

                // The password is hashed with ByteCipher and hex-encoded, then that hex string is
                // hashed and hex-encoded again before it goes into the auth header.
                ByteCipher md5 = new ByteCipher(pass.getBytes());
                byte[] result3 = md5.digest();
                String result2 = ByteCipher.toHexString(result3);
                md5.update(result2.getBytes());
                result3 = md5.digest();
                pass = ByteCipher.toHexString(result3);

                String appSign = FishingService.getAppSignature(context.getPackageManager(), context);
                String IMEI;
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // The device id is read on API 22 and below, or on API 23–28 when READ_PHONE_STATE
                // is granted. Otherwise it becomes "no imei".
                if (Build.VERSION.SDK_INT > 22) {

                    if (Build.VERSION.SDK_INT < 29 && context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                        IMEI = telephonyManager.getDeviceId();
                    } else {
                        // IMEI недоступен
                        IMEI = null;
                    }
                } else {
                    IMEI = telephonyManager.getDeviceId();
                }
                if (IMEI == null) {
                    IMEI = "no imei";
                }
                // Any value without a digit, including "no imei", is replaced with the MD5 of the
                // installation id, the same value sent as X-Fish-Uuid.
                if (!IMEI.matches(".*\\d+.*")) {
                    IMEI = DatabaseHelper.md5(InstallationId.getInstallationId(context));
                }

                String uuid = DatabaseHelper.md5(InstallationId.getInstallationId(context));
                // The agent is "fishmob " followed by the Base64 of the hex form of a fixed
                // number.
                String agent = "fishmob " + new String(Base64.encode(Integer.toHexString(190).getBytes(), Base64.NO_WRAP));

                // Login, hashed password, agent, device id and app signature are joined with
                // colons and Base64-encoded without line breaks for the X-Fish-Fopl header.
                String auth_str = login + ":" + pass + ":" + agent + ":" + IMEI + ":" + appSign;
                auth_str = new String(Base64.encode(auth_str.getBytes(), Base64.NO_WRAP));

                String code = "";
                HttpURLConnection connection = null;
                try {
                    // Инициализация подключения, передача необходимых настроек
                    String server = "https://" + context.getString(R.string.server_host) + ":" + context.getString(R.string.server_http_port) + "/fff/achievs.php";
                    URL url = new URL(server); // Создаем ссылку
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Connection", "close");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Accept", "text/plain");
                    connection.setRequestProperty("X-Fish-Fopl", auth_str);
                    connection.setRequestProperty("X-Fish-Uuid", uuid);
                    // All payloads travel in headers. No body or method is set, so
                    // HttpURLConnection sends the request as a GET.
                    connection.setRequestProperty("X-Fish-Fach", f_resp_achievs);
                    connection.setRequestProperty("X-Fish-Fqst", f_resp_quest);
                    connection.setRequestProperty("X-Fish-Lng", Locale.getDefault().getLanguage());

                    connection.connect();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) { // Если подключение прошло успешно
                        InputStream isr = connection.getInputStream(); // Открываем канал для получения результата
                        InputStreamReader isReader = new InputStreamReader(isr, "UTF-8");
                        StringBuilder sb = new StringBuilder();
                        int i;
                        while ((i = isReader.read()) != -1) {
                            sb.append((char) i);
                        }
                        isr.close();
                        code = sb.toString();
                        // A valid reply is comma-separated: the first field is the bare code and
                        // the third carries "message=" followed by text. For
                        // "6000,status,message=120", code becomes "6000" and result "120".
                        if (code.contains("status")) { // Если результат пришел верный, подготоваливаем его для вывода
                            String[] result_temp = code.split(",");
                            code = result_temp[0];
                            result = result_temp[2].replace("message=", "");
                        } else {
                            result = "";
                        }
                    } else {
                        result = context.getString(R.string.error_send);
                    }
                } catch (MalformedURLException eb) {
                    if (eb.getMessage() != null) {
                        Log.e("fishing", eb.getMessage());
                    }
                    result = context.getString(R.string.error_occurred);
                } catch (UnsupportedEncodingException ea) {
                    if (ea.getMessage() != null) {
                        Log.e("fishing", ea.getMessage());
                    }
                    result = context.getString(R.string.error_occurred);
                } catch (IOException e) {
                    if (e.getMessage() != null) {
                        Log.e("fishing", e.getMessage());
                    }
                    result = context.getString(R.string.error_occurred);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // code stays "" after a non-200 reply or an exception, so the default case keeps
                // the error text already set. A body without "status" leaves result "", and the
                // default case turns it into error_send. "7000" passes the server's message
                // through unchanged.
                switch (code) {

                    case "1000":
                    case "1100":
                        result = code;
                        break;

                    case "2000":
                        result = context.getString(R.string.error_pass);
                        break;

                    case "3000":
                        result = context.getString(R.string.error_log);
                        break;

                    case "4000":
                        result = context.getString(R.string.error_chiter);
                        break;

                    case "5000":
                        result = context.getString(R.string.error_ban);
                        break;

                    case "6000":
                        // For "6000" the message field must be an integer; it is passed to
                        // TextActivity.timeConversion and appended to try_after.
                        result = context.getString(R.string.try_after) + TextActivity.timeConversion(context, Integer.parseInt(result));
                        break;

                    case "7000":
                        break;

                    case "error":
                        result = context.getResources().getString(R.string.error_occurred);
                        break;

                    case "9000":
                        result = context.getString(R.string.no_auth);
                        break;

                    default:
                        if (result.equals("")) {
                            result = context.getString(R.string.error_send);
                        }
                }
            } else {
                if (authIsOn) {
                    result = context.getString(R.string.no_auth);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // On "1000" flagged rewards are granted and announced. "1100" is a success with no
            // toast. Anything else turns off online achievements and shows the result.
            super.onPostExecute(result);
            if (onDataChangedListener != null) {
                onDataChangedListener.onDataChanged(result);
            }
            if (result.equals("1000") || result.equals("1100")) {
                if (result.equals("1000")) {
                    String reward;
                    if (helpers.isOpen()) {
                        UserData userData = helpers.getUserDataDao().queryForId(1);
                        // The money check runs on user row 1 before rewards change that row.
                        MainActivity.checkMoneyLegal(context, userData);
                        reward = rewardAchievements();
                    } else {
                        reward = "";
                    }
                    if (reward.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.achievs) + ": " + context.getString(R.string.sent), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.achievs) + ": " + reward, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                SharedPreferences sPref2 = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);

                // Turning this off makes checkAchiv return 0 until the preference is set again
                // elsewhere.
                if (sPref2.getBoolean("ACHIEVS_ONLINE", false)) {
                    SharedPreferences.Editor editor = sPref2.edit();
                    editor.putBoolean("ACHIEVS_ONLINE", false);
                    editor.commit();
                }

                String message = type == 2 ?
                        (context.getResources().getString(R.string.quest) + ": " + result)
                        :
                        (context.getResources().getString(R.string.achievs) + ": " + result);

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

        public void setOnDataChangedListener(OnDataChangedListener listener) {
            onDataChangedListener = listener;
        }

        /**
         * Returns each quest's made value in id order, each followed by "|" (for example
         * "1|0|0|"). It returns "" when there are no quests or the query fails.
         */
        private String getQuestsData() {
            StringBuilder f_resp_quest = new StringBuilder();
            String f_resp_quest_s = "";
            try {
                List<Quest> quests_list = helpers.getQuestsDao().queryBuilder()
                        .orderBy("id", true)
                        .query();

                for (Quest quest : quests_list) {
                    f_resp_quest.append(quest.getMade()).append("|");
                }
                if (quests_list.size() >= 1) {
                    f_resp_quest_s = f_resp_quest.toString();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return f_resp_quest_s;
        }

        /**
         * Builds "id:score:level|" for each achievement. If even one row fails its hash check, the
         * whole payload is dropped to "", and doInBackground then skips the upload.
         */
        private String getAchievementsData() {
            StringBuilder f_resp_achievs = new StringBuilder();
            List<Achievement> achievementList = helpers.getAchievementsDao().queryForAll();
            int size = achievementList.size();

            for (Achievement ach : achievementList) {
                String check = DatabaseHelper.AchievementMd5(context, ach.getId(), ach.getScore(), ach.getLevel(), ach.getNag(), ach.getNagSize(), ach.getDate());
                if (check.equals(ach.getMd5())) {
                    f_resp_achievs.append(ach.getId())
                            .append(":")
                            .append(ach.getScore())
                            .append(":")
                            .append(ach.getLevel())
                            .append("|");
                } else {
                    size = size - 1;
                }
            }
            if (size < achievementList.size()) {
                f_resp_achievs = new StringBuilder();
            }
            return f_resp_achievs.toString();
        }

        /**
         * Handles every row with nag 1 and a matching hash. Rows with a bad hash are only logged
         * and keep their flag. Returns the reward descriptions joined with ", ", or "" if none
         * were granted.
         */
        private String rewardAchievements() {
            String temp;
            String reward = "";

            List<Achievement> achs_rew = helpers.getAchievementsDao().queryForAll();
            for (Achievement ach_rew : achs_rew) {
                if (ach_rew.getNag() == 1 && (ach_rew != null)) {
                    String check = DatabaseHelper.AchievementMd5(context, ach_rew.getId(), ach_rew.getScore(), ach_rew.getLevel(), ach_rew.getNag(), ach_rew.getNagSize(), ach_rew.getDate());
                    if (check.equals(ach_rew.getMd5())) {
                        System.out.println("Check MD5 is success" + check + ", " + ach_rew.getMd5());

                        // Achievement 1 grants no experience. The others add nagSize*level:
                        // nagSize 50 at level 2 gives 100 experience, and the category is then
                        // recomputed from the new total.
                        if (ach_rew.getId() > 1) {
                            UserData user = helpers.getUserDataDao().queryForId(1);
                            user.setExperience(user.getExperience() + (ach_rew.getNagSize() * ach_rew.getLevel()));
                            user.setCategoryByExp(user.getExperience());
                            helpers.getUserDataDao().update(user);
                            int c_e = user.getBalance();
                            int c_x = user.getExperience();
                            int c_c = user.getCategory();
                            long c_d = user.getDate();
                            // The user hash covers balance, experience, category and date, so it
                            // is rebuilt after experience and category change and the row is saved
                            // again.
                            user.setMd5(DatabaseHelper.UserDataMd5(context, c_e, c_x, c_c, c_d));
                            helpers.getUserDataDao().update(user);
                        }
                        // Clearing nag and re-hashing with nag 0 stops the same level from being
                        // rewarded twice and keeps the row valid for checkAchiv.
                        ach_rew.setNag(0);
                        ach_rew.setMd5(DatabaseHelper.AchievementMd5(context, ach_rew.getId(), ach_rew.getScore(), ach_rew.getLevel(), 0, ach_rew.getNagSize(), ach_rew.getDate()));
                        helpers.getAchievementsDao().update(ach_rew);
                        // Achievement names are indexed by id-1, so the string array needs an
                        // entry for each achievement id.
                        String[] names = context.getResources().getStringArray(R.array.achievements);

                        if (ach_rew.getId() == 1) {
                            temp = names[ach_rew.getId() - 1] + " - " + ach_rew.getLevel() + " " + context.getResources().getString(R.string.level);
                        } else {
                            temp = names[ach_rew.getId() - 1] + " - " + ach_rew.getLevel() + " " + context.getResources().getString(R.string.level) + " (" + context.getResources().getString(R.string.experience) + (ach_rew.getNagSize() * ach_rew.getLevel()) + ")";
                        }
                        if (reward.equals("")) {
                            reward = temp;
                        } else {
                            reward += ", " + temp;
                        }
                    } else {
                        System.out.println("Check MD5 is failed" + check + ", " + ach_rew.getMd5());
                    }
                }
            }
            return reward;
        }

    }

}
