package com.fensanex.tpms.service;

import static com.fensanex.tpms.service.LiveMonitorTest.car;
import static com.fensanex.tpms.service.LiveMonitorTest.sense;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SmartTPMSDataService.parseCar4: which wheel a code is, its limits, the warning and leak flags. */
@RunWith(RobolectricTestRunner.class)
public class WarningRulesTest {

    private DataCurrentInfo last;

    /** The flags of the reading the app hears for one advertisement: pressure, temp, battery, leak. */
    private String flags(int major, double kPa, int celsius) {
        last = null;
        sense(major, kPa, celsius);
        return last == null ? null : last.getDeviceIndex() + ":" + (last.isPressureWarning() ? "P" : "")
                + (last.isTempWarning() ? "T" : "") + (last.isBatteryOk() ? "" : "B") + (last.isXieYa() ? "L" : "");
    }

    @Test
    public void warningAndLeakRules() {
        Car car = car("TYPE_CAR4", "kPa", "00001", "00002", " ", "00004");
        car.setRearWheelPressureMin(230);
        MyApplication.getInstance().saveCarInfo(car);
        SmartTPMSDataTool.getInstance().registerCallback(new SmartTPMSDataCallback() {
            @Override
            public void onServiceConnectionStateChange(boolean success, SmartTPMSDataTool tool) {
            }

            @Override
            public void onLeScanDevice(BleBeaconReceiveInfo current) {
            }

            @Override
            public void onReceiveDeviceInfo(DataCurrentInfo current) {
                last = current;
            }
        });
        SmartTPMSDataTool.getInstance().startWork();
        shadowOf(Looper.getMainLooper()).idle();

        // Limits are inclusive; front wheels (0, 1) use the front limits, rear ones (2, 3) the rear.
        assertEquals("0:", flags(1, 200, 30));
        assertEquals("0:", flags(1, 300, 30));
        assertEquals("0:P", flags(1, 302.5, 30));
        assertEquals("3:P", flags(4, 225, 30));
        // Too hot warns only while the battery is good; raw 127 (87 °C) is the low-battery mark.
        assertEquals("1:T", flags(2, 250, 66));
        assertEquals("1:B", flags(2, 250, 87));
        // Unknown codes and the empty third slot give no reading.
        assertNull(flags(3, 250, 30));
        assertNull(flags(9, 250, 30));

        // A drop of 30 or more since the tyre's last reading is a leak, reported once when in range.
        assertEquals("1:", flags(2, 222.5, 30));
        assertEquals("1:", flags(2, 250, 30));
        assertEquals("1:L", flags(2, 220, 30));
        assertEquals("1:", flags(2, 217.5, 30));
        // Out of range the leak stays latched until a reading back in range.
        assertEquals("0:PL", flags(1, 190, 30));
        assertEquals("0:PL", flags(1, 187.5, 30));
        assertEquals("0:L", flags(1, 250, 30));
        assertEquals("0:", flags(1, 252.5, 30));
    }
}
