package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): the constants the
 * app names.
 */
public final class PictureConfig {
    /** Selection mode: one item. */
    public static final int SINGLE = 1;
    /** Request code of a picker result delivered to onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;
}
