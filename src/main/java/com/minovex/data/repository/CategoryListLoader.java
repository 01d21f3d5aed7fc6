/*
 * Loads the category list from the local database, the network or both, keeps the last non-empty
 * result in memory and passes each result to registered listeners. Each source runs its query on
 * an RxJava io thread and hands the result to a callback, which updates the cached list and then
 * notifies listeners. In MODE_BOTH the network request starts only after the database result has
 * been delivered. The singleton holds the cached list, pending subscriptions and listeners for
 * every caller.
 */
package com.minovex.data.repository;

import io.reactivex.schedulers.Schedulers;
import androidx.annotation.Nullable;

import com.minovex.analyze.ListRequestAnalyze;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.restful.analyze.NetworkChecker;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于加载分类列表的加载器
 */
public class CategoryListLoader {

    /**
     * These are bit flags, with MODE_BOTH being 1 | 2 = 3, yet load compares with ==, so any other
     * value such as 0 starts no load.
     */
    public static final int MODE_LOCAL = 1;
    public static final int MODE_REMOTE = 1 << 1;
    public static final int MODE_BOTH = MODE_LOCAL | MODE_REMOTE;
    private static CategoryListLoader instance;
    /**
     * Set to now at the start of every load and reset to 0 when the database returns a non-empty
     * list.
     */
    public static long lastLoadTime;
    private List<CategoryListListener> listeners = new LinkedList<>();
    private final Object lock = new Object();
    /**
     * Last non-empty list from either source. Once set, loadFromDatabase returns it without a
     * query, and an empty result never clears it.
     */
    private List<CategoryEntity> categories;

    private Disposable localDisposable;
    private Disposable remoteDisposable;

    private CategoryListLoader() {
    }

    /**
     * Returns the first cached category with isDaily() true, or null when the cache is empty or
     * nothing matches.
     */
    public CategoryEntity findSelectedCategory() {
        if (categories == null || categories.isEmpty()) {
            return null;
        }
        for (CategoryEntity category : categories) {
            if (category.isDaily()) {
                return category;
            }
        }
        return null;
    }

    /**
     * Matches alias "new" ignoring case, so "New" counts; returns null on an empty cache or no
     * match.
     */
    public CategoryEntity findNewCategory() {
        if (categories == null || categories.isEmpty()) {
            return null;
        }

        for (CategoryEntity category : categories) {
            if ("new".equalsIgnoreCase(category.getAlias())) {
                return category;
            }
        }
        return null;
    }

    public static synchronized CategoryListLoader getInstance() {
        if (instance == null) {
            instance = new CategoryListLoader();
        }
        return instance;
    }

    /**
     * A listener equal to one already registered is not added again, so it is called once per
     * result.
     */
    public void addListener(CategoryListListener categoryListListener) {
        synchronized (lock) {
            if (!listeners.contains(categoryListListener)) {
                listeners.add(categoryListListener);
            }
        }
    }

    public void removeListener(CategoryListListener categoryListListener) {
        synchronized (lock) {
            listeners.remove(categoryListListener);
        }
    }

    /**
     * The analysis object exists only when reportAnalysis is true, so each later use checks for
     * null. Its finish and report steps run only in MODE_BOTH.
     */
    public void load(int loadMode, boolean reportAnalysis) {
        lastLoadTime = System.currentTimeMillis();
        ListRequestAnalyze.CateLoadRequestInfo requestInfo = null;
        if (reportAnalysis) {
            requestInfo = new ListRequestAnalyze.CateLoadRequestInfo();
        }

        if (requestInfo != null) {
            requestInfo.markStart();
        }

        if (loadMode == MODE_REMOTE) {
            ListRequestAnalyze.CateLoadRequestInfo finalRequestInfo = requestInfo;
            loadFromNetwork(this::notifyLoadedFromNetwork, finalRequestInfo);
        } else if (loadMode == MODE_LOCAL) {
            ListRequestAnalyze.CateLoadRequestInfo finalRequestInfo = requestInfo;
            loadFromDatabase(this::notifyLoadedFromCache, finalRequestInfo);
        } else if (loadMode == MODE_BOTH) {
            ListRequestAnalyze.CateLoadRequestInfo finalRequestInfo = requestInfo;
            // The local result goes to onCategoriesLoaded, then the network request starts from
            // inside that callback, and its result goes to onCategoriesRefreshed.
            loadFromDatabase((localCategories, e) -> {
                notifyListeners(true, localCategories, e);
                loadFromNetwork((list, throwable) -> {
                    // A null or empty network list finishes the request as failed and, with
                    // analysis on, runs the network check and report; a non-empty list finishes it
                    // as successful.
                    if (list == null || list.isEmpty()) {
                        if (finalRequestInfo != null) {
                            finalRequestInfo.finishRequest(false);
                        }

                    } else {
                        if (finalRequestInfo != null) {
                            finalRequestInfo.finishRequest(true);
                        }
                    }

                    if (list == null || list.isEmpty()) {
                        if (finalRequestInfo != null && reportAnalysis) {
                            reportAnalysis(finalRequestInfo);
                        }
                    }
                    notifyListeners(false, list, throwable);
                }, finalRequestInfo);
            }, finalRequestInfo);

        }
    }

    private void notifyLoadedFromNetwork(List<CategoryEntity> list, Throwable throwable) {
        notifyListeners(true, list, throwable);
    }

    private void notifyLoadedFromCache(List<CategoryEntity> list, Throwable throwable) {
        notifyListeners(false, list, throwable);
    }

    /**
     * 请求未被取消时，检查网络状态并上报
     */
    private static void reportAnalysis(ListRequestAnalyze.CateLoadRequestInfo requestInfo) {
        if (requestInfo.isCancelled()) {
            return;
        }
        NetworkChecker.getInstance().checkNetwork(requestInfo.createCallback());
    }

    /**
     * Cancels pending database and network subscriptions; the cached list and the listeners are
     * kept.
     */
    public void dispose() {
        if (localDisposable != null) {
            localDisposable.dispose();
            localDisposable = null;
        }

        if (remoteDisposable != null) {
            remoteDisposable.dispose();
            remoteDisposable = null;
        }
    }

    /**
     * The flag only picks the method: true calls onCategoriesLoaded and false calls
     * onCategoriesRefreshed, so MODE_REMOTE results arrive as loaded and MODE_LOCAL results as
     * refreshed. Listeners are copied under the lock and called outside it, so one may add or
     * remove listeners during the call; null entries are skipped.
     */
    private void notifyListeners(boolean fromNetwork, List<CategoryEntity> categories,
            Throwable e) {
        List<CategoryListListener> notifyList = new LinkedList<>();
        synchronized (lock) {
            notifyList.addAll(listeners);
        }
        for (CategoryListListener listener : notifyList) {
            if (listener != null) {
                if (fromNetwork) {
                    listener.onCategoriesLoaded(categories, e);
                } else {
                    listener.onCategoriesRefreshed(categories, e);
                }
            }
        }
    }

    private interface CategoryLoadCallback {
        void onLoaded(List<CategoryEntity> categoryEntities, Throwable e);

    }

    /**
     * A cached list is delivered at once on the caller's thread. Otherwise the earlier query is
     * cancelled and a new one runs on an io thread, and without observeOn the callback runs there
     * too.
     */
    private void loadFromDatabase(CategoryLoadCallback callback,
            @Nullable ListRequestAnalyze.CateLoadRequestInfo requestInfo) {
        if (categories != null) {
            if (requestInfo != null) {
                requestInfo.onLoaded(false);
            }
            callback.onLoaded(categories, null);
            return;
        }

        if (localDisposable != null) {
            localDisposable.dispose();
        }
        localDisposable =
                Observable.fromCallable(CategoryListLoader::queryDatabase)
                        .subscribeOn(Schedulers.io())
                        .subscribe(categoryLoadResult -> {
                            onDatabaseLoaded(requestInfo, callback, categoryLoadResult);
                        }, throwable -> {
                            onDatabaseFailed(requestInfo, callback, throwable);
                        });

    }

    private static ColorImageRepository.CategoryLoadResult queryDatabase() throws Exception {
        return ColorImageRepository.getInstance().loadLocalCategories();
    }

    private void onDatabaseLoaded(ListRequestAnalyze.CateLoadRequestInfo reportRequest,
            CategoryLoadCallback callback,
            ColorImageRepository.CategoryLoadResult categoryEntities) throws Exception {

        // An empty or null list leaves the cache and lastLoadTime untouched and is reported with
        // onLoaded(true). The callback still gets the list and any exception carried in the
        // result.
        if (categoryEntities.categories == null || categoryEntities.categories.isEmpty()) {
            if (reportRequest != null) {
                reportRequest.onLoaded(true);
            }
        } else {
            lastLoadTime = 0;
            categories = categoryEntities.categories;
            if (reportRequest != null) {
                reportRequest.onLoaded(false);
            }
        }

        callback.onLoaded(categoryEntities.categories, categoryEntities.exception);
    }

    private static void onDatabaseFailed(ListRequestAnalyze.CateLoadRequestInfo reportRequest,
            CategoryLoadCallback callback, Throwable throwable) throws Exception {
        if (reportRequest != null) {
            reportRequest.reportLoadError(throwable);
        }
        callback.onLoaded(null, throwable);
    }

    /**
     * Each call cancels the previous network subscription, so only the latest request delivers a
     * result.
     */
    private void loadFromNetwork(CategoryLoadCallback callback,
            @Nullable ListRequestAnalyze.CateLoadRequestInfo requestInfo) {
        if (remoteDisposable != null) {
            remoteDisposable.dispose();
        }

        remoteDisposable =
                Observable.fromCallable(() -> fetchFromNetwork(requestInfo))
                        .subscribeOn(Schedulers.io())
                        .subscribe(categoryLoadResult -> {
                            onNetworkLoaded(callback, categoryLoadResult);
                        }, throwable -> {
                            onNetworkFailed(callback, throwable);
                        });

    }

    private static ColorImageRepository.CategoryLoadResult fetchFromNetwork(
            ListRequestAnalyze.CateLoadRequestInfo requestInfo)
            throws
            Exception {
        return ColorImageRepository.getInstance().loadCategories(requestInfo);
    }

    private void onNetworkLoaded(CategoryLoadCallback callback,
            ColorImageRepository.CategoryLoadResult categoryEntities) throws Exception {
        // Only a non-empty list replaces the cache; an empty one still reaches the callback, but
        // the previous list stays.
        if (categoryEntities.categories != null && !categoryEntities.categories.isEmpty()) {
            categories = categoryEntities.categories;
        }
        callback.onLoaded(categoryEntities.categories, categoryEntities.exception);
    }

    private static void onNetworkFailed(CategoryLoadCallback callback, Throwable throwable)
            throws
            Exception {
        callback.onLoaded(null, throwable);
    }

    /**
     * Called on the thread that produced the result: an io thread after a query, or the caller's
     * thread when the cached list is served.
     */
    public interface CategoryListListener {
        void onCategoriesLoaded(List<CategoryEntity> latest, Throwable e);

        void onCategoriesRefreshed(List<CategoryEntity> latest, Throwable e);

    }

}
