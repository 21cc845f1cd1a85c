package com.galvolio.fishing.ui.activities;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.objects.user.UserTask;
import com.galvolio.fishing.database.objects.user.UserTaskData;

import java.util.List;

/**
 * The user's tasks as the user_task table holds them, each with the progress its user_task_data
 * row counts: catches, or grams for the types that complete on total weight (2, 5 and 6).
 */
public class TaskActivity extends QuestActivity {

    @Override
    protected void loadRows() {
        for (UserTask task : databaseHelper.getUserTasksDao().queryForAll()) {
            List<UserTaskData> data = databaseHelper.getUserTaskDataDao().queryForEq(UserTaskData.COLUMN_TASK, task.getId());
            UserTaskData progress = data.isEmpty() ? new UserTaskData() : data.get(0);
            boolean byWeight = (task.getType() == 2) || (task.getType() == 5) || (task.getType() == 6);
            captions.add(getString(R.string.task_title, task.getId()) + "\n" + progress(task.getFish(),
                    byWeight ? progress.getWeight() : progress.getNum(), byWeight ? task.getTotalWeight() : task.getNum(), byWeight));
            statuses.add(progress.getMade() == 1 ? DONE : OPEN);
        }
    }
}
