/*
 * Two-slot wheel code editor, inflated from motochange_layout, whose slots are the icl1 and icl2
 * layouts. On construction it fills each slot's tvInit text from the application-wide code list
 * and makes both slots clickable. A tap records the slot in currentLayout and forwards a setCode
 * callback to the registered listener. The caller then writes a code into that slot with
 * setTextId2CurrentLayout, reads the non-empty codes with getHasCodes, refreshes backgrounds with
 * init4LayoutBG and persists both slots with saveCodesData.
 */
package com.fensanex.tpms.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.interfaces.OnMainSearchCarViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSearchCarMotoView extends LinearLayout
{
	private static final String		TAG							= "MainSearchCarMotoView";
	private static final boolean	D							= true;
																	
	private Context					mContext;
	private OnMainSearchCarViewListener listener;
	private boolean					hasContentMultiTouch		= false;
	private View					lastTouchContentView		= null;
	
	private RelativeLayout			topLContent;
	private RelativeLayout			topRContent;
	/**
	 * Slot most recently tapped, or null until the first tap; setTextId2CurrentLayout writes only
	 * to this slot.
	 */
	private RelativeLayout          currentLayout;
	
	/**
	 * Shared by both slots, which are told apart by view id; any other id keeps the previous
	 * selection but still triggers setCode.
	 */
	private OnClickListener	 layoutOnClickListener	  =  new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.icl1:
				currentLayout = topLContent;
				break;
			case R.id.icl2:
				currentLayout = topRContent;
				break;
			}
			// currentLayout is set first so a listener that calls getCurrentSelectLayout or
			// setTextId2CurrentLayout from setCode sees the tapped slot.
			setCode();
		}
	};
	
	private void setCode()
	{
		// listener is not null-checked, so a tap before registerListerner throws
		// NullPointerException.
		listener.setCode();
	}
	
	public MainSearchCarMotoView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public MainSearchCarMotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
		initAttr(context, attrs);
	}
	
	public MainSearchCarMotoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
		initAttr(context, attrs);
	}
	
	private void initAttr(Context context, AttributeSet attrs)
	{
	
	}
	
	public void initView(Context context)
	{
		// Attaching to this view lets the icl1/icl2 lookups below find the inflated slots;
		// InitWheelDatas and the click wiring need both fields, so they must stay after the
		// lookups.
		LayoutInflater.from(context).inflate(R.layout.motochange_layout, this, true);
		this.mContext = context;
		topLContent = (RelativeLayout) this.findViewById(R.id.icl1);
		topRContent = (RelativeLayout) this.findViewById(R.id.icl2);
        InitWheelDatas();
        SetWheelLayoutOnClickListener();
	}
	
	
	public List<String> getHasCodes()
	{
		// Both slots use the same child id tvInit, so each lookup is scoped to its slot layout.
		TextView tv01 =(TextView) topLContent.findViewById(R.id.tvInit);
		TextView tv02 =(TextView) topRContent.findViewById(R.id.tvInit);
		
		String tv01Text = getTextByEt(tv01);
		String tv02Text = getTextByEt(tv02);
		
		// Codes keep slot order but empty slots are dropped, so positions don't map to slots: left
		// empty and right "A1" gives ["A1"]. A saved " " trims to empty and is dropped too.
		List<String> codes = new ArrayList<String>();
		if(!TextUtils.isEmpty(tv01Text)){
			codes.add(tv01Text);
		}
		if(!TextUtils.isEmpty(tv02Text)){
			codes.add(tv02Text);
		}
		
		return codes;
	}
	
	
	public void init4LayoutBG(){
		 TextView tv01 = (TextView) topLContent.findViewById(R.id.tvInit);
		// The "what" background marks a slot without a code, the "number" background one with a
		// code; the text is trimmed first, so whitespace counts as empty.
		if(TextUtils.isEmpty(getTextByEt(tv01))){
			topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_up_what);
		}else{
			topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_up_number);
		}
		
		 TextView tv02 = (TextView) topRContent.findViewById(R.id.tvInit);
		if(TextUtils.isEmpty(getTextByEt(tv02))){
			topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_down_what);
		}else{
			topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_down_number);
		}
	
	}
	
	public void InitWheelDatas()
	{
		 
		List<Map<String,Object>> mDatas=new ArrayList<Map<String,Object>>();
		
		View[] views = new View[] {topLContent,topRContent};
		String[] tvNos =new String[]{"1","2"};
		String[] tvWheelIds =new String[]{"1001","1002"};
		String[] tvWheelPressure =new String[]{"",""};
		String[] tvWheelInits =new String[]{"",""};
		String[] tvWheelTempes =new String[]{"",""};
		String[] tvWheelTempUnits =new String[]{"℃","℉"}; //华氏度   用F/℉（Fahrenheit）表示      ℉
		String[] tvWheelPressureUnits =new String[]{"kPa","psi","Bar","Kg/cm²"};  //psi |磅
		
		//update init  
		List<String> codes = MyApplication.getInstance().getCodeList();
		// Saved codes apply only when at least two are stored, otherwise both slots start blank.
		// Only the first two entries are read, so a four-entry list saved by MainSearchCarView
		// fills these slots with its first two codes.
		if(codes!=null&&codes.size()>=2){
			for (int i = 0; i < 2; i++){
			tvWheelInits[i] = codes.get(i);
			}
		}
		
		for (int i = 0; i < 2; i++) {
			Map<String,Object> mapItem = new HashMap<String,Object>();
			mapItem.put("tvNo", tvNos[i]);
			mapItem.put("tvWheelId", tvWheelIds[i]);
			mapItem.put("tvWheelPressure", tvWheelPressure[i]);
			mapItem.put("tvInit", tvWheelInits[i]);
			mapItem.put("tvWheelTemp", tvWheelTempes[i]);
			mapItem.put("ivConnectStatus", i);
			mapItem.put("ivDecompressionStatus", i);
			mapItem.put("ivPressureStatus", i);
			mapItem.put("ivTempureStataus", i);
			mapItem.put("ivBatteryStatus", i);
         	mDatas.add(mapItem);
        }
		
		// 绑定布局的数据
		for (int i = 0; i < mDatas.size(); i++) {
			// views and mDatas share index order, so entry 0 binds to topLContent and entry 1 to
			// topRContent.
			View view = views[i];
			((TextView) view.findViewById(R.id.tvNo)).setText(mDatas.get(i).get("tvNo").toString());
			TextView tvWheelId = ((TextView) view.findViewById(R.id.tvWheelId));
			tvWheelId.setText(mDatas.get(i).get("tvWheelId").toString());
			tvWheelId.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tvWheelPressure)).setText(mDatas.get(i).get("tvWheelPressure").toString());
			((TextView) view.findViewById(R.id.tvInit)).setText(mDatas.get(i).get("tvInit").toString());
			((TextView) view.findViewById(R.id.tvWheelTemp)).setText(mDatas.get(i).get("tvWheelTemp").toString());
			
			ImageView ivConnectStatus = ((ImageView) view.findViewById(R.id.ivConnectStatus));
			ImageView ivDecompressionStatus = ((ImageView) view.findViewById(R.id.ivDecompressionStatus));
			ImageView ivPressureStatus = ((ImageView) view.findViewById(R.id.ivPressureStatus));
			ImageView ivTempureStataus = ((ImageView) view.findViewById(R.id.ivTempureStataus));
			ImageView ivBatteryStatus = ((ImageView) view.findViewById(R.id.ivBatteryStatus));
	     }
	}

	public void SetWheelLayoutOnClickListener()
	{
		topLContent.setOnClickListener(layoutOnClickListener);
		topRContent.setOnClickListener(layoutOnClickListener);
	}
	
	public RelativeLayout getCurrentSelectLayout(){
		return currentLayout;
	}
	
	public void setTextId2CurrentLayout(String textId){
		if(currentLayout!=null){
			// Null or empty input clears the slot's code; nothing happens when no slot has been
			// tapped yet.
			String id = TextUtils.isEmpty(textId)?"":textId;
			TextView tv =(TextView) currentLayout.findViewById(R.id.tvInit);
			tv.setText(id);
		}
		
	}
	
	public void saveCodesData()
	{
		TextView tv01 =(TextView) topLContent.findViewById(R.id.tvInit);
		TextView tv02 =(TextView) topRContent.findViewById(R.id.tvInit);
		
		String tv01Text = tv01.getText().toString().trim();
		String tv02Text = tv02.getText().toString().trim();
		
		List<String> codes = new ArrayList<String>();
		// Always two entries, with " " marking an empty slot so positions survive: left "A1" and
		// right empty saves ["A1", " "], which InitWheelDatas accepts because the size is two.
		codes.add(TextUtils.isEmpty(tv01Text)?" ":tv01Text);
		codes.add(TextUtils.isEmpty(tv02Text)?" ":tv02Text);
		
		MyApplication.getInstance().setCodeList(codes);
	}
	
	public void registerListerner(OnMainSearchCarViewListener listener)
	{
		this.listener = listener;
	}
	
	public String getTextByEt(EditText et)
	{
		if (null == et)
		{
			return "";
		}
		
		String temp = et.getText().toString().trim();
		if (TextUtils.isEmpty(temp))
		{
			return "";
		}
		return temp;
	}
	
	/**
	 * Returns "" for a null view or whitespace-only text, else the trimmed text; the tvInit
	 * lookups are cast to TextView, so this overload is the one they use.
	 */
	public String getTextByEt(TextView tv)
	{
		if (null == tv)
		{
			return "";
		}
		
		String temp = tv.getText().toString().trim();
		if (TextUtils.isEmpty(temp))
		{
			return "";
		}
		return temp;
	}
	
	public String getTextByBtn(Button btn)
	{
		if (null == btn)
		{
			return "";
		}
		
		String temp = btn.getText().toString().trim();
		if (TextUtils.isEmpty(temp))
		{
			return "";
		}
		return temp;
	}
}
