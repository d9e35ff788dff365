/*
 * Splash screen that lets the app go on only after the user accepts the privacy terms, kept under
 * the stored flag "private_accept_info". If the flag is already set it waits 2 s and opens
 * LoginActivity. Otherwise it shows a PrivateDialog with three outcomes: agree stores true and
 * starts the delayed jump, viewing opens the service agreement and leaves the dialog up, and any
 * other choice stores false and closes the screen. A receiver for Bluetooth state changes and the
 * enable-Bluetooth result handler either close the screen or move on to login.
 */
package com.fensanex.tpms.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fensanex.tpms.R;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.SharedpreferenceUtil;
import com.fensanex.tpms.viewUtil.PrivateDialog;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity  extends BaseActivity {
    Context mContext;
    /**
     * Request code matched in onActivityResult for the enable-Bluetooth result.
     */
    int REQUEST_ENABLE_BT = 33;
    /**
     * Delay in ms before leaving the splash screen: 2 * 1000 = 2000.
     */
    long time2jump = 2 * 1000;
    /** The delayed jump, cancelled when this screen is destroyed before it fires. */
    Timer jumpTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;
        showPrivateDialog();
    }
    /**
     * The timer fires on its own thread, so the work is posted to the UI thread. The flag is read
     * again when the timer fires, and if it is not true the dialog is shown again instead of
     * moving on.
     */
    private void doNextWork() {//判断是否第一次登陆
        jumpTimer = new Timer();
        jumpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean is_accept = SharedpreferenceUtil.getBooleanBySaveName1(mContext, "private_accept_info");
                        if(!is_accept) {
                            showPrivateDialog();
                        }else {
                            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }, time2jump);
    }

    private void showPrivateDialog(){
        // An earlier acceptance skips the dialog and goes straight to the delayed jump.
        boolean is_accept= SharedpreferenceUtil.getBooleanBySaveName1(this, "private_accept_info");
        if(is_accept){
            doNextWork();
            return;
        }
        PrivateDialog dialog=new PrivateDialog(mContext,
                new PrivateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        LoggerUtil.println(TAG,"showPrivateDialog(), confirm: "+confirm);
                        // Starts as accepted. Choice 0 agrees and choice 1 opens the agreement
                        // with request code 1000; that branch returns before saving or dismissing,
                        // so the dialog and the flag stay as they were. Any other value finishes
                        // the screen and stores false.
                        boolean is_accept=true;
                        if(confirm==0){//agree
                            doNextWork();
                        }else if(confirm==1){//view PrivateService
                            Intent intent=new Intent(mContext, ServiceAgreementActivity.class);
                            startActivityForResult(intent,1000);
                            return;
                        }else{//如果点击的是不同意，那么就直接退出
                            finish();
                            is_accept=false;
                        }
                        // Saved before dismiss, so the dismiss listener reads the new value. On
                        // agree the jump timer reads the flag 2 s later, after this save.
                        SharedpreferenceUtil.setBooleanBySaveName(WelcomeActivity.this, "private_accept_info", is_accept);
                        dialog.dismiss();
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Reads the stored flag, so a dismissal without an accepted flag finishes the
                // screen, whatever closed the dialog.
                boolean is_accept= SharedpreferenceUtil.getBooleanBySaveName1(mContext, "private_accept_info");
                LoggerUtil.println(TAG,"showPrivateDialog(), onDismiss, is_accept: "+is_accept);
                if(!is_accept){
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jumpTimer != null) {
            jumpTimer.cancel();
        }
    }
    /**
     * STATE_OFF finishes the screen; STATE_ON and STATE_TURNING_ON both open LoginActivity after
     * 3000 ms and finish; STATE_TURNING_OFF is only logged.
     */
    private final BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // A new Timer is created for every state-change broadcast; only the two turning-on
                // branches schedule work on it.
                Timer timer = new Timer();
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        LoggerUtil.println("蓝牙状态改变", "开启了。STATE_OFF");
                        finish();//关闭了蓝牙
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LoggerUtil.println("蓝牙状态改变", "开启了。STATE_TURNING_OFF");//正在关闭蓝牙
                        break;
                    case BluetoothAdapter.STATE_ON://蓝牙已经开启
                        LoggerUtil.println("蓝牙状态改变", "开启了。STATE_ON");
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }, 3000);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON://正在开启蓝牙
                        LoggerUtil.println("蓝牙状态改变", "开启了。STATE_TURNING_ON");

                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }, 3000);
                        break;
                }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.println(TAG, "开启了。STATE_OFF........."+resultCode+","+requestCode);
        // Other request codes, such as 1000 from the agreement screen, are only logged.
        if (requestCode == REQUEST_ENABLE_BT){
            LoggerUtil.println("蓝牙状态改变", "开启了。STATE_OFF........."+resultCode+","+requestCode);
            // Any result other than RESULT_OK for REQUEST_ENABLE_BT finishes the screen.
            if(resultCode == RESULT_OK){
                //蓝牙已经被打开了
                showPrivateDialog();
            }else{
                finish();
            }
        }
    }

}
