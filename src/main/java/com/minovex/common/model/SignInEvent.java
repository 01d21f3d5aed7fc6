package com.minovex.common.model;

/**
 * A sign-in or guide step; only its type number tells them apart.
 */
public class SignInEvent {
    private final int type;

    public SignInEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
