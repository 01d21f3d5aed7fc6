/*
 * Holds the childs day gift state: a list-level hint flag and one entry per discounted theme. Each
 * entry carries an image id, a theme id, a discount amount and two award flags. Both classes
 * implement IEntity and only store values through getters and setters.
 */
package com.minovex.business.daily.childsday.childsdaygift;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class ChildsDayGiftModel implements IEntity {

    /**
     * Separate from each entry's own isGetHint; setting one does not change the other.
     */
    private boolean isGetHint;
    private List<DisCountThemeModel> disCountThemeModelList;

    public List<DisCountThemeModel> getDisCountThemeModelList() {
        return disCountThemeModelList;
    }

    public void setDisCountThemeModelList(List<DisCountThemeModel> disCountThemeModelList) {
        this.disCountThemeModelList = disCountThemeModelList;
    }

    public boolean isGetHint() {
        return isGetHint;
    }

    public void setGetHint(boolean getHint) {
        isGetHint = getHint;
    }

    public static class DisCountThemeModel implements IEntity {

        private String imageId;
        private String themeId;
        private boolean isGetDisCount;
        private boolean isGetHint;
        private int disCount;


        /**
         * isGetHint is not a constructor argument, so it starts false until setGetHint is called.
         */
        public DisCountThemeModel(String imageId, String themeId, boolean isGetDisCount, int disCount) {
            this.imageId = imageId;
            this.themeId = themeId;
            this.isGetDisCount = isGetDisCount;
            this.disCount = disCount;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public boolean isGetDisCount() {
            return isGetDisCount;
        }

        public boolean isGetHint() {
            return isGetHint;
        }

        public void setGetHint(boolean getHint) {
            isGetHint = getHint;
        }

        /**
         * True when either the discount or the hint was granted: discount false and hint true
         * gives true, and both false gives false.
         */
        public boolean isGetAward() {
            return isGetDisCount || isGetHint;
        }

        public void setGetDisCount(boolean getDisCount) {
            isGetDisCount = getDisCount;
        }

        public int getDisCount() {
            return disCount;
        }

        public void setDisCount(int disCount) {
            this.disCount = disCount;
        }
    }

}
