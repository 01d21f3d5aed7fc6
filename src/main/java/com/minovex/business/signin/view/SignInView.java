/*
 * Shows the sign-in calendar as a grid of day cells with one button whose text, color and
 * clickability encode what the user may do today. initViews builds the day entries once from a
 * string array resource. refresh and updateState then recompute each entry's type and double flag
 * from SignInParams and set the button state. onClick reads the button text back to choose between
 * signing in directly and going through a reward dialog, whose callbacks save the sign-in and
 * refresh again. currentTime and todayCoinsCount are set in updateState and reused by the click
 * path.
 */
package com.minovex.business.signin.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.signin.adapter.SignInAdapter;
import com.minovex.business.signin.decoration.SignInDecoration;
import com.minovex.business.signin.dialog.GetRabbitThemeDialog;
import com.minovex.business.signin.model.SignInModel;
import com.minovex.business.signin.model.TodayFinishImageModel;
import com.minovex.cloud.params.SignInParams;
import com.minovex.common.model.SignInEvent;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.ui.dialog.RewardDoubleDialog;
import com.minovex.ui.widget.RubikTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignInView extends FrameLayout implements View.OnClickListener {

    private RubikTextView tipsView;
    private RubikTextView signInButton;
    private RecyclerView recyclerView;
    private SignInAdapter adapter;
    private List<SignInModel> signInModels;
    private SignInParams signInParams;
    /**
     * Server time in milliseconds from the last updateState. onClick and the dialog callbacks
     * divide it by 1000 to pass seconds, so updateState must run before any click.
     */
    private long currentTime;
    /**
     * Coin reward of the cell that the last updateState marked TYPE_CAN_GET. A value of zero makes
     * onClick sign in without the reward dialog.
     */
    private int todayCoinsCount;
    private int todayFinishCount;
    /**
     * The dialogs opened from onClick need this, so setActivity must be called before the button
     * can be tapped.
     */
    private Activity activity;
    private Resources resources;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public SignInView(@NonNull Context context) {
        this(context, null);
    }

    public SignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads SignInParams once and builds the views, so signInModels exists before any updateState
     * call.
     */
    public SignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = context.getResources();
        signInParams = SignInManager.getSignInParams();
        initViews();
    }

    /*
     * @param  signInDay 签到天数
     */
    public void updateState(int signInDay, long lastSignTimeOne, long lastSignSignTimeTwo) {
        // signInDay counts the days already signed and is also the index of the next cell; both
        // last-sign times arrive in seconds.
        currentTime = UserTimestamp.getServerTimeMillis();
        // 秒转毫秒
        long lastSignTimeOneMs = lastSignTimeOne * 1000;
        long lastSignTimeTwoMs = lastSignSignTimeTwo * 1000;
        todayFinishCount = TodayFinishImageModel.getTodayFinishCount();
        for (int i = 0; i < signInModels.size(); i++) {
            SignInModel signInModel = signInModels.get(i);
            signInModel.setDouble(false);
            // A day is doubled when its day number, as a string, appears in the doubleSignDay
            // list. The flag is cleared first, so a day dropped from the list loses it.
            if (signInParams.getDoubleSignDay() != null && signInParams.getDoubleSignDay()
                    .contains(String.valueOf(signInModel.getDay()))) {
                signInModel.setDouble(true);
            }

            // With signInDay 2, cells 0 and 1 become TYPE_HAVE, cell 2 (day 3) becomes
            // TYPE_CAN_GET and supplies todayCoinsCount, and the rest become TYPE_NORMAL.
            if (i < signInDay) {
                signInModel.setType(SignInModel.TYPE_HAVE);

            } else if (i == signInDay) {
                signInModel.setType(SignInModel.TYPE_CAN_GET);
                todayCoinsCount = signInModel.getCoinsCount();
            } else {
                signInModel.setType(SignInModel.TYPE_NORMAL);
            }
        }

        this.adapter.notifyDataSetChanged();
        // The button is first reset to the plain, unclickable sign state; the branches below only
        // change what differs from it.
        this.tipsView.setVisibility(View.GONE);
        this.signInButton.setText(R.string.sign_in_btn_text_sign);
        this.signInButton.setClickable(false);
        this.signInButton.setTextColor(resources.getColor(R.color.color_523232));
        this.signInButton.setBackgroundResource(R.drawable.bg_sign_in_btn);
        // Every day is signed, so no cell is TYPE_CAN_GET and the button shows the finished state.
        if (signInDay == signInModels.size()) {
            showFinishState();
        } else {
            // Signed today under time one shows the finished state. Signed today only under time
            // two shows the sign-next text and the tips, and the button can be tapped only once at
            // least two images were finished today. Signed today under neither time makes the
            // plain sign button tappable.
            if (!DateUtils2.isSameDay(currentTime, lastSignTimeOneMs)) {
                if (DateUtils2.isSameDay(currentTime, lastSignTimeTwoMs)) {
                    this.signInButton.setText(R.string.sign_in_btn_text_sign_next);
                    this.tipsView.setVisibility(View.VISIBLE);
                    // With fewer than two finished images the button keeps the sign-next text but
                    // takes the greyed style and stays unclickable.
                    if (todayFinishCount < 2) {
                        this.signInButton.setTextColor(resources.getColor(R.color.white));
                        this.signInButton.setBackgroundResource(R.drawable.bg_sign_in_btn_cancel);
                    } else {
                        signInButton.setClickable(true);
                    }
                } else {
                    signInButton.setClickable(true);
                }
            } else {
                showFinishState();
            }
        }


    }

    /**
     * Changes only text and style. Clickability stays as updateState left it, which is false on
     * both paths that call this method.
     */
    private void showFinishState() {
        this.signInButton.setText(R.string.sign_in_btn_text_sign_finish);
        this.signInButton.setTextColor(resources.getColor(R.color.white));
        this.signInButton.setBackgroundResource(R.drawable.bg_sign_in_btn_cancel);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sign_in, this);
        this.signInButton = (RubikTextView) this.findViewById(R.id.sign_in_rt);
        this.tipsView = (RubikTextView) this.findViewById(R.id.sign_in_tips);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rl);
        this.signInButton.setOnClickListener(this);
        signInModels = new ArrayList<>();

        // Each entry's day number is its index plus 1, and its reward is parsed from the array
        // entry, so a non-integer entry throws NumberFormatException during construction.
        List<String> coinsArray = Arrays.asList(resources.getStringArray(R.array.sign_in_coins_count_array));
        SignInModel signInModel;
        for (int i = 0; i < coinsArray.size(); i++) {
            signInModel = new SignInModel();
            signInModel.setDay(i + 1);
            signInModel.setCoinsCount(Integer.parseInt(coinsArray.get(i)));
            if (i == 0) {
                // Before the first updateState, day 1 shows as the day that can be claimed.
                signInModel.setType(SignInModel.TYPE_CAN_GET);
            } else {
                signInModel.setType(SignInModel.TYPE_NORMAL);
            }

            signInModels.add(signInModel);
        }

        adapter = new SignInAdapter(R.layout.item_sign_in, signInModels);
        // The grid has three columns and the last cell spans all three; with seven days that gives
        // rows of 3 and 3 and then a full-width seventh day.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == signInModels.size() - 1 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        SignInDecoration decoration = new SignInDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        // Re-reads the day count and the last sign times from the SignInParams held since
        // construction.
        updateState(signInParams.getDay(), signInParams.getLastSignTimeOne(), signInParams.getLastSignTimeTwo());
    }

    @Override
    public void onClick(View v) {
        // The button text acts as the state: only the sign text and the sign-next text trigger
        // anything, so a tap on the finished text does nothing.
        if (TextUtils.equals(this.resources.getString(R.string.sign_in_btn_text_sign), this.signInButton.getText().toString())) {
            // A zero reward skips the dialog: the view signs in at once with the time in seconds,
            // posts SignInEvent(9), refreshes and opens the theme dialog.
            if (todayCoinsCount == 0) {
                SignInManager.trackGuideEvent("main_action", "signin");
                SignInManager.signInToday(currentTime / 1000);
                EventBus.getDefault().post(new SignInEvent(9));
                refresh();
                new GetRabbitThemeDialog(activity).setFullScreen(true).show();
            } else {
                showRewardDialog(false);
            }
        } else if (TextUtils.equals(this.resources.getString(R.string.sign_in_btn_text_sign_next), this.signInButton.getText().toString())) {
            // Sign-next goes through the same reward dialog and also tracks the pre_signin event
            // once the reward is shown.
            showRewardDialog(true);
        }
    }

    public void showRewardDialog(final boolean preSignIn) {
        // Opens the reward dialog for todayCoinsCount. The sign-in is saved only in onRewardShown,
        // so closing the dialog before the reward appears leaves the day unsigned.
        RewardDoubleDialog.showRewardDialog(activity, 1, 1, todayCoinsCount,
                new RewardDoubleDialog.RewardListener() {
                    @Override
                    public void onRewardShown() {
                        if (preSignIn) {
                            SignInManager.trackGuideEvent("main_action", "pre_signin");
                        }
                        // Stores the day count plus one with the currentTime captured by the last
                        // updateState, then refreshes so the grid and button show the new sign-in.
                        SignInManager.saveSignIn(signInParams.getDay() + 1,
                                currentTime / 1000);
                        refresh();
                        SignInManager.trackGuideEvent("main_action", "signin");
                    }

                    @Override
                    public void onDismissed() {
                        super.onDismissed();
                        SignInManager.trackGuideEvent("reward", "gain");
                    }

                    @Override
                    public void onRequested() {
                        super.onRequested();
                        SignInManager.trackGuideEvent("reward", "double_click");
                    }

                    @Override
                    public void onDoubleClaimed() {
                        SignInManager.trackGuideEvent("reward", "double_succeed");
                        // Marks the day value now held in signInParams as doubled and refreshes so
                        // its cell shows the double flag.
                        SignInManager.addDoubleSignDay(signInParams.getDay());
                        refresh();
                    }
                }
        );
    }
}
