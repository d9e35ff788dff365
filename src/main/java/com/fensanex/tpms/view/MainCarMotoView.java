/*
 * Shows live tire status for a two-wheel vehicle, with one status panel per wheel plus a shared
 * pair of tire images. refreshUI resets both panels from the application's code list and loads the
 * pressure and temperature units, using defaults when they are empty. onDeviceDataRefresh maps a
 * device index to a panel, and setDataState2View then paints that panel's pressure, temperature,
 * battery and leak state. The unit fields are shared, so refreshUI should run before data arrives.
 * A one-second leak flash is posted on mSetXieYaHandler, keyed by the panel view, so that the next
 * update for the same wheel can cancel it.
 */
package com.fensanex.tpms.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.interfaces.OnMainCarViewListener;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.ParseTool;

import java.util.List;

public class MainCarMotoView extends LinearLayout
{
	private static final boolean D =true;
	private static final String TAG =MainCarMotoView.class.getSimpleName();
	private Context mContext;
	/**
	 * Index 0 is drawn when a wheel has no fault, and index 2 when it has any fault.
	 */
	int[] car_tire =
		{ R.drawable.motomodel_tire_grey,
		  R.drawable.motomodel_tire_huang,
		  R.drawable.motomodel_tire_red,};
	
	/**
	 * Each wheel panel includes the same child ids, so child lookups go through the panel rather
	 * than through this view.
	 */
	RelativeLayout layout_deviceData_wheel1,layout_deviceData_wheel2;
	
	private OnMainCarViewListener listener;
	//左边的4个
	int[] left_up_layoutbgIds ={
			R.drawable.bg_wheel_status_moto_up_null,
			R.drawable.bg_wheel_status_moto_up_number,
			R.drawable.bg_wheel_status_moto_up_what,
			R.drawable.bg_wheel_status_moto_up_red
	};
	//右边的四个
	int[] right_up_layoutbgIds ={
			R.drawable.bg_wheel_status_moto_down_null,
			R.drawable.bg_wheel_status_moto_down_number,
			R.drawable.bg_wheel_status_moto_down_what,
			R.drawable.bg_wheel_status_moto_down_red
	};
	
	/**
	 * 用于延时恢复漏气提示的handler
	 */
	Handler mSetXieYaHandler=new Handler()
	{
		// Posted runnables are the only work this handler does. It is created with the no-argument
		// constructor, so it runs on the looper of the thread that builds the view.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		};
	};
	
	float[] tempLastPerssDatas={-1f,-1f,};

	public MainCarMotoView(Context context)
	{
		super(context);
		// Every constructor inflates first, so the wheel fields are ready before any other method
		// runs.
		initView(context);
	}

	public MainCarMotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
		initAttr(context, attrs);
	}
	public MainCarMotoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
		initAttr(context, attrs);
	}
	
	/**
	 * 初始化界面 
	 */
	public void initView(Context context)
	{
		// With attachToRoot set to true, the inflated children become children of this
		// LinearLayout, which lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.motochange_layout, this, true);
		this.mContext=context;

			layout_deviceData_wheel1=(RelativeLayout)findViewById(R.id.icl1);
			layout_deviceData_wheel2=(RelativeLayout)findViewById(R.id.icl2);

		TextView tvNo=(TextView)layout_deviceData_wheel1.findViewById(R.id.tvNo);
		tvNo.setText("01");
		
		 tvNo=(TextView)layout_deviceData_wheel2.findViewById(R.id.tvNo);
		 tvNo.setText("02");

	}

	/**
	 * 根据设备数据设置界面的状态
	 * 
	 * @param rootView
	 *            ：对应轮胎的布局
	 * @param dataCurrent
	 *            :当前设备数据
	 */
	public void setDataState2View(View rootView,DataCurrentInfo dataCurrent)
	{
		int[] layoutbgIds=left_up_layoutbgIds;
		String uuidString = dataCurrent.getUuid();
		String pressureString = dataCurrent.getPressure();
		String temperatureString = dataCurrent.getTemperature();
		String codeString = dataCurrent.getCode();
		int rssi = dataCurrent.getRssi();
		int txPower = dataCurrent.getTxPower();

		LoggerUtil.println(TAG,"setDataState2View"+"uuid=" + uuidString +",压力="+pressureString+",温度="+temperatureString+"，编码="+codeString+",rssi="+rssi+",txPower="+txPower );
		
		// Parsing happens before the null-panel check, so a non-numeric pressure throws even for
		// an unknown device index.
		float pressureInputV=Float.parseFloat(pressureString);
		boolean batteryOk = dataCurrent.isBatteryOk();
		boolean pressureWarning=dataCurrent.isPressureWarning();
		boolean tempWarning=dataCurrent.isTempWarning();
		boolean xieYa=dataCurrent.isXieYa();
		
		// rootView is null for any device index other than 0 or 1, and then nothing is drawn.
		if (rootView!=null)
		{
			// A leak flash still pending for this wheel is dropped; this update draws its state.
			mSetXieYaHandler.removeCallbacksAndMessages(rootView);
			
			// The tire images are looked up on this whole view, not on the panel. If the panel
			// matches neither wheel, tire 1 is used.
			ImageView ivCarTire =(ImageView)findViewById(R.id.ivCarTire1);
			/** 左上角*/
			if (rootView == layout_deviceData_wheel1)
			{
				ivCarTire=(ImageView)findViewById(R.id.ivCarTire1);
				layoutbgIds=left_up_layoutbgIds;
			}
			else if (rootView == layout_deviceData_wheel2)
			{
				ivCarTire=(ImageView)findViewById(R.id.ivCarTire2);
				layoutbgIds=right_up_layoutbgIds;
			}

			RelativeLayout rl_BG = (RelativeLayout)rootView.findViewById(R.id.rl_BG);
			
			ImageView ivConnStaus=(ImageView)rootView.findViewById(R.id.ivConnectStatus);
			ImageView ivDecompressionSt=(ImageView)rootView.findViewById(R.id.ivDecompressionStatus);
			ImageView ivPressureSt=(ImageView)rootView.findViewById(R.id.ivPressureStatus);

			ivConnStaus.setImageResource(R.drawable.status_connect_hasdata);
			// The cast only works because status_connect_hasdata is an animation drawable; the
			// animation is restarted on every update.
			AnimationDrawable anim = (AnimationDrawable) ivConnStaus.getDrawable();
			anim.start();
			ImageView ivTStatus = (ImageView)rootView.findViewById(R.id.ivTempureStataus);
			float tempInputV=Float.parseFloat(temperatureString);

			if(batteryOk)
			{
				if (tempWarning)
				{
					ivTStatus.setImageResource(R.drawable.status_tempure_error);
				}
				else
				{
					ivTStatus.setImageResource(R.drawable.status_tempure_normal);
				}
			}

			ImageView ivBStatus = (ImageView)rootView.findViewById(R.id.ivBatteryStatus);
			if (batteryOk)
			{
				ivBStatus.setImageResource(R.drawable.status_battery_normal);
			}
			else
			{
				ivBStatus.setImageResource(R.drawable.status_battery_error);
			}
			TextView tvInitData = (TextView)rootView.findViewById(R.id.tvInit);
			// A null code throws here. The text is upper-cased with the default locale.
			tvInitData.setText(codeString.toUpperCase());

			 TextView tvWheelPressure = (TextView)rootView.findViewById(R.id.tvWheelPressure);

			if (pressureWarning)
			{
				tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
			}
			else
			{
				tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
			}

			TextView tvWheelTemp= (TextView)rootView.findViewById(R.id.tvWheelTemp);
			if (tempWarning)
			{
				tvWheelTemp.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
			}
			else
			{
				tvWheelTemp.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
			}
			
			// Captured as final for the delayed runnable, which restores this wheel's background:
			// normal (index 1), or warning (index 3) while the temperature or battery fault holds.
			final int finalNormalBg = layoutbgIds[tempWarning || !batteryOk ? 3 : 1];
			final ImageView finalCarTire = ivCarTire;
			
			//记住这里一定要分开，前边异常的时候，继续下面的
			if (pressureWarning||tempWarning||!batteryOk)
			{
				rl_BG.setBackgroundResource(layoutbgIds[3]);
				ivCarTire.setImageDrawable(getResources().getDrawable(car_tire[2]));
				ivPressureSt.setImageResource(R.drawable.status_pressure_error);
			}
			else
			{
				rl_BG.setBackgroundResource(layoutbgIds[1]);
				ivCarTire.setImageDrawable(getResources().getDrawable(car_tire[0]));
				ivPressureSt.setImageResource(R.drawable.status_pressure_normal);
			}
			
			/** 前提是:压力异常的时候 */
			if (pressureWarning)
			{
				// A leak with a pressure warning is shown steadily, with no timer, until the next
				// update for this wheel.
				if (!xieYa)
				{
					ivDecompressionSt.setImageResource(R.drawable.status_decompression_normal);
				}
				/**前提是:漏气的时候*/
				else
				{
					ivDecompressionSt.setImageResource(R.drawable.status_decompression_error);
					ivPressureSt.setImageResource(R.drawable.status_pressure_error);
					tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
					rl_BG.setBackgroundResource(layoutbgIds[3]);
					ivCarTire.setImageDrawable(getResources().getDrawable(car_tire[2]));
				}
			}
			/** 压力正常的时候*/
			else
			{
				if (!xieYa)
				{
					ivPressureSt.setImageResource(R.drawable.status_pressure_normal);
					ivDecompressionSt.setImageResource(R.drawable.status_decompression_normal);
				}
				else
				{
					ivDecompressionSt.setImageResource(R.drawable.status_connect_xieya_error_1second);
					// Both flashing icons are animation drawables, started by hand. The runnable
					// below replaces them after one second.
					AnimationDrawable anim1 = (AnimationDrawable) ivDecompressionSt.getDrawable();
					anim1.start();
					ivPressureSt.setImageResource(R.drawable.status_connect_pressure_error_1second);
					anim1 = (AnimationDrawable) ivPressureSt.getDrawable();
					anim1.start();
					
					tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
					rl_BG.setBackgroundResource(layoutbgIds[3]);
					ivCarTire.setImageDrawable(getResources().getDrawable(car_tire[2]));
					
					// After one second this resets the icons and pressure colour to normal, and the
					// background and tire to the temperature and battery state. A later update for
					// this wheel cancels it.
					mSetXieYaHandler.postAtTime(new Runnable()
					{
						
						@Override
						public void run()
						{
							ivDecompressionSt.setImageResource(R.drawable.status_decompression_normal);
							ivPressureSt.setImageResource(R.drawable.status_pressure_normal);
							tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
							rl_BG.setBackgroundResource(finalNormalBg);
							finalCarTire.setImageDrawable(getResources().getDrawable(car_tire[tempWarning || !batteryOk ? 2 : 0]));
						}
					}, rootView, SystemClock.uptimeMillis() + 1000);
					
				}
			}
			
			////////////////////设置单位
			String resultStr=""+ParseTool.UnitConvert(pressureInputV, mPressureUnit,"");
			// The pressure is converted to the current unit and then shown with that unit's name
			// appended.
			tvWheelPressure.setText(resultStr+mPressureUnit);
			
			String resultTemp=""+ParseTool.UnitConvert(tempInputV, mTempUnit,"");
			// Temperature is cut at the decimal point, not rounded. For example, "23.7" becomes
			// "23" and "-0.5" becomes "-0".
			if (resultTemp.contains("."))
			{
				resultTemp=resultTemp.substring(0,resultTemp.indexOf("."));
			}

			if (batteryOk)
			{
				tvWheelTemp.setText(resultTemp+"°"+mTempUnit);
			}
			
		}

	}

	/**
	 * setLayoutInit copies these raw from the car, and refreshUI then applies the "C" and "kPa"
	 * defaults. setDataState2View appends them to the shown values.
	 */
	String mPressureUnit,mTempUnit;
	/**
	 * 设置界面的初始化状态的显示数据
	 * @param rootView:需要设置布局的所有布局的rootView，比如:layout_deviceData_wheel1
	 * @param code
	 */
	private void setLayoutInit(View rootView,String code )
	{
		
		
		///压力单位
		String pressureUnit = MyApplication.getInstance().getCar().getPressureUnit();
		/** 温度单位 */
		String tempUnit = MyApplication.getInstance().getCar().getTempUnit();

		// These are overwritten by refreshUI right after its setLayoutInit calls, so at this point
		// they are still the unit values without defaults.
		mPressureUnit = pressureUnit;
		mTempUnit = tempUnit;
		
		if (rootView!=null )
		{
			 
			 
			ImageView ivConnStaus=(ImageView)rootView.findViewById(R.id.ivConnectStatus);
			ivConnStaus.setImageResource(R.drawable.status_connect_normal);
			 
			ImageView ivDecompressionSt=(ImageView)rootView.findViewById(R.id.ivDecompressionStatus);
			ivDecompressionSt.setImageResource(R.drawable.status_decompression_normal);
			 
			ImageView ivPressureSt=(ImageView)rootView.findViewById(R.id.ivPressureStatus);
			ivPressureSt.setImageResource(R.drawable.status_pressure_normal);
			 
			ImageView ivTStatus = (ImageView)rootView.findViewById(R.id.ivTempureStataus);
			ivTStatus.setImageResource(R.drawable.status_tempure_normal);
			 
			ImageView ivBStatus = (ImageView)rootView.findViewById(R.id.ivBatteryStatus);
			ivBStatus.setImageResource(R.drawable.status_battery_normal);
			 
			TextView tvInit = (TextView)rootView.findViewById(R.id.tvInit);
			
			TextView tvWheelPressure = (TextView)rootView.findViewById(R.id.tvWheelPressure);
			
			TextView tvWheelTemp= (TextView)rootView.findViewById(R.id.tvWheelTemp);
			///////////////////////////////////

			tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
			tvWheelTemp.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
			/** 有配对码*/
			if (!TextUtils.isEmpty(code.trim()))
			{
				tvInit.setText(code);
				ivConnStaus.setImageResource(R.drawable.status_connect_yellow);

				// The "--" placeholders are written only when both raw units are non-empty;
				// otherwise the earlier texts stay.
				if (!TextUtils.isEmpty(mPressureUnit)&&!TextUtils.isEmpty(mTempUnit)) {

					tvWheelPressure.setText("--"+mPressureUnit);
					tvWheelTemp.setText("--"+"°"+mTempUnit);
				}
			}
			/** 无配对码*/
			else
			{
				tvInit.setText("");
				ivConnStaus.setImageResource(R.drawable.status_connect_normal);
				tvWheelPressure.setText("");
				tvWheelTemp.setText("");
			}
			
			RelativeLayout rl_BG = (RelativeLayout)rootView.findViewById(R.id.rl_BG);
			////////////////////////////////////
			int []layoutbgIds=left_up_layoutbgIds;
			/** 左上角*/
			 if (rootView == layout_deviceData_wheel1)
			{
				 layoutbgIds=left_up_layoutbgIds;
			}
			 else if (rootView == layout_deviceData_wheel2)
			{
				 layoutbgIds=right_up_layoutbgIds;
			}

			//////////////////////////////////////////
			if (!TextUtils.isEmpty(code.trim())) {
				rl_BG.setBackgroundResource(layoutbgIds[1]);
			}
			else  {
				rl_BG.setBackgroundResource(layoutbgIds[2]);
			}

		}
	}


	List<String> currentCodeList;
	/**
	 * 刷新界面上UI的显示内容
	 * 
	 */
	public void refreshUI()
	{
		LoggerUtil.println("重新刷新了界面");
		// Entry 0 belongs to wheel 1 and entry 1 to wheel 2.
		currentCodeList = MyApplication.getInstance().getCodeList();

		if (currentCodeList!=null)
		{
			LoggerUtil.println("currentCodeList.size()"+currentCodeList.size());
		}
		else
		{
			LoggerUtil.println("currentCodeList == null");
		}
		// With fewer than two codes the panels are left as they were, and entries beyond the
		// second are ignored.
		if (currentCodeList!=null && currentCodeList.size()>=2)
		{
			setLayoutInit(layout_deviceData_wheel1, currentCodeList.get(0));
			setLayoutInit(layout_deviceData_wheel2, currentCodeList.get(1));
		}
		
		// Both tires go back to the no-fault image whether or not the panels were reset.
		ImageView ivCarTire1 =(ImageView)findViewById(R.id.ivCarTire1);
		ivCarTire1.setImageDrawable(getResources().getDrawable(car_tire[0]));

		ImageView ivCarTire2 =(ImageView)findViewById(R.id.ivCarTire2);
		ivCarTire2.setImageDrawable(getResources().getDrawable(car_tire[0]));


		Car car = MyApplication.getInstance().getCar();
		
		/** 温度单位 */
		mTempUnit = car.getTempUnit();

		// The defaults are applied after setLayoutInit, so those panel resets saw the units
		// without defaults.
		if (TextUtils.isEmpty(mTempUnit))
		{
			mTempUnit="C";
		}
		///压力单位
		mPressureUnit = car.getPressureUnit();
		
		if (TextUtils.isEmpty(mPressureUnit))
		{
			mPressureUnit="kPa";
		}
	}
	


	
	/**
	 * 按设备序号选择对应的轮胎布局并刷新数据
	 * 
	 * @param dataCurrent
	 */
	public void onDeviceDataRefresh(DataCurrentInfo dataCurrent)
	{
		int deviceIndex=dataCurrent.getDeviceIndex();
		View rootView=null;
	
		// Only indexes 0 and 1 are mapped; any other index leaves rootView null.
		switch (deviceIndex)
		{
			case 0:/*第1个*/
			{
				rootView = layout_deviceData_wheel1;
			}
			break;
			case 1:/*第2个*/
			{
				rootView = layout_deviceData_wheel2;
			}
			break;

		}
		setDataState2View(rootView,dataCurrent);
	}
	
	////////////////////////////////////////////////////////////////////////初始化数据
	/**
	 * 解析自定义属性集合的方法
	 * @param context
	 * @param attrs
	 */
	private void initAttr(Context context, AttributeSet attrs)
	{

	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////监听器的设计
	/* 对外的接口的调用 */
	public void registerListerner(OnMainCarViewListener listener)
	{
		this.listener = listener;
	}

	
}
