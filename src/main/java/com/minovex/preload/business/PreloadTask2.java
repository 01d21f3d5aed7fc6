/*
 * Preloads images of the "new" category for the current and the next day as a cancellable
 * FutureTask. When the task runs, FetchCallable first checks a per-day PreloadCache and returns
 * early if that day is already preloaded or cached. Otherwise it finds the "new" category, either
 * locally or from a category-list request, then requests that category's paints and keeps only
 * those for today or tomorrow that are not already stored locally. The worker thread stores the
 * in-flight image-list Call in currentCall, and cancel reads that field from another thread to
 * abort the request.
 */
package com.minovex.preload.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.color.fill.RenderConfig;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.restful.bean.CategoryListResp;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class PreloadTask2 extends FutureTask<List<ImgEntity>> {

    /**
     * Keeps a reference to the callable because FutureTask does not expose it, and cancel needs it
     * to reach the in-flight call.
     */
    private final FetchCallable callable;

    /**
     * Returns a task that has not started yet; the caller must run it or submit it to an executor.
     */
    static FutureTask<List<ImgEntity>> create(OkHttpClient client) {
        FetchCallable callable = new FetchCallable(client);
        return new PreloadTask2(callable);
    }

    private PreloadTask2(@NonNull FetchCallable callable) {
        super(callable);
        this.callable = callable;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Aborts the HTTP request first so that a worker blocked in execute() ends with an
        // IOException; without this, cancel(false) would leave the download running.
        callable.cancelCall();
        return super.cancel(mayInterruptIfRunning);
    }

    static class FetchCallable implements Callable<List<ImgEntity>> {
        final OkHttpClient client;
        @Nullable
        Call currentCall;

        FetchCallable(OkHttpClient client) {
            this.client = client;
        }

        // Should be called on any thread.
        public void cancelCall() {
            // Reads the field once so that the null check and the cancel act on the same reference
            // even if the worker assigns a new call in between.
            Call call = currentCall;
            if (call != null) {
                call.cancel();
            }
        }

        /**
         * Fetches the images of the "new" category for the current and the next day.
         *
         * @return image entity list (ordered by day). Null if the category could not be fetched.
         * Empty if newest is already fetched or nothing new was found.
         */
        @Nullable
        @WorkerThread
        @Override
        public List<ImgEntity> call() {
            return fetchImages();
        }

        // This method should be called on worker thread.
        @WorkerThread
        public List<ImgEntity> fetchImages() {
            // Day index used both as the cache key and to match ImgEntity.getDay values.
            int day = UserTimestamp.getDaysSinceFirstCreate();
            PreloadCache preloadCache = new PreloadCache();

            // Example: if the preloaded day is 5 and today is 5, an empty list is returned with no
            // network access, which callers read as "nothing new".
            if (preloadCache.getPreloadedDay() >= day) {
                return Collections.emptyList();
            }

            // A cached list for today is returned as stored, without re-checking local data or
            // resources.
            List<ImgEntity> cachedList = preloadCache.getCachedList(day);
            if (cachedList != null) {
                return cachedList;
            }

            // Prefers the locally known category and falls back to the network list only when none
            // is found.
            CategoryEntity entity = CategoryListLoader.getInstance().findNewCategory();

            if (entity == null) {
                Request request = RequestFactory.paintCategoryRequest(ColorImageRepository.baseUrl);
                CategoryListResp categoryListResp = null;
                try {
                    // An IOException is printed and leaves the response null, so the method
                    // returns null below.
                    categoryListResp = ResponseParser.parseResponse(client.newCall(request).execute(), CategoryListResp.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (categoryListResp != null && categoryListResp.isSuccess() && categoryListResp.getData() != null) {
                    List<CategoryEntity> list = categoryListResp.getData();
                    for (CategoryEntity item : list) {
                        // The match ignores case, so "New" or "NEW" also qualify, and the first
                        // match wins.
                        if ("new".equalsIgnoreCase(item.getName())) {
                            entity = item;
                            break;
                        }
                    }
                    if (entity == null) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            Request request = RequestFactory.cachedPaintsRequest(ColorImageRepository.baseUrl, entity.getId(), 70, 0);
            // The call is assigned before execute() so that a concurrent cancelCall lands on this
            // request.
            currentCall = client.newCall(request);
            List<ImgEntity> list = new LinkedList<>();

            try {
                ImgListResp imgListResp = ResponseParser.parseResponse(currentCall.execute(), ImgListResp.class);
                if (imgListResp != null) {
                    for (ImgEntity item : imgListResp.getTypedData().getPaintList()) {
                        // The loop stops at the first item whose day is neither today nor
                        // tomorrow, so it relies on those items coming first; for day 5, items
                        // 5,6,6,7,5 yield the first three only.
                        if (item.getDay() == day || item.getDay() == day + 1) {
                            // Skips images that are already in local data or whose render
                            // resources already exist, so only images that still need fetching
                            // remain.
                            if (LocalDataSourceImpl.getInstance().hasData(item.getId())) {
                                continue;
                            }
                            if (ResourceLoader.hasResources(item.getId(), item.getNormalizeColorType(),
                                    RenderConfig.shouldUseCustom(item.isGradient()))) {
                                continue;
                            }
                            list.add(item);
                        } else {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // On an IO failure, including one caused by cancellation, the items collected so
                // far are still returned.
                e.printStackTrace();
            }

            // Only non-empty results are cached, so an empty fetch is retried on the next run
            // instead of being remembered.
            if (!list.isEmpty()) {
                sortByDay(list);
                preloadCache.saveCachedList(day, list);
            }

            return list;
        }

    }

    private static int compareByDay(ImgEntity lhs, ImgEntity rhs) {
        return lhs.getDay() - rhs.getDay();
    }

    private static void sortByDay(List<ImgEntity> list) {
        // Collections.sort is stable, so today's items come before tomorrow's and items of the
        // same day keep the server's order.
        Collections.sort(list, (o1, o2) -> compareByDay(o1, o2));
    }
}
