/*
 * Callbacks from sub items: a plain task tap, and a tap on a sub item's reward area.
 */
package com.minovex.business.achieve;

import android.view.ViewGroup;

import com.minovex.data.userachieve.IAchieveTask;

interface AchieveItemListener {
    void onTaskClick(IAchieveTask task);

    /**
     * adapterPosition is the card's position as given to the sub adapter's setup. The two view
     * groups are the tapped reward area and the sub item root.
     */
    void onSubItemClick(int adapterPosition, IAchieveTask task, ViewGroup clickTarget, ViewGroup cardContaner);
}
