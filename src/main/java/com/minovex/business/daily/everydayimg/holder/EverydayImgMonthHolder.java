/*
 * Holder for a row whose only looked-up child is the R.id.tv_month text view, found once in the
 * constructor and left public for callers to fill.
 */
package com.minovex.business.daily.everydayimg.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;

/**
 * Month header row showing the month title.
 */
public class EverydayImgMonthHolder extends AbsDailyHolder {
    public TextView monthText;

    public EverydayImgMonthHolder(@NonNull View itemView) {
        super(itemView);
        monthText = itemView.findViewById(R.id.tv_month);
    }
}
