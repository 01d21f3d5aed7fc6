/*
 * Asks the server for resource updates since the version string saved in preferences. When the
 * reply holds a non-empty resource list, it saves the reply's timestamp as the new version and
 * inserts the list into the local image database. The network call and the database write each run
 * on an io thread and report back on the main thread, and one CompositeDisposable tracks both.
 * Every path (empty reply, network error, success or failed write) ends by disposing that
 * container.
 */
package com.minovex.business.color.draw.update;

import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ResourceUpdater {
    private static final String VERSION_KEY = "update_resource_version";
    /**
     * Once disposed, a CompositeDisposable disposes anything added later at once, so each instance
     * carries out a single check.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void checkUpdate() {
        disposables.add(
                ApiService.instance
                        .getResourceUpdates(Prefs.getString(VERSION_KEY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleResponse,
                                this::handleError
                        )
        );
    }

    private void handleResponse(BaseResponse<UpdateImgListData> response) throws Exception {
        if (response.data != null && response.data.getResourceList() != null && !response.data.getResourceList().isEmpty()) {
            updateResources(response.data);
        } else {
            disposeAll();
        }
    }

    private void handleError(Throwable e) throws Exception {
        disposeAll();
    }

    private void updateResources(UpdateImgListData data) {
        disposables.add(
                Observable.just(data)
                        .map((data2) -> persistResources(data, data2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onUpdated,
                                this::onUpdateFailed
                        )
        );
    }

    private static Integer persistResources(UpdateImgListData data, UpdateImgListData data2) throws Exception {
        // data and data2 are the same object because the stream starts from Observable.just(data);
        // the version is written before the insert runs.
        Prefs.putString(VERSION_KEY, String.valueOf(data2.getTimestamp()));
        ColorImageRepository.getInstance().getDatabase().updateImgDao().insertAll(data.getResourceList());

        // The returned 0 only gives the map step a value to emit; onUpdated ignores it.
        return 0;
    }

    private void onUpdated(Integer i) throws Exception {
        disposeAll();
    }

    private void onUpdateFailed(Throwable e) throws Exception {
        disposeAll();
    }

    private void disposeAll() {
        disposables.dispose();
    }
}
