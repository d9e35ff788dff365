/*
 * Runs the app's main tyre-pressure screen: onCreate registers mBackCallback with the
 * SmartTPMSDataTool singleton, checks permissions, GPS and Bluetooth, then builds a left sliding
 * menu of stored cars, while MainTopCarView draws the current car's readings. Readings reach
 * mBackCallback and are posted to the UI thread before the view sees them. requestPermission leads
 * to processAfterCheckPermissions, either at once or through onRequestPermissionsResult, and that
 * method starts the data tool. onResume reloads the car list from DBService and calls refreshUI,
 * which closes the screen when the application has no current car. onPause and onDestroy both save
 * the view's cached readings.
 */
package com.fensanex.tpms.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fensanex.tpms.R;
import com.fensanex.tpms.adapter.CarListAdapter;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.interfaces.OnMainCarViewListener;
import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.service.SmartTPMSDataCallback;
import com.fensanex.tpms.service.SmartTPMSDataTool;
import com.fensanex.tpms.util.ForegroundNotificationUtils;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.MediaPlayerTool;
import com.fensanex.tpms.util.NotificationUtil;
import com.fensanex.tpms.util.ParseTool;
import com.fensanex.tpms.util.PermissionUtil;
import com.fensanex.tpms.util.SharedpreferenceUtil;
import com.fensanex.tpms.util.SystemInfoUtils;
import com.fensanex.tpms.util.WriteLog;
import com.fensanex.tpms.view.MainTopCarView;
import com.fensanex.tpms.viewUtil.PermissionCheckDialog;
import com.fensanex.tpms.viewUtil.SaveDialog;
import com.fensanex.tpms.viewUtil.TipsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("MissingPermission")
public class MainActivity extends BaseActivity {
    public static final String ACTION = "com.example.smarttpms.action.MyBeaconService";
    /**
     * Action that getBeaconIntentFilter puts into the filter it returns.
     */
    public static final String BEACON_RECEIVERDATA_ACTION = "com.example.ACTION.receiverData";
    public static final String BUNDLE_IBEACON_DEVICE = "beaconDeviceData";
    protected static final String TAG = "MainActivity";
    /**
     * Request code sent with the location-settings intent in onCreate; onActivityResult does not
     * branch on request code 3.
     */
    public static final int REQUEST_GPS = 3;

    /**
     * Shared list instance that every CarListAdapter here is built over; loadMenuListViewData
     * clears and refills it in place.
     */
    List<Car> carsList = new ArrayList<>();
    SlidingMenu mSlidingMenu;
    CarListAdapter mCarListAdapter;
    ListView lvCars;

    @SuppressLint("HandlerLeak")
    Handler mCarListAdapterHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 车辆列表适配器通知刷新
            if (msg.what == CarListAdapter.MSG_REFRESH) {
                loadMenuListViewData();
                refreshUI();
            }
        }
    };
    /**
     * Set in onCreate to the newest instance; getInstance returns null until some instance has run
     * onCreate.
     */
    private static MainActivity mMainActivity;
    /**
     * When true, onCreate opens a WriteLog session named by the current timestamp, e.g.
     * 2024-01-31_08-05-09 in the yyyy-MM-dd_HH-mm-ss pattern.
     */
    private boolean isneedLog = false;
    private MainTopCarView mainTopCarView;
    WriteLog mWriteLog;

    public static MainActivity getInstance() {
        return mMainActivity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before requestPermission, which may call startWork, so the first readings
        // produced have a listener.
        SmartTPMSDataTool.getInstance().registerCallback(mBackCallback);
        MyApplication.getInstance().initialCacheFile();

        // Assigned before requestPermission so that code reached from the permission flow can
        // already find this instance through getInstance.
        mMainActivity = this;
        requestPermission();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, R.string.please_open_gps_location, Toast.LENGTH_SHORT).show();
            LoggerUtil.println("等待开启GPS功能！");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_GPS);
        }

        // 判断蓝牙是否正常启动. With every permission granted, processAfterCheckPermissions has
        // asked already.
        if (!isBLEEnabled() && !PermissionUtil.getDeniedPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PermissionUtil.ALL_PERMISSIONS_S : PermissionUtil.ALL_PERMISSIONS).isEmpty()) {
            showBLEDialog();
        }
        initView();
        initSlidingMenu();
        checkSize();
        // Passing false means the bind prompt plays here only when the launching intent carries
        // the mainIn extra as true.
        checkHasBindDevice(false);

        if (isneedLog) {
            mWriteLog = new WriteLog(this);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            mWriteLog.setName(simpleDateFormat.format(new Date()));
            mWriteLog.startLog();
        }
    }

    /**
     * Collects display metrics and device brand, model, language and version and writes them to
     * LoggerUtil; no field or view is changed.
     */
    private void checkSize() {
        DisplayMetrics dm = new DisplayMetrics();
        String value = "";
        // 分辨率
        dm = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // 完整的分辨率
        value = "";
        value += "屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels + "\n";
        value += "绝对宽度:" + String.valueOf(screenWidth) + "pixels\n";
        value += "绝对高度:" + String.valueOf(screenHeight) + "pixels\n";
        value += "逻辑密度:" + String.valueOf(density) + "\n";
        value += "X 维 :" + String.valueOf(xdpi) + "像素每英尺\n";
        value += "Y 维 :" + String.valueOf(ydpi) + "像素每英尺\n";
        LoggerUtil.println("获取的尺寸信息：" + value);

        // 完整的分辨率
        value = "";
        value += "屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels + "\n";
        value += "绝对宽度:" + String.valueOf(screenWidth) + "pixels\n";
        value += "绝对高度:" + String.valueOf(screenHeight) + "\n";
        value += "状态栏高度" + getStatusBarHeight() + "\n";
        // 是否需要检查虚拟按键栏
        int showNavigationBarId = mContext.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such resource, so the height lookup
        // runs only when the flag resource exists, whatever its value.
        if (showNavigationBarId != 0) {
            // 获取虚拟按键栏实际高度
            int navigationBarHeightId = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = mContext.getResources().getDimensionPixelSize(navigationBarHeightId);
        }

        // 制造厂商、型号、版本号
        try {
            String phoneType = "";
            phoneType += "手机厂商：" + SystemInfoUtils.getDeviceBrand() + "\n";
            phoneType += "手机型号：" + SystemInfoUtils.getSystemModel() + "\n";
            phoneType += "手机当前系统语言：" + SystemInfoUtils.getSystemLanguage() + "\n";
            phoneType += "Android系统版本号：" + SystemInfoUtils.getSystemVersion() + "\n";

            LoggerUtil.println("获取的厂商信息：" + phoneType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTest() {
    }

    /**
     * Forwards alarm notifications raised by MainTopCarView to sendDefaultNotification.
     */
    private void initView() {
        mainTopCarView = findViewById(R.id.mainTopCarView);
        mainTopCarView.registerListerner(new OnMainCarViewListener() {
            @Override
            public void sendDefaultNotification(String content, String title) {
                MainActivity.this.sendDefaultNotification(content, title);
            }
        });
    }

    /**
     * Appends unitFlag to ParseTool's conversion of the raw value into that unit.
     */
    private String getTempString(double temp, String unitFlag) {
        return ParseTool.getTempByValueAndUnit(temp, unitFlag) + unitFlag;
    }

    private String getPressureString(double pressure, String unitFlag) {
        return ParseTool.getPressureByValueAndUnit(pressure, unitFlag) + unitFlag;
    }

    @SuppressLint("SetTextI18n")
    private void refreshUI() {
        LoggerUtil.println("重新刷新了界面");
        // Without a current car there is nothing to show, so the activity finishes and nothing
        // below runs.
        if (MyApplication.getInstance().getCar() == null) {
            finish();
            return;
        }

        setTitle(MyApplication.getInstance().getCar().getName());
        mainTopCarView.refreshUI();
        mainTopCarView.checkTempDeviceState();

        if (MyApplication.getInstance().isCodeChanged) {
            // The flag is cleared before the dialog is shown, so each change produces one tips
            // dialog even though refreshUI runs on every resume.
            MyApplication.getInstance().isCodeChanged = false;
            new TipsDialog(mContext, getString(R.string.id_set_toast_title), getString(R.string.id_set_toast_content),
                    getString(R.string.ok), new TipsDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                }
            }).show();
        }
    }

    SmartTPMSDataCallback mBackCallback = new SmartTPMSDataCallback() {

        @Override
        public void onServiceConnectionStateChange(boolean isConnect, SmartTPMSDataTool mLeService) {

        }

        @Override
        public void onReceiveDeviceInfo(final DataCurrentInfo currentInfo) {
            // View updates must happen on the main thread, so the reading is posted there;
            // currentInfo is final so the Runnable can capture it.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainTopCarView.onDeviceDataRefresh(currentInfo);
                }
            });
        }

        @Override
        public void onLeScanDevice(BleBeaconReceiveInfo info) {
        }
    };

    /**
     * 注册检测权限
     */
    static final int REQUEST_PERMISSION_ACCESS_LOCATION = 3;

    /**
     * Runs once the main permission set is granted: it initialises the cache, prompts for
     * Bluetooth if it is off, and starts the data tool. On Android 10 and later, background
     * location is asked for in its own request with code 101. If the user grants it,
     * onRequestPermissionsResult calls this method again; that repeats the cache setup and
     * startWork, finds background location no longer denied, and does not request it again.
     */
    private void processAfterCheckPermissions() {
        MyApplication.getInstance().initialCacheFile();
        if (!isBLEEnabled()) {
            showBLEDialog();
        }
        SmartTPMSDataTool.getInstance().startWork();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<String> denyList = PermissionUtil.getDeniedPermissions(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (denyList.size() != 0) {
                // 直接弹出对话框
                ActivityCompat.requestPermissions(
                        MainActivity.this,
                        new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        101);
            }
        }
    }

    /**
     * Picks the permission set for the SDK level. When everything is granted it goes straight to
     * processAfterCheckPermissions. Otherwise the explanation dialog shows only while the
     * need_permission_check preference is true, and the preference is cleared first, so the dialog
     * appears at most once until that preference is set again. When the preference is already
     * false, nothing is requested here, and the data tool waits until onResume finds every
     * permission granted.
     */
    private void requestPermission() {
        LoggerUtil.println(
                TAG,
                "requestPermission()"
        );

        List<String> denyList;
        boolean needPermissionCheck;
        // 权限检测模块
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            denyList = PermissionUtil.getDeniedPermissions(this, PermissionUtil.ALL_PERMISSIONS_S);
        } else {
            denyList = PermissionUtil.getDeniedPermissions(this, PermissionUtil.ALL_PERMISSIONS);
        }
        if (denyList.size() == 0) {
            // 权限OK，直接开启获取信息等操作
            processAfterCheckPermissions();
        } else {
            needPermissionCheck = SharedpreferenceUtil.getBooleanBySaveName(mContext, "need_permission_check");
            if (needPermissionCheck) {
                SharedpreferenceUtil.setBooleanBySaveName(mContext, "need_permission_check", false);
                new PermissionCheckDialog(mContext, new PermissionCheckDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        LoggerUtil.println(
                                TAG,
                                "showPrivateDialog(), confirm: " + confirm
                        );
                        // Confirm value 0 means the user accepted. A true return from
                        // checkPermissions goes straight on; any system prompt it raises with code
                        // 101 reports back through onRequestPermissionsResult.
                        if (confirm == 0) {
                            // 同意“权限”说明和隐私条款
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (PermissionUtil.checkPermissions(MainActivity.this, 101, PermissionUtil.ALL_PERMISSIONS_S)) {
                                    processAfterCheckPermissions();
                                }
                            } else {
                                if (PermissionUtil.checkPermissions(MainActivity.this, 101, PermissionUtil.ALL_PERMISSIONS)) {
                                    processAfterCheckPermissions();
                                }
                            }

                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        }
        // The notification check runs whatever the permission outcome, each time requestPermission
        // runs.
        if (!NotificationUtil.checkNotifySetting(this)) {
            new SaveDialog(mContext, getString(R.string.dialog_locationpermission_title), getString(R.string.dialog_notice_message),
                    getString(R.string.cancel), getString(R.string.ok), new SaveDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // 打开系统通知设置
                        Intent intent = new Intent();
                        // From Android 8 the app-details settings page is opened; earlier versions
                        // get the notification settings action with package and uid extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        startActivity(intent);
                    }
                }
            }).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // requestCode is not checked, so a grant from either the main request or the
        // background-location request ends in processAfterCheckPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denyList = PermissionUtil.getDeniedPermissions(permissions, grantResults);
        // Only the permissions in this result are checked, so an empty deny list here means this
        // request was fully granted.
        if (denyList.size() == 0) {
            // 权限OK，直接开启获取信息等操作
            processAfterCheckPermissions();
            return;
        }

        // 创建未授予权限的提示
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_locationpermission_title));
        builder.setMessage(getString(R.string.dialog_locationpermission_message));
        builder.setPositiveButton(android.R.string.ok, null);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerUtil.println(
                TAG,
                "onDestroy()"
        );

        // Unregistering stops the singleton from calling into this finished activity and its view.
        SmartTPMSDataTool.getInstance().unregisterCallback(mBackCallback);
        saveTempDataCurrentInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<String> denyList;
        // Rechecking on every resume lets the data tool start once the permissions are granted,
        // including from system settings while this screen was in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            denyList = PermissionUtil.getDeniedPermissions(this, PermissionUtil.ALL_PERMISSIONS_S);
        } else {
            denyList = PermissionUtil.getDeniedPermissions(this, PermissionUtil.ALL_PERMISSIONS);
        }
        if (denyList.size() == 0) {
            SmartTPMSDataTool.getInstance().startWork();
        }
        // The list is reloaded before refreshUI; with an empty database, loadMenuListViewData has
        // already called finish.
        loadMenuListViewData();
        refreshUI();
        /*
         * 取消title的显示
         * */
        View view = findViewById(R.id.activity_main_rl_mainLayout);
        // The title bar is hidden again on every resume.
        view.findViewById(R.id.activity_main_rl_title).setVisibility(View.GONE);
    }

    private void checkCarsCount() {
    }

    /**
     * Plays the bind-device prompt when voice warnings are on and either playMusic or the intent's
     * mainIn extra is true, but no code is usable. Example: codeList [null, "  "] trims to an
     * empty second entry, isBind stays false, and the sound plays. A null codeList also counts as
     * unbound.
     */
    private void checkHasBindDevice(boolean playMusic) {
        boolean needPlay = this.getIntent().getBooleanExtra("mainIn", false);
        if ((needPlay || playMusic) && SharedpreferenceUtil.getBooleanBySaveName(mContext, "VoiceWarning")) {
            List<String> codeList = MyApplication.getInstance().getCodeList();
            boolean isBind = false;
            for (int i = 0; codeList != null && i < codeList.size(); i++) {
                String code = codeList.get(i);
                if (code != null) {
                    code = code.trim();
                }
                if (!TextUtils.isEmpty(code)) {
                    isBind = true;
                    break;
                }
            }
            if (!isBind) {
                MediaPlayerTool.PlayerMusic(mContext, "zh/bind_device.wav");
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void backPress(View view) {
        // Used as the back action for the content view: it slides the menu shut and leaves the
        // activity open.
        mSlidingMenu.showContent();
    }

    public void clearDataCurrentInfoCache() {
        mainTopCarView.clearDataCurrentInfoCache();
    }

    IntentFilter getBeaconIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.BEACON_RECEIVERDATA_ACTION);
        return intentFilter;
    }

    /**
     * Attaches a full-screen-swipe left menu with 0.35 fade and wires its list and buttons. A car
     * tap closes the menu, drops the previous car's cached readings, runs the voice check, then
     * makes the tapped car current and refreshes.
     */
    private void initSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMenu(R.layout.left_menu);

        View menuView = mSlidingMenu.getMenu();

        lvCars = menuView.findViewById(R.id.left_menu_lvCars);
        mCarListAdapter = new CarListAdapter(mContext, carsList, mCarListAdapterHandler);
        lvCars.setAdapter(mCarListAdapter);
        lvCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped Car becomes the application's current car, which refreshUI then
                // titles and draws.
                Car c = (Car) parent.getItemAtPosition(position);
                mSlidingMenu.showContent();
                clearDataCurrentInfoCache();
                checkHasBindDevice(true);

                // 修改当前车辆为选中车辆
                MyApplication.getInstance().setCar(c);
                refreshUI();
            }
        });

        Button btnAddCars = menuView.findViewById(R.id.left_menu_btn_addCar);
        btnAddCars.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCarActivity.class);
                intent.putExtra("FROM_FLAG", "ADD_FROM_MAINACTIVITY");
                intent.putExtra("key", "123");
                // Request code 888 lets onActivityResult refresh after the add-car screen returns
                // with RESULT_CANCELED.
                startActivityForResult(intent, 888);
            }
        });

        Button btnBackLogin = menuView.findViewById(R.id.left_menu_btn_back);
        btnBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this screen is the whole back action; the menu does not start a login
                // screen itself.
                MainActivity.this.finish();
            }
        });
    }

    /**
     * Rebuilds carsList from DBService. An empty or null result sends the user to AddCarActivity
     * with the first-run flag, clears cached readings and finishes. Otherwise rows are added in
     * reverse, e.g. database order A, B, C gives menu order C, B, A.
     */
    private void loadMenuListViewData() {
        carsList.clear();
        mCarListAdapter.clearData();
        List<Object> DBCarsList = DBService.getAll(new Car());
        if (DBCarsList == null || DBCarsList.size() <= 0) {
            Intent intent = new Intent(MainActivity.this, AddCarActivity.class);
            intent.putExtra("FROM_FLAG", "ADD_FROM_LOGINACTIVITY_FIRST");
            startActivity(intent);
            clearDataCurrentInfoCache();
            MainActivity.this.finish();
        } else {
            for (int i = DBCarsList.size() - 1; i >= 0; i--) {
                Car car = (Car) DBCarsList.get(i);
                carsList.add(car);
            }
            // A new adapter replaces the one built in initSlidingMenu but keeps the same list and
            // handler, so the MSG_REFRESH path still works.
            mCarListAdapter = new CarListAdapter(mContext, carsList, mCarListAdapterHandler);
            lvCars.setAdapter(mCarListAdapter);
        }
    }

    public void jump2Menu(View view) {
        // 左边菜单
        if (!mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showMenu();
        }
    }

    public void jump2Setting(View view) {
        // 设置
        Intent intent = new Intent(this, SettingListActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_settings).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Posts a high-priority alarm notification that opens LoginActivity, mirrors the text in the
     * foreground notification, and wakes the screen. The fixed id 1 makes each new alarm replace
     * the previous one.
     */
    @SuppressLint("WakelockTimeout")
    private void sendDefaultNotification(String content, String title) {
        // 创建一个管理器
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //点击通知后的动作，这里是打开一个 Activity
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = null;
        // Android 12 and later require an explicit mutability flag on every PendingIntent, so
        // FLAG_IMMUTABLE is used there and FLAG_UPDATE_CURRENT before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.mipmap.icon);
        // An empty title falls back to the default alarm title text.
        builder.setContentTitle(title.equals("") ? "报警提示" : title);
        builder.setContentText(content);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // PRIORITY_MAX is the highest pre-O priority. From O onward the channel's IMPORTANCE_HIGH
        // governs instead.
        builder.setPriority(Notification.PRIORITY_MAX);  //加大
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);  // 点击后才触发意图，“挂起的”意图


        //创建通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name; creating a channel that already exists with the
            // same id leaves it in place, so repeating this on every alarm is harmless.
            NotificationChannel channel = new NotificationChannel(getApplicationContext().getPackageName(), "默认通知", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            builder.setChannelId(getApplicationContext().getPackageName());
        }

        // 采用手动唤醒，方便及时收起消息通知栏
        mNotificationManager.notify(1, builder.build());
        ForegroundNotificationUtils.setNotifyContent(content);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; releasing right after lets the
        // screen time out as usual instead of holding it on.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the latest readings even when the process is killed before
        // onDestroy.
        saveTempDataCurrentInfo();
    }

    private void saveTempDataCurrentInfo() {
        mainTopCarView.saveTempDataCurrentInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so returning from the add-car screen
        // (888) refreshes only when that screen ends without setting RESULT_OK.
        switch (resultCode) {
            // resultCode 1 is matched only to stop it reaching another branch; it triggers
            // nothing.
            case 1: {
                break;
            }
            case RESULT_CANCELED: {
                if (requestCode == 888) {
                    refreshUI();
                }
                break;
            }
        }
    }
}
