/*
 * Lets the user fill the four tyre slots of a car view with sensor codes, using one of three
 * channels picked by the intent_extra_way extra: a BLE auto search, manual entry in a dialog, or a
 * QR/barcode scan. In the auto channel, the data tool's scan callback collects upper-cased codes.
 * A one-second Timer posts ticks to a Handler, which offers the first code not yet assigned,
 * counts down from 120 seconds and dismisses the dialog when time runs out. A chosen code goes to
 * the car view's current slot, and the car view saves all codes when the screen is left or
 * destroyed.
 */
package com.fensanex.tpms.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.tpms.R;
import com.fensanex.tpms.interfaces.OnMainSearchCarViewListener;
import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.service.SmartTPMSDataCallback;
import com.fensanex.tpms.service.SmartTPMSDataTool;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.view.MainSearchTopCarView;
import com.fensanex.tpms.viewUtil.HandSearchDialog;
import com.fensanex.tpms.viewUtil.SearchDialog;
import com.fensanex.tpms.viewUtil.TipsDialog;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import qrcodelib.CaptureActivity;

/**
 * 搜索传感器Activty
 */
public class SearchSensorActivity extends BaseActivity {
    /**
     * Request code passed to the QR scanner and checked again in onActivityResult.
     */
    public static final int REQUEST_QR_CODE = 3;//二维码获取
    private Dialog mDialog;

    public static final String INTENT_EXTRA_WAY = "intent_extra_way";
    MainSearchTopCarView mainSearchTopCarView;
    //获取code渠道
    String mGetCodeWay = "WAY_HAND";
    //用于统计搜索得到的编码
    LinkedHashSet<String> tempSearchCodeSet = new LinkedHashSet<String>();
    /**
     * Created together in searchSensor, the handler before the timer, so onDestroy can treat a
     * non-null mOffTime as a sign that mOffHandler exists too.
     */
    private Timer mOffTime;
    private Handler mOffHandler;
    /**
     * Latest scanned code; reset to an empty string when the search dialog is confirmed or
     * cancelled and in closeBR.
     */
    private String mCurrentCode;
    /**
     * Localized prefix loaded in onCreate and stripped from the dialog content before a code is
     * stored.
     */
    private String hasSearchCode = "";
    /**
     * Message codes for a countdown tick and for the final dismiss; the handler treats any message
     * that is not a tick as a dismiss.
     */
    int what_countTimeshow = 166;
    int what_countTimeshow_dismiss = 168;
    SmartTPMSDataCallback mBackCallback = new SmartTPMSDataCallback() {

        @Override
        public void onServiceConnectionStateChange(boolean isDeviceConnected, SmartTPMSDataTool tool) {

        }

        @Override
        public void onLeScanDevice(final BleBeaconReceiveInfo device) {
            // Moves the update onto the UI thread so the set and mCurrentCode are written on the
            // main thread.
            SearchSensorActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (device != null) {
                        //扫描到搜索到的设备
                        LoggerUtil.println(TAG, "SearchSensorActivity" + "uuid=" + device.getUuid() + "," +
                                "mac地址=" + device.getBluetoothAddress() + ",压力=" + device.getPressure() +
                                ",温度=" + device.getTemperature() + "，编码=" + device.getCode() + ",rssi=" + device.getRssi() +
                                ",txPower=" + device.getTxPower());
                        mCurrentCode = device.getCode().toUpperCase();
                        tempSearchCodeSet.add(mCurrentCode);
                    }
                }
            });
        }

        @Override
        public void onReceiveDeviceInfo(DataCurrentInfo deviceInfo) {
        }
    };
    View curTouchView = null;

    @Override
    public void backPress(View view) {
        // Saves before finishing so codes entered on this screen are kept.
        saveCodesData();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchsensoractivity_layout);

        // Stops any running work, enables scan notifications and registers the callback; the
        // actual scan starts only when setCode runs in the WAY_AUTO branch and calls startWork.
        SmartTPMSDataTool.getInstance().stopWork();
        SmartTPMSDataTool.getInstance().controlLeScanNotify(true);//控制是否马上开启生效自由搜索模式
        SmartTPMSDataTool.getInstance().registerCallback(mBackCallback);//设置处理搜索结果回调
        mainSearchTopCarView = (MainSearchTopCarView) findViewById(R.id.mainSearchTopCarView);
        mainSearchTopCarView.registerListerner(new OnMainSearchCarViewListener() {
            @Override
            public void setCode() {
                SearchSensorActivity.this.setCode();
            }
        });
        hasSearchCode = getString(R.string.SearchSensorActivity_HasSearchCode);
        init4LayoutBG();
        // In WAY_AUTO an informational tips dialog is shown as well; its close listener does
        // nothing.
        mGetCodeWay = getIntent().getStringExtra(INTENT_EXTRA_WAY);
        if ("WAY_AUTO".equals(mGetCodeWay)) {
            new TipsDialog(mContext, getString(R.string.auto_pair_toast_title)
                    , getString(R.string.auto_pair_toast_content),
                    getString(R.string.ok), new TipsDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                }
            }).show();
        }
        initPopupWindow();
    }

    public void initPopupWindow() {
        // Sets the title and popup message for the channel; any other value leaves both unchanged.
        switch (mGetCodeWay) {
            case "WAY_AUTO": {
                setTitle(getString(R.string.setting_select_sensorway_WAY_AUTO));
                initPopupWindow(getString(R.string.popupWindow_message_searchsensor_auto));
                break;
            }
            case "WAY_HAND": {
                setTitle(getString(R.string.setting_select_sensorway_WAY_HAND));
                initPopupWindow(getString(R.string.popupWindow_message_searchsensor_hand));
                break;
            }
            case "WAY_QR": {
                setTitle(getString(R.string.setting_select_sensorway_WAY_QR));
                initPopupWindow(getString(R.string.popupWindow_message_searchsensor_qr));
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (resultCode == RESULT_OK && requestCode == REQUEST_QR_CODE) {
            if (data != null) {
                String content = data.getStringExtra("result");
                LoggerUtil.println("REQUEST_QR_CODE, result: " + content);
                //二维码显示的编码分为两段，截取前一段
                if (content != null && content.contains("-")) {
                    content = content.substring(0, content.indexOf("-"));
                } else if (content != null && content.length() > 6) {//二维码没有“-”的取后6位有效编码
                    content = content.substring(content.length() - 6, content.length());
                }
                setTextId2CurrentLayout(content);
            }
        }
        // Runs for every result, including cancelled scans and other request codes, so the slot
        // highlight is always cleared.
        init4LayoutBG();//二维码回来后将4个传感器背景改为普通
    }

    /**
     * 自动搜索传感器，超过2分钟没能搜索到自动取消
     */
    private void searchSensor() {
        SearchDialog searchDialog = new SearchDialog(mContext, getString(R.string.SearchSensorActivity_searching) + "120s", ""
                , getString(R.string.cancel), getString(R.string.ok), new SearchDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, final boolean confirm, String content) {
                // The countdown stops on both buttons; only a confirm may store a code.
                mOffTime.cancel();
                if (confirm) {
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    // Content such as the hasSearchCode prefix followed by "ABC123" is stored as
                    // "ABC123"; content still containing the countdown text means no code was
                    // found, so nothing is stored.
                    if (!TextUtils.isEmpty(content) && !content.contains(getString(R.string.SearchSensorActivity_daojishi))) {
                        setTextId2CurrentLayout(content.replace(hasSearchCode, ""));
                    }
                    mCurrentCode = "";
                }
                // Both buttons stop the data tool and reset the slot backgrounds.
                closeBR();
                init4LayoutBG();
            }
        });
        // A cancel (back key or touch outside) only resets the code and stops the timer; unlike
        // the button listener, it does not call closeBR or init4LayoutBG.
        searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCurrentCode = "";
                mOffTime.cancel();
            }
        });
        // Bound to the looper of the thread calling searchSensor, so the timer's messages are
        // handled there rather than on the timer thread.
        mOffHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == what_countTimeshow) {
                    //查询到新的code也退出
                    List<String> hasCodes = getHasCodes();
                    Iterator<String> iterator = tempSearchCodeSet.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        boolean contains = false;
                        for (int i = 0; hasCodes != null && i < hasCodes.size(); i++) {
                            if (next.equals(hasCodes.get(i))) {
                                contains = true;
                            }
                        }
                        // Returning here skips the title update, so the countdown title stays
                        // fixed while a new code is offered. Later ticks set the same content
                        // again until a different unassigned code comes first in the set.
                        if (!contains) {
                            searchDialog.setContent(next);
                            return;
                        }
                    }
                    LoggerUtil.println(TAG,"SearchSensorActivity"+ "mCurrentCode=" + mCurrentCode);

                    if (TextUtils.isEmpty(mCurrentCode)) {
                        searchDialog.setTv_title(getString(R.string.SearchSensorActivity_searching) + msg.arg1 + "s");
                    } else {
                        LoggerUtil.println(TAG,"SearchSensorActivity"+ "searchDialog.getCurrentId()=" + searchDialog.getCurrentId());

                        // When the dialog's current id is not five characters long, the latest
                        // code is offered if unassigned, otherwise only the countdown is
                        // refreshed; at five characters a tick changes nothing.
                        if (searchDialog.getCurrentId().length() != 5) {
                            boolean containce = false;
                            for (int i = 0; i < hasCodes.size(); i++) {
                                LoggerUtil.println(TAG,"SearchSensorActivity"+ "hasCodes.get(i)=" + hasCodes.get(i));
                                if (mCurrentCode.equals(hasCodes.get(i))) {
                                    containce = true;
                                }
                            }
                            if (!containce) {
                                searchDialog.setContent(mCurrentCode);
                            } else {
                                searchDialog.setTv_title(getString(R.string.SearchSensorActivity_searching) + msg.arg1 + "s");
                            }
                        }

                    }
                } else {
                    // The dismiss message closes the dialog and stops the timer.
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }
                    mOffTime.cancel();
                }
            }
        };
        searchDialog.show();
        // Scheduled only after show(), so the first tick, sent with no delay, finds the dialog
        // visible.
        mOffTime = new Timer(true); // true表示计时器线程为守护线程

        TimerTask task = new TimerTask() {
            // Trace: the first run sends 119, and after 120 runs the value sent is 0. The 121st
            // run sends the dismiss message, about 120 seconds after start.
            int countTime = 120;

            public void run() {
                // 每秒倒计时一次，倒计时结束后通知关闭对话框
                if (countTime > 0) {
                    countTime--;
                    Message message = new Message();
                    message.what = what_countTimeshow;
                    message.arg1 = countTime;
                    mOffHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = what_countTimeshow_dismiss;
                    message.arg1 = countTime;
                    mOffHandler.sendMessage(message);
                }
            }
        };
        // 开始执行，每隔1s，执行一次task
        mOffTime.schedule(task, 0, 1000);
    }

    /**
     * 关闭自动搜索传感器
     */
    private void closeBR() {
        // Pairs with startWork in setCode and runs again from onDestroy.
        SmartTPMSDataTool.getInstance().stopWork();//停止工作，包括扫描和连接管理
        mCurrentCode = "";
    }

    public void init4LayoutBG() {
        // Delegates to the car view, which owns the slot backgrounds, the codes and their saving.
        mainSearchTopCarView.init4LayoutBG();
    }

    public void setTextId2CurrentLayout(String textId) {
        mainSearchTopCarView.setTextId2CurrentLayout(textId);
    }

    public List<String> getHasCodes() {
        return mainSearchTopCarView.getHasCodes();
    }

    public void saveCodesData() {
        mainSearchTopCarView.saveCodesData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves after the default back handling, matching backPress, which saves before finishing.
        saveCodesData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeBR();
        // The countdown of an auto search still running ends with the screen.
        if (mOffTime != null) {
            mOffTime.cancel();
            // Drops ticks already queued so none reaches the dialog after destroy.
            mOffHandler.removeCallbacksAndMessages(null);
        }
        saveCodesData();
        // Reverses onCreate: notifications off, then the callback is unregistered.
        SmartTPMSDataTool.getInstance().controlLeScanNotify(false);//控制是否停止后台自由搜索
        SmartTPMSDataTool.getInstance().unregisterCallback(mBackCallback);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Assumes the long-pressed view is a TextView; its text titles the menu, whose three items
        // use ids 1 to 3 in group 1.
        TextView tv = (TextView) v;
        menu.setHeaderTitle(tv.getText().toString() + "轮胎设置:");
        menu.add(1, 1, 1, "刷新连接");
        menu.add(1, 2, 1, "设置参数");
        menu.add(1, 3, 1, "删除配置");
    }

    /**
     * 根据不同清空处理不同的获取code渠道
     */
    private void setCode() {
        switch (mGetCodeWay) {
            case "WAY_AUTO": {
                //开启接收广播
                SmartTPMSDataTool.getInstance().startWork();
                searchSensor();
                break;
            }
            case "WAY_HAND": {
                // Manual entry opens pre-filled with the current slot's text; a confirmed code is
                // stored, and the backgrounds reset either way.
                String currentTextId = getTextByEt((TextView) (mainSearchTopCarView.getCurrentSelectLayout().findViewById(R.id.tvInit)));
                HandSearchDialog handSearchDialog = new HandSearchDialog(mContext, currentTextId, new HandSearchDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String code) {
                        if (confirm) {
                            setTextId2CurrentLayout(code);
                        }
                        init4LayoutBG();
                    }
                });
                handSearchDialog.show();
                break;
            }
            case "WAY_QR": {
                // 扫描二维码/条码
                Intent openCameraIntent = new Intent(mContext, CaptureActivity.class);
                // The scanner's answer comes back in onActivityResult under REQUEST_QR_CODE.
                startActivityForResult(openCameraIntent, REQUEST_QR_CODE);
                break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each item only shows a toast with its label, then the default handling runs.
        switch (item.getItemId()) {
            case 1:
                Toast.makeText(this, "刷新连接", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "设置参数", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "删除配置", Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onContextItemSelected(item);
    }


}
