/*
 * Binds a row's progress bar and percent text. It also resizes the bar inside its ConstraintLayout
 * so the bar's width follows the percent, up to the width of the s56 dimension.
 */
package com.minovex.business.mywork.progress;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.minovex.R;

public class ProgressPercentView {
    private final ProgressBar progressBar;
    public final TextView percentText;
    public final ConstraintLayout completeLayout;


    public ProgressPercentView(View itemView) {
        completeLayout = itemView.findViewById(R.id.l_mywork_complete);
        percentText = itemView.findViewById(R.id.tv_percent);
        progressBar = itemView.findViewById(R.id.pb_percent);
    }

    public void setPercent(int percent) {
        progressBar.setProgress(percent);

        ConstraintSet set = new ConstraintSet();
        set.clone(completeLayout);
        // The width is percent divided by the bar's max, times the s56 size; for example with a
        // max of 100, 25 percent of a 112 px dimension gives 28 px.
        set.constrainWidth(R.id.pb_percent,
                (int) (percent * percentText.getResources().getDimension(R.dimen.s56)
                        / progressBar.getMax())
        );
        // applyTo replaces the layout's constraints with the cloned set, so only the bar's width
        // changes.
        set.applyTo(completeLayout);
    }

}
