/*
 * Room entity for the bonus_linkid table. Its only column is a non-null link_id string that is
 * also the primary key, so each link id is stored at most once.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bonus_linkid")
public class BonusLinkEntity {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "link_id")
    private String linkId;

    public void setLinkId(@NonNull String linkId) {
        this.linkId = linkId;
    }

    @NonNull
    public String getLinkId() {
        return linkId;
    }
}
