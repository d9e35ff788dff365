/*
 * Scans for tire-pressure sensor beacons over Bluetooth LE and pushes per-tire readings, as JSON,
 * to bound clients. Each advertisement is turned into an iBeacon and then a BleBeaconReceiveInfo,
 * and is posted to mHandler. The handler matches the sensor code against the current car's code
 * list, works out limits, warnings and a pressure-drop flag, and stores the newest reading for
 * each tire in four static slots. It broadcasts to the registered callbacks only when a slot
 * changed. Scanning runs in SCAN_PERIOD windows that restart themselves, and is driven by the
 * binder's startWork/stopWork and by a Bluetooth on/off receiver.
 */
package com.fensanex.tpms.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.CarData;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.models.iBeacon;
import com.fensanex.tpms.util.JsonUtils;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.ParseDeviceData;
import com.fensanex.tpms.util.ParseVoiceBandData;
import com.fensanex.tpms.util.TimeHelper;
import com.fensanex.tpms.util.iBeaconClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The service is created and bound by the system; onCreate must run before any binder call,
 * because the binder and the Bluetooth objects are built there.
 */
public class SmartTPMSDataService extends Service {

    private final static String TAG = SmartTPMSDataService.class.getSimpleName();

    private static final boolean D = true;

    private String mCurrentServiceVersion = "1.0.170212";

    private boolean isInOtaProcess = false;

    private String mPackageName = "";

    private BluetoothAdapter mBluetoothAdapter;

    private String mCurrentConnectDevice;

    /**
     * Clients registered through the binder. Every broadcast method locks on this list because
     * RemoteCallbackList allows only one beginBroadcast/finishBroadcast pass at a time.
     */
    private RemoteCallbackList<ISmartTPMSDataCallback> mCallbacks = new RemoteCallbackList<ISmartTPMSDataCallback>();

    private static final int MAX_CALLBACK_LOCK_WAIT_TIME = 3000;

    private final Object mOTACallbackLock = new Object();
    private volatile boolean mOTACallbackCalled;

    private BluetoothManager mBluetoothManager;

    private IBinder mBinder;

    private Context mContext;
    private BluetoothLeScanner bluetoothLeScanner = null;

    /**
     * Set by clients through controlLeScanNotify. When false, scan on/off events and raw device
     * reports are dropped, but per-tire readings from onReceiveDeviceInfo are still sent.
     */
    public boolean isAllowLeScanReport = false;

    /**
     * Length of one scan window in milliseconds. mStopLeScan is posted this far ahead each time a
     * scan starts or is re-armed.
     */
    private static final long SCAN_PERIOD = 10000;// scan 10seconds
    /**
     * True between a successful startLeScan and the matching stop. The scan callback ignores
     * results while it is false.
     */
    private boolean mScanning;

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private int mState = STATE_IDLE;
    private String mStateString = "";

    private Object mLock = new Object();
    private final int LOCK_WAIT_TIME = 15000;

    /**
     * Advertisements seen since the last fresh start. scanLeDevice uses a zero count to decide
     * that an already-running scan never really began.
     */
    private int mReceiveAdvCount = 0;

    /**
     * Created on the main thread with the service, so mStopLeScan runs on the main looper.
     */
    private Handler mScanHandler = new Handler();

    /**
     * Latest reading per tire, indexed 0 to 3 through getDeviceIndex. Being static, they outlive a
     * service instance and are shared with any other code in the process.
     */
    public static DataCurrentInfo tempDevice1;
    public static DataCurrentInfo tempDevice2;
    public static DataCurrentInfo tempDevice3;
    public static DataCurrentInfo tempDevice4;
    /**
     * Pressure-drop ("xieya") flag per tire index. It is set in parseCar4 when pressure falls by
     * 30 or more and cleared there once the reading has no pressure warning.
     */
    public static boolean[] isXieya = { false, false, false, false };

    /**
     * Runs at the end of each scan window. It stops and then starts a fresh scan, so scanning
     * repeats in SCAN_PERIOD windows until stopScanDevice or onDestroy removes this runnable.
     */
    Runnable mStopLeScan = new Runnable() {
        @Override
        public void run() {
            SmartTPMSDataService.this.scanLeDevice(false);
            startScanDevice();
        }
    };

    /**
     * Receives every LE advertisement from the deprecated startLeScan API. Only adverts that parse
     * to a matching sensor record are passed on.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {

            // A result can still arrive after stopLeScan. This check drops it so that stopped
            // windows add nothing.
            if(mScanning == false) {
                Log.e(TAG, "is stop le scan, return");
                return;
            }
            mReceiveAdvCount++;

            iBeacon iBeacon = iBeaconClass.fromScanData(device, rssi, scanRecord);
            if(iBeacon != null) {
                LoggerUtil.println("Bt搜到的全部ibeacon：UUID:", iBeacon.getProximityUuid());
                // Returns null for beacons that are not in the sensor's format. Those are counted
                // in mReceiveAdvCount but otherwise ignored.
                BleBeaconReceiveInfo bleBeaconReceiveInfo = ParseDeviceData.parseNewDeviceUUID_EB_ByBaseiBeacon(iBeacon);
                if(bleBeaconReceiveInfo != null) {
                    SendMessage(MSG_FIND_MATCH_DEVICE, bleBeaconReceiveInfo, -1, -1);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIND_MATCH_DEVICE: {
                    BleBeaconReceiveInfo bleBeaconReceiveInfo = (BleBeaconReceiveInfo) msg.obj;
                    // The car is matched and the per-tire reading is broadcast before the raw
                    // report goes out. onLeScanDevice still runs for sensors that match no tire.
                    parseCar(bleBeaconReceiveInfo);
                    onLeScanDevice(bleBeaconReceiveInfo);
                } break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Must be set before initialize, which calls mContext.getSystemService.
        mContext = this;
        initialize();
        mBinder = new SmartTPMSDataBinder(this);
        registerBluetoothOnOffAutoStartBroadcast();
    }

    @SuppressLint("MissingPermission")
    public boolean initialize() {
        if(D)	Log.d(TAG, "initialize()");
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);

            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }

        if(bluetoothLeScanner == null) {
            bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if(bluetoothLeScanner == null) {
                Log.e(TAG, "Unable to obtain a bluetoothLeScanner.");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(D)	Log.d(TAG, "onDestroy()");
        unregisterBluetoothOnOffAutoStartBroadcast();
        // The scan and its periodic restart end with the service.
        mScanHandler.removeCallbacks(mStopLeScan);
        if (mScanning) {
            scanLeDevice(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    private boolean startWaitLock() {
        return startWaitLock(MAX_CALLBACK_LOCK_WAIT_TIME);
    }

    private boolean startWaitLock(final long time) {
        synchronized (mOTACallbackLock) {
            try {
                if (mOTACallbackCalled == false) {
                    Log.d(TAG, "wait for " + time + "ms");
                    mOTACallbackLock.wait(time);
                    Log.d(TAG, "wait end");
                }
            } catch (final InterruptedException e) {
                Log.e(TAG, "startWaitLock Sleeping interrupted, e:" + e);
            }
        }
        return mOTACallbackCalled;
    }

    /**
     * Tells every client whether scanning is now on or off. This is skipped entirely unless
     * reporting was enabled through controlLeScanNotify.
     */
    public void onLeScanEnable(boolean bEnable) {
        if(D)	Log.i(TAG, "onLeScanEnable: enable: " + bEnable);

        if(!isAllowLeScanReport)		return;

        int index;
        synchronized (mCallbacks) {
            final int N = mCallbacks.beginBroadcast();
            for (index = 0; index < N; ++index) {
                ISmartTPMSDataCallback callback = mCallbacks.getBroadcastItem(index);
                if (null != callback) {
                    try {
                        // A RemoteException from one client is logged and the loop goes on, so a
                        // dead client does not block the others.
                        callback.onLeScanEnable(bEnable);
                    } catch (final RemoteException e) {
                        if(D)	Log.i(TAG, "Error while diffusing message to listener, e: " + e);
                    }
                }
            }
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Forwards a raw parsed beacon, as JSON, to every client, gated by isAllowLeScanReport like
     * onLeScanEnable.
     */
    public void onLeScanDevice(BleBeaconReceiveInfo bleBeaconReceiveInfo) {
        if(!isAllowLeScanReport)		return;
        String bleBeaconReceiveInfoJson = JsonUtils.objectToJson(bleBeaconReceiveInfo);

        if(D)	Log.i(TAG, "onLeScanDevice: device66: " + bleBeaconReceiveInfoJson);

        int index;
        synchronized (mCallbacks) {
            final int N = mCallbacks.beginBroadcast();
            for (index = 0; index < N; ++index) {
                ISmartTPMSDataCallback callback = mCallbacks.getBroadcastItem(index);
                if (null != callback) {
                    try {
                        callback.onLeScanDevice(bleBeaconReceiveInfoJson);
                    } catch (final RemoteException e) {
                        if(D)	Log.i(TAG, "Error while diffusing message to listener, e: " + e);
                    }
                }
            }
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Returns the stored slot for index 0 to 3 as JSON. Any other index, or a slot not yet filled,
     * gives null.
     */
    public String getCurrentDeviceInfoService(int deviceIndex) {
        DataCurrentInfo deviceInfoReturn = null;
        switch (deviceIndex) {
            case 0:
                deviceInfoReturn = tempDevice1;
                break;
            case 1:
                deviceInfoReturn = tempDevice2;
                break;
            case 2:
                deviceInfoReturn = tempDevice3;
                break;
            case 3:
                deviceInfoReturn = tempDevice4;
                break;
        }
        if(deviceInfoReturn != null) {
            return  JsonUtils.objectToJson(deviceInfoReturn);
        }
        return null;
    }

    /**
     * Stores deviceInfo in the slot named by its device index and reports whether that changed
     * anything. An empty slot counts as changed. Otherwise every listed field is compared,
     * including rssi, so the same pressure heard at rssi -60 and then -61 still returns true.
     */
    public boolean checkAndUpdateCurrentDeviceInfoList(DataCurrentInfo deviceInfo) {
        DataCurrentInfo tempDeviceInfo = null;
        boolean findTheDevice = false;
        boolean dataHasChanged = false;

        switch (deviceInfo.getDeviceIndex()) {
            case 0:
                tempDeviceInfo = tempDevice1;
                findTheDevice = true;
                break;
            case 1:
                tempDeviceInfo = tempDevice2;
                findTheDevice = true;
                break;
            case 2:
                tempDeviceInfo = tempDevice3;
                findTheDevice = true;
                break;
            case 3:
                tempDeviceInfo = tempDevice4;
                findTheDevice = true;
                break;
        }

        // An index outside 0 to 3 stores nothing and returns false, so onReceiveDeviceInfo
        // broadcasts nothing for it.
        if(!findTheDevice) {
            return false;
        }

        if(tempDeviceInfo == null) {
            dataHasChanged = true;
        } else {
            // 完全比较
            if(tempDeviceInfo.isBatteryOk() != deviceInfo.isBatteryOk() ||
                 !tempDeviceInfo.getPressure().equals(deviceInfo.getPressure()) ||
                 !tempDeviceInfo.getTemperature().equals(deviceInfo.getTemperature()) ||
                 !tempDeviceInfo.getCode().equals(deviceInfo.getCode()) ||
                 !tempDeviceInfo.getUuid().equals(deviceInfo.getUuid()) ||
                 !tempDeviceInfo.getBluetoothAddress().equals(deviceInfo.getBluetoothAddress()) ||
                 tempDeviceInfo.getDeviceIndex() != deviceInfo.getDeviceIndex() ||
                 tempDeviceInfo.getTxPower() != deviceInfo.getTxPower() ||
                 tempDeviceInfo.getRssi() != deviceInfo.getRssi() ||
                 tempDeviceInfo.getPressureMax() != deviceInfo.getPressureMax() ||
                 tempDeviceInfo.getPressureMin() != deviceInfo.getPressureMin() ||
                 tempDeviceInfo.getTempMax() != deviceInfo.getTempMax() ||
                 tempDeviceInfo.isPressureWarning() != deviceInfo.isPressureWarning() ||
                 tempDeviceInfo.isTempWarning() != deviceInfo.isTempWarning() ||
                 tempDeviceInfo.isXieYa() != deviceInfo.isXieYa() ) {
                dataHasChanged = true;
            }
        }
        // The new object replaces the slot even when nothing differs, so
        // getCurrentDeviceInfoService always returns the newest instance.
        switch (deviceInfo.getDeviceIndex()) {
            case 0:
                tempDevice1 = deviceInfo;
                break;
            case 1:
                tempDevice2 = deviceInfo;
                break;
            case 2:
                tempDevice3 = deviceInfo;
                break;
            case 3:
                tempDevice4 = deviceInfo;
                break;
        }

        return dataHasChanged;
    }

    /**
     * Broadcasts a per-tire reading to all clients only when checkAndUpdateCurrentDeviceInfoList
     * reports a change. This path does not depend on isAllowLeScanReport.
     */
    public void onReceiveDeviceInfo(DataCurrentInfo deviceInfo) {
        if(!checkAndUpdateCurrentDeviceInfoList(deviceInfo))
            return;

        String dataCurrentInfoJson = JsonUtils.objectToJson(deviceInfo);

        if(D)	Log.i(TAG, "onReceiveDeviceInfo: dataCurrentInfo: " + dataCurrentInfoJson);

        int index;
        synchronized (mCallbacks) {
            final int N = mCallbacks.beginBroadcast();
            for (index = 0; index < N; ++index) {
                ISmartTPMSDataCallback callback = mCallbacks.getBroadcastItem(index);
                if (null != callback) {
                    try {
                        callback.onReceiveDeviceInfo(dataCurrentInfoJson);
                    } catch (final RemoteException e) {
                        if(D)	Log.i(TAG, "Error while diffusing message to listener, e: " + e);
                    }
                }
            }
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Does nothing when there is no adapter or Bluetooth is off. The Bluetooth-on broadcast calls
     * this again later.
     */
    public void startScanDevice() {
        if(D) 	Log.d(TAG, "startScanDevice()");
        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())	{
            return;
        }
        scanLeDevice(true);
    }

    /**
     * Stopping also removes the pending mStopLeScan in scanLeDevice, which ends the repeating
     * windows.
     */
    public void stopScanDevice() {
        if(D) 	Log.d(TAG, "stopScanDevice()");
        if(!mBluetoothAdapter.isEnabled())	{
            return;
        }
        scanLeDevice(false);
    }

    BluetoothOnOffStateReceiver mBluetoothOnOffStateReceiver;

    /**
     * Listens for adapter state changes so scanning starts when Bluetooth comes on and stops as it
     * turns off. onDestroy undoes this registration.
     */
    public void registerBluetoothOnOffAutoStartBroadcast() {
        if(D) 	Log.d(TAG, "registerBluetoothOnOffAutoStartBroadcast");
        mBluetoothOnOffStateReceiver = new BluetoothOnOffStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoothOnOffStateReceiver, intentFilter); // 注册广播
    }

    public void unregisterBluetoothOnOffAutoStartBroadcast() {
        if(D) 	Log.d(TAG, "unregisterBluetoothOnOffAutoStartBroadcast");
        if (mBluetoothOnOffStateReceiver != null)
            mContext.unregisterReceiver(mBluetoothOnOffStateReceiver);
        mBluetoothOnOffStateReceiver = null;
    }

    /**
     * onReceive for a receiver registered without a handler runs on the main thread, the same
     * thread as mHandler and mScanHandler.
     */
    public class BluetoothOnOffStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The default 0 matches neither STATE_ON nor STATE_TURNING_OFF, so an intent
                // without the extra does nothing.
                final int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (D) 	Log.d(TAG, "BluetoothOnOffStateReceiver: state: " + bleState);

                // On Android 12 and later, both branches are skipped without the BLUETOOTH_SCAN
                // permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)  {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                if (bleState == BluetoothAdapter.STATE_ON) {
                    try {
                        // A short pause after STATE_ON before scanning. It blocks the main thread
                        // for 200 ms.
                        Thread.sleep(200); // 延迟
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    startScanDevice();
                } else if (bleState == BluetoothAdapter.STATE_TURNING_OFF) {
                    // The stop is done here rather than through scanLeDevice. isEnabled is already
                    // false while the adapter turns off, so scanLeDevice would return early and
                    // leave mScanning and the timer set.
                    if(mScanning) {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanHandler.removeCallbacks(mStopLeScan);
                        onLeScanEnable(false);
                    }
                }
            }
        }

    }

    /**
     * Central start/stop routine. It returns early when Bluetooth is off or, on Android 12 and
     * later, when BLUETOOTH_SCAN is not granted. Because of this, a restart from mStopLeScan under
     * those conditions ends the repeating windows.
     */
    public void scanLeDevice(final boolean enable) {
        if(!mBluetoothAdapter.isEnabled()) {
            Log.d(TAG, "scanLeDevice, enable: " + enable + ", wrong with bt not enable.");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)  {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (true == enable) {
            clearScanedDeviceList();
            // Stops scanning after a pre-defined scan period.
            if(mScanning == enable) {
                // Starting while already scanning does not change mScanning. It only pushes the
                // window end SCAN_PERIOD further out and reports enabled again.
                Log.e(TAG, "the le scan is already on");
                // No adverts since the last fresh start suggests the scan never began, so it is
                // stopped and started again on the same callback.
                if(mReceiveAdvCount == 0) {
                    Log.w(TAG, "May be something wrong, le scan may be not real start, try restart it.");
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                }

                // The old timer is removed before reposting, so only one mStopLeScan is ever
                // pending.
                mScanHandler.removeCallbacks(mStopLeScan);
                mScanHandler.postDelayed(mStopLeScan, SCAN_PERIOD);
                onLeScanEnable(true);
                return;
            }
            Log.d(TAG, "start the le scan, on time is " + SCAN_PERIOD + "ms");
            // The count restarts for each fresh window. mStopLeScan stops first and then starts,
            // so every window passes through this branch.
            mReceiveAdvCount = 0;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            mScanHandler.postDelayed(mStopLeScan, SCAN_PERIOD);
        } else {
            // Stopping an already stopped scan only re-reports disabled to clients.
            if(mScanning == enable) {
                Log.e(TAG, "the le scan is already off");
                onLeScanEnable(false);
                return;
            }
            // Removing the timer first keeps a pending mStopLeScan from restarting a scan that was
            // stopped on purpose.
            mScanHandler.removeCallbacks(mStopLeScan);
            Log.d(TAG, "stop the le scan");
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

        // mScanning is updated only after start or stop succeeded past the early returns, and
        // clients are then told the new state.
        mScanning = enable;

        onLeScanEnable(enable);
    }

    /**
     * The AIDL stub handed out by onBind. Its calls run on binder threads and reach the outer
     * service directly through SmartTPMSDataService.this.
     */
    private class SmartTPMSDataBinder extends ISmartTPMSData.Stub implements IBinder {
        private SmartTPMSDataService mService;

        /*package*/ SmartTPMSDataBinder(SmartTPMSDataService service) {
            mService = service;
        }

        public boolean cleanup() {
            mService = null;
            return true;
        }

        private SmartTPMSDataService getService() {
            if (null != mService)
                return mService;
            else
                return null;
        }

        /**
         * Always returns 0. The scan may still not start if Bluetooth is off or the permission is
         * missing.
         */
        @Override
        public int startWork() {
            SmartTPMSDataService.this.startScanDevice();

            return 0;
        }

        @Override
        public int stopWork() {
            SmartTPMSDataService.this.stopScanDevice();

            return 0;
        }

        @Override
        public String getCarCurrentInfo() {
            // Reads the current car from the application object and returns it as JSON. It does
            // not depend on scanning.
            Car car = MyApplication.getInstance().getCar();
            return JsonUtils.objectToJson(car);
        }

        @Override
        public void registerCallback(String pkg, ISmartTPMSDataCallback callback) {
            // A null callback is ignored. Registering and unregistering lock the same list that
            // the broadcasts hold.
            if (callback != null) {
                synchronized (mCallbacks) {
                    mCallbacks.register(callback);
                }
            }
        }

        @Override
        public void unregisterCallback(String pkg, ISmartTPMSDataCallback callback) {
            if (callback != null) {
                synchronized (mCallbacks) {
                    mCallbacks.unregister(callback);
                }
            }
        }

        @Override
        public void controlLeScanNotify(boolean isAllowLeScanReport) {
            SmartTPMSDataService.this.isAllowLeScanReport = isAllowLeScanReport;
        }

        @Override
        public String getCurrentDeviceInfo(int deviceIndex) {
            return getCurrentDeviceInfoService(deviceIndex);
        }
    }

    // 清除扫描到的列表
    private void clearScanedDeviceList() {
        Log.i(TAG, "clearScanedDeviceList()");

    }

    /**
     * Posts to mHandler. An arg1 or arg2 of -1 is treated as "not set" and leaves the Message
     * field at its default of 0.
     */
    private void SendMessage(int nMSG, Object obj, int arg1, int arg2) {
        if (null != mHandler) {
            Message msg = Message.obtain();

            msg.what = nMSG;
            if (-1 != arg1)
                msg.arg1 = arg1;
            if (-1 != arg2)
                msg.arg2 = arg2;
            if (null != obj)
                msg.obj = obj;

            mHandler.sendMessage(msg);
        } else {
            Log.e(TAG, "handler is null, can't send message");
        }
    }

    public static final int MSG_STATE_CONNECTED = 0;
    public static final int MSG_STATE_DISCONNECTED = 1;
    public static final int MSG_WRIST_STATE_CHANGED = 2;
    public static final int MSG_RECEIVE_SPORT_INFO = 3;
    public static final int MSG_RECEIVE_SLEEP_INFO = 4;
    public static final int MSG_BOND_STATE_ERROR = 5;
    public static final int MSG_BOND_STATE_SUCCESS = 6;
    public static final int MSG_FIND_BONDED_DEVICE = 7;
    public static final int MSG_CONNECT_CHECK = 8;
    /**
     * The only code mHandler handles. It carries a BleBeaconReceiveInfo in obj.
     */
    public static final int MSG_FIND_MATCH_DEVICE = 9;
    public static final int MSG_ERROR = 10;

    /**
     * Saves one reading to the database with an empty battery field and the current time from
     * TimeHelper.
     */
    public void saveOneCarData(BleBeaconReceiveInfo bleBeaconReceiveInfo) {
        CarData carData = new CarData();
        carData.setBattery("");
        carData.setCode(bleBeaconReceiveInfo.getCode());
        carData.setTemp(bleBeaconReceiveInfo.getTemperature());
        carData.setPressure(bleBeaconReceiveInfo.getPressure());
        carData.setSaveTime(TimeHelper.getCurrentTime());
        DBService.add(carData);
    }

    private Boolean isLock = false;
    /**
     * Last pressure seen for each tire index. -1 means no earlier reading, which stops the first
     * reading after start from counting as a drop.
     */
    float[] tempLastPerssDatas = new float[]{-1, -1, -1, -1};

    /**
     * Readings are dropped while no car is set in the application.
     */
    private void parseCar(BleBeaconReceiveInfo bleBeaconReceiveInfo) {
        Car car = MyApplication.getInstance().getCar();
        if (car == null) {
            return;
        }

        parseCar4(mContext, car, bleBeaconReceiveInfo);
    }

    /**
     * Matches a sensor reading to a tire of the car, works out its warnings, and hands a
     * DataCurrentInfo to onReceiveDeviceInfo. A reading whose code matches no tire is dropped.
     */
    private void parseCar4(Context context, Car car, BleBeaconReceiveInfo bleBeaconReceiveInfo) {
        List<String> list = car.getCodeList();
        String code1 = "";
        String code2 = "";
        String code3 = "";
        String code4 = "";
        // A car of type TYPE_TOTO has two tires (0 front, 1 rear); any other car has four (0 and 1
        // front, 2 and 3 rear).
        int maxTireNum = 4;
        if ("TYPE_TOTO".equals(car.getType())) {
            maxTireNum = 2;
        }

        // Only a null list is padded, with " " entries up to maxTireNum. A shorter non-null list
        // leaves the missing codes as "", which should match no sensor.
        if (list == null) {
            if(list == null)
                list = new ArrayList<String>();
            for(int index = list.size(); index < maxTireNum; index++) {
                list.add(" ");
            }
        }

        if (list.size() >= 1)
            code1 = list.get(0);
        if (list.size() >= 2)
            code2 = list.get(1);
        if (list.size() >= 3)
            code3 = list.get(2);
        if (list.size() >= 4)
            code4 = list.get(3);

        int tireIndex = -1;

        String pressure = bleBeaconReceiveInfo.getPressure();
        String temperature = bleBeaconReceiveInfo.getTemperature();
        String code = bleBeaconReceiveInfo.getCode();
        boolean batteryOK = bleBeaconReceiveInfo.isBatteryOk();
        float lastPressure = -1;

        // Both strings are parsed before the code is matched, so every report is parsed, even one
        // from an unknown sensor. Float.parseFloat throws NumberFormatException for a non-numeric
        // string.
        float pressureFloat = Float.parseFloat(pressure);
        float temperatureFloat = Float.parseFloat(temperature);

        // Codes are tried in tire order and the first match wins, so a code listed twice always
        // goes to the lower index.
        if (ParseVoiceBandData.checkCodeStringSame(code, code1)) {
            tireIndex = 0;
        } else if (ParseVoiceBandData.checkCodeStringSame(code, code2)) {
            tireIndex = 1;
        } else if (ParseVoiceBandData.checkCodeStringSame(code, code3)) {
            tireIndex = 2;
        } else if (ParseVoiceBandData.checkCodeStringSame(code, code4)) {
            tireIndex = 3;
        } else {
            return;
        }

        // The previous pressure is read before it is replaced, so the drop check below compares
        // with the prior reading of this same tire.
        lastPressure = tempLastPerssDatas[tireIndex];
        tempLastPerssDatas[tireIndex] = pressureFloat;

        float temperatureMax;
        float pressureMax;
        float pressureMin;
        // Picks front or rear limits by tire index. Example: in a four-tire car, index 2 uses the
        // rear limits; in a two-tire car, index 1 does.
        if(maxTireNum == 2) {
            if(tireIndex < 1) { // front wheel
                temperatureMax = car.getFrontWheelTempMax();
                pressureMax = car.getFrontWheelPressureMax();
                pressureMin = car.getFrontWheelPressureMin();
            } else { // rear wheel
                temperatureMax = car.getRearWheelTempMax();
                pressureMax = car.getRearWheelPressureMax();
                pressureMin = car.getRearWheelPressureMin();
            }
        } else {
            if(tireIndex < 2) { // front wheel
                temperatureMax = car.getFrontWheelTempMax();
                pressureMax = car.getFrontWheelPressureMax();
                pressureMin = car.getFrontWheelPressureMin();
            } else { // rear wheel
                temperatureMax = car.getRearWheelTempMax();
                pressureMax = car.getRearWheelPressureMax();
                pressureMin = car.getRearWheelPressureMin();
            }
        }

        // The limits are exclusive. With min 180 and max 300, a pressure of 175 or 301 warns,
        // while 180 and 300 do not.
        boolean pressureWarning = pressureMin > pressureFloat || pressureFloat > pressureMax;
        // No temperature warning is raised when the sensor reports a bad battery, however high the
        // temperature.
        boolean temperatureWarning = batteryOK && temperatureFloat > temperatureMax;

        //胎压较上次下降30及以上，标记泄压
        if (lastPressure != -1 && lastPressure - pressureFloat >= 30) {
            // Example: last 250, now 215, a drop of 35, so the flag is set. Last 250, now 225, a
            // drop of 25, so the flag is left as it was. With lastPressure at -1 the check is
            // skipped.
            isXieya[tireIndex] = true;
        }

        DataCurrentInfo dataCurrentInfo = new DataCurrentInfo();
        dataCurrentInfo.setPressure(bleBeaconReceiveInfo.getPressure());
        dataCurrentInfo.setTemperature(bleBeaconReceiveInfo.getTemperature());
        // The stored code is taken from the car's list by ParseVoiceBandData rather than copied
        // raw from the beacon.
        dataCurrentInfo.setCode(ParseVoiceBandData.getRealSetCodeString(bleBeaconReceiveInfo.getCode(), list));
        dataCurrentInfo.setUuid(bleBeaconReceiveInfo.getUuid());
        dataCurrentInfo.setBluetoothAddress(bleBeaconReceiveInfo.getBluetoothAddress());
        dataCurrentInfo.setTxPower(bleBeaconReceiveInfo.getTxPower());
        dataCurrentInfo.setRssi(bleBeaconReceiveInfo.getRssi());
        dataCurrentInfo.setBatteryOk(bleBeaconReceiveInfo.isBatteryOk());
        dataCurrentInfo.setPressureWarning(pressureWarning);
        dataCurrentInfo.setTempWarning(temperatureWarning);
        dataCurrentInfo.setXieYa(isXieya[tireIndex]);
        dataCurrentInfo.setDeviceIndex(tireIndex);
        dataCurrentInfo.setTempMax(temperatureMax);
        dataCurrentInfo.setPressureMax(pressureMax);
        dataCurrentInfo.setPressureMin(pressureMin);

        // The flag has already been copied into this reading. Clearing it now means it carries
        // over to the next reading only while the pressure stays outside its limits.
        if(!pressureWarning) {
            isXieya[tireIndex] = false;
        }

        // Delivery to clients depends on the slot change check. Repeating the same values, rssi
        // included, sends nothing.
        onReceiveDeviceInfo(dataCurrentInfo);
    }


    public void playWarningVoice(int index) {
    }

}
