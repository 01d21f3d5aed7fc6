/*
 * Holds one jigsaw pack's pieces with its id, position and selection flags, and answers progress
 * questions by scanning each piece's artifact state, where 2 counts as finished. It is passed
 * around as a Parcelable, so writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.minovex.business.daily.jigsaw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;

import java.util.LinkedList;
import java.util.List;

public class BusinessJgsBean implements Parcelable {

    public String jigsawId;
    public ImgEntityAccessProxy[] images;
    public int index;
    public boolean selected;
    public boolean enabled = true;

    /**
     * Creates four null slots; the state checks call into every element, so each slot must be
     * filled before they run.
     */
    public BusinessJgsBean() {
        images = new ImgEntityAccessProxy[4];
    }

    /**
     * Reads fields in writeToParcel's order; selected and enabled are not in the parcel, so a
     * rebuilt bean gets selected false and enabled true from the field initializers.
     */
    protected BusinessJgsBean(Parcel in) {
        jigsawId = in.readString();
        index = in.readInt();
        images = in.createTypedArray(ImgEntityAccessProxy.CREATOR);
    }

    // artifact state 2 marks a finished image
    public boolean allFinished() {
        for (ImgEntityAccessProxy img: images) {
            if (img.getArtifactState() != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every piece has negative progress and is not in state 2; any piece with
     * progress of 0 or more, or in state 2, makes it false, and an empty array gives true.
     */
    public boolean isUntouched() {
        for (ImgEntityAccessProxy img: images) {
            int state = img.getArtifactState();
            if (img.getProgress() < 0 && state != 2) {
                continue;
            }
            return false;
        }
        return true;
    }

    public List<ImgEntityAccessProxy> getUnfinished() {
        List<ImgEntityAccessProxy> list = new LinkedList<>();
        for (ImgEntityAccessProxy img: images) {
            if (img.getArtifactState() != 2) {
                list.add(img);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jigsawId);
        dest.writeInt(index);
        dest.writeTypedArray(images, flags);
    }

    public static final Parcelable.Creator<BusinessJgsBean> CREATOR = new Parcelable.Creator<BusinessJgsBean>() {
        @Override
        public BusinessJgsBean createFromParcel(Parcel in) {
            return new BusinessJgsBean(in);
        }

        @Override
        public BusinessJgsBean[] newArray(int size) {
            return new BusinessJgsBean[size];
        }
    };
}
