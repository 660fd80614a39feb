// Stand-in for the vn.tungdx media picker's MediaOptions (stubs/, not the real library): whether
// several photos may be picked, and at most how many.
package vn.tungdx.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaOptions implements Parcelable {

    private final boolean canSelectMultiPhoto;
    private final int maxCount;

    private MediaOptions(boolean canSelectMultiPhoto, int maxCount) {
        this.canSelectMultiPhoto = canSelectMultiPhoto;
        this.maxCount = maxCount;
    }

    /** Read by MediaPickerActivity. */
    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    /** Read by MediaPickerActivity: the most photos one pick may return. */
    public int getMaxCount() {
        return canSelectMultiPhoto ? maxCount : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(canSelectMultiPhoto ? 1 : 0);
        dest.writeInt(maxCount);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel source) {
            return new MediaOptions(source.readInt() == 1, source.readInt());
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    public static class Builder {
        private boolean canSelectMultiPhoto;
        private int maxCount = Integer.MAX_VALUE;

        public Builder canSelectMultiPhoto(boolean canSelectMultiPhoto) {
            this.canSelectMultiPhoto = canSelectMultiPhoto;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(canSelectMultiPhoto, maxCount);
        }
    }
}
