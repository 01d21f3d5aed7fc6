/*
 * Integer task-type codes; BaseAchieveTask.parseFromJson accepts only NORMAL and PERIOD, so
 * DEFAULT only ever appears as an unparsed field value.
 */
package com.minovex.data.userachieve;

import androidx.annotation.IntDef;

public class AchieveTaskType {
    public static final int DEFAULT = 0;
    // 普通成就
    public static final int NORMAL = 1;
    // 周期性任务
    public static final int PERIOD = 2;

    @IntDef({PERIOD, NORMAL, DEFAULT})
    public @interface AchieveTaskTypeDef {

    }
}
