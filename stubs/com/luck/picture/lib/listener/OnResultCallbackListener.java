package com.luck.picture.lib.listener;

import java.util.List;

/**
 * Stand-in for PictureSelector's OnResultCallbackListener (com.luck.picture.lib.listener): gets
 * the picked media. The app implements only onResult; a cancelled pick calls nothing.
 */
public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);
}
