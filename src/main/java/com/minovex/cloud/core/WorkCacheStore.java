/*
 * Reads and writes a file-based cache of works under one root directory. Each work lives in
 * mywork/<workId>/ with an optional extra.txt (JSON ExtraInfo), url.txt (plain text), thumb, and
 * executed (a JSON list of ColorRecord). The root's own extra.txt holds a single JSON WorkMeta for
 * the whole store. Reads return null when a file is missing or fails to parse, and saveWork writes
 * only the parts it is given.
 */
package com.minovex.cloud.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.minovex.cloud.util.FileStringUtils;
import com.minovex.cloud.util.FileUtils;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.common.util.IoUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.work.ClaimRecord;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.List;

public class WorkCacheStore {

    /**
     * Every path is built from this root; nothing is created on disk until saveWork.
     */
    final File rootDir;

    public WorkCacheStore(File rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Returns null when mywork is missing or cannot be listed; otherwise the name of every entry
     * in it, files included, in listFiles order.
     */
    public String[] listWorkIds() {
        File workRootDir = new File(rootDir, "mywork");
        File[] files = workRootDir.listFiles();
        if (files == null) {
            return null;
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }

    public String readUrl(String workId) {
        File targetDir = getWorkDir(workId);
        File urlFile = new File(targetDir, "url.txt");
        if (urlFile.exists()) {
            return FileStringUtils.readFileToString(urlFile);
        }
        return null;
    }

    /**
     * Read and parse errors are printed and turned into null, the same result as a missing file.
     */
    public List<ColorRecord> readExecuted(String workId) {
        File targetDir = getWorkDir(workId);
        File executedFile = new File(targetDir, "executed");
        if (!executedFile.exists()) {
            return null;
        }
        try {
            String recordsStr = IoUtils.readString(new FileInputStream(executedFile), "UTF-8");
            Type type = new TypeToken<List<ColorRecord>>() {}.getType();
            return GsonUtil.fromJson(recordsStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ExtraInfo readExtraInfo(String workId) {
        File targetDir = getWorkDir(workId);
        File extraFile = new File(targetDir, "extra.txt");
        if (!extraFile.exists()) {
            return null;
        }
        String extraString = FileStringUtils.readFileToString(extraFile);
        try {
            return GsonUtil.fromJson(extraString, ExtraInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the path even when no thumbnail was saved, so callers must check that it exists.
     */
    public File getThumbFile(String workId) {
        File targetDir = getWorkDir(workId);
        return new File(targetDir, "thumb");
    }

    public File getWorkDir(String workId) {
        File workRootDir = new File(rootDir, "mywork");
        return new File(workRootDir, workId);
    }

    /**
     * The root-level extra.txt shares its name with the per-work files but holds WorkMeta, not
     * ExtraInfo.
     */
    public WorkMeta readWorkMeta() {
        File file = new File(rootDir, "extra.txt");
        if (file.exists()) {
            String metaString = FileStringUtils.readFileToString(file);
            try {
                return GsonUtil.fromJson(metaString, WorkMeta.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null meta is ignored, so an existing file is never cleared this way.
     */
    public void writeWorkMeta(WorkMeta meta) {
        if (meta == null) {
            return;
        }
        File file = new File(rootDir, "extra.txt");
        FileStringUtils.writeStringToFile(file, GsonUtil.toJson(meta));
    }

    /**
     * Creates the work dir if needed and writes each non-null part; parts passed as null keep
     * whatever an earlier save wrote. thumb and executed are copied, so the source files stay
     * where they are.
     */
    public void saveWork(@NonNull String workId,
                         @Nullable ExtraInfo extraInfo,
                         @Nullable File executed,
                         @Nullable String url,
                         @Nullable File thumb) {
        File workRootDir = new File(rootDir, "mywork");
        if (!workRootDir.exists()) {
            workRootDir.mkdirs();
        }
        File targetDir = new File(workRootDir, workId);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        if (extraInfo != null) {
            File file = new File(targetDir, "extra.txt");
            FileStringUtils.writeStringToFile(file, GsonUtil.toJson(extraInfo));
        }

        if (url != null) {
            File urlFile = new File(targetDir, "url.txt");
            FileStringUtils.writeStringToFile(urlFile, url);
        }

        if (thumb != null && thumb.exists()) {
            File thumbFile = new File(targetDir, "thumb");
            FileUtils.copyFile(thumb, thumbFile);
        }

        if (executed != null && executed.exists()) {
            File executedFile = new File(targetDir, "executed");
            FileUtils.copyFile(executed, executedFile);
        }
    }

    /**
     * Store-wide values kept in the root extra.txt; the boxed fields stay null when absent from
     * the JSON.
     */
    public static class WorkMeta {
        @SerializedName("hint")
        public Integer hint;
        @SerializedName("installTime")
        public Long installTime;
        @SerializedName("groupNumber")
        public String groupNumber;
        @SerializedName("badge")
        public String badge;
        @SerializedName("bonusIdList")
        public String[] bonusIdList;
        @SerializedName("bonus")
        public ClaimRecord[] bonus;
    }

    /**
     * Per-work state kept in each work's extra.txt; the JSON key lastModify maps to
     * lastModifyTime.
     */
    public static class ExtraInfo {
        @SerializedName("state")
        public int state;
        @SerializedName("lastModify")
        public long lastModifyTime;
        @SerializedName("progress")
        public String progress;
    }

}
