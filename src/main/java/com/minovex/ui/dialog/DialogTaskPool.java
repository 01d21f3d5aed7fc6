/*
 * Holds dialog tasks in one UI-thread instance until they may be shown. show() displays a task at
 * once when pendingCount is zero or below, otherwise it queues the task with its priority.
 * showNext() later shows the queue head under the same check, while showNextHigh() shows the head
 * only if it is HIGH, without checking the count.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentManager;

import java.util.PriorityQueue;

@UiThread
public class DialogTaskPool {
    private static DialogTaskPool instance = new DialogTaskPool();
    static int pendingCount = 0;

    public static DialogTaskPool getInstance() {
        return instance;
    }

    private PriorityQueue<Pair<DialogTask, Priority>> queue = new PriorityQueue<>(11, (o1, o2) -> compare(o1, o2));

    private DialogTaskPool() {
    }

    /**
     * HIGH sorts before LOW; equal priorities compare as 0, so the queue keeps no
     * first-in-first-out order within a priority.
     */
    private static int compare(Pair<DialogTask, Priority> dt1, Pair<DialogTask, Priority> dt2) {
        if (dt1.second == dt2.second) {
            return 0;
        }
        if (dt1.second == Priority.HIGH)
            return -1;
        else
            return 1;
    }


    public void show(DialogTask task, Priority priority, Context context, FragmentManager fragmentManager) {
        // A negative count is reset to zero before showing.
        if (pendingCount <= 0) {
            pendingCount = 0;
            task.show(context, fragmentManager);
        } else {
            queue.offer(new Pair<>(task, priority));
        }
    }

    /**
     * Adds the task as LOW without checking pendingCount; it waits for showNext().
     */
    public void enqueue(DialogTask task) {
        queue.offer(new Pair<>(task, Priority.LOW));
    }

    public void showNextHigh(Context context, FragmentManager fragmentManager) {
        Pair<DialogTask, Priority> top = queue.peek();
        if (top != null && top.second == Priority.HIGH) {
            queue.poll();
            top.first.show(context, fragmentManager);
        }
    }

    public void showNext(Context context, FragmentManager fragmentManager) {
        if (pendingCount <= 0) {
            pendingCount = 0;
            Pair<DialogTask, Priority> top = queue.poll();
            if (top != null) {
                top.first.show(context, fragmentManager);
            }
        }
        // Drops the first queued ShowCallback task; the loop breaks right after removing it, so it
        // does not keep iterating a modified queue.
        for (Pair<DialogTask, Priority> task : queue) {
            if (task.first instanceof ShowCallback) {
                queue.remove(task);
                break;
            }
        }
    }


    public interface DialogTask {
        void show(Context activity, FragmentManager fragmentManager);
    }

    /**
     * Marker type: queued tasks of this kind are removed, one per showNext() call.
     */
    public interface ShowCallback extends DialogTask {

    }

    public enum Priority {
        HIGH, LOW
    }
}
