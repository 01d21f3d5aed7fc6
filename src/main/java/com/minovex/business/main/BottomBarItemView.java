/*
 * Renders one bottom-bar tab as two Lottie animations, a title and a dot, and switches it between
 * a selected and an unselected look. init inflates the layout and reads the current skin's colours
 * and durations, so these are fixed when the view is built. setContent must run before select,
 * since select drives progress on the compositions that setContent loaded. select hides the dot on
 * selection and hands off to applySelection, which either jumps to the end state or plays a
 * ValueAnimator over one of the two animations. Clicks land on the inner ripple container but are
 * reported with this view as the source.
 */
package com.minovex.business.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.minovex.R;
import com.minovex.common.skin.SkinManager;

public class BottomBarItemView extends ConstraintLayout {
    private View rippleContainer;
    private LottieAnimationView selectBg;
    private LottieAnimationView unselectBg;
    private TextView titleView;
    private ImageView dotView;

    private int unselectedColor;
    private int selectedColor;

    private boolean selected = false;

    /**
     * Only one transition runs at a time: a new animated transition cancels the animator stored
     * here before replacing it.
     */
    ValueAnimator selectAnimator;

    /**
     * Durations are in milliseconds. init sets 1000 for selecting and 500 for unselecting, or 800
     * and 100 under the skin whose id is SKIN_ID_RABBIT.
     */
    private int selectDuration;
    private int unselectDuration;

    public BottomBarItemView(Context context) {
        super(context);
        init();
    }

    public BottomBarItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        selectDuration = 1000;
        unselectDuration = 500;
        unselectedColor = getResources().getColor(SkinManager.getInstance().getCurrentSkin().getTabDefaultColor());
        selectedColor  = getResources().getColor(SkinManager.getInstance().getCurrentSkin().getTabSelectedColor());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_bar_item, this);
        selectBg = view.findViewById(R.id.select_bg);
        unselectBg = view.findViewById(R.id.unselect_bg);
        // When AbVariants.isEnabled() is true, both animation views share one LayoutParams object
        // sized s94 wide by s62 high, so a later change to it affects both views.
        if (AbVariants.isEnabled()) {
            ViewGroup.LayoutParams params = selectBg.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.s62);
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.s94);
            selectBg.setLayoutParams(params);
            unselectBg.setLayoutParams(params);
        }

        titleView = view.findViewById(R.id.tv_title);
        dotView = view.findViewById(R.id.icon_dot);

        // Under that skin the dot also gets a zero top margin.
        if ("SKIN_ID_RABBIT".equals(SkinManager.getInstance().getCurrentSkin().getId())) {
            LayoutParams dotParams = (LayoutParams) dotView.getLayoutParams();
            dotParams.topMargin = 0;
            dotView.setLayoutParams(dotParams);

            selectDuration = 800;
            unselectDuration = 100;
        }

        rippleContainer = view.findViewById(R.id.rippleContainer);
    }

    /**
     * set each tab content
     *
     * @param unselectedFile       unselected animation
     * @param selectedFile         selected animation
     * @param titleRes             tab title
     * @param unselectedFolderPath animation images path, used for both animations
     */
    public void setContent(int unselectedFile, int selectedFile, int titleRes, String unselectedFolderPath) {
        titleView.setText(titleRes);
        // fromRawResSync yields a null value when loading fails; in that case this view keeps
        // whatever composition it already had.
        LottieComposition composition = LottieCompositionFactory.fromRawResSync(getContext(), unselectedFile).getValue();
        if (composition != null) {
            unselectBg.setComposition(composition);
            // A null or empty folder leaves the image folder unset. The caller passes
            // MainPageTabItems.getTitle, which returns null when the skin lists fewer names than
            // tabs.
            if (!TextUtils.isEmpty(unselectedFolderPath)) {
                unselectBg.setImageAssetsFolder(unselectedFolderPath);
            }
        }
        composition = LottieCompositionFactory.fromRawResSync(getContext(), selectedFile).getValue();
        if (composition != null) {
            selectBg.setComposition(composition);
            if (!TextUtils.isEmpty(unselectedFolderPath)) {
                selectBg.setImageAssetsFolder(unselectedFolderPath);
            }
        }
    }

    /**
     * select the tab
     *
     * @param isSelected is selected/checked
     * @param quickly    select without animation
     */
    public void select(boolean isSelected, boolean quickly) {
        // Only selecting clears the dot; deselecting leaves it as it is.
        if (isSelected) {
            setDotVisible(false);
        }
        applySelection(isSelected, quickly);
    }

    private void applySelection(boolean shouldSelect, boolean skipAnimation) {
        selectBg.setVisibility(shouldSelect ? VISIBLE : GONE);
        unselectBg.setVisibility(shouldSelect ? GONE : VISIBLE);
        // The quick path records the new state here, so the equality check below then returns
        // early and no animator is started.
        if (skipAnimation) {
            selectBg.setProgress(shouldSelect ? 1 : 0);
            unselectBg.setProgress(shouldSelect ? 0 : 1);
            this.selected = shouldSelect;
            titleView.setTextColor(shouldSelect ? selectedColor : unselectedColor);
        }
        // A call with the current state does nothing, so a second click on the active tab does not
        // replay its animation.
        if (shouldSelect == this.selected) {
            return;
        }
        this.selected = shouldSelect;
        // Progress is rewound before animating. On select, selectBg starts at 0 and plays to 1
        // over selectDuration. On unselect, unselectBg starts at 0 and plays to 1 over
        // unselectDuration, for example 500 ms by default.
        selectBg.setProgress(shouldSelect ? 0 : 1);
        unselectBg.setProgress(shouldSelect ? 1 : 0);
        if (selectAnimator != null) {
            // cancel previous animation
            selectAnimator.cancel();
        }
        selectAnimator = new ValueAnimator();
        if (shouldSelect) {
            selectAnimator.setDuration(selectDuration);
            selectAnimator.setFloatValues(0, 1);
            selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    selectBg.setProgress(value);
                }
            });
            // The title colour switches at once rather than following the animation.
            titleView.setTextColor(selectedColor);
        } else {
            selectAnimator.setDuration(unselectDuration);
            selectAnimator.setFloatValues(0, 1);
            selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    unselectBg.setProgress(value);
                }
            });
            titleView.setTextColor(unselectedColor);
        }
        selectAnimator.start();
    }

    public void setDotVisible(boolean visible) {
        dotView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The listener is attached to rippleContainer rather than to this view, so touches are
     * received by that child.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        rippleContainer.setOnClickListener(v -> notifyClick(l, v));
    }

    /**
     * Passes this view instead of the ripple child. This lets listeners such as
     * CommonBottomBarView.onItemClicked match the clicked view's id against the item ids.
     */
    private void notifyClick(View.OnClickListener l, View v) {
        l.onClick(BottomBarItemView.this);
    }
}
