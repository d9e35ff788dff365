/*
 * Gathers the chosen options as extras on one Intent for PictureSelectorStandInActivity, with the
 * camera flag set at construction. forResult stores the listener in that activity's static field
 * and then starts the activity, so only options set before forResult take effect.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

/**
 * Stand-in for PictureSelector v2's PictureSelectionModel (com.luck.picture.lib): the chained
 * options SettingCarInfoActivity sets. enableCrop, withAspectRatio and cutOutQuality take effect;
 * the rest style or tune the library's own album, preview, camera and compression screens, which
 * the system's screens used here do not have (one image is picked, nothing is compressed), so they
 * change nothing.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorStandInActivity.class)
                .putExtra(PictureSelectorStandInActivity.EXTRA_CAMERA, camera);
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        intent.putExtra(PictureSelectorStandInActivity.EXTRA_CROP, enable);
        return this;
    }

    /** The crop's width:height; 0:0 crops nothing away. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra(PictureSelectorStandInActivity.EXTRA_ASPECT_X, x)
                .putExtra(PictureSelectorStandInActivity.EXTRA_ASPECT_Y, y);
        return this;
    }

    /** JPEG quality (0-100) of the cropped file. */
    public PictureSelectionModel cutOutQuality(int quality) {
        intent.putExtra(PictureSelectorStandInActivity.EXTRA_QUALITY, quality);
        return this;
    }

    /** Opens the album or camera; the picked image reaches the listener, a cancel reaches nothing. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorStandInActivity.listener = listener;
        activity.startActivity(intent);
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel loadImageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) { return this; }
    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) { return this; }
    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) { return this; }
    public PictureSelectionModel isWeChatStyle(boolean on) { return this; }
    public PictureSelectionModel isUseCustomCamera(boolean on) { return this; }
    public PictureSelectionModel isWithVideoImage(boolean on) { return this; }
    public PictureSelectionModel maxSelectNum(int n) { return this; }
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel isReturnEmpty(boolean on) { return this; }
    public PictureSelectionModel setRequestedOrientation(int orientation) { return this; }
    public PictureSelectionModel isOriginalImageControl(boolean on) { return this; }
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean on) { return this; }
    public PictureSelectionModel previewImage(boolean on) { return this; }
    public PictureSelectionModel previewVideo(boolean on) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean on) { return this; }
    public PictureSelectionModel isCamera(boolean on) { return this; }
    public PictureSelectionModel isZoomAnim(boolean on) { return this; }
    public PictureSelectionModel compress(boolean on) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
    public PictureSelectionModel isGif(boolean on) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean on) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean on) { return this; }
    public PictureSelectionModel showCropFrame(boolean on) { return this; }
    public PictureSelectionModel showCropGrid(boolean on) { return this; }
    public PictureSelectionModel openClickSound(boolean on) { return this; }
}
