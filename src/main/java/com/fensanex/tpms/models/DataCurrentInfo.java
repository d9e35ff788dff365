/*
 * Extends the broadcast bean, so a single JSON object carries both the raw reading and its
 * evaluation. SmartTPMSDataTool parses onReceiveDeviceInfo reports into this type. Fields missing
 * from the JSON keep Java defaults: false for the flags and 0 for the numbers.
 */
package com.fensanex.tpms.models;

/**
 * A reading matched to a wheel of the current car: the broadcast's fields plus the wheel index
 * (0 to 3), the warning states and the limits they were checked against.
 */
public class DataCurrentInfo extends BleBeaconReceiveInfo {
    /**
     * Wheel slot the reading matched, from 0 to 3. A missing value also reads as 0, which looks
     * the same as the first wheel.
     */
    private int deviceIndex;
    private boolean pressureWarning;
    private boolean tempWarning;
    private boolean xieYa;
    /**
     * The limits travel with the reading, so a listener can compare against them without loading
     * the Car.
     */
    private float tempMax;
    private float pressureMax;
    private float pressureMin;

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public boolean isPressureWarning() {
        return pressureWarning;
    }

    public void setPressureWarning(boolean pressureWarning) {
        this.pressureWarning = pressureWarning;
    }

    public boolean isTempWarning() {
        return tempWarning;
    }

    public void setTempWarning(boolean tempWarning) {
        this.tempWarning = tempWarning;
    }

    public boolean isXieYa() {
        return xieYa;
    }

    public void setXieYa(boolean xieYa) {
        this.xieYa = xieYa;
    }

    public float getTempMax() {
        return tempMax;
    }

    public void setTempMax(float tempMax) {
        this.tempMax = tempMax;
    }

    public float getPressureMax() {
        return pressureMax;
    }

    public void setPressureMax(float pressureMax) {
        this.pressureMax = pressureMax;
    }

    public float getPressureMin() {
        return pressureMin;
    }

    public void setPressureMin(float pressureMin) {
        this.pressureMin = pressureMin;
    }
}
