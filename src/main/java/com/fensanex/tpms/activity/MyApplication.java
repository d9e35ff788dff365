/*
 * Sets up the app's start-up services, keeps the currently selected car, and turns incoming tyre
 * readings into voice alerts and notifications. onCreate stores this instance in static fields and
 * initialises the database, locale, cache folders, GATT, Bluetooth settings and the data tool,
 * then registers mBackCallback. Each reading delivered to that callback goes to
 * processReceiveData, which looks up the selected car through getCar, picks the wheel position,
 * plays a sound and posts a notification for the alarm state, updates per-wheel flags and stores
 * readings that carry an alarm. The selected car is cached in the static mCar and tied to the
 * "SelectCarId" preference, which setCar, saveCarInfo, setCodeList and getCar keep in step.
 */
package com.fensanex.tpms.activity;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.fensanex.tpms.R;
import com.fensanex.tpms.constant.ConstantParam;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.CarData;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.service.SmartTPMSDataCallback;
import com.fensanex.tpms.service.SmartTPMSDataTool;
import com.fensanex.tpms.util.AppManager;
import com.fensanex.tpms.util.BlueSettingManager;
import com.fensanex.tpms.util.ForegroundNotificationUtils;
import com.fensanex.tpms.util.GlobalGatt;
import com.fensanex.tpms.util.I18NUtils;
import com.fensanex.tpms.util.JsonUtils;
import com.fensanex.tpms.util.LanguageUtil;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.MediaPlayerTool;
import com.fensanex.tpms.util.SharedpreferenceUtil;
import com.fensanex.tpms.util.TimeHelper;
import com.fensanex.tpms.util.WriteLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.weishu.reflection.Reflection;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    /**
     * Only read and written through the accessors below; nothing in this class consults it before
     * playing sounds.
     */
    private boolean canPlayMusic = true;
    /**
     * When true, onCreate starts a WriteLog named after the start time; it starts false and no
     * code here changes it.
     */
    private boolean isneedLog = false;
    WriteLog mWriteLog;
    /**
     * Set to true by setCodeList when the stored codes change; nothing in this class sets it back
     * to false.
     */
    public boolean isCodeChanged = false;
    /**
     * Assigned in onCreate and returned by getInstance.
     */
    static MyApplication mMyApplication;
    /**
     * Backs getAppContext, so that method returns null until onCreate has run.
     */
    private static Application baseApplication;

    public void setCanPlayMusic(boolean canPlayMusic) {
        this.canPlayMusic = canPlayMusic;
    }

    public boolean getCanPlayMusic() {
        return canPlayMusic;
    }

    /**
     * The handler is installed here, before onCreate runs, so exceptions thrown during the
     * start-up work in onCreate also reach it. It logs the exception message, then hands the
     * exception on to the handler it replaces (the system's, which ends the process).
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.d(TAG, "UncaughtExceptionHandler: " + e.getMessage());
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
        // On Android 9 and later, the reflection library's unseal is given the base context, which
        // is why it runs after super.attachBaseContext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Reflection.unseal(base);
        }
    }

    /**
     * Order matters: mContext and the static instance fields are set before anything that reads
     * preferences or the database. The callback is registered last, after the data tool is
     * initialised, because processReceiveData reads preferences through mContext.
     */
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        if (isneedLog) {
            mWriteLog = new WriteLog(this);
            // Locale.US keeps the digits ASCII, and the pattern avoids colons, so the formatted
            // time can be used as a log file name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                    Locale.US);
            mWriteLog.setName(simpleDateFormat.format(new Date()));
            mWriteLog.startLog();
        }
        mContext = this;
        mMyApplication = this;
        baseApplication = this;
        Log.i(TAG, "onCreate(), mContext: " + mContext);
        DBService.getInstance(mContext);
        I18NUtils.setLocale(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both storage permissions must already be granted. Below Android M the whole block is
            // skipped, so onCreate creates no cache folders on those versions.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                initialCacheFile();
            }
        }
        GlobalGatt.initial(this);
        BlueSettingManager.initial(this);
        SmartTPMSDataTool.initial(this);
        SmartTPMSDataTool.getInstance().registerCallback(mBackCallback);
    }
    /**
     * Creates the base cache folder and then the image, file and log folders; mkdirs also makes
     * missing parents and its result is ignored. A single try wraps all four, so an exception
     * stops the remaining folders and is only printed.
     */
    public void initialCacheFile() {
        try {
            File file = new File(ConstantParam.BASE_CACHR_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(ConstantParam.IMAGE_SAVE_CACHE);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(ConstantParam.FILE_SAVE_CACHE);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(ConstantParam.LOG_SAVE_CACHE);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * bounced and time are only updated in sendDefaultNotification; time counts every call,
     * including the ones that are skipped as duplicates.
     */
    private Boolean bounced = false;
    private int time = 0;
    private int mlocale;


    public void setLocaleValue(int mLocale) {
        this.mlocale = mLocale;
    }

    /**
     * 初始化多语言设置
     */
    private void languageWork() {
        //获取当前的语言参数
        Locale locale = LanguageUtil.getLocale(mContext);
        //保存语言参数
        LanguageUtil.updateLocale(mContext, locale);
    }

    /**
     * 功能描述：得到Context
     *
     * @return Context
     */
    public static Context getAppContext() {
        return baseApplication;
    }

    /**
     * Returns the instance stored by onCreate; if none is stored yet, a plainly constructed
     * instance is stored and returned instead.
     */
    public static MyApplication getInstance() {
        if (mMyApplication == null) {
            Log.i(TAG, "getInstance(), mMyApplication == null");
            mMyApplication = new MyApplication();
        }
        return mMyApplication;
    }

    /**
     * Static cache of the selected car; null makes the next getCar reload it from the database.
     */
    private static Car mCar;

    /**
     * The cache is cleared and rebuilt through getCar, so afterwards mCar follows the
     * "SelectCarId" selection rather than being the car just saved.
     */
    public void saveCarInfo(Car car) {
        //car修改
        DBService.add(car);
        mCar = null;
        mCar = getCar();
    }

    /**
     * Needs at least one stored car, because getCar returns null when the table is empty.
     */
    public List<String> getCodeList() {
        Car car = getCar();
        Log.i(TAG, "getCodeList(), car: " + JsonUtils.objectToJson(car));
        return car.getCodeList();
    }

    /**
     * Looks up by key using a Car that has only _id set, and returns the first match, or null when
     * the result is null or empty.
     */
    private Car getCarById(long id) {
        Log.i(TAG, "getCarById(), id: " + id);
        Car selectCar = new Car();
        selectCar.set_id(id);
        List selectCarList = (List) DBService.queryByKey(selectCar);
        if (selectCarList != null && selectCarList.size() > 0) {
            return (Car) selectCarList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Resolves the selected car from the preference and the cache. Example: the preference holds
     * 5, the cache is empty, car 5 was deleted and the stored cars are [2, 7]; mCar becomes 7, the
     * last one listed. On the next call 5 != 7 and car 5 is still missing, so the preference is
     * rewritten to 7.
     */
    public Car getCar() {
        // The preference defaults to 0 when it has never been written.
        long selectCarId = SharedpreferenceUtil.getLongBySaveName(mContext, "SelectCarId", 0L);
        if (mCar == null) {
            Log.i(TAG, "getCar(), selectCarId: " + selectCarId);
            mCar = getCarById(selectCarId);
            if (mCar == null) {
                List selectCarList = DBService.getAll(new Car());
                if (selectCarList != null && selectCarList.size() > 0) {
                    mCar = (Car) selectCarList.get(selectCarList.size() - 1);
                }
            }
        } else {
            // The cache exists but the preference now names another car, for example after setCar;
            // switch to it only if it still exists.
            if (selectCarId != mCar.get_id()) {
                Car currentCar = getCarById(selectCarId);
                if (currentCar == null) {
                    //selectCarId对应的删除了，如果有car，那么直接将当前的car放入到selectcarid
                    SharedpreferenceUtil.setLongBySaveName(mContext, "SelectCarId", mCar.get_id());
                } else {
                    mCar = currentCar;
                }
            }
        }
        return mCar;
    }

    /**
     * A null car clears both the preference (to 0) and the cache, so getCar falls back to the last
     * stored car. For a non-null car that is not in the database while a car is cached, getCar
     * writes the cached id back to the preference.
     */
    public void setCar(Car car) {
        Log.i(TAG, "setCar(), car: " + JsonUtils.objectToJson(car));
        if (car != null) {
            SharedpreferenceUtil.setLongBySaveName(mContext, "SelectCarId", car.get_id());
        } else {
            SharedpreferenceUtil.setLongBySaveName(mContext, "SelectCarId", 0L);
            mCar = null;
        }
        getCar();
    }

    /**
     * The codes are replaced only for a non-empty list; a list that differs from the stored codes
     * sets isCodeChanged and resets the receive state first. mCar is written to the database in
     * every case, including a null or empty list.
     */
    public void setCodeList(List<String> codeList) {
        // Uses mCar directly rather than through getCar, so a car must already be loaded.
        if (codeList != null && codeList.size() > 0) {
            // The lists are compared as JSON text, so the same codes in a different order count as
            // a change.
            if (!JsonUtils.objectToJson(mCar.getCodeList()).equals(JsonUtils.objectToJson(codeList))) {
                isCodeChanged = true;
                initialDeviceReceiveState();
            }
            mCar.setCodeList(codeList);
        }
        DBService.add(mCar);
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on real devices the
     * callback stays registered for the life of the process.
     */
    public void onTerminate() {
        Log.d(TAG, "onTerminate方法执行");
        super.onTerminate();
        SmartTPMSDataTool.getInstance().unregisterCallback(mBackCallback);
    }

    public void onLowMemory() {
        Log.d(TAG, "onLowMemory方法执行");
        super.onLowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    Context mContext;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
     * context rather than an activity.
     */
    public void startHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // 关掉除主页面以外的其他 activity
        AppManager.getAppManager().removeMainActivityOtherAct();
    }

    /**
     * Only onReceiveDeviceInfo does any work; every reading it receives goes to processReceiveData
     * on whatever thread the data tool calls back on.
     */
    SmartTPMSDataCallback mBackCallback = new SmartTPMSDataCallback() {
        @Override
        public void onServiceConnectionStateChange(boolean connected, SmartTPMSDataTool smartTPMSDataTool) {
        }

        public void onLeScanDevice(BleBeaconReceiveInfo device) {
        }

        @Override
        public void onReceiveDeviceInfo(DataCurrentInfo device) {
            processReceiveData(device);
        }
    };

    /**
     * Clearing the OK flags lets the all-tyres-OK announcement in processReceiveData play again
     * after the codes change.
     */
    void initialDeviceReceiveState() {
        isReceived1 = false;
        isReceived2 = false;
        isReceived3 = false;
        isReceived4 = false;

        isDeviceOK1 = false;
        isDeviceOK2 = false;
        isDeviceOK3 = false;
        isDeviceOK4 = false;
    }

    /**
     * Flags 1 to 4 belong to device indexes 0 to 3. The received flags are set in
     * processReceiveData but are read there only to guard their own setting.
     */
    boolean isReceived1 = false, isReceived2 = false, isReceived3 = false, isReceived4 = false;
    boolean isDeviceOK1 = false, isDeviceOK2 = false,
            isDeviceOK3 = false, isDeviceOK4 = false;


    /**
     * Text of the last notification posted, used to drop repeats; it starts empty.
     */
    private String lastContent = "";

    /**
     * 发送默认通知，及点亮屏幕
     */
    private void sendDefaultNotification(String text, String title) {
        // A text equal to the previous one returns early. Example: "left front low" twice shows
        // once, then a different text is shown, and after that "left front low" is shown again.
        Log.i("wsh-daemon", "sendDefaultNotification: " + lastContent.equals(text) + "   " + lastContent + "    " + text);
        time++;
        if (lastContent.equals(text)) {
            return;
        }
        bounced = true;
        lastContent = text;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent in = new Intent(mContext, LoginActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent;
        // From Android S a mutability flag is required, so FLAG_IMMUTABLE is used there and
        // FLAG_UPDATE_CURRENT on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getActivity(mContext, 0, in, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getActivity(mContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // An empty title falls back to the built-in default title; a null title would throw at
        // equals.
        Notification.Builder nb = new Notification.Builder(mContext.getApplicationContext())
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title.equals("") ? "报警提示" : title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pIntent);
        // The channel id is the package name. Re-creating a channel with an existing id on each
        // call does not change its importance.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(mContext.getApplicationContext().getPackageName(), "默认通知", NotificationManager.IMPORTANCE_HIGH));
            nb.setChannelId(mContext.getApplicationContext().getPackageName());
        }
        // The id is always 1, so each new notification replaces the previous one.
        manager.notify(1, nb.build());
        //更新消息栏的信息
        ForegroundNotificationUtils.setNotifyContent(text);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it
        // straight away lets the screen time out normally.
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock sbl = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // 点亮屏幕
        sbl.acquire();
        // 释放
        sbl.release();
    }

    /**
     * Battery is stored as an empty string; code, temperature and pressure are copied from the
     * reading, and the save time comes from TimeHelper.
     */
    public void saveOneCarData(DataCurrentInfo one) {
        CarData carData = new CarData();
        carData.setBattery("");
        carData.setCode(one.getCode());
        carData.setTemp(one.getTemperature());
        carData.setPressure(one.getPressure());
        carData.setSaveTime(TimeHelper.getCurrentTime());
        DBService.add(carData);
    }

    /**
     * Runs for each reading: checks the alarms, then updates the per-wheel flags, then stores the
     * reading if it carries an alarm. Repeated alarms are kept out of the notification area by
     * sendDefaultNotification's duplicate check, not here.
     */
    void processReceiveData(DataCurrentInfo device) {
        String uuid = device.getUuid();
        String pressure = device.getPressure();
        LoggerUtil.println(TAG, "setDataState2Viewuuid=" + uuid + ",压力=" + pressure + ",温度=" + device.getTemperature() + "，编码=" + device.getCode()
                + ",rssi=" + device.getRssi() + ",txPower=" + device.getTxPower());

        // A pressure string that is not a number makes parseFloat throw, and nothing in this
        // method catches it.
        float pressureReceive = Float.parseFloat(pressure);

        boolean batteryOK = device.isBatteryOk();
        boolean isPressureAlarm = device.isPressureWarning();
        boolean isTempAlarm = device.isTempWarning();
        boolean isLowAirLeak = device.isXieYa();
        int deviceIndex = device.getDeviceIndex();
        device.getTempMax();
        float pressureMax = device.getPressureMax();
        float pressureMin = device.getPressureMin();

        // With no stored car the reading is dropped: no sound, no flag update and no save.
        Car selectCar = MyApplication.getInstance().getCar();
        if (selectCar == null) {
            return;
        }
        int deviceCount;
        // Only the type "TYPE_TOTO" is treated as two-wheeled; any other type, including null,
        // counts as four wheels.
        if ("TYPE_TOTO".equals(selectCar.getType())) {
            deviceCount = 2;
        } else {
            deviceCount = 4;
        }
        // This preference gates the alarm sounds and notifications, but not the all-tyres-OK
        // announcement further down.
        boolean isNeedVoice = SharedpreferenceUtil.getBooleanBySaveName(mContext, "VoiceWarning");  //是否需要语音提示
        String position = "";
        String folder = "";

        // Four wheels: index 0 is left front, 1 right front, 2 left rear, 3 right rear; two
        // wheels: 0 front, 1 rear. Any other index leaves position and folder empty, so only the
        // bare file name is played.
        if (deviceIndex == 0 || deviceIndex == 1) {
            position = getString(R.string.location_left_before);
            folder = "zh/left-front/";
            if (deviceIndex == 0) {
            } else if (deviceIndex == 1) {
                position = getString(R.string.location_right_before);
                folder = "zh/right-front/";
            }
            //  如果是两个轮胎的
            if (deviceCount == 2) {
                if (deviceIndex == 0) {
                    position = getString(R.string.location_before);
                    folder = "zh/moto-front/";
                } else if (deviceIndex == 1) {
                    position = getString(R.string.location_after);
                    folder = "zh/moto-rear/";
                }
            }
        } else if (deviceIndex == 2 || deviceIndex == 3) {
            position = getString(R.string.location_left_after);
            folder = "zh/left-rear/";
            if (deviceIndex == 2) {

            } else if (deviceIndex == 3) {
                position = getString(R.string.location_right_after);
                folder = "zh/right-rear/";
            }
        }

        // The low-battery alert is independent of the pressure branches below, so one reading can
        // raise it and a pressure alert; the later notification replaces the earlier one.
        if (!batteryOK) {
            if (isNeedVoice) {
                MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "voltage_low.wav");
                sendDefaultNotification(position + getString(R.string.voltage_low), "");
            }
        }
        // Pressure is checked against the reading's own limits. Example: index 1, pressure 3.2,
        // max 3.0, temperature alarm, battery OK and no leak plays
        // "zh/right-front/press_high_temp_high.wav".
        if (pressureReceive > pressureMax) {
            if (isNeedVoice) {
                if (isTempAlarm && batteryOK) {
                    if (isLowAirLeak) {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "leak_press_high_temp_high.wav");
                        sendDefaultNotification(position + getString(R.string.leak_press_high_temp_high), "");
                    } else {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "press_high_temp_high.wav");
                        sendDefaultNotification(position + getString(R.string.press_high_temp_high), "");
                    }
                } else {
                    if (isLowAirLeak) {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "leak_press_high.wav");
                        sendDefaultNotification(position + getString(R.string.leak_press_high), "");
                    } else {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "press_high.wav");
                        sendDefaultNotification(position + getString(R.string.press_high), "");
                    }
                }
            }
        } else if (pressureReceive < pressureMin) {
            //压力过低报警
            if (isNeedVoice) {
                // As in the high branch, the temperature is added to the message only while the
                // battery is OK, and the leak flag picks the leak_ variant.
                if (isTempAlarm && batteryOK) {
                    if (isLowAirLeak) {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "leak_press_low_temp_high.wav");
                        sendDefaultNotification(position + getString(R.string.leak_press_low_temp_high), "");
                    } else {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "press_low_temp_high.wav");
                        sendDefaultNotification(position + getString(R.string.press_low_temp_high), "");
                    }
                } else {
                    if (isLowAirLeak) {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "leak_press_low.wav");
                        sendDefaultNotification(position + getString(R.string.leak_press_low), "");
                    } else {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "press_low.wav");
                        sendDefaultNotification(position + getString(R.string.press_low), "");
                    }
                }
            }
        } else {
            //温度过高报警
            if (isTempAlarm && batteryOK) {
                // Pressure is within its limits, so a temperature alarm (with the battery OK) is
                // reported, otherwise a leak on its own.
                if (isNeedVoice) {
                    if (isLowAirLeak) {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "leak_temp_high.wav");
                        sendDefaultNotification(position + getString(R.string.leak_temp_high), "");
                    } else {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "temp_high.wav");
                        sendDefaultNotification(position + getString(R.string.temp_high), "");
                    }
                }
            } else {
                //漏气报警
                if (isLowAirLeak) {
                    if (isNeedVoice) {
                        MediaPlayerTool.PlayerMusic(MyApplication.this, folder + "leak.wav");
                        sendDefaultNotification(position + getString(R.string.leak), "");
                    }
                }
            }
        }

        // Records which wheels have sent at least one reading since the last reset.
        if (deviceCount == 4) {
            if (!isReceived1 || !isReceived2 || !isReceived3 || !isReceived4) {
                switch (deviceIndex) {
                    case 0:
                        isReceived1 = true;
                        break;
                    case 1:
                        isReceived2 = true;
                        break;
                    case 2:
                        isReceived3 = true;
                        break;
                    case 3:
                        isReceived4 = true;
                        break;
                }

                if (isReceived1 && isReceived2) {
                }
            }
        } else {

            // Two-wheel cars use only the first two flags, so readings with index 2 or 3 are
            // ignored here.
            if (!isReceived1 || !isReceived2) {
                switch (deviceIndex) {
                    case 0:
                        isReceived1 = true;
                        break;
                    case 1:
                        isReceived2 = true;
                        break;
                }
            }
        }

        // A reading counts as healthy when the battery is OK and the device reports no pressure or
        // temperature alarm; the min/max comparison above is not used. An alarm reading does not
        // clear a flag that was already set.
        if (batteryOK && !isPressureAlarm && !isTempAlarm) {
            // 判断所有的设备是否都收到正常数据
            // 四轮结构
            if (deviceCount == 4) {
                // Example: OK readings from indexes 0, 1 and 2 set three flags, and the first OK
                // reading from index 3 triggers the announcement. After that this guard skips the
                // block until initialDeviceReceiveState clears the flags.
                if (!isDeviceOK1 || !isDeviceOK2 || !isDeviceOK3 || !isDeviceOK4) {
                    switch (deviceIndex) {
                        case 0:
                            isDeviceOK1 = true;
                            break;
                        case 1:
                            isDeviceOK2 = true;
                            break;
                        case 2:
                            isDeviceOK3 = true;
                            break;
                        case 3:
                            isDeviceOK4 = true;
                            break;
                    }
                    if (isDeviceOK1 && isDeviceOK2 && isDeviceOK3 && isDeviceOK4) {
                        // Plays whatever the voice-warning preference says, and uses the app name
                        // as the notification title.
                        MediaPlayerTool.PlayerMusic(getAppContext(), "zh/allpressureok.wav");
                        sendDefaultNotification(mContext.getString(R.string.continuous_monitoring), mContext.getString(R.string.app_name));
                    }
                }
            } else {
                // 判断设备状态

                if (!isDeviceOK1 || !isDeviceOK2) {
                    switch (deviceIndex) {
                        case 0:
                            isDeviceOK1 = true;
                            break;
                        case 1:
                            isDeviceOK2 = true;
                            break;
                    }
                    if (isDeviceOK1 && isDeviceOK2) {
                        MediaPlayerTool.PlayerMusic(getAppContext(), "zh/allpressureok.wav");
                        sendDefaultNotification(mContext.getString(R.string.continuous_monitoring), mContext.getString(R.string.app_name));
                    }
                }
            }
        }

        // Only readings carrying a device-reported pressure or temperature alarm are stored; a low
        // battery on its own is not saved.
        if (isTempAlarm || isPressureAlarm) {
            saveOneCarData(device);
        }
    }


}
