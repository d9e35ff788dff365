package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine): what the picker loads
 * images with. The stand-in picker uses the system's own screens and shows no images itself.
 */
public interface ImageEngine {
    void loadImage(Context context, String path, ImageView imageView);
}
