/*
 * Stand-in for the media picker library's options (vn.tungdx.mediapicker.MediaOptions): what may be picked
 * (photos or videos, one or several photos). The app asks for one video at most, and this picker does not
 * crop: it returns the original files, so the crop settings are taken and not kept.
 */
package vn.tungdx.mediapicker;

import java.io.Serializable;

public class MediaOptions implements Serializable {

    public boolean canSelectPhoto;
    public boolean canSelectVideo;
    public boolean canSelectMultiPhoto;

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
            return this;
        }

        public Builder setIsCropped(boolean cropped) {
            return this;
        }

        public Builder setFixAspectRatio(boolean fix) {
            return this;
        }

        public Builder setAspectX(int x) {
            return this;
        }

        public Builder setAspectY(int y) {
            return this;
        }

        public MediaOptions build() {
            return options;
        }
    }
}
