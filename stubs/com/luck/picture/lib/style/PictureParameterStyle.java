/*
 * Holds the album screen's style settings as public, freely assignable fields with no methods.
 * Each field starts at Java's default, 0 or false, until the caller sets it.
 */
package com.luck.picture.lib.style;

/**
 * Stand-in for PictureSelector's PictureParameterStyle (com.luck.picture.lib.style): the album
 * screen's colours and drawables as the app sets them. The stand-in picker is the system's own
 * screen, so they are only kept.
 */
public class PictureParameterStyle {
    public boolean isChangeStatusBarFontColor;
    public boolean isOpenCompletedNumStyle;
    public boolean isOpenCheckNumStyle;
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
    public int pictureContainerBackgroundColor;
    public int pictureTitleUpResId;
    public int pictureTitleDownResId;
    public int pictureFolderCheckedDotStyle;
    public int pictureLeftBackIcon;
    public int pictureTitleTextColor;
    public int pictureCancelTextColor;
    public int pictureRightDefaultTextColor;
    public int pictureRightSelectedTextColor;
    public int pictureUnCompleteBackgroundStyle;
    public int pictureCompleteBackgroundStyle;
    public int pictureCheckedStyle;
    public int pictureWeChatTitleBackgroundStyle;
    public int pictureWeChatChooseStyle;
    public int pictureWeChatLeftBackStyle;
    public int pictureBottomBgColor;
    public int pictureCheckNumBgStyle;
    public int picturePreviewTextColor;
    public int pictureUnPreviewTextColor;
    public int pictureCompleteTextColor;
    public int pictureUnCompleteTextColor;
    public int picturePreviewBottomBgColor;
    public int pictureExternalPreviewDeleteStyle;
    public int pictureOriginalControlStyle;
    public int pictureOriginalFontColor;
    public boolean pictureExternalPreviewGonePreviewDelete;
    public int pictureNavBarColor;
}
