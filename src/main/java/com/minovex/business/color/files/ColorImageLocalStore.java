/*
 * Reads, writes and deletes the on-disk files of a coloring work, keyed by work ID, with
 * ColorFileCache building every path and Gson handling the JSON. The loaders return null when a
 * file is absent, and most of them also return null when parsing fails. The writers delete the old
 * file first and only print write errors. saveProgress is the central save path: depending on the
 * view's edit state it writes a thumbnail PNG, the executed-task JSON, a completion record and a
 * database row, then notifies observers. listExecutedWorks scans the legacy root directory for
 * executed files and orders their IDs by modification time, and a cached heap figure is shared by
 * the two size helpers.
 */
package com.minovex.business.color.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.minovex.PbnApplicationLike;
import com.minovex.business.color.draw.ImageResource.cache.ZipCenterPlansInfo;
import com.minovex.business.color.files.record.PaintRecord;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.common.util.LostColorStore;
import com.minovex.data.LocalDataModel;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.mywork.MyWorkCache;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.nobug.BuglyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 作品本地文件的读写入口。
 */

public class ColorImageLocalStore {
    private static final String TAG = "ColorImageLocalStore";

    /**
     * Returns null both when the executed file is missing and when reading or parsing fails,
     * because list stays null past the catch, so a caller cannot tell the two cases apart.
     */
    public static List<ColorRecord> loadTaskList(String workID) {
        File file = ColorFileCache.executedFile(workID);
        if (!file.exists()) {
            return null;
        }
        List<ColorRecord> list = null;
        try {
            String json = IoUtils.readString(new FileInputStream(file), "UTF-8");
            list = GsonUtil.fromJson(json, new TypeToken<List<ColorRecord>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Replaces the local executed file with the JSON of records. The old file is deleted before
     * the write, so if the write throws, no file is left for this ID and the error is only
     * printed.
     */
    public static void saveTaskList(String workID, List<ColorRecord> records) {
        String json = GsonUtil.toJson(records);
        try {
            File localExecutedFile = ColorFileCache.localExecutedFile(workID);
            localExecutedFile.delete();
            IoUtils.writeString(json, new FileOutputStream(localExecutedFile));
        } catch (Exception e) {
            // 写入文件失败不影响逻辑
            e.printStackTrace();
        }
    }

    /**
     * Tries the local img-bean file first and falls back to the legacy location only when that
     * lookup yields null, which covers both a missing file and a parse failure.
     */
    public static ImgEntity loadEntity(String workID) {
        ImgEntity imgEntity = loadImgEntity(workID);
        if (imgEntity == null) {
            return loadArchivedEntity(workID);
        }
        return imgEntity;
    }

    public static ImgEntity loadImgEntity(String workID) {
        ImgEntity imgEntity;
        File file = ColorFileCache.localImgBeanFile(workID);
        if (!file.exists()) {
            return null;
        }
        try {
            imgEntity = GsonUtil.fromJson(IoUtils.readString(new FileInputStream(file), "UTF-8"),
                    ImgEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imgEntity;
    }

    /**
     * fileName names a detail JSON file, not a work ID; null on a missing file or a parse failure.
     */
    public static ZipCenterPlansInfo loadZipPlansInfo(String fileName) {
        File file = ColorFileCache.detailJsonFile(fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            ZipCenterPlansInfo plansInfo =
                    GsonUtil.fromJson(IoUtils.readString(new FileInputStream(file), "UTF-8"),
                            ZipCenterPlansInfo.class);
            return plansInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as loadImgEntity, but against the legacy img-bean path.
     */
    public static ImgEntity loadArchivedEntity(String workID) {
        ImgEntity imgEntity;
        File file = ColorFileCache.legacyImgBeanFile(workID);
        if (!file.exists()) {
            return null;
        }
        try {
            imgEntity = GsonUtil.fromJson(IoUtils.readString(new FileInputStream(file), "UTF-8"),
                    ImgEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imgEntity;
    }

    /**
     * Always writes to the local path keyed by entity.getId(), never the legacy one, so entity
     * must be non-null.
     */
    public static void saveImgEntity(ImgEntity entity) {
        File file = ColorFileCache.localImgBeanFile(entity.getId());
        if (file.exists()) {
            file.delete();
        }
        String json = GsonUtil.toJson(entity);
        try {
            IoUtils.writeString(json, new FileOutputStream(file));
        } catch (Exception e) {
            // 写入文件失败不影响逻辑
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other loaders, a parse failure here yields an empty PaintRecord rather than null,
     * so null means only that the info file does not exist.
     */
    public static PaintRecord loadWorkInfo(String workID) {
        File file = ColorFileCache.infoFile(workID);
        if (!file.exists()) {
            return null;
        }
        try {
            return GsonUtil.fromJson(IoUtils.readString(new FileInputStream(file), "UTF-8"),
                    PaintRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PaintRecord();
    }

    /**
     * Checks existence only; the file is not parsed, so a corrupt info file still counts.
     */
    public static boolean hasWorkInfo(String workID) {
        return ColorFileCache.infoFile(workID).exists();
    }

    public static boolean hasTaskList(String workID) {
        return ColorFileCache.executedFile(workID).exists();
    }

    /**
     * All four files must exist, so any single missing one gives false.
     */
    public static boolean hasAllFiles(String workID) {
        File executedFile = ColorFileCache.executedFile(workID);
        File thumbnailFile = ColorFileCache.thumbnailFile(workID);
        File regionFile = ColorFileCache.regionFile(workID);
        File imgBeanFile = ColorFileCache.imgBeanFile(workID);

        return executedFile.exists()
                && thumbnailFile.exists()
                && regionFile.exists()
                && imgBeanFile.exists();
    }

    /**
     * Removes progress data for a work under both local and legacy paths, plus the MyWorkCache
     * work and preview files. It then asks the repository to delete the record asynchronously and
     * drops the LostColorStore steps. Source image, region and img-bean files stay in place;
     * deleteWork removes those too.
     */
    public static void deleteAll(String workID) {
        File workFile = MyWorkCache.getInstance().getWorkFile(workID);
        File cacheFile = MyWorkCache.getInstance().getPreviewFile(workID);
        File thumbnailFile = ColorFileCache.localThumbnailFile(workID);
        File thumbnailFileOld = ColorFileCache.legacyThumbnailFile(workID);
        File file = ColorFileCache.localExecutedFile(workID);
        File executedFile = ColorFileCache.legacyExecutedFile(workID);
        File recordFile = ColorFileCache.localInfoFile(workID);
        File oldRecordFile = ColorFileCache.legacyInfoFile(workID);
        deleteFile(thumbnailFile);
        deleteFile(thumbnailFileOld);
        deleteFile(file);
        deleteFile(executedFile);
        deleteFile(recordFile);
        deleteFile(oldRecordFile);
        deleteFile(workFile);
        deleteFile(cacheFile);
        ColorImageRepository.getInstance().deleteImgAsync(workID);
        LostColorStore.getInstance().removeStep(workID);
    }

    /**
     * 删除作品
     */
    public static void deleteWork(String workID, boolean isRecommand) {
        // Clears progress files and the stored record first; the rest of this method removes the
        // files that make up the work itself.
        ColorImageLocalStore.deleteAll(workID);

        // This file is deleted here and again through deleteFile below, where the second call
        // finds it gone and does nothing.
        File itemFile = ColorFileCache.localImgBeanFile(workID);
        if (itemFile.exists()) {
            itemFile.delete();
        }

        File itemFileOld = ColorFileCache.legacyImgBeanFile(workID);
        File regionFileNew = ColorFileCache.localRegionFile(workID);
        File regionFileOld = ColorFileCache.legacyRegionFile(workID);

        // The flag is passed through to ColorFileCache and changes which source image and
        // PDF-or-PNG paths are built, so it must match how the work was obtained.
        File srcFile = ColorFileCache.sourceImageFile(workID, isRecommand);
        File srcPdfFile = ColorFileCache.pdfOrPngFile(workID, isRecommand);


        // 已经保存的文件内容
        File savedWorkFile = ColorFileCache.localColoredFile(workID);
        File savedWorkFileOld = ColorFileCache.legacyColoredFile(workID);

        deleteFile(itemFile);
        deleteFile(itemFileOld);
        deleteFile(regionFileNew);
        deleteFile(regionFileOld);
        deleteFile(srcFile);
        deleteFile(srcPdfFile);
        deleteFile(savedWorkFile);
        deleteFile(savedWorkFileOld);
    }

    /**
     * Tolerates null; the boolean from delete() is ignored, so a failed delete goes unnoticed.
     */
    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    // 记录一下获得的系统堆内存数值，以免每次都调用 runtime 这个 native 方法。
    private static long cachedMaxMemory = 0;

    /**
     * 这个方法是遗留问题。尽量不使用了。
     */
    @Deprecated
    public static int getMaxBitmapSize() {
        // API 22 and lower always get 512. Newer versions pick 512 for a heap limit up to 128 MiB
        // (134217728 bytes) and 1024 above it, so for example a 256 MiB heap gives 1024.
        int maxBitmapSize;
        if (Build.VERSION.SDK_INT <= 22) {
            maxBitmapSize = 512;
        } else {
            // Zero means the heap limit has not been read yet; after the first read, both size
            // helpers reuse the cached value.
            if (cachedMaxMemory == 0) {
                cachedMaxMemory = Runtime.getRuntime().maxMemory();
            }
            if (cachedMaxMemory <= 128 * 1024 * 1024) {
                maxBitmapSize = 512;
            } else {
                maxBitmapSize = 1024;
            }
        }
        return maxBitmapSize;
    }

    public static int[] getBitmapSize(int version, int sizeType, boolean isHd) {
        // sizeType 2 is delegated to ResolutionUtil with isHd. Every other size type gets a square
        // canvas chosen by the same API-level and heap rule as getMaxBitmapSize, for example {512,
        // 512} on API 21.
        if (sizeType == 2) {
            return ResolutionUtil.getCanvasSize(1, sizeType, isHd);
        }
        int width;
        int height;
        if (Build.VERSION.SDK_INT <= 22) {
            width = 512;
            height = 512;
        } else {
            if (cachedMaxMemory == 0) {
                cachedMaxMemory = Runtime.getRuntime().maxMemory();
            }
            if (cachedMaxMemory <= 128 * 1024 * 1024) {
                width = 512;
                height = 512;
            } else {
                width = 1024;
                height = 1024;
            }
        }
        return new int[]{width, height};
    }

    /**
     * 这个方法 要注意兼容converter 模式.
     *
     */
    public static int saveProgress(String workId, int version, int sizeType, FillColorImageView imageView, int[] lotLv, boolean autoGen,
                                   float progress, String quotes, String rateBgType, String themeId, String bgm, String packId, String albumId, boolean ignorePreview) {
        // A version of 2 marks a converter work, which only changes the type stored on the
        // database row below.
        boolean isConverter = version == 2;
        // The edit state picks the save path: 1 writes just a thumbnail, 2 does a full save, 3
        // only updates progress on the stored row, and any other value saves nothing. The method
        // returns this mode, or 3 when no source bitmap is available for a thumbnail.
        int mode = imageView.getEditState();

        int[] canvasSize;
        // isHd is true only when rateBgType equals "gradient"; putting the constant first means a
        // null rateBgType gives false.
        canvasSize = getBitmapSize(version, sizeType, "gradient".equals(rateBgType));

        // 忽略预览时，状态 3 按状态 2 完整保存
        if (ignorePreview && mode == 3) {
            mode = 2;
        }

        switch (mode) {
            case 1: {
                Bitmap thumbnail = null;
                // Builds the thumbnail from scratch on a canvas of canvasSize, using the line-art
                // file for originStyle 2 or the view's display bitmap for originStyle 1. Any other
                // originStyle, or a file that fails to decode, leaves thumbnail null and returns 3
                // before anything is written.
                Bitmap bitmap = Bitmap.createBitmap(canvasSize[0], canvasSize[1], Bitmap.Config.ARGB_8888);
                int originStyle = imageView.getOriginStyle();
                if (originStyle == 2) {
                    // 如果是从线稿开始的作品
                    File originFile = ColorFileCache.foregroundFile(workId);
                    Bitmap originFileBitmap = BitmapFactory.decodeFile(originFile.getAbsolutePath());
                    thumbnail = originFileBitmap;
                } else if (originStyle == 1) {
                    Bitmap displayBitmap = imageView.getDisplayBitmap();
                    thumbnail = displayBitmap;
                }

                if (thumbnail == null) {
                    return 3;
                }
                Canvas canvas = new Canvas(bitmap);
                // The canvas is filled with white before drawing, so transparent areas of the
                // source end up white in the PNG.
                bitmap.eraseColor(0xFFFFFFFF);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                Rect dst = new Rect();
                dst.set(0, 0, canvasSize[0], canvasSize[1]);
                // A null source rect draws the whole source bitmap stretched to dst, so the aspect
                // ratio is not kept when the source and canvas proportions differ.
                canvas.drawBitmap(thumbnail, null, dst, paint);
                File file = ColorFileCache.localThumbnailFile(workId);
                IoUtils.saveBitmapPng(bitmap, file);

                MyWorkCache.getInstance().isPreviewReady(workId);
                break;
            }
            case 2:

                // When autoGen is true, the thumbnail, database row and observer notification are
                // skipped, and only the task file, the info files and the step reset are handled.
                if (!autoGen) {
                    Bitmap focusBitmap = null;
                    int originStyle = imageView.getOriginStyle();
                    if (originStyle == 2) {
                        // 如果是从线稿开始的作品
                        File originFile = ColorFileCache.foregroundFile(workId);
                        Bitmap originFileBitmap = BitmapFactory.decodeFile(originFile.getAbsolutePath());
                        focusBitmap = originFileBitmap;
                    } else if (originStyle == 1) {
                        Bitmap displayBitmap = imageView.getDisplayBitmap();
                        focusBitmap = displayBitmap;
                    }

                    if (focusBitmap == null) {
                        return 3;
                    }

                    // The edited bitmap scaled to canvas size forms the background, and
                    // focusBitmap is then drawn over it at full canvas size. Returning 3 here
                    // happens before the task list or info files are touched.
                    Bitmap thumbnail = BitmapUtils.scaleBitmap(imageView.getEditedBitmap(), canvasSize[0], canvasSize[1], true);
                    if (thumbnail == null) {
                        return 3;
                    }

                    Canvas thumbnailCanvas = new Canvas(thumbnail);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setFilterBitmap(true);
                    paint.setAntiAlias(true);
                    paint.setDither(true);

                    Rect dst = new Rect();
                    dst.set(0, 0, canvasSize[0], canvasSize[1]);

                    thumbnailCanvas.drawBitmap(focusBitmap, null, dst, paint);
                    File file = ColorFileCache.localThumbnailFile(workId);
                    IoUtils.saveBitmapPng(thumbnail, file);

                    // The thumbnail is recycled only when scaling produced a separate bitmap,
                    // because a recycled bitmap can no longer be drawn and the view still uses its
                    // edited bitmap.
                    if (!thumbnail.isRecycled() && imageView.getEditedBitmap() != thumbnail) {
                        BuglyLogger.addEvent("saveToLocalArchive:background" + thumbnail);
                        thumbnail.recycle();
                    }

                    MyWorkCache.getInstance().isPreviewReady(workId);
                }

                // An empty task list leaves any existing executed file untouched instead of
                // overwriting it with an empty array.
                if (imageView.getExecutedTask().size() > 0) {
                    String json = GsonUtil.toJson(imageView.getExecutedTask());
                    try {
                        File localExecutedFile = ColorFileCache.localExecutedFile(workId);
                        localExecutedFile.delete();
                        IoUtils.writeString(json, new FileOutputStream(localExecutedFile));
                        MyWorkCache.getInstance().isResourceReady(workId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Both info files are deleted on every full save, so a work that is no longer
                // complete loses its record; a new record is written below only when the work is
                // complete.
                File localInfoFile = ColorFileCache.localInfoFile(workId);
                File info = ColorFileCache.legacyInfoFile(workId);
                if (localInfoFile.exists()) {
                    localInfoFile.delete();
                }
                if (info.exists()) {
                    info.delete();
                }

                int fillCompleteNum = imageView.getFillCompleteBlocks().length;
                int blockCount = imageView.getBlockCount();

                // The work counts as complete when the number of filled blocks equals the total,
                // for example 120 of 120; 0 of 0 also counts as complete.
                boolean completed = fillCompleteNum == blockCount;

                if (completed) {
                    PaintRecord paintRecord = new PaintRecord();
                    paintRecord.time = System.currentTimeMillis();
                    paintRecord.totalBlockCount = blockCount;
                    paintRecord.id = workId;
                    String s = GsonUtil.toJson(paintRecord);
                    try {
                        File localInfo = ColorFileCache.localInfoFile(workId);
                        localInfo.delete();
                        IoUtils.writeString(s, new FileOutputStream(localInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!autoGen) {
                    MyWorkEntity workEntity = new MyWorkEntity();
                    // Progress is stored scaled by ten and truncated, so 42.37 becomes 423. The
                    // state stored below is 2 for completed and 1 for in progress.
                    workEntity.setProgress((int) (progress * 10));
                    workEntity.setLotLv(lotLv);
                    workEntity.setState(completed ? 2 : 1);
                    workEntity.setArtifact(null);
                    workEntity.setPackId(packId);
                    workEntity.setAlbumId(albumId);
                    workEntity.setLastModified(System.currentTimeMillis());
                    if (workEntity.getFirstModified() == 0) {
                        workEntity.setFirstModified(System.currentTimeMillis());
                    }
                    // converter 作品 type 为 2
                    workEntity.setType(isConverter ? 2 : 1);
                    workEntity.setId(workId);
                    workEntity.setQuotes(quotes);
                    workEntity.setSizeType(sizeType);
                    workEntity.setLine(rateBgType);
                    workEntity.setBgm(bgm);
                    LocalDataModel.INSTANCE.insert(workEntity);
                    ColorImgObservable.notifyImgSaved(PbnApplicationLike.getInstance(), workId, themeId, workEntity);
                }
                if (!autoGen) {
                    LostColorStore.getInstance().removeStep(workId);
                } else {
                    LostColorStore.getInstance().resetStep(workId);
                }
                break;
            case 3: {
                // Zero progress skips the database entirely. Otherwise the first row with this ID
                // is loaded; if there is no row, get(0) throws and the catch prints it, so this
                // mode never creates a row.
                if (progress > 0) {
                    try {
                        MyWorkEntity entity = ColorImageRepository.getInstance().getDatabase().myWorkDao()
                                .getById(workId).get(0);
                        if (entity.getProgress() != progress) {
                            // Uses the same tenfold scaling and truncation as the full save path.
                            entity.setProgress((int) (progress * 10));
                            ColorImageRepository.getInstance().getDatabase().myWorkDao().insert(entity);
                            ColorImgObservable.notifyImgSaved(PbnApplicationLike.getInstance(), workId, themeId, entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }

        return mode;
    }

    /**
     * @param sortMode 0: 有 info 文件的作品排在后面, 1: 排在前面, -1: 不区分; 其它值只返回没有 info 文件的作品
     */
    public static List<Pair<String, Long>> listExecutedWorks(int sortMode) {
        // Only the legacy root directory is scanned; a missing or unreadable directory, or a null
        // listing, gives an empty list.
        File allFileDir = ColorFileCache.legacyRootDir();

        if (!(allFileDir.exists() && allFileDir.canRead())) {
            return new LinkedList<>();
        }

        File[] allFiles = allFileDir.listFiles();

        if (allFiles == null) {
            return new LinkedList<>();
        }

        List<Pair<String, Long>> allFinish = new LinkedList<>();
        List<Pair<String, Long>> allUnFinish = new LinkedList<>();

        for (File f : allFiles) {
            String name = f.getName();

            if (!name.endsWith("executed")) {
                continue;
            }

            // The ID is the file name with every "executed" substring removed, so "abc123executed"
            // gives "abc123".
            String itemId = name.replace("executed", "");

            if (!hasTaskList(itemId)) {
                continue;
            }
            // Works that have an info file are collected in allUnFinish and the rest in allFinish.
            // With sortMode -1 the check is skipped and every work lands in allFinish.
            if (sortMode != -1 && hasWorkInfo(itemId)) {
                allUnFinish.add(new Pair<>(itemId, f.lastModified()));
            } else {
                allFinish.add(new Pair<>(itemId, f.lastModified()));
            }
        }
        /* 降序*/
        Collections.sort(allFinish, (o1, o2) -> {
            assert o2.second != null;
            return o2.second.compareTo(o1.second);
        });
        Collections.sort(allUnFinish, (o1, o2) -> {
            assert o2.second != null;
            return o2.second.compareTo(o1.second);
        });

        // Mode 0 appends the info-file group after the other and mode 1 puts it in front. Any
        // other value returns allFinish alone, which for -1 already holds every work.
        if (sortMode == 0) {
            allFinish.addAll(allUnFinish);
        } else if (sortMode == 1) {
            allFinish.addAll(0, allUnFinish);
        }
        return allFinish;
    }


    /**
     * A shortcut for a manual save: autoGen is fixed to false and the returned mode is dropped.
     */
    public static void saveProgressQuick(String workId, int version,
                                         int sizeType, FillColorImageView imageView, int[] lotLv,
                                         float progress, String quotes, String rateBgType, String themeId, String bgm,
                                         String packId, String albumId, boolean ignorePreview) {
        saveProgress(workId, version, sizeType, imageView, lotLv, false,
                progress, quotes, rateBgType, themeId, bgm, packId, albumId, ignorePreview);
    }
}
