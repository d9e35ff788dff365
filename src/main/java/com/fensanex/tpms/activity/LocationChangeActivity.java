/*
 * Hosts a MainLocationTopCarView for adjusting wheel positions and passes each lifecycle step to
 * it. On create it loads wheel data, sets up the backgrounds and then attaches listeners. The
 * view's save runs on back press and again on destroy.
 */
package com.fensanex.tpms.activity;

import android.os.Bundle;

import com.fensanex.tpms.R;
import com.fensanex.tpms.view.MainLocationTopCarView;

public class LocationChangeActivity extends BaseActivity
{
	MainLocationTopCarView mainLocationTopCarView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.locationchangeactivity_layout);
		mainLocationTopCarView = (MainLocationTopCarView)findViewById(R.id.mainLocationTopCarView);

		initPopupWindow(getString(R.string.popupWindow_message_locationchange));

		InitWheelDatas();
		init4LayoutBG();

		SetWheelListener();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		setTitle(getString(R.string.setting_adjust_wheel_setting));
	}

	public void InitWheelDatas()
	{
		mainLocationTopCarView.InitWheelDatas();
	}

	private void saveCodesData()
	{	
		mainLocationTopCarView.saveCodesData();
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Saving here covers leaving by any route. After a back press the save runs twice, once
		// from showSaveDialog and once here.
		saveCodesData();
	}

	@Override
	public void onBackPressed()
	{
		// The activity is already finishing when the save below runs.
		super.onBackPressed();
		showSaveDialog();
	}

	private void showSaveDialog()
	{
		saveCodesData();

	}

	public void SetWheelListener()
	{
		mainLocationTopCarView.SetWheelListener();
	}




	public void init4LayoutBG()
	{
		mainLocationTopCarView.init4LayoutBG();
	}



}
