package com.minovex.color.fill;

/**
 * Canvas sizes and the picture type strings of the server ("colored", "wallpaper").
 */
public class ResolutionUtil {
    /**
     * sizeType 1 is square, 2 is 9:16; hd (vector format) doubles the square canvas.
     */
    public static int[] getCanvasSize(int colorType, int sizeType, boolean hd) {
        if (sizeType == 2) {
            return hd ? new int[]{1080, 1920} : new int[]{720, 1280};
        }
        return hd ? new int[]{2048, 2048} : new int[]{1024, 1024};
    }

    /**
     * 2 for a coloured picture, 1 for line art.
     */
    public static int parseColorType(String type) {
        return "colored".equals(type) ? 2 : 1;
    }

    /**
     * 1 for "normal" or none, 2 otherwise (wallpaper, 9:16).
     */
    public static int parseSizeType(String sizeType) {
        return sizeType == null || "normal".equals(sizeType) ? 1 : 2;
    }
}
