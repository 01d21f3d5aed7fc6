/*
 * Holds one category thumbnail tile. The constructor fixes the tile's pixel size, mask and title
 * text size according to whether the grid is three-column. bindData then loads the thumbnail with
 * Glide at that size. A custom target swaps the mask and a progress view while the image loads.
 */
package com.minovex.business.library.category.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.category.entity.CategoryListSubEntity;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CategoryListRightHolder extends RecyclerView.ViewHolder {
    /**
     * Pixel size of the s6 dimension. Glide uses it as the radius for rounding the thumbnail
     * corners.
     */
    private int cornerRadius;
    private ImageView maskImage;
    private ImageView categoryImage;
    private TextView titleView;
    private ViewGroup rootView;
    private View progressBar;
    private int itemWidth;
    private int itemHeight;

    /**
     * The height is always the s119 dimension. The width is s241 for three-column grids and s119
     * otherwise. Mask drawable and title size (s16 or s14 px) follow the same flag, and these
     * sizes are written into the root view's layout params.
     */
    public CategoryListRightHolder(View itemView, boolean isThreeCol) {
        super(itemView);
        categoryImage = itemView.findViewById(R.id.img_category);
        maskImage = itemView.findViewById(R.id.img_mask);
        maskImage.setImageResource(isThreeCol ? R.drawable.icon_category_thumb_mask_2 : R.drawable.icon_category_thumb_mask);
        titleView = itemView.findViewById(R.id.tv_title);
        progressBar = itemView.findViewById(R.id.progress_bar);
        rootView = itemView.findViewById(R.id.root_view);
        cornerRadius = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s6);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        itemHeight = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s119);
        itemWidth = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(isThreeCol ? R.dimen.s241 : R.dimen.s119);
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        rootView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(isThreeCol ? R.dimen.s16 : R.dimen.s14));
    }

    /**
     * The size passed to getShowThumbnail is the tile's fixed width and height, so the requested
     * thumbnail matches the tile.
     */
    public void bindData(CategoryListSubEntity entity, int position) {
        titleView.setText("#" + entity.getCategoryName());
        // The transforms run in order: a center crop to the target size, then corner rounding with
        // radius cornerRadius and no margin.
        GlideApp.with(categoryImage.getContext()).asBitmap()
                .load(entity.getShowThumbnail(itemWidth, itemHeight))
                .transform(new Transformation[]{
                        new CenterCrop(),
                        new RoundedCornersTransformation(cornerRadius, 0)}).into(new BitmapImageViewTarget(categoryImage) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The mask is hidden and the progress view shown while the load runs.
                // onResourceReady restores both.
                maskImage.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                maskImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                categoryImage.setImageBitmap(resource);
            }

            // Only the default failure handling runs here, so the progress view and hidden mask
            // stay as onLoadStarted left them.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }


    public ViewGroup getRootView() {
        return rootView;
    }

}
