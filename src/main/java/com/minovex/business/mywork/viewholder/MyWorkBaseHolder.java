/*
 * Base RecyclerView holder for the my-work list, with empty bind and lifecycle hooks for
 * subclasses to override and a shared, cached item width.
 */
package com.minovex.business.mywork.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.mywork.adapter.MyWorkAdapter;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;

public class MyWorkBaseHolder extends RecyclerView.ViewHolder {

    private int itemWidth;

    public MyWorkBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onBind() {
    }

    public void onBindPosition(int pos) {

    }

    public void bindFragment(Fragment fragment, MyWorkAdapter.UserInfo2 userInfo) {

    }

    public void onUnbind() {
    }

    /**
     * Computed once and then cached; tablets use half the screen width and other devices the s150
     * dimension, and the result goes through BitmapSizeUtil.bucketForWidth, so a tablet 1600
     * pixels wide passes 800. A zero result is not cached and is recomputed on every call.
     */
    public int getItemWidth() {
        if (itemWidth > 0) {
            return itemWidth;
        }
        itemWidth = BitmapSizeUtil.bucketForWidth(AppUtils.isTablet(PbnApplicationLike.getInstance()) ?
                (PbnApplicationLike.getInstance().getResources().getDisplayMetrics().widthPixels / 2) :
                PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s150));
        return itemWidth;
    }

    public void onResume() {

    }

    public void onPause() {

    }

}
