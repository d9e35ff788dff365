/*
 * Decodes sensor readings carried in iBeacon major and minor values into BleBeaconReceiveInfo.
 * Each method returns null for a null beacon or an unmatched proximity UUID. It then takes
 * characters 4 to 8 of the hex forms of major and minor, expands minor to a bit string, and slices
 * it into a code, pressure (raw × 2.5) and temperature (raw − 40). The second method swaps minor's
 * two bytes first and derives a battery flag from temperature. The third spreads pressure and
 * temperature over minor and txPower and builds pressure from ten bits.
 */
package com.fensanex.tpms.util;

import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.iBeacon;

public class ParseDeviceData {
    public static BleBeaconReceiveInfo parseDeviceUUID66ByBaseiBeacon(final iBeacon iBeacon) {

        if (iBeacon == null) return null;

        // equalsIgnoreCase gives false for a null UUID, so this method returns null there, while
        // the two methods below call trim and would throw instead.
        if ("b54adc00-67f9-11d9-9669-0800200c9a66".equalsIgnoreCase(iBeacon.getProximityUuid())) {//过滤出指定UUID,再开始解析数据

        } else {//uuid不一样就不处理
            return null;
        }

        String major = StringUtils.numToHex32(iBeacon.getMajor()).substring(4, 8);
        String minor = StringUtils.numToHex32(iBeacon.getMinor()).substring(4, 8);

        String minor_result = StringUtils.hex2Binary(minor);

        // Bit 0 is a status bit, later put in front of major to form the code.
        String statusBitA = minor_result.substring(0, 1);

        // Bits 8–15 are the raw pressure. For example, minor "2A50" becomes 0010101001010000; bits
        // 8–15 give "50" = 80, so the pressure is 200.0.
        String binaryP = minor_result.substring(8, 12);
        String binaryP_1 = minor_result.substring(12, 16);
        String pressure = StringUtils.binaryToHex(binaryP) + StringUtils.binaryToHex(binaryP_1);

        // Bits 1–7 are only seven bits (3 + 4), so raw temperature ranges from 0 to 127 and the
        // result from −40 to 87. In the same example, "010" and "1010" give "2A" = 42, which is
        // 2.0.
        String binaryT = minor_result.substring(1, 4);
        String binaryT_1 = minor_result.substring(4, 8);
        String temperature = StringUtils.binaryToHex(binaryT) + StringUtils.binaryToHex(binaryT_1);

        //  根据二进制所对应十六进制 转成十进制后开始解析
        int intPressure = StringUtils.HexToInt(pressure);

        int intTemp = StringUtils.HexToInt(temperature);

        double realPressure = intPressure * 2.5;
        // Kept as a double, so the stored text reads like "2.0"; the second and third methods
        // store an int such as "2".
        double realTemp = intTemp - 40;// 温度有40的偏移量

        BleBeaconReceiveInfo bleBeaconReceiveInfo = new BleBeaconReceiveInfo();
        bleBeaconReceiveInfo.setUuid(iBeacon.getProximityUuid());
        bleBeaconReceiveInfo.setBluetoothAddress(iBeacon.getBluetoothAddress());
        bleBeaconReceiveInfo.setPressure(realPressure + "");
        bleBeaconReceiveInfo.setTemperature(realTemp + "");
        // Unlike the second and third methods, this one never sets the battery flag.
        bleBeaconReceiveInfo.setCode(statusBitA + major);

        bleBeaconReceiveInfo.setRssi(iBeacon.getRssi());
        bleBeaconReceiveInfo.setTxPower(iBeacon.getTxPower());

        return bleBeaconReceiveInfo;

    }

    /**
     * 解析UUID以eb结尾的设备数据
     *
     * @param iBeacon
     * @return
     */
    public static BleBeaconReceiveInfo parseNewDeviceUUID_EB_ByBaseiBeacon(final iBeacon iBeacon) {

        if (iBeacon == null) return null;

        if ("858c8986-eb10-41b2-b39e-81bf7734b6eb".equalsIgnoreCase(iBeacon.getProximityUuid().trim())) {//过滤出UUID_EB,再开始解析数据

        } else {//uuid不一样就不处理
            return null;
        }

        String major = StringUtils.numToHex32(iBeacon.getMajor()).substring(4, 8);
        String minor = StringUtils.numToHex32(iBeacon.getMinor()).substring(4, 8);
        // Swaps the two bytes, so minor "5020" is decoded as "2050"; after the swap the bit layout
        // matches the first method.
        String codeLittleEndian = minor.substring(2, 4) + minor.substring(0, 2);//新蓝牙数据code 前后的十六进制需要颠倒

        String minor_result = StringUtils.hex2Binary(codeLittleEndian);

        String statusBitA = minor_result.substring(0, 1);

        // Bit 1 is also the top bit of the temperature field; it only appears in the logged
        // pressure string.
        String flagBitA = minor_result.substring(1, 2);

        String binaryP = minor_result.substring(8, 12);
        String binaryP_1 = minor_result.substring(12, 16);
        String pressureHex = StringUtils.binaryToHex(binaryP) + StringUtils.binaryToHex(binaryP_1);
        String pressure = flagBitA + pressureHex;//只用于日志

        String binaryT = minor_result.substring(1, 4);
        String binaryT_1 = minor_result.substring(4, 8);
        String temperature = StringUtils.binaryToHex(binaryT) + StringUtils.binaryToHex(binaryT_1);


        //根据二进制所对应十六进制 转成十进制后开始解析
        int intPressure = StringUtils.HexToInt(pressureHex);

        int intTemp = StringUtils.HexToInt(temperature);

        double realPressure = intPressure * 2.5;
        // An int, so the temperature is stored without a decimal part.
        int realTemp = intTemp - 40;// 温度有40的偏移量

        BleBeaconReceiveInfo bleBeaconReceiveInfo = new BleBeaconReceiveInfo();
        bleBeaconReceiveInfo.setUuid(iBeacon.getProximityUuid());
        bleBeaconReceiveInfo.setBluetoothAddress(iBeacon.getBluetoothAddress());
        bleBeaconReceiveInfo.setPressure(realPressure + "");
        bleBeaconReceiveInfo.setTemperature(realTemp + "");
        // The code uses major as read; only minor is byte-swapped.
        bleBeaconReceiveInfo.setCode(statusBitA + major);

        bleBeaconReceiveInfo.setRssi(iBeacon.getRssi());
        bleBeaconReceiveInfo.setTxPower(iBeacon.getTxPower());

        LoggerUtil.println("解析压力和温度：", "pressure=" + pressure + "，压力=" + realPressure + ",temperature=" + realTemp + "，code=：" + bleBeaconReceiveInfo.getCode());

        //温度的十六进制包含7F时表示电池电量不足
        // The temperature hex has two digits and cannot exceed "7F", so this holds only for raw
        // 127. The reading is still stored as 87.
        if (temperature.toUpperCase().contains("7F")) {
            bleBeaconReceiveInfo.setBatteryOk(false);
        } else {
            bleBeaconReceiveInfo.setBatteryOk(true);
        }
        return bleBeaconReceiveInfo;

    }

    /**
     * 解析小车的蓝牙数据，UUID为"858c8986-eb10-41b2-b39e-81bf7734b6eb"
     *
     * @param ibeacon
     * @return
     */
    public static BleBeaconReceiveInfo parseDeviceByBaseiBeacon_smallCar(final iBeacon ibeacon) {
        if (ibeacon == null) return null;
        if ("858c8986-eb10-41b2-b39e-81bf7734b6eb".equalsIgnoreCase(ibeacon.getProximityUuid().trim())) {//过滤出UUID_EB,再开始解析数据
        } else {//uuid不一样就不处理
            return null;
        }
        // Starts at 0 and is set from the battery bit further down; 0 maps to batteryOk true.
        int is_battery_error = 0;//判断电池是否在线的 0表示没有错误（在线），1表示有错误（不在线）
        String major = StringUtils.numToHex32(ibeacon.getMajor()).substring(4, 8);
        String minor = StringUtils.numToHex32(ibeacon.getMinor()).substring(4, 8);
        String majorBinary = StringUtils.hex2Binary(major);//16转2
        String minor_result = StringUtils.hex2Binary(minor);
        // Bit 0 of minor decides the layout. With 0, minor bits 8–15 carry the low pressure byte
        // and txPower carries battery and temperature; with 1, the two sources trade places.
        String locA = StringUtils.binaryToHex(minor_result.substring(0, 1));  //决定压力和温度数据的位置
        // Bit 1 and the hex digit from bits 2–5 lead the code, followed by major.
        String locB = StringUtils.binaryToHex(minor_result.substring(1, 2));
        String codeDigit = StringUtils.binaryToHex(minor_result.substring(2, 6));

        // Bits 6–7 are the two high pressure bits, which give a 10-bit raw value.
        String pressureHigh = StringUtils.binaryToHex(minor_result.substring(6, 8));//压力值的高位
        StringUtils.HexToInt(locA);

        int txPower = ibeacon.getTxPower();

        String data1, data2 = "";
        if (locA.contains("0")) {
            data1 = minor_result.substring(8, 16);
            // txPower is turned into a bit string through IntToHex and hex2Binary before being
            // sliced like a minor byte.
            data2 = StringUtils.hex2Binary(StringUtils.IntToHex(txPower));
        } else {
            data1 = StringUtils.hex2Binary(StringUtils.IntToHex(txPower));
            data2 = minor_result.substring(8, 16);
        }
        LoggerUtil.println("解析:", "major=" + major + "二进制:" + majorBinary + ",minor=" + minor + "二进制:" + minor_result + ",power二进制" + StringUtils.hex2Binary(StringUtils.IntToHex(txPower)));

        String binaryD1 = data1.substring(0, 4);
        String binaryD1_2 = data1.substring(4, 8);
        String data1Res = StringUtils.binaryToHex(binaryD1) + StringUtils.binaryToHex(binaryD1_2);

        // Bit 0 of data2 is the battery bit, so temperature uses bits 1–7 and ranges from −40 to
        // 87.
        String binaryD2 = data2.substring(1, 4);
        String binaryD2_2 = data2.substring(4, 8);
        String data2Res = StringUtils.binaryToHex(binaryD2) + StringUtils.binaryToHex(binaryD2_2);

        //根据二进制所对应十六进制 转成十进制后开始解析
        int intPressureHeigh = StringUtils.HexToInt(pressureHigh);
        int intPressureLow = StringUtils.HexToInt(data1Res);

        // Example: high bits "1" and low byte "20" (32) give (32 + 1 × 256) × 2.5 = 720.0.
        double realPressure = (intPressureLow + (intPressureHeigh * 256)) * 2.5;

        int intTemp = StringUtils.HexToInt(data2Res);

        String batteryBit = data2.substring(0, 1);//判断电池是否在线
        // "0" means the battery is online (no error); "1" sets the error.
        if (batteryBit != null && batteryBit.contains("0")) {
            is_battery_error = 0; //在线
        } else {
            is_battery_error = 1;
        }

        int realTemp = intTemp - 40;// 温度有40的偏移量
        BleBeaconReceiveInfo bleBeaconReceiveInfo = new BleBeaconReceiveInfo();
        bleBeaconReceiveInfo.setUuid(ibeacon.getProximityUuid());
        bleBeaconReceiveInfo.setBluetoothAddress(ibeacon.getBluetoothAddress());
        bleBeaconReceiveInfo.setPressure(realPressure + "");
        bleBeaconReceiveInfo.setTemperature(realTemp + "");
        // Unlike the other two methods, the code has no status bit; it is bit 1 plus the bits 2–5
        // digit plus major.
        bleBeaconReceiveInfo.setCode(locB + codeDigit + major);

        bleBeaconReceiveInfo.setRssi(ibeacon.getRssi());
        bleBeaconReceiveInfo.setTxPower(ibeacon.getTxPower());
        bleBeaconReceiveInfo.setBatteryOk(is_battery_error == 0 ? true : false);

        return bleBeaconReceiveInfo;
    }
}
