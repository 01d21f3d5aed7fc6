/*
 * Loads a Lottie animation and its layer-group file on a single background thread, then turns
 * group completions into LottieDrawables that show only the completed layers. loadAsync must come
 * first, because until loadData succeeds every add or create call returns without work. Each add
 * call reports layers to LayerGroups, merges newly completed group indexes into selectedLayers and
 * builds a subset JSON through LayerJson. It then either posts the drawable to the listener on the
 * main thread or, for createDrawableBlocking, returns it. Because one executor runs all these
 * tasks, they run one at a time in submission order.
 */
package com.minovex.business.color.draw.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieResult;
import com.common.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.minovex.cloud.util.FileStringUtils;
import com.minovex.library.base.GsonUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class LottieColorProvider {

    private final String imageDir;
    private LayerJson layerJson;
    /**
     * Only touched from executor tasks, which run one at a time, so it needs no lock.
     */
    private LayerGroups levelGroups;
    /**
     * Sorted indexes of completed groups, used directly as positions in the Lottie layers array.
     * It is read from other threads through getSelectedLayers, so every access holds lock.
     */
    private final List<Integer> selectedLayers;

    private LoadListener listener;
    /**
     * Checked at the start of every executor task and again before notifying, so work queued
     * before destroy ends quietly.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    private static final String LOG_TAG = "ColorLottieProvider";

    // 以下字段可能被子线程写、主线程读，涉及读写的地方需要同步
    private volatile boolean loaded;
    private final Object lock = new Object();


    private final ImageAssetDelegate bitmapLoader = new ImageAssetDelegate() {
        @Nullable
        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            // Paths resolve under imageDir, with the asset's directory name inserted when present.
            String bitmapPath;
            if (!TextUtils.isEmpty(asset.getDirName())) {
                bitmapPath = imageDir + "/" + asset.getDirName() + "/" + asset.getFileName();
            } else {
                bitmapPath = imageDir + "/" + asset.getFileName();
            }

            Bitmap originBitmap;
            try {
                originBitmap = BitmapFactory.decodeFile(bitmapPath);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (originBitmap == null) {
                return null;
            }

            // A width or height of 0 keeps the decoded size; otherwise, a 400 x 200 file for a 200
            // x 100 asset is scaled down to match.
            int w = asset.getWidth(), h1 = asset.getHeight();

            if (w == 0 || h1 == 0 || (originBitmap.getWidth() == w && originBitmap.getHeight() == h1)) {
                return originBitmap;
            } else {
                // Scales the decoded bitmap to w x h.
                return Bitmap.createScaledBitmap(originBitmap, w, h1, true);
            }

        }
    };
    /**
     * A single thread keeps loading, layer merging and drawable building in submission order
     * without further locking.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * @param dir 图片资源所在目录
     */
    @AnyThread
    public LottieColorProvider(String dir) {
        this.imageDir = dir;
        this.selectedLayers = new LinkedList<>();
    }

    /**
     * 异步初始化资源
     *
     * @param jsonFile  lottie 的 json 文件
     * @param groupFile 涂层分组的 json 文件
     */
    @AnyThread
    public void loadAsync(@NonNull File jsonFile, @NonNull File groupFile) {
        // Once loaded or destroyed, further calls submit nothing.
        if (loaded || destroyed.get()) {
            return;
        }
        executor.submit(() -> loadData(jsonFile, groupFile));
    }

    private void loadData(File jsonFile, File groupFile) {
        // Any read or parse failure returns with loaded still false, leaving the provider inert.
        if (destroyed.get()) { return; }
        String json = FileStringUtils.readFileToString(jsonFile);
        try {
            layerJson = new LayerJson(json);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "load lottie json fail!");
            e.printStackTrace();
            return;
        }

        try {
            String string = FileStringUtils.readFileToString(groupFile);
            // The group file is a JSON array of integer arrays; [[0,1],[2]] makes group 0 need
            // layers 0 and 1 and group 1 need layer 2.
            List<Set<Integer>> sets = (List<Set<Integer>>) GsonUtil.fromJson(
                    string, new TypeToken<LinkedList<HashSet<Integer>>>() {
                    }.getType()
            );
            if (sets != null) {
                levelGroups = new LayerGroups(sets);
            } else {
                return;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "load lottieLevel json fail!");
            e.printStackTrace();
            return;
        }

        // Set last, so other threads that see the volatile loaded as true also see layerJson and
        // levelGroups.
        loaded = true;
        Logger.info(LOG_TAG, "init success");
    }


    /**
     * set your listener here, onLottieDrawableLoaded is called on the ui thread
     */
    @UiThread
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * 返回当前已选中的涂层index，未加载完成或已销毁时返回 null
     */
    @AnyThread
    public int[] getSelectedLayers() {
        // Returns a fresh array copy so callers never hold the live list.
        if (!loaded || destroyed.get()) {
            return null;
        }
        synchronized (lock) {
            int size = selectedLayers.size();
            int[] ret;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ret = selectedLayers.stream().mapToInt(value -> value).toArray();
            } else {
                ret = new int[size];
                for (int i = 0; i < size; i++) {
                    ret[i] = selectedLayers.get(i);
                }
            }
            return ret;
        }
    }

    /**
     * add a layer to lottie
     */
    @AnyThread
    public void addLayerAsync(int index) {
        executor.submit(() -> addLayer(index));

    }

    private void addLayer(int index) {
        if (!loaded || destroyed.get()) {
            return;
        }
        // Returns only the groups completed by this index; an empty list means there is nothing
        // new to draw, so no drawable is built.
        List<Integer> newLayers = levelGroups.onLayerLoaded(index);
        if (newLayers.isEmpty()) {
            return;
        }
        String json;

        synchronized (lock) {
            selectedLayers.addAll(newLayers);
            // Sorting keeps the subset layers in their original JSON order, so selected [0, 3]
            // plus new [1] becomes [0, 1, 3].
            Collections.sort(selectedLayers);
            try {
                json = layerJson.buildSubset(selectedLayers);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

        }
         // Built outside the lock so getSelectedLayers is not held up by parsing; a failed parse
         // yields null, which is posted to the listener as is.
         LottieDrawable drawable = buildDrawable(json);
        mainHandler.post(() -> notifyListener(drawable));
    }

    private void notifyListener(LottieDrawable drawable) {
        if (!destroyed.get() && listener != null) {
            listener.onLottieDrawableLoaded(drawable);
        }
    }

    @AnyThread
    public void addLayersAsync(Set<Integer> layers) {
        executor.submit(() -> addLayers(layers));
    }

    /**
     * 这里传入的是一个要加载的涂层index set
     */
    private void addLayers(Set layers) {
        if (!loaded || destroyed.get()) {
            return;
        }
        List<Integer> newLayers = levelGroups.onLayersLoaded(layers);
        if (newLayers.isEmpty()) {
            return;
        }
        String json;

        synchronized (lock) {
            selectedLayers.addAll(newLayers);
            Collections.sort(selectedLayers);
            try {
                json = layerJson.buildSubset(selectedLayers);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

        }


        LottieDrawable drawable = buildDrawable(json);
        mainHandler.post(() -> notifyListenerOnMain(drawable));
    }


    private void notifyListenerOnMain(LottieDrawable drawable) {
        if (!destroyed.get() && listener != null) {
            listener.onLottieDrawableLoaded(drawable);
        }
    }

    public void destroy() {
        destroyed.set(true);
        // Drops notifications already posted but not yet run; any later posts are filtered by the
        // destroyed check in the notify methods.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在 executor 上构建 drawable，并阻塞等待结果
     */
    @WorkerThread
    public LottieDrawable createDrawableBlocking(Set<Integer> layers) {
        // Waits behind any queued tasks on the executor; returns null on interruption or a task
        // exception.
        Future<LottieDrawable> future = executor.submit(() -> createDrawable(layers));
        try {
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does the same merge as addLayers but returns the drawable to the caller; null also means no
     * group was completed by these layers.
     */
    private LottieDrawable createDrawable(Set layers) throws Exception {
        if (!loaded || destroyed.get()) {
            return null;
        }
        List<Integer> newLayers = levelGroups.onLayersLoaded(layers);
        if (newLayers.isEmpty()) {
            return null;
        }
        String json;

        synchronized (lock) {
            selectedLayers.addAll(newLayers);
            Collections.sort(selectedLayers);
            try {
                json = layerJson.buildSubset(selectedLayers);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        return buildDrawable(json);
    }

    /**
     * 传入装配好的 json ，执行drawable的创建，
     */
    private LottieDrawable buildDrawable(String json) {
        LottieDrawable drawable = new LottieDrawable();
        drawable.setImageAssetDelegate(bitmapLoader);
        // A null cache key makes Lottie parse each subset afresh instead of caching it.
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(json, null);
        if (result.getException() != null) {
            result.getException().printStackTrace();
            return null;
        }
        drawable.setRepeatCount(LottieDrawable.INFINITE);
        drawable.setComposition(result.getValue());
        return drawable;
    }

    /**
     * Receives each newly built drawable on the main thread; the value can be null when building
     * failed.
     */
    public interface LoadListener {
        @UiThread
        void onLottieDrawableLoaded(LottieDrawable drawable);
    }
}
