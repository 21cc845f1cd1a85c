/*
 * Shows a caught fish and works out everything the catch earns as soon as the dialog is created:
 * achievements, the per-fish weight record, and progress on the first unfinished user task. The
 * fields taskResult, taskStatus, rewardExperience and achievementUnlocked are filled in by
 * showFishResult and read later by the OK button handler, so that evaluation must run first. On OK
 * the catch is saved in the background by SaveFishTask, which checks a stored signature over the
 * catches table before adding the row. The handler then credits experience and re-signs the user
 * data. It closes this dialog and may open task, tour and error messages.
 */
package com.galvolio.fishing.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.fishing.sync.LocaleHelper;
import app.fishing.sync.RewardRules;
import app.pond.FishSizeTable;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.generators.FishGenerator;
import com.galvolio.fishing.database.objects.base.DataSign;
import com.galvolio.fishing.database.objects.base.Fish;
import com.galvolio.fishing.database.objects.base.Record;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFish;
import com.galvolio.fishing.database.objects.user.UserTask;
import com.galvolio.fishing.database.objects.user.UserTaskData;
import com.galvolio.fishing.database.objects.user.UserTours;
import com.galvolio.fishing.ui.activities.QuestActivity;
import com.galvolio.fishing.ui.activities.TaskActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;

public class FishResultDialog extends Dialog {

    private Context context;
    /**
     * 0 means no task effect, 1 a task was completed, 2 progress was recorded but the task is not
     * yet done, 3 or 4 the weight was outside the task's bound, -1 a signature did not match and
     * the task was deleted.
     */
    private int taskResult;
    /**
     * The value returned by RewardRules.applyQuestProgress; the OK handler acts on 1 and on -1.
     */
    private int taskStatus;
    /**
     * Set only when a task is completed; it replaces the per-catch experience for that catch.
     */
    private int rewardExperience;
    /**
     * Becomes 1 when any claimAchievement call for this catch returns 1, and then a sync task is
     * started.
     */
    private int achievementUnlocked;
    private DatabaseHelper databaseHelper;
    private UserFish caughtFish;

    private FishResultListener listener;
    /**
     * Inserts the catch off the main thread and then reports to the listener on the main thread.
     */
    private class SaveFishTask extends AsyncTask<Void, Integer, Integer> {

        private final UserFish fish;

        public SaveFishTask(UserFish fish) {
            this.fish = fish;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns 1 when the catches table was signed again after the insert, and 0 when the
            // stored signature did not match.
            return saveFish();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            showSaveResult(integer);
        }

        protected Integer saveFish() {
            RuntimeExceptionDao<DataSign, Integer> dataSignsDao = databaseHelper.getDataSignsDao();
            // Signature row 8 covers the catches table. The date set here is stored only on the
            // paths that call update.
            DataSign dataSign = dataSignsDao.queryForId(8);
            dataSign.setDate(System.currentTimeMillis());

            if (databaseHelper.getUserFishesDao().countOf() > 0) {
                // The existing rows are checked against the stored md5 before the new row is
                // added.
                if (DatabaseHelper.checkBase(context, databaseHelper.getUserFishesDao(), 8, dataSign.getMd5())) { //catches
                    databaseHelper.getUserFishesDao().create(fish);
                    dataSign.setMd5(DatabaseHelper.createSign(context, databaseHelper.getUserFishesDao(), 8));
                    databaseHelper.getDataSignsDao().update(dataSign);
                    return 1;
                } else {
                    // On a mismatch the row is still inserted but the signature is not refreshed,
                    // and 0 makes showSaveResult offer to wipe the catches.
                    databaseHelper.getUserFishesDao().create(fish);
                    return 0;
                }
            } else {
                // With an empty table there is nothing to verify, so the first row is inserted and
                // signed.
                databaseHelper.getUserFishesDao().create(fish);
                dataSign.setMd5(DatabaseHelper.createSign(context, databaseHelper.getUserFishesDao(), 8));
                databaseHelper.getDataSignsDao().update(dataSign);
                return 1;
            }
        }

        protected void showSaveResult(Integer integer) {
            super.onPostExecute(integer);
            // 0 is a signature mismatch; the alert cannot be cancelled, so OK is the only way to
            // close it.
            if (integer == 0) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.database_crashed)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every saved catch one row at a time and only then tells
                                // the listener.
                                for (UserFish fish : databaseHelper.getUserFishesDao().queryForAll()) {
                                    databaseHelper.getUserFishesDao().delete(fish);
                                }

                                if (listener != null) {
                                    listener.onDataChanged();
                                }
                            }
                        })
                        .create().show();
            } else {
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }
    }

    /**
     * onDataChanged follows each save result; onCatchFinished is called once per OK tap.
     */
    public interface FishResultListener {
        void onDataChanged();
        void onCatchFinished();
    }

    public FishResultDialog(Context context, DatabaseHelper databaseHelper, UserFish userFish, FishResultListener listener) {
        super(context, R.style.MyFullScreenDialog);
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.caughtFish = userFish;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = context.getResources();
        setTitle(resources.getString(R.string.catched));
        setContentView(R.layout.fish_result);
        // Not cancelable, so the OK button is the only way to close the dialog and its handler
        // always runs.
        setCancelable(false);

        showFishResult();
    }

    private void showFishResult() {
        // Resets the shared result fields, so values from an earlier evaluation never carry over.
        achievementUnlocked = 0;
        taskResult = 0;
        rewardExperience = 0;
        taskStatus = 0;
        Resources resources = context.getResources();

        ImageView fishImageView = (ImageView) findViewById(R.id.iv_fish_preview);
        final Fish fish = caughtFish.getFish();
        // Loads the Fish's fields before its id is used for the image, the name and the record.
        databaseHelper.getFishesDao().refresh(fish);
        // Fish ids start at 1 while the generator and the name array start at 0.
        fishImageView.setImageResource(new FishGenerator(context).generate(fish.getId()-1).getImage());

        TextView tvFishName = (TextView) findViewById(R.id.tv_fish_name);
        String[] fishNames = resources.getStringArray(R.array.fish_names);
        tvFishName.setText(fishNames[fish.getId() - 1]);

        TextView tvFishWeight = (TextView) findViewById(R.id.tv_fish_weight);
        String weightText = String.valueOf(caughtFish.getWeight());
        boolean sameDigits = true;
        int digitSum = 0;
        int firstDigit = 0;

        // sameDigits stays true only for weights of more than three digits that are all the same
        for (int i = 0; i < weightText.length(); i++){
            int digit = Character.digit(weightText.charAt(i), 10);
            digitSum += digit;
            if (weightText.length() > 3) {
                if (i == 0)
                    firstDigit = digit;
                if (!((i > 0) && sameDigits) || (firstDigit == digit))
                    continue;
            }
            sameDigits = false;
        }

        ImageView ivAchievement = (ImageView) findViewById(R.id.iv_achievement);
        // digitSum is the weight's digit sum. 9970 gives 25, and so does 55555, which also passes
        // the same-digit check.
        if (digitSum == 25) {
            ivAchievement.setVisibility(View.VISIBLE);
            int result = RewardRules.claimAchievement(context, databaseHelper, 7, 1);
            if (result == 1) {
                achievementUnlocked = 1;
            }
        }
        else
            ivAchievement.setVisibility(View.GONE);

        // The weight is divided by 1000.0 before formatting, so 1250 is passed as 1.25.
        tvFishWeight.setText(String.format(resources.getString(R.string.fishweight),caughtFish.getWeight()/1000.0));
        // There is one record row per fish id. Only a strictly heavier catch replaces it, so a tie
        // keeps the old record. The bait is stored as baitIndex + 1, the same 1-based form the
        // task check uses.
        Record record = databaseHelper.getRecordsDao().queryForId(fish.getId());
        if (caughtFish.getWeight() > record.getWeight()) {
            tvFishName.setTextColor(Color.RED);
            tvFishWeight.setTextColor(Color.RED);
            record.setBaitId(caughtFish.getBaitIndex()+1);
            record.setWeight(caughtFish.getWeight());
            databaseHelper.getRecordsDao().update(record);
        }

        if ((fish.getId() == 71) || (fish.getId() == 112)) {
            int result = RewardRules.claimAchievement(context, databaseHelper, 12, 1);
            if (result == 1) {
                achievementUnlocked = 1;
            }
        }

        // Passes the catch weight as the amount for achievement 9, where the other claims pass 1.
        int result = RewardRules.claimAchievement(context, databaseHelper, 9, caughtFish.getWeight());
        if (result == 1)
            achievementUnlocked=1;

        if (sameDigits) {
            tvFishWeight.setTextColor(ContextCompat.getColor(context, R.color.colorAchievementText));
            result = RewardRules.claimAchievement(context, databaseHelper, 8, 1);
            if (result == 1) {
                achievementUnlocked = 1;
            }
        }

        SharedPreferences sp = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
        // Task evaluation runs only when the TASKS preference is true.
        if (sp.getBoolean("TASKS", false)) {

            // Quest progress is applied only for the ru and en languages; for any other language
            // taskStatus stays 0.
            if (LocaleHelper.getLanguage(context).equals("ru") || LocaleHelper.getLanguage(context).equals("en")) {
                taskStatus = RewardRules.applyQuestProgress(context, databaseHelper, fish.getId(), caughtFish.getBaitIndex() + 1, caughtFish.getWeight());
            }
            int user_task_data_count = (int) databaseHelper.getUserTaskDataDao().queryRawValue("select count(*) from user_task_data");
            int utsk_made = 1;
            int utsk_id = 0;
            int item = 0;
            // Remains null if the query throws.
            List<UserTaskData> ulist_tsk = null;

            try {
                ulist_tsk = databaseHelper.getUserTaskDataDao().queryBuilder().selectColumns("id").query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Walks the rows in query order until it reaches one whose made is 0. item ends one
            // past that row, which is why item - 1 is used when deleting. With no rows, or with
            // every row made, utsk_made stays 1 and task processing is skipped.
            while ((item < user_task_data_count) & (utsk_made == 1)){
                utsk_id = ulist_tsk.get(item).getId();
                utsk_made = databaseHelper.getUserTaskDataDao().queryForId(utsk_id).getMade();
                item++;
            }

            if (utsk_made == 0) {
                UserTaskData utsk = databaseHelper.getUserTaskDataDao().queryForId(utsk_id);
                int task = utsk.getTask();
                int num_tsk = utsk.getNum();
                int weight_tsk = utsk.getWeight();
                int made_tsk = utsk.getMade();
                long date_tsk = utsk.getDate();

                // The signature is recomputed from the stored fields; progress is recorded only if
                // it equals the stored md5.
                String checkCRC = DatabaseHelper.UserTaskDataMd5(context, task, num_tsk, weight_tsk, made_tsk, date_tsk);

                if (checkCRC.equals(utsk.getMd5())) {
                    UserTask utask = databaseHelper.getUserTasksDao().queryForId(task);
                    int type_task = utask.getType();
                    int fish_task = utask.getFish();
                    int bait_task = utask.getBait();
                    int num_task = utask.getNum();
                    int weight_task = utask.getWeight();
                    int total_weight_task = utask.getTotalWeight();

                    // A task fish or bait of 0 matches any catch; the bait is compared as
                    // baitIndex + 1.
                    boolean criteria = (fish_task == fish.getId()) || (fish_task == 0);
                    criteria &= (bait_task == caughtFish.getBaitIndex() + 1) || (bait_task == 0);

                     if (criteria) {

                         // Types 3 and 5 need at least weight_task; a lighter fish gives result 3
                         // and records no progress.
                         if ((type_task == 3) || (type_task == 5)) {
                             if (caughtFish.getWeight() < weight_task) {
                                 taskResult = 3;
                             }
                         }
                         // Types 4 and 6 allow at most weight_task; a heavier fish gives result 4
                         // and records no progress.
                         if ((type_task == 4) || (type_task == 6)) {
                             if (caughtFish.getWeight() > weight_task) {
                                 taskResult = 4;
                             }
                         }
                         if (taskResult == 0){
                             long date_new = System.currentTimeMillis();
                             int num_new = num_tsk + 1;
                             // The row keeps a running count and total weight of the catches that
                             // counted toward the task.
                             int weight_new = weight_tsk + caughtFish.getWeight();
                             utsk.setNum(num_new);
                             utsk.setWeight(weight_new);
                             utsk.setDate(date_new);

                             FishSizeTable fft = new FishSizeTable();

                             // Types 2, 5 and 6 finish when the total weight reaches
                             // total_weight_task, while types 1, 3 and 4 finish when the count
                             // reaches num_task. Each reward is (weight_task / divisor + 1) *
                             // num_task, then scaled with integer division. With weight_task 2000,
                             // a divisor of 100 and num_task 3 the base is 63, so type 5 gives 94
                             // and types 2 and 6 give 88. The divisor is looked up for the caught
                             // fish's id even when the task fish is 0.
                             if (((type_task == 2) || (type_task == 5) || (type_task == 6)) & (weight_new >= total_weight_task)) {
                                 made_tsk = 1;
                                 if (type_task == 5)
                                     rewardExperience = ((weight_task / fft.getExperienceDivisor(fish.getId() - 1)) + 1) * num_task * 3 / 2;
                                 else
                                     rewardExperience = ((weight_task / fft.getExperienceDivisor(fish.getId() - 1)) + 1) * num_task * 7 / 5;
                             } else if (((type_task == 1) || (type_task == 3) || (type_task == 4)) & (num_new >= num_task)) {
                                 made_tsk = 1;
                                 // With the same base of 63, type 3 gives 94 and types 1 and 4
                                 // give 50.
                                 if (type_task == 3)
                                     rewardExperience = ((weight_task / fft.getExperienceDivisor(fish.getId() - 1)) + 1) * num_task * 3 / 2;
                                 else
                                     rewardExperience = ((weight_task / fft.getExperienceDivisor(fish.getId() - 1)) + 1) * num_task * 4 / 5;
                             }

                             // The new values are signed again before the update, so the next
                             // catch's check passes.
                             utsk.setMade(made_tsk);
                             checkCRC = DatabaseHelper.UserTaskDataMd5(context, task, num_new, weight_new, made_tsk, date_new);
                             utsk.setMd5(checkCRC);

                             databaseHelper.getUserTaskDataDao().update(utsk);
                             // On completion the task definition's own signature is also checked
                             // before result 1 is granted; a mismatch deletes both the data row
                             // and the task.
                             if (made_tsk == 1) {
                                 checkCRC = DatabaseHelper.UserTaskMd5(context, task, type_task, fish_task, bait_task, num_task, weight_task, total_weight_task);
                                 if (checkCRC.equals(utask.getMd5())) {
                                     taskResult = 1;
                                 } else {
                                     databaseHelper.getUserTaskDataDao().deleteById(ulist_tsk.get(item - 1).getId());
                                     databaseHelper.getUserTasksDao().deleteById(task);
                                     taskResult = -1; //Несовпадение user_tasks
                                 }
                             } else
                                 taskResult = 2; // Ещё не выполнено
                         }
                     }
                }
                else {
                    // The data row's signature did not match, so that row and its task definition
                    // are deleted.
                    databaseHelper.getUserTaskDataDao().deleteById(ulist_tsk.get(item-1).getId());
                    databaseHelper.getUserTasksDao().deleteById(task);
                    taskResult = -1; //Несовпадение user_tasks_data
                 }
             }
         }

        TextView tvFishInfo = (TextView) findViewById(R.id.tv_fish_info);
        // A catch that completed or advanced a task shows the quest text instead of the experience
        // amount.
        if ((taskResult == 1) || (taskResult == 2)){
            tvFishInfo.setText(resources.getString(R.string.catched_quest));
        } else {
            FishSizeTable  fft = new FishSizeTable();
            // For example, weight 1250 with a divisor of 500 gives 1250 / 500 + 1 = 3.
            int experience = (caughtFish.getWeight() / fft.getExperienceDivisor(fish.getId()-1)) + 1;
            tvFishInfo.setText(resources.getString(R.string.cath_experience) + experience);
        }

        final Resources res = resources;
        findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 50 or more saved catches this fish is not stored; the toast is shown and
                // the fcount preference goes up by one.
                if (databaseHelper.getUserFishesDao().countOf() >= 50) {
                    Resources resources = context.getResources();
                    Toast.makeText(getContext(), resources.getString(R.string.full_fish_list), Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPref = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
                    int fcount = sharedPref.getInt("fcount", 0) + 1;
                    SharedPreferences.Editor spe = sharedPref.edit();
                    spe.putInt("fcount", fcount);
                    spe.commit();
                } else {
                    if (listener != null) {
                        // The save runs only when a listener is set.
                        new SaveFishTask(caughtFish).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                // Result 2 gives no experience for this catch; result 1 gives rewardExperience;
                // every other result gives the per-catch amount.
                if (taskResult != 2) {

                    FishSizeTable  fft = new FishSizeTable();
                    UserData userData = databaseHelper.getUserDataDao().queryForId(1);

                    if (taskResult == 1) {
                        userData.setExperience(userData.getExperience() + rewardExperience);
                    } else {
                        userData.setExperience(userData.getExperience() + (caughtFish.getWeight() / fft.getExperienceDivisor(fish.getId() - 1)) + 1);
                    }

                    // The category is recomputed from the new experience total.
                    userData.setCategoryByExp(userData.getExperience());

                    databaseHelper.getUserDataDao().update(userData);

                    int balance = userData.getBalance();
                    int experience = userData.getExperience();
                    int category = userData.getCategory();
                    long date_data = userData.getDate();
                    // The signature covers balance, experience, category and date, so it is
                    // recomputed after experience or category changes and saved by a second
                    // update.
                    String checkCRC = DatabaseHelper.UserDataMd5(context, balance, experience, category, date_data);
                    userData.setMd5(checkCRC);
                    databaseHelper.getUserDataDao().update(userData);
                }

                if (listener != null) {
                    listener.onCatchFinished();
                }

                // Later dialogs are built on the context, not on this dialog, so they can still
                // appear after it is dismissed.
                dismiss();

                // When both values are -1, the task_error text replaces the status text because it
                // is assigned last.
                if (taskResult == -1 ||  taskStatus == -1) {
                    String s = "";
                    if (taskStatus == -1)
                        s = res.getString(R.string.task_status_error);
                    if (taskResult == -1)
                        s = res.getString(R.string.task_error);
                    Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                }

                if(taskResult == 1) {
                    int result = RewardRules.claimAchievement(context, databaseHelper, 4, 1);
                    if (result == 1) {
                        achievementUnlocked = 1;
                    } }

                // showTaskResult picks its text from both values.
                if((taskResult == 1) || (taskStatus == 1))
                  showTaskResult(res, taskResult, taskStatus);

                // Finished tours are checked after every catch.
                showTourResults(res);

                  int result = RewardRules.claimAchievement(context, databaseHelper, 2, 1);
                  if (result == 1) {
                      achievementUnlocked = 1;
                  }

                  if (achievementUnlocked == 1) {
                      // The sync starts only if some achievement was unlocked during this catch.
                      new RewardRules.SyncTask(databaseHelper, context, 1).execute();
                  }
                }
        });
    }

    protected void showTourResults(Resources resources) {
        List<UserTours> tours = databaseHelper.getUserToursDao().queryForAll();
        if (tours.size() > 0) {
            long now = System.currentTimeMillis();
            String msg = "";
            for (UserTours tour : tours) {
                // Tours that finish within the next 10 seconds are included, as well as those
                // already finished.
                if ((tour != null) && (tour.getFinish() < (now + 10000))) {
                    // An individual tour (type containing "_ind") numbered 1 gets its own text, a
                    // higher number gets the winner text, and every other tour gets the team text
                    // with its number.
                    if ((tour.getTour() == 1) & (tour.getType().contains("_ind"))) {
                        msg += resources.getString(R.string.tour_first_individual_msg) + "\n";
                    }
                    else if ((tour.getTour() > 1) & tour.getType().contains("_ind")) {
                        msg += String.format(resources.getString(R.string.tour_winner_msg), tour.getTour()) + "\n";
                    }
                    else {
                        msg += String.format(resources.getString(R.string.tour_winner_msg_team), tour.getTour()) + "\n";
                    }
                }
            }

            if (!msg.contentEquals("")) {

                // Deletes only rows whose finish is before now, so a tour ending within the next
                // 10 seconds is reported here but stays in the table.
                databaseHelper.getWritableDatabase().delete("user_tours", "finish < " + now, null);

                new AlertDialog.Builder(context)
                        .setTitle(resources.getString(R.string.tour_won_title))
                        .setMessage(msg)
                        .setCancelable(true)
                        .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * The parameters hide the fields of the same names; rewardExperience is still read from the
     * field.
     */
    protected void showTaskResult(Resources resources, final int taskResult, final int taskStatus) {
        String msg = String.format(resources.getString(R.string.task_result_msg), rewardExperience);
        String title = resources.getString(R.string.task_result_title);
        String buttonText = resources.getString(R.string.task_result_button);

        // If both succeeded, the status text is appended to the task message.
        if ((taskStatus == 1) & (taskResult == 1)) {
            msg += "\n\n" + resources.getString(R.string.karta_result_msg);
        }
        else
            if (taskStatus == 1) {
                // Only the status succeeded, so title, message and button are all replaced.
                title = resources.getString(R.string.karta_result_title);
                msg = resources.getString(R.string.karta_result_msg);
                buttonText = resources.getString(R.string.later);
            }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A completed task opens TaskActivity; otherwise QuestActivity opens.
                        if (taskResult == 1) {
                            context.startActivity(new Intent(context, TaskActivity.class));
                        } else
                            context.startActivity(new Intent(context, QuestActivity.class));
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create()
                .show();
    }
}
