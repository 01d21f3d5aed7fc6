/*
 * Holds one saved work for the list: a fixed key, its database entity, which can be replaced, and
 * a finished flag set by the loader.
 */
package com.minovex.business.mywork.data;

import androidx.annotation.NonNull;

import com.minovex.data.db.entities.MyWorkEntity;

public class MyWorkItem {
    @NonNull
    public final String key;
    /**
     * Set from whether a task list exists locally for the key.
     */
    public boolean finished;

    @NonNull
    private MyWorkEntity entity;

    public MyWorkItem(@NonNull String key, @NonNull MyWorkEntity e) {
        this.key = key;
        this.entity = e;
    }

    @NonNull
    public MyWorkEntity getEntity() {
        return entity;
    }

    public void setEntity(@NonNull MyWorkEntity entity) {
        this.entity = entity;
    }
}
