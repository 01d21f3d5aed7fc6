/*
 * Reads what is known locally about one work on an RxJava io thread and passes a WorkInfo to the
 * callback on the main thread. load disposes of any earlier request first, so a superseded request
 * never reaches its callback, and dispose cancels the pending one. WorkInfoCallable builds the
 * result. A stored work sets exists, isSpecial, timestamp and isPainted, with video flags only for
 * special works whose task list is stored. An unknown id sets canDownload only when the device is
 * offline and has no local data for it.
 */
package com.minovex.business.main;

import androidx.core.util.Consumer;

import com.minovex.PbnApplicationLike;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.tiktok.TiktokSdkImpl;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.library.base.NetworkUtils;
import com.obritor.ovideo.VideoSupport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class WorkInfoLoader {

    public static class WorkInfo {
        public boolean exists;
        public boolean isSpecial;
        public long timestamp;
        public boolean isPainted;
        public boolean canDownload;
        public boolean videoReady;
        public boolean tiktokEnabled;
    }

    private Disposable disposable;

    public void load(String workId, final Consumer<WorkInfo> callback) {
        if (disposable != null) {
            disposable.dispose();
        }
        Observable
                .fromCallable(new WorkInfoCallable(workId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the next load or a dispose call can cancel this request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(WorkInfo workInfo) {
                        deliver(workInfo);
                    }

                    private void deliver(WorkInfo workInfo) {
                        callback.accept(workInfo);
                    }

                    // On failure the callback is never called for this id.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Cleared after the single value has been delivered, leaving dispose
                        // nothing to cancel.
                        disposable = null;
                    }
                });

    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private static class WorkInfoCallable implements Callable<WorkInfo> {

        @Override
        public WorkInfo call() throws Exception {
            return queryWorkInfo();
        }

        final String workId;

        WorkInfoCallable(String workId) {
            this.workId = workId;
        }


        public WorkInfo queryWorkInfo() {
            List<MyWorkEntity> entities = LocalDataModel.INSTANCE.getById(workId);

            if (!entities.isEmpty()) {
                MyWorkEntity entity = entities.get(0);

                WorkInfo workInfo = new WorkInfo();

                workInfo.exists = true;
                // State 2 marks a special work. Only special works can have videoReady or
                // tiktokEnabled set to true.
                workInfo.isSpecial = entity.getState() == 2;
                workInfo.timestamp = entity.getLastModified();
                workInfo.isPainted = ColorImageLocalStore.hasAllFiles(workId);

                // An existing work always reports canDownload as false.
                workInfo.canDownload = false;

                if (workInfo.isSpecial) {
                    if (ColorImageLocalStore.hasTaskList(workId)) {
                        workInfo.videoReady = VideoSupport.setup();
                        if (workInfo.videoReady) {
                            // canShareVideo's answer is written into workInfo through setAdWatched
                            // whenever it emits. queryWorkInfo does not wait for it before
                            // returning.
                            TiktokSdkImpl.create().canShareVideo()
                                    .doOnNext(b -> setAdWatched(workInfo, b)
                                    ).subscribe();
                        } else {
                            workInfo.tiktokEnabled = false;
                        }
                    } else {
                        workInfo.videoReady = false;
                        workInfo.tiktokEnabled = false;
                    }
                } else {
                    workInfo.videoReady = false;
                    workInfo.tiktokEnabled = false;
                }
                return workInfo;
            } else {
                WorkInfo workInfo = new WorkInfo();
                workInfo.exists = false;
                workInfo.isPainted = ColorImageLocalStore.hasAllFiles(workId);

                // For example, offline with no local data for the id gives true; online, or
                // offline with local data, gives false.
                if ((!NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance()) &&
                        !LocalDataSourceImpl.getInstance().hasData(workId))) {
                    workInfo.canDownload = true;
                } else {
                    workInfo.canDownload = false;
                }

                workInfo.tiktokEnabled = false;
                workInfo.videoReady = false;

                return workInfo;
            }

        }

        private static void setAdWatched(WorkInfo workInfo, Boolean result) throws Exception {
            workInfo.tiktokEnabled = result;
        }
    }


}
