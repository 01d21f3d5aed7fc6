/*
 * Binds each banner page for the banner widget. It inflates the page layout into a
 * BannerViewHolder, then, depending on the bean type, shows either a local drawable resource or an
 * image decoded from a file. The first time each position is shown, a show event is logged through
 * PbnAnalyze. Both kinds hide the text overlay.
 */
package com.minovex.business.library.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.banner.bean.BannerDataHolder;
import com.minovex.business.library.banner.bean.LocalBannerBean;
import com.youth.banner.loader.ImageLoaderInterface;

public class LibraryBannerGlideImageLoader implements ImageLoaderInterface<BannerViewHolder> {
    private final Fragment mFragment;

    private static final String TAG = "LibraryBannerGlideImageLoader";

    private final Resources mRes;
    private static final int CACHE_SIZE = 5;
    /**
     * These maps are static, so every loader instance in the process shares them. They are keyed
     * by page position rather than banner id, so each position logs only once, even if a different
     * banner later lands there.
     */
    private static SparseBooleanArray loadedLocalIds = new SparseBooleanArray();
    private static SparseBooleanArray loadedFileIds = new SparseBooleanArray();

    /**
     * This LruCache counts entries, so it holds at most five drawables, keyed by resource id.
     */
    private LruCache<Object, Drawable> bannerDrawableCache = new LruCache<>(CACHE_SIZE);

    public LibraryBannerGlideImageLoader(Fragment fragment) {
        mFragment = fragment;
        mRes = fragment.getResources();
    }


    private void displayLocalBanner(int position, Context context, LocalBannerBean bean, BannerViewHolder holder) {
        // The loaded flag mirrors whether the bean is a daily banner.
        holder.setLoaded(bean.isDaily());
        if (!loadedLocalIds.get(position)) {
            PbnAnalyze.Library2.LocalBanner type = null;
            // GIFT is reported as the Daily type. A type without a case leaves type null, so
            // nothing is logged, yet the position is still marked as shown.
            switch (bean.type) {
                case DAILY:
                case GIFT:
                    type = PbnAnalyze.Library2.LocalBanner.Daily;
                    break;
                case TIKTOK:
                    type = PbnAnalyze.Library2.LocalBanner.Tiktok;
                    break;
                case FACEBOOK:
                    type = PbnAnalyze.Library2.LocalBanner.Facebook;

                    break;
                case PURCHASE:
                    type = PbnAnalyze.Library2.LocalBanner.PURCHASE;

                    break;
                case DAILYHINTS_B:
                    type = PbnAnalyze.Library2.LocalBanner.DailyHint_STATIC;
                    break;
                case DAILYHINTS_C:
                    type = PbnAnalyze.Library2.LocalBanner.DailyHint_RANDOM;
                    break;
            }
            if (type != null)
                PbnAnalyze.Library2.logShowBanner(type);
            loadedLocalIds.put(position, true);
        }

        holder.setTextVisibility(false);
        // bean.priority is passed as the drawable resource id.
        holder.imageView.setImageResource(bean.priority);
    }

    /**
     * Reuses the cached drawable unless it is missing or its bitmap has been recycled. In that
     * case the drawable is reloaded from resources and replaces the cache entry.
     */
    private void loadDrawableResource(ImageView imageView, @DrawableRes int drawableResId) {
        Drawable drawable = bannerDrawableCache.get(drawableResId);
        if (!isDrawableValid(drawable)) {
            drawable = imageView.getContext().getResources().getDrawable(drawableResId);
            bannerDrawableCache.put(drawableResId, drawable);
        }
        imageView.setImageDrawable(drawable);
    }

    private void displayFileBanner(int position, Context context, BannerDataHolder bean, BannerViewHolder holder) {
        holder.setTextVisibility(false);
        // The file is decoded on every bind. createFromPath returns null for an unreadable file,
        // which leaves the image empty.
        Drawable drawable = Drawable.createFromPath(bean.entity.getPicFile());
        holder.imageView.setImageDrawable(drawable);
        if (!loadedFileIds.get(position)) {
            PbnAnalyze.Library2.logShowBanner(bean.entity.getBannerId());
            loadedFileIds.put(position, true);
        }
    }

    /**
     * Any non-null drawable that is not a BitmapDrawable counts as valid.
     */
    private boolean isDrawableValid(Drawable drawable) {
        if (drawable == null) return false;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap != null && !bitmap.isRecycled();
        }
        return true;
    }

    /**
     * Dispatches on the runtime class of data. Any other type throws, and null data throws a
     * NullPointerException from getClass().
     */
    @Override
    public void displayImage(int position, Context context, Object data, BannerViewHolder holder) {
        if (data instanceof LocalBannerBean) {
            displayLocalBanner(position, context, (LocalBannerBean) data, holder);
        } else if (data instanceof BannerDataHolder) {
            displayFileBanner(position, context, (BannerDataHolder) data, holder);
        } else {
            throw new RuntimeException("Unknown Banner Bean type=" + data.getClass().getName());
        }
    }

    /**
     * Inflates the page without attaching it to parent.
     */
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_banner_page, parent, false);
        return new BannerViewHolder(v);
    }
}
