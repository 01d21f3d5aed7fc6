/*
 * Holder that adds nothing to AbsDailyHolder; the view it is given is used exactly as inflated.
 */
package com.minovex.business.daily.everydayimg.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;

public class SeeAllHolder extends AbsDailyHolder {
    private View seeAllView;

    public SeeAllHolder(@NonNull View itemView) {
        super(itemView);
    }
}
