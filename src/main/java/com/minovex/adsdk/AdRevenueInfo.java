/*
 * Mutable holder of two double coordinates and two strings that default to empty.
 */
package com.minovex.adsdk;

public class AdRevenueInfo {
    public double latitude;
    public double longitude;
    public String label = "";
    public String detail = "";
}
