/*
 * Nine-piece board built on the base jigsaw fragment. Its holders are the first nine children of
 * cardContainer in child order. After an unlock, the pieces slide at 30 ms, the finished picture
 * replaces the piece contents at 1600 ms, and the caller's runnable runs at 2500 ms.
 */
package com.minovex.business.packs;

import android.graphics.Bitmap;
import android.view.View;

import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.packs.widget.PackItemViewHolder;
import com.minovex.common.anim.ViewTransition;

public class JigsawFragment3x3 extends JigsawFragmentBase {

    public static JigsawFragment3x3 newInstance() {
        return new JigsawFragment3x3();
    }

    @Override
    protected PackItemViewHolder[] createPieceViews(View rootView) {

        PackItemViewHolder[] ret = new PackItemViewHolder[9];
        for (int i = 0; i < 9; i++) {
            // cardContainer must already be set and hold at least nine children. Their order
            // decides each piece's move.
            View vg = cardContainer.getChildAt(i);
            ret[i] = new PackItemViewHolder(vg);
        }

        return ret;
    }

    @Override
    protected void runAfterUnlock(Runnable r) {

        // The 1000 ms slide is done by about 1030 ms, and the 600 ms transition ends at 2200 ms.
        mainHandler.postDelayed(this::showCompleteImage, 30);
        mainHandler.postDelayed(this::startTimedMode, 1600);
        mainHandler.postDelayed(r, 2500);
    }

    private void showCompleteImage() {
        // The move is one pixel past the dimension. For example, 24 px gives 25 px per moving
        // axis.
        float dsize = getResources().getDimensionPixelSize(R.dimen.jigsaw_item_move_d_3x3) + 1;
        PackItemViewHolder[] pieceViews = getPieceViews();
        // Index 4 is never animated. Indices 1 and 7 move only vertically, 3 and 5 move only
        // sideways, and the corners move on both axes.
        animatePiece(pieceViews[0], dsize, dsize);
        animatePiece(pieceViews[1], 0, dsize);
        animatePiece(pieceViews[2], -dsize, dsize);

        animatePiece(pieceViews[3], dsize, 0);
        animatePiece(pieceViews[5], -dsize, 0);

        animatePiece(pieceViews[6], dsize, -dsize);
        animatePiece(pieceViews[7], 0, -dsize);
        animatePiece(pieceViews[8], -dsize, -dsize);
    }

    private void startTimedMode() {
        // The preview bitmap wins when present. Otherwise Glide loads the pack's final picture.
        Bitmap previewBitmap = getPreviewBitmap();
        if (previewBitmap != null) {
            completeImage.setImageBitmap(previewBitmap);
        } else {
            GlideApp.with(this)
                    .load(getPack().getFinalPic().getFinalPic())
                    .into(completeImage);
        }

        View[] pieceContainers = getPieceContentViews();
        View[] shownViews = new View[]{completeImage};
        ViewTransition.transition(getContext(), cardContainer, pieceContainers, shownViews, 600, () -> {

        });
    }

    private void animatePiece(PackItemViewHolder holder, float dx, float dy) {
        // Translation is added to any existing offset, so repeated calls accumulate.
        holder.frame.animate().translationXBy(dx).translationYBy(dy)
                .setDuration(1000)
                .start();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_jigsaw_3x3;
    }
}
