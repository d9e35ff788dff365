/*
 * Container that inflates both the four-slot car editor and the two-slot motorcycle editor, shows
 * one of them and forwards calls to it. The vehicle type is read once from the application's car
 * in initView; "TYPE_TOTO" selects the motorcycle view and any other value, null included, the car
 * view. Both children share one internal listener that passes each setCode tap on to the listener
 * given to registerListerner, so that must be set before any tap.
 */
package com.fensanex.tpms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.interfaces.OnMainSearchCarViewListener;

import java.util.List;

public class MainSearchTopCarView extends LinearLayout {
	private static final String TAG = "MainSearchTopCarView";
	private static final boolean D = true;

	private Context mContext;
	private MainSearchCarMotoView mainCarMotoView;
	private MainSearchCarView mainCarView;
	private OnMainSearchCarViewListener listener;	
	/**
	 * Relays taps from either child outward; listener is not null-checked.
	 */
	private OnMainSearchCarViewListener mOnMainCarViewListener =  new OnMainSearchCarViewListener()
	{
		@Override
		public void setCode()
		{
			listener.setCode();
		}
	};
	
	 //当前车型
	 private String mType ;
	
	public MainSearchTopCarView(Context context) {
		super(context);
		initView(context);
	}

	public MainSearchTopCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttr(context, attrs);
	}

	public MainSearchTopCarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initAttr(context, attrs);
	}

	private void initAttr(Context context, AttributeSet attrs) {
	}

	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.main_search_car_layout, this, true);
		this.mContext = context;
		mainCarView = (MainSearchCarView)this.findViewById(R.id.mainCarView);
		mainCarMotoView = (MainSearchCarMotoView)this.findViewById(R.id.mainCarMotoView);
		mainCarView.registerListerner(mOnMainCarViewListener);
		mainCarMotoView.registerListerner(mOnMainCarViewListener);
	
			// Read only here, so a change to the car type after construction does not switch which
			// child is shown or which one the methods below call.
			mType = MyApplication.getInstance().getCar().getType();
			// Both children are hidden first, then exactly one is made visible below.
			mainCarMotoView.setVisibility(View.GONE);
			mainCarView.setVisibility(View.GONE);
	 
			 if("TYPE_TOTO".equals(mType)){//当前车型摩托车
				mainCarMotoView.setVisibility(View.VISIBLE);
			}else{
				mainCarView.setVisibility(View.VISIBLE);
			} 
		
	}

	/*======================工具方法=================================*/
	public void setTextId2CurrentLayout(String textId) {
		// Each public method picks the child by the same mType test used for visibility, so calls
		// go to the editor the user sees.
		if ("TYPE_TOTO".equals(mType)) {
			mainCarMotoView.setTextId2CurrentLayout(textId);
		} else {
			mainCarView.setTextId2CurrentLayout(textId);

		}

	}

	public List<String> getHasCodes() {
		if ("TYPE_TOTO".equals(mType)) {
			return mainCarMotoView.getHasCodes();
		} else {
			return mainCarView.getHasCodes();

		}
	}

	public void saveCodesData() {
		if ("TYPE_TOTO".equals(mType)) {
			mainCarMotoView.saveCodesData();
		} else {
			mainCarView.saveCodesData();
		}

	}

	public void init4LayoutBG() {
		if ("TYPE_TOTO".equals(mType)) {
			mainCarMotoView.init4LayoutBG();
		} else {
			mainCarView.init4LayoutBG();
		}

	}
	
	public RelativeLayout getCurrentSelectLayout(){
		if ("TYPE_TOTO".equals(mType)) {
			return mainCarMotoView.getCurrentSelectLayout();
		} else {
			return mainCarView.getCurrentSelectLayout();
		}

	}

	public void registerListerner(OnMainSearchCarViewListener listener) {
		this.listener = listener;
	}
}
