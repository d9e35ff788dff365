/*
 * Lets the user edit the current car's name, brand, model and icon image, working on the Car
 * object held by MyApplication. Text fields are filled from that car in initData and written back
 * by saveCodesData, on back press or through save(View). Icon changes are written at once. The
 * PictureSelector camera or gallery, both with a 1:1 crop, reports to mOnResultCallbackListener.
 * The system crop flow passes through onActivityResult, where mCutUri must already point at the
 * crop output file before the crop result arrives. Storage permission is requested on load, and
 * camera permission is requested before the PictureSelector camera opens.
 */
package com.fensanex.tpms.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.easy.chooseimageortackphoto.ChooseImageTask;
import com.easy.chooseimageortackphoto.utils.BitmapUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.fensanex.tpms.R;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.util.GlideEngine;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.PhotoBitmapUtils;
import com.fensanex.tpms.util.ScreenTool;
import com.fensanex.tpms.viewUtil.CameraDialog;
import com.fensanex.tpms.viewUtil.SaveDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Every icon or text change follows the same pattern: read the Car from MyApplication, change it,
 * pass it to DBService.add, then hand it back with setCar.
 */
public class SettingCarInfoActivity extends BaseActivity {
    /**
     * Request codes sent to startActivityForResult and matched by the switch in onActivityResult.
     * They must stay distinct from each other, from 9162 and from PictureConfig.CHOOSE_REQUEST, or
     * their cases would collide.
     */
    private static final int REQUESTPHOTO = 34;
    private static final int REQUESTCAMERA = 35;
    private static final int REQUESTPHONE_CROP = 36;
    /**
     * Passed to FileProvider.getUriForFile on API 24 and up, which resolves files through a
     * provider registered under this authority. The camera and crop apps then receive content URIs
     * instead of file URIs.
     */
    private static final String AUTHORITY = "com.easy.chooseimageortackphoto.fileprovider";
    /**
     * Requested as a pair. The result handlers only inspect grantResults[0], which is the status
     * of the first entry here.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Storage request sent from checkCameraPermission. Its result is only logged.
     */
    private static int REQUEST_PERMISSION_CODE =11;
    /**
     * Storage request sent from initData. Its grant triggers a reload of the car data.
     */
    private static int REQUEST_PERMISSION_CODE_readflie = 12;
    /**
     * Built by getWeChatStyle and passed to PictureSelector by tackPhoto and selectPhoto.
     * getWeChatStyle must run before either of those, as onCreate ensures.
     */
    private PictureCropParameterStyle mCropParameterStyle;
    PictureParameterStyle mPictureParameterStyle;
    PictureWindowAnimationStyle mWindowAnimationStyle = new PictureWindowAnimationStyle();
    ChooseImageTask.Builder perform;
    /**
     * Shared between crop setup and crop result. CutForPhoto, CutForCamera and the picker
     * callbacks set it, and the REQUESTPHONE_CROP case reads it back to load and store the icon.
     */
    Uri mCutUri;
    ImageView ivCarImage;
    EditText carsetting_tv_carName,carsetting_tv_CarBrand,carsetting_tv_CarModel;
    /**
     * Created lazily on the first storage denial and then reused, so later denials show the same
     * dialog instead of building a new one.
     */
    SaveDialog mFilePermissionFailedDialog;

    ChooseImageTask.OnSelectListener onSelectListener = new ChooseImageTask.OnSelectListener() {
        @Override
        public void onSuccess(Bitmap bitmap, File file) {
            // Turns the delivered file into a file URI. That URI becomes the icon path saved on
            // the car and is also the source of the bitmap shown below.
            mCutUri = Uri.fromFile(file);//截图的uri

            Bitmap circleBitmap = BitmapUtils.getBitmapFromUri(SettingCarInfoActivity.this, mCutUri);
            Car car = MyApplication.getInstance().getCar();
            car.setIconPath(mCutUri.toString());
            DBService.add(car);
            MyApplication.getInstance().setCar(car);
            // Sets the foreground image. initData and onActivityResult set the background instead,
            // which is why the delete handler clears both.
            ivCarImage.setImageBitmap(circleBitmap);
        }

        @Override
        public void onError(String error) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view lookups must come before initData, because initData writes into these fields
        // and into ivCarImage.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carinfo_setting);

        ivCarImage = findViewById(R.id.ivCarImage);

        carsetting_tv_carName = findViewById(R.id.carsetting_et_carName);
        carsetting_tv_CarBrand = findViewById(R.id.carsetting_et_CarBrand);
        carsetting_tv_CarModel = findViewById(R.id.carsetting_et_CarModel);
        ivCarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCameraOrPhoto();
            }
        });

        // Fills the fields and icon, then may trigger the storage permission request whose result
        // re-enters initData.
        initData();

        initPopupWindow(getString(R.string.popupWindow_message_carinfo));

        // Builds the picker styles up front, so tackPhoto, which does not rebuild them, never
        // passes null styles.
        getWeChatStyle();
    }

    /**
     * Copies the car's name, brand and model into the fields and decodes its stored icon URI into
     * the image background. Then, if write access is missing, it requests storage permission. When
     * that request is granted, onRequestPermissionsResult calls initData again, which reloads the
     * fields and retries the icon once the file can be read.
     */
    private void initData() {
        Car car = MyApplication.getInstance().getCar();
        String name = car.getName();
        String brand = car.getBrand();
        String model = car.getModel();

        carsetting_tv_carName.setText(name);
        carsetting_tv_CarBrand.setText(brand);
        carsetting_tv_CarModel.setText(model);

        // A null or empty path skips decoding, leaving the layout's default icon. The delete
        // handler stores "" to reach exactly this case.
        if(!TextUtils.isEmpty(car.getIconPath())) {
            try (InputStream iconStream = mContext.getContentResolver().openInputStream(Uri.parse(car.getIconPath()))) {
                Bitmap mBitmap = BitmapFactory.decodeStream(iconStream);
                BitmapDrawable bd = new BitmapDrawable(getResources(), mBitmap);
                ivCarImage.setBackground(bd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //获取读写权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有读写权限，向用户申请读写权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE_readflie);
            }
        }
    }

    /**
     * Shows the camera-or-gallery chooser. The chooser is told whether an icon path is currently
     * stored, and it gets a delete callback. confirm false leads to the camera permission path and
     * true to the gallery picker.
     */
    private void showSelectCameraOrPhoto() {
        boolean isHeadImageExists = !TextUtils.isEmpty(MyApplication.getInstance().getCar().getIconPath());
        new CameraDialog(mContext, new CameraDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (!confirm) {
                    // 拍照
                    checkCameraPermission();
                } else {
                    // 从相册
                    selectPhoto();

                }
            }
        }, isHeadImageExists, new CameraDialog.OnDeleteListener() {
            @Override
            public void onDelete(Dialog dialog) {


                //点击删除图片后恢复默认图标，并清空车辆信息中的图片路径
                ivCarImage.setBackgroundResource(R.drawable.cardefault_icon);
                Car car = MyApplication.getInstance().getCar();
                // An empty path is what initData and showSelectCameraOrPhoto treat as no icon.
                car.setIconPath("");
                Glide.with(mContext).clear(ivCarImage);
                DBService.add(car);
                MyApplication.getInstance().setCar(car);


            }
        })
                .show();
    }

    /**
     * Checks storage first. If storage is missing, it requests it under REQUEST_PERMISSION_CODE
     * and stops; that result only logs, so the user must tap again. Camera permission comes next:
     * a denied-before state shows a rationale dialog, otherwise it requests directly under code 1.
     * tackPhoto runs from here only when both flags are already true. A camera grant that arrives
     * later opens the camera from onRequestPermissionsResult instead.
     */
    private void checkCameraPermission() {
        boolean storagePermissionOK = false;
        boolean cameraPermissionOK = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                storagePermissionOK = false;
                // 没有读写权限，向用户申请读写权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                // Returning keeps the camera request from being issued while the storage request
                // is still pending.
                return;
            }else {
                storagePermissionOK = true;
            }
        }

        // 检测权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermissionOK = false;
            // True after an earlier denial without "don't ask again". In that case the dialog
            // comes before a new request, and its cancel button simply ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // 已经申请过，但被禁止，这时应该弹窗解释为什么需要这个权限
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.SettingCarInfoActivity_dialog_cameraPermissionRequest_title))
                        .setPositiveButton(
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 申请权限
                                        ActivityCompat.requestPermissions(SettingCarInfoActivity.this,
                                                new String[]{Manifest.permission.CAMERA}, 1);
                                    }
                                })
                        .setNegativeButton(
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
            } else {
                // 准备申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            cameraPermissionOK = true;
        }
        if (storagePermissionOK && cameraPermissionOK) {
            tackPhoto();
        }
    }


    /**
     * Dispatches on three request codes: 1 for camera, REQUEST_PERMISSION_CODE for storage asked
     * before a photo, and REQUEST_PERMISSION_CODE_readflie for storage asked on load. The code-1
     * check is a separate if from the storage chain, but the values differ, so at most one branch
     * runs per call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求结果处理
        if (requestCode == 1) {
            // When the grant arrives, the photo is taken directly. A denial goes back through
            // checkCameraPermission only when the system allows the rationale dialog; after a
            // permanent denial it would be refused again at once, over and over.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                // 成功
                tackPhoto();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // 失败
                checkCameraPermission();
            }
        }
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // permissions and grantResults are index-aligned. A cancelled request delivers empty
            // arrays, so the loop then logs nothing and the length check below routes to the
            // failure log.
            for (int i = 0; i < permissions.length; i++) {
                LoggerUtil.println("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
            // This branch only logs. The photo is not started automatically after the grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                LoggerUtil.println("申请文件存储权限", "成功");
            }else{
                LoggerUtil.println("申请文件存储权限", "失败");
            }
        } else if (requestCode == REQUEST_PERMISSION_CODE_readflie) {
            // A grant re-runs initData to reload the icon. Its permission check then passes, so no
            // new request is issued.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                // 成功
                initData();
                LoggerUtil.println("申请文件存储权限", "成功");
            } else {
                // 失败
                LoggerUtil.println("申请文件存储权限", "失败");


                if (mFilePermissionFailedDialog == null) {
                    mFilePermissionFailedDialog = new SaveDialog(
                            mContext,
                            getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_title),
                            getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_content),
                            getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_cancel),
                            getString(R.string.SettingCarInfoActivity_filePermissionRequest_failed_ok),
                            new SaveDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        Intent intent = new Intent();
                                        // Opens the system app-details settings page for this
                                        // package, built from a package: URI with this app's
                                        // package name, so the user can grant storage by hand.
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                        startActivity(intent);
                                    } else {
                                        // Cancel closes the activity, so the screen does not stay
                                        // open without storage access.
                                        finish();
                                    }
                                    // Reset on either button, mirroring the set to true right
                                    // after show() below.
                                    showFilePermissionFailedDialogShowiing = false;
                                }
                            });
                }
                mFilePermissionFailedDialog.show();
                showFilePermissionFailedDialogShowiing = true;
            }
        }
    }
    boolean showFilePermissionFailedDialogShowiing = false;


    /**
     * 拍照
     */
    private void cameraPic() {
        //创建file对象，用于存储拍照后的图片
        File outImage = new File(mContext.getExternalCacheDir(), "output.png");
        // Deleting and recreating the file ensures a capture left over from a previous run is
        // never cropped by mistake. A failure here is only logged.
        try {
            if (outImage.exists()) {
                outImage.delete();
            }
            outImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(mContext, AUTHORITY, outImage);
        } else {
            contentUri = Uri.fromFile(outImage);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, REQUESTCAMERA);
    }

    /**
     * activity的回调，在该方法中进行截取图片操作后保存图片并在imageview上显示
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTPHOTO:
                    try {//截取照片
                        // If CutForPhoto returns null after an IOException, or no crop activity
                        // exists, startActivityForResult throws. The catch then uses the picked
                        // image uncropped.
                        Intent intent = CutForPhoto(data.getData());
                        startActivityForResult(intent, REQUESTPHONE_CROP);//启动裁剪模块

                    } catch (Exception e) {//捕获部分手机异常
                        e.printStackTrace();
                        try {//直接显示照片不截取
                            // The fallback stores the gallery URI itself as the icon path, not a
                            // copy. initData later reopens it through the content resolver.
                            Bitmap bit = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(data.getData()));
                            Car car = MyApplication.getInstance().getCar();
                            car.setIconPath(data.getData().toString());
                            DBService.add(car);
                            MyApplication.getInstance().setCar(car);
                            BitmapDrawable bd = new BitmapDrawable(getResources(), bit);
                            ivCarImage.setBackground(bd);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                // 9162 与裁剪结果同样处理
                case 9162:
                case REQUESTPHONE_CROP:
                    try {
                        // Reads the file that the crop app wrote through EXTRA_OUTPUT. Its URI was
                        // stored in mCutUri by CutForPhoto or CutForCamera just before the crop
                        // launched. If the crop produced no file, FileNotFoundException is caught
                        // and the car is left unchanged.
                        Bitmap mBitmap =  BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(mCutUri));
                        Car car = MyApplication.getInstance().getCar();
                        car.setIconPath(mCutUri.toString());
                        DBService.add(car);
                        MyApplication.getInstance().setCar(car);
                        BitmapDrawable bd = new BitmapDrawable(getResources(), mBitmap);

                        ivCarImage.setBackground(bd);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // The capture sits at the path cameraPic used. A non-zero EXIF rotation makes
                // amendRotatePhoto rewrite output.png in place before it is handed to the crop, so
                // the crop sees the corrected orientation.
                case REQUESTCAMERA:
                    //截取图片
                    String path = mContext.getExternalCacheDir().getPath();//文件路径
                    if (PhotoBitmapUtils.readPictureDegree(path+"/output.png")!=0){
                        //--修复方向和镜像问题
                        PhotoBitmapUtils.amendRotatePhoto(path+"/output.png", path, "output.png", mContext);//旋转图片，删除原来图片然后保存现在的图片
                    }

                    try {
                        // A null intent from CutForCamera makes startActivityForResult throw. That
                        // is caught here, so the crop is skipped and the icon stays as it was.
                        Intent cropIntent = CutForCamera(path, "output.png");//截取照片模块
                        startActivityForResult(cropIntent, REQUESTPHONE_CROP);//启动裁剪模块
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // This case only logs the selection. The icon update for PictureSelector results
                // happens in mOnResultCallbackListener, which forResult registers.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    for (LocalMedia media : selectList) {
                        Log.i(TAG, "是否压缩:" + media.isCompressed());
                        Log.i(TAG, "压缩:" + media.getCompressPath());
                        Log.i(TAG, "原图:" + media.getPath());
                        Log.i(TAG, "是否裁剪:" + media.isCut());
                        Log.i(TAG, "裁剪:" + media.getCutPath());
                        Log.i(TAG, "是否开启原图:" + media.isOriginal());
                        Log.i(TAG, "原图路径:" + media.getOriginalPath());
                        Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                    }
                    break;
            }
        }
    }


    /**
     * 拍照后的截图方法
     * @param sourcePath
     * @param sourceName
     * @return intent
     */
    private Intent CutForCamera(String sourcePath, String sourceName) {
        try {
            //设置保存参数到文件中
            String cutPath_str = MyApplication.getInstance().getCar().get_id() + "";
            File file = new File(Environment.getExternalStorageDirectory().getPath(), cutPath_str+"carIcon.png");
            // Deleting and recreating the file leaves an empty output for the crop app to fill,
            // which also discards this car's previous cropped icon.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Intent intent = new Intent("com.android.camera.action.CROP");

            Uri uriNew;
            File pictureFileCamera = new File(sourcePath, sourceName);//启动相机保存文件的uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The crop app needs read access to the FileProvider content URI. addFlags keeps
                // any flags already on the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uriNew = FileProvider.getUriForFile(mContext, AUTHORITY, pictureFileCamera);
            } else {
                uriNew = Uri.fromFile(pictureFileCamera);
            }
            // The output remains a plain file URI, which is what the REQUESTPHONE_CROP case
            // decodes through mCutUri.
            Uri proFileUri = Uri.fromFile(file);//设置uri 给mCutUri赋值
            mCutUri = proFileUri;
            intent.putExtra("crop", true);
            // aspectX and aspectY of 1 force a square selection. outputX and outputY ask for the
            // same size, 200 dp converted through ScreenTool.dip2px.
            intent.putExtra("aspectX", 1);//纵横比
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX",
                    ScreenTool.dip2px(mContext, 200));
            intent.putExtra("outputY",
                    ScreenTool.dip2px(mContext, 200));
            intent.putExtra("scale", true);
            // With return-data false, the crop app saves to EXTRA_OUTPUT instead of returning a
            // bitmap in the result intent. That is why the result handler reads mCutUri and
            // ignores the returned data.
            intent.putExtra("return-data", false);
            if (uriNew != null)
                intent.setDataAndType(uriNew, "image/*");
            // The source is given both as the intent data and as EXTRA_STREAM.
            intent.putExtra(Intent.EXTRA_STREAM, uriNew);
            if (proFileUri != null)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, proFileUri);
            intent.putExtra("noFaceDetection", true);
            // The requested format is JPEG even though the file ends in .png. BitmapFactory
            // detects the format from the content, so decoding does not depend on the extension.
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            return intent;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 相册选择照片后的截图方法
     * @param path
     * @return
     */
    private Intent CutForPhoto(Uri path) {

        try {
            //直接裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");

            // setFlags replaces the intent's flags. No read grant is added for the gallery URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

            //设置保存参数到文件中
            String cutPath_str = MyApplication.getInstance().getCar().get_id() + "";
            File file = new File(Environment.getExternalStorageDirectory().getPath(), cutPath_str + "carIcon.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            Uri outputUri = Uri.fromFile(file);
            mCutUri = outputUri;
            intent.putExtra("crop", true);// 设置是否能截图

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX",
                    ScreenTool.dip2px(mContext, 200));
            intent.putExtra("outputY",
                    ScreenTool.dip2px(mContext, 200));

            intent.putExtra("scale", true);// 是否保留比例
            intent.putExtra("return-data", false);// 是否使用data返回截图数据, 我们这里不需要, 所以是False

            // A null source leaves the intent without data, and the crop app then has nothing to
            // crop.
            if (path != null)// 设置截图源文件的Url
                intent.setDataAndType(path, "image/*");

            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);// 指定了截图后的存储路径
            }

            intent.putExtra("noFaceDetection", true);// no face detection
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());

            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重载onresume方法，实现更新
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.setting_car_setting));
    }

    /**
     * 返回时保存数据
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveCodesData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The View parameter lets this serve as a click handler. It saves without leaving the screen.
     */
    public void save(View view){
        saveCodesData();
    }

    /**
     * 保存数据
     */
    private void saveCodesData() {

        Car car = MyApplication.getInstance().getCar();
        car.setName(getTextByEt(carsetting_tv_carName));
        car.setBrand(getTextByEt(carsetting_tv_CarBrand));
        car.setModel(getTextByEt(carsetting_tv_CarModel));

        DBService.add(car);
        MyApplication.getInstance().setCar(car);
    }


    /**
     * Opens the PictureSelector camera with a single 1:1 crop and reports through
     * mOnResultCallbackListener. It relies on the styles built in onCreate, since unlike
     * selectPhoto it does not call getWeChatStyle.
     */
    public void tackPhoto(){

        // Compression is off, so the compression quality and minimum size settings below have no
        // effect on the output.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                .maxSelectNum(1)// 最大图片选择数量
                .isUseCustomCamera(false)// 是否使用自定义相机
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(false)// 是否压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .glideOverride(200,
                        200)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(
                        false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(mOnResultCallbackListener);//结果回调
    }

    /**
     * Opens the PictureSelector gallery for a single image with a 1:1 crop. It rebuilds both style
     * objects first, then hands the result to mOnResultCallbackListener, just as tackPhoto does.
     */
    private void selectPhoto(){
        getWeChatStyle();
        // isReturnEmpty(true) allows confirming with nothing selected. The callback loop then runs
        // zero times and the icon is unchanged.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())

                .theme(R.style.picture_WeChat_style)// 主题样式设置 具体参考 values/styles

                .isWeChatStyle(true)// 是否开启微信图片选择风格

                .isUseCustomCamera(false)// 是否使用自定义相机

                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题

                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(
                        mWindowAnimationStyle)// 自定义相册启动退出动画
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效

                .maxSelectNum(
                        1)// 最大图片选择数量
                .minSelectNum(
                        1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回

                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 浏览大图时锁定竖屏
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true，用户则可以选择是否使用原图
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(mOnResultCallbackListener);//结果回调
    }

    /**
     * 微信风格样式
     */
    private void getWeChatStyle() {
        // 相册统一样式
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.app_color_black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.picture_color_53575e);
        // 标题栏右侧默认和选中时的字体颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(mContext, R.color.picture_color_53575e);
        // These assignments only fill fields; PictureSelector reads them when tackPhoto or
        // selectPhoto passes the objects in. The crop style at the end copies
        // isChangeStatusBarFontColor, so that flag must be set before mCropParameterStyle is
        // built.
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 未完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 已完成按钮背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册列表标题栏背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信样式选择框样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 相册返回箭头
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 微信样式选择器背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_grey);
        // 选中图片数量样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 微信样式预览右下角字体色值
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 不可预览字体色值
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_9b);
        // 已完成字体色值
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 未完成字体色值
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_53575e);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_half_grey);
        // 预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.app_color_white);
        // 预览界面删除按钮是否隐藏
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 导航条颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(mContext, R.color.app_color_grey),
                ContextCompat.getColor(mContext, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(mContext, R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Receives the photo or selection from tackPhoto and selectPhoto. Since maxSelectNum is 1, the
     * loop normally runs once. With cropping enabled, the cropped file is the one used.
     */
    OnResultCallbackListener mOnResultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());

                // 统一使用裁剪后的图片路径
                File file = new File(media.getCutPath());
                // Keeps mCutUri in step with the stored icon, as the other icon paths do.
                mCutUri = Uri.fromFile(file);
                BitmapUtils.getBitmapFromUri(SettingCarInfoActivity.this, mCutUri);

                Car car= MyApplication.getInstance().getCar();
                car.setIconPath(mCutUri.toString());
                DBService.add(car);
                MyApplication.getInstance().setCar(car);
                // Glide sets the image drawable, which draws over any background left by initData.
                // The delete handler clears both.
                Glide.with(mContext).load(file).into(ivCarImage);
                Log.i(TAG,"加载了用户头像");
            }

        }

    };

}
