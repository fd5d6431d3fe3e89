/*
 * Stand-in for the media picker library's options (vn.tungdx.mediapicker.MediaOptions): what may be picked
 * (photos, videos, one or several). The crop settings are kept as given; this picker does not crop and
 * returns the original files.
 */
package vn.tungdx.mediapicker;

import java.io.Serializable;

public class MediaOptions implements Serializable {

    public boolean canSelectPhoto;
    public boolean canSelectVideo;
    public boolean canSelectMultiPhoto;
    public boolean canSelectMultiVideo;
    public boolean isCropped;
    public boolean fixAspectRatio;
    public int aspectX = 1;
    public int aspectY = 1;

    public static class Builder {
        private final MediaOptions options = new MediaOptions();

        public Builder selectPhoto() {
            options.canSelectPhoto = true;
            return this;
        }

        public Builder selectVideo() {
            options.canSelectVideo = true;
            return this;
        }

        public Builder canSelectMultiPhoto(boolean multi) {
            options.canSelectMultiPhoto = multi;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multi) {
            options.canSelectMultiVideo = multi;
            return this;
        }

        public Builder setIsCropped(boolean cropped) {
            options.isCropped = cropped;
            return this;
        }

        public Builder setFixAspectRatio(boolean fix) {
            options.fixAspectRatio = fix;
            return this;
        }

        public Builder setAspectX(int x) {
            options.aspectX = x;
            return this;
        }

        public Builder setAspectY(int y) {
            options.aspectY = y;
            return this;
        }

        public MediaOptions build() {
            return options;
        }
    }
}
