package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked image, with
 * the getters the app reads. The stand-in never compresses and has no "original image" option or
 * Android Q copy, so those report false / null.
 */
public class LocalMedia implements Serializable {
    private final String path, cutPath;

    /** path: the picked image (its URI, or the written file); cutPath: the crop's file or null. */
    public LocalMedia(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return null;
    }

    public String getAndroidQToPath() {
        return null;
    }
}
