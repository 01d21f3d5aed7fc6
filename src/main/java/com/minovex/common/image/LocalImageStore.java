/*
 * Provides the local ImageStore as a lazily created singleton that copies an image's asset
 * directory into the color file cache and returns its PictureInfo. loadImage reads the info JSON
 * for the color and size types. It then saves an ImgEntity built from the plan and center files
 * and copies the region, PDF and origin images, plus the colored image for colored pictures, into
 * files named by ColorFileCache. If any step throws, the partly written cache files are deleted
 * and null is returned. init and setEnabled do nothing, and isAvailable returns true.
 */
package com.minovex.common.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.common.util.FileUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.decoder.ImgEntityDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LocalImageStore implements ImageStore{
    private static ImageStore instance;
    /**
     * Gson target for the asset "info" file; only colorType and sizeType are read, where 2 marks a
     * colored picture and a wallpaper-sized one respectively.
     */
    private static class ImageInfo {
        @SerializedName("type")
        public int colorType;
        @SerializedName("sizeType")
        public int sizeType;
        @SerializedName("cateIds")
        public String categoryIds;
    }

    private LocalImageStore() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean hasImageFile(String imagePath, String fileName) {
        // A null or empty path counts as no file; otherwise only the existence of that path is
        // checked, and fileName plays no part.
        if (TextUtils.isEmpty(imagePath)) return false;
        File file = new File(imagePath);
        return file.exists();
    }

    @Override
    public PictureInfo loadImage(String assetPath, String fileName) {
        return extractAssetImage(assetPath,fileName);
    }

    @Override
    public File getImageFile(String fileName) {

        return ColorFileCache.originFile(fileName,false);
    }

    @Override
    public Uri getImageUri(String fileName) {
        return null;
    }
    private PictureInfo extractAssetImage(String assetPath, String fileName) {
        com.common.log.Logger.debug("[dxy]extractAssetImage from path:" + assetPath);
        File regionFile = ColorFileCache.regionFile(fileName);
        File beanFile = ColorFileCache.imgBeanFile(fileName);
        File coloredFile = ColorFileCache.coloredFile(fileName);
        File pdfFile=null;
        try {

            //Info
            String infoJson = FileUtils.readLineAt(new File(assetPath + "/info"), -1);
            // If the JSON parses to null, both flags stay false and the image is treated as
            // normal-sized and uncolored.
            ImageInfo imageInfo = new Gson().fromJson(infoJson, ImageInfo.class);
            boolean isTaxi = false;
            boolean isColoredPic = false;
            if (imageInfo != null) {
                isColoredPic = imageInfo.colorType == 2;
                isTaxi = imageInfo.sizeType == 2;
            }
            //Bean
            PictureInfo bean=null;
            // The cached bean file is removed first so the entity is rebuilt from the asset's plan
            // and center files and saved through ColorImageLocalStore.
            if(beanFile.exists())
                beanFile.delete();
                if (!beanFile.exists()) {
                    File planFile = new File(assetPath + "/plan");
                    String planJson = IoUtils.readString(new FileInputStream(planFile), "utf-8");
                    File centerFile = new File(assetPath + "/center");
                    String center = IoUtils.readString(new FileInputStream(centerFile), "utf-8");
                    ImgEntity entity = new ImgEntity();
                    entity.setId(fileName);
                    entity.setPlans(new String[]{planJson});
                    entity.setCenter(center);
                    // The flags are stored as the strings the entity uses: sizeType 2 becomes
                    // "wallpaper" and colorType 2 becomes "colored", anything else "normal".
                    entity.setSizeType(isTaxi ? "wallpaper" : "normal");
                    entity.setType(isColoredPic? "colored": "normal");
                    ColorImageLocalStore.saveImgEntity(entity);
                    bean=ImgEntityDecoder.decodeImgInfo(entity);
                } else {
                    ImgEntity entity= ColorImageLocalStore.loadEntity(fileName);
                    assert entity != null;
                    bean=ImgEntityDecoder.decodeImgInfo(entity);
                }

            //Region
            if (!regionFile.exists()) {
                File regionSource = new File(assetPath + "/region.png");
                IoUtils.copyStream(new FileInputStream(regionSource), new FileOutputStream(regionFile));
            }
            //pdf
            pdfFile = ColorFileCache.originFile(fileName, true);
            IoUtils.copyStream(new FileInputStream(new File(assetPath + "/origin.pdf")), new FileOutputStream(pdfFile));
            //原图
            File originFile = ColorFileCache.originFile(fileName, false);
            IoUtils.copyStream(new FileInputStream(new File(assetPath + "/origin.png")), new FileOutputStream(originFile));

            //着色图
            if(isColoredPic)
                IoUtils.copyStream(new FileInputStream(new File(assetPath + "/colored.jpg")), new FileOutputStream(coloredFile));
            // The result wraps the decoded bean and copies its line and progress, mapping each
            // flag back to 2 when true and 1 when false.
            PictureInfo pictureInfo = new PictureInfo(bean);
            pictureInfo.setLine(bean.getLine());
            pictureInfo.setProgress(bean.getProgress());
            pictureInfo.setColorType(isColoredPic ? 2 : 1);
            pictureInfo.setSizeType(isTaxi ? 2 : 1);
            return pictureInfo;
        } catch (Exception e) {
            e.printStackTrace();
            regionFile.delete();
            beanFile.delete();
            if(pdfFile !=null){
                pdfFile.delete();
            }
            coloredFile.delete();
            return null;
        }
    }

    /**
     * The constructor is private, so this lazily created instance is the only LocalImageStore;
     * creation takes no lock.
     */
    public static  ImageStore getInstance() {
        if (instance == null) {
            instance = new LocalImageStore();
        }
        return instance;
    }


}
