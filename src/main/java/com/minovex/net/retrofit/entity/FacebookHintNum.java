/*
 * Holds a single hint count, set once through its constructor.
 */
package com.minovex.net.retrofit.entity;

public class FacebookHintNum {
    public int hint_num;

    public FacebookHintNum(int hint_num) {
        this.hint_num = hint_num;
    }
}
