/*
 * Hint button built from one of two layouts: with no GIF given it inflates view_tips_new and loads
 * the skin's tips GIF, otherwise it inflates view_tips_pop around the given GIF. The GIF sits in a
 * ProgressExIV and stays frozen after one loop until startRing or startRingCount plays it.
 * TipsProgressController draws the progress arc through updateProgress and getIvHints. The number
 * card shows the hint count, an ad or zero label, or a network-error icon, and each of those
 * states switches progress off.
 */
package com.minovex.business.color.tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.business.ads.AdFreeChecker;
import com.minovex.business.pay.TipCountManager;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ChannelUtils;

import pl.droidsonroids.gif.GifDrawable;

public class TipsView extends FrameLayout {
    private TextView extraText;

    private ImageView flagIcon;
    private ProgressExIV progressView;
    private TextView numText;
    private FrameLayout numCard;

    private int largeCardWidth;
    private int smallCardWidth;

    private GifDrawable gifDrawable;
    private View ringView;
    public FrameLayout hintsFrame;
    private static final String TAG = "TipsView";
    private AnimationConfig settings;
    private int hintCount;
    private ImageView hintIcon;
    private boolean released;

    public TipsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The given GIF is stored before initViews runs, which uses its presence to pick the layout
     * and to skip loading the skin's GIF.
     */
    public TipsView(@NonNull Context context, GifDrawable gifDrawable) {
        super(context);
        this.gifDrawable = gifDrawable;
        initViews();
    }

    private void initViews() {
        // The skin is read first because the hint icon and the fallback GIF both come from it.
        settings = SkinManager.getInstance().getCurrentSkin();

        if (gifDrawable == null) {
            inflate(getContext(), R.layout.view_tips_new, this);
        }else {
            inflate(getContext(), R.layout.view_tips_pop, this);
        }

        this.progressView = (ProgressExIV) findViewById(R.id.iv_hints);
        numCard = (FrameLayout) findViewById(R.id.card_num);
        this.numText = (TextView) findViewById(R.id.tv_num);


        this.flagIcon = (ImageView) findViewById(R.id.iv_flag);
        ringView = findViewById(R.id.ringLav);

        hintIcon = (ImageView) findViewById(R.id.hint_iv);
        hintsFrame =(FrameLayout) findViewById(R.id.fram_hints);

        hintIcon.setImageResource(settings.getHintIcon());

        smallCardWidth = getResources().getDimensionPixelSize(R.dimen.s16);
        largeCardWidth = getResources().getDimensionPixelSize(R.dimen.s26);


        if (gifDrawable == null) {
            try {
                // A failed load is ignored, so gifDrawable stays null and both ring methods then
                // do nothing.
                gifDrawable = GifDrawable.createFromResource(getResources(), settings.getTipsAnimation());
            } catch (Exception e) {
            }
        }
        if (gifDrawable != null) {
            // One loop followed by an immediate stop keeps the GIF still until a ring method
            // restarts it.
            gifDrawable.setLoopCount(1);
            gifDrawable.stop();

            progressView.setImageDrawable(gifDrawable);
        }

    }

    public void clearBackground(){
        if (progressView == null) {
            return;
        }
        progressView.setBackground(null);
    }

    /**
     * Clears the image and recycles the GIF; nulling the field makes later startRing and
     * startRingCount calls return early instead of using the recycled drawable.
     */
    public void release(Activity activity) {
        released = true;
        progressView.setImageDrawable(null);
        progressView.setBackground(null);
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * visible true shows the ring; with visible false, gone true hides it and gone false leaves
     * its visibility as it was.
     */
    public void setRingVisible(boolean visible, boolean gone) {
        if (this.ringView != null) {
            if (visible) {
                this.ringView.setVisibility(VISIBLE);
            } else if (gone) {
                this.ringView.setVisibility(GONE);
            }
        }
    }

    public void setReverseProgress(boolean reverse){
        progressView.setReverseProgress(reverse);
    }

    /**
     * TipsProgressController calls this on each animation frame and then invalidates the view
     * itself.
     */
    public void updateProgress(boolean running, float progress) {
        progressView.setProgressEnable(running);
        progressView.setProgress(progress);
    }


    public ImageView getIvHints(){
        return progressView;
    }

    /**
     * Picks the card size and text by magnitude: 42 shows "42" on the small card, 250 shows "250"
     * on the wide card, and 12000 shows the more-than-9999 string on the wide card. Negative
     * values fall into the first branch.
     */
    public void setNumber(int num){

        flagIcon.setVisibility(INVISIBLE);
        numText.setVisibility(VISIBLE);
        numCard.setVisibility(VISIBLE);

        if (num < 100) {
            numText.setText(String.valueOf(num));
            numCard.setBackground(getResources().getDrawable(R.drawable.icon_hint_ads));
            setNumCardWith(smallCardWidth);
        }else {

            if (num < 10000) {
                numCard.setBackground(getResources().getDrawable(R.drawable.icon_hint_nums_bg));
                numText.setText(String.valueOf(num));
                setNumCardWith(largeCardWidth);
            }else {
                numCard.setBackground(getResources().getDrawable(R.drawable.icon_hint_nums_bg));
                numText.setText(R.string.pbn_draw_hints_num_more_than_9999);
                setNumCardWith(largeCardWidth);
            }

        }

        this.hintCount = num;

        flagIcon.setImageDrawable(null);
        progressView.setProgressEnable(false);
        progressView.invalidate();
    }


    public void refreshHints(){

        // A positive total goes to setNumber. Otherwise the card shows "0" when both the channel
        // check and the ad-free check pass, and "AD" in every other case.
        if (TipCountManager.getTotalTipCount() > 0) {
            setNumber(TipCountManager.getTotalTipCount());
            return;
        }

        numCard.setVisibility(VISIBLE);
        flagIcon.setVisibility(INVISIBLE);
        numText.setVisibility(VISIBLE);
        if (ChannelUtils.isVivo() && AdFreeChecker.isAdFree()) {
            numText.setText("0");
        } else {
            numText.setText("AD");
        }
        numCard.setBackground(getResources().getDrawable(R.drawable.icon_hint_ads));

        setNumCardWith(smallCardWidth);

        flagIcon.setImageDrawable(null);
        progressView.setProgressEnable(false);
        progressView.invalidate();
    }

    /**
     * Swaps the count text for the network-error icon; unlike the count methods, it does not
     * invalidate the image view.
     */
    public void showNetworkError(){

        numCard.setVisibility(VISIBLE);
        numText.setVisibility(INVISIBLE);
        flagIcon.setVisibility(VISIBLE);

        progressView.setProgressEnable(false);
        flagIcon.setImageResource(R.drawable.ic_network_err);
    }

    public void startRing() {
        if (gifDrawable == null) {
            return;
        }
        // Resetting rewinds the GIF to its first frame, so each call plays from the start.
        gifDrawable.reset();

        gifDrawable.setLoopCount(1);
        gifDrawable.start();
    }

    /**
     * Plays count loops from the first frame; startRing is the single-loop case.
     */
    public void startRingCount(int count) {
        if (gifDrawable == null) {
            return;
        }
        gifDrawable.reset();

        gifDrawable.setLoopCount(count);
        gifDrawable.start();
    }

    private void setNumCardWith(int width) {
        // The cast expects numCard's layout params to be FrameLayout.LayoutParams, and setting
        // them back requests a layout with the new width.
        FrameLayout.LayoutParams params = (LayoutParams) numCard.getLayoutParams();
        params.width = width;
        numCard.setLayoutParams(params);
    }

}
