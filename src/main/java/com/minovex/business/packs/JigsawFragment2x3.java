/*
 * Six-piece board built on the base jigsaw fragment. Its holders are the first six children of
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

public class JigsawFragment2x3 extends JigsawFragmentBase {

    public static JigsawFragment2x3 newInstance() {
        return new JigsawFragment2x3();
    }

    @Override
    protected PackItemViewHolder[] createPieceViews(View rootView) {
        PackItemViewHolder[] ret = new PackItemViewHolder[6];
        for (int i = 0; i < 6; i++) {
            // cardContainer must already be set and hold at least six children. Their order
            // decides each piece's move.
            View vg = cardContainer.getChildAt(i);
            ret[i] = new PackItemViewHolder(vg);
        }

        return ret;
    }

    @Override
    protected void runAfterUnlock(Runnable r) {
        mainHandler.postDelayed(this::showCompleteImage, 30);
        mainHandler.postDelayed(this::startTimedMode, 1600);
        mainHandler.postDelayed(r, 2500);
    }

    private void showCompleteImage() {
        // Each axis uses its own dimension plus one pixel, for example 30 px and 18 px giving
        // moves of 31 and 19.
        float dy = getResources().getDimensionPixelSize(R.dimen.jigsaw_item_move_dy_2x3) + 1;
        float dx = getResources().getDimensionPixelSize(R.dimen.jigsaw_item_move_dx_2x3) + 1;
        PackItemViewHolder[] pieceViews = getPieceViews();
        // Indices 0 and 1 move down, 2 and 3 move only sideways, and 4 and 5 move up. Even indices
        // go right and odd ones go left.
        animatePiece(pieceViews[0], dx, dy);
        animatePiece(pieceViews[1], -dx, dy);

        animatePiece(pieceViews[2], dx, 0);
        animatePiece(pieceViews[3], -dx, 0);

        animatePiece(pieceViews[4], dx, -dy);
        animatePiece(pieceViews[5], -dx, -dy);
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
        // The 600 ms transition ends at 2200 ms, before r runs at 2500 ms. Its end callback does
        // nothing.
        ViewTransition.transition(getContext(), cardContainer, pieceContainers, shownViews, 600, () -> {

        });
    }

    private void animatePiece(PackItemViewHolder holder, float dx, float dy) {
        // The offset adds to any existing translation, over 1000 ms.
        holder.frame.animate().translationXBy(dx).translationYBy(dy)
                .setDuration(1000)
                .start();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_jigsaw_2x3;
    }
}
