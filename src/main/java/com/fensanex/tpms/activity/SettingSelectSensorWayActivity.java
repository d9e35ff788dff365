/*
 * Screen for choosing how to pair a tyre sensor: automatic, manual or QR code. Each of the three
 * handlers takes a View so it can act as a click handler. It marks its own row as chosen with the
 * filled icon and a visible second image, and clears the other two rows. Then it starts
 * SearchSensorActivity, passing WAY_AUTO, WAY_HAND or WAY_QR as the "intent_extra_way" extra. The
 * marks are not saved, so a new instance shows the layout's default state.
 */
package com.fensanex.tpms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensanex.tpms.R;

public class SettingSelectSensorWayActivity extends BaseActivity{

    /**
     * Each row pairs a choice icon (iv1) with a second image (iv2) that is visible only on the
     * chosen row.
     */
    RelativeLayout selectsensorway_rl_autoWay;
    ImageView selectsensorway_iv1_autoWay;
    ImageView selectsensorway_iv2_autoWay;

    RelativeLayout selectsensorway_rl_handWay;
    ImageView selectsensorway_iv1_handWay;
    ImageView selectsensorway_iv2_handWay;

    RelativeLayout selectsensorway_rl_qrWay;
    ImageView selectsensorway_iv1_qrWay;
    ImageView selectsensorway_iv2_qrWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_selectsensorway);
        initView();
    }

    /**
     * All nine views must be found here, since every handler below touches all three rows.
     */
    private void initView() {
        selectsensorway_rl_autoWay = findViewById(R.id.selectsensorway_rl_autoWay);
        selectsensorway_iv1_autoWay = findViewById(R.id.selectsensorway_iv1_autoWay);
        selectsensorway_iv2_autoWay = findViewById(R.id.selectsensorway_iv2_autoWay);

        selectsensorway_rl_handWay = findViewById(R.id.selectsensorway_rl_handWay);
        selectsensorway_iv1_handWay = findViewById(R.id.selectsensorway_iv1_handWay);
        selectsensorway_iv2_handWay = findViewById(R.id.selectsensorway_iv2_handWay);

        selectsensorway_rl_qrWay = findViewById(R.id.selectsensorway_rl_qrWay);
        selectsensorway_iv1_qrWay = findViewById(R.id.selectsensorway_iv1_qrWay);
        selectsensorway_iv2_qrWay = findViewById(R.id.selectsensorway_iv2_qrWay);

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.setting_sensor_setting));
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

    /**
     * Marks the manual row and opens the search screen in manual mode. This screen stays on the
     * back stack, so returning shows the manual row still marked.
     */
    public void handWay(View view) {
        selectsensorway_iv1_autoWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose_null);
        selectsensorway_iv2_autoWay.setVisibility(View.INVISIBLE);

        selectsensorway_iv1_handWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose);
        selectsensorway_iv2_handWay.setVisibility(View.VISIBLE);

        selectsensorway_iv1_qrWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose_null);
        selectsensorway_iv2_qrWay.setVisibility(View.INVISIBLE);

        Intent intent = new Intent(mContext, SearchSensorActivity.class);
        intent.putExtra("intent_extra_way", "WAY_HAND");
        startActivity(intent);
    }
    /**
     * Marks the automatic row and opens the search screen with WAY_AUTO, clearing the manual and
     * QR marks first.
     */
    public void autoWay(View view) {
        selectsensorway_iv1_autoWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose);
        selectsensorway_iv2_autoWay.setVisibility(View.VISIBLE);

        selectsensorway_iv1_handWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose_null);
        selectsensorway_iv2_handWay.setVisibility(View.INVISIBLE);

        selectsensorway_iv1_qrWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose_null);
        selectsensorway_iv2_qrWay.setVisibility(View.INVISIBLE);
        //  自动
        Intent intent = new Intent(mContext, SearchSensorActivity.class);
        intent.putExtra("intent_extra_way", "WAY_AUTO");
        startActivity(intent);
    }


    /**
     * Marks the QR row and opens the search screen with WAY_QR, the mode that scans a QR code.
     */
    public void qrWay(View view) {
        selectsensorway_iv1_autoWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose_null);
        selectsensorway_iv2_autoWay.setVisibility(View.INVISIBLE);

        selectsensorway_iv1_handWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose_null);
        selectsensorway_iv2_handWay.setVisibility(View.INVISIBLE);

        selectsensorway_iv1_qrWay.setImageResource(R.drawable.selectsensorway_item_iv_multichoose);
        selectsensorway_iv2_qrWay.setVisibility(View.VISIBLE);
        //  二维码 扫描二维码
        Intent intent = new Intent(mContext, SearchSensorActivity.class);
        intent.putExtra("intent_extra_way", "WAY_QR");
        startActivity(intent);
    }



}
