/*
 * Control runs from Connect through three GATT events, each started by the one before it. A
 * successful connection requests service discovery. Discovery triggers the single write. The
 * write's confirmation becomes onDataChanged. Each Connect replaces the previous GattCallback, and
 * close marks the old one closed so its late events are ignored. Callbacks build up in mCallbacks
 * across connections until unRegisterCallback removes them. initial must have run, or getInstance
 * returns null.
 */
package com.fensanex.tpms.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fensanex.tpms.activity.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the current car's sensor codes to a voice dongle: connects over GATT (through GlobalGatt),
 * discovers the services and writes the codes, in slot order and separated by commas, to the first
 * characteristic that accepts writes. Results reach the registered callbacks on the main thread.
 */
public class BlueSettingManager {
    private static final String TAG = "BlueSettingManager";
    /**
     * Set by initial and null until then; each call to initial replaces it with a new manager,
     * which drops the earlier callbacks and connection reference.
     */
    private static BlueSettingManager mInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so post's loop on the main thread can iterate while Connect or
     * unRegisterCallback change the list from another thread.
     */
    private final List<BlueSettingManagerCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private BluetoothGatt mBluetoothGatt;
    private GattCallback mGattCallback;

    /**
     * context is not used; the manager keeps no context of its own.
     */
    public static void initial(Context context) {
        mInstance = new BlueSettingManager();
    }

    public static BlueSettingManager getInstance() {
        return mInstance;
    }

    public void Connect(String mac, BlueSettingManagerCallback callback) {
        // The contains check keeps a callback from being added twice, which would make it receive
        // every event twice; null is skipped.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        // Drops any earlier connection first, so this manager holds one GATT link and one live
        // GattCallback at a time.
        close();
        mGattCallback = new GattCallback();
        mBluetoothGatt = GlobalGatt.getInstance().connect(mac, mGattCallback);
        // GlobalGatt returns null when no Bluetooth adapter is available, and that is reported as
        // a disconnected state, not as an error.
        if (mBluetoothGatt == null) {
            post(c -> c.onConnectionStateChange(false));
        }
    }

    /**
     * Ends the connection; events from it are no longer reported.
     */
    public void close() {
        if (mGattCallback != null) {
            // Set before disconnecting, so the disconnect event the old callback may still receive
            // is not reported.
            mGattCallback.closed = true;
            mGattCallback = null;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public void unRegisterCallback(BlueSettingManagerCallback callback) {
        mCallbacks.remove(callback);
    }

    private interface Event {
        void send(BlueSettingManagerCallback callback);
    }

    /**
     * Delivery always goes through the main looper, so callbacks run on the main thread whatever
     * thread the GATT event arrived on, and they run in registration order.
     */
    private void post(Event event) {
        mHandler.post(() -> {
            for (BlueSettingManagerCallback callback : mCallbacks) {
                event.send(callback);
            }
        });
    }

    private class GattCallback extends BluetoothGattCallback {
        /**
         * volatile because close sets it on the caller's thread while the GATT events read it on
         * another.
         */
        volatile boolean closed;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LoggerUtil.println(TAG, "onConnectionStateChange, status: " + status + ", newState: " + newState);
            if (closed) {
                return;
            }
            // A non-success status counts as not connected even when newState is STATE_CONNECTED.
            boolean connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            post(c -> c.onConnectionStateChange(connected));
            // Discovery is requested only after a real connection; if the request cannot start,
            // the connected state is reported first and the error after it.
            if (connected && !gatt.discoverServices()) {
                post(c -> c.onError(BluetoothGatt.GATT_FAILURE));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (closed) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                post(c -> c.onError(status));
                return;
            }
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    // The mask is write (0x08) or write-without-response (0x04); for example,
                    // properties 0x0A (read and write) give a non-zero result, and 0x02 (read
                    // only) gives 0 and is skipped.
                    if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        // The codes are read from the application when the write happens, not when
                        // Connect was called; join puts commas only between entries, so three
                        // codes A, B, C become "A,B,C".
                        String data = TextUtils.join(",", MyApplication.getInstance().getCodeList());
                        LoggerUtil.println(TAG, "write: " + data);
                        characteristic.setValue(data.getBytes(StandardCharsets.UTF_8));
                        if (!gatt.writeCharacteristic(characteristic)) {
                            post(c -> c.onError(BluetoothGatt.GATT_FAILURE));
                        }
                        // Returns after the first write attempt, whether or not it started, so at
                        // most one characteristic is written per discovery.
                        return;
                    }
                }
            }
            // Reached only when no service has a characteristic with either write property.
            post(c -> c.onError(BluetoothGatt.GATT_WRITE_NOT_PERMITTED));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (closed) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(BlueSettingManagerCallback::onDataChanged);
            } else {
                post(c -> c.onError(status));
            }
        }
    }
}
