/*
 * Inflates the pack screen layout and keeps direct references to its list, title bar, title text,
 * back button and progress view, which DailyJigsawFragment uses after createView has run.
 */
package com.minovex.business.daily.jigsaw.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.util.SdkUtils;
import android.widget.TextView;

class JigsawDetailsViews {
    RecyclerView recyclerView;
    View titleBar;
    TextView titleText;
    ImageView backButton;
    View progressBar;

    /**
     * The fields stay null until this runs. Inflating with a null parent means the root's layout
     * params from the XML are not applied.
     */
    View createView(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.activity_paint_pack, null);

        recyclerView = contentView.findViewById(R.id.pack_list);
        SdkUtils.hideScrollBars(recyclerView);
        titleBar = contentView.findViewById(R.id.title_bar);
        titleText = contentView.findViewById(R.id.title_text);
        backButton = contentView.findViewById(R.id.back_btn);
        progressBar = contentView.findViewById(R.id.progress_bar);

        return contentView;
    }
}
