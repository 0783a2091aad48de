// Stand-in for TakePhoto (not served here): how a picked photo would be cropped (it is handed on uncropped).
package com.jph.takephoto.model;

public class CropOptions {

    public static class Builder {
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
