/*
 * Four-piece board built on the base jigsaw fragment. It supplies its layout and four piece
 * holders found by id. After an unlock it runs a timed sequence on the main handler: the pieces
 * slide, the finished picture replaces the piece contents, and then the caller's runnable runs.
 */
package com.minovex.business.packs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.packs.widget.PackItemViewHolder;
import com.minovex.common.anim.ViewTransition;

public class JigsawFragment2x2 extends JigsawFragmentBase {

    public static JigsawFragment2x2 newInstance() {
        return new JigsawFragment2x2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void refreshState() {
        super.refreshState();
    }

    @Override
    protected PackItemViewHolder[] createPieceViews(View rootView) {
        // Array order fixes which piece moves where in showCompleteImage.
        return new PackItemViewHolder[]{
                new PackItemViewHolder(rootView.findViewById(R.id.item_0)),
                new PackItemViewHolder(rootView.findViewById(R.id.item_1)),
                new PackItemViewHolder(rootView.findViewById(R.id.item_2)),
                new PackItemViewHolder(rootView.findViewById(R.id.item_3)),
        };
    }

    @Override
    protected void runAfterUnlock(Runnable r) {
        // Delays count from this call. The 1000 ms slide ends near 1030 ms, before the 1600 ms
        // swap. The 600 ms transition ends at 2200 ms, and r runs at 2500 ms.
        mainHandler.postDelayed(this::showCompleteImage, 30);
        mainHandler.postDelayed(this::startTimedMode, 1600);
        mainHandler.postDelayed(r, 2500);
    }

    private void showCompleteImage() {
        // The move is one pixel past the dimension, so a 20 px dimension moves each piece 21 px
        // per axis. Piece 0 goes right and down, and piece 3 goes left and up.
        int dsize = getResources().getDimensionPixelSize(R.dimen.jigsaw_item_move_d_2x2) + 1;
        PackItemViewHolder[] pieceViews = getPieceViews();
        animatePiece(pieceViews[0], dsize, dsize);
        animatePiece(pieceViews[1], -dsize, dsize);
        animatePiece(pieceViews[2], dsize, -dsize);
        animatePiece(pieceViews[3], -dsize, -dsize);
    }

    private void startTimedMode() {
        // A preview bitmap is preferred. Without one, the pack's final picture is loaded through
        // Glide.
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
        // The end callback is empty, so nothing follows the transition here.
        ViewTransition.transition(getContext(), cardContainer, pieceContainers, shownViews, 600, () -> {

        });
    }

    private void animatePiece(PackItemViewHolder holder, float dx, float dy) {
        // The By calls add to the current translation, so a second run doubles the offset.
        holder.frame.animate().translationXBy(dx).translationYBy(dy)
                .setDuration(1000)
                .start();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_jigsaw_2x2;
    }
}
