package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the media kind the
 * app opens the picker and camera for (images only).
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
