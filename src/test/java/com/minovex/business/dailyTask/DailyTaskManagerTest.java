package com.minovex.business.dailyTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.minovex.PbnApplicationLike;
import com.minovex.business.dailyTask.bean.DailyTaskEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskManagerTest {

    /** A new cycle holds the fixed "all" task and three distinct tasks drawn from daily_task.json. */
    @Test
    public void newCycleDrawsThreeTasksAfterTheAllTask() {
        new PbnApplicationLike(RuntimeEnvironment.getApplication(), 0, false, 0, 0, new Intent());

        List<DailyTaskEntity> tasks = new DailyTaskManager().getTasks();

        assertEquals(4, tasks.size());
        assertEquals(DailyTaskEntity.TASK_ALL_ID, tasks.get(0).getId());
        assertEquals("CURRENCY", tasks.get(0).getPrizeEntity().getType());
        assertEquals(10, tasks.get(0).getPrizeEntity().getCount());
        Set<String> ids = new HashSet<>();
        for (DailyTaskEntity task : tasks.subList(1, 4)) {
            assertNotEquals(DailyTaskEntity.TASK_ALL_ID, task.getId());
            assertNotNull(task.getPrizeEntity());
            ids.add(task.getId());
        }
        assertEquals(3, ids.size());
    }
}
