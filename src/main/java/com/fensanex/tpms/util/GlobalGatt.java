package com.fensanex.tpms.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

/**
 * Holds the application context and the Bluetooth adapter that GATT connections are opened through.
 */
public class GlobalGatt {
    private static GlobalGatt mInstance;
    private final Context mContext;
    private BluetoothAdapter mBluetoothAdapter;

    private GlobalGatt(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void initial(Context context) {
        mInstance = new GlobalGatt(context);
    }

    public static GlobalGatt getInstance() {
        return mInstance;
    }

    /**
     * Obtains the BluetoothManager and its adapter; false when the device has neither.
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Opens an LE GATT connection to the device with this address; null when there is no adapter.
     */
    public BluetoothGatt connect(String mac, BluetoothGattCallback callback) {
        if (mBluetoothAdapter == null && !initialize()) {
            return null;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return device.connectGatt(mContext, false, callback, BluetoothDevice.TRANSPORT_LE);
        }
        return device.connectGatt(mContext, false, callback);
    }
}
