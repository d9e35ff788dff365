/*
 * initial must run before getInstance returns anything but null. It keeps only the application
 * context, and the constructor starts the bind. startWork, stopWork and controlLeScanNotify all go
 * through call. call queues each request while mService is null, and onServiceConnected replays
 * the queue after registering mServiceCallback and notifying listeners. Reports arrive on
 * mServiceCallback, are parsed from JSON and handed to each entry in mCallbacks.
 */
package com.fensanex.tpms.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's client of SmartTPMSDataService. It binds the service once, forwards scan control to
 * it (holding requests made before the binding completes), and turns the service's JSON reports
 * back into model objects for every registered SmartTPMSDataCallback.
 */
public class SmartTPMSDataTool {
    private static final String TAG = "SmartTPMSDataTool";

    /**
     * Null until initial runs. Each call to initial builds a new instance with a new binding.
     */
    private static SmartTPMSDataTool mInstance;

    private final Context mContext;
    private ISmartTPMSData mService;
    /**
     * Copy-on-write, so report delivery can iterate while listeners are added or removed.
     * addIfAbsent keeps at most one entry per listener.
     */
    private final CopyOnWriteArrayList<SmartTPMSDataCallback> mCallbacks = new CopyOnWriteArrayList<SmartTPMSDataCallback>();
    // Requests made before the connection, carried out in order once connected.
    private final List<ServiceCall> mPendingCalls = new ArrayList<ServiceCall>();

    private interface ServiceCall {
        void run(ISmartTPMSData service) throws RemoteException;
    }

    public static void initial(Context context) {
        // The application context outlives any activity, so the binding does not depend on a
        // screen.
        mInstance = new SmartTPMSDataTool(context.getApplicationContext());
    }

    public static SmartTPMSDataTool getInstance() {
        return mInstance;
    }

    private SmartTPMSDataTool(Context context) {
        mContext = context;
        // BIND_AUTO_CREATE creates the service when needed. The result arrives later in
        // mConnection.
        mContext.bindService(new Intent(mContext, SmartTPMSDataService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void registerCallback(SmartTPMSDataCallback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    public void unregisterCallback(SmartTPMSDataCallback callback) {
        mCallbacks.remove(callback);
    }

    public void startWork() {
        call(service -> service.startWork());
    }

    public void stopWork() {
        call(service -> service.stopWork());
    }

    /** Turns the service's raw scan reports (onLeScanDevice) on or off. */
    public void controlLeScanNotify(boolean enable) {
        // The lambda captures enable and sends it when the call runs, which may be after the
        // connection is made.
        call(service -> service.controlLeScanNotify(enable));
    }

    private void call(ServiceCall serviceCall) {
        // Before the connection, and again after a disconnect, requests are queued rather than
        // dropped. For example, startWork then stopWork made before binding run in that order once
        // connected.
        if (mService == null) {
            mPendingCalls.add(serviceCall);
            return;
        }
        try {
            serviceCall.run(mService);
        } catch (RemoteException e) {
            Log.e(TAG, "service call failed: " + e);
        }
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ISmartTPMSData.Stub.asInterface(binder);
            try {
                // Registers under the app's package name so the service can send reports back to
                // this process.
                mService.registerCallback(mContext.getPackageName(), mServiceCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "registerCallback failed: " + e);
            }
            // Listeners hear about the connection before the queued requests run.
            for (SmartTPMSDataCallback callback : mCallbacks) {
                callback.onServiceConnectionStateChange(true, SmartTPMSDataTool.this);
            }
            // The queue is copied and cleared before the replay. Each replayed call now sees a
            // non-null mService and runs at once instead of queueing again.
            List<ServiceCall> pending = new ArrayList<ServiceCall>(mPendingCalls);
            mPendingCalls.clear();
            for (ServiceCall serviceCall : pending) {
                call(serviceCall);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // New requests queue again from here until onServiceConnected replays them.
            mService = null;
            for (SmartTPMSDataCallback callback : mCallbacks) {
                callback.onServiceConnectionStateChange(false, SmartTPMSDataTool.this);
            }
        }
    };

    private final ISmartTPMSDataCallback.Stub mServiceCallback = new ISmartTPMSDataCallback.Stub() {
        @Override
        public void onLeScanEnable(boolean enable) {
        }

        @Override
        public void onLeScanDevice(String json) {
            // Parsed once, and the same object goes to every listener, so a change one listener
            // makes is seen by the next.
            BleBeaconReceiveInfo info = JsonUtils.JSONToObj(json, BleBeaconReceiveInfo.class);
            for (SmartTPMSDataCallback callback : mCallbacks) {
                callback.onLeScanDevice(info);
            }
        }

        @Override
        public void onReceiveDeviceInfo(String json) {
            // Matched wheel readings are parsed and delivered the same way, as one shared object.
            DataCurrentInfo info = JsonUtils.JSONToObj(json, DataCurrentInfo.class);
            for (SmartTPMSDataCallback callback : mCallbacks) {
                callback.onReceiveDeviceInfo(info);
            }
        }
    };
}
