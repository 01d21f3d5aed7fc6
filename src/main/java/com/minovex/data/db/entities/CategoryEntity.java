/*
 * Category record that is at once a Room row in color_category, a Gson-mapped model and a
 * Parcelable. The JSON key "key" fills the alias field, which is stored in the alias column. A
 * category may be a split part: splitFlag marks it, and originId names the category it came from,
 * which getDisplayId returns in place of id. writeToParcel and the Parcel constructor share one
 * fixed field order.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = "color_category")
public class CategoryEntity implements Parcelable {
    public static final int SPLIT_NONE = 0;
    public static final int SPLIT_FIRST = 1;
    public static final int SPLIT_SECOND = 2;

    /**
     * The IntDef lets lint check that values where this annotation is applied are one of the three
     * split constants; it is kept in source only.
     */
    @IntDef({SPLIT_NONE, SPLIT_FIRST, SPLIT_SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CategorySplitFlag {
    }

    @SerializedName("id")
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("key")
    @ColumnInfo(name = "alias")
    private String alias;

    @SerializedName("pos")
    @ColumnInfo(name = "pos")
    private int pos;

    @SerializedName("isDaily")
    @ColumnInfo(name = "isDaily")
    private boolean isDaily;

    // 0:普通分类，1：拆分后第一个分类
    @SerializedName("split_flag")
    @ColumnInfo(name = "split_flag")
    private int splitFlag = SPLIT_NONE;

    // 拆分前所属分类
    @SerializedName("origin_id")
    @Nullable
    @ColumnInfo(name = "origin_id")
    private String originId;

    public CategoryEntity() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, name, pos, isDaily,
     * alias, splitFlag, originId. Reordering either side shifts every later value, and isDaily
     * travels as one byte where only 1 reads back as true.
     */
    protected CategoryEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        pos = in.readInt();
        isDaily = in.readByte() == 1;
        alias = in.readString();
        splitFlag = in.readInt();
        originId = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public void setDaily(boolean daily) {
        isDaily = daily;
    }

    public boolean isDaily() {
        return isDaily;
    }

    public String getAlias() {
        // Never returns null: a missing alias comes back as an empty string, while getAliasOrId
        // reads the raw field instead.
        if (alias == null) {
            return "";
        } else {
            return alias;
        }
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSplitFlag() {
        return splitFlag;
    }

    public void setSplitFlag(int splitFlag) {
        this.splitFlag = splitFlag;
    }

    @Nullable
    public String getOriginId() {
        return originId;
    }

    public void setOriginId(@Nullable String originId) {
        this.originId = originId;
    }

    // 如果有alias 优先用alias，没有才用id
    public String getAliasOrId() {
        // TextUtils.isEmpty treats null and empty alike, so alias "abc" with id "7" gives "abc",
        // and a null alias with id "7" gives "7".
        if (!TextUtils.isEmpty(alias)) return alias;
        else return id;
    }

    /**
     * Only id, name, pos and isDaily are shown; alias and the split fields are left out.
     */
    public String toString() {
        return "Category[" + id + "|" + name + "|" + pos + "|" + isDaily + "]";
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parcel打包信息
     *
     * @param dest  打包对象
     * @param flags 打包flag
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(pos);
        dest.writeByte((byte) (isDaily ? 1 : 0));
        dest.writeString(alias);
        dest.writeInt(this.splitFlag);
        dest.writeString(originId);
    }

    /**
     * creator 被定义在类内部，用这个创建parcelable
     */
    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    /**
     * @return 拆分后的分类返回origin_id，否则返回id
     */
    public String getDisplayId() {
        // Any non-zero flag counts as split, so SPLIT_FIRST and SPLIT_SECOND both return originId,
        // which is null if it was never set. SPLIT_NONE returns id.
        if (getSplitFlag() != SPLIT_NONE) {
            return getOriginId();
        } else {
            return getId();
        }
    }

}
