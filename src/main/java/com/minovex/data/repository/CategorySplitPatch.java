/*
 * Converts a category's raw split flag into one of three constants checked by the IntDef,
 * rejecting any other value.
 */
package com.minovex.data.repository;

import androidx.annotation.IntDef;

import com.minovex.data.db.entities.CategoryEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CategorySplitPatch {
    private static final String TAG = "CategorySplitLogic";

    @IntDef({SPLIT_NONE, SPLIT_FIRST, SPLIT_SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SplitPatchFlag {

    }

    public static final int SPLIT_NONE = 0;
    public static final int SPLIT_FIRST = 1;
    public static final int SPLIT_SECOND = 2;

    /**
     * Values 0, 1 and 2 map to SPLIT_NONE, SPLIT_FIRST and SPLIT_SECOND. Any other flag, for
     * example 3 or -1, throws a RuntimeException, so callers get no fallback.
     */
    public static int toSplitPatchFlag(CategoryEntity entity) {
        int flag = entity.getSplitFlag();
        if (flag == 0) {
            return SPLIT_NONE;
        } else if (flag == 2) {
            return SPLIT_SECOND;
        } else if (flag == 1) {
            return SPLIT_FIRST;
        } else {
            throw new RuntimeException("unknown split flag");
        }
    }

}
