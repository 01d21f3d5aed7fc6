/*
 * Gson entity for a virtual-currency list response: the "VirtualCurrencyList" array becomes a list
 * of currency items. Each item can also be sent through a Parcel.
 */
package com.minovex.business.cnstore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class CurrencyListEntity implements IEntity {

    @SerializedName("VirtualCurrencyList")
    public List<CurrencyEntity> list;

    public static class CurrencyEntity implements Parcelable, IEntity {

        /**
         * Filled by Gson by field name.
         */
        public String id;
        public int price;
        public int numbers;
        public String desc;
        public String img;

        public CurrencyEntity() {
        }

        /**
         * Reads fields in the exact order `writeToParcel` writes them: id, price, numbers, desc;
         * changing one order without the other corrupts the values.
         */
        protected CurrencyEntity(Parcel in) {
            id = in.readString();
            price = in.readInt();
            numbers = in.readInt();
            desc = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(price);
            dest.writeInt(numbers);
            dest.writeString(desc);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CurrencyEntity> CREATOR = new Creator<CurrencyEntity>() {
            @Override
            public CurrencyEntity createFromParcel(Parcel in) {
                return new CurrencyEntity(in);
            }

            @Override
            public CurrencyEntity[] newArray(int size) {
                return new CurrencyEntity[size];
            }
        };

        /**
         * Builds an item without Gson; `val` becomes the price, and `numbers` and `img` keep their
         * defaults (0 and null).
         */
        public static CurrencyEntity create(String id, int val, String s) {
            CurrencyEntity entity = new CurrencyEntity();
            entity.id = id;
            entity.price = val;
            entity.desc = s;
            return entity;
        }
    }
}
