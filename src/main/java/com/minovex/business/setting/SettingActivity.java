/*
 * Hosts SettingFragment as the root fragment in R.id.content. It passes the fragment the boolean
 * extra that start puts under KEY_SHOW_LONG_TOUCH_CIRCLE.
 */
package com.minovex.business.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.FragmentHelper;

public class SettingActivity extends BaseActivity {

    public static final String KEY_SHOW_LONG_TOUCH_CIRCLE = "key_show_long_touch_circle";

    public static void start(Context context, boolean showLongTouchCircle) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(KEY_SHOW_LONG_TOUCH_CIRCLE, showLongTouchCircle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // A missing extra reads as false. The root fragment is replaced on every onCreate,
        // including recreation.
        FragmentHelper.replaceRootFragment(this,
            SettingFragment.newInstance(getIntent().getBooleanExtra(KEY_SHOW_LONG_TOUCH_CIRCLE, false)),
            R.id.content);
    }
}
