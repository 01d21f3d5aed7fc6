/*
 * Opens a screen for one category's image list. start() puts the category id and title into an
 * intent. onCreate reads both back, shows the title in the toolbar and places a
 * CategoryListDetailFragment in root_view whose arguments carry only the id.
 */
package com.minovex.business.library.category.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.ToolbarHelper;

public class CategoryListDetailActivity extends BaseActivity {

    public static final String KEY_CATEGORY_ID = "key_category_id";
    public static final String KEY_CATEGORY_TITLE = "key_category_title";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list_detail);
        ToolbarHelper.setupToolbarText(this, getIntent().getStringExtra(KEY_CATEGORY_TITLE));
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction transaction = fmgr.beginTransaction();
        CategoryListDetailFragment f = new CategoryListDetailFragment();
        Bundle argument = new Bundle();
        // The fragment reads the id back under this same KEY_CATEGORY_ID key, so the key must stay
        // shared between the two classes.
        argument.putString(KEY_CATEGORY_ID, getIntent().getStringExtra(KEY_CATEGORY_ID));
        f.setArguments(argument);
        transaction.replace(R.id.root_view, f);
        // The replace runs on every onCreate, including after recreation, so a restored fragment
        // in root_view is swapped for a new one built from the intent.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The extras written here are exactly the keys onCreate reads, so renaming either key means
     * changing both places.
     */
    public static void start(Context context, String categoryId, String categoryTitle) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_CATEGORY_TITLE, categoryTitle);
        intent.setClass(context, CategoryListDetailActivity.class);
        context.startActivity(intent);
    }
}
