/*
 * Base activity for the app's screens. onCreate sets the language, registers the activity with
 * AppManager, keeps the screen on and makes the status bar translucent in the title colour.
 * onResume caches the title view that setTitle writes to. It then either adds a coloured status
 * view (for MainActivity) or sizes the layout's statusBarView. It also supplies trimmed text
 * readers, a tips dialog whose message initPopupWindow stores, a dimming popup listener, and
 * Bluetooth LE checks with an enable request.
 */
package com.fensanex.tpms.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.fensanex.tpms.R;
import com.fensanex.tpms.util.AppManager;
import com.fensanex.tpms.util.I18NUtils;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.language.MultiLanguageUtils;
import com.fensanex.tpms.viewUtil.MyPopupWindow;
import com.fensanex.tpms.viewUtil.TipsDialog;

import java.util.List;
import java.util.Locale;

/**
 * BaseActivity 界面
 */
public class BaseActivity extends Activity {
	Context mContext;//上下文
	String TAG;//TAG
	private final String RUN_SP_KEY = "isRunningBackGround";
	
	private boolean isFinished = false;
	
	/**TitleBar*/
	TextView tv_title;
	/**
	 * Stays false unless a subclass sets it before super.onCreate, so onCreate otherwise takes the
	 * second status-bar branch.
	 */
	boolean setMainActivityNAVIGATION = false;
	/**
	 * Set in onCreate for a 1180 by 480 pixel display; when true, onResume skips all status-bar
	 * adjustments.
	 */
	boolean isSetBigTitleBar = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// 多语言适配
		MultiLanguageUtils.setAppLanguage(this, Locale.US);
		AppManager.getAppManager().addActivity(this);
		
		// 设置无休眠
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//判断方向
		DisplayMetrics dm = new DisplayMetrics();
		DisplayMetrics d = getApplicationContext().getResources()
				.getDisplayMetrics();
		int dwidth = d.widthPixels;
		int dheight = d.heightPixels;
		
		// Both branches request an unspecified orientation, so the comparison leaves orientation
		// to the system.
		if(dwidth < dheight)//dWidth < dHeiht
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		
		if( dwidth == 1180 && dheight == 480){
			isSetBigTitleBar  = true;
		}
		
		if(!(this instanceof MainActivity) && setMainActivityNAVIGATION) {
			
			addStatusViewWithColor(this, getResources().getColor(R.color.main_Title_bg_color));
	        Window window = getWindow();
	    	android.view.WindowManager.LayoutParams winParams = window.getAttributes();
	    	// Translucent status and navigation flags let content draw under both bars, and the
	    	// view added above supplies the colour behind the status bar.
	    	final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
	    	winParams.flags |= bits;
	    	window.setAttributes(winParams);
	        window.setStatusBarColor(getResources().getColor(R.color.main_Title_bg_color));
			
	        LoggerUtil.println("执行的状态栏布局1");
		}else {
			
			LoggerUtil.println("执行的状态栏布局2");
			
			Window window = getWindow();
			android.view.WindowManager.LayoutParams winParams = window.getAttributes();
	    	final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    	winParams.flags |= bits;
	    	window.setAttributes(winParams);
			
	    	// Any exception from setting the colour is printed and the activity carries on.
	    	try {
	    		 window.setStatusBarColor(getResources().getColor(R.color.main_Title_bg_color));
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
		}
		
		// Lets the root layout inset for the system bars. If no layout has been set yet, the
		// content frame has no child and nothing changes.
		setFitsSystemWindows(this, true);
		
		mContext = this;
		TAG = getClass().getSimpleName();
		
		// 设置语言环境
		I18NUtils.setLocale(this);
	}
	
	public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
		ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
		View parentView = contentFrameLayout.getChildAt(0);
		
		if (parentView != null) {
			parentView.setFitsSystemWindows(fitSystemWindows);
		}
	}
	//方法1:
	public int getStatusBarHeight() {
       int result = 0;
       // Reads the platform's status_bar_height dimension; if the resource is not found the id is
       // 0 and the height stays 0.
       int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
       if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
       }
       return result;
    }
	
	//方法2:
	public int getStatusBarHeight(Context context) {
	    int result = 0;
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
          result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	/**
	 * 
	 * 说明 获取输入框内容
	 * @param et
	 * @return String
	 */
	public String getTextByEt(EditText et){
		// A null view, or text that is blank after trimming, gives an empty string, so callers
		// never receive null.
		if(et==null) return "";
		String str = et.getText().toString().trim();
		if(TextUtils.isEmpty(str)) return "";
		return str;
	}
	
	/**
	 * 
	 * 说明 获取文本控件内容
	 * @param tv
	 * @return String
	 */
	public String getTextByEt(TextView tv){
		if(tv==null) return "";
		String str = tv.getText().toString().trim();
		if(TextUtils.isEmpty(str)) return "";
		return str;
	}
	
	/**
	 * 
	 * 说明 获取按钮内容
	 * @param btn
	 * @return String
	 */
	public String getTextByBtn(Button btn){
		if(btn==null) return "";
		String str = btn.getText().toString().trim();
		if(TextUtils.isEmpty(str)) return "";
		return str;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//设置标题
		tv_title = (TextView)findViewById(R.id.activity_main_tv_title);
		
		// On the 1180 by 480 display the status-bar steps below are skipped.
		if(!isSetBigTitleBar){
			
			if(this instanceof MainActivity){
				
				LoggerUtil.println("onResume执行的状态栏布局MainActivity");
				
				// Each resume appends another coloured view of status-bar height to the content
				// frame.
				addStatusViewWithColor(this, getResources().getColor(R.color.main_Title_bg_color));
				
			}else {
			
				//设置状态栏
				setStatusBarViewVisible();
			}
		}
		
	}
	
	public static boolean isForeground(Context context, String className) {
        if (context == null
                || TextUtils.isEmpty(className)) {
            return false;
        }

        // Asks for at most one running task and compares its top activity's full class name, such
        // as "com.fensanex.tpms.activity.MainActivity", with className. A null context, an empty
        // name or an empty task list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }
	
	/**
	 * 显示statusBarView并设置其高度为状态栏高度
	 */
	private void setStatusBarViewVisible() {
	    // Only layouts containing statusBarView are changed; its height becomes the status-bar
	    // height, or 0 when that dimension is missing.
	    View statusBarView = findViewById(R.id.statusBarView);
	    if (statusBarView != null) {
	        statusBarView.setVisibility(View.VISIBLE);
	        statusBarView.getLayoutParams().height = getStatusBarHeight();
	    }
	    
	    LoggerUtil.println("onResume执行的状态栏布局不是MainActivity");
	    
	}
	
	/**
	 * 在content布局中添加一个状态栏高度、指定颜色的View
	 *
	 * @param activity
	 */
	private void addStatusViewWithColor(Activity activity, int color) {

		// The new view is added as the last child of the content frame, with full width and
		// status-bar height.
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		View view = new View(activity);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));

		view.setBackgroundColor(color);

		contentView.addView(view, layoutParams);

	}
	
	/** 提示信息(可选) */
	String tipsMessage;

	/**
	 * Shows the message saved by initPopupWindow, or null if that was never called; the close
	 * listener does nothing.
	 */
	public void showTips(View _v){
		new TipsDialog(mContext, tipsMessage,
				new TipsDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog, boolean confirmed) {

					}
				}).show();
	}


	public void initPopupWindow(String message){

		ImageButton btnPop = (ImageButton) findViewById(R.id.layout_main_title_other_imgbtn_showpopup);

		// Layouts without the popup button leave tipsMessage unchanged.
		if(btnPop == null){
			return;
		}

		tipsMessage = message;

		btnPop.setVisibility(View.VISIBLE);
	}

	/**
	 * 变量说明 快捷菜单；
	 */
	protected class PopupClickListener implements View.OnClickListener {

		final BaseActivity activity;

		PopupClickListener(BaseActivity _activity) {
			activity = _activity;

		}

		@Override
		public void onClick(View v) {

			new MyPopupWindow.LayoutGravity(MyPopupWindow.LayoutGravity.ALIGN_LEFT | MyPopupWindow.LayoutGravity.TO_BOTTOM)
					.setVertGravity(MyPopupWindow.LayoutGravity.ALIGN_BOTTOM);
			// Sets the window's alpha to 0.3 and adds FLAG_DIM_BEHIND; nothing in this class
			// restores either.
			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			lp.alpha = 0.3f;
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			activity.getWindow().setAttributes(lp);

		}
	};



	@Override
	public void finish() {
		super.finish();
		// Set after the platform finish call, so it marks that finish was requested, not that the
		// activity is gone.
		isFinished = true;
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		LoggerUtil.println("onUserLeaveHint的activity", "onUserLeaveHint方法被调用");
	}
	
	/**
	 * 主要功能：检查当前顶部Activity是否是来自系统的顶部Activity；
	 * @param packageName
	 * @return  boolean
	 */
	private boolean isSystemAppTop(String packageName) {
		
		// Every path returns false, whatever packageName holds.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		boolean mSystemApp = getPackageName().contains("launcher");
		
		return false;
	}
	
	/**设置标题*/
	public void setTitle(String title) {
		// Writes both the view cached in onResume and a fresh lookup of the same id, so the title
		// is also set when called before onResume.
		if(tv_title != null){
			tv_title.setText(title);
		}
		
		TextView tvTitle = (TextView) findViewById(R.id.activity_main_tv_title);
		if(tvTitle!=null){
			tvTitle.setText(title);
		}
	}
	
	/**返回*/
	public void backPress(View v){
		onBackPressed();
	}
	
	/**
	 * Request code passed with the enable-Bluetooth intent; onActivityResult only logs it with the
	 * result code.
	 */
	public static final int REQUEST_ENABLE_BT = 1123071;
	
	public boolean ensureBLEExists() {
		// True only when the device declares the Bluetooth LE feature.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		return true;
	}
	
	public boolean isBLEEnabled() {
		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
		// A device without an adapter counts as disabled.
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}
	
	public void showBLEDialog() {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// From Android 12 the enable request needs BLUETOOTH_CONNECT; without it the method
		// returns silently and the user sees no prompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
			// 没有蓝牙连接权限时不请求打开蓝牙
			return;
		}
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs; results for REQUEST_ENABLE_BT get no other handling here.
		Log.i(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
	}
}
