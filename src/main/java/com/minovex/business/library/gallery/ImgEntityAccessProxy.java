/*
 * Extends ImgEntity with an optional unlock record, which is the other condition for an image to
 * be usable. It is Parcelable: the ImgEntity fields are written first, then the unlock record.
 */
package com.minovex.business.library.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;

/**
 * 项目内提供给列表的作品Bean类型,额外多了关联的解锁记录 Entity
 */
public class ImgEntityAccessProxy extends ImgEntity {
    /**
     * Rebuilds proxies through the protected Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ImgEntityAccessProxy> CREATOR = new Parcelable.Creator<ImgEntityAccessProxy>() {
        @Override
        public ImgEntityAccessProxy createFromParcel(Parcel in) {
            return new ImgEntityAccessProxy(in);
        }

        @Override
        public ImgEntityAccessProxy[] newArray(int size) {
            return new ImgEntityAccessProxy[size];
        }
    };
    @Nullable
    private UnlockRecordEntity unlockRecordEntity;

    /**
     * Builds the ImgEntity part from the given entity through the superclass constructor. A null
     * unlock record is allowed.
     */
    public ImgEntityAccessProxy(ImgEntity entity, @Nullable UnlockRecordEntity unlockRecordEntity) {
        super(entity);
        this.unlockRecordEntity = unlockRecordEntity;
    }
    public ImgEntityAccessProxy() {
    }

    public void setUnlockRecordEntity(@Nullable UnlockRecordEntity unlockRecordEntity) {
        this.unlockRecordEntity = unlockRecordEntity;
    }

    @Nullable
    public UnlockRecordEntity getUnlockRecordEntity() {
        return unlockRecordEntity;
    }

    /**
     * 描述该作品是否可使用
     */
    public boolean accessible() {
        return getAccess() == 0
                || unlockRecordEntity != null;
    }

    /**
     * Must read the superclass fields before the unlock record, because writeToParcel writes them
     * in that order. Changing one side without the other corrupts every field that follows.
     */
    protected ImgEntityAccessProxy(Parcel in) {
        super(in);
        unlockRecordEntity = in.readParcelable(UnlockRecordEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(unlockRecordEntity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
