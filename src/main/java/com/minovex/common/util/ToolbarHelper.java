/*
 * Wires a shared toolbar layout: the back_fl view calls the activity's onBackPressed, and title_rt
 * shows a title given either as a string resource or as text. Two methods search a supplied
 * toolbar view and two search the activity's own layout, so both ids must exist there. A missing
 * view makes findViewById return null, and the call then throws.
 */
package com.minovex.common.util;

import android.app.Activity;
import android.view.View;

import androidx.annotation.StringRes;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ToolbarHelper {

    /**
     * The lambda captures the activity, so the click listener holds a reference to it for as long
     * as the toolbar view lives.
     */
    public static void setupViewToolbarRes(View toolbarView, Activity activity, @StringRes int titleId) {
        toolbarView.findViewById(R.id.back_fl).setOnClickListener(v -> {
            onBackClickRes(activity, v);
        });
        RubikTextView titleTextView = toolbarView.findViewById(R.id.title_rt);
        titleTextView.setText(titleId);
    }

    private static void onBackClickRes(Activity activity, View v) {
        activity.onBackPressed();
    }


    public static void setupViewToolbarText(View toolbarView, Activity activity, String title) {
        toolbarView.findViewById(R.id.back_fl).setOnClickListener(v -> {
            onBackClickText(activity, v);
        });
        RubikTextView titleTextView = toolbarView.findViewById(R.id.title_rt);
        titleTextView.setText(title);
    }

    private static void onBackClickText(Activity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * The activity's content view must already be set before this is called, or both lookups fail.
     */
    public static void setupToolbarRes(Activity activity, @StringRes int titleId) {
        activity.findViewById(R.id.back_fl).setOnClickListener(v -> {
            onBackClickActivityRes(activity, v);
        });
        RubikTextView titleTextView = activity.findViewById(R.id.title_rt);
        titleTextView.setText(titleId);
    }

    private static void onBackClickActivityRes(Activity activity, View view) {
        activity.onBackPressed();
    }

    private static void onBackClickActivityText(Activity activity, View view) {
        activity.onBackPressed();
    }

    public static void setupToolbarText(Activity activity, String title) {
        activity.findViewById(R.id.back_fl).setOnClickListener(v -> {
            onBackClickActivityText(activity, v);
        });
        RubikTextView titleTextView = activity.findViewById(R.id.title_rt);
        titleTextView.setText(title);
    }
}
