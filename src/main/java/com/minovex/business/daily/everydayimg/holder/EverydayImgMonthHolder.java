package com.minovex.business.daily.everydayimg.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;

/**
 * Month header row. monthText is not looked up here and stays null until assigned.
 */
public class EverydayImgMonthHolder extends AbsDailyHolder {
    public TextView monthText;

    public EverydayImgMonthHolder(@NonNull View itemView) {
        super(itemView);
    }
}
