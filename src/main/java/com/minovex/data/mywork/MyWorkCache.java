/*
 * Keeps the user's works as a map from work id to MyWorkEntity, loaded lazily from a JSON file
 * named by the "total" key. The map is held through a SoftReference, so the garbage collector may
 * drop it and the next getWorkMap() call reloads it from disk. Writers change the in-memory map
 * and then rewrite the whole file through persistMap(). Other methods map a work id to its
 * external files, copy local files out when an A/B switch is on, and insert validated entities
 * into the database.
 */
package com.minovex.data.mywork;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.common.util.IoUtils;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.GsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyWorkCache {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile MyWorkCache instance;
    private static final String TOTAL_KEY = "total";
    /**
     * Under memory pressure this map may be reclaimed, so all reads go through getWorkMap(), which
     * rebuilds it when it has been cleared.
     */
    private SoftReference<LinkedHashMap<String, MyWorkEntity>> cache;

    public static MyWorkCache getInstance() {
        if (instance == null) {
            synchronized (MyWorkCache.class) {
                if (instance == null) {
                    instance = new MyWorkCache();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same double-checked pattern as getInstance, locking on the singleton. A missing,
     * empty or unparseable file produces a new empty map, and entries keep the order in which they
     * appear in the file.
     */
    public LinkedHashMap<String, MyWorkEntity> getWorkMap() {
        if (cache == null || cache.get() == null) {
            synchronized (instance) {
                if (cache == null || cache.get() == null) {
                    File file = ColorFileCache.totalFile(TOTAL_KEY);
                    LinkedHashMap<String, MyWorkEntity> hashMap = null;
                    if (file.exists()) {
                        String json = IoUtils.readText(file);
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                // The TypeToken carries the generic map type, so Gson builds
                                // MyWorkEntity values instead of plain maps.
                                hashMap = GsonUtil.fromJson(json, new TypeToken<LinkedHashMap<String, MyWorkEntity>>() {
                                }.getType());
                                cache = new SoftReference<>(hashMap);
                            } catch (Exception ex) {
                                // unreadable data falls back to an empty map below
                            }
                        }
                    }
                    // This branch is also reached when the file is missing or its text is empty.
                    if (hashMap == null) {
                        hashMap = new LinkedHashMap<>();
                        cache = new SoftReference<>(hashMap);
                    }
                }
            }
        }

        return cache.get();
    }


    // copies the local executed file to external storage
    public boolean isResourceReady(String id) {
        // The copy happens only when LocalDataModel's A/B switch is on, and the result is
        // copyFile's result; when the switch is off, the answer is false and no file is touched.
        if (LocalDataModel.INSTANCE.abTestSwitch()) {
            File src = ColorFileCache.localExecutedFile(id);
            File dst = ColorFileCache.externalExecutedFile(id);
            return FileUtils.copyFile(src, dst);
        } else {
            return false;
        }
    }

    // copies the local thumbnail file to external storage
    public boolean isPreviewReady(String id) {
        if (LocalDataModel.INSTANCE.abTestSwitch()) {
            File src = ColorFileCache.localThumbnailFile(id);
            File dst = ColorFileCache.externalThumbnailFile(id);
            return FileUtils.copyFile(src, dst);
        } else {
            return false;
        }
    }


    /**
     * only update work info, do not touch resource files
     *
     * @return true if saved success
     */
    public boolean saveWork(MyWorkEntity work) {
        boolean result;
        // A work with an id already in the map replaces that entry, and the whole map is then
        // rewritten, so the result reports whether the file was opened for writing.
        if (putWork(work)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private boolean putWork(MyWorkEntity work) {
        getWorkMap().put(work.getId(), work);
        return persistMap();
    }


    /**
     * Serialises the entire map on every call, so saving one work costs a full rewrite; it returns
     * false when the file cannot be opened for writing.
     */
    private boolean persistMap() {
        String json = GsonUtil.toJson(getWorkMap());
        File file = ColorFileCache.totalFile(TOTAL_KEY);
        boolean result;
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            IoUtils.writeString(json, outputStream);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private boolean writeWorkFile(MyWorkEntity work) {
        File file = ColorFileCache.detailFile(work.getId());
        boolean result;
        try {
            String json = GsonUtil.toJson(work);
            FileOutputStream outputStream = new FileOutputStream(file);
            IoUtils.writeString(json, outputStream);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Replaces the map contents with the given works. A later duplicate id overwrites the earlier
     * value but keeps the first position. The file is rewritten only for a non-empty list, so an
     * empty list clears memory while the old file stays on disk.
     */
    public boolean saveWorks(List<MyWorkEntity> works) {
        getWorkMap().clear();
        for (MyWorkEntity work : works) {
            getWorkMap().put(work.getId(), work);
        }

        if (works != null && !works.isEmpty()) {
            persistMap();
        }

        return false;
    }

    /**
     * Copies the non-null values, in map order, into a new list, so callers can change the list
     * without changing the cache.
     */
    public List<MyWorkEntity> getWorkList(int sizeType) {
        List<MyWorkEntity> entities = new ArrayList<>();
        for (Map.Entry<String, MyWorkEntity> item : getWorkMap().entrySet()) {
            if (item != null && item.getValue() != null) {
                entities.add(item.getValue());
            }
        }
        return entities;
    }

    public MyWorkEntity getWork(String workId) {
        return getWorkMap().get(workId);
    }

    /**
     * Both file lookups resolve a path from the id alone and do not check that the file exists.
     */
    public File getPreviewFile(String workId) {
        return ColorFileCache.externalThumbnailFile(workId);
    }

    public File getWorkFile(String workId) {
        return ColorFileCache.externalExecutedFile(workId);
    }

    /**
     * This removes entities with an empty id or a zero type or size type from the caller's own
     * list, then inserts the rest through the DAO. For example, given one valid work and one with
     * an empty id, only the valid one is inserted and the other is gone from the list. Any
     * exception returns false, and removals already made stay in effect.
     */
    public boolean saveToDatabase(List<MyWorkEntity> myWorkEntities) {
        try {
            Iterator<MyWorkEntity> iter = myWorkEntities.iterator();
            while (iter.hasNext()) {
                MyWorkEntity entity = iter.next();
                if (TextUtils.isEmpty(entity.getId()) || entity.getType() == 0 || entity.getSizeType() == 0) {
                    iter.remove();
                }
            }
            ColorImageRepository.getInstance().getDatabase().myWorkDao().insertAll(myWorkEntities);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The removal is persisted before the work's external directory is deleted.
     */
    public void deleteWork(String workId) {
        getWorkMap().remove(workId);
        persistMap();

        FileUtils.delete(ColorFileCache.externalIdDir(workId));
    }

    public void clearWorks() {
        getWorkMap().clear();
        FileUtils.delete(ColorFileCache.externalRootDir());
    }
}
