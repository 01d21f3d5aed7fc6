/*
 * Carries a jigsaw pack's id, its pieces, the index of the chosen piece and a version number
 * between screens as a Parcelable, and reports whether every piece has reached artifact state 2.
 */
package com.minovex.business.daily.jigsaw.other;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;

public class JigsawStateEnvelope implements Parcelable {
    public String jigsawId;
    public ImgEntityAccessProxy[] images;
    /**
     * The range is only an annotation and nothing here clamps it, so the unfinished-jigsaw screen
     * reduces it modulo 4 when reading it.
     */
    @IntRange(from = 0, to = 3)
    public int selectedIndex;
    public int version;

    public JigsawStateEnvelope() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id, images, selected index, version. Changing
     * one side without the other misreads every field after the change.
     */
    protected JigsawStateEnvelope(Parcel in) {
        jigsawId = in.readString();
        images = in.createTypedArray(ImgEntityAccessProxy.CREATOR);
        selectedIndex = in.readInt();
        version = in.readInt();
    }

    public static final Creator<JigsawStateEnvelope> CREATOR = new Creator<JigsawStateEnvelope>() {
        @Override
        public JigsawStateEnvelope createFromParcel(Parcel in) {
            return new JigsawStateEnvelope(in);
        }

        @Override
        public JigsawStateEnvelope[] newArray(int size) {
            return new JigsawStateEnvelope[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jigsawId);
        dest.writeTypedArray(images, flags);
        dest.writeInt(selectedIndex);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // artifact state 2 marks a finished image
    public boolean allFinished() {
        for (ImgEntityAccessProxy img : images) {
            if (img.getArtifactState() != 2) {
                return false;
            }
        }
        return true;
    }
}
