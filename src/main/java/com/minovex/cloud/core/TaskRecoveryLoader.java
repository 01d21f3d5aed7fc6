/*
 * Wraps the query for persisted upload tasks in an Observable, so the database read runs only on
 * subscription and on the scheduler the subscriber picks; the repository is initialised first.
 */
package com.minovex.cloud.core;

import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableFromCallable;

import java.util.List;

public class TaskRecoveryLoader {

    public static Observable<List<SyncUpTaskCacheEntity>> loadPendingTasks() {
        return new ObservableFromCallable<>(()-> queryPendingTasks());
    }

    private static List queryPendingTasks() throws Exception{
        ColorImageRepository.getInstance().init();
        return ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().findAllOrdered();
    }

}
