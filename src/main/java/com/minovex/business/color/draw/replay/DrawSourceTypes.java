/*
 * Maps a picture's origin flags to one of eight int type codes, and maps each code to a label.
 * Codes come in pairs, _1 when fromStart is true and _2 otherwise. sourceName folds each pair back
 * into a single label.
 */
package com.minovex.business.color.draw.replay;

public class DrawSourceTypes {
    public static final int MY_WORK_TYPE_1 = 1;

    public static final int MY_WORK_TYPE_2 = 2;

    public static final int LIBRARY_TYPE_1 = 3;

    public static final int LIBRARY_TYPE_2 = 4;

    public static final int DAILY_TYPE_1 = 5;

    public static final int DAILY_TYPE_2 = 6;

    public static final int NEW_DAILY_TYPE_1 = 7;

    public static final int NEW_DAILY_TYPE_2 = 8;


    /**
     * 获取当前选中图片的类型
     */
    public static int resolveSourceType(boolean fromStart, boolean isFinish, boolean isDailyFeatured, boolean isDailyFeatured2) {
        int type;
        // isFinish takes precedence over both daily flags, and isDailyFeatured2 matters only when
        // isDailyFeatured is true. Example: fromStart false, isFinish false, both daily flags true
        // gives 8 (NEW_DAILY_TYPE_2).
        if (fromStart) {
            if (isFinish) {
                type = MY_WORK_TYPE_1;
            } else if (isDailyFeatured) {
                if (isDailyFeatured2) {
                    type = NEW_DAILY_TYPE_1;
                } else {
                    type = DAILY_TYPE_1;
                }
            } else {
                type = LIBRARY_TYPE_1;
            }
        } else {
            if (isFinish) {
                type = MY_WORK_TYPE_2;
            } else if (isDailyFeatured) {
                if (isDailyFeatured2) {
                    type = NEW_DAILY_TYPE_2;
                } else {
                    type = DAILY_TYPE_2;
                }
            } else {
                type = LIBRARY_TYPE_2;
            }
        }
        return type;
    }

    /**
     * 获取当前选中图片来源的标签
     */
    public static String sourceName(int type) {
        String name;
        // Any value outside 1 to 8, such as 0, falls to "unknown".
        switch (type) {
            case MY_WORK_TYPE_1:
            case MY_WORK_TYPE_2:
                name = "my_work";
                break;
            case LIBRARY_TYPE_1:
            case LIBRARY_TYPE_2:
                name = "library";
                break;
            case DAILY_TYPE_1:
            case DAILY_TYPE_2:
                name = "daily";
                break;
            case NEW_DAILY_TYPE_1:
            case NEW_DAILY_TYPE_2:
                name = "new_daily";
                break;
            default:
                name = "unknown";
                break;
        }
        return name;
    }
}
