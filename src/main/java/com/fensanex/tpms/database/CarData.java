/*
 * Bean for one CAR_DATA row. Every value, the time included, is held as a String, and _id is a
 * boxed Long that can be null. The no-argument constructor gives an empty object to fill through
 * setters. The full constructor takes the values in field order, with the id first.
 */
package com.fensanex.tpms.database;

/**
 * One stored warning reading (table CAR_DATA, see CarDataDao).
 */
public class CarData {

    private Long _id;
    private String saveTime;
    private String code;
    private String pressure;
    private String temp;
    private String battery;

    public CarData() {
    }

    /**
     * Pass null for _id to build an object that is not stored yet.
     */
    public CarData(Long _id, String saveTime, String code, String pressure, String temp, String battery) {
        this._id = _id;
        this.saveTime = saveTime;
        this.code = code;
        this.pressure = pressure;
        this.temp = temp;
        this.battery = battery;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }
}
