/*
 * Sets the gaps around each EverydayImgImageView cell in a two-column grid. Each cell gets a large
 * margin on its outer side and a small gap toward its neighbour, with no top gap on a group's
 * first row and no bottom gap on its last row. The two spacings are read once from dimension
 * resources in the constructor. The model list is consulted on every call to find where each group
 * ends. Views of any other type keep the offsets set by super.
 */
package com.minovex.business.daily.everydayimg.details.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.daily.everydayimg.details.model.EverydayImgExpandModel;
import com.minovex.business.daily.everydayimg.details.view.EverydayImgImageView;

import java.util.List;

public class EverydayImgExpandItemDecoration extends RecyclerView.ItemDecoration {
    private int smallSpacing;
    private int largeSpacing;

    /**
     * Stored by reference and read on each layout pass, so the list must match the groups the
     * adapter is currently showing.
     */
    private List<EverydayImgExpandModel> models;

    public EverydayImgExpandItemDecoration(List<EverydayImgExpandModel> models) {
        this.models = models;
        smallSpacing = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s5);
        largeSpacing = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s15);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (view instanceof EverydayImgImageView) {
            EverydayImgImageView everydayImgImageView = (EverydayImgImageView) view;
            int position = everydayImgImageView.getChildPosition();
            // Child positions 0 and 1 form the first row, so they get no top gap; position 2
            // onward gets smallSpacing.
            outRect.top = position < 2 ? 0 : smallSpacing;

            outRect.bottom = isGroupEnd(everydayImgImageView.getGroupPosition(), everydayImgImageView.getChildPosition()) ? 0 : smallSpacing;
            // Even positions sit in the left column and odd positions in the right. For example,
            // position 3 gets smallSpacing on the left and largeSpacing on the right.
            if (position % 2 == 0) {
                outRect.left = largeSpacing;
                outRect.right = smallSpacing;
            } else {
                outRect.right = largeSpacing;
                outRect.left = smallSpacing;
            }
        }
    }

    /**
     * Finds the index where the group's last row starts. Group 0 is counted as one child longer
     * than its image list. Example: group 0 with 5 images gives 6, which is even, so 4, and
     * children 4 and 5 end the group; group 1 with 5 images gives 5, which is odd, so 4. A null or
     * empty list returns false. An out-of-range group or a null image list throws, which is caught
     * and printed, and the method returns false.
     */
    public boolean isGroupEnd(int groupPosition, int childPosition) {
        try {
            if (models == null || models.isEmpty()) {
                return false;
            }
            EverydayImgExpandModel model = models.get(groupPosition);
            int typePlusCount = groupPosition == 0 ? 1 : 0;
            int lastPosition = model.getDailyImgBeanList().size() + typePlusCount;
            if (lastPosition % 2 == 0) {
                lastPosition -= 2;
            } else {
                lastPosition--;
            }
            if (childPosition >= lastPosition) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
