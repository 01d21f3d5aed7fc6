/*
 * Builds the list of saved works off the main thread and hands it to a callback on the main
 * thread. Blacklisted image ids are read from the database and passed to the works query. Each
 * work becomes an item flagged finished when a local task list exists for it. The items are sorted
 * so marked works (state 2) come last, newest first within a state, and the index where the marked
 * block starts is returned with them. execute runs on the thread-pool executor, so this task does
 * not wait behind other AsyncTasks.
 */
package com.minovex.business.mywork.data;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.common.util.ClipboardHelper;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.BlackImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MyWorkLoadTask extends AsyncTask<Void, Void, MyWorkLoadTask.LoadResult> {

    public static class LoadResult {
        @NonNull
        public final List<MyWorkItem> items;
        public final int index;

        LoadResult(@NonNull List<MyWorkItem> items, int index) {
            this.items = items;
            this.index = index;
        }
    }

    private Consumer<LoadResult> callback;

    public MyWorkLoadTask(Consumer<LoadResult> callback) {
        this.callback = callback;
    }

    public void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Dropping the callback frees its reference; AsyncTask skips onPostExecute for a cancelled
        // task.
        this.callback = null;
    }

    protected final MyWorkLoadTask.LoadResult loadItems(Void... params) {
        List<BlackImgEntity> localBlackEntities = ColorImageRepository.getInstance().getDatabase().blackImgDao().getAll();
        // Slots for null entities stay null in the id array.
        String[] localBlackArray = new String[localBlackEntities.size()];
        for (int i = 0; i < localBlackEntities.size(); i++) {
            if (localBlackEntities.get(i) != null) {
                localBlackArray[i] = localBlackEntities.get(i).getId();
            }
        }
        List<MyWorkEntity> entities = LocalDataModel.INSTANCE.getAllByTimeDesc(localBlackArray);
        ClipboardHelper.appendDebugLog(
                "real DB size" + "：" + (entities == null ? "empty" : String.valueOf(entities.size())));

        List<MyWorkItem> items = new LinkedList<>();
        for (MyWorkEntity e : entities) {
            String key = e.getId();
            // The task list is looked up by the work's id, the same key the item carries.
            boolean finished = ColorImageLocalStore.hasTaskList(key);
            MyWorkItem item = new MyWorkItem(key, e);
            item.finished = finished;
            items.add(item
            );
        }

        sortItems(items);
        // Must run after sortItems, because it relies on state 2 items forming the tail of the
        // list.
        int indexOfFirstMarked = indexOfFirstMarked(items);
        return new MyWorkLoadTask.LoadResult(items, indexOfFirstMarked);
    }

    protected final void deliverResult(MyWorkLoadTask.LoadResult result) {
        // The superclass method does nothing; the result only reaches the caller through the
        // callback.
        super.onPostExecute(result);
        if (callback != null) {
            callback.accept(result);
        }
    }

    @Override
    protected MyWorkLoadTask.LoadResult doInBackground(Void[] objects) {
        return loadItems(objects);
    }

    @Override
    protected void onPostExecute(LoadResult loadResult) {
        deliverResult(loadResult);
    }

    // Marked works (state 2) go last; otherwise newest first
    private static final Comparator<MyWorkItem> SORT_ORDER = new Comparator<MyWorkItem>() {
        public int compare(MyWorkItem o1, MyWorkItem o2) {
            // Two different states that are both not 2 compare as equal, so time only orders items
            // within the same state.
            int s1 = o1.getEntity().getState();
            int s2 = o2.getEntity().getState();
            if (s1 == s2) {
                // time desc
                long t1 = o1.getEntity().getLastModified();
                long t2 = o2.getEntity().getLastModified();
                // Negative times are clamped to 0 and sort with unset times at the end of their
                // state group.
                t1 = t1 < 0 ? 0 : t1;
                t2 = t2 < 0 ? 0 : t2;
                // After clamping both values are non-negative, so this subtraction cannot
                // overflow.
                long diff = t1 - t2;
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (s1 == 2) {
                    return 1;
                }
                if (s2 == 2) {
                    return -1;
                }
            }
            return 0;
        }
    };

    private static void sortItems(List<MyWorkItem> list) {
        Collections.sort(list, SORT_ORDER);
    }

    /**
     * Returns -1 when no item is marked; for example five items whose last two have state 2 give
     * 3.
     */
    private static int indexOfFirstMarked(List<MyWorkItem> list) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index).getEntity().getState() == 2) {
                return index;
            }
        }
        return -1;
    }
}
