package com.luck.picture.lib.style;

/**
 * Stand-in for PictureSelector's PictureWindowAnimationStyle (com.luck.picture.lib.style): the
 * app passes the default one; the stand-in picker, being the system's screens, has no animations
 * of its own.
 */
public class PictureWindowAnimationStyle {
}
