/*
 * Room entity for pl_cache, keyed by request url. It records a cached response's file name, MD5
 * and length, an update time and an expire time, and a related business record given by type and
 * id. The file name and MD5 columns are non-null, so a row must carry both before it is inserted.
 */
package com.minovex.data.db.entities;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络请求数据缓存表
 */
@Entity(tableName = "pl_cache")
public class PLCacheEntity {
    /**
     * The url is the primary key, so there is one row per request url, and storing another
     * response for the same url meets the existing row.
     */
    @NonNull
    @ColumnInfo(name = "url")
    @PrimaryKey
    private String url;

    /**
     * This source-retained IntDef lets lint check that relateBusinessType only takes
     * RELATE_TYPE_0, 1 or 2. Nothing is kept at runtime, and Room stores a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RELATE_TYPE_0, RELATE_TYPE_1, RELATE_TYPE_2})
    @interface RelateBusinessType {}

    /**
     * These are constants for relateBusinessType. The third value, RELATE_TYPE_2, is declared
     * after the cache file fields.
     */
    public static final int RELATE_TYPE_0 = 0;
    public static final int RELATE_TYPE_1 = 1;

    /**
     * The related business id is nullable, so a cache row need not point at any business record.
     */
    @Nullable
    @ColumnInfo(name = "relate_business_id")
    private String relateBusinessId;

    //cache文件数据
    @NonNull
    @ColumnInfo(name = "cache_file_name")
    private String cacheFileName;
    @NonNull
    @ColumnInfo(name = "cache_file_md5")
    private String cacheFileMd5;
    /**
     * This is the cache file's length as recorded in the row, stored next to its name and MD5.
     */
    @ColumnInfo(name = "cache_file_length")
    private long cacheFileLength;

    public static final int RELATE_TYPE_2 = 2;

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public int getRelateBusinessType() {
        return relateBusinessType;
    }

    /**
     * The setter takes a plain int, so only the IntDef on the field lets lint flag values outside
     * 0 to 2.
     */
    public void setRelateBusinessType(int relateBusinessType) {
        this.relateBusinessType = relateBusinessType;
    }

    @Nullable
    public String getRelateBusinessId() {
        return relateBusinessId;
    }

    public void setRelateBusinessId(@Nullable String relateBusinessId) {
        this.relateBusinessId = relateBusinessId;
    }

    @NonNull
    public String getCacheFileName() {
        return cacheFileName;
    }

    public void setCacheFileName(@NonNull String cacheFileName) {
        this.cacheFileName = cacheFileName;
    }

    @NonNull
    public String getCacheFileMd5() {
        return cacheFileMd5;
    }

    public void setCacheFileMd5(@NonNull String cacheFileMd5) {
        this.cacheFileMd5 = cacheFileMd5;
    }

    public long getCacheFileLength() {
        return cacheFileLength;
    }

    public void setCacheFileLength(long cacheFileLength) {
        this.cacheFileLength = cacheFileLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * updateTime and expireTime are plain longs that this class never compares, so deciding
     * whether a row is stale is left to its callers.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @ColumnInfo(name = "relate_business_type")
    private @RelateBusinessType int relateBusinessType;

    @ColumnInfo(name = "update_time")
    private long updateTime;

    @ColumnInfo(name = "expire_time")
    private long expireTime;
}
