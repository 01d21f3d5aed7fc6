/*
 * Turns drawable resources into confetti pieces for the confetti library. Each generateConfetto
 * call decodes a random subset of the resource ids into bitmaps and wraps one of them, chosen with
 * the library's Random, in a BitmapConfetto. The subset itself is drawn with a fresh Random inside
 * createBitmaps, so it does not follow the library's seed. Decoding asks for RGB_565 pixels, which
 * carry no alpha channel.
 */
package com.minovex.business.color.draw.confetti.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.minovex.PbnApplicationLike;
import com.minovex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ResourceConfettiFactory implements ConfettoGenerator {
    private static final Paint fillPaint = new Paint();
    static {
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private final int[] resIds;
    /**
     * These are read once per instance through the application singleton, so the application must
     * be initialized before a factory is built.
     */
    private final int minSize = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s6);
    private final int maxSize = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s8);

    private Context context;

    public ResourceConfettiFactory(int[] resIds, Context context) {
        this.resIds = resIds;
        this.context = context;
    }

    @Override
    public Confetto generateConfetto(Random random) {
        // The list is rebuilt on every call, so each piece decodes its resources again. The
        // fallback in createBitmaps keeps the list non-empty, which nextInt requires.
        List<Bitmap> bitmaps = createBitmaps(resIds, minSize, maxSize);
        final int randomIndex = random.nextInt(bitmaps.size());
        Bitmap bitmap = bitmaps.get(randomIndex);
        return new BitmapConfetto(bitmap);
    }

    /** Decodes a random subset of the resources; falls back to the first resource. */
    public List<Bitmap> createBitmaps(int[] resIds, int minSize, int maxSize) {
        Random random = new Random();
        List<Bitmap> list = new ArrayList<>();
        for (int i : resIds) {
            if (random.nextBoolean()) {
                list.add(decodeBitmap(i, context, minSize, maxSize));
            }
        }

        // When every coin flip fails, for example with one id and a false flip, the first id is
        // decoded instead. An empty resIds array throws ArrayIndexOutOfBoundsException here.
        if (list.size() == 0) {
            list.add(decodeBitmap(resIds[0], context, minSize, maxSize));
        }
        return list;
    }

    private static Bitmap decodeBitmap(int resId, Context context, int resizeWidth, int resizeHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = resizeWidth;
        options.outHeight = resizeHeight;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
