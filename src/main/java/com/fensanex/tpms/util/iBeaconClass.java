package com.fensanex.tpms.util;

import android.bluetooth.BluetoothDevice;

import com.fensanex.tpms.models.iBeacon;

/**
 * Reads an iBeacon out of a BLE advertisement.
 */
public class iBeaconClass {

    /**
     * Looks for Apple's company id 0x004C (little-endian) followed by the iBeacon prefix 0x02 0x15,
     * then reads the 16-byte UUID, major and minor (big-endian) and the signed txPower byte.
     * Returns null when the record holds no iBeacon.
     */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        for (int i = 0; i + 24 < scanRecord.length; i++) {
            if (scanRecord[i] != 0x4C || scanRecord[i + 1] != 0x00 || scanRecord[i + 2] != 0x02 || scanRecord[i + 3] != 0x15) {
                continue;
            }
            StringBuilder uuid = new StringBuilder();
            for (int j = i + 4; j < i + 20; j++) {
                uuid.append(String.format("%02x", scanRecord[j] & 0xFF));
            }
            uuid.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
            iBeacon beacon = new iBeacon();
            beacon.setProximityUuid(uuid.toString());
            beacon.setMajor(((scanRecord[i + 20] & 0xFF) << 8) | (scanRecord[i + 21] & 0xFF));
            beacon.setMinor(((scanRecord[i + 22] & 0xFF) << 8) | (scanRecord[i + 23] & 0xFF));
            beacon.setTxPower(scanRecord[i + 24]);
            beacon.setRssi(rssi);
            beacon.setBluetoothAddress(device.getAddress());
            return beacon;
        }
        return null;
    }
}
