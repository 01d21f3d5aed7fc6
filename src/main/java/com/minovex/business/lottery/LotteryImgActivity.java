/*
 * Activity that only inflates a layout; launch starts it when both values of the pair are
 * non-empty.
 */
package com.minovex.business.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.model.PairHolder;

public class LotteryImgActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    /**
     * TextUtils.isEmpty treats both null and empty values as missing; the pair only decides
     * whether to launch, since the Intent carries no extras.
     */
    public static void launch(Context context, PairHolder holder) {
        if (TextUtils.isEmpty(holder.first) || TextUtils.isEmpty(holder.second)) {
            return;
        }
        context.startActivity(new Intent(context, LotteryImgActivity.class));
    }
}
