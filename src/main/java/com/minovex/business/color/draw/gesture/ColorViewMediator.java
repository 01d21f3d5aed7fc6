/*
 * Connects the colour-by-number image view to the colour strip below it, so that picking a colour,
 * filling areas and finishing a colour stay in step in both views. The host calls setupDraw and
 * bindImage, in either order: setupDraw builds the strip items from the picture's colour plan and
 * registers colorByNumListener and the click and state listeners, and bindImage stores the toaster
 * and image-event callbacks. Taps on the image come back through colorByNumListener, which updates
 * item progress, removes finished colours from the strip and moves the selection to another
 * colour. Shared state includes the current selection array, the touch-blocked flag and the scale
 * and centre captured when the image is ready. Results go to the host through the Listener
 * interface, and release detaches the animation, guide, hint and particle helpers.
 */
package com.minovex.business.color.draw.gesture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.airbnb.lottie.LottieDrawable;
import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.GiftBoxHelper;
import com.minovex.business.color.draw.guide.DrawGuideHelper;
import com.minovex.business.color.draw.lottie.LottieColorProvider;
import com.minovex.business.color.draw.touchparticle.ParticleEffect;
import com.minovex.business.color.feedback.FeedbackManager;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.widget.ColorItem;
import com.minovex.business.color.widget.ColorSelectionHolder;
import com.minovex.business.color.widget.ColorSelectionView;
import com.minovex.business.color.widget.OnColorClickListener;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.ColorByNumListener;
import com.minovex.business.color.draw.touchparticle.ParticleViewEffect;
import com.minovex.color.fill.data.CenterEntry;
import com.minovex.color.fill.data.image.ImageSource;
import com.minovex.color.fill.view.gestures.GestureController;
import com.minovex.color.fill.view.gestures.decoder.RegionDecoder;
import com.minovex.common.analyze.Analytics;
import com.minovex.daily.model.ColorPlan;
import com.minovex.daily.model.PictureData;
import com.minovex.library.base.MemoryUtils;
import com.minovex.ui.toast.ToastPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ColorViewMediator {

    private static final String TAG = "ColorViewMediator";

    private static boolean sDebugEnabled = false;

    @Nullable
    private LongPressHint hintHelper;
    // 粒子特效
    @Nullable
    private ParticleEffect touchParticles;

    private final boolean enabled = true;
    private final FillColorImageView imageView;
    private final ColorSelectionView colorSelectionView;
    private final Handler handler;
    private FeedbackManager feedbackManager;

    private Listener listener;

    private DrawGuideHelper guideHelper;

    private boolean touchBlocked = false;

    /**
     * Current selection as {block position, colour int}; null while nothing is selected.
     * selectBlock reuses the same array, so getSelectedPosition hands out a copy.
     */
    private int[] selectedPosition;

    private boolean loaded;

    private ColorDrawActivity activity;
    private final RelativeLayout container;
    /**
     * Number of tasks the image view had already executed when setupDraw ran; this class assigns
     * it nowhere else.
     */
    private int executedTaskCount;
    private ToastPresenter toaster;
    /**
     * scale and center are captured in onReady as the zoom target for zoomBack; scale is replaced
     * by the view's minimum scale whenever the view size changes.
     */
    private float scale;

    public boolean isLoaded() {
        return loaded;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return center;
    }

    private PointF center;

    /**
     * Callbacks to the host screen; every call in this class first checks that a listener is set,
     * so events before setListener are dropped.
     */
    public interface Listener {
        void onImageLoaded(boolean success);

        void onBlockPicked(int completedBlocks, int blockCount);

        void onTouchFeedback(int blockNo, int count, int progress);

        void onColorSelected(int index, ColorItem item);

        void onBlockFilled(int blockNo);

        void onColorFilled(int blockNo, int colorNo);

        void onFirstAreaFilled();

        void onPointTouched(RegionDecoder decoder, int[] region);

        void onScaleChanged(float currentScale, float minScale);
    }

    private LottieColorProvider animationHelper;

    /**
     * Only stores the views and handler; the strip data and image listeners are installed later by
     * setupDraw and bindImage.
     */
    public ColorViewMediator(ColorDrawActivity activity, RelativeLayout container, FillColorImageView imageView,
                             ColorSelectionView colorSelectionView, Handler handler) {
        this.activity = activity;
        this.container = container;
        this.imageView = imageView;
        this.colorSelectionView = colorSelectionView;

        this.handler = handler;
        // The burst of a finished colour is drawn over the colour strip, in its coordinates.
        if (ParticleViewEffect.enabled) {
            touchParticles = new ParticleViewEffect();
            touchParticles.attach(activity, colorSelectionView, -1);
        }
    }

    /**
     * Fetches the shared FeedbackManager once; until this is called, vibration and sounds are
     * skipped because every use checks for null.
     */
    public void initFeedback(Context applicationContext) {
        if (feedbackManager == null) {
            feedbackManager = FeedbackManager.getInstance(applicationContext);
        }
    }

    /**
     * Returns null when setupDraw was given no LottieColorProvider.
     */
    public int[] getAnimationPoints() {
        if (animationHelper == null) {
            return null;
        }
        return animationHelper.getSelectedLayers();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int[] getSelectedPosition() {
        if (selectedPosition == null) {
            return null;
        }
        return new int[]{selectedPosition[0], selectedPosition[1]};
    }

    /**
     * Cancels any pending guide tip before moving the highlight, then schedules a tip for the new
     * block, so at most one tip is tied to the current selection.
     */
    public void selectBlock(int position, int imageColor) {
        cancelGuideTip();

        imageView.setSelectedBlock(position, imageColor);

        if (selectedPosition == null) {
            selectedPosition = new int[]{position, imageColor};
        } else {
            selectedPosition[0] = position;
            selectedPosition[1] = imageColor;
        }

        scheduleGuideTip(position, imageColor);

    }

    /**
     * onBlockFilled is reported only when a guide helper exists, that is after setupDraw has
     * created one.
     */
    private void scheduleGuideTip(int position, int imageColor) {
        if (guideHelper != null) {
            guideHelper.scheduleTip(position, imageColor);
            if (listener != null) {
                listener.onBlockFilled(position);
            }
        }
    }

    private void cancelGuideTip() {
        if (guideHelper != null) {
            guideHelper.cancelIfActive();
        }
    }

    public void clearSelection() {
        imageView.setSelectedBlock(null, 0);
        selectedPosition = null;
    }

    /**
     * Animates back to the scale and centre recorded in onReady; a null builder or a failure in
     * start is logged and the zoom is skipped.
     */
    public void zoomBack() {
        GestureController.GestureBuilder builder = imageView.animateScaleAndCenter(scale, center);
        if (builder == null) {
            Logger.error(TAG, "view not ready");
            return;
        }
        try {
            builder.start();
        } catch (Exception e) {
            Logger.error(TAG, "view not ready:", e.getMessage());
        }
    }

    /**
     * Shows a toast explaining why a hint is refused; relies on toaster, which bindImage sets.
     */
    public boolean canUseHint() {

        final Integer blockNo = imageView.getSelectedBlockNo();
        if (blockNo == null) {
            toaster.showResId(R.string.pbn_draw_hint_pick_color);
            return false;
        }

        Set<Integer> set = imageView.getAreaSet(blockNo, false);
        if (set == null || set.size() == 0) {
            toaster.showResId(R.string.pbn_draw_hint_block_already_completed);
            return false;
        }

        return true;
    }

    /**
     * Picks the first area that the view's area set yields for the selected block and records it
     * as the activity's selected number. With isScrollTo the view animates there and then fills
     * it, provided a colour is still selected; otherwise it only animates. Returns false when no
     * block is selected or the block has no areas left.
     */
    public boolean processTips(boolean isScrollTo) {
        Logger.info(TAG, "processTips");

        final Integer blockNo = imageView.getSelectedBlockNo();
        if (blockNo == null) {
            return false;
        }
        Set<Integer> set = imageView.getAreaSet(blockNo, false);
        if (set == null || set.size() == 0) {
            return false;
        }

        final int area = set.iterator().next();
        activity.setSelectedNo(area);

        if (isScrollTo) {
            // All three outcomes (finished, replaced by a newer animation, interrupted by the
            // user) fill the area the same way, so the hint's fill is not lost when the animation
            // does not run to the end.
            GestureController.AnimationListener animationListener = new GestureController.AnimationListener() {
                @Override
                public void onInterruptedByNewAnim() {
                    Integer selectedColor = imageView.getSelectedColor();
                    if (selectedColor != null) {
                        fillArea(area);
                    }
                }

                @Override
                public void onComplete() {
                    Integer selectedColor = imageView.getSelectedColor();
                    if (selectedColor != null) {
                        fillArea(area);
                    }
                }

                @Override
                public void onInterruptedByUser() {
                    Integer selectedColor = imageView.getSelectedColor();
                    if (selectedColor != null) {
                        fillArea(area);
                    }
                }
            };

            imageView.animateToArea(area, animationListener);
            return true;
        } else {
            imageView.animateToArea(area, null);
            return true;
        }
    }

    /**
     * Fills the area with the selected colour as a tap on its number's centre (region
     * coordinates) does.
     */
    private void fillArea(int area) {
        CenterEntry center = imageView.getArea(area);
        imageView.fillColorAt(center.x, center.y);
    }

    public int getExecutedTaskCount() {
        return executedTaskCount;
    }

    /**
     * Keeps the flag and the strip's touch state together; colorByNumListener blocks when a fill
     * starts and unblocks on progress or on a wrong fill.
     */
    private void setTouchBlocked(boolean blocked) {
        touchBlocked = blocked;
        if (blocked) {
            colorSelectionView.setEnableTouch(false);
        } else {
            colorSelectionView.setEnableTouch(true);
        }
    }

    public boolean isTouchBlocked() {
        return touchBlocked;
    }

    /**
     * Receives fill events from the image view once setupDraw registers it, and drives the strip
     * from them.
     */
    private final ColorByNumListener colorByNumListener = new ColorByNumListener() {

        @Override
        public void onFillStart() {
            setTouchBlocked(true);
        }

        @Override
        public void onBlockProgress(int blockNo, int queueSize, int executedCount, int makingCount) {
            // Clears the area that processTips marked on the activity, now that the fill has
            // happened.
            if (-1 != activity.getSelectedNo()) {//选择色块取消
                activity.setSelectedNo(-1);
            }
            setTouchBlocked(false);
            Pair<ColorItem, Integer> display = colorSelectionView.getAdapter().findItemIndexById(blockNo);

            if (display == null) {
                Logger.error(TAG, "display item not found, block=" + blockNo);
                return;
            }
            assert display.second != null;
            assert display.first != null;
            int pos = display.second;
            ColorItem item = display.first;
            // Here progress receives the executed count and count the queue size; setupDraw fills
            // the same fields with the plan's area total and the view's block progress.
            item.progress = executedCount;
            item.count = queueSize;

            PbnAnalyze.CorePath.logPathEvent("start_coloring");

            if (queueSize == executedCount) {
                // 完成了
                if (item.enabled && colorSelectionView.getAdapter().getItemCount() > 1) {
                    // 有礼物盒，并且不是最后一个色块（即，颜色就剩这个色块没有涂色了）
                    GiftBoxHelper.playGiftBoxAnimation(activity);
                }
                // 完成的颜色不需要显示 loading
                String logPrefix = "TryRemove " + item.position;
                item.finished = false;

                // Touch on the strip stays off from here until the removal path finishes:
                // restoreTouch for off-screen items, or the animation callbacks for visible ones.
                clearSelection();
                colorSelectionView.setEnableTouch(false);
                // A visible item is removed by its holder's animation, which calls the listener
                // attached below; an off-screen item is removed directly further down.
                boolean inScreen = colorSelectionView.isPositionVisible(pos);

                if (inScreen) {
                    DebugLog.log(logPrefix + " in screen ");

                    // locked and painted mark the item for the holder, and the listener is stored
                    // on the item so the holder's animation can call back into this class.
                    item.locked = true;
                    item.painted = true;

                    ColorItem.ColorItemListener listener = new ColorItem.ColorItemListener() {
                        @Override
                        public void onAnimationStart(ColorItem item, ColorSelectionHolder holder, int position) {
                            DebugLog.log(logPrefix + " onAnimStart " + position);
                            colorSelectionView.setEnableTouch(false);
                            View itemView = holder.itemView;

                            // Particle origin is the horizontal centre of the item and a third of
                            // its height down from a point dy above its top. Example: left 100,
                            // width 60, top 20, height 90, dy 12 gives x = 130 and y = 20 - 12 +
                            // 30 = 38.
                            int dy = colorSelectionView.getResources().getDimensionPixelSize(R.dimen.cs_remove_translate_dy12);
                            int color = holder.getColor();

                            int x = itemView.getLeft() + itemView.getWidth() / 2;
                            int y = itemView.getTop() - dy + itemView.getHeight() / 3;
                            // Particles are emitted only when the callback reports position 1, 300
                            // ms after the animation starts.
                            if (position == 1 && touchParticles != null) {
                                handler.postDelayed(() -> emitTouchParticle(x, y, color), 300);
                            }
                        }

                        @Override
                        public void onAnimationEnd(ColorItem item, ColorSelectionHolder holder, int position) {
                            DebugLog.log(logPrefix + " onAnimEnd ");
                            // Removal and re-enabling touch are posted to the RecyclerView so they
                            // run after the animation callback has returned rather than inside it.
                            colorSelectionView.getRecyclerView().post(new Runnable() {
                                @Override
                                public void run() {
                                    onColorFinished(item, position);
                                    colorSelectionView.setEnableTouch(true);
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(ColorItem item, ColorSelectionHolder holder, int position) {
                            DebugLog.log(logPrefix + " onAnimCancel ");
                            colorSelectionView.getRecyclerView().post(new Runnable() {
                                @Override
                                public void run() {
                                    onColorFinished(item, position);
                                    colorSelectionView.setEnableTouch(true);
                                }
                            });
                        }
                    };
                    item.listener = listener;
                } else {
                    DebugLog.log(logPrefix + " not inscreen ");
                    colorSelectionView.setEnableTouch(false);
                    item.locked = false;
                    item.painted = true;


                }

                Pair<ColorItem, Integer> pair;
                // Same choice as in onColorFinished: the next item after this one, or the previous
                // item when the adapter still treats this one as active.
                if (!colorSelectionView.getAdapter().isActiveItem(item)) {
                    pair = colorSelectionView.getAdapter().findNextItem(item.position);
                } else {
                    pair = colorSelectionView.getAdapter().findPreviousItem(item.position);
                }
                // No other colour to move to: the list is fully refreshed, and an off-screen item
                // is removed now, with touch restored on the next handler turn.
                if (pair == null) {
                    DebugLog.log(logPrefix + "next pair = null");
                    Logger.info(TAG, "next display item not found");
                    colorSelectionView.getAdapter().notifyDataSetChanged();
                    if (!inScreen) {
                        colorSelectionView.getAdapter().removeItem(item, pos);
                        handler.post(this::restoreTouch);
                    }
                } else {
                    assert pair.first != null;
                    assert pair.second != null;
                    ColorItem nextEnabledItem = pair.first;
                    // The next colour is selected at once, so painting can go on while the
                    // finished item is still leaving the strip.
                    selectBlock(nextEnabledItem.position, Color.parseColor(nextEnabledItem.colorName));
                    colorSelectionView.setItemSelected(nextEnabledItem.position);

                    // On screen, the finished item is refreshed first so its removal animation
                    // starts, and the newly selected item is refreshed on a later post. Off
                    // screen, the finished item is removed directly and touch comes back on the
                    // next handler turn.
                    if (inScreen) {
                        colorSelectionView.getAdapter().notifyItemChanged(display.second);
                        colorSelectionView.getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                colorSelectionView.getAdapter().notifyItemChanged(pair.second);
                            }
                        });
                    } else {
                        colorSelectionView.getAdapter().notifyItemChanged(pair.second);
                        colorSelectionView.getAdapter().removeItem(item, pos);
                        handler.post(this::restoreTouch);
                    }
                }
            } else {
                // Partial progress: the item is unlocked and redrawn.
                item.locked = false;
                item.finished = true;
                colorSelectionView.getAdapter().notifyItemChanged(display.second);
            }

            // Reports the zoom level for analytics, together with whether the view's origin style
            // equals 2.
            PbnAnalyze.ColoringScreen.countMagnify(imageView.getOriginStyle() == 2, imageView.getScale());
            if (listener != null) {
                listener.onTouchFeedback(blockNo, queueSize, executedCount);
            }

            if (guideHelper != null) {
                guideHelper.reportFirstShow(queueSize == executedCount);
            }

            if (animationHelper != null) {
                // Passes makingCount to the animation provider, which adds layers asynchronously.
                animationHelper.addLayerAsync(makingCount);
            }
        }

        private void restoreTouch() {
            colorSelectionView.setEnableTouch(true);
        }

        // Runs on each total-progress event: vibrates, plays the completion sound and reports
        // completed and total block counts.
        @Override
        public void onTotalProgress(int completedBlocks, int blockCount) {
            if (feedbackManager != null) {
                feedbackManager.vibrate();
            }
            if (feedbackManager != null) {
                feedbackManager.playCompleteSound();
            }
            if (listener != null) {
                listener.onBlockPicked(completedBlocks, blockCount);
            }
        }


        @Override
        public void onFillWrong(int blockNo, int colorNo) {
            setTouchBlocked(false);
            if (listener != null) {
                listener.onColorFilled(blockNo, colorNo);
            }
        }

        @Override
        public void onColorState(boolean current, int index) {
            if (current) {
                Integer blockNo = imageView.getSelectedBlockNo();
                Integer b = imageView.getBlockNumber(index);
                if (b == null) {
                    return;
                }
                int block = b;
                if ((blockNo != null && blockNo == block)) {
                    return;
                }
                if (imageView.getCurrentQueueSize() > 50) {
                    toaster.show(PbnApplicationLike.getInstance().getString(R.string.pbn_err_msg_too_busy));
                    return;
                }
                colorSelectionView.setItemSelected(block);
                colorSelectionView.getAdapter().notifyDataSetChanged();

                Pair<ColorItem, Integer> pair = colorSelectionView.getAdapter().findItemIndexById(block);
                if (pair == null) {
                    Logger.info(TAG, "position item not found pos=" + block);
                    return;
                }

                assert pair.first != null;
                assert pair.second != null;
                ColorItem item = pair.first;
                selectBlock(block, Color.parseColor(item.colorName));
                int pos = pair.second;
                colorSelectionView.smoothScrollTo(pos);
                if (feedbackManager != null) {
                    feedbackManager.vibrate();
                }

                if (listener != null) {
                    listener.onColorSelected(pos, item);
                }


            }
        }

        @Override
        public void onNoBlockSelected() {

        }

        // Returning false means this listener never asks the view to intercept events while it is
        // busy.
        @Override
        public boolean interceptWhenBusy() {
            return false;
        }
    };

    /**
     * Must run before colour taps or hints arrive, since canUseHint, onColorState and the strip's
     * click listener all use the toaster stored here.
     */
    public void bindImage(PictureData data, ToastPresenter toaster, boolean isOrigin) {
        imageView.setPanLimit(3);
        this.toaster = toaster;
        imageView.setOnImageEventListener(new GestureController.ImageEventListener() {


            @Override
            public void onError(Exception e) {
                // On a load error the cached original file for this picture is deleted. loaded
                // becomes true after both an error and success, so isLoaded means the load attempt
                // has ended, not that it succeeded.
                ColorFileCache.originFile(data.getId(), isOrigin).delete();
                loaded = true;
                if (listener!=null){
                    listener.onImageLoaded(false);
                }

            }

            @Override
            public void onPointTouched(RegionDecoder decoder, int[] region) {
                if (listener != null) {
                    listener.onPointTouched(decoder, region);
                }
            }

            @Override
            public void onReady() {
                loaded = true;

                // Initial scale and center are kept for zoomBack.
                scale = imageView.getScale();
                center = imageView.getCenter();
                // After a size change, scale is reset to the view's minimum scale and rendered
                // again; the centre kept for zoomBack stays as it was in onReady.
                imageView.setOnSizeChangeListener(new Runnable() {
                    @Override
                    public void run() {
                        scale = imageView.getMinScale();
                        imageView.postRender(scale);
                    }
                });

                imageView.setOnFillFirstAreaCallback(this::firstAreaFilled);
                imageView.postRender(scale);

                if (listener != null) {
                    listener.onImageLoaded(true);
                }
                Logger.debug("[memory] " + MemoryUtils.getMemoryInfoText());
            }

            private void firstAreaFilled() {
                if (listener != null) {
                    listener.onFirstAreaFilled();
                }
            }


        });
    }

    /**
     * Null or empty text gives an empty string; anything else is trimmed.
     */
    private String trimText(PictureData data, String text) {
        int textLength = text == null ? 0 : text.length();
        if (textLength > 0) {
            return text.trim();
        } else {
            return "";
        }

    }

    /**
     * Loads the image data into the view and registers the fill listener, then builds one strip
     * item per plan colour. It also chooses the gift-box colour, schedules the first selection and
     * installs the click, scale, animator, guide and Lottie hooks.
     */
    public void setupDraw(PictureData data, ImageSource imageData, @Nullable LottieColorProvider lottieColorProvider,
                          @Nullable LottieDrawable lottieDrawable) {
        hintHelper = new LongPressHint(container.getContext(), container, handler);

        imageView.loadImageData(imageData);
        imageView.setColorByNumListener(colorByNumListener);
        imageView.setNumberEnable(false);

        executedTaskCount = imageView.getExecutedTask().size();

        // Picks the gift-box colour: among the first six colours with areas left, the one with the
        // fewest remaining. The box is shown only when more than six colours remain. Example:
        // remaining counts 5, 3, 8, 2, 4, 6, 7 give colorCount 7 and choose the fourth colour, and
        // 7 > 6 allows the box if GiftBoxHelper agrees.
        int colorCount = 0;
        int fewestAreasLeft = Integer.MAX_VALUE;
        ColorItem lastFillColor = null;
        ColorPlan[] plan = data.getPlan();
        int colors = plan.length;

        List<ColorItem> datas = new ArrayList<>(colors);
        for (int i = 0; i < colors; i++) {
            ColorItem color = new ColorItem();
            color.selected = false;
            // progress holds the colour's total area count from the plan and count the view's
            // progress for that block, so their difference is the number of areas left.
            color.progress = plan[i].areas.size();
            color.colorName = trimText(data, plan[i].color);
            color.position = i;
            // Colour numbers shown to the user start at 1, while position is the 0-based plan
            // index.
            color.colorValue = i + 1;
            color.count = imageView.getBlockProgress(i);
            datas.add(color);

            int colorRest = color.progress - color.count;
            if (colorRest > 0) {
                colorCount++;
                if (colorCount <= 6 && colorRest < fewestAreasLeft) {
                    fewestAreasLeft = color.progress - color.count;
                    lastFillColor = color;
                }
            }
        }

        if (colorCount > 6 && lastFillColor != null && GiftBoxHelper.canShowGiftBox()) {
            // 展示礼物盒
            lastFillColor.enabled = true;
            Analytics.trackEventWithParams("scr_coloring", "reward_hint_color_finish", "show");
        }

        colorSelectionView.updateData(datas, true);

        scheduleFirstColor(datas);

        colorSelectionView.setOnColorClickListener(new OnColorClickListener() {
            @Override
            public void onColorClick(int index, ColorItem item) {
                // Tapping the colour that is already selected does nothing; when more than 50
                // fills are queued, a busy toast is shown instead of switching.
                Integer selected = imageView.getSelectedBlockNo();

                final int blockNo = item.position;
                if (selected != null && selected == blockNo) {
                    return;
                }

                if (imageView.getCurrentQueueSize() > 50) {
                    toaster.show(PbnApplicationLike.getInstance()
                            .getString(R.string.pbn_err_msg_too_busy));
                    return;
                }

                if (hintHelper != null) {
                    hintHelper.onLongPressHandled();
                }
                colorSelectionView.setItemSelected(blockNo);

                colorSelectionView.getAdapter().notifyDataSetChanged();
                selectBlock(blockNo, Color.parseColor(item.colorName));
                // Switching colour clears any area that processTips marked on the activity.
                if (-1 != activity.getSelectedNo()) {//选择色块取消
                    activity.setSelectedNo(-1);
                }
                if (listener != null) {
                    listener.onColorSelected(index, item);
                }
            }


        });

        imageView.setOnStateChangedListener(new GestureController.OnStateChangedListener() {

            @Override
            public void onStateChanged(float currentScale, int gone) {

                if (listener != null) {
                    listener.onScaleChanged(currentScale,scale);
                }
            }

            @Override
            public void onStateChanged(float currentScale, PointF center, int gone) {
                super.onStateChanged(currentScale, center, gone);
            }


        });

        // With change animations off, notifyItemChanged redraws strip items in place without the
        // default cross-fade.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorSelectionView.getRecyclerView().setItemAnimator(animator);

        imageView.setEnableTouch(true);

        // The guide helper is created only here, so guide tips and onBlockFilled reports start
        // after setupDraw.
        guideHelper = DrawGuideHelper.create(
                container,
                imageView,
                handler
        );

        animationHelper = lottieColorProvider;
        if (lottieDrawable != null) {
            imageView.setLottieDrawable(lottieDrawable);
        }
        if (animationHelper != null) {
            // The provider hands each new drawable straight to the image view.
            animationHelper.setListener(imageView::setLottieDrawable);
        }

        imageView.setColorLongClickEnable(SettingsPrefs.isLongTouch());

    }

    /**
     * Selects the first colour after 2 seconds, keeping strip touch off until selectFirstColor
     * turns it back on. Nothing is scheduled when the adapter holds no items.
     */
    private void scheduleFirstColor(List<ColorItem> datas) {
        if (colorSelectionView.getAdapter().getItems().size() > 0) {
            ColorItem firstColor = datas.get(0);

            colorSelectionView.setEnableTouch(false);
            handler.postDelayed(() -> {
                selectFirstColor(firstColor, datas);
            }, 2000);
        }

    }

    /**
     * Marks the first item flagged for the gift box as visible, then selects and scrolls to the
     * first colour. Touch stays off if that colour's strip index cannot be found.
     */
    private void selectFirstColor(ColorItem firstColor, List datas) {
        colorSelectionView.setItemSelected(firstColor.position);
        colorSelectionView.getAdapter().notifyDataSetChanged();
        // 显示第一个带礼物盒的颜色
        for (int i = 0; i < datas.size(); i++) {
            ColorItem item = (ColorItem) datas.get(i);
            if (item.enabled) {

                item.visible = true;

                colorSelectionView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
        selectBlock(firstColor.position, Color.parseColor(firstColor.colorName));
        Pair<ColorItem, Integer> displayItemPair = colorSelectionView.getAdapter().findItemIndexById(firstColor.position);
        if (displayItemPair == null) {
            Logger.debug(TAG, "Can not find First Position");
            return;
        }
        assert displayItemPair.second != null;
        colorSelectionView.getRecyclerView().smoothScrollToPosition(displayItemPair.second);

        colorSelectionView.setEnableTouch(true);
    }


    public void onPause() {
    }

    public void onViewportChanged(int scrollX, int scrollY) {

    }

    /**
     * Stops the animation, guide, hint and particle helpers, clears the Lottie drawable and drops
     * the activity reference.
     */
    public void release() {
        if (animationHelper != null) {
            animationHelper.destroy();
        }
        imageView.setLottieDrawable(null);

        colorSelectionView.setItemAnimator(null);

        if (guideHelper != null) {
            guideHelper.cancel();
        }
        if (hintHelper != null) {
            hintHelper.disable();
        }
        if (touchParticles != null) {
            touchParticles.stop();
        }

        if (activity != null) {
            activity = null;

        }

    }

    /**
     * Called after the removal animation of a finished visible item: removes it, then scrolls to
     * the next or previous colour on the next handler turn, with touch off until the scroll
     * starts.
     */
    private void onColorFinished(ColorItem item, int position) {

        colorSelectionView.getAdapter().removeItem(item, position);

        // 定位到下一个颜色
        Pair<ColorItem, Integer> pair;
        if (!colorSelectionView.getAdapter().isActiveItem(item)) {
            // 正在显示的颜色已经填充完成，滚动到下一个还没有完成的颜色
            pair = colorSelectionView.getAdapter().findNextItem(item.position);
        } else {
            // 当前判定为正在显示的颜色实际已经完成（快速滚动中），为了使列表不跳动，就地进行切换
            pair = colorSelectionView.getAdapter().findPreviousItem(item.position);
        }
        if (pair == null) {
            Logger.debug(TAG, "next item NOT FOUND after anim end");
            return;
        }

        ColorItem nextColor = pair.first;
        assert nextColor != null;
        colorSelectionView.setEnableTouch(false);
        handler.post(() -> scrollToColor(nextColor));

    }

    /**
     * The strip index is looked up again because the removal shifted positions; touch is
     * re-enabled even when the colour is no longer in the strip.
     */
    private void scrollToColor(ColorItem nextColor) {
        Pair<ColorItem, Integer> nextColorItem = colorSelectionView.getAdapter()
                .findItemIndexById(nextColor.position);
        if (nextColorItem != null) {
            assert nextColorItem.second != null;
            colorSelectionView.getRecyclerView()
                    .smoothScrollToPosition(nextColorItem.second);


        }
        colorSelectionView.setEnableTouch(true);

    }

    /**
     * Packs the position and colour into one float array for the particle effect.
     */
    private void emitTouchParticle(int x, int y, int color) {
        if (touchParticles == null) {
            return;
        }
        touchParticles.update(new float[]{x, y, color}, 1f);
    }

    /**
     * Sound id returned when the fireworks sound starts in saveState, and used by restoreState to
     * stop that sound.
     */
    int savedState = 0;

    public void saveState() {
        if (feedbackManager != null) {
            savedState = feedbackManager.playFireworksSound();
        }
    }

    public void restoreState() {
        if (feedbackManager != null) {
            feedbackManager.stopSound(savedState);
        }
    }

}
