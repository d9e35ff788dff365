/*
 * Help screen that sets its title on each resume and finishes on backPress. Its two public methods
 * that take a View open the install-device and app-use instruction screens. Each start adds an
 * intent_extra_way extra, WAY_AUTO for installation and WAY_HAND for app use.
 */
package com.fensanex.tpms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fensanex.tpms.R;

public class SettingHelpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
    }

    Button btn_AppUseInstructions,btn_InstallDeviceInstructions;

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.setting_help));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void backPress(View view) {
        finish();
    }

    public void jump2InstallDeviceInstructionsActivity(View view) {
        Intent intent = new Intent(mContext, InstallDeviceInstructionsActivity.class);
        // The key literal equals SearchSensorActivity.INTENT_EXTRA_WAY, so both screens read the
        // same extra name.
        intent.putExtra("intent_extra_way", "WAY_AUTO");
        startActivity(intent);
    }

    public void jump2AppUseInstructionsActivity(View view) {
        Intent intent = new Intent(mContext, AppUseInstructionsActivity.class);
        intent.putExtra("intent_extra_way", "WAY_HAND");
        startActivity(intent);
    }

    private void initView() {

    }
}
