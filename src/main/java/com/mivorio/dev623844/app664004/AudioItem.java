/*
 * Parcelable type that carries no data: writeToParcel writes nothing, and CREATOR rebuilds a fresh
 * empty instance without reading from the parcel.
 */
package com.mivorio.dev623844.app664004;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int i) {
            return new AudioItem[i];
        }
    };

    /**
     * Private, so instances come only from CREATOR.
     */
    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
    }
}
