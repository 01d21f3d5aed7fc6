/*
 * Dialog fragment showing diagnostic labels: the A/B group and image test names, the install time
 * with days of use, the last version, and the device country and language. They are filled in
 * onActivityCreated, once the binding exists. It also queries the order history for successful
 * orders of one goods id, and its close button dismisses with state loss allowed.
 */
package com.minovex.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.data.db.entities.HistoryOrderEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DialogCollectInfoBinding;

import java.util.List;
import java.util.Locale;

public class CollectInfoDialog extends BaseDialogFragment<DialogCollectInfoBinding>  {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tapping outside does not close it, leaving the close button as the visible way out.
        getDialog().setCanceledOnTouchOutside(false);
        binding.groupId.setText("groupid:" + AbTestHelper.getInstance().getCachedConfig());
        String time = UserTimestamp.getFormattedFirstCreateTime();
        // Drops the last six characters of the formatted time, so a 19-character string keeps its
        // first 13.
        binding.installTime.setText("installTime:" + time.substring(0, time.length()-6) +
                "(useDay:" + UserTimestamp.getDaysSinceFirstCreate() + ")");
        binding.lastVersion.setText("lastVersion:" + UserTimestamp.getLastVersion());
        binding.country.setText("country:" + Locale.getDefault().getCountry() + ",language:" + Locale.getDefault().getLanguage());
        binding.imgGroupId.setText("imgGroupId:" + AbTestHelper.getInstance().getTestName());

        List<HistoryOrderEntity> temp = ColorImageRepository.getInstance().getDatabase().historyOrderDao().findByGoodsIdInAndStatus("SUCCESS", new String[]{"5d70e8175c18e954f31f9a0c"});
        StringBuilder flags = new StringBuilder();
        if (null != temp) {
            for (HistoryOrderEntity entity : temp) {
                flags.append(entity.getStatus());
            }
        }
        if (flags.length() <= 0) {
            flags.append("no flag");
        }
        binding.close.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        // Uses the state-loss variant directly, so closing works even after onSaveInstanceState.
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_collect_info;
    }
}
