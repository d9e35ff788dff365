/*
 * Plain holder for the parsed fields of one advertisement. It does no validation, and each setter
 * accepts any value. txPower is the calibrated power the beacon advertises, while rssi is the
 * signal strength this phone measured.
 */
package com.fensanex.tpms.models;

/**
 * One iBeacon advertisement, as read by iBeaconClass.fromScanData. proximityUuid is the 16 UUID
 * bytes as lower-case 8-4-4-4-12 hex with dashes.
 */
public class iBeacon {
    private String proximityUuid;
    private int major;
    private int minor;
    private int txPower;
    private int rssi;
    /**
     * Hardware address of the device that sent the advertisement, as reported by the scan.
     */
    private String bluetoothAddress;

    public String getProximityUuid() {
        return proximityUuid;
    }

    public void setProximityUuid(String proximityUuid) {
        this.proximityUuid = proximityUuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }
}
