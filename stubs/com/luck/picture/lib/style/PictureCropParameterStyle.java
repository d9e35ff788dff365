package com.luck.picture.lib.style;

/**
 * Stand-in for PictureSelector's PictureCropParameterStyle (com.luck.picture.lib.style): the crop
 * screen's colours as the app sets them. The stand-in crops without a screen of its own, so they
 * are only kept.
 */
public class PictureCropParameterStyle {
    public final int titleBarBackgroundColor, statusBarColor, navBarColor, titleColor;
    public final boolean isChangeStatusBarFontColor;

    public PictureCropParameterStyle(int titleBarBackgroundColor, int statusBarColor, int navBarColor,
                                     int titleColor, boolean isChangeStatusBarFontColor) {
        this.titleBarBackgroundColor = titleBarBackgroundColor;
        this.statusBarColor = statusBarColor;
        this.navBarColor = navBarColor;
        this.titleColor = titleColor;
        this.isChangeStatusBarFontColor = isChangeStatusBarFontColor;
    }
}
