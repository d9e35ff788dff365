package com.easy.chooseimageortackphoto;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Picks an image from the camera or album. The project names only the two nested types:
 * SettingCarInfoActivity declares a Builder field (never built) and an OnSelectListener.
 */
public class ChooseImageTask {

	public static class Builder {
	}

	public interface OnSelectListener {
		/** bitmap is the chosen (cropped) image, file where it is saved. */
		void onSuccess(Bitmap bitmap, File file);

		void onError(String error);
	}
}
