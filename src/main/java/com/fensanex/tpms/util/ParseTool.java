package com.fensanex.tpms.util;

import android.text.TextUtils;

public class ParseTool {
    /**
     * unit must not be null, because switching on a null string throws NullPointerException. "C"
     * and "F" mean temperature; for any other unit, value is taken as kPa, unit as the display
     * unit, and targetUnit is only checked for emptiness.
     */
    public static double UnitConvert(double value, String unit, String targetUnit) {
        double temp;//温度正负都可以
        double pre;//压力值
        // C and F convert both ways; an unknown target gives 0.
        if (!TextUtils.isEmpty(targetUnit)) {
            //unit是当前的温度单位或者压力单位，targetUnit是目标温度单位
            switch (unit) {
                case "C":
                    if (targetUnit.equals("C")) {
                        temp = AppBigDecimal.round(value * 1.0, 1);//℃
                    } else if (targetUnit.equals("F")) {
                        temp = AppBigDecimal.round(value * 1.8 + 32, 1);//℉
                    } else {
                        temp = 0;
                    }
                    return temp;
                case "F":
                    if (targetUnit.equals("F")) {
                        temp = AppBigDecimal.round(value * 1.0, 1);//℉
                    } else if (targetUnit.equals("C")) {
                        temp = AppBigDecimal.round((value - 32) / 1.8, 1);//℃
                    } else {
                        temp = 0;
                    }
                    return temp;
                default:
                    pre = getPressureByValueAndUnit(value, unit);
            }
            return pre;
        } else {//按当前单位进行压力单位换算默认使用各国家的单位
            // With no target, "C" returns value rounded and "F" treats value as Celsius, so 25
            // becomes 77.0.
            switch (unit) {
                case "C":
                    temp = value * 1.0 + 0;
                    temp = AppBigDecimal.round(temp, 1);
                    return temp;
                case "F":
                    temp = value * 1.8 + 32;
                    temp = AppBigDecimal.round(temp, 1);
                    return temp;
                default:
                    pre = getPressureByValueAndUnit(value, unit);
            }
            return pre;
        }
    }

    //根据当前单位把压力值 四舍五入保留一位小数 返回压力值
    public static double getPressureByValueAndUnit(double value, String unit) {
        double pre;
        switch (unit) {
            case "kPa":
                pre = AppBigDecimal.round(value, 1);
                break;
            case "Bar":
                pre = value / 100.0;// Bar
                pre = AppBigDecimal.round(pre, 1);
                break;
            case "psi":
                pre = value / 6.895;
                pre = AppBigDecimal.round(pre, 1);
                break;
            default:
                pre = value * 0.0102;//Kgf
                pre = AppBigDecimal.round(pre, 1);
                break;
        }
        return pre;
    }

    //根据当前单位把温度值转换成摄氏度返回
    public static double getTempByValueAndUnit(double value, String unit) {
        double temp;
        switch (unit) {
            case "C":
                temp = value * 1 + 0;//℃
                temp = AppBigDecimal.round(temp, 1);
                break;
            case "F":
                temp = (value - 32) / 1.8;//℉转℃
                temp = AppBigDecimal.round(temp, 1);
                break;
            default:
                temp = 0;
                break;
        }
        return temp;
    }


}
