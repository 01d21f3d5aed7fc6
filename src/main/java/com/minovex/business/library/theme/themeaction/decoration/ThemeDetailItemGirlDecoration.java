/*
 * Sets spacing for a two-column theme list and, in non-compact mode, paints background images
 * behind it; the mode is fixed when the decoration is built. getItemOffsets routes each child to
 * applyGirlOffsets when compact is true and to applyPeachOffsets otherwise. Both treat adapter
 * position 0 as a header and number the other items from zero, giving even numbers the wide margin
 * on the left and odd ones the wide margin on the right. Non-compact onDraw draws a jigsaw image
 * above the first and fifth attached frames and a centred image below the fourth, using sizes
 * loaded in the constructor.
 */
package com.minovex.business.library.theme.themeaction.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.widget.RatioFrameLayout;

public class ThemeDetailItemGirlDecoration extends RecyclerView.ItemDecoration {
    private int hiddenPosition;
    private boolean compact;
    private Bitmap jigsawBitmap;
    private int sideMarginLarge;
    private int gap;
    private int verticalGap;
    private int topOffset;
    private int jigsawMargin;
    private int centerTopOffset;
    private int frameGap;
    private int centerBitmapSize;
    private Paint paint;
    private Bitmap centerBitmap;


    /**
     * The fields used only by the non-compact branch are filled only when compact is false, and no
     * compact branch reads them.
     */
    public ThemeDetailItemGirlDecoration(int hiddenPosition, boolean compact) {
        this.hiddenPosition = hiddenPosition;
        this.compact = compact;
        Context context = PbnApplicationLike.getInstance().getApplicationContext();
        sideMarginLarge = context.getResources().getDimensionPixelSize(R.dimen.s24);
        gap = context.getResources().getDimensionPixelSize(R.dimen.s7);
        verticalGap = context.getResources().getDimensionPixelSize(R.dimen.s8);

        if (!compact) {
            topOffset = context.getResources().getDimensionPixelSize(R.dimen.s16);
            jigsawMargin = context.getResources().getDimensionPixelSize(R.dimen.s11);
            centerTopOffset = context.getResources().getDimensionPixelSize(R.dimen.s54);
            frameGap = context.getResources().getDimensionPixelSize(R.dimen.s8);
            centerBitmapSize = context.getResources().getDimensionPixelSize(R.dimen.s260);
            paint = new Paint();
            paint.setFilterBitmap(true);
            // The centre image is decoded once here. The jigsaw image waits for onDraw because its
            // size depends on the parent width.
            centerBitmap = scaleBitmap(BitmapFactory.decodeResource(PbnApplicationLike.getInstance().getResources(), R.drawable.ic_theme_peach_center_decoration), centerBitmapSize, frameGap);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        try {
            if (!compact) {
                // The jigsaw spans the parent width minus jigsawMargin on each side; for example,
                // a 1080 px list with a 33 px margin gives a 1014 px square. It is built on the
                // first draw and reused on every later one.
                int bitmapSize = parent.getWidth() - jigsawMargin * 2;
                if (jigsawBitmap == null) {
                    jigsawBitmap = scaleBitmap(BitmapFactory.decodeResource(PbnApplicationLike.getInstance().getResources(), R.drawable.ic_theme_peach_jigsaw_bg), bitmapSize, bitmapSize);

                }
                // Frames are counted among attached children, not adapter positions. If fewer
                // frames are attached, findNthFrame returns null, getTop throws, and the catch
                // below logs the error and skips the rest of this pass.
                View topView = findNthFrame(parent, 1);
                int offsetY = topOffset - jigsawMargin;
                int x = jigsawMargin;
                // The image starts topOffset - jigsawMargin above the frame, which is the same top
                // inset that applyPeachOffsets gives the first row.
                int y = topView.getTop() - offsetY;
                c.drawBitmap(jigsawBitmap, x, y, paint);

                View centerView = findNthFrame(parent, 4);
                int offsetY2 = centerTopOffset - frameGap;
                // The image is centred horizontally and sits half of (centerTopOffset - frameGap)
                // below the fourth frame.
                c.drawBitmap(centerBitmap, (parent.getWidth() - centerBitmap.getWidth()) / 2f,( centerView.getBottom() + offsetY2 / 2f), paint);

                View bottomView = findNthFrame(parent, 5);
                int offsetY1 = topOffset - jigsawMargin;
                int x1 = jigsawMargin;
                int y1 = bottomView.getTop() - offsetY1;
                c.drawBitmap(jigsawBitmap, x1, y1, paint);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the n-th RatioFrameLayout in child order, counting from 1 and skipping other child
     * types.
     */
    private View findNthFrame(RecyclerView parent, int n) {
        int count = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {

            View view = parent.getChildAt(i);
            if (view instanceof RatioFrameLayout) {
                count++;
                if (count == n) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Each axis is scaled on its own to exactly width by height, so the aspect ratio can change;
     * for example, 500x400 scaled to 1014x1014 uses sx 2.028 and sy 2.535.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float sx = ((float) width / w);
        float sy = ((float) height / h);
        matrix.postScale(sx, sy);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return result;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (compact) {
            applyGirlOffsets(outRect, view, parent);
        } else {
            applyPeachOffsets(outRect, view, parent);
        }
    }

    /**
     * Position 1 gives p 0, which is even, so left = topOffset and top = topOffset - jigsawMargin.
     * Position 6 gives p 5, which is odd, so right = topOffset and top = centerTopOffset. Indices
     * 6 and 7 also get space at the bottom.
     */
    private void applyPeachOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent) {
        int p = parent.getChildAdapterPosition(view);
        if (p == 0) {
            outRect.right = 0;
            outRect.left = 0;
            return;
        }
        p--;
        if (p % 2 == 1) {
            outRect.right = topOffset;
            outRect.left = 0;
        } else {
            outRect.right = 0;
            outRect.left = topOffset;
        }
        if (p == 4 || p == 5) {
            outRect.top = centerTopOffset;
        } else {
            if (p == 0 || p == 1) {
                outRect.top = topOffset - jigsawMargin;
            } else {
                outRect.top = 0;
            }
        }

        if (p == 6 || p == 7) {
            outRect.bottom = topOffset - jigsawMargin;
        }
        // hiddenPosition is matched against the shifted index, not the adapter position, and
        // clears every inset set above.
        if (p == hiddenPosition) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
        }
    }

    /**
     * The inner edge gets half a gap, so two neighbouring items are one full gap apart. For
     * example, position 3 gives p 2, so left = sideMarginLarge, right = gap / 2 and top =
     * verticalGap.
     */
    private void applyGirlOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent) {
        int p = parent.getChildAdapterPosition(view);
        if (p == 0) {
            outRect.right = 0;
            outRect.left = 0;
            return;
        }
        p--;
        if (p % 2 == 1) {
            outRect.right = sideMarginLarge;
            outRect.left = gap / 2;
        } else {
            outRect.right = gap / 2;
            outRect.left = sideMarginLarge;
        }

        if (p > 1) {
            outRect.top = verticalGap;
        }

        if (p == hiddenPosition) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
        }
    }

}
