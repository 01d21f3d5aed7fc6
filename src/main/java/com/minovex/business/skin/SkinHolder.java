/*
 * Holds the views of one row in the skin list. The constructor fixes the button text and the style
 * of the in-use label. bind fills in the name and preview and shows the label only for the skin
 * SkinManager reports as current.
 */
package com.minovex.business.skin;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;

public class SkinHolder extends RecyclerView.ViewHolder {
    public View rootView;
    ImageView coverImage;
    TextView nameText;
    private final TextView flagText;
    private final TextView actionButton;

    public SkinHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        coverImage = itemView.findViewById(R.id.theme_cover);
        flagText = itemView.findViewById(R.id.ivFlag);
        actionButton = itemView.findViewById(R.id.btn_action);
        nameText = itemView.findViewById(R.id.theme_name);
        actionButton.setText(itemView.getResources().getString(R.string.skin_btn_look));
        flagText.setText(R.string.pbn_skin_in_use);
        flagText.setBackgroundResource(R.drawable.bg_radius_light_pink);
        flagText.setTextColor(Color.parseColor("#FF8E8B9A"));
    }


    public void bind(AnimationConfig skin) {
        // Ids are compared with the current skin on every bind, so rebinding after a skin change
        // moves the in-use label to the new skin.
        boolean selected = SkinManager.getInstance().getCurrentSkin().getId().equals(skin.getId());
        flagText.setVisibility(selected ? View.VISIBLE : View.GONE);
        nameText.setText(skin.getName());
        coverImage.setImageResource(skin.getPreviewImage());
    }

    /**
     * These lifecycle hooks are called by SkinListAdapter on attach, detach, show, hide and
     * recycle. Their bodies are empty, so those events change only the adapter's bookkeeping.
     */
    public void onAttached() {

    }

    public void onDetached() {

    }

    public void onShown() {

    }

    public void onHidden() {

    }

    public void onRecycled() {

    }
}
