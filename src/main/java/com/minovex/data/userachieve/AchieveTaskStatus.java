/*
 * Integer status codes for an achievement task (unfinished, finished, claimed), with an IntDef
 * limiting annotated ints to these three.
 */
package com.minovex.data.userachieve;

import androidx.annotation.IntDef;

public class AchieveTaskStatus {

    public static final int UNFINISHED = 0;
    public static final int FINISHED = 1;
    public static final int CLAIMED = 2;

    @IntDef({UNFINISHED, FINISHED, CLAIMED})
    public @interface AchieveTaskStatusDef {

    }
}
