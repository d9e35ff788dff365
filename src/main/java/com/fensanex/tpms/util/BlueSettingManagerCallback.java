package com.fensanex.tpms.util;

/**
 * Results of BlueSettingManager.Connect, delivered on the main thread.
 */
public interface BlueSettingManagerCallback {
    /** true once connected; false when the connection fails or is lost. */
    void onConnectionStateChange(boolean connected);

    /** The car's data was written to the device and the write was confirmed. */
    void onDataChanged();

    /** A GATT call failed, or the device has no writable characteristic. */
    void onError(int status);
}
