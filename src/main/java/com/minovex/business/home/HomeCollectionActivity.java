/*
 * Hosts HomeCollectionFragment and carries the home selection through the HomeManager singleton
 * instead of Intent extras. start fills in the selection before launching. A back press cancels
 * the fragment's loading and clears the selection. onResume offers the notification permission
 * dialog when eligible, and activity results are forwarded to the fragment.
 */
package com.minovex.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.common.base.BaseActivity;
import com.minovex.ui.dialog.NotifyPermissionDialog;

public class HomeCollectionActivity extends BaseActivity {

    private HomeCollectionFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_collection);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new HomeCollectionFragment();
        // A new fragment replaces whatever is in root_view on every onCreate.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        transaction.replace(R.id.root_view, fragment);
        transaction.commitAllowingStateLoss();


    }

    @Override
    public void onBackPressed() {
        // fragment is set in onCreate, so it is non-null here.
        fragment.cancelLoading();
        HomeManager.getInstance().clearSelection();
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
        // Results are passed on explicitly so the fragment's own handler sees them.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context, HomeEntity entity, HomeCollectionEntity itemEntity, boolean isClickSelected) {
        // Returns without launching when either entity is null.
        if(entity == null || itemEntity == null){
            return;
        }

        // The fill state and the selection are stored before startActivity so the new activity's
        // fragment can find them in HomeManager.
        HomeManager.getInstance().updateFillState(true, itemEntity);
        Intent intent = new Intent();
        intent.setClass(context, HomeCollectionActivity.class);
        HomeManager.getInstance().setSelectedCollection(itemEntity);
        HomeManager.getInstance().setSelectedEntity(entity);
        HomeManager.getInstance().setPendingSelection(isClickSelected);
        context.startActivity(intent);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
