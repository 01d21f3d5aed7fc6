/*
 * Exercises DailyTaskManager under Robolectric: the drawn task list, hint progress, claims, and
 * the replacement of an earlier cycle. The tests use both the getInstance() singleton and new
 * instances, so a fresh instance reading back what another one stored is how persistence is
 * checked. The progress() helper builds the records that restoreProgress() takes together with a
 * cycle timestamp. findList() walks a dialog's view tree to reach its list.
 */
package com.minovex.business.dailyTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.business.dailyTask.bean.DailyTaskEntity;
import com.minovex.business.dailyTask.bean.DailyTaskProgressEntity;
import com.minovex.business.dailyTask.view.DailyTaskListDialog;
import com.minovex.library.base.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskManagerTest {

    /**
     * Builds a progress record for the given task id with reward type HINT and leaves every other
     * field as the entity's constructor sets it.
     */
    private static DailyTaskProgressEntity progress(String id) {
        DailyTaskProgressEntity p = new DailyTaskProgressEntity();
        p.setId(id);
        p.setRewardType("HINT");
        return p;
    }

    /** A new cycle draws the "all" task plus three different tasks, and the list dialog shows them. */
    @Test
    public void newCycleDrawsThreeTasksAndTheDialogListsThem() {
        // Index 0 holds the all-tasks entry and indices 1 to 3 hold the drawn tasks. Putting their
        // ids in a set proves the three differ, because a duplicate would shrink the set below 3.
        List<DailyTaskEntity> tasks = DailyTaskManager.getInstance().getTasks();
        assertEquals(4, tasks.size());
        assertEquals(DailyTaskEntity.TASK_ALL_ID, tasks.get(0).getId());
        HashSet<String> ids = new HashSet<>();
        for (DailyTaskEntity t : tasks.subList(1, 4)) ids.add(t.getId());
        assertEquals(3, ids.size());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DailyTaskListDialog().show(activity.getSupportFragmentManager(), "dialog_daily_task");
        // show() commits its fragment transaction asynchronously, so the main looper is drained
        // before the dialog is looked up by its tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_daily_task");
        // The adapter count of 4 matches the task list: the all-tasks entry plus the three drawn
        // tasks.
        RecyclerView list = findList(dialog.getDialog().getWindow().getDecorView());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** A used hint advances hint tasks only; a claim is stored and survives a reload of the cycle. */
    @Test
    public void hintProgressAndClaimAreKeptForTheCycle() {
        DailyTaskManager manager = DailyTaskManager.getInstance();
        // Restores a cycle stamped now with ids 4, 5 and 1 in slots 1 to 3. The index-based
        // asserts below depend on this order.
        manager.restoreProgress(new ArrayList<>(Arrays.asList(progress(DailyTaskEntity.TASK_ALL_ID),
                progress("4"), progress("5"), progress("1"))), System.currentTimeMillis());
        assertFalse(manager.hasUnclaimedReward());

        manager.onHintUsed();

        List<DailyTaskEntity> tasks = manager.getTasks();
        assertTrue(tasks.get(1).isTaskComplete());   // "use 1 hint"
        assertEquals(1, tasks.get(2).getProgressEntity().getConsumeCompleteCount()); // "use 3 hints"
        assertEquals(0, tasks.get(3).getProgressEntity().getConsumeCompleteCount()); // a paint task
        assertEquals(1, tasks.get(0).getProgressEntity().getConsumeCompleteCount());
        assertTrue(manager.hasUnclaimedReward());

        // Claiming the completed hint task clears the pending reward. A new DailyTaskManager then
        // reloads from storage, and slot 1 must still hold task 4 with its reward marked earned.
        manager.claimReward(tasks.get(1));
        assertFalse(manager.hasUnclaimedReward());
        DailyTaskEntity reloaded = new DailyTaskManager().getTasks().get(1);
        assertEquals("4", reloaded.getId());
        assertTrue(reloaded.getProgressEntity().isRewardEarned());
    }

    /** Progress of an earlier cycle is not restored, and a stored earlier cycle is rolled anew. */
    @Test
    public void anEarlierCycleIsReplaced() {
        // The trailing L makes the last multiplication long, giving 172,800,000 ms.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        DailyTaskProgressEntity done = progress("4");
        done.setConsumeCompleteCount(1);
        DailyTaskManager manager = new DailyTaskManager();
        // The records carry a timestamp two days old, so task 4's count of 1 must not come back.
        // Four tasks are still present and no reward is pending.
        manager.restoreProgress(new ArrayList<>(Arrays.asList(progress(DailyTaskEntity.TASK_ALL_ID), done)), twoDaysAgo);
        assertEquals(4, manager.getTasks().size());
        assertFalse(manager.hasUnclaimedReward());

        // Storing the old timestamp under the random-time key makes the next new manager see a
        // stale cycle. It must pick a later random time and start every task at count zero.
        Prefs.putLong(DailyTaskManager.TASK_RANDOM_TIME_KEY, twoDaysAgo);
        DailyTaskManager next = new DailyTaskManager();
        assertTrue(next.getRandomTime() > twoDaysAgo);
        for (DailyTaskEntity t : next.getTasks()) {
            assertEquals(0, t.getProgressEntity().getConsumeCompleteCount());
        }
    }

    /**
     * Depth-first search of the view tree. It returns the first RecyclerView it finds, or null
     * when there is none under v.
     */
    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
