/*
 * Stand-in for the media picker library's picked item (vn.tungdx.mediapicker.MediaItem): where a picked
 * photo or video is, as a file: uri.
 */
package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {

    private final Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    /** The file path of the item. */
    public String getPathOrigin(Context context) {
        return uriOrigin.getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uriOrigin, flags);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
