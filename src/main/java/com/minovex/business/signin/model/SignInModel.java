/*
 * Describes one cell of the sign-in calendar: its day number, its coin reward, whether that reward
 * is doubled, and a display type taken from the TYPE constants; SignInView creates these and
 * updates them.
 */
package com.minovex.business.signin.model;

import com.minovex.net.retrofit.entity.IEntity;

public class SignInModel implements IEntity {

    private int day;
    private boolean isDouble;
    private int coinsCount;

    /**
     * SignInView sets TYPE_HAVE on days already signed, TYPE_CAN_GET on the next day to sign, and
     * TYPE_NORMAL on the later days.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HAVE = 1;
    public static final int TYPE_CAN_GET = 2;

    private int type;

    public boolean isDouble() {
        return isDouble;
    }

    public void setDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
