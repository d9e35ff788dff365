/*
 * Starts activities from a given Activity. Every overload ends in the four-argument toActivity,
 * which posts the launch to the UI thread. Overloads that omit values fill in requestCode -1 (a
 * plain start) and animation true. The Class-plus-Bundle overload stores the bundle as the
 * "Bundle" extra before handing on the Intent.
 */
package com.fensanex.tpms.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fensanex.tpms.R;

public class IntentUtils {
    /**
     * needAnimation is a boxed Boolean that gets unboxed when passed on, so null throws
     * NullPointerException.
     */
    public static void toActivity(final Activity context, final Class<?> clz, final Boolean needAnimation) {
        Intent intent = new Intent(context, clz);
        IntentUtils.toActivity(context, intent, needAnimation);
    }

    /**
     * The receiving activity must read the extra under the key "Bundle"; the bundle is not merged
     * into the Intent's own extras.
     */
    public static void toActivity(final Activity context, final Class<?> clz, final Bundle bundle, final int requestCode, final Boolean needAnimation) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("Bundle", bundle);
        IntentUtils.toActivity(context, intent, requestCode, needAnimation);
    }

    public static void toActivity(final Activity context, final Intent intent) {
        IntentUtils.toActivity(context, intent, true);
    }

    public static void toActivity(final Activity context, final Intent intent, final boolean animation) {
        // -1 selects the plain startActivity branch, so the caller gets no onActivityResult.
        IntentUtils.toActivity(context, intent, -1, animation);
    }

    public static void toActivity(final Activity context, final Class<?> clz, final int requestCode, final Boolean needAnimation) {
        Intent intent = new Intent(context, clz);
        IntentUtils.toActivity(context, intent, requestCode, needAnimation);
    }

    /**
     * The start is posted to the UI thread, so this can be called from any thread. A negative
     * requestCode starts without waiting for a result.
     * The transition is overridden right after the start call so that it applies to this launch.
     */
    public static void toActivity(final Activity context, final Intent intent, final int requestCode,
                                  final boolean needAnimation) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode < 0) context.startActivity(intent);
                else context.startActivityForResult(intent, requestCode);
                if (needAnimation)
                    context.overridePendingTransition(R.anim.right_push_in,
                            R.anim.left_push_out);
            }
        });
    }

    /**
     * Always animates; use the four-argument form to turn the transition off.
     */
    public static void toActivity(final Activity context, final Intent intent, final int requestCode) {
        IntentUtils.toActivity(context, intent, requestCode, true);
    }

}
