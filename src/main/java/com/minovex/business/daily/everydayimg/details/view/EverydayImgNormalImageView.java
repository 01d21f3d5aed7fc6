/*
 * Plain cell in the daily grid: it supplies the normal layout and turns a tap on the card into an
 * image click. The tap passes the listener the group's image item at the bound position, the
 * ImageView and the source recorded by getImgObj.
 */
package com.minovex.business.daily.everydayimg.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.business.daily.everydayimg.details.adapter.EverydayImgExpandAdapter;
import com.minovex.business.daily.everydayimg.details.model.EverydayImgExpandModel;

public class EverydayImgNormalImageView extends EverydayImgImageView {
    public EverydayImgNormalImageView(@NonNull Context context) {
        super(context);
    }

    public EverydayImgNormalImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EverydayImgNormalImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChild(EverydayImgExpandModel model, int position, EverydayImgExpandAdapter.ItemActionListener
                        listener) {
        cardView.setOnClickListener(
                v -> onItemClick(listener, model, position, v));

    }

    /**
     * position indexes the group's image list directly, so it must be within that list's bounds or
     * get throws. The lambda captures model and position at bind time.
     */
    private void onItemClick(EverydayImgExpandAdapter. ItemActionListener listener, EverydayImgExpandModel model, int position, View v) {
        listener.onImageClick(model.getDailyImgBeanList().get(position), image, getImgObj());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_daily_month_normal_img_child_content;
    }

}
