/*
 * Turns a stored ImgEntity into a PictureInfo. It copies the plain fields, maps the type and
 * sizeType strings to numeric codes, and decodes the first plan and the center cells with the
 * codecs. It then adds the colored URL, thumbnails, category ids and cached progress.
 * decodeImgInfo queries the database through ColorImageRepository, so it is annotated for worker
 * threads. isDecodable checks that a PictureData has both center cells and a plan.
 */
package com.minovex.data.decoder;

import androidx.annotation.WorkerThread;

import com.common.log.Logger;
import com.minovex.daily.codec.CellMapCodec;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.daily.codec.PlanCodec;
import com.minovex.daily.model.PictureData;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UserProgressCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;

import java.util.List;

public class ImgEntityDecoder {

    @WorkerThread
    public static PictureInfo decodeImgInfo(ImgEntity imgEntity) {

        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setPdf(imgEntity.getPdf());
        pictureInfo.setId(imgEntity.getId());
        pictureInfo.setRegion(imgEntity.getRegion());
        pictureInfo.setOrigin(imgEntity.getPng());
        pictureInfo.setQuotes(imgEntity.getQuotes());
        pictureInfo.setLine(imgEntity.getLine());
        pictureInfo.setThemeId(imgEntity.getThemeId());
        pictureInfo.setBgm(imgEntity.getBgMusic());
        pictureInfo.setBgTitle(imgEntity.getBg_title());
        pictureInfo.setBgDesc(imgEntity.getBg_description());

        // color type: 1 = normal, 2 = colored, -1 = unknown
        if (imgEntity.getType() == null || imgEntity.getType().equals("normal")) {
            // Also reached for a null type. Matching is exact and case-sensitive, so "Normal"
            // falls through to the unknown code -1.
            pictureInfo.setColorType(1);
        } else if (imgEntity.getType().equals("colored")) {
            pictureInfo.setColorType(2);
        } else {
            Logger.debug("ImgEntityDecoder", "UNKNOWN color type " + pictureInfo.getColorType());
            pictureInfo.setColorType(-1);
        }

        // size type: 1 = normal, 2 = wallpaper, -1 = unknown
        if (imgEntity.getSizeType() == null) {
            // A null sizeType is treated as normal, code 1.
            pictureInfo.setSizeType(1);
        } else {
            if (imgEntity.getSizeType().equals("normal")) {
                pictureInfo.setSizeType(1);
            } else if (imgEntity.getSizeType().equals("wallpaper")) {
                pictureInfo.setSizeType(2);
            } else {
                pictureInfo.setSizeType(-1);
                Logger.debug("ImgEntityDecoder", "UNKNOWN size type " + imgEntity.getSizeType());
            }
        }

        // Only the first plan string is decoded. A null plans array returns at once, so the
        // colored URL, thumbnails, category ids and progress stay unset. An empty array throws
        // inside the try and is caught, so decoding goes on without plan or center.
        try {
            String[] strings = imgEntity.getPlans();
            if (strings == null) {
                return pictureInfo;
            }

            pictureInfo.setPlan(PlanCodec.decodePlans(strings[0]));
            pictureInfo.setCenter(CellMapCodec.decodeCells(imgEntity.getCenter()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // colored 颜色图
        String[] coloredUrls = imgEntity.getColoredUrls();
        // Only the first colored URL is used; a null or empty array leaves colored unset.
        if (coloredUrls != null && coloredUrls.length > 0) {
            pictureInfo.setColored(coloredUrls[0]);
        }

        ImgUrlCoder.fillThumbUrls(imgEntity);
        ImgEntity.BelongingCategory[] categories = imgEntity.getCategories();
        if (categories == null) {
            pictureInfo.setCategoryIds((String[]) null);
        } else {
            int size = categories.length;
            String[] categoryIds = new String[size];
            // Category ids keep the order of the entity's categories; a null categories array
            // gives null ids rather than an empty array.
            for (int i = 0; i < size; i++) {
                categoryIds[i] = categories[i].getId();
            }
            pictureInfo.setCategoryIds(categoryIds);
        }

        ColorImageRepository repository = ColorImageRepository.getInstance();
        ColorDatabase database = repository.getDatabase();
        // Progress is looked up by image id, and only the first cached row is used. Its JSON is
        // parsed as an int array; a parse failure is caught and leaves progress unset.
        List<UserProgressCacheEntity> userInfoProgressData = database.userProgressCacheDao().selectById(imgEntity.getId());
        if (userInfoProgressData != null && userInfoProgressData.size() > 0) {
            String json = userInfoProgressData.get(0).getProgress();
            try {
                pictureInfo.setProgress(GsonUtil.fromJson(json, int[].class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pictureInfo;
    }

    /**
     * True only when center has at least one entry and plan has at least one element; if either is
     * null, the result is false.
     */
    public static boolean isDecodable(PictureData pictureData) {
        return pictureData.getCenter() != null && pictureData.getCenter().size() > 0
                && pictureData.getPlan() != null && pictureData.getPlan().length > 0;
    }
}
