package com.minovex.business.pay.entity;

import com.minovex.net.retrofit.entity.IEntity;

/**
 * Whether the server took the uploaded purchases.
 */
public class SyncResult implements IEntity {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
