package com.minovex.data.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "shared_achieve_analyze")
public class SharedAchieveAnalyzeEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "ach_id")
    public String achId;
}
