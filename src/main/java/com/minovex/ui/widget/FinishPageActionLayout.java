/*
 * A bottom-centred horizontal row of download, share, wallpaper and collect buttons, inflated from
 * layout_finish_action_btns. init looks up each container, icon and label, sets the icons from the
 * current skin's action icon array, sets the label colour and hides the collect item. Callers then
 * toggle items with setItemVisibility, or reach their views through getItemHolder,
 * getStructCollect and getItemContainer. A hint image can be overlaid on the activity's content
 * view above the share icon. This happens when the stored flag is unset and the timestamp check
 * passes, and removeVideoShareHint takes the hint off again.
 */
package com.minovex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.skin.SkinManager;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;

public class FinishPageActionLayout extends LinearLayout {

    public static final int ITEM_DOWNLOAD = 1;
    public static final int ITEM_SHARE = 2;
    public static final int ITEM_WALLPAPER = 3;
    public static final int ITEM_COLLECT = 4;

    @IntDef({ITEM_DOWNLOAD, ITEM_SHARE, ITEM_WALLPAPER, ITEM_COLLECT,})
    public @interface ITEM {
    }


    private FrameLayout downloadContainer;
    private FrameLayout shareContainer;
    private FrameLayout wallpaperContainer;
    private FrameLayout collectContainer;
    private ImageView downloadIcon;
    private TextView downloadText;
    private TextView shareText;
    private TextView wallpaperText;
    private ImageView shareIcon;
    private ImageView wallpaperIcon;
    private ImageView collectIcon;
    private TextView collectText;
    private LottieAnimationView collectAnimation;
    /**
     * These hold the activity content view the hint was added to and the hint itself. Both stay
     * null until showVideoShareHint runs, which removeVideoShareHint checks before removing
     * anything.
     */
    private FrameLayout videoShareContent;
    private ImageView videoShareHint;

    /**
     * Pairs an item's container with its icon. A new instance is built on each getItemHolder call.
     */
    public static class ItemViews {
        public final FrameLayout container;
        public final ImageView icon;

        ItemViews(FrameLayout container, ImageView icon) {
            this.container = container;
            this.icon = icon;
        }
    }

    /**
     * Holds the collect item's views, which also include its label and a Lottie animation view.
     */
    public static class CollectViews {
        public final FrameLayout container;
        public final ImageView icon;
        public final TextView text;
        public final LottieAnimationView animation;

        CollectViews(FrameLayout container, ImageView icon, TextView text, LottieAnimationView animation) {
            this.container = container;
            this.icon = icon;
            this.text = text;
            this.animation = animation;
        }
    }

    public FinishPageActionLayout(Context context) {
        super(context);
        init(context);
    }

    public FinishPageActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FinishPageActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // inflate with this layout as root attaches the children and returns this layout, so view
        // is this view itself.
        View view = inflate(context, R.layout.layout_finish_action_btns, this);
        downloadContainer = view.findViewById(R.id.fDownload);
        shareContainer = view.findViewById(R.id.fShare);
        wallpaperContainer = view.findViewById(R.id.fWallpaper);
        collectContainer = view.findViewById(R.id.collect_fl);
        //text
        downloadText = view.findViewById(R.id.txDownload);
        shareText = view.findViewById(R.id.txShare);
        wallpaperText = view.findViewById(R.id.txWallpager);
        //icon
        downloadIcon = downloadContainer.findViewById(R.id.ivDownload);
        shareIcon = shareContainer.findViewById(R.id.ivShare);

        // The hint is shown once, because showVideoShareHint sets this flag. The 500 ms delay lets
        // layout finish, so the share icon has a window position and a width to measure.
        if (!Prefs.getBoolean("key_showed_video_share_change_extrance", false)&&UserTimestamp.isVersionOlderThan("2.35.30")){
            shareIcon.postDelayed(() -> showVideoShareHint(context),500);
        }

        wallpaperIcon = wallpaperContainer.findViewById(R.id.ivWallpaper);

        // Only indices 2 to 5 of the skin's icon array are read below, so the array needs at least
        // six entries or those lookups throw.
        int[] res = SkinManager.getInstance().getCurrentSkin().getWorkActionIcons();
        collectIcon = collectContainer.findViewById(R.id.collect_iv);
        collectText = collectContainer.findViewById(R.id.collect_tv);
        collectAnimation = collectContainer.findViewById(R.id.collect_lottie);

        collectIcon.setImageResource(res[2]);
        downloadIcon.setImageResource(res[3]);
        shareIcon.setImageResource(res[4]);
        wallpaperIcon.setImageResource(res[5]);

        downloadText.setTextColor(Color.parseColor("#4A4A4A"));
        wallpaperText.setTextColor(Color.parseColor("#4A4A4A"));
        shareText.setTextColor(Color.parseColor("#4A4A4A"));
        collectText.setTextColor(Color.parseColor("#4A4A4A"));
        // Collect starts hidden. Callers show it through setItemVisibility with ITEM_COLLECT.
        collectContainer.setVisibility(GONE);
    }

    private void showVideoShareHint(Context context) {
        int[] location = new int[2];
        shareIcon.getLocationInWindow(location);
        // context must be an Activity or the cast throws. The hint goes into the window's content
        // frame so it can sit outside this layout's bounds.
        videoShareContent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        int[] contentLocation = new int[2];
        videoShareContent.getLocationInWindow(contentLocation);
        videoShareHint = new ImageView(context);
        videoShareHint.setImageResource(R.drawable.ic_video_share_change_entrance_video);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s130), PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s25));
        // Both coordinates are converted from window space to the content view's space by
        // subtracting its offset. Y places the hint the s27 dimension above the icon's top. X
        // centres the s130-wide hint over the icon: an icon at x 400 with width 60 and a 130 px
        // hint gives 400 + (60 − 130) / 2 = 365.
        videoShareHint.setY(location[1] - contentLocation[1] - PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s27));
        videoShareHint.setX(location[0] - contentLocation[0] + (shareIcon.getWidth() - PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s130)) / 2.0f);
        videoShareContent.addView(videoShareHint, params);
        Prefs.putBoolean("key_showed_video_share_change_extrance", true);

    }

    /**
     * Does nothing when no hint was added.
     */
    public void removeVideoShareHint() {
        if (videoShareContent != null && videoShareHint != null) {
            videoShareContent.removeView(videoShareHint);
        }
    }

    public void setItemVisibility(@FinishPageActionLayout.ITEM int item, int visibility) {
        FrameLayout parent = getItemContainer(item);
        parent.setVisibility(visibility);
    }

    /**
     * Returns null for ITEM_COLLECT or any other id; the collect item is reached through
     * getStructCollect.
     */
    public ItemViews getItemHolder(@FinishPageActionLayout.ITEM int item) {
        if (item == ITEM_DOWNLOAD) {
            return new ItemViews(downloadContainer, downloadIcon);
        }
        if (item == ITEM_SHARE) {
            return new ItemViews(shareContainer, shareIcon);
        }
        if (item == ITEM_WALLPAPER) {
            return new ItemViews(wallpaperContainer, wallpaperIcon);
        }
        return null;
    }

    public CollectViews getStructCollect() {
        return new CollectViews(collectContainer, collectIcon, collectText, collectAnimation);
    }

    /**
     * Any id other than the three below falls through to the collect container, including values
     * the annotation does not list. So setItemVisibility never gets null.
     */
    public FrameLayout getItemContainer(@FinishPageActionLayout.ITEM int item) {
        if (item == ITEM_DOWNLOAD) {
            return downloadContainer;
        }
        if (item == ITEM_SHARE) {
            return shareContainer;
        }
        if (item == ITEM_WALLPAPER) {
            return wallpaperContainer;
        }
        return collectContainer;
    }

}
