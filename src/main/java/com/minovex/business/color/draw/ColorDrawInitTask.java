/*
 * Loads everything the coloring screen needs on a worker thread and hands the result back on the
 * main thread. loadInBackground first checks the plan and center data. It then builds the origin
 * image source, decodes the region bitmap, and restores or rebuilds the fill records. Next it
 * pre-fills the activity's fill view and prepares an optional Lottie animation. applyResult then
 * calls onInitSuccess or onInitError and unregisters the load-error receiver that the constructor
 * registered. The activity is held weakly. Bitmaps taken from the fill view are wrapped in
 * retained holders that only release() drops.
 */
package com.minovex.business.color.draw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ImageResource.LoadException;
import com.minovex.business.color.draw.lottie.LottieColorProvider;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.color.fill.data.Bounds;
import com.minovex.color.fill.data.CenterEntry;
import com.minovex.color.fill.data.image.BitmapSource;
import com.minovex.color.fill.data.image.FileSource;
import com.minovex.color.fill.data.image.ImageSource;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.color.fill.machine.ErrorCodes;
import com.minovex.color.fill.machine.pdf.PdfRegionClientDecoder;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.SdkUtils;
import com.minovex.daily.model.ColorPlan;
import com.minovex.daily.model.PictureInfo;
import com.minovex.exception.DebugException;
import com.minovex.library.base.BitmapHolder;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.nobug.BuglyLogger;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 涂色页面初始化的异步线程类
 */
@SuppressLint("StaticFieldLeak")
public class ColorDrawInitTask extends AsyncTask<Void, Void, ColorDrawInitTask.InitResult> {

    private static final String TAG = "ColorDrawInitTask";

    /**
     * Weak so that a long load does not keep a closed activity alive; every use checks get() for
     * null.
     */
    private Reference<ColorDrawActivity> activityRef;

    /**
     * Only 1 or 2 survive the constructor. A value of 2 makes loadInBackground pass the colored
     * cache file to the fill view.
     */
    private final int colorType;

    /**
     * Equals the picture's sizeType when that is 1 or 2, and 1 otherwise; for example, sizeType 3
     * gives 1.
     */
    private final int fillMode;


    /**
     * Chooses between a file-backed decoder source and a legacy bitmap decoded at canvas size, and
     * is passed on to the cache paths, the canvas size and the fill view.
     */
    private boolean isNewFormat;

    /**
     * Carries the outcome from the worker thread to applyResult. fillImage and the Lottie fields
     * matter only when errorCode is 200; the Lottie fields stay null unless a valid Lottie
     * directory was found.
     */
    public static class InitResult {
        /**
         * 200 正常
         * <p>
         * 201 PlanImg为空
         * 202 Origin源为空
         * 203 Region源为空
         * 204 填色底图为空
         * <p>
         */
        private int errorCode;
        ImageSource fillImage;
        private boolean dynamicDisabled = false;
        private LottieColorProvider lottieProvider;
        private LottieDrawable lottieDrawable;
    }

    private PictureInfo imageInfo;

    /**
     * The colorType check runs before the receiver is registered, so an unsupported type throws
     * without leaving a receiver behind.
     */
    public ColorDrawInitTask(ColorDrawActivity activity, PictureInfo info, boolean isNewFormat) {
        activityRef = new WeakReference<>(activity);
        this.imageInfo = info;
        this.isNewFormat = isNewFormat;
        colorType = info.getColorType();

        int sizeType = info.getSizeType();
        // Example: sizeType 2 keeps fillMode 2, while 0 or any other value falls back to 1.
        fillMode = (sizeType == 1 || sizeType == 2)
                ? sizeType : 1;

        if ((colorType != 1) && (colorType != 2)) {
            throw new DebugException("Not support colortype " + colorType);
        }

        registerLoadReceiver(activity);
    }

    /**
     * The flag stops a second registration of the same receiver. The receiver object is created
     * lazily once and then reused.
     */
    private void registerLoadReceiver(ColorDrawActivity activity) {
        if (receiverRegistered) {
            return;
        }
        if (loadErrorReceiver == null) {
            loadErrorReceiver = new LoadErrorReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("minovex.color.load.event");
        activity.registerReceiver(loadErrorReceiver, intentFilter);
        receiverRegistered = true;
    }

    private boolean receiverRegistered;

    /**
     * Does nothing if the receiver was never registered. The flag is cleared before the platform
     * call, so a repeated call returns early.
     */
    public void unregisterLoadReceiver(ColorDrawActivity activity) {
        if (loadErrorReceiver == null || !receiverRegistered) {
            return;
        }
        receiverRegistered = false;
        activity.unregisterReceiver(loadErrorReceiver);
    }

    @Override
    protected InitResult doInBackground(Void... voids) {
        return loadInBackground();
    }

    @Override
    protected void onPostExecute(InitResult result) {
        applyResult(result);
    }


    /**
     * Each early failure returns a result with its own code: 201 for missing plan or center data,
     * 202 when the legacy origin decode fails, 203 when the region bitmap is missing, and 204 when
     * the fill bitmap cannot be built. It returns null instead if the activity is gone or closing.
     */
    protected InitResult loadInBackground() {
        InitResult result = new InitResult();
        Logger.debug(TAG, "doInBackground start");

        String id = imageInfo.getId();
        ColorPlan[] colorPlan = imageInfo.getPlan();
        SparseArray<CenterEntry> centers = imageInfo.getCenter();
        if (colorPlan == null || colorPlan.length == 0 || centers == null || centers.size() == 0) {
            result.errorCode = 201;
            return result;
        }

        // The canvas size is used only by the legacy decode path below.
        int[] size = ResolutionUtil.getCanvasSize(colorType, fillMode, isNewFormat);

        ImageSource source;
        // The new format defers decoding to a file source at the render scale. The legacy path
        // decodes here, and any exception is printed and treated as a null bitmap.
        if (isNewFormat) {
            File originFile = ColorFileCache.originFile(id, isNewFormat);
            source = FileSource.create(originFile, RenderConfig.getScale());
        } else {
            Bitmap originBitmap = null;
            try {
                originBitmap = com.minovex.color.fill.bitmap.BitmapUtils.decodeFileScaled(
                        ColorFileCache.originFile(id, isNewFormat),
                        size[0], size[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (originBitmap == null) {
                result.errorCode = 202;
                return result;
            }
            source = BitmapSource.create(originBitmap);
        }

        boolean cacheColoredOnly = (colorType == 2);


        // The region bitmap's width and height later set the size of the fill bitmap.
        Bitmap regionBitmap = decodeBitmapFromFile(id, colorType, fillMode);
        if (regionBitmap == null) {
            result.errorCode = 203;
            return result;
        }

        // Keyed by plan index, each entry holds that plan's area ids.
        SparseArray<Set<Integer>> map = new SparseArray<>(colorPlan.length);
        for (int i = 0; i < colorPlan.length; i++) {
            map.put(i, colorPlan[i].areas);
        }

        // Saved records take priority. If none exist, they are rebuilt from the picture's progress
        // array and saved, so the next open reads them from the store. With no progress either,
        // tasks stays null or empty.
        List<ColorRecord> tasks = ColorImageLocalStore.loadTaskList(id);

        if (tasks == null || tasks.isEmpty()) {
            int[] progress = imageInfo.getProgress();
            if (progress != null && progress.length > 0) {
                tasks = new LinkedList<>();
                ColorDrawInitTask.buildColorMap(colorPlan, progress, tasks);
                ColorImageLocalStore.saveTaskList(id, tasks);
            }
        }


        // Checked only now, just before the activity's views are touched; the earlier steps need
        // no activity.
        final ColorDrawActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        Context context = activity;
        Bitmap sourceBitmap = createFillBitmap(context, id, source, regionBitmap.getWidth(), regionBitmap.getHeight());
        if (sourceBitmap == null) {
            result.errorCode = 204;
            return result;
        }
        // Retained so that the bitmap stays valid until release() drops this holder.
        originBitmapRef = new BitmapHolder(sourceBitmap);
        originBitmapRef.retain();

        File coloredFile = cacheColoredOnly ? ColorFileCache.coloredFile(id) : null;

        // The negated result of the shader setup is passed to the fill view as one of its flags.
        boolean shaderSupport = ShaderTextureHelper.setShaderTexture(activity.binding.fillColorImage);

        activity.binding.fillColorImage.initAndPreFill(sourceBitmap,
                regionBitmap, coloredFile, tasks, centers, map,
                false, !shaderSupport, colorType, fillMode, isNewFormat, false);
        activity.binding.fillColorImage.pushArea(4);
        // The colored and edited bitmaps are kept only if the fill view produced them, each in its
        // own retained holder.
        Bitmap coloredBitmap = activity.binding.fillColorImage.getColoredBitmap();
        if (coloredBitmap != null) {
            coloredBitmapRef = new BitmapHolder(coloredBitmap);
            coloredBitmapRef.retain();
        }
        Bitmap idleBitmap = activity.binding.fillColorImage.getEditedBitmap();
        if (idleBitmap != null) {
            this.idleBitmapRef = new BitmapHolder(idleBitmap);
            this.idleBitmapRef.retain();
        }

        result.dynamicDisabled = false;
        result.fillImage = source;

        ColorFileCache.localIdDir(id);
        File lottieDir = ColorFileCache.lottieDir(id);

        // Without path-clip support the user only sees a toast. Otherwise both JSON files must
        // exist; if either is missing, the directory is deleted and reported. The drawable is
        // built synchronously from the color ids of the fill records, so with no records the
        // provider is returned without a drawable.
        if (lottieDir.exists() && lottieDir.isDirectory()) {   //存在lottie目录
            if (!SdkUtils.isPathClipSupported()) {
                ToastUtils.postShortToast(PbnApplicationLike.getInstance().getString(R.string.color_draw_no_support_gif));
            } else {
                LottieColorProvider lottieProvider = new LottieColorProvider(lottieDir.getAbsolutePath());
                File lottieJson = new File(lottieDir, "dynamic_lottie.json");
                File layerJson = new File(lottieDir, "dynamic_layer.json");
                if (lottieJson.exists() && layerJson.exists()) {
                    lottieProvider.loadAsync(lottieJson, layerJson);
                    if (tasks != null) {
                        Set<Integer> regions = new HashSet<>(tasks.size());
                        for (ColorRecord record : tasks) {
                            regions.add(record.colorId);
                        }
                        result.lottieDrawable = lottieProvider.createDrawableBlocking(regions);
                    }
                    result.lottieProvider = lottieProvider;
                } else {
                    ToastUtils.postShortToast("not exists");
                    FileUtils.delete(lottieDir);
                    BuglyLogger.reportError("empty lottie dir " + lottieDir.getAbsolutePath(), false, true);
                }
            }
        }


        Logger.debug(TAG, "doInBackground end");
        result.errorCode = 200;
        return result;
    }

    /**
     * Logs each entry name in the directory at error level. If the listing is null, only the
     * header line is logged.
     */
    private void logLottieFiles(File lottieDir) {
        String[] list = lottieDir.list();
        Logger.error("[lottie] list " + lottieDir.getAbsolutePath() + ":");
        if (list != null) {
            for (String s : list) {
                Logger.error("[lottie]  " + s);
            }
        }
    }


    /**
     * A bitmap source whose size already matches is returned as the same object; otherwise a
     * scaled bitmap is returned. A file source is rendered at the requested size only if its
     * decoder initializes. Any other source type broadcasts an error code and yields null.
     */
    private Bitmap createFillBitmap(@NonNull Context context,
                                    @NonNull String id,
                                    @NonNull ImageSource source,
                                    int width, int height) {
        if (source instanceof BitmapSource) {
            Bitmap bitmap = ((BitmapSource) source).getBitmap();
            if (bitmap == null) {
                return null;
            }
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                return bitmap;
            }
            return BitmapUtils.scaleBitmap(bitmap, width, height, true);
        } else if (source instanceof FileSource) {
            PdfRegionClientDecoder decoder = ((FileSource) source).getDecoder();
            if (decoder.initialize(context, null) != null) {
                return decoder.getBitmap(width, height);
            } else {
                return null;
            }
        } else {
            //report error
            ErrorCodes.broadcastCode(20419);
            return null;
        }
    }

    /**
     * The path depends only on the image id. The bitmap is decoded mutable, and the result is null
     * if the file is missing or cannot be decoded.
     */
    private static Bitmap decodeBitmapFromFile(String imgId, int colorType, int fillMode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        String path = ColorFileCache.regionFile(imgId).getAbsolutePath();
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * First maps each area id to its plan's parsed color; an area listed in two plans keeps the
     * later plan's color. Then each progress entry whose area has a non-zero color becomes a
     * record. Example: plans red {1,2} and green {3} with res [2,3,5,1] give length min(4,3)=3, so
     * the records are (2,red) and (3,green); 5 has no color and 1 is never reached. A malformed
     * color string throws from Color.parseColor.
     */
    public static void buildColorMap(ColorPlan[] colorPlan, final int[] res, List<ColorRecord> tasks) {
        SparseIntArray colorMap = new SparseIntArray();

        for (ColorPlan plan : colorPlan) {
            int colorVal = Color.parseColor(plan.color);

            for (Integer areaId : plan.areas) {
                colorMap.put(areaId, colorVal);
            }
        }

        // Caps the scan at the number of distinct colored areas, so progress entries beyond that
        // count are ignored.
        int length = res.length > colorMap.size() ? colorMap.size() : res.length;

        for (int i = 0; i < length; i++) {
            int regionValue = res[i];

            int colorId = colorMap.get(regionValue);
            // SparseIntArray returns 0 for a missing key, so an area whose color parses to 0 is
            // treated as unknown and skipped.
            if (colorId != 0) {
                Bounds bounds = new Bounds();
                bounds.colorId = colorId;

                if (tasks != null) {
                    tasks.add(new ColorRecord(regionValue, colorId));
                }
            }
        }
    }

    /**
     * The result is delivered only while the activity is alive and not closing. The receiver is
     * unregistered afterwards in every case.
     */
    protected void applyResult(InitResult result) {
        ColorDrawActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            boolean isSuccess = (result.errorCode == 200);
            if (isSuccess) {
                activity.onInitSuccess(result.fillImage, result.lottieProvider, result.lottieDrawable, result.dynamicDisabled);
            } else {
                activity.onInitError(result.errorCode);
            }
        }
        unregisterLoadReceiver(activityRef.get());
    }

    /**
     * Set only by loadInBackground. release() releases each holder once and nulls it, so a second
     * call does nothing.
     */
    private BitmapHolder originBitmapRef;
    private BitmapHolder coloredBitmapRef;
    private BitmapHolder idleBitmapRef;

    public void release() {
        BuglyLogger.addEvent("[BitmapRef] ColorDrawInitTask destroy begin...");
        if (originBitmapRef != null) {
            originBitmapRef.release();
            originBitmapRef = null;
        }
        if (coloredBitmapRef != null) {
            coloredBitmapRef.release();
            coloredBitmapRef = null;
        }
        if (idleBitmapRef != null) {
            idleBitmapRef.release();
            idleBitmapRef = null;
        }
        BuglyLogger.addEvent("[BitmapRef] ColorDrawInitTask destroy OK!");
    }

    /**
     * Each call adds one retain to the holder before returning it and logs the value that retain
     * returned. The other two log methods behave the same way for their own holders.
     */
    BitmapHolder logOriginBitmapRef(String s) {
        BitmapHolder holder = originBitmapRef;
        if (holder != null) {
            int action = holder.retain();
            BuglyLogger.addEvent("[BitmapRef] " + s + " originBitmap:" + holder.getBitmap() + ", ref: " + action);
        }
        return holder;
    }

    BitmapHolder logColoredBitmapRef(String s) {
        BitmapHolder holder = coloredBitmapRef;
        if (holder != null) {
            int action = holder.retain();
            BuglyLogger.addEvent("[BitmapRef] " + s + " coloredBitmap:" + holder.getBitmap() + ", ref: " + action);
        }
        return holder;
    }

    BitmapHolder logIdleBitmapRef(String s) {
        BitmapHolder holder = idleBitmapRef;
        if (holder != null) {
            int action = holder.retain();
            BuglyLogger.addEvent("[BitmapRef] " + s + " idleBitmap:" + holder.getBitmap() + ", ref: " + action);
        }
        return holder;
    }

    /**
     * Reports load failures broadcast under "minovex.color.load.event". A missing error_code reads
     * as 0.
     */
    public class LoadErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int errorCode = intent.getIntExtra("error_code", 0);
            String errorMsg = intent.getStringExtra("error_msg");
            StringBuilder builder = new StringBuilder();
            builder
                    .append("imgId:")
                    .append(imageInfo != null ? imageInfo.getId() : "")
                    .append(" errorCode:")
                    .append(errorCode)
                    .append(" errorMsg:")
                    .append(errorMsg);
            // Sends the assembled message as a non-fatal report, then records the image id and
            // error code in analytics.
            BuglyLogger.reportError(new LoadException(builder.toString()), false, false);

            PbnAnalyze.ColorInitFailure.logInitFail(imageInfo.getId(), errorCode);
        }
    }

    private LoadErrorReceiver loadErrorReceiver;
}
