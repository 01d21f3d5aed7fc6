/*
 * Declares one native routine; its caller treats the returned int as the offset where decodable
 * image bytes begin.
 */
package com.minovex.encrypt;

public class ColoredDecrypter {
    public static native int nDecryptColoredBitmap(byte[] data,int length);
}
