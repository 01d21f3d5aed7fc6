/*
 * Fetches the image blacklist from the server and applies it to the local database, then
 * broadcasts that the blacklist changed. loadBlacklist sends the stored version string and handles
 * the reply on the main thread. A non-empty reply is passed to saveVersionAndFilter on an io
 * thread, which stores the new version, inserts hidden entries and deletes shown ones. Every
 * ending path (empty reply, network error, filter success or filter error) disposes the one shared
 * CompositeDisposable. Because RxJava disposes anything added to an already disposed
 * CompositeDisposable, each instance serves a single sync.
 */
package com.minovex.business.mywork.blacklist;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.db.entities.BlackImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BlacklistSync {

    private static final String VERSION_KEY = "black_version";

    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadBlacklist() {
        // The version saved by the last successful filter is sent back, so the server can answer
        // relative to it.
        String version = Prefs.getString(VERSION_KEY);
        disposables.add(ApiService.instance.getBlacklist(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::onLoadError));
    }

    /**
     * A missing or empty list ends the sync without touching the stored version or the database.
     */
    private void handleResponse(BaseResponse<BlackListData> response) throws Exception {
        if (response.data == null
                || response.data.getBlacklist() == null
                || response.data.getBlacklist().isEmpty()) {

            dispose();
        } else {
            saveAndFilter(response.data);
        }
    }

    private void onLoadError(Throwable e) throws Exception {
        dispose();
    }

    private void saveAndFilter(BlackListData data) {
        // The map runs on the io thread, so database writes stay off the main thread; data and
        // entity are the same object here.
        disposables.add(Observable.just(data)
                .map(entity -> BlacklistSync.saveVersionAndFilter(data, entity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFilterDone, this::onFilterError));
    }

    private static Integer saveVersionAndFilter(BlackListData data, BlackListData entity) throws Exception {
        // The timestamp becomes the version for the next loadBlacklist call; it is stored before
        // any database write.
        Prefs.putString(VERSION_KEY, String.valueOf(entity.getTimestamp()));

        List<BlackImgEntity> blackList = new ArrayList<>();
        List<String> showList = new ArrayList<>();
        // Null items are skipped; for example items a(show), b(hidden), c(show) give showList [a,
        // c] and blackList [b].
        for (BlackImgEntity item : data.getBlacklist()) {
            if (item == null) {
                continue;
            }
            if (item.isShow()) {
                showList.add(item.getId());
            } else {
                blackList.add(item);
            }
        }
        // Only hidden items are inserted.
        ColorImageRepository.getInstance().getDatabase().blackImgDao().insertAll(blackList);

        // Entries marked as shown are taken off the local blacklist
        return ColorImageRepository.getInstance().getDatabase().blackImgDao()
                .deleteByImgIds(showList.toArray(new String[showList.size()]));
    }

    /**
     * The Integer returned by the delete is not used; listeners are told about the change in any
     * case.
     */
    private void onFilterDone(Integer integer) throws Exception {
        CloudUserStore.broadcastBlackListChange();
        dispose();
    }

    private void onFilterError(Throwable e) throws Exception {
        dispose();
    }

    private void dispose() {
        disposables.dispose();
    }
}
