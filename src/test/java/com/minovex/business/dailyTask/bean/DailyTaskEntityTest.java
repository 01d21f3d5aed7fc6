/*
 * Loads the task definitions from the app's daily_task.json asset with Gson and checks that a
 * task's prize type and reward count follow its attached progress record.
 */
package com.minovex.business.dailyTask.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskEntityTest {

    /** A task reloaded with saved progress pays the saved prize type, doubled once per double. */
    @Test
    public void reloadedTaskKeepsItsPrizeTypeAndDoubles() throws Exception {
        List<DailyTaskEntity> tasks = new Gson().fromJson(
                new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("daily_task.json"), "UTF-8"),
                new TypeToken<List<DailyTaskEntity>>() {}.getType());
        // Only the first definition is used. The progress record's CURRENCY type must override
        // whatever prize type the asset gives it.
        DailyTaskEntity task = tasks.get(0);
        DailyTaskProgressEntity progress = new DailyTaskProgressEntity();
        progress.setRewardType("CURRENCY");
        progress.setRewardDouble(true);
        task.setProgressEntity(progress);

        DailyTaskPrizeEntity prize = task.getPrizeEntity();

        assertEquals("CURRENCY", prize.getType());
        // With one double the count is the prize count times 2. Setting the pre-reward double as
        // well gives times 4, so a prize of 5 pays 10 and then 20.
        assertEquals(prize.getCount() * 2, task.getRewardCount());
        progress.setPreRewardDouble(true);
        assertEquals(prize.getCount() * 4, task.getRewardCount());
    }
}
