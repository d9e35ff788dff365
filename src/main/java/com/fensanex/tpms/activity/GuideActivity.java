/*
 * Runs only BaseActivity's onCreate setup and sets no layout itself.
 */
package com.fensanex.tpms.activity;

import android.os.Bundle;

//新手指南界面
public class GuideActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
