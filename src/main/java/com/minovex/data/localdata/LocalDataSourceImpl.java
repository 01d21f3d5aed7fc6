/*
 * Serves bundled pictures from the locald asset folder by copying their assets into the color file
 * cache on first use and decoding them into PictureInfo objects. A single lazily created instance
 * keeps the enabled flag and the set of ids listed in locald/data in memory; init loads that set,
 * and hasData loads it on demand otherwise. isEnabled and canLoad gate every lookup, so while the
 * source is off only guide pictures pass. load hands the work to buildPictureInfo, which reuses
 * cached files that already exist and deletes all of them if any step fails.
 */
package com.minovex.data.localdata;

import android.content.Context;
import android.content.res.AssetManager;

import com.minovex.PbnApplicationLike;
import com.minovex.business.color.draw.guide.DrawGuideConfig;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.color.fill.RenderConfig;
import com.minovex.common.util.FileUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.decoder.ImgEntityDecoder;
import com.minovex.library.base.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalDataSourceImpl implements LocalDataSource {
    /**
     * Default for the stored preference when it has never been written, so the source starts out
     * enabled.
     */
    private static final boolean DEBUG_FLAG = true;
    private static LocalDataSourceImpl instance;
    /**
     * Ids read from locald/data; null until loadDataSet runs, after which the set is filled once
     * and never reloaded.
     */
    private Set<String> cachedNames;
    /**
     * Boxed so that null means the preference has not been read yet; setEnabled fills it as well
     * as writing the preference.
     */
    private Boolean enabledCache;

    private LocalDataSourceImpl() {
    }

    public static LocalDataSource getInstance() {
        if (instance == null) {
            instance = new LocalDataSourceImpl();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        loadDataSet();
    }

    @Override
    public void setEnabled(boolean enable) {
        enabledCache = enable;
        Prefs.putBoolean("local_data_enable", enable);
    }

    @Override
    public boolean isEnabled() {

        // While the draw guide is not disabled, the source counts as enabled whatever the stored
        // preference or cached value says.
        if (!DrawGuideConfig.getInstance().isDisabled()) {
            return true;
        }

        if (enabledCache != null) {
            return enabledCache;
        }
        boolean enabled = Prefs.getBoolean("local_data_enable", DEBUG_FLAG);
        enabledCache = enabled;
        return enabled;
    }

    @Override
    public boolean hasData(String id) {
        if (!canLoad(id)) {
            return false;
        }
        // Loads the id set on first use in case init was never called.
        loadDataSet();
        if (cachedNames == null) {
            return false;
        }
        return cachedNames.contains(id);
    }

    @Override
    public PictureInfo load(String id) {
        if (!canLoad(id)) {
            return null;
        }
        return buildPictureInfo(id, new ResourcePaths(LOCAL_ROOT + "/" + id));
    }

    /**
     * When the source is disabled, only ids that DrawGuideConfig reports as guide pictures may
     * still be loaded.
     */
    private boolean canLoad(String id) {
        if (!isEnabled()) {
            return DrawGuideConfig.isGuidePicture(id);
        }
        return true;
    }

    private PictureInfo buildPictureInfo(String id, ResourcePaths paths) {
        File regionFile = ColorFileCache.regionFile(id);
        File infoFile = ColorFileCache.imgBeanFile(id);
        File coloredFile = ColorFileCache.coloredFile(id);
        File originFile = null;
        try {
            AssetManager assetManager = PbnApplicationLike.getInstance().getAssets();
            List<String> lines = new ArrayList<>();
            FileUtils.readAssetLines(PbnApplicationLike.getInstance(), paths.getInfoPath(), lines);
            if (lines.size() == 0) {
                throw new RuntimeException("info data ERR!");
            }
            // first line: category ids followed by the colored flag; optional second line: "sizetype=<n>"
            String[] firstArr = lines.get(0).split(",");
            // A second line of sizetype=2 marks a wallpaper and any other number gives normal; a
            // value that does not parse throws and sends the call to the cleanup path.
            boolean isWallpaper = lines.size() > 1 &&
                    Integer.parseInt(lines.get(1).substring("sizetype=".length()).trim()) == 2;
            // For a first line of 12,34,true the category ids are 12 and 34 and the colored flag
            // is true; Boolean.valueOf treats anything but true, in any case, as false.
            String[] levels = new String[firstArr.length - 1];
            System.arraycopy(firstArr, 0, levels, 0, levels.length);
            boolean isColored = Boolean.valueOf(firstArr[firstArr.length - 1]);
            if (isColored && !coloredFile.exists()) {
                IoUtils.copyStream(assetManager.open(paths.getColoredPath()),
                        new FileOutputStream(coloredFile));
            }

            PictureInfo pictureInfo;
            // Without a cached bean file, the entity is built from the plan and center assets and
            // saved through ColorImageLocalStore; otherwise the stored entity is decoded again.
            if (!infoFile.exists()) {
                String plan = IoUtils.readString(assetManager.open(paths.getPlanPath()), "utf-8");
                String center = IoUtils.readString(assetManager.open(paths.getCenterPath()), "utf-8");

                ImgEntity imgEntity = new ImgEntity();
                imgEntity.setId(id);
                imgEntity.setPlans(new String[]{plan});
                imgEntity.setCenter(center);
                imgEntity.setSizeType(isWallpaper ? "wallpaper" : "normal");
                imgEntity.setType(isColored ? "colored" : "normal");
                ColorImageLocalStore.saveImgEntity(imgEntity);
                pictureInfo = ImgEntityDecoder.decodeImgInfo(imgEntity);
            } else {
                ImgEntity imgEntity = ColorImageLocalStore.loadEntity(id);
                assert imgEntity != null;
                pictureInfo = ImgEntityDecoder.decodeImgInfo(imgEntity);
            }

            if (!regionFile.exists()) {
                IoUtils.copyStream(assetManager.open(paths.getRegionPath()), new FileOutputStream(regionFile));
            }

            // Whether custom rendering applies to this picture's gradient setting picks both the
            // origin cache file and its source asset: pdf when it applies, png otherwise.
            boolean isPictureBinder = RenderConfig.shouldUseCustom(pictureInfo.isGradient());
            originFile = ColorFileCache.originFile(id, isPictureBinder);
            if (!originFile.exists()) {
                InputStream inputStream;
                if (isPictureBinder) {
                    inputStream = assetManager.open(paths.getPdfPath());
                } else {
                    inputStream = assetManager.open(paths.getPngPath());
                }
                IoUtils.copyStream(inputStream, new FileOutputStream(originFile));
            }

            // Returns a copy whose categories and 2-or-1 color and size codes come from the info
            // asset, not from the decoded entity.
            PictureInfo infoCopy = new PictureInfo(pictureInfo);
            infoCopy.setLine(pictureInfo.getLine());
            infoCopy.setProgress(pictureInfo.getProgress());
            infoCopy.setCategoryIds(levels);
            infoCopy.setColorType(isColored ? 2 : 1);
            infoCopy.setSizeType(isWallpaper ? 2 : 1);
            return infoCopy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; removes every cache file for the id, including ones
        // written by earlier calls, so a later load starts again from the assets. The origin file
        // is skipped if the failure came before its name was known.
        regionFile.delete();
        infoFile.delete();
        if (originFile != null) {
            originFile.delete();
        }
        coloredFile.delete();
        return null;
    }

    /**
     * Synchronized so the set is created and filled at most once; any later call returns at once.
     */
    private synchronized void loadDataSet() {
        if (cachedNames != null) {
            return;
        }
        cachedNames = new HashSet<>();
        FileUtils.readAssetLines(PbnApplicationLike.getInstance(), LOCAL_DATA_DIR, cachedNames);
    }
}
