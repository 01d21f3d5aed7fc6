/*
 * Measures and clears cached image files for finished works in the local work list. Works arrive
 * newest first, and only those in state 2 are counted. That running count decides whether
 * thumbnails are kept, and the first eight are protected. Files whose names contain dynamic_final
 * are never listed, at any depth. refreshCacheSize stores the measured total in megabytes, and
 * isOverThreshold compares it against 300. cleanCompletedCache fills missing artifact URLs from a
 * bundled JSON dictionary and a server request, saves them, and drops each work from the memory
 * cache before deleting its files.
 */
package com.minovex.common.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.PbnApplicationLike;
import com.minovex.business.color.draw.preview.entity.CompletePaintModel;
import com.minovex.business.color.draw.preview.entity.PaintIdListModel;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.setting.clearcache.model.ColorDrawCompleteModel;
import com.minovex.data.LocalDataModel;
import com.minovex.data.mywork.MyWorkCache;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheManager {
    /**
     * Byte counts for 1 GB and 1 MB in binary units, used by formatSize and refreshCacheSize.
     */
    private static final double GB_BYTES = 1073741824D; // 1024 的三次方
    public static final double MB_BYTES = 1048576D; // 1024 的平方
    public static final int ONE_THOUSAND = 1000;
    /**
     * Compared with cacheSizeMb, so it is in megabytes.
     */
    private static final long CLEAN_THRESHOLD = 300; // 清理上限 300 MB
    /**
     * 完成字典本地json文件
     */
    private static final String COMPLETE_URL_DATA_PATH = "user_cache_complete_url_data/complete_url_data.json";
    /**
     * 最近8张作品保留缩略图
     */
    private static final int PROTECTED_COUNT = 8;

    /**
     * Last measured size in MB. It stays 0 until refreshCacheSize runs, so isOverThreshold is
     * false before the first refresh. volatile makes a value written on one thread visible to
     * readers on others.
     */
    private static volatile double cacheSizeMb = 0;

    // 升级 mywork sql
    public static final String UPDATE_MYWORK_SQL_KEY = "update_mywork_sql_before_delete_cache";

    // 计算最新缓存大小
    public static long getCacheSize() {
        long size = 0;
        int count = 0;
        // count numbers only finished works, so the eighth finished work gets count 8 even if
        // unfinished works come before it.
        List<MyWorkEntity> list = LocalDataModel.INSTANCE.getAllByTimeDesc();
        for (MyWorkEntity entity : list) {
            if (entity == null) {
                continue;
            }
            if (entity.getState() == 2) {
                count++;
                File[] files = listFilesToDelete(count, entity, ColorFileCache.localIdDir(entity.getId()));
                size += sizeOf(files);
            }
        }
        return size;
    }

    private static File[] listFilesToDelete(int count, MyWorkEntity entity, File dir) {
        if (dir.exists()) {
            return dir.listFiles(pathname -> {
                boolean contain = true;
                if (pathname != null) {
                    // A file passes the filter when it is to be measured. Past the eighth finished
                    // work, thumbnails are counted unless the upgrade flag is set and the work has
                    // no artifact URL. In every other case, names containing thumb are kept out as
                    // well. For example, count 9 with the flag unset counts the thumbnails.
                    if (count > PROTECTED_COUNT && (
                            !Prefs.getBoolean(UPDATE_MYWORK_SQL_KEY, false)
                                    || !TextUtils.isEmpty(entity.getArtifact()))
                    ) {
                        return !(!TextUtils.isEmpty(pathname.getName())
                                && pathname.getName().contains("dynamic_final"));
                    } else {
                        return !(!TextUtils.isEmpty(pathname.getName())
                                && (pathname.getName().contains("thumb")
                                || pathname.getName().contains("dynamic_final")));
                    }
                }
                return contain;
            });
        }
        // A missing directory gives null, which sizeOf treats as zero.
        return null;
    }

    // 最近8张或线上url为空的作品保留缩略图，其余全部清除
    private static File[] listFilesToClean(int count, MyWorkEntity entity, File dir) {
        if (dir.exists()) {
            // Unlike listFilesToDelete, this filter ignores the upgrade flag. Only the position
            // and a non-empty artifact decide whether thumbnails are removed.
            return dir.listFiles(pathname -> {
                boolean contain = false;
                if (pathname != null) {
                    // Past the protected count with a complete URL, every entry except
                    // dynamic_final is returned. Otherwise thumb and dynamic_final files are kept.
                    if (count > PROTECTED_COUNT && !TextUtils.isEmpty(entity.getArtifact())) {
                        return !(!TextUtils.isEmpty(pathname.getName())
                                && pathname.getName().contains("dynamic_final"));
                    }
                    return !(!TextUtils.isEmpty(pathname.getName())
                            && (pathname.getName().contains("thumb") || pathname.getName().contains("dynamic_final")));
                } else {
                    return TextUtils.isEmpty(pathname.getName()) || !pathname.getName().contains("dynamic_final");
                }
            });
        }
        return null;
    }


    // listFiles 的过滤器，跳过 dynamic_final 文件
    private static File[] listDeletableFiles(File dir) {
        // Used for nested directories. Every entry is listed except names containing
        // dynamic_final.
        if (dir.exists()) {
            return dir.listFiles(pathname -> {
                boolean contain = true;
                if (pathname != null) {
                    return !(!TextUtils.isEmpty(pathname.getName())
                            && pathname.getName().contains("dynamic_final"));
                }
                return contain;
            });
        }
        return null;
    }

    // 计算子文件大小
    private static long sizeOf(File[] files) {
        // Recurses into subdirectories through listDeletableFiles, so only files that deleteFiles
        // would remove are counted. Directory entries add no length of their own.
        long size = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += sizeOf(listDeletableFiles(file));
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }

    // 单次清理
    public static void cleanCompletedCache() {
        List<MyWorkEntity> list = LocalDataModel.INSTANCE.getAllByTimeDesc();
        List<MyWorkEntity> completeList = new ArrayList<>();
        PaintIdListModel paintIdModel = new PaintIdListModel();
        List<String> paintIdList = new ArrayList<>();
        paintIdModel.setPaintIds(paintIdList);
        HashMap<String, String> completeUrlMap = new HashMap<>();
        loadCompleteUrlMap(completeUrlMap);

        for (MyWorkEntity entity : list) {
            if (entity == null) {
                continue;
            }
            if (entity.getState() == 2) {
                completeList.add(entity);
                // url为空且不在字典中的，去请求完成接口
                if (TextUtils.isEmpty(entity.getArtifact()) && !completeUrlMap.containsKey(entity.getId())) {
                    paintIdList.add(entity.getId());
                }
            }
        }

        // 清除缓存的
        int count = 0;
        // The request carries the ids collected above. onNext merges the returned id/url pairs
        // into completeUrlMap, and a failure while reading the response is caught. The loop below
        // reads the map right after subscribe, so response entries are present there only if the
        // observable has emitted by then.
        ApiService.instance.postColoredImage(paintIdModel).subscribe(new BaseObserver<BaseResponse<CompletePaintModel>>() {
            @Override
            public void onNext(BaseResponse<CompletePaintModel> response) {
                putCompleteUrls(response);
            }

            private void putCompleteUrls(BaseResponse<CompletePaintModel> response) {
                try {
                    for (ColorDrawCompleteModel item : response.data.getPaintList()) {
                        completeUrlMap.put(item.getId(), item.getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        // count starts again from 0 here and runs over finished works in the same newest-first
        // order, so the positions match those used by getCacheSize.
        for (MyWorkEntity entity : completeList) {
            count++;
            // 线上值为空
            if (TextUtils.isEmpty(entity.getArtifact()) && completeUrlMap.containsKey(entity.getId())) {
                // A URL found in the dictionary or the response is stored on the entity and saved
                // with insert. Later scans then see a non-empty artifact, so thumbnail removal
                // past position eight applies to this work.
                entity.setArtifact(completeUrlMap.get(entity.getId()));
                // 修改db
                ColorImageRepository.getInstance().getDatabase().myWorkDao().insert(entity);
            }
            // 处理掉内存缓存。
            MyWorkCache.getInstance().deleteWork(entity.getId());
            File[] files = listFilesToClean(count, entity, ColorFileCache.localIdDir(entity.getId()));
            deleteFiles(files);
        }
    }

    // 读取本地的完成接口字典
    public static void loadCompleteUrlMap(HashMap<String, String> completeUrlMap) {
        // Reads the JSON text at COMPLETE_URL_DATA_PATH and adds each id/url pair to the caller's
        // map; a later duplicate id replaces an earlier one. A null parse result adds nothing.
        String completeData = GsonUtil.readAssetText(PbnApplicationLike.getInstance().getApplicationContext(), COMPLETE_URL_DATA_PATH);
        List<ColorDrawCompleteModel> list = (List<ColorDrawCompleteModel>) GsonUtil.fromJson(completeData, new TypeToken<List<ColorDrawCompleteModel>>() {
        }.getType());
        if(list != null) {
            for (ColorDrawCompleteModel item : list) {
                completeUrlMap.put(item.getId(), item.getUrl());
            }
        }
    }

    // 删除子文件
    private static void deleteFiles(File[] files) {
        // Only regular files are deleted. Directories are descended into but left in place, and so
        // are dynamic_final files inside them.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFiles(listDeletableFiles(file));
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
    }

    // 格式化大小
    public static String formatSize(long size) {
        // Sizes of 1 GB or more use two decimals and G, e.g. 1610612736 bytes gives 1.50G. From 1
        // MB, sizes round to whole MB with half-even rounding, e.g. 5767168 bytes is 5.5 and gives
        // 6M. Anything under 1 MB, including 0, prints 0M.
        DecimalFormat df = new DecimalFormat("#.00");
        DecimalFormat df2 = new DecimalFormat("#");
        double result = size / GB_BYTES;
        if (result >= 1) {
            return df.format(result) + "G";
        }
        result = size / MB_BYTES;
        if (result >= 1) {
            return df2.format(result) + "M";
        }
        return "0M";
    }

    // 是否达到阈值
    public static boolean isOverThreshold() {
        return cacheSizeMb >= CLEAN_THRESHOLD;
    }

    // 刷新内存中的缓存大小
    public static double refreshCacheSize() {
        // Runs the full database and file scan of getCacheSize on the calling thread, then
        // converts bytes to MB.
        cacheSizeMb = getCacheSize() / MB_BYTES;
        return cacheSizeMb;
    }
}
