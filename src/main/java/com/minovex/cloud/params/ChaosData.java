/*
 * Wraps a UserParams snapshot under a chaos field, used as the upload body and as the fetch
 * result.
 */
package com.minovex.cloud.params;

import com.minovex.net.retrofit.entity.IEntity;

public class ChaosData implements IEntity {

    private UserParams chaos = new UserParams();

    public UserParams getChaos() {
        return chaos;
    }

    public void setChaos(UserParams chaos) {
        this.chaos = chaos;
    }
}
