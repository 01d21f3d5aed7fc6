package com.minovex.business.pay.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

/**
 * The id the server gives a guest who has not logged in.
 */
public class GuestSign implements IEntity {

    @SerializedName("guest_id")
    private String guestId;

    public String getGuestId() {
        return guestId;
    }
}
