package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Stand-in for Glide (com.bumptech.glide), with only the calls the app makes:
 * with(context).load(file).into(imageView) decodes the file into the ImageView (at once, on the
 * calling thread) and with(context).clear(view) takes the loaded image off it again.
 */
public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(File file) {
        return new Request(file);
    }

    public void clear(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    public static class Request {
        private final File file;

        Request(File file) {
            this.file = file;
        }

        /** An unreadable file leaves the view empty, as a failed load does. */
        public void into(ImageView view) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
