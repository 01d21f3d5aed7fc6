/*
 * Draws small filled polygon bitmaps in the given colors and hands them to the confetti library as
 * BitmapConfetto pieces. Five paths are built once per instance on a 15-unit grid and scaled to
 * the s8 dimension. createBitmaps pairs every color with every path, keeps each pair on a fresh
 * coin flip and renders the kept pairs. generateConfetto then picks one of them with the library's
 * Random. All instances share one static fill paint, and its color is set again before every draw.
 */
package com.minovex.business.color.draw.confetti.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.minovex.PbnApplicationLike;
import com.minovex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShapeConfettiFactory implements ConfettoGenerator {
    private static final Paint fillPaint = new Paint();
    static {
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private final int[] colors;
    /**
     * This field must stay above shapes. Field initializers run in textual order, so moving it
     * below would build every path with size 0.
     */
    private final int size = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s8);
    private final Path[] shapes = { createArrowPath(size), createPointedPath(size), createSlantedPath(size),
        createTrianglePath(size), createKitePath(size) };

    public ShapeConfettiFactory(int[] colors) {
        this.colors = colors;
    }

    @Override
    public Confetto generateConfetto(Random random) {
        // Every call renders a new set of bitmaps. With 3 colors there are 3 × 5 = 15 candidate
        // pairs, each kept with probability one half, so about 7 or 8 on average.
        List<Bitmap> bitmaps = createBitmaps(colors, size);
        final int randomIndex = random.nextInt(bitmaps.size());
        Bitmap bitmap = bitmaps.get(randomIndex);
        return new BitmapConfetto(bitmap);
    }

    /** Renders a random subset of color/shape combinations; falls back to the first color and shape. */
    public List<Bitmap> createBitmaps(int[] color, int size) {
        Random random = new Random();
        List<Bitmap> list = new ArrayList<>();
        for (int i : color) {
            for (Path shape : shapes) {
                if (random.nextBoolean()) {
                    list.add(renderShape(i, shape, size));
                }
            }
        }

        // If every flip fails, the first color is rendered with the arrow path, which keeps the
        // list non-empty for nextInt. An empty color array throws ArrayIndexOutOfBoundsException
        // here.
        if (list.size() == 0) {
            list.add(renderShape(color[0], shapes[0], size));
        }
        return list;
    }

    public static Bitmap renderShape(int color, Path shape, int size) {
        // A new ARGB_8888 bitmap starts fully transparent, so only the path area gets color and
        // the corners of the square stay see-through.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        fillPaint.setColor(color);
        canvas.drawPath(shape, fillPaint);
        return bitmap;
    }

    // Shape coordinates are given on a 15-unit grid and scaled to the target size.
    private static Path createArrowPath(int size) {
        // Worked example: size 30 gives a scale of 2, so the point (12, 6.651367) ends up at (24,
        // 13.302734) after the transform.
        float scale = size / 15f;
        Path path = new Path();
        path.moveTo(0, 6.651367f);
        path.lineTo(9.517578f, 13.302734f);
        path.lineTo(12, 6.651367f);
        path.lineTo(7.0031123f, 0);
        path.close();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix);

        return path;
    }

    private static Path createPointedPath(int size) {
        float scale = size / 15f;
        Path path = new Path();
        path.moveTo(0, 6.651367f);
        path.lineTo(9.517578f, 13.302734f);
        path.lineTo(7.0031123f, 6.651367f);
        path.lineTo(7.0031123f, 0);
        path.close();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix);

        return path;
    }

    private static Path createSlantedPath(int size) {
        float scale = size / 15f;
        Path path = new Path();
        path.moveTo(0, 6.651367f);
        path.lineTo(9.517578f, 13.302734f);
        path.lineTo(7.0031123f, 6.651367f);
        path.lineTo(7.0031123f, 0);
        path.close();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix);

        return path;
    }

    /**
     * Three points make this outline a triangle, and its far corner at x = 14 nearly spans the
     * grid.
     */
    private static Path createTrianglePath(int size) {
        float scale = size / 15f;
        Path path = new Path();
        path.moveTo(0, 5.1757812f);
        path.lineTo(4.517578f, 13.302734f);
        path.lineTo(14, 0);
        path.close();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix);

        return path;
    }

    /**
     * The top edge runs from x = 15 back to x = 2.0031123 at y = 0 before closing, which gives
     * this shape four sides where the triangle has three.
     */
    private static Path createKitePath(int size) {
        float scale = size / 15f;
        Path path = new Path();
        path.moveTo(0, 5.1757812f);
        path.lineTo(4.517578f, 13.302734f);
        path.lineTo(15, 0);
        path.lineTo(2.0031123f, 0);
        path.close();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix);

        return path;
    }
}
