/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur and returns that same bitmap
 * object. A RenderScript context wraps the bitmap in an input allocation, a second allocation of
 * the same type receives the blurred pixels, and these are copied back over the source bitmap.
 * Every native object is destroyed in the finally block whether or not the blur succeeds, and
 * RenderScript failures reach the caller as RSRuntimeException.
 */
package com.minovex.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurrer {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius)
            throws RSRuntimeException  {

        Bitmap output;

        RenderScript rs = null;
        Allocation input = null;
        Allocation outputAllocation = null;
        ScriptIntrinsicBlur blurScript = null;

        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // Taking the input's type gives the output the same dimensions and element, which
            // copyTo needs to write back into the bitmap.
            outputAllocation = Allocation.createTyped(rs, input.getType());
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            // RenderScript accepts only radii greater than 0 and at most 25; other values throw,
            // and the finally block still releases everything.
            blurScript.setRadius(radius);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(bitmap);
            // No new bitmap is made: the returned value is the caller's argument, now holding
            // blurred pixels.
            output = bitmap;
        } finally {
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
        }

        return output;
    }

}
