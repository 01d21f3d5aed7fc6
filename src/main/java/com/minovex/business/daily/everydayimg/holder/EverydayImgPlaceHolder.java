/*
 * Holder that passes its view to AbsDailyHolder and adds no fields or behaviour of its own.
 */
package com.minovex.business.daily.everydayimg.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;

public class EverydayImgPlaceHolder extends AbsDailyHolder {
    public EverydayImgPlaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
