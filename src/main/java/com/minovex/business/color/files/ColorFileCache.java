/*
 * Builds the File locations for per-artwork data under ROOT_DIR_NAME, which sits under two bases
 * from StorageUtils: an obb subdirectory (local) and a files subdirectory (external). Current
 * per-id files go in a folder named by the id. Deprecated legacy files sit flat in the obb root,
 * named id plus a suffix with no separator. Resolvers such as coloredFile, regionFile and infoFile
 * check the local path, then the legacy path, and otherwise return the local path, so callers get
 * a target even when nothing exists yet. thumbnailFile and executedFile also consult MyWorkCache
 * when the A/B switch is on. Among the methods here, only the banner and jigsaw helpers call
 * mkdirs.
 */
package com.minovex.business.color.files;

import com.minovex.PbnApplicationLike;
import com.minovex.common.util.StorageUtils;
import com.minovex.data.LocalDataModel;
import com.minovex.data.mywork.MyWorkCache;

import java.io.File;

/**
 * 管理输出文件，绘画文件
 */
public class ColorFileCache {

    /**
     * Several *_DIR constants act as file-name suffixes rather than folders. For example,
     * localRegionFile passes REGION_DIR to namedFile and produces "abc_region".
     */
    public static final String REGION_DIR = "region";
    public static final String ORIGIN_DIR = "origin";
    public static final String PNG_DIR = "png";
    public static final String COLORED_DIR = "colored";
    public static final String TOTAL_DIR = "total";
    public static final String DETAIL_DIR = "detail";
    public static final String THEME_DIR = "theme";
    public static final String DETAIL_JSON_NAME = "detail.json";
    /**
     * Shared by the obb and files bases. Changing it would move every lookup away from data
     * already stored.
     */
    public static final String ROOT_DIR_NAME = "ColorByNum-v11";
    public static final String RECOVER_TEMP_DIR_NAME = "ColorByNumRecoverTemp";
    public static final String PRELOAD_DIR_NAME = "PreLoad-v1";
    public static final String SKIN_DIR = "skin";
    public static final String PDF_DIR = "pdf";
    /**
     * Private, so the banner folder is reached only through bannerFile and bannerDir.
     */
    private static final String BANNER_DIR = "banner-v2";
    private static final String JIGSAW_V1_DIR = "jigsaw-v1";
    private static final String JIGSAW_V2_DIR = "jigsaw-v2";
    public static final String RE_DIR = "re";
    public static final String LOTTIE_DIR = "lottie";
    /**
     * Resolved directly under the obb base rather than inside ROOT_DIR_NAME.
     */
    private static final String CLOUD_UP_CACHE_DIR="CloudUpCache-v1";

    @Deprecated
    public static File bannerFile(String key) {
        File dir = StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME);
        dir = new File(dir, BANNER_DIR);
        if (!dir.exists()) {
            // The return value of mkdirs is not checked, so the returned path may point into a
            // folder that could not be created.
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    public static File bannerDir() {
        File dir = StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME);
        dir = new File(dir, BANNER_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Only the jigsaw-v2 parent folder is created. The child named by dir is returned without
     * being created.
     */
    public static File jigsawV2File(String dir) {
        File rootDir = StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME);
        rootDir = new File(rootDir, JIGSAW_V2_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return new File(rootDir, dir);
    }

    @Deprecated
    public static File jigsawV1File(String dir) {
        File rootDir = StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME);
        rootDir = new File(rootDir, JIGSAW_V1_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return new File(rootDir, dir);
    }

    public static File cloudUpCacheDir() {
        return StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), CLOUD_UP_CACHE_DIR);
    }

    public static File totalFile(String id) {
        // Lives in the external id folder, unlike most per-id files, which use the local folder.
        return new File(externalIdDir(id), TOTAL_DIR);
    }

    public static File detailFile(String id) {
        // Named id plus "detail" in the external folder, for example "abcdetail". This is separate
        // from detailJsonFile, which is local "detail.json".
        return new File(externalIdDir(id), id + DETAIL_DIR);
    }


    private static File legacyFile(String id, String dir) {
        // No separator is used. Id "abc" with "png" gives "abcpng" directly under legacyRootDir.
        return new File(legacyRootDir(), id + dir);
    }

    public static File namedFile(String id, String dir) {
        // Joins with an underscore inside the id folder, for example ".../abc/abc_png".
        return new File(localIdDir(id), id + "_" + dir);
    }

    public static File detailJsonFile(String id) {
        return new File(localIdDir(id), DETAIL_JSON_NAME);
    }

    /**
     * Prefers the current source image, then the legacy pdf/png file. If neither exists it returns
     * the current path, so new writes follow the current layout.
     */
    public static File originFile(String id, boolean isJigsaw) {
        File file = sourceImageFile(id, isJigsaw);
        if (file.exists()) {
            return file;
        } else {
            // legacy pdf/png file
            File legacy = pdfOrPngFile(id, isJigsaw);
            if (legacy.exists()) {
                return legacy;
            }
            return file;
        }
    }

    public static File sourceImageFile(String id, boolean isJigsaw) {
        if (isJigsaw) {
            // The literals equal ORIGIN_DIR and PNG_DIR, so jigsaw items map to "id_origin" and
            // other items to "id_png".
            return namedFile(id, "origin");
        } else {
            return namedFile(id, "png");
        }
    }

    @Deprecated
    public static File pdfOrPngFile(String id, boolean isJigsaw) {
        if (isJigsaw) {
            // Legacy jigsaw sources used the PDF_DIR suffix, and other items used "png".
            return legacyFile(id, PDF_DIR);
        } else {
            return legacyFile(id, "png");
        }
    }

    /**
     * Order: the local thumb; if it is missing and the A/B switch is on, the MyWorkCache preview;
     * then the legacy thumb; otherwise the local path.
     */
    public static File thumbnailFile(String id) {
        File legacy = localThumbnailFile(id);
        if (!legacy.exists()) {
            if (LocalDataModel.INSTANCE.abTestSwitch()) {
                legacy = MyWorkCache.getInstance().getPreviewFile(id);
                if (legacy.exists()) {
                    return legacy;
                }
            }

            legacy = legacyThumbnailFile(id);
            if (legacy.exists()) {
                return legacy;
            }
        }
        return localThumbnailFile(id);
    }

    // 外部目录缩略图
    public static File externalThumbnailFile(String id) {
        // Uses the same name, id plus "thumb", as the local thumbnail but under the files base.
        return new File(externalIdDir(id), id + "thumb");
    }

    public static File localThumbnailFile(String id) {
        return new File(localIdDir(id), id + "thumb");
    }

    @Deprecated
    public static File legacyThumbnailFile(String id) {
        return new File(legacyRootDir(), id + "thumb");
    }

    public static File executedFile(String id) {
        File legacy = localExecutedFile(id);
        if (!legacy.exists()) {
            if (LocalDataModel.INSTANCE.abTestSwitch()) {
                legacy = MyWorkCache.getInstance().getWorkFile(id);
                if (legacy.exists()) {
                    return legacy;
                }
            }
            legacy = legacyExecutedFile(id);
            if (legacy.exists()) {
                return legacy;
            }
        }
        return localExecutedFile(id);
    }

    public static boolean hasExecuted(String id) {
        // Checks only the local and legacy executed files. The MyWorkCache file that executedFile
        // may return is not considered.
        return localExecutedFile(id).exists() || legacyExecutedFile(id).exists();
    }

    public static File externalExecutedFile(String id) {
        return new File(externalIdDir(id), id + "executed");
    }

    public static File localExecutedFile(String id) {
        return new File(localIdDir(id), id + "executed");
    }

    @Deprecated
    public static File legacyExecutedFile(String id) {
        return new File(legacyRootDir(), id + "executed");
    }

    // 外部目录，一般是 files
    // path/files/id
    public static File externalIdDir(String id) {
        // The id is appended after File.separator, so id "abc" maps to ".../ColorByNum-v11/abc"
        // under the files base.
        return StorageUtils.getFilesSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME + File.separator + id);
    }

    // 私有目录，一般是 obb
    // path/obb/id/
    public static File localIdDir(String id) {
        // legacyRootDir is the parent of this folder, so legacy flat files sit beside the per-id
        // folders.
        return StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME + File.separator + id);
    }

    public static File lottieDir(String id) {
        // The lottie folder sits inside the local id folder, and dynamicGifFile places
        // "dynamic_final.gif" inside it.
        return new File(localIdDir(id), LOTTIE_DIR);
    }

    public static File dynamicGifFile(String id) {
        return new File(lottieDir(id), "dynamic_final.gif");
    }

    @Deprecated
    public static File legacyRootDir() {
        // This is the same obb path that bannerDir and the jigsaw helpers start from.
        return StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME);
    }


    public static File externalRootDir() {
        // This is the parent of every externalIdDir, and themeDir builds on the same path.
        return StorageUtils.getFilesSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME);
    }

    /**
     * Checks local, then legacy, then returns the local path. Unlike thumbnails, there is no
     * MyWorkCache step.
     */
    public static File imgBeanFile(String id) {
        File legacy = localImgBeanFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        legacy = legacyImgBeanFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        return localImgBeanFile(id);
    }

    public static File localImgBeanFile(String id) {
        return new File(localIdDir(id), id + "imgbean");
    }

    // 内部目录，以id + "imgbean" 命名。
    @Deprecated
    public static File legacyImgBeanFile(String id) {
        return new File(legacyRootDir(), id + "imgbean");
    }


    public static File foregroundFile(String id) {
        File legacy = localForegroundFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        legacy = legacyForegroundFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        return localForegroundFile(id);
    }

    @Deprecated
    public static File legacyForegroundFile(String id) {
        return new File(legacyRootDir(), id + "foreg");
    }

    public static File localForegroundFile(String id) {
        return new File(localIdDir(id), id + "foreg");
    }

    public static File regionFile(String id) {
        File legacy = localRegionFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        legacy = legacyRegionFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        return localRegionFile(id);
    }

    public static File localRegionFile(String id) {
        return namedFile(id, REGION_DIR);
    }

    @Deprecated
    public static File legacyRegionFile(String id) {
        // Legacy regions used the RE_DIR suffix ("abcre"), while current regions use "abc_region".
        return legacyFile(id, RE_DIR);
    }

    public static File coloredFile(String id) {
        File legacy = localColoredFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        legacy = legacyColoredFile(id);
        if (legacy.exists()) {
            return legacy;
        }
        return localColoredFile(id);
    }

    @Deprecated
    public static File legacyColoredFile(String id) {
        // Legacy "abccolored" in the root against current "abc_colored" in the id folder.
        return legacyFile(id, COLORED_DIR);
    }

    public static File localColoredFile(String id) {
        return namedFile(id, COLORED_DIR);
    }


    public static File infoFile(String id) {
        File legacy = localInfoFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        legacy = legacyInfoFile(id);
        if (legacy.exists()) {
            return legacy;
        }

        return localInfoFile(id);
    }

    public static File localInfoFile(String id) {
        return new File(localIdDir(id), id + "info");
    }

    @Deprecated
    public static File legacyInfoFile(String id) {
        return new File(legacyRootDir(), id + "info");
    }


    //恢复缓存
    public static File regionRecoverTempFile(String id) {
        // Recovery temp files live flat in a separate obb folder outside ROOT_DIR_NAME, with the
        // suffix spelled "ReginRecoverTemp" as written.
        return new File(recoverTempDir(), id + "ReginRecoverTemp");
    }

    //恢复缓存
    public static File originRecoverTempFile(String id) {
        return new File(recoverTempDir(), id + "OriginRecoverTemp");
    }

    //恢复缓存
    public static File colorRecoverTempFile(String id) {
        return new File(recoverTempDir(), id + "ColorRecoverTemp");
    }

    //恢复缓存
    public static File targetRecoverTempFile(String id) {
        return new File(recoverTempDir(), id + "TargetRecoverTemp");
    }

    public static File recoverTempDir() {
        return StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(), RECOVER_TEMP_DIR_NAME);
    }

    public static File themeDir() {
        // Themes go under the files base, not under the obb base used by most other data.
        return new File(StorageUtils.getFilesSubDir(PbnApplicationLike.getInstance(), ROOT_DIR_NAME), THEME_DIR);
    }

    public static File skinFile(String skinMd5) {
        // Keyed by the skin's md5 in place of an artwork id, giving localIdDir(md5)/md5_skin.
        return namedFile(skinMd5, SKIN_DIR);
    }

}
