package me.weishu.reflection;

import android.content.Context;

/**
 * Stand-in for FreeReflection's Reflection (me.weishu.reflection), which lifts Android 9+'s
 * restriction on non-SDK (hidden) interfaces. The host here (Robolectric) has no such
 * restriction, so there is nothing to unseal and unseal does nothing.
 */
public class Reflection {
    public static void unseal(Context context) {
    }
}
