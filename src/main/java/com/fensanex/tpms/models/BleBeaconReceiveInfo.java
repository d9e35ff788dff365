/*
 * Plain data holder with a getter and setter per field and no logic. SmartTPMSDataTool fills it
 * from the service's JSON by matching field names, so renaming a field stops that value from being
 * read. The numeric readings arrive as strings and must be parsed before any comparison.
 */
package com.fensanex.tpms.models;

/**
 * One decoded tyre-sensor broadcast. Gson carries it as JSON through ISmartTPMSDataCallback.
 * pressure (kPa) and temperature (°C) are numeric strings.
 */
public class BleBeaconReceiveInfo {
    private String uuid;
    private String bluetoothAddress;
    private String pressure;
    private String temperature;
    private String code;
    /**
     * Signal strength of the broadcast as received. An int the JSON lacks keeps its default of 0.
     */
    private int rssi;
    private int txPower;
    /**
     * Stays false when the JSON has no batteryOk key, since a missing primitive keeps its default.
     */
    private boolean batteryOk;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public boolean isBatteryOk() {
        return batteryOk;
    }

    public void setBatteryOk(boolean batteryOk) {
        this.batteryOk = batteryOk;
    }
}
