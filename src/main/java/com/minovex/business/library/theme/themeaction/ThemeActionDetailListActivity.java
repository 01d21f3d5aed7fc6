/*
 * Shows the detail screen for one theme passed in as a ThemeListEntity. start and startForResult
 * put that entity in the intent under theme_data and mark the theme as updated in ThemeManager.
 * onCreate reads the entity back and then builds the views. initViews picks one of two
 * fragment-and-header pairs by comparing the theme id with a fixed id. It fills the header text
 * from ThemeManager, hands the fragment a CategoryEntity and the entity as arguments, then gives
 * the fragment the top_view container and the header view. A back press logs the theme, returns
 * RESULT_OK with buy_status and clears the HomeManager selection.
 */
package com.minovex.business.library.theme.themeaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.home.HomeManager;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.fragment.girl.LibraryGalleryGirlFragment;
import com.minovex.business.library.theme.themeaction.fragment.girl.LibraryThemeDetailGirlFragment;
import com.minovex.business.library.theme.themeaction.fragment.peach.LibraryThemeDetailPeachFragment;
import com.minovex.common.base.BaseActivity;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.ui.dialog.NotifyPermissionDialog;

public class ThemeActionDetailListActivity extends BaseActivity {
    /**
     * Used as the intent extra key here; initViews uses the same literal as a key in the fragment
     * bundle.
     */
    private static final String themeDataKey = "theme_data";
    /**
     * Returned to the caller as the buy_status extra when back is pressed.
     */
    private boolean buyStatus;
    /**
     * Typed as LibraryGalleryGirlFragment, so both fragments that initViews assigns here must be
     * that type or extend it.
     */
    private LibraryGalleryGirlFragment themeFragment;

    private ThemeListData.ThemeListEntity themeEntity;

    /**
     * Launching through a Fragment sends the result that onBackPressed sets to that fragment's
     * onActivityResult with requestCode. markThemeUpdated runs after the launch and calls
     * data.getId(), so data must not be null.
     */
    public static void startForResult(Fragment context, ThemeListData.ThemeListEntity data, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context.getContext(), ThemeActionDetailListActivity.class);
        intent.putExtra(themeDataKey, data);
        context.startActivityForResult(intent, requestCode);
        ThemeManager.getInstance().markThemeUpdated(data.getId());
    }

    public static void start(Context context, ThemeListData.ThemeListEntity data) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeActionDetailListActivity.class);
        intent.putExtra(themeDataKey, data);
        // NEW_TASK lets a non-Activity context, such as an application context, start the screen;
        // no result comes back on this path.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ThemeManager.getInstance().markThemeUpdated(data.getId());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_action_detail_list);

        // Must run before initViews, which reads themeEntity.
        readIntent();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void readIntent() {
        // themeEntity stays null when there is no intent or no theme_data extra; initViews needs a
        // non-null entity.
        if (getIntent() != null) {
            themeEntity = getIntent().getParcelableExtra(themeDataKey);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Returns the result before super.onBackPressed, because super finishes the activity and a
        // result must be set before the activity finishes.
        if (themeEntity != null) {
            PbnAnalyze.ThemeScreen.logThemeAction(themeEntity.getId());
        }
        Intent intent = new Intent();
        intent.putExtra("buy_status", buyStatus);
        setResult(Activity.RESULT_OK, intent);
        HomeManager.getInstance().clearSelection();
        super.onBackPressed();
    }

    private void initViews() {
        // isGirl is true only for this exact id. Every other id, including unknown ones, gets the
        // peach fragment and the peach header.
        boolean isGirl = "5e0d6e52d8cc017f896f26a7".equals(themeEntity.getId());

        ImageView imageView = findViewById(R.id.back_iv);
        imageView.setVisibility(View.VISIBLE);

        // Unlike onBackPressed, the back arrow finishes without setting a result or logging the
        // theme; it only clears the selection.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeManager.getInstance().clearSelection();
                finish();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (isGirl) {
            themeFragment = new LibraryThemeDetailGirlFragment();
        } else {
            themeFragment = new LibraryThemeDetailPeachFragment();
        }

        // The fragment gets the theme as a category: same id, the theme's category as its name,
        // and daily set to false.
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setDaily(false);
        categoryEntity.setId(themeEntity.getId());
        categoryEntity.setName(themeEntity.getCategory());

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", categoryEntity);
        bundle.putParcelable("theme_data", themeEntity);
        bundle.putInt("from_type", 2);

        ViewGroup topContainer = findViewById(R.id.top_root);

        ViewGroup container = findViewById(R.id.top_view);

        View topView;

        if (isGirl) {
            // Inflated with attachToRoot false so it takes topContainer's layout params; it is
            // attached once, explicitly, by addView below.
            topView = getLayoutInflater().inflate(R.layout.item_theme_action_girl_header, topContainer, false);
            TextView tvDate = topView.findViewById(R.id.tv_date);
            // The header text is looked up by a fixed id for each branch, not by themeEntity's id.
            tvDate.setText(ThemeManager.getInstance().getThemeResource("5e0d6e52d8cc017f896f26a7"));

        } else {

            topView = getLayoutInflater().inflate(R.layout.item_theme_action_peach_header, topContainer, false);
            TextView tvDate = topView.findViewById(R.id.theme_peach_date_tv);
            tvDate.setText(ThemeManager.getInstance().getThemeResource("5ee88092c4542050a1c8bbe3"));
        }
        topContainer.addView(topView);

        // Arguments must be set before the fragment is committed, so they are available when the
        // fragment is created.
        themeFragment.setArguments(bundle);
        ft.replace(R.id.root_view, themeFragment);
        // The commit runs later, so onBindContainer and onBindView below are called before the
        // fragment has necessarily created its views.
        ft.commitAllowingStateLoss();
        themeFragment.onBindContainer(container);
        // The header is disabled and made non-clickable before the fragment binds it.
        topView.setEnabled(false);
        topView.setClickable(false);
        themeFragment.onBindView(topView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the permission dialog can be offered again each time the screen
        // returns.
        NotifyPermissionDialog.showIfEligible(this);
    }
}
