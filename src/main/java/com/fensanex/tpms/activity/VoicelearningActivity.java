/*
 * Scans for Bluetooth LE devices whose name contains a filter, lists them, and connects to the one
 * the user taps through BlueSettingManager. A tap stops the scan and connects 500 ms later. The
 * shared callback then reports failure, error or success, and each outcome shows a tips dialog and
 * resets the button. The flags isInSendData and mIsScanning, in that order of priority, decide the
 * search button's label. The data tool's work is stopped in onCreate and before each scan, and
 * restarted in onDestroy.
 */
package com.fensanex.tpms.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fensanex.tpms.R;
import com.fensanex.tpms.service.SmartTPMSDataTool;
import com.fensanex.tpms.util.BlueSettingManager;
import com.fensanex.tpms.util.BlueSettingManagerCallback;
import com.fensanex.tpms.util.ExtendedBluetoothDevice;
import com.fensanex.tpms.util.GlobalGatt;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.PermissionUtil;
import com.fensanex.tpms.viewUtil.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class VoicelearningActivity extends BaseActivity{
    Button btn_search;
    private MyAdapter mMyAdapter;
        /**
         * Passed to BlueSettingManager.Connect on each list tap and unregistered in onDestroy; a
         * failed connection and an error both clear isInSendData so the button leaves the sending
         * state.
         */
        BlueSettingManagerCallback mBlueSettingManagerCallback= new BlueSettingManagerCallback() {
            @Override
            public void onConnectionStateChange(boolean connected) {
                LoggerUtil.println(TAG,"onConnectionStateChange, status: "+connected);
                // A successful connect only refreshes the list; the result of the transfer arrives
                // later through onDataChanged or onError.
                if(!connected){
                    //connect failed
                    showTipsDialog(getString(R.string.VoiceLearnActivity_device_tips_title),
                            getString(R.string.VoiceLearnActivity_device_tips_message_abnormal_connecting));
                    isInSendData=false;
                    updateSearchBtnStatus();
                }
                mMyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataChanged() {
                LoggerUtil.println(TAG,"onDataChanged()");
                //send succeed
                showTipsDialog(getString(R.string.VoiceLearnActivity_device_tips_title_finish),
                        getString(R.string.VoiceLearnActivity_device_tips_message_connect_writedatasuccess));
                // After a success the list is emptied, so the user must scan again before sending
                // to another device.
                clearDeviceAndRefresh();

                BlueSettingManager.getInstance().close();
                isInSendData=false;
                updateSearchBtnStatus();
            }

            @Override
            public void onError(int status) {
                LoggerUtil.println(TAG,"onError, errorCode: "+status);
                showTipsDialog(getString(R.string.VoiceLearnActivity_device_tips_title),
                        getString(R.string.VoiceLearnActivity_device_tips_message_abnormal_connecting));
                isInSendData=false;
                updateSearchBtnStatus();
            }
        };

    /**
     * Set when a list item is tapped and cleared by each callback outcome; while true the button
     * shows the sending label even if a scan is running.
     */
    public boolean isInSendData =false;
    /**
     * Substring match on the advertised name: "MLD-01" passes, while "TPMS-7" is logged and
     * dropped; with an empty filter any named device passes.
     */
    private String mFilterString="MLD";

    private boolean mIsScanning;//表示设备是否处于扫描状态
    private Handler mHandler=new Handler();
    /**
     * 15000 ms; startScan posts a runnable with this delay that ends the scan if it is still
     * running.
     */
    private static final long SCAN_DURATION = 15 * 1000;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner=null;//蓝牙扫描器
    private ScanCallback leScanCallback=new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device=result.getDevice();
            int rssi=result.getRssi();
            if (device == null)
                return;
            // Results that arrive after stopScan has cleared the flag are dropped, so the list
            // stops growing once scanning ends.
            if (!mIsScanning) {
                return;
            }
            if (!TextUtils.isEmpty(mFilterString)) {
                if (TextUtils.isEmpty(device.getName())) {
                    return;
                }
                if (!device.getName().contains(mFilterString)) {
                    Log.w(TAG, "Name not match, need: "+mFilterString+", current: "+ device.getName());
                    return;
                }
            }

            // Scan results are always recorded as not bonded, with the raw RSSI of this result.
            addScannedDevice(device, rssi, DEVICE_NOT_BONDED);
        }
    };

    private static final boolean DEVICE_IS_BONDED = true;
    private static final boolean DEVICE_NOT_BONDED = false;
    public static final int NO_RSSI = -1000;
    /**
     * Parses a base-2 string into a long and returns lowercase hex without leading zeros, e.g.
     * "1010" gives 10 and then "a". A digit other than 0 or 1, or a value past the long range,
     * makes Long.parseLong throw NumberFormatException. A leading minus gives two's-complement
     * hex: "-101" is -5, which becomes "fffffffffffffffb".
     */
    public static String binaryToHex(String s)
    {
        long bin = Long.parseLong(s, 2);
        String hex = Long.toHexString(bin);
        return hex;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_voice_learning);
        ListView lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
                 btn_search = (Button) findViewById(R.id.btnSearch);
                // One button both starts and stops scanning, chosen by mIsScanning.
                btn_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!mIsScanning){
                            searchVoiceDongle();
                        } else {
                            stopScan();
                        }
                    }
                });
        mMyAdapter = new MyAdapter();
                lvSearchResult.setAdapter(mMyAdapter);
                lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        //Connect the dongle, send data to the dongle
                        isInSendData=true;
                        updateSearchBtnStatus();
                        ExtendedBluetoothDevice device=(ExtendedBluetoothDevice) adapterView.getAdapter().getItem(i);
                        String name=device.device.getName();
                        String mac=device.device.getAddress();
                          LoggerUtil.println("蓝牙名称："+name+",蓝牙mac地址："+mac);
                        //connect for data transferring.

                        //关闭数据接收
                        stopScan();
                        // The scan is stopped first and Connect runs 500 ms later on the main
                        // thread, leaving a gap between ending the scan and opening the
                        // connection.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                BlueSettingManager.getInstance().Connect(mac,mBlueSettingManagerCallback);
                            }
                        }, 500);   // delay 0.5 sec.
                    }
                });
        initPopupWindow(getString(R.string.popupWindow_message_voiceDongle));//啰嗦-蓝牙弹窗

        requestPermission();
        checkHasBindDevice();//是否账号没绑定车子
        GlobalGatt.getInstance().initialize();
        // The data tool stays stopped while this screen is open; onDestroy starts it again.
        SmartTPMSDataTool.getInstance().stopWork();
        //initialize
        BluetoothManager bluetoothManager=(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter=bluetoothManager.getAdapter();
         bluetoothLeScanner=mBluetoothAdapter.getBluetoothLeScanner();//蓝牙扫描器
    }
    /**
     * Runs only once every permission is granted; if Bluetooth is off it shows the enable dialog
     * and does nothing else.
     */
    private void processAfterCheckPermissions(){
        if(!isBLEEnabled()){
            showBLEDialog();
            return;
        }
    }
    private void requestPermission() {
        LoggerUtil.println(TAG,"requestPermission()");
        int sdkVersion= Build.VERSION.SDK_INT;
        // Request code 101; from Android 12 (S) the S permission set is used. When anything is
        // missing, the outcome arrives later in onRequestPermissionsResult instead.
        if(PermissionUtil.checkPermissions(this, 101,
                sdkVersion >= Build.VERSION_CODES.S? PermissionUtil.ALL_PERMISSIONS_S: PermissionUtil.ALL_PERMISSIONS)) {
            //All required permissions are granted
            processAfterCheckPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions=PermissionUtil.getDeniedPermissions(permissions, grantResults);
        // With no denials it continues as on a direct grant; otherwise an OK dialog is shown, the
        // screen stays open and no further action follows.
        if(deniedPermissions.size()==0){
            processAfterCheckPermissions();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_locationpermission_title));
            builder.setMessage(getString(R.string.dialog_locationpermission_message));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            builder.show();
        }
    }
    /**
     * Counts a binding when any code is non-blank after trimming: ["", "  "] has none, while [" ",
     * "A1"] has one. A null or empty list also has none, and the dialog it shows closes the
     * screen.
     */
    private void checkHasBindDevice(){//查看是否数据为空
        MyApplication.getInstance().getCar();
        List<String> codeList= MyApplication.getInstance().getCodeList();
        boolean hasBind=false;
        for (int i = 0; codeList!=null && i <codeList.size() ; i++) {
            String code=codeList.get(i);
            if(code!=null){
                code=code.trim();
            }
            if(!TextUtils.isEmpty(code)){
                hasBind=true;
                break;
            }
        }
        if(!hasBind){
            showTipsDialog(getString(R.string.VoiceLearnActivity_device_tips_title_bond_failed),
                    getString(R.string.VoiceLearnActivity_device_tips_msg_bond_failed), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
        }
    }

    TipsDialog mTipsDialog;
    private void showTipsDialog(String title, String msg){
        showTipsDialog(title, msg, null);
    }
    /**
     * Keeps at most one tips dialog: a showing one is cancelled before the new one opens. On close
     * the given listener runs with a null view; with no listener the BlueSettingManager connection
     * is closed instead. The confirm flag is not read.
     */
    private void showTipsDialog(String title, String msg, final View.OnClickListener applyListener){
        if(mTipsDialog!=null&&mTipsDialog.isShowing()){
            mTipsDialog.cancel();
        }
        mTipsDialog=new TipsDialog(mContext, title, msg, new TipsDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                    if(applyListener!=null){
                        applyListener.onClick(null);
                    } else {
                        BlueSettingManager.getInstance().close();
                    }
            }
        });
        mTipsDialog.show();
    }
    public void searchVoiceDongle(){
            // On Android 12 and later, a missing BLUETOOTH_SCAN permission makes this return
            // without scanning or prompting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            SmartTPMSDataTool.getInstance().stopWork();
            startScan();

    }
    private void clearDeviceAndRefresh(){
        if(mMyAdapter!=null){
            mMyAdapter.clear();
            mMyAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Backs the result list; addDevice keys entries by MAC address, so the first entry for a
     * device is kept and later results for it are ignored.
     */
    class MyAdapter extends BaseAdapter{
        private ArrayList<ExtendedBluetoothDevice> mLeDevices;
        public MyAdapter() {
            mLeDevices=new ArrayList<ExtendedBluetoothDevice>();
        }
        public void addDevice(ExtendedBluetoothDevice device) {
            // Linear search over the current entries; a matching address returns without adding.
            for (ExtendedBluetoothDevice d : mLeDevices) {
                if (d.device.getAddress().equals(device.device.getAddress())) {
                    return;
                }
            }
            mLeDevices.add(device);
        }

        public List<ExtendedBluetoothDevice> getDevices() {
            return mLeDevices;
        }
        public ExtendedBluetoothDevice getDevice(int position) {
            return mLeDevices.get(position);
        }

        public void clear() {
            mLeDevices.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public ExtendedBluetoothDevice getItem(int i) {
            return mLeDevices.get(i);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder=null;
            // Row views are recycled; the Holder stored in the tag avoids repeated findViewById,
            // and only the name is filled in.
            if(view==null){
                holder=new Holder();
                view= LayoutInflater.from(mContext).inflate(R.layout.listview_item_layout,null);
                holder.tv_name=(TextView)view.findViewById(R.id.listview_item_tv_name);
                holder.tv_mac=(TextView)view.findViewById(R.id.listview_item_tv_mac);
                view.setTag(holder);
            }else{
                holder=(Holder)view.getTag();
            }
            ExtendedBluetoothDevice extendedBluetoothDevice=mLeDevices.get(i);
            holder.tv_name.setText(extendedBluetoothDevice.device.getName());
            return view;
        }

        class Holder{
            TextView tv_name;
            TextView tv_mac;
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        setTitle(getString(R.string.setting_voice_controller_setting));
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
    /**
     * Label priority is sending, then scanning, then idle.
     */
    public void updateSearchBtnStatus(){
        LoggerUtil.println("updateSearchBtnStatus(), isInSendData: "+isInSendData+", mIsScanning: "+mIsScanning);
        if(isInSendData) {
            btn_search.setText(R.string.VoiceLearnActivity_device_btn_text_send_ing);
        }else if(mIsScanning){
            btn_search.setText(R.string.VoiceLearnActivity_device_btn_text_search_ing);
        }else{
            btn_search.setText(R.string.VoiceLearnActivity_device_btn_text_search_normal);
        }
    }

    private void startScan(){
        LoggerUtil.println(TAG,"startScan(), mIsScanning: "+mIsScanning);
        // The list is cleared even when the scan is then skipped because the adapter is absent or
        // the permission is missing.
        clearDeviceAndRefresh();
        if(mBluetoothAdapter==null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            LoggerUtil.println(TAG, "startScan(), permission error: "+mIsScanning);
            return;
        }
        // Taken again here: it is null while Bluetooth is off, as it may have been in onCreate.
        bluetoothLeScanner=mBluetoothAdapter.getBluetoothLeScanner();
        bluetoothLeScanner.startScan(leScanCallback);
        mIsScanning=true;
        updateSearchBtnStatus();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mIsScanning){
                    stopScan();
                }
            }
        }, SCAN_DURATION);
    }
    private void stopScan(){
        Log.i(TAG,"stopScan(), mIsScanning: "+mIsScanning);
        // Does nothing when no scan is running, so the timed stop and a button press can both call
        // it.
        if(mIsScanning){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            bluetoothLeScanner.stopScan(leScanCallback);
            // The pending timed stop belongs to this scan; left queued it would end the next one.
            mHandler.removeCallbacksAndMessages(null);
            mIsScanning=false;
            updateSearchBtnStatus();
        }
    }
    /**
     * Devices without a name are dropped; the adapter is changed and refreshed on the UI thread
     * through runOnUiThread.
     */
    private void addScannedDevice(final BluetoothDevice device, final int rssi, final boolean isBonded){
            if(TextUtils.isEmpty(device.getName())){
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyAdapter.addDevice(new ExtendedBluetoothDevice(device, rssi, isBonded));
                    mMyAdapter.notifyDataSetChanged();
                }
            });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running scan, closes the connection, then unregisters the callback, then hands
        // control back to MainActivity and the data tool.
        stopScan();
        BlueSettingManager.getInstance().close();
        BlueSettingManager.getInstance().unRegisterCallback(mBlueSettingManagerCallback);

        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);

        SmartTPMSDataTool.getInstance().startWork();
    }


}
