/*
 * Keeps one background upload loop for the signed-in cloud user and feeds it sync tasks. Each
 * public append, delete, merge or total-upload call first checks for a non-empty user id. It then
 * hands the work to one shared single-thread executor, where a prepare task builds a
 * SyncUpTaskCacheEntity. That entity goes straight onto the running looper's queue; when no looper
 * runs, startIfNotRunning creates a new looper thread and fills its queue from tasks loaded from
 * the database. A user change always stops the loop and restarts it only for a non-null user, and
 * stop resets the shared looper and thread fields together.
 */
package com.minovex.cloud.core;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.core.util.Consumer;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.cloud.core.task.append.badge.BadgePrepareTask;
import com.minovex.cloud.core.task.append.bonus.BonusPrepareTask;
import com.minovex.cloud.core.task.append.hint.HintPrepareTask;
import com.minovex.cloud.core.task.append.merge.MergeDataPrepareTask;
import com.minovex.cloud.upload.work.WorkPrepareTask;
import com.minovex.cloud.upload.delete.DelWorkPrepareTask;
import com.minovex.cloud.upload.total.HasWorksTask;
import com.minovex.cloud.upload.total.TotalUploadPrepare;
import com.minovex.cloud.sync.CloudSyncResult;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.db.dao.SyncUpTaskCacheDao;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.restful.bean.work.ClaimRecord;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

public class CloudUploadManager {

    private static final String TAG = "CloudUploadManager";
    private static final boolean DEBUG = false;

    /**
     * Created lazily in getInstance under the class lock; since the constructor starts the user
     * receiver, listening begins with the first getInstance call.
     */
    private static CloudUploadManager instance;
    /**
     * Subscription of the current database recovery load; it is disposed on stop and before each
     * restart, so a load started for an older loop stops delivering.
     */
    private Disposable recoveryDisposable;
    /**
     * One worker thread for all submitted preparation and cache-clearing work and for delivering
     * recovery results, so these run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Thread running looper; both fields are replaced together in startIfNotRunning and cleared
     * together in stop, and isRunning needs both to be non-null.
     */
    private Thread uploadThread;
    private UploadLooper looper;

    /**
     * Reacts to login changes for the app; expiry is only logged and does not stop uploads.
     */
    private CloudUserReceiver userListener = new CloudUserReceiver(PbnApplicationLike.getInstance()) {
        @Override
        public void onUserChanged(String uid) {
            Logger.info(TAG, "handle user change uid=" + uid);
            CloudUploadManager.this.onUserChanged(uid);
        }

        @Override
        protected void onUserExpired() {
            Logger.info(TAG, "handle user expired");
        }
    };

    public static CloudUploadManager getInstance() {
        synchronized (CloudUploadManager.class) {
            if (instance == null) {
                instance = new CloudUploadManager();
            }
            return instance;
        }
    }

    private CloudUploadManager() {
        userListener.startListening();
    }

    /**
     * Stopping first drops tasks queued for the previous user before any new loop starts; a null
     * uid, meaning signed out, leaves the manager stopped.
     */
    private void onUserChanged(String uid) {
        stop();
        if (uid == null) {
            return;
        }
        startIfNotRunning();
    }

    /**
     * The consumer gets true when no works history was found and a total upload was prepared,
     * false otherwise; with no valid user it is never called.
     */
    public void submitTotalUpload(Consumer<Boolean> consumer) {
        Logger.debug(TAG, "submitTotalUploadIfNeeded");
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalid");
            return;
        }
        executor.submit(() -> checkTotalUpload(consumer));
    }

    private void checkTotalUpload(Consumer consumer) {
        boolean hasWorks = new HasWorksTask().hasWorks();
        Logger.debug(TAG, "check history has total upload -- " + hasWorks);
        // When the history check reports works, nothing is prepared and the consumer is only told
        // false.
        if (!hasWorks) {
            TotalUploadPrepare prepare = new TotalUploadPrepare();
            SyncUpTaskCacheEntity t = prepare.prepare();
            // If the loop is idle the prepared entity is not added here; the new looper's queue is
            // filled only by the database recovery load that startIfNotRunning starts.
            if (isRunning()) {
                Logger.debug(TAG, "add to running queue");
                looper.queue.add(t);
            } else {
                startIfNotRunning();
            }
        }
        if (consumer != null) {
            consumer.accept(!hasWorks);
        }
    }

    /**
     * Runs on the executor, so it comes after any preparation work already submitted.
     */
    public void clearAllCache() {
        executor.submit(() -> clearCacheTasks());
    }

    private static void clearCacheTasks() {
        Logger.warn(TAG, "clear all cache tasks");
        // The repository is initialised before its database is used, as on every database path
        // here that does not go through the looper.
        ColorImageRepository.getInstance().init();
        // Removes every persisted task row, whatever its type, and then the whole upload cache
        // directory; the in-memory queue of a running looper is not touched.
        ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().deleteAll();
        DirHelper.clearAllDirs();
    }

    public void clearTotalUploadTasks() {
        executor.submit(() -> clearTotalTasks());
    }

    private static void clearTotalTasks() {
        Logger.debug(TAG, "clear all total upload tasks");
        ColorImageRepository.getInstance().init();
        SyncUpTaskCacheDao dao = ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao();
        // Only total-upload rows are removed, each together with the cache dir named by its cache
        // file key.
        List<SyncUpTaskCacheEntity> list = dao.findByTaskType(SyncUpTaskCacheEntity.TASK_TYPE_TOTAL_UPLOAD);
        for (SyncUpTaskCacheEntity t : list) {
            dao.deleteById(t.getId());
            DirHelper.deleteDir(t.getCacheFileKey());
        }
    }

    /**
     * Like the other append entry points, returns silently when no cloud user id is set; the badge
     * is prepared later on the executor thread.
     */
    public void appendBadge(String badge) {
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalid");
            return;
        }
        executor.submit(() -> doAppendBadge(badge));
    }

    private void doAppendBadge(String badge) {
        Logger.debug(TAG, "call append badge");
        BadgePrepareTask task = new BadgePrepareTask(badge);
        SyncUpTaskCacheEntity t = task.prepare();
        // Queue directly when a loop is running, otherwise start one whose queue is filled from
        // the database; the other do methods follow the same dispatch.
        if (isRunning()) {
            Logger.debug(TAG, "add to running queue");
            looper.queue.add(t);
        } else {
            startIfNotRunning();
        }
    }

    public void appendBonus(String id, ClaimRecord[] records) {
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalid");
            return;
        }
        executor.submit(() -> doAppendBonus(id, records));
    }

    private void doAppendBonus(String id, ClaimRecord[] records) {
        Logger.debug(TAG, "call append bonus");
        BonusPrepareTask task = new BonusPrepareTask(id, records);
        SyncUpTaskCacheEntity t = task.prepare();
        if (isRunning()) {
            Logger.debug(TAG, "add to running queue");
            // getInstance returns this same singleton, so this reads the same looper field.
            getInstance().looper.queue.add(t);
        } else {
            startIfNotRunning();
        }
    }

    public void appendHint(int hint) {
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalid");
            return;
        }
        executor.submit(() -> doAppendHint(hint));
    }

    private void doAppendHint(int hint) {
        Logger.debug(TAG, "call append hint");
        HintPrepareTask task = new HintPrepareTask(hint);
        SyncUpTaskCacheEntity t = task.prepare();
        if (isRunning()) {
            Logger.debug(TAG, "add to running queue");
            CloudUploadManager.getInstance().looper.queue.add(t);
        } else {
            startIfNotRunning();
        }
    }

    public void appendWork(String id) {
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalid");
            return;
        }
        executor.submit(() -> doAppendWork(id));
    }

    private void doAppendWork(String id) {
        Logger.debug(TAG, "call append work");
        WorkPrepareTask task = new WorkPrepareTask(id);
        SyncUpTaskCacheEntity t = task.prepare();
        if (isRunning()) {
            Logger.debug(TAG, "add to running queue");
            CloudUploadManager.getInstance().looper.queue.add(t);
        } else {
            startIfNotRunning();
        }
    }

    public void deleteWork(String id) {
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalid");
            return;
        }
        executor.submit(() -> doDeleteWork(id));
    }

    private void doDeleteWork(String id) {
        Logger.debug(TAG, "call del work");
        DelWorkPrepareTask task = new DelWorkPrepareTask(id);
        SyncUpTaskCacheEntity t = task.prepare();
        if (isRunning()) {
            Logger.debug(TAG, "add to running queue");
            CloudUploadManager.getInstance().looper.queue.add(t);
        } else {
            startIfNotRunning();
        }
    }

    /**
     * Returns the executor Future so the caller can wait until preparation is done, or null when
     * no user is set, which callers must handle.
     */
    public Future submitMergeData(CloudSyncResult result) {
        if (!isUserValid()) {
            Logger.warn(TAG, "user invalide");
            return null;
        }
        return executor.submit(() -> doSubmitMergeData(result));
    }

    private void doSubmitMergeData(CloudSyncResult result) {
        Logger.debug(TAG, "call submit mergeData");
        MergeDataPrepareTask task = new MergeDataPrepareTask(result);
        SyncUpTaskCacheEntity t = task.prepare();
        if (isRunning()) {
            Logger.debug(TAG, "add to running queue");
            CloudUploadManager.getInstance().looper.queue.add(t);
        } else {
            startIfNotRunning();
        }
    }

    /**
     * Clearing the queue and the flag drops pending in-memory tasks; the interrupt wakes the
     * thread if it is blocked in take, which then exits. Nulling both fields makes isRunning
     * report false and makes the next start build fresh objects.
     */
    @UiThread
    public void stop() {
        if (looper != null) {
            looper.queue.clear();
            looper.setRunning(false);
        }
        if (uploadThread != null) {
            uploadThread.interrupt();
        }
        if (recoveryDisposable != null) {
            recoveryDisposable.dispose();
        }
        uploadThread = null;
        looper = null;
    }

    private boolean isUserValid() {
        return !TextUtils.isEmpty(CloudUserStore.getCloudUserId());
    }

    /**
     * Synchronized with startIfNotRunning. Right after a start, until the new thread's run sets
     * the looper flag, this still reads false.
     */
    public synchronized boolean isRunning() {
        return !(uploadThread == null || looper == null) && looper.isRunning();
    }

    /**
     * Returns true only when a new loop was started. Any previous looper is flagged, its thread
     * interrupted and an earlier recovery load disposed before the fields are replaced.
     */
    public synchronized boolean startIfNotRunning() {
        Logger.debug(TAG, "startIfNotRunning");
        String uid = CloudUserStore.getCloudUserId();
        if (uid == null) {
            Logger.debug(TAG, "no user exists");
            return false;
        }
        if (isRunning()) {
            Logger.info(TAG, "is already running");
            return false;
        }
        Logger.info(TAG, "not running, start");
        if (recoveryDisposable != null) {
            recoveryDisposable.dispose();
        }
        if (looper != null) {
            looper.setRunning(false);
        }
        if (uploadThread != null) {
            uploadThread.interrupt();
        }
        // Each start gets a new empty queue; the old looper keeps its own, so its leftover tasks
        // never reach the new loop.
        BlockingDeque<SyncUpTaskCacheEntity> taskQueue = new LinkedBlockingDeque<>();
        looper = new UploadLooper(taskQueue);
        uploadThread = new Thread(looper, "CloudUpLoop");
        uploadThread.start();

        // re-queue tasks persisted in the database from earlier runs
        TaskRecoveryLoader.loadPendingTasks().subscribeOn(Schedulers.io()).observeOn(Schedulers.from(executor))
                .subscribe(new Observer<List<SyncUpTaskCacheEntity>>() {
                    // The recovery query runs on the io scheduler, while its results come back on
                    // the shared executor behind work already submitted there.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Logger.debug(TAG, "run recovery task");
                        recoveryDisposable = disposable;
                    }

                    @Override
                    public void onNext(List<SyncUpTaskCacheEntity> list) {
                        addRecoveredTasks(list);
                    }

                    // Reads the singleton's current looper at delivery time; when that looper is
                    // missing or not flagged running, the loaded list is not queued.
                    public void addRecoveredTasks(List<SyncUpTaskCacheEntity> list) {
                        Logger.debug(TAG, "load from db tasks count=" + list.size());
                        UploadLooper looper = CloudUploadManager.getInstance().looper;
                        if (looper != null && looper.isRunning()) {
                            Logger.debug(TAG, "add to running queue");
                            looper.queue.addAll(list);
                        }
                    }

                    // Errors are only printed; the load is not retried.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return true;
    }
}
