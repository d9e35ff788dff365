package com.fensanex.tpms.util;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned device with the rssi it was seen at and whether it is bonded.
 */
public class ExtendedBluetoothDevice {
    public BluetoothDevice device;
    public int rssi;
    public boolean isBonded;

    public ExtendedBluetoothDevice(BluetoothDevice device, int rssi, boolean isBonded) {
        this.device = device;
        this.rssi = rssi;
        this.isBonded = isBonded;
    }
}
