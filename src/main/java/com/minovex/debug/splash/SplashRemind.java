/*
 * Runs as a splash step that, unless a stored flag skips it, shows a dialog for overriding the A/B
 * test group id and the number of days since the user's first-create time before the splash flow
 * goes on. runWhenReady either runs next at once or hands it to GroupDialog, which builds its
 * views in onCreate, prefills them from AbTestHelper and UserTimestamp, and on OK writes both
 * values back, closes and runs next. Input that fails to parse keeps the dialog open with a toast.
 */
package com.minovex.debug.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.splash.SplashRunnableHost;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.BaseDialog;

import java.util.Calendar;

public class SplashRemind extends SplashRunnableHost {


    /**
     * Read as an int: the value 1 skips the dialog, while any other value, including the default
     * 0, shows it. Nothing in this file writes it.
     */
    private static final String REMIND_KEY = "debug_splash_n_remind";


    @Override
    public void runWhenReady(Activity activity, Runnable next) {

        if (Prefs.getInt(REMIND_KEY, 0) == 1) {
            next.run();
            return;
        }

        // next is handed to the dialog and run only from its OK handler, so the splash flow
        // continues only after a submit succeeds.
        GroupDialog groupDialog = new GroupDialog(activity, next);
        groupDialog.setCancelable(true);
        groupDialog.show();

    }


    /**
     * Builds its whole layout in code: a card holding a vertical column of a label, the group id
     * and day inputs, and an OK button.
     */
    private static class GroupDialog extends BaseDialog {

        private SeekBar seekBar;

        EditText groupIdInput;
        EditText dayInput;
        Button okButton;
        /**
         * Group id read from the cached A/B config when the dialog is created; it only seeds the
         * input field.
         */
        int groupId;

        Runnable onConfirm;


        /**
         * whenDone is kept as onConfirm and run after a successful submit.
         */
        GroupDialog(@NonNull Context context, Runnable whenDone) {
            super(context, R.style.ColorImgPrepareDialog);
            onConfirm = whenDone;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            CardView cardView = new CardView(getContext());

            cardView.setCardElevation(10);
            cardView.setCardBackgroundColor(Color.parseColor("#F1F4F5"));
            cardView.setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.s8));

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardView.setLayoutParams(lp);


            LinearLayout layout = new LinearLayout(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            cardView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(cardView);


            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);


            groupIdInput = new EditText(getContext());

            dayInput = new EditText(getContext());

            okButton = new Button(getContext());
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(70, 20, 70, 20);
            layout.addView(tv, lp2);
            tv.setText("第一行是groupId，第二行是day");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tv.setTextColor(getContext().getResources().getColor(R.color.colorBlack));

            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpp.gravity = Gravity.CENTER_HORIZONTAL;
            lpp.topMargin = 20;

            groupIdInput.setLayoutParams(new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT));
            // TYPE_CLASS_PHONE brings up a phone keypad, which also offers characters such as +
            // and *, so text that does not parse can still be typed; submitGroup turns it away.
            groupIdInput.setInputType(InputType.TYPE_CLASS_PHONE);
            groupIdInput.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            groupIdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The params passed to addView replace those set a few lines above, so this field is
            // sized by lpp, wrapping its content.
            layout.addView(groupIdInput, lpp);

            LinearLayout.LayoutParams lpp2 = new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpp2.gravity = Gravity.CENTER_HORIZONTAL;
            lpp2.topMargin = 20;

            dayInput.setLayoutParams(new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT));
            dayInput.setInputType(InputType.TYPE_CLASS_PHONE);
            dayInput.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            dayInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            layout.addView(dayInput, lpp);


            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER_HORIZONTAL;
            lp3.topMargin = 20;
            lp3.bottomMargin = 30;
            layout.addView(okButton, lp3);

            // Integer.parseInt throws NumberFormatException if the cached config is not a whole
            // number, and onCreate does not catch it, so a numeric cached group id is required
            // here.
            groupId = Integer.parseInt(AbTestHelper.getInstance().getCachedConfig());
            int day = UserTimestamp.getDaysSinceFirstCreate();

            groupIdInput.setText(groupId + "");
            dayInput.setText(String.valueOf(day));

            okButton.setText("OK");
            okButton.setOnClickListener(this::submitGroup);

        }

        /**
         * Reads both fields as text. Any exception from parsing or storing goes to the catch,
         * which shows a toast and leaves the dialog open without running onConfirm.
         */
        private void submitGroup(View view) {
            String gid = groupIdInput.getText().toString();
            String dayStr = dayInput.getText().toString();

            try {
                // The group id is cached before the day is parsed, so a bad day value still leaves
                // the new gid stored. An empty gid is cached as is (a new random one is drawn on
                // read); any other gid that does not parse as an int is not cached.
                if (!TextUtils.isEmpty(gid)) {
                    Integer.parseInt(gid);
                }
                AbTestHelper.getInstance().cacheConfig(gid);

                if (!TextUtils.isEmpty(dayStr)) {
                    // Long.valueOf throws NumberFormatException for text that is not a whole
                    // number.
                    long day = Long.valueOf(dayStr);

                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    long twoHours = 60*60*2; // 秒
                    // Sets the first-create time to 02:00 local time today, moved back by day
                    // whole days in milliseconds; day is a long, so the product is computed in
                    // long. Example: day = 3 gives 02:00 three days before today.
                    long firstTime = c.getTime().getTime() + twoHours * 1000 - day * 24 * 3600 * 1000;
                    UserTimestamp.setFirstCreateTime(firstTime);

                }

                ToastUtils.showShortToast("use groupID=" + gid);
                // The dialog is dismissed before next runs.
                dismiss();
                onConfirm.run();
            } catch (Exception e) {
                ToastUtils.showShortToast("? ? ?");
            }
        }

    }
}
