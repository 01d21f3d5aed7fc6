/*
 * Hosts ThemeDetailsFragment for one theme passed as a parcelable extra under themeDataKey.
 * onCreate finishes at once when the extra is missing; otherwise it builds a non-daily
 * CategoryEntity from the theme's id and category name, gives it, the theme and from_type 2 to the
 * fragment, and shows the double sign dialog for sign-in resource themes. Back presses and
 * activity results are passed on to the fragment, and the notification permission dialog is
 * checked on each resume.
 */
package com.minovex.business.library.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;
import com.minovex.business.library.theme.entity.ThemeListData.ThemeListEntity;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.signin.core.SignInPrefs;
import com.minovex.common.base.BaseActivity;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.ui.dialog.NotifyPermissionDialog;

public class ThemeDetailsActivity extends BaseActivity {

    public static final String themeDiscountByUserPaintKey = "theme_discount_by_user_paint";

    private static final String themeDataKey = "theme_data";
    private ThemeDetailsFragment detailFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_details);

        // A null intent is handled like a missing extra.
        ThemeListEntity themeEntity =
            getIntent() != null ? getIntent().getParcelableExtra(themeDataKey)
                : null;
        if (themeEntity == null) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        detailFragment = new ThemeDetailsFragment();
        CategoryEntity category = new CategoryEntity();
        category.setDaily(false);
        category.setId(themeEntity.getId());
        category.setName(themeEntity.getCategory());
        Bundle args = new Bundle();
        args.putParcelable("data", category);
        args.putParcelable(themeDataKey, themeEntity);
        args.putInt("from_type", 2);
        detailFragment.setArguments(args);
        transaction.replace(R.id.root_view, detailFragment);
        // Commits even if state has already been saved, at the cost of losing the transaction if
        // the activity is later restored from that state.
        transaction.commitAllowingStateLoss();

        if (SignInPrefs.isResourceId(themeEntity.getId())) {
            SignInManager.showDoubleSignDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment's loadMore runs before the default back handling closes the screen.
        detailFragment.loadMore();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotifyPermissionDialog.showIfEligible(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detailFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any exception while building or starting the intent is printed and swallowed, so the caller
     * gets neither a result nor a crash.
     */
    public static void startForResult(Fragment fragment, ThemeListEntity themeEntity,
        int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), ThemeDetailsActivity.class);
            intent.putExtra(themeDataKey, themeEntity);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startForResult, no result comes back, and exceptions reach the caller.
     */
    public static void start(Activity activity, ThemeListEntity themeEntity) {
        Intent intent = new Intent();
        intent.setClass(activity, ThemeDetailsActivity.class);
        intent.putExtra(themeDataKey, themeEntity);
        activity.startActivity(intent);
    }
}
