/*
 * Callback receiving the levels that a recorded image has just unlocked.
 */
package com.minovex.data.jigsaw;

import java.util.List;

/**
 * 拼图pack 关卡解锁监听器
 */
public interface PackUnlockListener {

    void onLevelsUnlocked(List<UnlockedLevel> list);

}
