/*
 * Shows a toolbar titled from a string resource and fills the root view with a
 * CategoryListFragment marked as primary, so the fragment starts loading once its view exists.
 */
package com.minovex.business.library.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.ToolbarHelper;

public class CategoryListActivity extends BaseActivity {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        ToolbarHelper.setupToolbarRes(this,
                R.string.activity_category_title);

        // commitAllowingStateLoss lets the replace go through even after state has been saved;
        // every onCreate, including a recreation, puts a new fragment in place.
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setPrimary(true);
        beginTransaction.replace(R.id.root_view, fragment);
        beginTransaction.commitAllowingStateLoss();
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
     * Opens this screen with an explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CategoryListActivity.class);
        context.startActivity(intent);
    }
}
