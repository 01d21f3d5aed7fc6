/*
 * Holds the bottom card's image, title and root views. It swaps both the image and the title
 * between the reward-given and not-yet-given states.
 */
package com.minovex.business.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public class HomeCollectionBottomHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView image;
    public View rootView;

    public HomeCollectionBottomHolder(View itemView) {
        super(itemView);
        setIsRecyclable(true);
        image = itemView.findViewById(R.id.bottom_img);
        title = itemView.findViewById(R.id.bottom_title);
        rootView = itemView.findViewById(R.id.root_view);
    }


    /**
     * Both branches set both views, so a recycled holder never mixes the image of one state with
     * the title of the other.
     */
    public void bindChicken(boolean hasGive) {
        if (hasGive) {
            image.setImageResource(R.drawable.img_chicken_selected);
            title.setText(R.string.home_collection_bottom_title_selected);
        } else {
            image.setImageResource(R.drawable.img_chicken);
            title.setText(R.string.home_collection_bottom_title);
        }
    }
}
