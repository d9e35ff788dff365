/*
 * Four-slot wheel code editor, inflated from tirechange_layout, that works the same way as the
 * two-slot motorcycle view. Construction looks up the four slot layouts, fills each slot's tvInit
 * from the application-wide code list and wires one shared click listener to all of them. A tap
 * stores the slot in currentLayout and calls setCode on the registered listener, after which
 * setTextId2CurrentLayout writes into that slot. getHasCodes and init4LayoutBG read the slot
 * texts, and saveCodesData writes all four back to the application in slot order.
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

/**
 * Four-slot variant of the wheel code editor. icl1..icl4 are top-left, top-right, bottom-left
 * and bottom-right. Each has a tvInit code text view and an
 * rl_BG background holder.
 */
public class MainSearchCarView extends LinearLayout
{
	private static final String		TAG							= "MainSearchCarView";
	private static final boolean	D							= true;
																	
	private Context					mContext;
	private OnMainSearchCarViewListener listener;
	private boolean					hasContentMultiTouch		= false;
	private View					lastTouchContentView		= null;
	private RelativeLayout              main_content_Block;
	private TextView                    ac_tvWheel01,ac_tvWheel02,ac_tvWheel03,ac_tvWheel04;
	  
	private RelativeLayout			topLContent;
	private RelativeLayout			topRContent;
	private RelativeLayout			bottomLContent;
	private RelativeLayout			bottomRContent;
	/**
	 * Last tapped slot, null until the first tap; it is the only slot setTextId2CurrentLayout
	 * changes.
	 */
	private RelativeLayout          currentLayout;
	
	/**
	 * One listener serves all four slots and tells them apart by view id; an id outside icl1..icl4
	 * keeps the previous selection yet still calls setCode.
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
			case R.id.icl3:
				currentLayout = bottomLContent;
				break;
			case R.id.icl4:
				currentLayout = bottomRContent;
				break;
			}

			// Selection is updated before the callback, so a listener reading
			// getCurrentSelectLayout or writing through setTextId2CurrentLayout reaches the tapped
			// slot.
			setCode();
		}
	};
	
	private void setCode()
	{
		// No null check here: registerListerner must run before any slot can be tapped, or this
		// throws NullPointerException.
		listener.setCode();
	}
	
	public MainSearchCarView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public MainSearchCarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
		initAttr(context, attrs);
	}
	
	public MainSearchCarView(Context context, AttributeSet attrs, int defStyle)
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
		// Inflating into this view lets findViewById locate icl1..icl4; the data binding and
		// listener wiring below rely on all four fields, so this order must be kept.
		LayoutInflater.from(context).inflate(R.layout.tirechange_layout, this, true);
		this.mContext = context;
		topLContent = (RelativeLayout) this.findViewById(R.id.icl1);
		topRContent = (RelativeLayout) this.findViewById(R.id.icl2);
		bottomLContent = (RelativeLayout) this.findViewById(R.id.icl3);
		bottomRContent = (RelativeLayout) this.findViewById(R.id.icl4);
        InitWheelDatas();
        SetWheelLayoutOnClickListener();
	}
	
	public List<String> getHasCodes()
	{
		// Every slot has its own tvInit child, so each lookup goes through the slot layout to get
		// the right one.
		TextView tv01 =(TextView) topLContent.findViewById(R.id.tvInit);
		TextView tv02 =(TextView) topRContent.findViewById(R.id.tvInit);
		TextView tv03 =(TextView) bottomLContent.findViewById(R.id.tvInit);
		TextView tv04 =(TextView) bottomRContent.findViewById(R.id.tvInit);
		
		String tv01Text = getTextByEt(tv01);
		String tv02Text = getTextByEt(tv02);
		String tv03Text = getTextByEt(tv03);
		String tv04Text = getTextByEt(tv04);
		
		// Empty slots are skipped, so the result holds zero to four codes and index no longer
		// equals slot: codes only in slots 2 and 4, say "B" and "D", give ["B", "D"]. Whitespace,
		// including the " " saved for empty slots, trims to empty and is skipped.
		List<String> codes = new ArrayList<String>();
		if(!TextUtils.isEmpty(tv01Text)){
			codes.add(tv01Text);
		}
		if(!TextUtils.isEmpty(tv02Text)){
			codes.add(tv02Text);
		}
		if(!TextUtils.isEmpty(tv03Text)){
			codes.add(tv03Text);
		}
		if(!TextUtils.isEmpty(tv04Text)){
			codes.add(tv04Text);
		}
		
		return codes;
	}
	
	
	public void init4LayoutBG(){
		 TextView tv01 = (TextView) topLContent.findViewById(R.id.tvInit);
		// Each slot gets its position-specific "what" background when its trimmed code is empty
		// and the matching "number" background otherwise.
		if(TextUtils.isEmpty(getTextByEt(tv01))){
			topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_up_what);
		}else{
			topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_up_number);
		}
		
		 TextView tv02 = (TextView) topRContent.findViewById(R.id.tvInit);
		if(TextUtils.isEmpty(getTextByEt(tv02))){
			topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_up_what);
		}else{
			topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_up_number);
		}
		
		 TextView tv03 = (TextView) bottomLContent.findViewById(R.id.tvInit);
		if(TextUtils.isEmpty(getTextByEt(tv03))){
			bottomLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_bottom_what);
		}else{
			bottomLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_bottom_number);
		}
		
		 TextView tv04 = (TextView) bottomRContent.findViewById(R.id.tvInit);
		if(TextUtils.isEmpty(getTextByEt(tv04))){
			bottomRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_bottom_what);
		}else{
			bottomRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_bottom_number);
		}
	}
	
	public void InitWheelDatas()
	{
		 
		List<Map<String,Object>> mDatas=new ArrayList<Map<String,Object>>();
		
		View[] views = new View[] {topLContent,topRContent,bottomLContent,bottomRContent};
		String[] tvNos=new String[]{"1","2","3","4"};
		String[] tvWheelIds=new String[]{"1001","1002","1003","1004"};
		String[] tvWheelPressure=new String[]{"","","",""};
		String[] tvWheelInits=new String[]{"","","",""};
		String[] tvWheelTempes=new String[]{"","","",""};
		String[] tvWheelTempUnits=new String[]{"℃","℉"}; //华氏度   用F/℉（Fahrenheit）表示      ℉
		String[] tvWheelPressureUnits=new String[]{"kPa","psi","Bar","Kg/cm²"};  //psi |磅
		
		//update init  
		List<String> codes = MyApplication.getInstance().getCodeList();
		// Stored codes are used only if at least four exist; a two-entry list saved by
		// MainSearchCarMotoView fails this check and all four slots start blank. Entries past the
		// fourth are ignored.
		if(codes!=null&&codes.size()>=4){
			for (int i = 0; i < 4; i++){
			tvWheelInits[i] = codes.get(i);
			}
		}
		
		// One map per slot, keyed by the child id names used in the binding loop; the status keys
		// only store the slot index.
		for (int i = 0; i < 4; i++) {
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
			// views and mDatas are in the same order, top-left, top-right, bottom-left,
			// bottom-right, so index i binds slot i.
			View view = views[i];
			((TextView) view.findViewById(R.id.tvNo)).setText(mDatas.get(i).get("tvNo").toString());
			TextView tvWheelId = ((TextView) view.findViewById(R.id.tvWheelId));
			tvWheelId.setText(mDatas.get(i).get("tvWheelId").toString());
			// The wheel id is written but kept out of view.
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
		bottomLContent.setOnClickListener(layoutOnClickListener);
		bottomRContent.setOnClickListener(layoutOnClickListener);
	}
	
	public RelativeLayout getCurrentSelectLayout(){
		return currentLayout;
	}
	
	public void setTextId2CurrentLayout(String textId){
		if(currentLayout!=null){
			// A null or empty id clears the selected slot; with no slot selected the call does
			// nothing.
			String id = TextUtils.isEmpty(textId)?"":textId;
			TextView tv =(TextView) currentLayout.findViewById(R.id.tvInit);
			tv.setText(id);
		}
		
	}
	
	public void saveCodesData()
	{
		TextView tv01 =(TextView) topLContent.findViewById(R.id.tvInit);
		TextView tv02 =(TextView) topRContent.findViewById(R.id.tvInit);
		TextView tv03 =(TextView) bottomLContent.findViewById(R.id.tvInit);
		TextView tv04 =(TextView) bottomRContent.findViewById(R.id.tvInit);
		
		String tv01Text = tv01.getText().toString().trim();
		String tv02Text = tv02.getText().toString().trim();
		String tv03Text = tv03.getText().toString().trim();
		String tv04Text = tv04.getText().toString().trim();
		
		// Always four entries in slot order, with " " for an empty slot so later reads keep
		// positions: slots "A", empty, "C", empty save ["A", " ", "C", " "], which passes the size
		// check in InitWheelDatas.
		List<String> codes = new ArrayList<String>();
		codes.add(TextUtils.isEmpty(tv01Text)?" ":tv01Text);
		codes.add(TextUtils.isEmpty(tv02Text)?" ":tv02Text);
		codes.add(TextUtils.isEmpty(tv03Text)?" ":tv03Text);
		codes.add(TextUtils.isEmpty(tv04Text)?" ":tv04Text);
		
		// This is the same application list that MainSearchCarMotoView reads and writes, so the
		// last editor to save decides what the other loads.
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
	 * Null view or whitespace-only text both yield "", otherwise the trimmed text; the tvInit
	 * lookups are cast to TextView, which selects this overload.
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
	
	/**
	 * Button variant with the same null and trimming rules.
	 */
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
