/*
 * Snapshots daily task progress and its time from DailyTaskManager at construction, and hands both
 * back to it on save.
 */
package com.minovex.cloud.params;

import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.business.dailyTask.bean.DailyTaskProgressEntity;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class DailyTaskParams implements IEntity {

    /**
     * Carried in seconds and multiplied back to milliseconds on restore, so any sub-second part is
     * lost.
     */
    public long timestamp = DailyTaskManager.getInstance().getRandomTime() / 1000;
    public List<DailyTaskProgressEntity> taskList = DailyTaskManager.getInstance().getProgressList();

    public void saveDataToDisk() {
        DailyTaskManager.getInstance().restoreProgress(taskList, timestamp * 1000);
    }
}
