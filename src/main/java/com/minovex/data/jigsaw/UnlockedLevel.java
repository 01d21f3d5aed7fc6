/*
 * Immutable record of one newly unlocked level, created by computeUnlocks: its pack id, the level,
 * and its position in the pack's level list.
 */
package com.minovex.data.jigsaw;

import com.minovex.restful.bean.pack.PackLevel;

/**
 * 拼图pack 已解锁关卡数据
 */
public class UnlockedLevel {

    /**
     * pack id
     */
    public final String packId;
    /**
     * 关卡
     */
    public final PackLevel level;
    /**
     * 拼图中第几个关卡
     */
    public final int index;

    public UnlockedLevel(String packId, PackLevel level, int index) {
        this.packId = packId;
        this.level = level;
        this.index = index;
    }

}
