/*
 * Shows one news card: the button label, title, description and an image loaded by Glide, with a
 * progress view over the image while it loads. NewsAdapter creates the holder from item_news,
 * calls bind with each NewsBean and attaches the click listeners to cardView and getNowView
 * itself.
 */
package com.minovex.business.news;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideApp;
import com.minovex.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    final View cardView;
    final TextView getNowView;
    final TextView descriptionView;
    final TextView titleView;
    final ImageView imageView;
    final View progressBar;

    public NewsViewHolder(@NonNull View itemView) {
        super(itemView);
        this.cardView = itemView.findViewById(R.id.cardView);
        this.getNowView = itemView.findViewById(R.id.tv_get_now);
        this.descriptionView = itemView.findViewById(R.id.tv_des);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.imageView = itemView.findViewById(R.id.ivImage);
        this.progressBar = itemView.findViewById(R.id.progressBar);
    }

    public void bind(NewsBean bean){
        this.getNowView.setText(bean.getButtonText());
        this.titleView.setText(bean.getTitle());
        this.descriptionView.setText(bean.getDescription());
        String imageUrl = bean.getImageUrl();
        // The request is tied to itemView's lifecycle, and loading into the same ImageView on
        // rebind replaces that view's previous request, so a recycled card does not show a stale
        // image; a failed or null URL shows ic_img_fail.
        GlideApp.with(itemView)
                .load(imageUrl)
                .error(R.drawable.ic_img_fail)
                .into(new DrawableImageViewTarget(this.imageView) {

                    // The progress view is shown when loading begins and hidden again on success
                    // or failure.
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(drawable,transition);
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
