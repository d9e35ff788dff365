/*
 * Checks the decoding rules the live monitor depends on. Scan records built by
 * LiveMonitorTest.record go through iBeaconClass.fromScanData into an iBeacon, and ParseDeviceData
 * turns that into a BleBeaconReceiveInfo holding code, pressure, temperature and battery state.
 * Further tests cover ParseVoiceBandData's code comparison and lookup and ParseTool's unit
 * conversion. The decode helper chains both parsing steps, and every record uses the same fixed
 * device.
 */
package com.fensanex.tpms.util;

import static com.fensanex.tpms.service.LiveMonitorTest.record;
import static com.fensanex.tpms.util.ParseVoiceBandData.checkCodeStringSame;
import static com.fensanex.tpms.util.ParseVoiceBandData.getRealSetCodeString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.iBeacon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules the live monitor rests on: beacon decoding, code matching, unit conversion. */
@RunWith(RobolectricTestRunner.class)
public class DecodingRulesTest {

    /**
     * The fixed address comes back unchanged from getBluetoothAddress.
     */
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");

    /**
     * Chains both steps. A record that fromScanData or the UUID check rejects gives null, which
     * the tests below assert.
     */
    private BleBeaconReceiveInfo decode(byte[] record) {
        return ParseDeviceData.parseNewDeviceUUID_EB_ByBaseiBeacon(iBeaconClass.fromScanData(device, -70, record));
    }

    @Test
    public void beaconDecoding() {
        // The iBeacon block may follow other advertisement fields; major, minor and txPower keep
        // their sign rules (unsigned, unsigned, signed).
        byte[] named = {5, 9, 'T', 'P', 'M', 'S'};
        // The named field is placed before the iBeacon bytes, so the parser must look for the
        // block rather than expect it at offset 0.
        byte[] record = record(0xF1A2, 1, 637.5, -5);
        byte[] both = Arrays.copyOf(named, named.length + record.length);
        System.arraycopy(record, 0, both, named.length, record.length);
        iBeacon beacon = iBeaconClass.fromScanData(device, -70, both);
        assertEquals("858c8986-eb10-41b2-b39e-81bf7734b6eb", beacon.getProximityUuid());
        assertEquals(0xF1A2, beacon.getMajor());
        assertEquals(0xFFA3, beacon.getMinor());
        assertEquals(-59, beacon.getTxPower());
        assertEquals(-70, beacon.getRssi());
        assertEquals("AA:BB:CC:DD:EE:FF", beacon.getBluetoothAddress());

        BleBeaconReceiveInfo info = ParseDeviceData.parseNewDeviceUUID_EB_ByBaseiBeacon(beacon);
        assertEquals("1F1A2", info.getCode());
        // Pressure and temperature come back as strings that keep the decimal and the sign given
        // to record.
        assertEquals("637.5", info.getPressure());
        assertEquals("-5", info.getTemperature());
        assertTrue(info.isBatteryOk());
        // Raw temperature 127 (0x7F) is the sensor's low-battery mark.
        assertFalse(decode(record(0x0001, 0, 250, 87)).isBatteryOk());

        byte[] otherUuid = record(0x0001, 0, 250, 30);
        // Flipping one bit at index 9 changes the record. Decoding it then gives null.
        otherUuid[9] ^= 1;
        assertNull(decode(otherUuid));
        assertNull(iBeaconClass.fromScanData(device, -70, new byte[]{2, 1, 6, 5, (byte) 0xFF, 0x59, 0, 2, 0x15}));
        // A record one byte short of full length gives null instead of a partly read beacon.
        assertNull(iBeaconClass.fromScanData(device, -70, Arrays.copyOf(record, record.length - 1)));
    }

    @Test
    public void codeMatching() {
        // The comparison ignores surrounding spaces and letter case.
        assertTrue(checkCodeStringSame(" 01a2b ", "01A2B"));
        assertFalse(checkCodeStringSame("01A2B", "01A2C"));
        // An empty wheel slot is stored as a single space and must match nothing.
        assertFalse(checkCodeStringSame(" ", " "));
        // A null stored code gives false rather than an exception.
        assertFalse(checkCodeStringSame("01A2B", null));
        // A match returns the stored entry exactly as stored, with its case and trailing space.
        // With no match, the code passed in comes back unchanged.
        assertEquals("01a2b ", getRealSetCodeString("01A2B", List.of(" ", "01a2b ")));
        assertEquals("0FFFF", getRealSetCodeString("0FFFF", List.of(" ", "01a2b ")));
    }

    @Test
    public void unitConversion() {
        // Converted values are rounded to one decimal. For example, 225 kPa is 2.25 bar, which
        // becomes 2.3, and 300 kPa is about 3.06 kg/cm², which becomes 3.1.
        assertEquals(250.0, ParseTool.UnitConvert(250, "kPa", ""), 0);
        assertEquals(2.3, ParseTool.UnitConvert(225, "Bar", ""), 0);
        assertEquals(36.3, ParseTool.UnitConvert(250, "psi", ""), 0);
        assertEquals(3.1, ParseTool.UnitConvert(300, "Kg/cm²", ""), 0);
        // With an empty third argument, F converts °C to °F (25 → 77) and C leaves the value as it
        // is. With "C" as the third argument, the conversion runs from °F back to °C.
        assertEquals(77.0, ParseTool.UnitConvert(25, "F", ""), 0);
        assertEquals(-3.5, ParseTool.UnitConvert(-3.5, "C", ""), 0);
        assertEquals(25.0, ParseTool.UnitConvert(77, "F", "C"), 0);
        assertEquals(25.0, ParseTool.getTempByValueAndUnit(77, "F"), 0);
    }
}
