package com.minovex.business.mywork.blacklist;

import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.db.entities.BlackImgEntity;
import com.minovex.data.repository.DataRepository;
import com.minovex.library.base.KeyValueStore;
import com.minovex.net.retrofit.RetrofitClient;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.f.b_2;
import io.reactivex.z;

import java.util.ArrayList;
import java.util.List;

public class BlacklistSync {

    private static final String VERSION_KEY = "black_version";

    private io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();

    public void loadBlacklist() {
        String version = KeyValueStore.getString(VERSION_KEY);
        // Sends the version saved by the last successful filter pass. Before the first sync,
        // whatever the store returns for a missing key is sent.
        disposables.a(RetrofitClient.api.fetchBlacklist(version)
                .subscribeOn(b_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(this::handleResponse, this::onLoadError));
    }

    private void handleResponse(BaseResponse<BlackListData> response) throws Exception {
        // A missing or empty list ends the sync without touching the stored version or the
        // database.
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
        // The map receives the same object as data, so entity and data are one instance.
        disposables.a(z.just(data)
                .map(entity -> BlacklistSync.saveVersionAndFilter(data, entity))
                .subscribeOn(b_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(this::onFilterDone, this::onFilterError));
    }

    private static Integer saveVersionAndFilter(BlackListData data, BlackListData entity) throws Exception {
        // The timestamp is stored before the database writes. The next request uses it even if the
        // insert or delete below throws.
        KeyValueStore.putString(VERSION_KEY, String.valueOf(entity.getTimestamp()));

        List<BlackImgEntity> blackList = new ArrayList<>();
        List<String> showList = new ArrayList<>();
        for (BlackImgEntity item : data.getBlacklist()) {
            // Null entries are skipped. Entries marked shown are collected as ids to delete, and
            // the rest are inserted.
            if (item == null) {
                continue;
            }
            if (item.isShow()) {
                showList.add(item.getId());
            } else {
                blackList.add(item);
            }
        }
        DataRepository.getInstance().getDatabase().blackImgDao().insert(blackList);

        // Entries marked as shown are taken off the local blacklist
        return DataRepository.getInstance().getDatabase().blackImgDao()
                .delete(showList.toArray(new String[showList.size()]));
    }

    /**
     * The delete count is ignored. Listeners are notified only after both database writes
     * finished.
     */
    private void onFilterDone(Integer integer) throws Exception {
        CloudUserStore.notifyDataChanged();
        dispose();
    }

    private void onFilterError(Throwable e) throws Exception {
        dispose();
    }

    private void dispose() {
        disposables.dispose();
    }
}
