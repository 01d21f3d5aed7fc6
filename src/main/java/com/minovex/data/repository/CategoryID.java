/*
 * Holds a fixed set of category identifiers, one static accessor per category, each returning a
 * constant string and taking no input or state. Callers get an identifier by calling the accessor
 * for the category they need, so the values live in one place rather than as literals spread
 * across the code.
 */
package com.minovex.data.repository;

import androidx.annotation.Keep;

public class CategoryID {

    @Keep
    public static String Daily() {
        return "5ba31d31fe401a000102966f";
    }

    @Keep
    public static String News() {
        return "5ba31d31fe401a000102966e";
    }

    @Keep
    public static String Popular() {
        return "5ba31db9fe401a00010298f1";
    }

    @Keep
    public static String Jigsaw() {
        return "5d4805f81d6a670001ebe63c";
    }

    @Keep
    public static String Character() {
        return "5ba31dc7fe401a000102994c";
    }

    @Keep
    public static String Animal() {
        return "5ba31e06fe401a0001029a78";
    }

    @Keep
    public static String Food() {
        return "5ba31ddafe401a00010299b6";
    }

    @Keep
    public static String Flower() {
        return "5ba31da4fe401a0001029887";
    }

    @Keep
    public static String Mandala() {
        return "5ba31d79fe401a0001029790";
    }

    @Keep
    public static String Cartoon() {
        return "5ba31d31fe401a0001029670";
    }

    @Keep
    public static String Festival() {
        return "5ba31d6afe401a000102973b";
    }

    @Keep
    public static String Special() {
        return "5cefbb3dcb182c0001044149";
    }

    @Keep
    public static String Love() {
        return "5cefbb76cb182c000104414a";
    }

    @Keep
    public static String Art() {
        return "5cefbb90cb182c000104414b";
    }

    @Keep
    public static String Places() {
        return "5cefbbcacb182c000104414c";
    }

    @Keep
    public static String Others() {
        return "5cefbbf1cb182c000104414d";
    }

    @Keep
    public static String Antiquities() {
        return "5cefbed8cb182c000104414e";
    }

    @Keep
    public static String Wallpaper() {
        return "5d8496d1dfd34f00019a0347";
    }

    @Keep
    public static String TwoDimensions() {
        return "5e2137280c779fe44e60cd1c";
    }
}
