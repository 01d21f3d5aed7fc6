package com.minovex.business.library.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;
import com.minovex.business.library.theme.view.LibraryThemeFragment;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.ToolbarHelper;

/**
 * Shows the theme list on its own screen, for when the library has no theme tab.
 */
public class ThemeListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);

        ToolbarHelper.setupToolbarRes(this, R.string.pbn_theme_title);

        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        LibraryThemeFragment fragment = new LibraryThemeFragment();
        // The page is visible at once, so the list loads as soon as the view is created.
        fragment.setPrimary(true);
        beginTransaction.replace(R.id.root_view, fragment);
        beginTransaction.commitAllowingStateLoss();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeListActivity.class);
        context.startActivity(intent);
    }
}
