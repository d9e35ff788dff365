/*
 * Plain bean that CarDao reads from and writes to a CAR row, with no logic beyond its getter and
 * setter pairs. _id is a boxed Long so that null can mean "not stored yet": CarDao.hasKey tests it
 * and updateKeyAfterInsert fills it. The text fields may be null and are stored as NULL. The six
 * float limits are primitives that CarDao always binds, so their columns never hold NULL.
 */
package com.fensanex.tpms.database;

import java.util.List;

/**
 * A stored car (table CAR, see CarDao). The six limits stay 0 until the wheel settings save them;
 * codeList holds one sensor code per wheel slot, a single space for an empty slot.
 */
public class Car {

    /**
     * Null until the first insert. CarListAdapter compares cars by this value, not by object
     * identity.
     */
    private Long _id;
    private String name;
    private String brand;
    private String model;
    private String type;
    /**
     * Parsed as a Uri by CarListAdapter. A null or empty value selects the default icon.
     */
    private String iconPath;
    private String pressureUnit;
    private String tempUnit;
    /**
     * Stored in a REAL NOT NULL column. A new Car writes 0 here until the value is set.
     */
    private float frontWheelPressureMax;
    private float frontWheelPressureMin;
    private float rearWheelPressureMax;
    private float rearWheelPressureMin;
    private float frontWheelTempMax;
    private float rearWheelTempMax;
    /**
     * A null list is stored as NULL and read back as null, not as an empty list.
     */
    private List<String> codeList;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPressureUnit() {
        return pressureUnit;
    }

    public void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public float getFrontWheelPressureMax() {
        return frontWheelPressureMax;
    }

    public void setFrontWheelPressureMax(float frontWheelPressureMax) {
        this.frontWheelPressureMax = frontWheelPressureMax;
    }

    public float getFrontWheelPressureMin() {
        return frontWheelPressureMin;
    }

    public void setFrontWheelPressureMin(float frontWheelPressureMin) {
        this.frontWheelPressureMin = frontWheelPressureMin;
    }

    public float getRearWheelPressureMax() {
        return rearWheelPressureMax;
    }

    public void setRearWheelPressureMax(float rearWheelPressureMax) {
        this.rearWheelPressureMax = rearWheelPressureMax;
    }

    public float getRearWheelPressureMin() {
        return rearWheelPressureMin;
    }

    public void setRearWheelPressureMin(float rearWheelPressureMin) {
        this.rearWheelPressureMin = rearWheelPressureMin;
    }

    public float getFrontWheelTempMax() {
        return frontWheelTempMax;
    }

    public void setFrontWheelTempMax(float frontWheelTempMax) {
        this.frontWheelTempMax = frontWheelTempMax;
    }

    public float getRearWheelTempMax() {
        return rearWheelTempMax;
    }

    public void setRearWheelTempMax(float rearWheelTempMax) {
        this.rearWheelTempMax = rearWheelTempMax;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }
}
