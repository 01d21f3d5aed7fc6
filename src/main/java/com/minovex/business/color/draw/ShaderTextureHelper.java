package com.minovex.business.color.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.minovex.R;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.library.base.Prefs;

/**
 * The shadow texture drawn under the unfilled areas of the colouring view, picked in
 * ShadowSettingActivity.
 */
public class ShaderTextureHelper {
    private static final int[] TEXTURES = {
            R.drawable.ic_colordraw_shadow_1, R.drawable.ic_colordraw_shadow_2, R.drawable.ic_colordraw_shadow_3,
            R.drawable.ic_colordraw_shadow_4, R.drawable.ic_colordraw_shadow_5, R.drawable.ic_colordraw_shadow_6,
    };

    public static boolean isSdkAboveKitKat() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    public static boolean isShaderEnabled() {
        return isSdkAboveKitKat();
    }

    /**
     * Sets the chosen texture on the view; false when textures are off or it cannot be decoded.
     */
    public static boolean setShaderTexture(FillColorImageView view) {
        if (!isShaderEnabled()) {
            view.setTextureBmp(null);
            return false;
        }
        int position = Prefs.getInt(ShadowSettingActivity.KEY_SELECT_POSITION, 0);
        if (position < 0 || position >= TEXTURES.length) {
            position = 0;
        }
        Bitmap texture = BitmapFactory.decodeResource(view.getResources(), TEXTURES[position]);
        view.setTextureBmp(texture);
        return texture != null;
    }
}
