// Stand-in for the vn.tungdx media picker's MediaItem (stubs/, not the real library): one picked
// (or already uploaded) medium, a type (1 = photo) and its Uri.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {

    private static final int PHOTO = 1;

    private final int type;
    private final Uri uriOrigin;

    public MediaItem(int type, Uri uriOrigin) {
        this.type = type;
        this.uriOrigin = uriOrigin;
    }

    public boolean isPhoto() {
        return type == PHOTO;
    }

    public Uri getUriOrigin() {
        return uriOrigin;
    }

    /** The file path for a file:// Uri (as the picker returns them); the Uri as text for any other (e.g. http). */
    public String getPathOrigin(Context context) {
        if ("file".equals(uriOrigin.getScheme())) {
            return uriOrigin.getPath();
        }
        return uriOrigin.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(uriOrigin.toString());
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source.readInt(), Uri.parse(source.readString()));
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
