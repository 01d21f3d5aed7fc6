/*
 * Binds followed-collection items into grid cards: a corner badge, a new-image count, the title, a
 * Glide cover image, and a one-time "follow_show" analytics event once the card is fully on
 * screen. convert is the library's bind entry point and wraps the raw holder in a data-binding
 * holder for bindItem. The constructor computes the corner radius and visibleRect once. Each bind
 * registers a global-layout listener that tests the card against that rect with isItemVisible and
 * removes itself after logging. The listener also requires the static flags of MyWorkFragment and
 * FollowMyWorkFragment to be set, so nothing is logged while either page is hidden.
 */
package com.minovex.business.mywork.fragment.alltab.followalbum.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minovex.R;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.main.AbVariants;
import com.minovex.business.mywork.fragment.MyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.followalbum.FollowMyWorkFragment;
import com.minovex.databinding.ItemMyworkFollowAlbumBinding;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FollowAlbumAdapter extends BaseQuickAdapter {
    private Context context;
    private int cornerRadius;
    /**
     * Region from the top of the screen down to the bottom bar, compared against window
     * coordinates; if initVisibleRect failed it stays null and isItemVisible always returns false.
     */
    protected Rect visibleRect;
    /**
     * Reused buffer for getLocationInWindow, so visibility checks allocate no array per layout
     * pass.
     */
    private final int[] location = new int[2];

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Object item) {
        // The raw adapter type forces casts here. The item view is wrapped in a data-binding
        // holder for this item layout.
        bindItem(new BaseDataBindingHolder<ItemMyworkFollowAlbumBinding>(baseViewHolder.itemView), (HomeCollectionEntity) item);
    }

    public FollowAlbumAdapter(Context context, int layoutResId, @Nullable List<HomeCollectionEntity> data) {
        super(layoutResId, data);
        this.context = context;
        // Corner radius in pixels for RoundedCornersTransformation, read once instead of on every
        // bind.
        cornerRadius = this.context.getResources().getDimensionPixelSize(R.dimen.s6);
        initVisibleRect(context);
    }

    /**
     * Runs for recycled views too, so each branch sets visibility explicitly; otherwise a badge or
     * count from the previously bound item would stay on screen.
     */
    protected void bindItem(@NotNull BaseDataBindingHolder<ItemMyworkFollowAlbumBinding> holder, HomeCollectionEntity entity) {
        ItemMyworkFollowAlbumBinding binding = holder.getDataBinding();
        if(binding != null){
            // corner badge
            switch (entity.getTopCornerType()) {
                // Type 1 shows the limited-time badge and type 2 the pay badge; any other value
                // hides the badge.
                case 1:
                    binding.homeImage.cornerImage.setVisibility(View.VISIBLE);
                    binding.homeImage.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_limited_time);
                    break;
                case 2:
                    binding.homeImage.cornerImage.setVisibility(View.VISIBLE);
                    binding.homeImage.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_pay);
                    break;
                default:
                    binding.homeImage.cornerImage.setVisibility(View.GONE);
                    break;
            }

            // count of newly updated images
            if (!entity.isTheme() && entity.getCurrentUpdateImgCount() != entity.getLastUpdateImgCount()) {
                // Shown only for non-theme items whose current and last update counts differ; the
                // text uses the current count, so current 12 and last 10 shows 12, not 2.
                binding.homeImage.newCountText.setVisibility(View.VISIBLE);
                binding.homeImage.newCountText.setText(context.getResources().getString(R.string.home_item_album_refresh_count, entity.getCurrentUpdateImgCount()));
            } else {
                binding.homeImage.newCountText.setVisibility(View.GONE);
            }

            binding.title.setText(entity.getTitle());
            // Stays visible until the Glide listener hides it on success or on failure.
            binding.homeImage.loadingView.setVisibility(View.VISIBLE);

            // cover image
            Glide.with(context).load(entity.getCoverUrl())
            .transform(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide; the listener only switches
                    // the scale type and hides the loading view.
                    binding.homeImage.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    binding.homeImage.loadingView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The listener is raw, so the resource is cast to Drawable and handed to the
                    // typed helper.
                    return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                public boolean onImageReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Resets CENTER_CROP because a recycled ImageView may still have CENTER_INSIDE
                    // from an earlier failed load.
                    binding.homeImage.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    binding.homeImage.loadingView.setVisibility(View.GONE);
                    return false;
                }
            })
            .into(binding.homeImage.coverImage);
        }

        // The tag records which entity the view currently shows, so a listener added for an
        // earlier entity does nothing once the view holds another id.
        binding.container.setTag(entity.getId());
        binding.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // log the show event once, only while the page is shown and the item is fully on screen
                    if (MyWorkFragment.isPrimary && FollowMyWorkFragment.visible && TextUtils.equals(entity.getId(), (String) binding.container.getTag()) && isItemVisible(binding.container)){
                        // The once-variant is keyed by the event id, and removing the listener
                        // stops further checks for this bind; exceptions are printed rather than
                        // thrown from the layout pass.
                        HomeAnalytics.getInstance().logEventOnceLegacy(entity.getEventId(), "mywork", "follow_show", entity.getEventId());
                        binding.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks only vertical containment. Example: with a visible bottom of 2280 (2400 screen minus
     * a 120 bar), a card at y 2100 with height 200 ends at 2300, which is past 2280, so it returns
     * false until it scrolls up.
     */
    private boolean isItemVisible(View view){
        try {
            if(visibleRect == null){
                return false;
            }
            view.getLocationInWindow(location);
            int height = view.getHeight();
            if (location[1] >= visibleRect.top
                && location[1] + height <= visibleRect.bottom
            ) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initVisibleRect(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // screen area above the bottom bar
            int bottomBarHeight = 0;
            // The bottom bar height depends on AbVariants: dimen s52 when enabled, otherwise s60;
            // it is subtracted from the full display height.
            if (AbVariants.isEnabled()) {
                bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.s52);
            } else {
                bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.s60);
            }

            visibleRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels - bottomBarHeight);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
