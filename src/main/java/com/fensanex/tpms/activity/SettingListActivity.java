/*
 * Settings screen for the tyre monitor that opens other setting screens, flips two stored switches
 * and exports the saved sensor readings. Taps on the rows reach onClick, which starts another
 * activity for most of them. The auto-start and voice-warning switches read a boolean preference,
 * invert it, repaint the switch image and write the new value back. The export row runs a
 * storage-permission check, then requestPower, then sendEmailFile, which writes every stored
 * CarData record to a CSV file and offers it through a share chooser. Permission answers come back
 * through onRequestPermissionsResult, where request code 1 and request code 12 each resume this
 * path.
 */
package com.fensanex.tpms.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fensanex.tpms.R;
import com.fensanex.tpms.database.CarData;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.util.FileSaveUtil;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.SharedpreferenceUtil;
import com.fensanex.tpms.util.TimeHelper;
import com.fensanex.tpms.util.ToastTool;
import com.fensanex.tpms.viewUtil.PrivateDialog;
import com.fensanex.tpms.viewUtil.SaveDialog;

import java.io.File;
import java.util.List;

public class SettingListActivity extends BaseActivity implements OnClickListener{

    //需要声明的权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //申请文件读取权限
    private static int REQUEST_PERMISSION_CODE_readflie = 12;

    /**
     * Row views found in initView; all of them except the two switch buttons are routed to
     * onClick.
     */
    private RelativeLayout rlLanguageSwitch;
    private RelativeLayout btnCarSetting;
    private RelativeLayout btnWheelSetting;
    private RelativeLayout btnSensorSetting;
    private ImageButton ivBtnAutoStart;
    private ImageButton ivBtnVoice; //响声提醒的开关声音
    private RingtoneManager ringtoneManager;
    private RelativeLayout btnAdjustWheelSetting;
    private RelativeLayout btnScanSecond;
    private RelativeLayout btnVoiceControllerSetting;
    private RelativeLayout btnSendSetting;
    private RelativeLayout btnHelp;
    private RelativeLayout btnEvaluate;

    private Context mContext;

    private TextView serviceAgreement;
    private TextView privacyPolicy;
    // 手机分为以下几类可根据不同手机类型选择手机的系统
    private static final String[] NARMAL_PHONE = {"com.android.email", "com.android.email.activity.MessageCompose"};
    /**
     * Each array holds a mail app package name at index 0 and its compose activity class at index
     * 1, which sendEmailFileByGithub passes to setClassName by device brand.
     */
    private static final String[] MIUI_PHONE = {"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
    private static final String[] SAMSUNG_PHONE = {"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};

    /**
     * The order matters: the layout must be set before initView can find views, and initView must
     * run before initData, which paints the switch images it found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listsetting);
        mContext = this;
        initView();
        initData();
        showPrivateDialog();
    }

    /**
     * Paints the switches from stored preferences. The voice switch is painted only when a car is
     * set, so with no car it keeps the background the layout gave it.
     */
    private void initData() {
        if (MyApplication.getInstance().getCar() != null) {
            boolean voiceWarning = SharedpreferenceUtil.getBooleanBySaveName(mContext, "VoiceWarning");
            if (voiceWarning) {
                //0:关声音  1表开
                ivBtnVoice.setBackgroundResource(R.drawable.switch_on);
            } else {
                ivBtnVoice.setBackgroundResource(R.drawable.switch_off);
            }
        }
        boolean isAutoStart = SharedpreferenceUtil.getBooleanBySaveName(mContext, "autorun");
        if (isAutoStart) {
            ivBtnAutoStart.setBackgroundResource(R.drawable.switch_on);
        } else {
            ivBtnAutoStart.setBackgroundResource(R.drawable.switch_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        saveData();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.action_settings));
    }

    /**
     * Binds every row to this activity's onClick, and gives the two switch buttons their own
     * listeners because they change state in place instead of opening a screen.
     */
    private void initView() {
        rlLanguageSwitch = (RelativeLayout) findViewById(R.id.rlLanguageSwitch);
        btnCarSetting	= (RelativeLayout) findViewById(R.id.btnCarSetting);
        ivBtnAutoStart = (ImageButton) findViewById(R.id.ivBtnAutoStart);
        ivBtnVoice		= (ImageButton) findViewById(R.id.ivBtnVoice);

        btnWheelSetting	= (RelativeLayout) findViewById(R.id.btnWheelSetting);
        btnSensorSetting = (RelativeLayout) findViewById(R.id.btnSensorSetting);
        btnVoiceControllerSetting = (RelativeLayout) findViewById(R.id.btnVoiceControllerSetting);
        btnAdjustWheelSetting = (RelativeLayout) findViewById(R.id.btnAdjustWheelSetting);
        btnSendSetting = (RelativeLayout) findViewById(R.id.btnSendSetting);
        btnHelp			= (RelativeLayout) findViewById(R.id.btnHelp);
        btnEvaluate = (RelativeLayout) findViewById(R.id.btnEvaluate);
        serviceAgreement = findViewById(R.id.serviceAgreement);
        privacyPolicy = findViewById(R.id.privacyPolicy);

        rlLanguageSwitch.setOnClickListener(this);
        btnCarSetting.setOnClickListener(this);
        btnWheelSetting.setOnClickListener(this);
        btnSensorSetting.setOnClickListener(this);
        btnVoiceControllerSetting.setOnClickListener(this);
        btnAdjustWheelSetting.setOnClickListener(this);

        btnSendSetting.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnEvaluate.setOnClickListener(this);
        serviceAgreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

        ivBtnAutoStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored preference, not the image, is the source of truth: if "autorun" is
                // stored false, autoStart becomes true, the switch shows on and true is saved.
                boolean autoStart = ! SharedpreferenceUtil.getBooleanBySaveName(mContext, "autorun");
                if(autoStart == true){
                    ivBtnAutoStart.setBackgroundResource(R.drawable.switch_on);
                }else{
                    ivBtnAutoStart.setBackgroundResource(R.drawable.switch_off);
                }
                SharedpreferenceUtil.setBooleanBySaveName(mContext,"autorun",autoStart);
            }
        });
        ivBtnVoice.setOnClickListener(new OnClickListener() { //声音提醒的开关
            @Override
            public void onClick(View view) {
                // With no current car the tap does nothing, which matches initData leaving this
                // switch unpainted.
                if(MyApplication.getInstance().getCar() != null){
                    boolean PlayerMusic = !SharedpreferenceUtil.getBooleanBySaveName(mContext, "VoiceWarning");
                    if(PlayerMusic){
                        ivBtnVoice.setBackgroundResource(R.drawable.switch_on);
                    }else{
                        ivBtnVoice.setBackgroundResource(R.drawable.switch_off);
                    }
                    SharedpreferenceUtil.setBooleanBySaveName(mContext,"VoiceWarning",PlayerMusic);
                    Log.e("是否播放音乐", "PlayerMusic: "+SharedpreferenceUtil.getBooleanBySaveName(mContext, "VoiceWarning"));
                }

            }
        });
    }

    private void saveData() {

    }

    /**
     * Starts the export once write permission is held. When it is missing and no rationale is due,
     * it asks with request code 1, and onRequestPermissionsResult resumes the export after a
     * grant. When a rationale is due, neither branch runs, so nothing happens.
     */
    public void requestPower() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }else{
            //导出
            sendEmailFile();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Request code 1 asks for one permission only, so a grant leads to a single
            // sendEmailFile call.
            for(int i=0;i<permissions.length;i++){
                if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                    //导出
                    sendEmailFile();
                }
            }
        }


        //文件读取权限申请返回结果
        if(requestCode == REQUEST_PERMISSION_CODE_readflie) {
            // Only the first result is checked; for request code 12 that is the read permission,
            // the first entry of PERMISSIONS_STORAGE. On a grant, requestPower checks write
            // permission again before exporting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
                LoggerUtil.println("申请文件存储权限", "成功");
                requestPower();
            } else {
                LoggerUtil.println("申请文件存储权限", "失败");
                // The dialog is built on the first refusal and the same instance is shown on later
                // refusals.
                if (mFilePermissionFailedDialog == null) {
                    mFilePermissionFailedDialog = new SaveDialog(mContext, getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_title),
                            getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_content), getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_cancel), getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_ok),
                            new SaveDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean ok) {
                                    if (ok)//前往权限设置界面
                                    {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                    // Cleared for either button, so the flag is true only between
                                    // show and the user's choice.
                                    showFilePermissionFailedDialogShowiing = false;
                                }
                            });
                }
                mFilePermissionFailedDialog.show();
                showFilePermissionFailedDialogShowiing = true;

            }
        }
    }
    /**
     * Lazily created refusal dialog, shared across permission results for the life of this
     * activity.
     */
    SaveDialog mFilePermissionFailedDialog;
    boolean showFilePermissionFailedDialogShowiing = false;


    /**
     * Shows the privacy dialog until an acceptance is stored under "private_accept_info". The
     * check reads through getBooleanBySaveName1, while the callback writes through
     * setBooleanBySaveName.
     */
    private void showPrivateDialog() {
        boolean isAgreeInfo = SharedpreferenceUtil.getBooleanBySaveName1(this, "private_accept_info");
        if (isAgreeInfo) {
            return;
        }
        PrivateDialog privateDialog = new PrivateDialog(mContext, new PrivateDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {
                boolean isAgreeInfo = true;
                // A confirm value of 1 opens the agreement screen and stores true, and 0 just
                // stores true. Any other value closes this screen and stores false, so the dialog
                // appears again next time.
                if (confirm == 1) {
                    Intent intent = new Intent(mContext, ServiceAgreementActivity.class);
                    startActivity(intent);
                } else if (confirm != 0) {
                    finish();
                    isAgreeInfo = false;
                }
                SharedpreferenceUtil.setBooleanBySaveName(SettingListActivity.this, "private_accept_info", isAgreeInfo);
                dialog.dismiss();
            }
        });
        privateDialog.show();


    }

    /**
     * Returns the raw brand string; callers upper-case it before matching.
     */
    public static String getDeviceBrand() {
        Log.e("--获取手机厂商--:", android.os.Build.BRAND);
        return android.os.Build.BRAND;
    }

    //导出文档
    public void sendEmailFileByGithub() {
        // 获取数据库
        List<Object> sensers = DBService.getAll(new CarData());
        // 组装数据成字符串并拼接
        StringBuilder stringBuilder = new StringBuilder();
        // A null list still yields a saved file, only with empty content. Two records give three
        // lines: the header "time,id,pressure,temp,battery", then one comma-joined row for each
        // record in list order.
        if (sensers != null) {
            stringBuilder.append("time,id,pressure,temp,battery\n");
            for (int i = 0; i < sensers.size(); i++) {
                CarData sender = (CarData) sensers.get(i);
                stringBuilder.append(sender.getSaveTime()
                        + "," + sender.getCode()
                        + "," + sender.getPressure() + ","
                        + sender.getTemp() + "," + sender.getBattery());
                stringBuilder.append("\n");
            }
        }

        // 保存文件到本地
        File file = FileSaveUtil.saveCsvFile(this, "Log", stringBuilder.toString());
       
        // Any exception while building or starting the brand-specific intent falls back to a plain
        // send intent with no fixed class.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, "");   //mail 是选中文件后分享到的邮箱地址
            intent.setType("text/plain");    //text/plain是一种支持多类型导出文件类型 
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            //判断是哪个品牌的手机，设置对应的邮箱客户端包名
            if (getDeviceBrand().toUpperCase().contains("HONOR") ||
                    getDeviceBrand().toUpperCase().contains("HUAWEI") ||
                    getDeviceBrand().toUpperCase().contains("NUBIA")
            ) {
                // The brand is matched by substring on the upper-cased value, so "HUAWEI" and
                // "Huawei" both pick this client. Brands matching none of the checks get no class
                // name, and the chooser lists every app that accepts the intent.
                intent.setClassName(NARMAL_PHONE[0], NARMAL_PHONE[1]);
            } else if (getDeviceBrand().toUpperCase().contains("XIAOMI") || getDeviceBrand().toUpperCase().contains("XIAOMI")) {
                intent.setClassName(MIUI_PHONE[0], MIUI_PHONE[1]);
            } else if (getDeviceBrand().toUpperCase().contains("SAMSUNG")) {
                intent.setClassName(SAMSUNG_PHONE[0], SAMSUNG_PHONE[1]);
            }
            startActivity(Intent.createChooser(intent, "分享一下"));
        } catch (Exception e) {
            //跳到所有安装的APP中显示
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, "");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, "分享一下"));

        }
    }

    // 发送邮件的功能，使用隐式的intent
    public void sendEmailFile() {
        // Every failure, from the database read through to starting the chooser, is printed and
        // ends in the missing-file toast.
        try{
            // 获取数据库
            List<Object> sensers = DBService.getAll(new CarData());
            // 组装数据成字符串并拼接
            StringBuilder stringBuilder = new StringBuilder();
            // Same CSV layout as sendEmailFileByGithub: a header line, then one row of time, code,
            // pressure, temperature and battery per stored record.
            if (sensers != null) {
                stringBuilder.append("time,id,pressure,temp,battery\n");
                for (int i = 0; i < sensers.size(); i++) {
                    CarData sender = (CarData) sensers.get(i);
                    stringBuilder.append(sender.getSaveTime()
                            + "," + sender.getCode()
                            + "," + sender.getPressure() + ","
                            + sender.getTemp() + "," + sender.getBattery());
                    stringBuilder.append("\n");
                }
            }

            // 保存文件到本地
            File file = FileSaveUtil.saveCsvFile(this, "Log", stringBuilder.toString());


            //1.封装发送器信息
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "text/plain");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            LoggerUtil.println("SettingListActivity",file.getAbsolutePath());

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"log@mail.example"});
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TPMS 日志 " + TimeHelper.getCurrentTime() );

            // A file that is missing or unreadable after saving gets the missing-file toast and is
            // not shared.
            if (file.exists() && file.canRead()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write permission on Android 6.0 or later, this asks for camera and
                    // write access under request code 200 and returns before sharing, so the user
                    // has to start the export again.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        return;
                    }
                    // The authority must equal the FileProvider authority declared for this app.
                    // The file must also lie under one of its configured paths, or getUriForFile
                    // throws and the catch below shows the missing-file toast.
                    Uri contentUri = FileProvider.getUriForFile(this, "com.fensanex.tpms.fileprovider", file);
                    // 给目标应用一个临时授权
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The grant flag lets the receiving app read the content URI carried in the
                    // data set here, and only that URI. The stream extra is the attachment.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setDataAndType(contentUri, "text/plain");
                    LoggerUtil.println("SettingListActivity",file.getAbsolutePath()+",contentUri=" + contentUri);
                    startActivity(Intent.createChooser(shareIntent,  getString(R.string.SettingListActivity_sendemailtitle)));

                } else {
                    // Before Android 6.0 the attachment is a plain file URI built from the
                    // absolute path, with no grant flag.
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ file.getAbsolutePath()));
                    startActivity(Intent.createChooser(shareIntent,  getString(R.string.SettingListActivity_sendemailtitle)));
                }

            } else {
              ToastTool.showShort(mContext, getString(R.string.SettingListActivity_cannotfindfile));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            ToastTool.showShort(mContext, getString(R.string.SettingListActivity_cannotfindfile));
        }

    }


    /**
     * Maps each row id to the screen it opens; the send row starts the export instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLanguageSwitch:
                Intent intentLanguage = new Intent(mContext, SettingLanguageSwitchActivity.class);
                startActivity(intentLanguage);
                break;
            case R.id.btnCarSetting:
                Intent intentCar = new Intent(mContext, SettingCarInfoActivity.class);
                startActivity(intentCar);
                break;
            case R.id.btnSensorSetting: //点击传感器设置

                Intent SensorChoice = new Intent(mContext, SettingSelectSensorWayActivity.class);
                startActivity(SensorChoice);
                break;
            case R.id.btnVoiceControllerSetting:
                Intent voiceControllerSetting = new Intent(mContext, VoicelearningActivity.class);
                startActivity(voiceControllerSetting);
                break;
            case R.id.btnWheelSetting:
                Intent wheelSetting = new Intent(mContext, SettingsWheelActivity.class);
                startActivity(wheelSetting);
                break;
            case R.id.btnAdjustWheelSetting://调校车轮
                Intent adjustWheelSetting = new Intent(mContext, LocationChangeActivity.class);
                startActivity(adjustWheelSetting);
                break;
            // The export starts only above Lollipop, so on Android 5.0 and lower this tap does
            // nothing.
            case R.id.btnSendSetting:
                // 申请权限
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP){

                    //检测是否有写的权限
                    int permission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Without write permission, both storage permissions are requested under code
                    // 12, and a grant of the first one leads to initData and requestPower in
                    // onRequestPermissionsResult.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // 没有写的权限，去申请写的权限，会弹出对话框
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,REQUEST_PERMISSION_CODE_readflie);
                    }else{
                        requestPower();
                    }
                }

                break;
            case R.id.btnHelp:
                Intent help = new Intent(mContext, SettingHelpActivity.class);
                startActivity(help);
                break;
            case R.id.btnEvaluate://评价
                String url = "http://vendor.example/html/about_27/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            // Both the agreement link and the policy link open the same agreement screen.
            case R.id.serviceAgreement: //客户协议
            case R.id.privacyPolicy:
                Intent serviceAgreement = new Intent(mContext, ServiceAgreementActivity.class);
                startActivity(serviceAgreement);
                break;
            default:
                break;
        }
    }

    /**
     * 显示传感器配对方式选择dialog
     */
    private void showSelect() {
        // Sensor pairing picker: list index 0, 1 or 2 opens SearchSensorActivity with WAY_AUTO,
        // WAY_HAND or WAY_QR as "intent_extra_way". The cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.SettingListActivity_choosesensertype));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(R.array.dialog_sensor_learn_method_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, SearchSensorActivity.class);
                // An index outside 0 to 2 starts nothing.
                switch (which) {
                    case 0: //自动配对
                        intent.putExtra("intent_extra_way", "WAY_AUTO");
                        startActivity(intent);
                        break;
                    case 1: //手动配对
                        intent.putExtra("intent_extra_way", "WAY_HAND");
                        startActivity(intent);
                        break;
                    case 2: //二维码配置
                        intent.putExtra("intent_extra_way", "WAY_QR");
                        startActivity(intent);
                        break;
                }
            }
        });
        builder.create().show();
    }

    //默认的邮件应用
    private Intent getDefaultIntent() {
        // A bare send intent typed for images, with no target, extras or data.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }
}
