/*
 * Nine fixed product id strings kept as public constants so other code can refer to them by name.
 */
package com.minovex.business.cnstore.entity;

/**
 * Holds only static constants; nothing here creates, parses or checks ids.
 */
public class ProductIds {
    public static final String PRODUCT_ID_A = "5d70f0045c18e954f31f9a15";
    public static final String PRODUCT_ID_B = "5d70e8175c18e954f31f9a0c";
    public static final String PRODUCT_ID_C = "5d70f2235c18e954f31f9a17";
    public static final String PRODUCT_ID_D = "5dc16747ada3720d4cc869b5";
    public static final String PRODUCT_ID_E = "5dc1675cada3720d4cc869b6";
    public static final String PRODUCT_ID_F = "5f50534cec88ad7c7b9a5e1b";
    public static final String PRODUCT_ID_G = "5d70f1ec5c18e954f31f9a16";
    public static final String PRODUCT_ID_H = "5f505385ec88ad7c7b9a5e1d";
    public static final String PRODUCT_ID_I = "5dc16887ada3720d4cc869ba";
}
