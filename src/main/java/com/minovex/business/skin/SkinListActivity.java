/*
 * Lists every skin from SkinManager in a one-column grid and opens SkinSettingActivity for the
 * tapped skin, passing its id under KEY_SKIN_BEAN. setupSkinList loads the list, and each onResume
 * loads it again. Returning from the setting screen therefore rebinds the rows, and the in-use
 * label follows the current skin.
 */
package com.minovex.business.skin;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.databinding.ActivitySkinListBinding;

public class SkinListActivity extends BaseActivity {

    public static final String KEY_SKIN_BEAN = "KEY_SKIN_BEAN";
    private SkinListAdapter adapter;
    private final int defaultMode = 1;
    private int requestCode = 111;
    private ActivitySkinListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_skin_list);
        ToolbarHelper.setupToolbarRes(this, R.string.pbn_common_btn_skin_setting);
        setupSkinList();
        PbnAnalyze.SetSkinScreen.logShow();
    }

    private void setupSkinList() {
        // The adapter is abstract, and this anonymous subclass supplies the click handling. It
        // starts the setting screen for a result using requestCode and logs the tapped skin's
        // name.
        adapter = new SkinListAdapter() {
            @Override
            protected void onSkinClick(AnimationConfig skin, int position) {
                Intent intent = new Intent(SkinListActivity.this, SkinSettingActivity.class);
                intent.putExtra(KEY_SKIN_BEAN, skin.getId());
                startActivityForResult(intent, requestCode);
                PbnAnalyze.SetSkinScreen.logThumbnailClick(skin.getName());
            }
        };
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(adapter);

        adapter.setSkins(SkinManager.getInstance().getAllSkins());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setSkins replaces the whole list and calls notifyDataSetChanged, so every visible row
        // checks the current skin again.
        adapter.setSkins(SkinManager.getInstance().getAllSkins());
    }

}
