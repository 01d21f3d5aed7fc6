/*
 * Shows a saved coloring work in a centred preview card with action icons and bottom buttons, then
 * either displays a static image or replays the fill step by step. onCreate reads EnterBaseParam
 * from the intent, builds the action and button tag lists from dialogType and binds both holders
 * to them. It then posts layoutAndLoad so that layoutViews can measure the root before loadImage
 * chooses a path. On the archive path, a LibraryLoadTask thread, ReplayInitTask, an optional
 * Lottie intro and a ReplayScheduler run together, and the replay starts only once fillReady and
 * animReady are both true. Clicks and EventBus events feed performOperation and the collect state,
 * and releaseResources sets destroyed, which the posted callbacks check before they touch views.
 */
package com.minovex.business.color.draw.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.MarketingAnalyze;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicStatusDbWriter;
import com.minovex.business.ads.VersionComparator;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.ShareDialog;
import com.minovex.business.color.draw.collect.ImageCollector;
import com.minovex.business.color.draw.gesture.ColorImageExporter;
import com.minovex.business.color.draw.gesture.ReplayScheduler;
import com.minovex.business.color.draw.lottie.ColorLottieLoadTask;
import com.minovex.business.color.draw.quotes.QuotesDialog;
import com.minovex.business.color.draw.replay.LibraryLoadTask;
import com.minovex.business.color.draw.replay.ReplayInitTask;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.share.ImageSaveController;
import com.minovex.business.color.share.ImageSaver;
import com.minovex.business.color.wallpaper.WallpaperPresenter;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.mywork.login.LoginActivity;
import com.minovex.business.videoshare.VideoSharePresenter;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.data.image.ImageSource;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.color.fill.view.gestures.GestureController;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;
import com.minovex.common.model.ImageCollectEvent;
import com.minovex.common.model.ItemType;
import com.minovex.common.model.StatusCode;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.BitmapLoadTask;
import com.minovex.common.util.ClipboardHelper;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.WatermarkView;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.ToastUtils;
import com.minovex.share.ShareManager;
import com.minovex.ui.dialog.ConfirmDialog;
import com.minovex.ui.dialog.LoadingDialog;
import com.minovex.ui.widget.GuideTextPlayer;
import com.minovex.ui.widget.PrintTextView;
import com.minovex.ui.widget.RubikTextView;
import com.minovex.ui.widget.TouchFeedbackListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewActivity extends BaseActivity {

    /**
     * Operation ids stored in actionTags and buttonTags. getResForTag maps each one to an icon and
     * a label, and performOperation dispatches on it; both throw a RuntimeException for any other
     * value.
     */
    private static final int TAG_RESTART = 1;
    private static final int TAG_DOWNLOAD = 2;
    private static final int TAG_DELETE = 3;
    private static final int TAG_SHARE = 4;
    private static final int TAG_CONTINUE = 5;
    private static final int TAG_WALLPAPER = 6;
    private static final int TAG_COLLECT = 7;

    public static final int DELAY_MS = 1000;
    /**
     * QuotesHolder.play writes this into the print view to clear it before a player starts typing
     * the quote.
     */
    public final static String EMPTY_TEXT = "";
    public final static String EMPTY_KEY = "";

    public final static int COLOR_PLACEHOLDER_1 = 0xff000001;
    public final static int COLOR_PLACEHOLDER_2 = 0xff000002;
    public final static int COLOR_PLACEHOLDER_3 = 0xff000003;

    private static final String TAG = "PreviewActivity";
    /**
     * Looked up lazily. showFillColorView sets it, and hideProgress finds it by id if it is still
     * null. loadPreviewImage may run while it is still null, and in that case it leaves the
     * progress view alone.
     */
    @Nullable
    private View progressBar;
    /**
     * Loading dialog driven by ItemType events. It is created on the first show and dismissed and
     * set to null in onDestroy.
     */
    private LoadingDialog shareDialog;
    /**
     * Favourite state shown by the collect button. ImageCollectEvent handlers update it, and a tap
     * on collect sends its negation to ImageCollector.setFavorite.
     */
    private boolean collected;

    /**
     * Launch arguments read from the "basep" intent extra; onCreate finishes at once when the
     * extra is missing. dialogType selects the tags in buildTags, and hasArchive chooses replay or
     * a static image in loadImage. sizeType 2 enables the wallpaper button for completed works and
     * skips the watermark.
     */
    public static class EnterBaseParam implements Serializable {
        public String id;
        public String artifactUrl;
        public String analyzeTag;
        public int colorType;
        public int sizeType;
        public boolean isGradient;
        public int fromType;
        public int dialogType;
        public boolean hasArchive;
        public boolean isComplete;
        public String musicData;
        public String quotes;
        public String bgTitle;
        public String bgDesc;
        public boolean isVideoSupport;
        public boolean isTiktokShareSupport;
        public boolean usePdf;

        /**
         * A sizeType of 2 switches getImageWidth, getDialogHeight and getPadding to their
         * wallpaper dimensions and gates the wallpaper button in layoutViews.
         */
        public final boolean isWallpaper() {
            return sizeType == 2;
        }

        /**
         * shareVideo passes previewBitmap only when this holds; for other colorType values it
         * passes null.
         */
        public final boolean isColored() {
            return colorType == 2;
        }

        public final boolean showQuotes() {
            return false;
        }
    }

    public static class EnterAnimParam implements Serializable {
        public int x;
        public int y;
        public int w;
        public int h;

        public String tansname;
    }

    /**
     * Width of the image container. layoutViews centres it horizontally with (root width - width)
     * / 2.
     */
    private int getImageWidth() {
        if (enterParam.isWallpaper()) {
            return getResources().getDimensionPixelSize(R.dimen.s216);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.s306);
        }
    }

    /**
     * Height of the image container. It is also a term in getContentHeight and in getBottomOffset,
     * so changing it moves the whole vertical layout. The quotes flag only changes the result for
     * works that are not wallpapers.
     */
    private int getDialogHeight(boolean isShowQuotes) {
        if (isShowQuotes) {
            if (enterParam.isWallpaper()) {
                return getResources().getDimensionPixelSize(R.dimen.s363);
            } else {
                return getResources().getDimensionPixelSize(R.dimen.s356);
            }
        } else {
            if (enterParam.isWallpaper()) {
                return getResources().getDimensionPixelSize(R.dimen.s363);
            } else {
                return getResources().getDimensionPixelSize(R.dimen.s306);
            }
        }
    }

    /**
     * Returns margins in left, top, right, bottom order, which is the order layoutViews uses to
     * assign them to imageView. Wallpapers get s15 at the sides and s16 at top and bottom; other
     * works get s16 on all four sides.
     */
    private int[] getPadding(boolean isShowQuotes) {
        Resources resources = getResources();
        if (enterParam.isWallpaper()) {
            int topAndBottom = resources.getDimensionPixelSize(R.dimen.s16);
            int leftAndRight = resources.getDimensionPixelSize(R.dimen.s15);
            return new int[]{leftAndRight, topAndBottom, leftAndRight, resources.getDimensionPixelSize(R.dimen.s16)};
        }
        int padding = resources.getDimensionPixelSize(R.dimen.s16);
        return new int[]{padding, padding, padding, padding};
    }

    /**
     * Height of the block that is centred vertically. It is s72 for one bottom button or s131 for
     * two or more (nothing when buttonTags is empty), plus a fixed s61, plus the image container
     * height. buildTags must run before this so that the button count is known.
     */
    private int getContentHeight(boolean isShowQuotes) {
        int contentHeight = 0;
        Resources resources = getResources();
        int buttonSize = buttonTags.size();
        if (buttonSize != 0) {
            if (buttonSize == 1) {
                contentHeight += resources.getDimensionPixelSize(R.dimen.s72);
            } else {
                contentHeight += resources.getDimensionPixelSize(R.dimen.s131);
            }
        }
        contentHeight += resources.getDimensionPixelSize(R.dimen.s61);

        contentHeight += getDialogHeight(isShowQuotes);
        return contentHeight;
    }

    /**
     * Top margin that centres the block: (root height - content height) / 2, using integer
     * division. If the root has not been laid out yet, its height reads 0 and the display height
     * is used instead. For example, a 1920 px root with 1201 px of content gives 359. The result
     * goes negative when the content is taller than the root.
     */
    private int getTopOffset(boolean isShowQuotes) {
        int rootLayoutHeight = rootLayout.getHeight();
        if (rootLayoutHeight == 0) {
            rootLayoutHeight = getWindowManager().getDefaultDisplay().getHeight();
        }
        int contentHeight = getContentHeight(isShowQuotes);

        return (rootLayoutHeight - contentHeight) / 2;
    }

    /**
     * Top margin for bottomLayout, placing it under the image container with an s9 gap. For
     * example, a top of 359, a dialog of 900 and a gap of 27 give 1286.
     */
    private int getBottomOffset(boolean isShowQuotes) {
        int topOffset = getTopOffset(isShowQuotes);
        return topOffset + getDialogHeight(isShowQuotes) + getResources().getDimensionPixelSize(R.dimen.s9);
    }

    /**
     * Assigned in onCreate before buildTags and layout read it. onDestroy null-checks it because
     * onCreate can finish before assigning it.
     */
    private EnterBaseParam enterParam;

    /**
     * When true, onResume restarts fillDrawTask and onPause stops it, so the replay follows the
     * activity lifecycle.
     */
    private volatile boolean pendingResume;
    /**
     * Set first in releaseResources. Archive, fill-ready, replay-end and startFill callbacks check
     * it so that late async results are dropped. Being volatile makes writes visible to other
     * threads.
     */
    private volatile boolean destroyed;
    /**
     * Stays false until layoutViews runs. onActionClick and onButtonClick ignore taps until then,
     * so no operation runs against a card that is not yet laid out.
     */
    private boolean ready = false;

    /**
     * Records from the archive, set only when the loaded list is non-empty. startFillColorTask
     * hands them to ReplayScheduler.
     */
    @Nullable
    private List<ColorRecord> fillArtifacts;

    /**
     * Inflated from the stub only on the archive path and null otherwise, which is why the cleanup
     * code null-checks it.
     */
    private @Nullable
    FillColorImageView fillColorView;

    /**
     * Builds the fill data off the main thread. It is cancelled and destroyed on release and on
     * critical memory trim.
     */
    private @Nullable
    ReplayInitTask fillLoadTask;

    /**
     * Replays the records onto fillColorView. It is replaced in startFillColorTask, and the old
     * one is stopped first.
     */
    private @Nullable
    ReplayScheduler fillDrawTask;

    /**
     * Loads the cached intro Lottie for this id. It exists only when tryPlayCompleteAnimation
     * accepted the work.
     */
    private @Nullable
    ColorLottieLoadTask lottieTask;

    @Nullable
    private LottieAnimationView lottieView;

    private WatermarkView watermarkView;

    /**
     * Set to true when the intro starts looping after the replay, and back to false when
     * resumeQuotes runs.
     */
    private boolean lottieLooping;

    private FrameLayout rootLayout;
    private ConstraintLayout imageContainer;

    private ImageView imageView;
    @Nullable
    private QuotesHolder quotesHolder;
    private View bottomLayout;
    private FrameLayout closeButton;
    private FrameLayout wallpaperButton;
    /**
     * Bitmap returned with the fill data in applyResult. shareVideo passes it only for colored
     * works.
     */
    private Bitmap previewBitmap;

    /**
     * Goes through onBackPressed, so the close button and the system back key share the same
     * cleanup and RESULT_CANCELED result.
     */
    private void onCloseClick(View v) {
        handleBack();
    }

    /**
     * Copies the work id to the clipboard. Returning true consumes the long press, so the normal
     * click does not also fire.
     */
    private boolean onCloseLongClick(View v) {
        String id = enterParam.id;
        ClipboardHelper.copyImgId(id);
        return true;
    }

    /**
     * Value 1 shows the loading dialog and creates it on first use. Value 2 dismisses it if it
     * exists, and other values are ignored. MAIN thread mode keeps the dialog calls on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadAndShareImageEvent(ItemType event) {
        switch (event.getValue()) {
            case 1:
                if (shareDialog == null) {
                    shareDialog = new LoadingDialog(this);
                }
                shareDialog.show();
                break;
            case 2:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only status 0 starts a video share; shareVideo itself ignores the request while the
     * presenter is loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShareEvent(StatusCode event) {
        if (event.getStatus() == 0) {
            shareVideo();
        }
    }

    /**
     * Types 1 and 6 clear collected, and types 3 and 5 set it. Types 1 to 4 also stop the loading
     * animation, which re-enables the collect tap; types 5 and 6 only refresh the button. Other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCollectEvent(ImageCollectEvent event) {
        switch (event.getEventType()) {
            case 1:
                collected = false;
                refreshCollectButton();
                setCollectLoading(false);
                break;
            case 2:
            case 4:
                setCollectLoading(false);
                break;
            case 3:
                collected = true;
                refreshCollectButton();
                setCollectLoading(false);
                break;
            case 5:
                collected = true;
                refreshCollectButton();
                break;
            case 6:
                collected = false;
                refreshCollectButton();
                break;
            default:
                break;
        }
    }

    /**
     * Uses icon index 6 of the current skin's work-action icons when collected and index 2
     * otherwise, with the matching label.
     */
    public void refreshCollectButton() {
        int[] rgb = SkinManager.getInstance().getCurrentSkin().getWorkActionIcons();
        actionHolder.collectIcon.setImageResource(collected ? rgb[6] : rgb[2]);
        actionHolder.collectText.setText(collected ? R.string.pbn_collect_image : R.string.pbn_uncollect_image);
    }

    /**
     * The visibility of the Lottie also serves as the in-flight flag. performOperation ignores
     * collect taps while it is VISIBLE, so hiding it here makes the button usable again.
     */
    public void setCollectLoading(boolean show) {
        if (show) {
            actionHolder.collectLottie.setVisibility(View.VISIBLE);
            actionHolder.collectLottie.setAnimation("lottie_collect_image_loading.json");
            actionHolder.collectLottie.setRepeatCount(ValueAnimator.INFINITE);
            actionHolder.collectLottie.playAnimation();
        } else {
            actionHolder.collectLottie.setVisibility(View.GONE);
            actionHolder.collectLottie.cancelAnimation();
        }
    }

    /**
     * Binds the three action slots under l_action to actionTags. Slots are found by child
     * position, so the layout must keep three FrameLayouts, each holding an ImageView first and a
     * TextView second.
     */
    private class ActionHolder {
        LinearLayout actionLayout;
        FrameLayout action0;
        FrameLayout action1;
        FrameLayout action2;
        FrameLayout[] actionViews;

        ImageView collectIcon;
        RubikTextView collectText;
        LottieAnimationView collectLottie;

        void findViews() {
            actionLayout = PreviewActivity.this.findViewById(R.id.l_action);
            action0 = (FrameLayout) actionLayout.getChildAt(0);
            action1 = (FrameLayout) actionLayout.getChildAt(1);
            action2 = (FrameLayout) actionLayout.getChildAt(2);

            collectIcon = PreviewActivity.this.findViewById(R.id.collect_iv);
            collectText = PreviewActivity.this.findViewById(R.id.collect_tv);
            collectLottie = PreviewActivity.this.findViewById(R.id.collect_image_lottie);
        }

        /**
         * With no tags, every slot is hidden and no video presenter is made. With two tags, the
         * first slot is hidden and the tags fill the second and third slots in order; with three,
         * they fill all slots. buildTags only ever yields two or three action tags.
         */
        @SuppressLint({"ClickableViewAccessibility"})
        void bindActions() {
            int size = actionTags.size();

            if (size == 0) {
                action0.setVisibility(View.GONE);
                action1.setVisibility(View.GONE);
                action2.setVisibility(View.GONE);
                return;
            } else {
                // The video share presenter is tied to the third slot, and onResume, onPause and
                // releaseResources forward the lifecycle to it.
                actionCallbackHelper = new VideoSharePresenter(PreviewActivity.this, action2, 2);
                PbnAnalyze.CollectionScreen.logShow(true);
                switch (size) {
                    case 2:
                        action0.setVisibility(View.GONE);
                        actionViews = new FrameLayout[]{action1, action2};
                        break;
                    case 3:
                        actionViews = new FrameLayout[]{action0, action1, action2};
                        break;
                    default:
                        break;
                }
                for (int i = 0; i < size; i++) {
                    bindAction(i, actionTags.get(i));
                }
            }
        }

        /**
         * The icon and label come from getResForTag. The touch listener gives press feedback on
         * the icon, and the click goes through onActionClick with the ready and host guards.
         */
        @SuppressLint({"ClickableViewAccessibility"})
        private void bindAction(int index, final int tag) {
            FrameLayout itemLayout = actionViews[index];

            itemLayout.setVisibility(View.VISIBLE);

            final ImageView icon = (ImageView) itemLayout.getChildAt(0);
            TextView content = (TextView) itemLayout.getChildAt(1);

            int[] resData = getResForTag(tag);
            icon.setImageResource(resData[0]);
            content.setText(resData[1]);

            itemLayout.setOnClickListener((view -> onAction(tag, view)));
            itemLayout.setOnTouchListener(new TouchFeedbackListener(icon));
        }

        private void onAction(int tag, View view) {
            onActionClick(tag);
        }
    }

    /**
     * Binds up to two text buttons to buttonTags and uses only the label from getResForTag.
     * buildTags yields one or two button tags, and with one tag the second button is hidden.
     */
    private class BottomButtonHolder {
        TextView button0;
        TextView button1;

        void findViews() {
            button0 = (TextView) PreviewActivity.this.findViewById(R.id.tv_btn0);
            button1 = (TextView) PreviewActivity.this.findViewById(R.id.tv_btn1);
        }

        void bindButtons() {
            int size = buttonTags.size();
            if (size == 0) {
                button0.setVisibility(View.GONE);
                button1.setVisibility(View.GONE);
                return;
            }
            if (size == 1) {
                button0.setVisibility(View.VISIBLE);
                button1.setVisibility(View.GONE);
                bindButton(0, buttonTags.get(0));
            } else if (size == 2) {
                button0.setVisibility(View.VISIBLE);
                button1.setVisibility(View.VISIBLE);
                bindButton(0, buttonTags.get(0));
                bindButton(1, buttonTags.get(1));
            }
        }

        /**
         * Index 0 selects the first button and any other index selects the second.
         */
        private void bindButton(int index, final int tag) {
            TextView view = (index == 0) ? button0 : button1;
            int res = getResForTag(tag)[1];
            view.setText(res);
            view.setOnClickListener(v -> onButton(tag, v));
        }

        private void onButton(int tag, View view) {
            onButtonClick(tag);
        }
    }

    /**
     * Plays enterParam.quotes as typed text beside a head image inside container_quotes.
     */
    private class QuotesHolder {
        ViewGroup container;
        ImageView headView;
        PrintTextView textView;
        GuideTextPlayer player;

        void findViews() {
            container = PreviewActivity.this.findViewById(R.id.container_quotes);
            headView = container.findViewById(R.id.iv_head);

            textView = container.findViewById(R.id.printTextView);
        }

        /**
         * Clears the text first, then either creates the player on the first call or stops its
         * current run with finishAll, so repeated calls restart the quote instead of overlapping
         * it.
         */
        void play() {
            textView.setText(EMPTY_TEXT);
            if (player == null) {
                player = new GuideTextPlayer();
            } else {
                player.finishAll();
            }
            player.showGuide(textView, enterParam.quotes, headView, container, PreviewActivity.this);
        }

        /**
         * Does nothing if play has never created a player.
         */
        void stop() {
            if (player != null) {
                player.finishAll();
            }
        }
    }

    /**
     * Returns {icon resource, string resource}. Download, share and continue use icon 0 because
     * buildTags places them only on text buttons. Restart, delete and collect take entries 0, 1
     * and 2 of the skin's work-action icon array, and unknown tags throw.
     */
    private static int[] getResForTag(int tag) {
        int[] rgb = SkinManager.getInstance().getCurrentSkin().getWorkActionIcons();
        if (tag == TAG_RESTART) {
            return new int[]{rgb[0], R.string.pbn_common_btn_restart};
        } else if (tag == TAG_DOWNLOAD) {
            return new int[]{0, R.string.pbn_common_btn_download};
        } else if (tag == TAG_DELETE) {
            return new int[]{rgb[1], R.string.pbn_common_btn_delete};
        } else if (tag == TAG_SHARE) {
            return new int[]{0, R.string.pbn_common_btn_share};
        } else if (tag == TAG_CONTINUE) {
            return new int[]{0, R.string.pbn_common_btn_continue};
        } else if (tag == TAG_COLLECT) {
            return new int[]{rgb[2], R.string.pbn_uncollect_image};
        } else if (tag == TAG_WALLPAPER) {
            return new int[]{R.drawable.ic_wallpaper_new_2, R.string.pbn_common_btn_set_wallpaper};
        }
        throw new RuntimeException("getResByTag " + tag);
    }

    /**
     * Filled once by buildTags in onCreate before the holders bind. Their sizes also drive
     * getContentHeight.
     */
    private final List<Integer> actionTags = new ArrayList<>();
    private final List<Integer> buttonTags = new ArrayList<>();

    private ActionHolder actionHolder;
    private BottomButtonHolder bottomHolder;

    /**
     * Type 1 gets restart, delete and collect with share and download buttons. Type 2 gets
     * restart, then delete only when LocalDataModel holds a work with this id, then collect, and a
     * continue button. Types 3, 5 and 7 get restart and collect with share and download. Any other
     * type throws out of onCreate.
     */
    private void buildTags() {
        int type = enterParam.dialogType;

        if (type == 1) {
            actionTags.add(TAG_RESTART);
            actionTags.add(TAG_DELETE);
            actionTags.add(TAG_COLLECT);
            buttonTags.add(TAG_SHARE);
            buttonTags.add(TAG_DOWNLOAD);
        } else if (type == 2) {
            actionTags.add(TAG_RESTART);
            String id = enterParam.id;
            List<MyWorkEntity> list = LocalDataModel.INSTANCE.getById(id);
            if (list != null && !list.isEmpty()) {
                actionTags.add(TAG_DELETE);
            }
            actionTags.add(TAG_COLLECT);
            buttonTags.add(TAG_CONTINUE);
        } else if (type == 3 || type == 5 || type == 7) {
            actionTags.add(TAG_RESTART);
            actionTags.add(TAG_COLLECT);
            buttonTags.add(TAG_SHARE);
            buttonTags.add(TAG_DOWNLOAD);
        } else if (type == 4 || type == 6) {
            throw new RuntimeException("Unknown type " + type);
        } else {
            throw new RuntimeException("Unknown type " + type);
        }
    }

    private void handleBack() {
        onBackPressed();
    }

    /**
     * Created in bindActions when there is at least one action tag, so it stays null for screens
     * without actions.
     */
    @Nullable
    private VideoSharePresenter actionCallbackHelper;

    /**
     * ready blocks taps before layoutViews has run, and isHostActive blocks them while the
     * activity is finishing, destroyed or detached.
     */
    private void onActionClick(int tag) {
        if (!ready) {
            return;
        }
        if (!isHostActive()) {
            return;
        }

        performOperation(tag);
    }

    private void onButtonClick(int tag) {
        if (!ready) {
            return;
        }
        if (!isHostActive()) {
            return;
        }
        performOperation(tag);
    }

    /**
     * Runs after a delete or after the color page has launched. Resources are released before
     * finish, and the exit transition is disabled.
     */
    private void closeActivity() {
        releaseResources();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Created lazily by getShareDialog or performOperation. The restart and delete confirm
     * handlers use it without a null check, which works because performOperation creates it before
     * opening those dialogs.
     */
    @Nullable
    private ShareCallback shareCallback;
    private QuotesDialog quotesDialog;

    /**
     * Builds the quotes dialog and its listener once and reuses them afterwards. When the popup
     * option is chosen, a quote bitmap is rendered through loadBitmapForShare and then shared or
     * saved; otherwise the plain ShareCallback path runs. Each branch records its status with
     * PicStatusDbWriter, passing the popup flag, and then dismisses the dialog.
     */
    private QuotesDialog getShareDialog() {
        if (shareCallback == null) {
            shareCallback = new ShareCallback(this);
        }
        if (quotesDialog == null) {
            quotesDialog = new QuotesDialog(this);
            quotesDialog.setListener(new QuotesDialog.QuotesListener() {
                @Override
                public void onShareSelected(boolean showPopupWindow) {
                    if (showPopupWindow) {
                        loadBitmapForShare((bitmap -> {
                            shareBitmap(bitmap);
                        }));
                        PicStatusDbWriter.markDone(enterParam.id, true, null);
                    } else {
                        shareCallback.shareImage(PreviewActivity.this, enterParam.id,
                                WatermarkView.isPictureNotStored(enterParam.id));
                        PicStatusDbWriter.markDone(enterParam.id, false, null);
                    }
                    quotesDialog.dismiss();
                }

                private void shareBitmap(Bitmap bitmap) {
                    // The current time in whole seconds, as a string, is passed along with the id,
                    // so two shares in the same second get the same value.
                    ColorImageExporter.shareBitmapWithPermission(PreviewActivity.this, rootLayout, bitmap,
                            enterParam.id, (System.currentTimeMillis() / 1000) + "");
                }

                @Override
                public void onDownloadSelected(boolean showPopupWindow) {
                    if (showPopupWindow) {
                        loadBitmapForShare((this::saveBitmap));
                        PicStatusDbWriter.markPicked(enterParam.id, true, null);
                    } else {
                        shareCallback.saveImageToGallery(enterParam.id, WatermarkView.isPictureNotStored(enterParam.id));
                        PicStatusDbWriter.markPicked(enterParam.id, false, null);
                    }
                    quotesDialog.dismiss();
                }

                private void saveBitmap(Bitmap bitmap) {
                    ColorImageExporter.saveBitmap(PreviewActivity.this, rootLayout, bitmap, enterParam.id);
                }
            });
        }
        return quotesDialog;
    }


    private BitmapLoadTask bitmapLoadTask;

    /**
     * Only one render runs at a time: while a task is RUNNING, this shows a loading toast and
     * returns. An empty quote aborts with a failure toast. The label gets a closing double quote
     * appended, so the quote Hi becomes Hi". The render uses the large size when usePdf is set and
     * draws the avatar when the picture is not stored.
     */
    private void loadBitmapForShare(Consumer<Bitmap> consumer) {
        if (bitmapLoadTask != null && bitmapLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            ToastUtils.showShortToast(R.string.pbn_placement_loading);
            return;
        }
        BitmapLoadTask.LoadParams lp = new BitmapLoadTask.LoadParams();
        lp.key = enterParam.id;
        lp.label = enterParam.quotes;
        if (TextUtils.isEmpty(lp.label)) {
            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
            return;
        }
        lp.label = "" + lp.label + "\"";
        lp.useLargeSize = enterParam.usePdf;
        lp.drawAvatar = WatermarkView.isPictureNotStored(enterParam.id);
        bitmapLoadTask = new BitmapLoadTask(lp, bitmap -> {
            notifyBitmap(consumer, bitmap);
        });
        bitmapLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A null bitmap means rendering failed, so this shows the failure toast and never calls the
     * consumer.
     */
    private static void notifyBitmap(Consumer consumer, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
            return;
        }
        consumer.accept(bitmap);
    }


    /**
     * Skips the start while the presenter is still loading, so repeated share events cannot start
     * overlapping runs.
     */
    private void shareVideo() {
        if (actionCallbackHelper != null && !actionCallbackHelper.isLoading()) {
            actionCallbackHelper.start(
                    enterParam.id,
                    enterParam.colorType,
                    enterParam.sizeType,
                    enterParam.isColored() ? previewBitmap : null,
                    enterParam.usePdf
            );
        }
    }

    /**
     * Single dispatcher for both the action icons and the bottom buttons. It creates shareCallback
     * first because the confirm handlers use it later. Each branch also logs analytics, choosing
     * the work or continue bucket by isComplete.
     */
    private void performOperation(int operationTag) {
        if (shareCallback == null) {
            shareCallback = new ShareCallback(this);
        }
        switch (operationTag) {
            case TAG_DOWNLOAD:
                if (enterParam.showQuotes()) {
                    getShareDialog().showFor(QuotesDialog.DOWNLOAD);
                } else {
                    shareCallback.saveImageToGallery(enterParam.id, WatermarkView.isPictureNotStored(enterParam.id));
                    PicStatusDbWriter.markPicked(enterParam.id, false, null);
                }
                PbnAnalyze.HomeTabs.WorkActions.logDownload(enterParam.analyzeTag);
                MarketingAnalyze.DownloadMarketing.check();
                break;
            case TAG_DELETE:
                // Delete and restart only open a confirm dialog here; the real work happens in
                // onDeleteConfirmed or onRestartConfirmed.
                ConfirmDialog.createDeleteDialog(this, enterParam.analyzeTag, this::onDeleteConfirmed).show();
                if (enterParam.isComplete) {
                    PbnAnalyze.HomeTabs.WorkActions.logDelete(enterParam.analyzeTag);
                } else {
                    PbnAnalyze.HomeTabs.ContinueActions.logDelete(enterParam.analyzeTag);
                }
                break;
            case TAG_RESTART:
                ConfirmDialog.createRestartDialog(this, enterParam.isComplete, enterParam.analyzeTag,
                        this::onRestartConfirmed).show();
                if (enterParam.isComplete) {
                    PbnAnalyze.HomeTabs.WorkActions.logRestart(enterParam.analyzeTag);
                } else {
                    PbnAnalyze.HomeTabs.ContinueActions.logRestart(enterParam.analyzeTag);
                }
                break;
            case TAG_SHARE:
                if (enterParam.showQuotes()) {
                    getShareDialog().showFor(QuotesDialog.SHARE);
                    PbnAnalyze.FinishEvents.ShareQuotesDialog.logShowFrom("finish_dlg");
                } else {
                    shareCallback.shareImage(this, enterParam.id, WatermarkView.isPictureNotStored(enterParam.id));
                    PicStatusDbWriter.markDone(enterParam.id, false, null);
                }
                PbnAnalyze.HomeTabs.WorkActions.logShare(enterParam.analyzeTag);
                MarketingAnalyze.ShareMarketing.check();
                break;
            case TAG_CONTINUE:
                shareCallback.openColorDraw(enterParam.id, enterParam.fromType);
                PbnAnalyze.HomeTabs.ContinueActions.logContinue(enterParam.analyzeTag);
                break;
            case TAG_WALLPAPER:
                // Created on first use. releaseResources and a critical memory trim cancel it.
                if (wallpaperPresenter == null) {
                    wallpaperPresenter = new WallpaperPresenter(this);
                }
                wallpaperPresenter.setWallpaper(enterParam.id);
                PbnAnalyze.HomeTabs.WorkActions.logWallpaperClick(enterParam.analyzeTag);
                break;
            case TAG_COLLECT:
                // A visible loading Lottie means a favourite request is already running, so
                // further taps are ignored until an ImageCollectEvent hides it.
                if (actionHolder.collectLottie.getVisibility() == View.VISIBLE) break;
                // Favouriting needs a cloud user id. Without one, the login screen opens and
                // collected is left unchanged.
                if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                    setCollectLoading(true);
                    collectHelper.setFavorite(this, !collected);
                } else {
                    PbnAnalyze.CollectionScreen.logClickCollection(true);
                    LoginActivity.start(this, "preview");
                }
                break;
            default:
                throw new RuntimeException("unknown operation tag" + operationTag);
        }


    }

    private void onRestartConfirmed(View v) {
        shareCallback.restartColorDraw(enterParam.id, enterParam.fromType);
    }

    private void onDeleteConfirmed(View v) {
        shareCallback.deleteImage(enterParam.id, enterParam.usePdf);
    }

    /**
     * Created in onCreate for enterParam.id and asked to refresh the favourite state immediately.
     */
    private ImageCollector collectHelper;

    /**
     * Order matters here. enterParam is read before buildTags, the tags are built before the
     * holders bind, and the layout maths waits for postLayout. The bus is registered before the
     * intent checks, so an early finish still leaves unregistering to onDestroy.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_preview);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootLayout = findViewById(R.id.f_root);
        handler = new Handler();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Serializable entry = getIntent().getSerializableExtra("basep");
        if (entry != null) {
            enterParam = (EnterBaseParam) entry;
        } else {
            finish();
            return;
        }

        // Skin resources are read by fixed index into getFinishImages, up to index 13, so the skin
        // array must hold at least 14 entries.
        ImageView bgGradient = findViewById(R.id.bg_gradient);
        int[] skinColors = SkinManager.getInstance().getCurrentSkin().getFinishImages();

        bgGradient.setBackgroundResource(skinColors[10]);

        TextView tv0 = findViewById(R.id.tv_action0);
        TextView tv1 = findViewById(R.id.tv_action1);
        TextView tv2 = findViewById(R.id.collect_tv);

        int rgb = getResources().getColor(skinColors[11]);
        tv0.setTextColor(rgb);
        tv1.setTextColor(rgb);
        tv2.setTextColor(rgb);

        TextView btn0 = findViewById(R.id.tv_btn0);
        TextView btn1 = findViewById(R.id.tv_btn1);

        btn0.setBackgroundResource(skinColors[8]);
        btn1.setBackgroundResource(skinColors[12]);
        btn1.setTextColor(getResources().getColor(skinColors[13]));

        // Optional jigsaw state. It is forwarded under "jigsaw_state" on the draw intent when the
        // work is continued or restarted.
        jigsawEnvelope = getIntent().getParcelableExtra("jgs");
        if (enterParam.isComplete) {
            PbnAnalyze.HomeTabs.WorkActions.logShow(enterParam.analyzeTag);
        } else {
            PbnAnalyze.HomeTabs.ContinueActions.logShow(enterParam.analyzeTag);
        }
        buildTags();
        imageContainer = findViewById(R.id.cs_image);
        imageView = findViewById(R.id.iv_image);
        closeButton = findViewById(R.id.f_close);
        bottomLayout = findViewById(R.id.l_bottom);
        wallpaperButton = findViewById(R.id.f_wallpaper);

        closeButton.setOnClickListener(this::onCloseClick);
        closeButton.setOnLongClickListener(this::onCloseLongClick);

        closeButton.setOnTouchListener(new TouchFeedbackListener((ImageView) closeButton.getChildAt(0)));

        actionHolder = new ActionHolder();
        actionHolder.findViews();
        actionHolder.bindActions();

        bottomHolder = new BottomButtonHolder();
        bottomHolder.findViews();
        bottomHolder.bindButtons();

        watermarkView = findViewById(R.id.watermark);
        postLayout();
        collectHelper = new ImageCollector(enterParam.id);
        collectHelper.refreshFavorite();
    }

    /**
     * Does nothing when the host is inactive. Otherwise it resumes the replay (only when
     * pendingResume is set), the video presenter and the Lottie.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isHostActive()) {
            return;
        }
        if (pendingResume && fillDrawTask != null) {
            fillDrawTask.start();
        }
        if (actionCallbackHelper != null) {
            actionCallbackHelper.resume();
        }
        if (lottieView != null) {
            lottieView.resumeAnimation();
        }
    }

    /**
     * finishAll ends the quote playback outright, and onResume does not start it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isHostActive()) {
            return;
        }
        if (pendingResume && fillDrawTask != null) {
            fillDrawTask.stop();
        }
        if (actionCallbackHelper != null) {
            actionCallbackHelper.pause();
        }
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
        if (quotesHolder != null && quotesHolder.player != null) {
            quotesHolder.player.finishAll();
        }
    }

    /**
     * Posting to rootLayout defers layout until the view is attached, usually after it has been
     * measured. getTopOffset still falls back to the display height if the root height reads 0.
     */
    private void postLayout() {
        rootLayout.post(this::layoutAndLoad);
    }

    private void layoutAndLoad() {
        layoutViews();
    }

    /**
     * Two flags gating tryStartAnimation. fillReady is set by the fill view's onReady, and
     * animReady is set when the intro ends or after the 1000 ms fallback delay.
     */
    boolean fillReady;
    boolean animReady;

    @Nullable
    private JigsawStateEnvelope jigsawEnvelope;

    /**
     * Releases before super so that the replay and tasks stop before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        releaseResources();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    /**
     * Called from onBackPressed, closeActivity and onDestroy, so it can run more than once on one
     * instance. Setting destroyed first makes in-flight callbacks bail out, and clearing the
     * handler drops pending posts, including the delayed animation fallback.
     */
    private void releaseResources() {
        destroyed = true;
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (fillDrawTask != null) {
            fillDrawTask.stop();
        }
        if (fillColorView != null) {
            fillColorView.release();
        }
        if (fillLoadTask != null) {
            fillLoadTask.cancel(true);
            fillLoadTask.destroy();
        }
        if (lottieTask != null) {
            lottieTask.cancel(true);
        }
        if (lottieView != null) {
            lottieView.setImageDrawable(null);
        }
        if (bitmapLoadTask != null) {
            bitmapLoadTask.cancel(true);
        }
        if (quotesHolder != null) {
            quotesHolder.stop();
        }
        if (wallpaperPresenter != null) {
            wallpaperPresenter.cancel();
        }
        if (actionCallbackHelper != null) {
            actionCallbackHelper.release();
        }
    }

    /**
     * Created lazily by openColorDraw or restartColorDraw and released in onDestroy.
     */
    private ColorItemLauncher colorItemLauncher;

    /**
     * Clears the process-wide Lottie composition cache after cancelling animations, so cached
     * intro compositions are not kept after this screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();

        if (enterParam != null) {
            if (enterParam.isComplete) {
                PbnAnalyze.HomeTabs.WorkActions.logClose(enterParam.analyzeTag);
            } else {
                PbnAnalyze.HomeTabs.ContinueActions.logClose(enterParam.analyzeTag);
            }
        }

        if (colorItemLauncher != null) {
            colorItemLauncher.release();
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
            com.airbnb.lottie.model.LottieCompositionCache.getInstance().clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // If onCreate finished before creating actionHolder, the call below throws a
        // NullPointerException, and this catch absorbs it.
        try {
            actionHolder.collectLottie.cancelAnimation();
            com.airbnb.lottie.model.LottieCompositionCache.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Marks the screen ready, sizes the image container and centres it, places bottomLayout under
     * it, and applies the padding as imageView margins. For example, a 1080 px root and a 918 px
     * card give a start margin of 81. loadImage is posted so that the new layout params apply
     * first.
     */
    private void layoutViews() {
        ready = true;

        fadeAnimator = null;

        int width = getImageWidth();
        int height = getDialogHeight(enterParam.showQuotes());

        int topOffset = getTopOffset(enterParam.showQuotes());
        float startOffset = (rootLayout.getWidth() - width) / 2f;
        float bottomOffset = getBottomOffset(enterParam.showQuotes());

        bottomLayout.setAlpha(1f);
        closeButton.setAlpha(1f);

        // The new params are RelativeLayout params, so imageContainer and bottomLayout must sit
        // inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.topMargin = topOffset;
        layoutParams.setMarginStart((int) startOffset);
        imageContainer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.topMargin = (int) bottomOffset;
        bottomLayout.setLayoutParams(bottomParams);

        int[] padding = getPadding(enterParam.showQuotes());
        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.leftMargin = padding[0];
        imageParams.topMargin = padding[1];
        imageParams.rightMargin = padding[2];
        imageParams.bottomMargin = padding[3];
        imageView.setLayoutParams(imageParams);

        if (enterParam.sizeType != 2) {
            if (watermarkView != null) {
                watermarkView.loadWatermarkWithActivity(enterParam.id, "finish_dlg", enterParam.isComplete,
                        this::onNothing, this);
            }
        }

        // The wallpaper button appears only for completed wallpaper works and goes through
        // onActionClick, so it gets the same guards as the other actions.
        if (enterParam.sizeType == 2 && enterParam.isComplete) {
            wallpaperButton.setVisibility(View.VISIBLE);
            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionClick(TAG_WALLPAPER);
                }
            });
        }

        handler.post(this::loadImage);
    }

    /**
     * Without an archive, a static image is shown. With one, the records load on a separate thread
     * and return through the handler, while the thumbnail and the intro animation start at the
     * same time.
     */
    private void loadImage() {
        ViewStub stub = findViewById(R.id.iv_stub);
        String id = enterParam.id;
        if (!enterParam.hasArchive) {
            showPlaceholderImage(stub);
        } else {
            LibraryLoadTask task = new LibraryLoadTask(id, handler, list -> onArchiveLoaded(stub, list));
            new Thread(task).start();

            startLoadingSequence();
        }
    }

    /**
     * A null or empty list falls back to the static image; otherwise the records are kept and the
     * fill view is inflated. A ViewStub can be inflated only once, so exactly one of these two
     * paths may run.
     */
    private void onArchiveLoaded(ViewStub stub, List list) throws Exception {
        if (destroyed) {
            return;
        }

        if (list == null || list.isEmpty()) {
            showPlaceholderImage(stub);
        } else {
            fillArtifacts = list;
            showFillColorView(stub);
        }
    }

    /**
     * The thumbnail fills imageView while the archive loads. The animation scheduling is posted so
     * that it runs after this message.
     */
    private void startLoadingSequence() {
        loadPreviewImage();

        handler.post(this::scheduleAnimation);
    }

    /**
     * When the intro cannot play, because path clipping is unsupported or no Lottie is cached,
     * animReady is set after a fixed 1000 ms instead of at the end of the animation.
     */
    private void scheduleAnimation() {
        if (!isHostActive()) {
            return;
        }

        Runnable completion = this::onReadyToAnimate;
        if (!tryPlayCompleteAnimation(completion)) {
            handler.postDelayed(completion, 1000);
        }

    }

    private void onReadyToAnimate() {
        animReady = true;
        tryStartAnimation();
    }

    private Animator fadeAnimator;

    /**
     * Uses the first source available: the cached dynamic GIF, then the cached thumbnail loaded
     * without memory or disk caching, then artifactUrl with a gray placeholder and the progress
     * view, and otherwise a plain gray drawable. A successful load reveals the stub's image and
     * then hides the main imageView through hideImageView.
     */
    private void showPlaceholderImage(ViewStub stub) {
        stub.setLayoutResource(R.layout.layout_dialog_iv);
        View view = stub.inflate();
        ImageView image = view.findViewById(R.id.imageView);
        String id = enterParam.id;
        image.setVisibility(View.INVISIBLE);

        // The quote plays alongside the static image when enabled. On the replay path,
        // resumeQuotes starts it instead.
        if (enterParam.showQuotes()) {
            quotesHolder = new QuotesHolder();
            quotesHolder.findViews();
            quotesHolder.play();
        }
        File dynamicGifFile = ColorFileCache.dynamicGifFile(id);
        if (dynamicGifFile.exists()) {
            GlideApp.with(this).asGif()
                    .load(dynamicGifFile).into(new ImageViewTarget(image) {
                @Override
                protected void setResource(@Nullable Object resource) {
                    applyGif((GifDrawable) resource);
                }

                protected void applyGif(@Nullable GifDrawable resource) {
                    if (resource != null) {
                        image.setImageDrawable(resource);
                        image.setVisibility(View.VISIBLE);
                        handler.post(this::hideImage);
                    }
                }

                private void hideImage() {
                    hideImageView(1);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    handler.post(this::hideOnFail);
                }

                private void hideOnFail() {
                    hideImageView(1);
                }
            });
        } else {
            File file = ColorFileCache.thumbnailFile(id);
            if (file.exists()) {
                GlideApp.with(this).load(file).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(new ImageViewTarget(image) {
                    @Override
                    protected void setResource(@Nullable Object resource) {
                        applyDrawable((Drawable) resource);
                    }

                    protected void applyDrawable(@Nullable Drawable resource) {
                        if (resource != null) {
                            image.setImageDrawable(resource);
                            image.setVisibility(View.VISIBLE);
                            handler.post(this::hideImage);
                        }
                    }

                    private void hideImage() {
                        hideImageView(2);
                    }
                });
            } else if (!TextUtils.isEmpty(enterParam.artifactUrl)) {
                // The progress view is hidden only on success. On failure, only the main imageView
                // is hidden.
                View progress = findViewById(R.id.progress_image);
                progress.setVisibility(View.VISIBLE);
                GlideApp.with(this)
                        .load(enterParam.artifactUrl)
                        .placeholder(new ColorDrawable(Color.GRAY))
                        .into(new ImageViewTarget(image) {
                            @Override
                            protected void setResource(@Nullable Object resource) {
                                applyDrawable((Drawable) resource);
                            }

                            protected void applyDrawable(@Nullable Drawable resource) {
                                if (resource != null) {
                                    image.setImageDrawable(resource);
                                    progress.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    handler.post(this::hideImage);
                                }
                            }

                            private void hideImage() {
                                hideImageView(3);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                handler.post(this::hideOnFail);
                            }

                            private void hideOnFail() {
                                hideImageView(3);
                            }
                        });
            } else {
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(new ColorDrawable(Color.GRAY));
                hideImageView(-1);
            }
        }
    }

    /**
     * Only at critical memory pressure, this stops the same work as releaseResources and trims and
     * hides the fill view. It leaves destroyed false and keeps the activity open.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (fillLoadTask != null) {
                fillLoadTask.cancel(true);
                fillLoadTask.destroy();
            }
            if (fillDrawTask != null) {
                fillDrawTask.stop();
            }
            if (fillColorView != null) {
                fillColorView.trimMemory();
                fillColorView.setVisibility(View.INVISIBLE);
            }
            if (lottieTask != null) {
                lottieTask.cancel(true);
            }
            if (lottieView != null) {
                lottieView.setImageDrawable(null);
            }
            if (bitmapLoadTask != null) {
                bitmapLoadTask.cancel(true);
            }
            if (quotesHolder != null) {
                quotesHolder.stop();
            }
            if (wallpaperPresenter != null) {
                wallpaperPresenter.cancel();
            }
            if (actionCallbackHelper != null) {
                actionCallbackHelper.release();
            }
        }
    }

    /**
     * Shows the progress view, inflates the fill layout with touch disabled, and runs
     * ReplayInitTask on the shared pool. The result returns through FillColorListener.applyResult.
     */
    private void showFillColorView(ViewStub stub) {
        progressBar = findViewById(R.id.progress_image);
        progressBar.setVisibility(View.VISIBLE);
        stub.setLayoutResource(R.layout.layout_dialog_fiv);
        View view = stub.inflate();
        fillColorView = view.findViewById(R.id.fillColorImageView);
        fillColorView.setEnableTouch(false);

        fillLoadTask = new ReplayInitTask(new FillColorListener(), enterParam.id,
                enterParam.colorType, enterParam.sizeType, enterParam.usePdf);
        fillLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onNothing() {
    }

    private WallpaperPresenter wallpaperPresenter;
    private Handler handler;

    /**
     * Also returns false once rootLayout has no parent, which covers a detached view tree as well
     * as finishing or destroyed states.
     */
    private boolean isHostActive() {
        return !isFinishing() && !isDestroyed() && rootLayout.getParent() != null;
    }

    /**
     * Needs path-clip support and a cached Lottie for this id. It returns true only after starting
     * the load; the caller then waits for onAnimationReady to run onEnd instead of using its
     * timer.
     */
    private boolean tryPlayCompleteAnimation(Runnable onEnd) {
        if (!SdkUtils.isPathClipSupported()) {
            return false;
        }
        if (!ColorLottieLoadTask.isLottieCached(enterParam.id)) {
            return false;
        }
        lottieTask = new ColorLottieLoadTask(enterParam.id, loadResult -> onAnimationReady(onEnd, loadResult), enterParam.isComplete);
        lottieTask.executeOnExecutor(ColorLottieLoadTask.executor);
        return true;
    }

    /**
     * Plays the intro once with repeat count 0, and the end listener runs onEnd, which sets
     * animReady. A null result leaves the Lottie view hidden.
     */
    private void onAnimationReady(Runnable onEnd, ColorLottieLoadTask.LottieLoadResult result) {
        if (result != null) {
            lottieView = findViewById(R.id.lottie_view);
            assert lottieView != null;
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setRepeatCount(0);
            lottieView.setImageAssetDelegate(result.imageDelegate);
            lottieView.setComposition(result.composition);
            lottieView.playAnimation();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
        }
    }

    /**
     * Hides the main imageView once the stub image has been placed; it does nothing after release
     * or while the host is inactive.
     */
    private void hideImageView(int sequenceId) {
        if (destroyed || !isHostActive()) {
            return;
        }
        imageView.setVisibility(View.INVISIBLE);
    }

    // Starts the replay only after both the fill view and the intro animation are ready
    private void tryStartAnimation() {
        // Whichever of the two ready callbacks arrives second passes this check. The zero delay
        // still defers startFill to a later message, outside the current callback.
        if (animReady && fillReady) {
            handler.postDelayed(this::startFill, 0);
        }
    }

    private void startFill() {
        if (destroyed) {
            return;
        }
        startFillColorTask();
    }

    /**
     * Runs when the replay finishes and loops the intro forever. The listeners are removed first
     * so that the onEnd added in onAnimationReady cannot start another replay when this loop is
     * cancelled.
     */
    private void playLottieAnimation() {
        lottieLooping = true;
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.removeAllAnimatorListeners();
            lottieView.playAnimation();
        }
    }

    private void resumeQuotes() {
        lottieLooping = false;
        if (enterParam.showQuotes()) {
            if (quotesHolder == null) {
                quotesHolder = new QuotesHolder();
                quotesHolder.findViews();
                quotesHolder.play();
            } else {
                quotesHolder.play();
            }
        }
    }

    /**
     * Stops any earlier scheduler before replacing it. The scheduler's completion posts playLottie
     * only while the screen is alive. The fill view is revealed on its own next frame, and the
     * scheduler is started from there.
     */
    private void startFillColorTask() {
        if (destroyed) {
            return;
        }
        assert fillColorView != null;
        if (fillDrawTask != null) {
            fillDrawTask.stop();
        }
        fillDrawTask = new ReplayScheduler(fillArtifacts, fillColorView, () -> {
            if (!destroyed) {
                handler.post(PreviewActivity.this::playLottie);
            }
        });
        // Posting to fillColorView defers the reveal until the view processes its message queue,
        // after the current frame's work.
        fillColorView.post(this::showFillColorContent);
        resumeQuotes();
    }

    private void playLottie() {
        PreviewActivity.this.playLottieAnimation();
    }

    /**
     * Hides the static image and the intro so that only the fill view shows. The start is posted
     * so that refresh takes effect before the first replay step.
     */
    private void showFillColorContent() {
        if (!isHostActive()) {
            return;
        }
        imageView.setVisibility(View.INVISIBLE);
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
        fillColorView.setVisibility(View.VISIBLE);
        fillColorView.refresh();
        handler.post(this::startColorAnimation);
    }

    /**
     * fillDrawTask is always assigned in startFillColorTask before this is posted.
     */
    private void startColorAnimation() {
        fillDrawTask.start();
    }

    /**
     * Loads the thumbnail into imageView at IMMEDIATE priority with no caching. hideProgress is
     * posted even when the resource is null. Without a thumbnail, the progress view is hidden at
     * once if it has already been found.
     */
    private void loadPreviewImage() {
        File file = ColorFileCache.thumbnailFile(enterParam.id);
        if (file.exists() && !isFinishing() && !isDestroyed()) {
            GlideApp.with(this).load(file).priority(Priority.IMMEDIATE).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(new ImageViewTarget(imageView) {
                @Override
                protected void setResource(@Nullable Object resource) {
                    applyDrawable((Drawable) resource);
                }

                protected void applyDrawable(@Nullable Drawable resource) {
                    if (resource != null) {
                        imageView.setImageDrawable(resource);
                    }
                    handler.post(this::onImageReady);
                }

                private void onImageReady() {
                    PreviewActivity.this.hideProgress();
                }
            });
        } else if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Finds progress_image by id if showFillColorView has not set it yet, hides it, and reveals
     * the main imageView.
     */
    private void hideProgress() {
        if (destroyed || !isHostActive()) {
            return;
        }
        if (progressBar == null) {
            Log.i("", "progressBar:" + progressBar);
            progressBar = findViewById(R.id.progress_image);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
    }


    /**
     * Host that ReplayInitTask calls back into. It exposes the fill view and checks whether
     * results may still be applied.
     */
    private class FillColorListener implements ReplayInitTask.ReplayHost {
        @Override
        public boolean isHostActive() {
            // Adds the destroyed flag to the activity check, so results are refused after
            // releaseResources even while the activity is still finishing.
            return !destroyed && PreviewActivity.this.isHostActive();
        }

        @Override
        public FillColorImageView getColorView() {
            return PreviewActivity.this.fillColorView;
        }

        @Override
        public void resetView() {

        }

        /**
         * Loads the data into the fill view and keeps the bitmap for video sharing. onReady keeps
         * the view hidden and sets fillReady; showFillColorContent reveals the view later, once
         * the replay starts.
         */
        @Override
        public void applyResult(ImageSource data, @Nullable Bitmap bitmap) {
            if (destroyed || !isHostActive()) {
                return;
            }
            assert fillColorView != null;
            fillColorView.setOnImageEventListener(new GestureController.ImageEventListener() {
                @Override
                public void onReady() {
                    if (destroyed) {
                        return;
                    }
                    fillColorView.setVisibility(View.GONE);
                    fillReady = true;
                    tryStartAnimation();
                }
            });
            fillColorView.loadImageData(data);
            previewBitmap = bitmap;
        }
    }

    /**
     * Connects the save-controller interface to the exporter, the saver, the share dialog and the
     * color page launcher, all bound to enterParam.
     */
    private class ShareCallback implements ImageSaveController {
        ColorImageExporter imageExporter;
        ImageSaver imageSaver;

        ShareCallback(Activity activity) {
            imageExporter = new ColorImageExporter(activity);
            imageSaver = new ImageSaver(activity);
        }

        /**
         * Logs the share path and opens the share dialog for enterParam; the share is built from
         * enterParam, not from the passed id and flag.
         */
        @Override
        public void shareImage(Activity activity, String id, boolean usePdf) {
            PbnAnalyze.CorePath.logPathEvent("share");

            ShareDialog.showDialogFromPreview(PreviewActivity.this, enterParam);
        }

        @Override
        public void saveImageToGallery(String id, boolean usePdf) {
            imageExporter.saveImage(rootLayout, id, usePdf);
        }

        /**
         * Deletes the work locally and in the cloud, broadcasts the deletion, and then closes the
         * preview.
         */
        @Override
        public void deleteImage(String id, boolean usePdf) {
            imageSaver.deleteImage(id, usePdf);
            CloudUploadManager.getInstance().deleteWork(id);
            CloudUserStore.broadcastDataDeleted();
            closeActivity();
        }

        /**
         * When the work has music data, ColorPageNavigator.skipNextCheck runs before the launch.
         * The preview closes once the color page launches, and the draw intent carries the jigsaw
         * envelope and starts page-show analytics under MY_WORK.
         */
        @Override
        public void openColorDraw(String id, int fromType) {
            if (colorItemLauncher == null) {
                colorItemLauncher = new ColorItemLauncher();
            }
            if(!TextUtils.isEmpty(enterParam.musicData)){
                ColorPageNavigator.skipNextCheck();
            }
            colorItemLauncher.startColorDraw(PreviewActivity.this,
                    enterParam.id,
                    true, enterParam.sizeType,
                    enterParam.colorType,
                    enterParam.isGradient,
                    enterParam.fromType, null, null, null, enterParam.musicData, enterParam.bgTitle, enterParam.bgDesc,
                    new EmptyColorLaunchCallback() {
                        @Override
                        public void onLaunched() {
                            closeActivity();
                        }

                        @Override
                        public void onDrawIntentCreated(Intent intent, String uuid) {
                            if (jigsawEnvelope != null) {
                                intent.putExtra("jigsaw_state", jigsawEnvelope);
                            }
                            ColorPageShowAnalyzeHelper.begin(uuid, ColorPageShowAnalyzeHelper.ShowFrom.MY_WORK, null);
                        }

                    }, null, false, true);
        }

        @Override
        public void restartColorDraw(String id, int fromType) {
            // When a from-version is recorded, the saved progress is deleted before the restart;
            // with an empty value nothing is deleted here.
            String fromVersion = UserTimestamp.getFromVersion();
            if (!TextUtils.isEmpty(fromVersion)) {
                VersionComparator.compareVersions(fromVersion, "2.1.2");
                imageSaver.deleteImage(id, enterParam.usePdf);
            }
            if (colorItemLauncher == null) {
                colorItemLauncher = new ColorItemLauncher();
            }
            colorItemLauncher.prepareAndStart(PreviewActivity.this,
                    enterParam.id,
                    true, enterParam.sizeType,
                    enterParam.colorType,
                    enterParam.isGradient, enterParam.fromType,
                    null, enterParam.musicData, new EmptyColorLaunchCallback() {
                        @Override
                        public void onLaunched() {
                            closeActivity();
                        }

                        @Override
                        public void onDrawIntentCreated(Intent colorDrawIntent,@Nullable String uuid) {
                            if (jigsawEnvelope != null) {
                                // Sets the selected jigsaw image's artifact state to 0 before
                                // forwarding the envelope, so the draw page receives it already
                                // reset.
                                jigsawEnvelope.images[jigsawEnvelope.selectedIndex].setArtifactState(0);
                                colorDrawIntent.putExtra("jigsaw_state", jigsawEnvelope);
                            }
                            ColorPageShowAnalyzeHelper.begin(uuid, ColorPageShowAnalyzeHelper.ShowFrom.MY_WORK, null);
                        }
                    }, null);
        }
    }

    /**
     * Forwards every activity result to ShareManager so that share flows started from this screen
     * receive their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

}
