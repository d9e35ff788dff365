/*
 * Draws a four-wheel tire-pressure dashboard, one status panel per wheel plus a tire image per
 * wheel on a car outline. refreshUI resets each panel from the application's stored code list and
 * the car's units. After that, each reading passed to onDeviceDataRefresh is routed by its device
 * index to one panel, and setDataState2View repaints that panel's icons, colours, background and
 * tire. A leak flag with no pressure warning flashes red for one second, then a runnable posted on
 * mSetXieYaHandler restores the normal look. The runnable is keyed by the panel, so a newer
 * reading for the same wheel cancels it. The unit fields are written by refreshUI and
 * setLayoutInit and read when values are formatted, so refreshUI should run before readings
 * arrive.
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

public class MainCarView extends LinearLayout {

    private static final String TAG = MainCarView.class.getSimpleName();
    private Context mContext;

    /**
     * Tire images indexed by severity: 0 is the normal look, 2 the alarm look; only indexes 0 and
     * 2 are used in this class.
     */
    int[] car_tire = {R.drawable.carmodel_tire_grey,//灰色
            R.drawable.carmodel_tire_huang,//黄色
            R.drawable.carmodel_tire_red};//红色
    // 四个布局分别对应车轮1,2,3,4
    RelativeLayout layout_deviceData_wheel1;
    RelativeLayout layout_deviceData_wheel2;
    RelativeLayout layout_deviceData_wheel3;
    RelativeLayout layout_deviceData_wheel4;

    //数值的背景：空，有数字，问号，红色
    int[] left_up_layoutbgIds = {R.drawable.bg_wheel_status_left_up_null,
            R.drawable.bg_wheel_status_left_up_number,
            R.drawable.bg_wheel_status_left_up_what,
            R.drawable.bg_wheel_status_left_up_red,};

    /**
     * Every corner array has the same index order, so one index picks the same state for any
     * wheel: 0 empty, 1 showing a number, 2 question mark (no code stored), 3 red alarm.
     */
    int[] right_up_layoutbgIds = {R.drawable.bg_wheel_status_right_up_null,
            R.drawable.bg_wheel_status_right_up_number,
            R.drawable.bg_wheel_status_right_up_what,
            R.drawable.bg_wheel_status_right_up_red,};

    int[] left_bottom_layoutbgIds = {R.drawable.bg_wheel_status_left_bottom_null,
            R.drawable.bg_wheel_status_left_bottom_number,
            R.drawable.bg_wheel_status_left_bottom_what,
            R.drawable.bg_wheel_status_left_bottom_red,};

    int[] right_bottom_layoutbgIds = {R.drawable.bg_wheel_status_right_bottom_null,
            R.drawable.bg_wheel_status_right_bottom_number,
            R.drawable.bg_wheel_status_right_bottom_what,
            R.drawable.bg_wheel_status_right_bottom_red,};

    /**
     * Unit strings used both for conversion and as the text suffix; until refreshUI or
     * setLayoutInit has run they are null.
     */
    String mPressureUnit, mTempUnit;
    private OnMainCarViewListener listener;
    /**
     * When true, every incoming reading is logged with all its fields.
     */
    private static final boolean D = true;
    /**
     * Static, so shared by every instance; setDataState2View declares a local boolean of the same
     * name that hides this array inside that method.
     */
    public static boolean[] isXieya = {false, false, false, false};
    /**
     * Filled by refreshUI from the application; entries 0 to 3 are the codes of wheels 1 to 4.
     */
    List<String> currentCodeList;

    public MainCarView(Context context) {
        super(context);
        initView(context);
    }

    public MainCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context, attrs);
    }

    public MainCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context, attrs);
    }

    /**
     * The inflated layout must contain the four panels icl1 to icl4, each with a tvNo label;
     * otherwise the casts and setText calls here fail at construction.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tirechange_layout, this, true);
        mContext = context;
        layout_deviceData_wheel1 = findViewById(R.id.icl1);
        layout_deviceData_wheel2 = findViewById(R.id.icl2);
        layout_deviceData_wheel3 = findViewById(R.id.icl3);
        layout_deviceData_wheel4 = findViewById(R.id.icl4);
        ((TextView) layout_deviceData_wheel1.findViewById(R.id.tvNo)).setText(
                "01");
        ((TextView) layout_deviceData_wheel2.findViewById(R.id.tvNo)).setText(
                "02");
        ((TextView) layout_deviceData_wheel3.findViewById(R.id.tvNo)).setText(
                "03");
        ((TextView) layout_deviceData_wheel4.findViewById(R.id.tvNo)).setText(
                "04");

    }

    /**
     * Repaints one wheel panel from a reading. Flags are read first, then applied in layers: an
     * overall ok/alarm look, then a leak override, then formatted text. Pressure and temperature
     * strings must parse as floats, and the code must be non-null.
     */
    public void setDataState2View(View view, DataCurrentInfo dataCurrentInfo) {
        // It ends up holding the background array for the corner that view sits in.
        int[] layoutbgIds = left_up_layoutbgIds;
        final String uuid = dataCurrentInfo.getUuid();
        final String pressure = dataCurrentInfo.getPressure();
        final String temperature = dataCurrentInfo.getTemperature();
        final String numCode = dataCurrentInfo.getCode();
        int rssi = dataCurrentInfo.getRssi();
        int txPower = dataCurrentInfo.getTxPower();
        if (D) {
            LoggerUtil.println(TAG,
                    "setDataState2Viewuuid=" + uuid + ",压力=" + pressure + ",温度=" + temperature + "，编码=" + numCode
                            + ",rssi=" + rssi + ",txPower=" + txPower);
        }
        // Parsed before the null-view check, so an unparsable pressure throws even when the
        // reading has no panel.
        float pressure_float = Float.parseFloat(pressure);
        boolean batteryOk = dataCurrentInfo.isBatteryOk();
        boolean pressureWarning = dataCurrentInfo.isPressureWarning();
        boolean tempWarning = dataCurrentInfo.isTempWarning();
        boolean isXieya = dataCurrentInfo.isXieYa();

        // A null view comes from onDeviceDataRefresh for an index outside 0 to 3; nothing is drawn
        // then.
        if (view != null) {
            // A leak flash still pending for this wheel is dropped; this reading draws its state.
            mSetXieYaHandler.removeCallbacksAndMessages(view);
            // Default used only if view is not one of the four panels; the branches below pick the
            // tire on the same corner as the panel.
            ImageView imageViewTire = findViewById(R.id.ivCarTire1);

            if (view == layout_deviceData_wheel1) {
                imageViewTire = findViewById(R.id.ivCarTire1);
                layoutbgIds = left_up_layoutbgIds;
            } else if (view == layout_deviceData_wheel2) {
                imageViewTire = findViewById(R.id.ivCarTire2);
                layoutbgIds = right_up_layoutbgIds;
            } else if (view == layout_deviceData_wheel3) {
                imageViewTire = findViewById(R.id.ivCarTire3);
                layoutbgIds = left_bottom_layoutbgIds;
            } else if (view == layout_deviceData_wheel4) {
                imageViewTire = findViewById(R.id.ivCarTire4);
                layoutbgIds = right_bottom_layoutbgIds;
            }
            RelativeLayout rl_BG = view.findViewById(R.id.rl_BG);

            ImageView ivConnectStatus = view.findViewById(R.id.ivConnectStatus);
            ImageView ivDecompressionStatus = view.findViewById(R.id.ivDecompressionStatus);
            ImageView ivPressureStatus = view.findViewById(R.id.ivPressureStatus);
            // The cast assumes this resource inflates to an AnimationDrawable; the animation shows
            // that data has arrived.
            ivConnectStatus.setImageResource(R.drawable.status_connect_hasdata);
            ((AnimationDrawable) ivConnectStatus.getDrawable()).start();

            ImageView ivTempStatus = view.findViewById(R.id.ivTempureStataus);
            float temperature_float = Float.parseFloat(temperature);
            // With a bad battery the temperature icon is left as it was, because the temperature
            // value is not trusted then.
            if (batteryOk) {
                if (tempWarning) {
                    ivTempStatus.setImageResource(R.drawable.status_tempure_error);
                } else {
                    ivTempStatus.setImageResource(R.drawable.status_tempure_normal);
                }
            }

            ImageView ivBatteryStatus = view.findViewById(R.id.ivBatteryStatus);
            if (batteryOk) {
                ivBatteryStatus.setImageResource(R.drawable.status_battery_normal);
            } else {
                ivBatteryStatus.setImageResource(R.drawable.status_battery_error);
            }
            TextView tvInit = view.findViewById(R.id.tvInit);
            // The code is shown upper-cased, unlike setLayoutInit, which shows the stored code as
            // is.
            tvInit.setText(numCode.toUpperCase());
            TextView tvWheelPressure = view.findViewById(R.id.tvWheelPressure);
            if (pressureWarning) {//告警状态下文字的颜色
                tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
            } else {
                tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
            }

            TextView tvWheelTemp = view.findViewById(R.id.tvWheelTemp);
            if (tempWarning) {
                tvWheelTemp.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
            } else {
                tvWheelTemp.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
            }

            // Any single fault turns the panel red. Example: only tempWarning set gives background
            // index 3 and tire index 2 here. The no-leak branch below then resets the pressure
            // icon to normal, so only the temperature colour and icon show the fault.
            if (!pressureWarning && !tempWarning && batteryOk) {
                rl_BG.setBackgroundResource(layoutbgIds[1]);
                imageViewTire.setImageDrawable(getResources().getDrawable(this.car_tire[0]));

                ivPressureStatus.setImageResource(R.drawable.status_pressure_normal);
            } else {
                rl_BG.setBackgroundResource(layoutbgIds[3]);
                imageViewTire.setImageDrawable(getResources().getDrawable(this.car_tire[2]));
                ivPressureStatus.setImageResource(R.drawable.status_pressure_error);
            }
            // The leak flag adds to this base: with a pressure warning the red look is kept
            // steadily; without one it becomes a one-second flash.
            if (pressureWarning) {
                if (!isXieya) {
                    //压力告警,无卸压
                    ivDecompressionStatus.setImageResource(R.drawable.status_decompression_normal);
                } else {
                    //压力告警,卸压
                    ivDecompressionStatus.setImageResource(R.drawable.status_decompression_error);
                    ivPressureStatus.setImageResource(R.drawable.status_pressure_error);
                    tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
                    rl_BG.setBackgroundResource(layoutbgIds[3]);
                    imageViewTire.setImageDrawable(getResources().getDrawable(this.car_tire[2]));
                }
            } else {
                //压力正常,不告警时
                if (!isXieya) {
                    //无卸压
                    ivPressureStatus.setImageResource(R.drawable.status_pressure_normal);
                    ivDecompressionStatus.setImageResource(R.drawable.status_decompression_normal);
                } else {
                    //卸压时闪烁，一秒后恢复正常显示
                    ivDecompressionStatus.setImageResource(R.drawable.status_connect_xieya_error_1second);
                    ((AnimationDrawable) ivDecompressionStatus.getDrawable()).start();

                    // Both flash drawables must also be AnimationDrawables for these casts; each
                    // animation is started right away.
                    ivPressureStatus.setImageResource(R.drawable.status_connect_pressure_error_1second);
                    ((AnimationDrawable) ivPressureStatus.getDrawable()).start();
                    tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_colorwarning));
                    rl_BG.setBackgroundResource(layoutbgIds[3]);
                    imageViewTire.setImageDrawable(getResources().getDrawable(this.car_tire[2]));

                    // The runnable captures these two values because the locals they come from are
                    // not effectively final. A temperature or battery fault keeps the warning look.
                    final ImageView finalImageViewTire = imageViewTire;
                    final int finalNormalBg = layoutbgIds[tempWarning || !batteryOk ? 3 : 1];

                    // Runs on the looper of mSetXieYaHandler. A newer reading for this wheel within
                    // the 1000 ms cancels this restore.
                    mSetXieYaHandler.postAtTime(new Runnable() {
                        // Runs 1000 ms after posting unless removeCallbacksAndMessages(view) drops
                        // it first at the start of the next reading for this panel.
                        @Override
                        public void run() {
                            // Only the pressure-related views are reset; the temperature colour
                            // and battery icon keep what this reading set.
                            ivDecompressionStatus.setImageResource(R.drawable.status_decompression_normal);
                            ivPressureStatus.setImageResource(R.drawable.status_pressure_normal);
                            tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
                            rl_BG.setBackgroundResource(finalNormalBg);
                            // Example: batteryOk false gives tire index 2 and background index 3,
                            // so the panel stays red after the flash; with no faults it becomes
                            // index 0 and index 1.
                            finalImageViewTire.setImageDrawable(getResources().getDrawable(car_tire[tempWarning || !batteryOk ? 2 : 0]));

                        }
                    }, view, SystemClock.uptimeMillis() + 1000);
                }
            }

            // The pressure text is the converted value followed by the unit, e.g. a unit of kPa
            // gives something like 230.0kPa, depending on what UnitConvert returns.
            String formatPressure = "" + ParseTool.UnitConvert(pressure_float, mPressureUnit, "");
            tvWheelPressure.setText(formatPressure + mPressureUnit);
            // 温度单位转换
            String formatTemp = "" + ParseTool.UnitConvert(temperature_float, mTempUnit, "");
            // Cutting at the dot truncates toward zero: a converted text of 25.7 shows as 25, and
            // -3.5 as -3.
            if (formatTemp.contains(".")) {// 温度值只保留整数部分
                formatTemp = formatTemp.substring(0, formatTemp.indexOf("."));
            }
            // With a bad battery the temperature text keeps its previous value, matching the icon
            // rule above.
            if (batteryOk) {
                tvWheelTemp.setText(formatTemp + "°" + mTempUnit);
            }
        }

    }

    /**
     * Built with no looper argument, so it binds to the looper of the thread that constructs this
     * view. It carries only the leak-restore runnables, each posted with its panel as the token.
     */
    Handler mSetXieYaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Resets one panel to its idle state for a stored code, before any reading. code must be
     * non-null because it is trimmed. It also stores the car's units, possibly empty, which
     * refreshUI then replaces with defaults.
     */
    private void setLayoutInit(View view, String code) {//对控件进行初始化
        String pressureUnit = MyApplication.getInstance().getCar().getPressureUnit();
        String tempUnit = MyApplication.getInstance().getCar().getTempUnit();
        mPressureUnit = pressureUnit;
        mTempUnit = tempUnit;
        if (view != null) {
            ImageView ivConnectStatus = view.findViewById(R.id.ivConnectStatus);
            ivConnectStatus.setImageResource(R.drawable.status_connect_normal);

            ImageView ivDecompressionStatus = view.findViewById(R.id.ivDecompressionStatus);//卸压
            ivDecompressionStatus.setImageResource(R.drawable.status_decompression_normal);
            ImageView ivPressureStatus = view.findViewById(R.id.ivPressureStatus);//压力显示
            ivPressureStatus.setImageResource(R.drawable.status_pressure_normal);
            ImageView ivTempStatus = view.findViewById(R.id.ivTempureStataus);//温度显示
            ivTempStatus.setImageResource(R.drawable.status_tempure_normal);
            ImageView ivBatteryStatus = view.findViewById(R.id.ivBatteryStatus);//电池显示
            ivBatteryStatus.setImageResource(R.drawable.status_battery_normal);

            TextView tvInit = view.findViewById(R.id.tvInit);//设置初始化值
            TextView tvWheelPressure = view.findViewById(R.id.tvWheelPressure);//压力值
            TextView tvWheelTemp = view.findViewById(R.id.tvWheelTemp);//温度值
            tvWheelPressure.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));
            tvWheelTemp.setTextColor(getResources().getColor(R.color.MainActvity_tv_color));

            // A blank code means no sensor is paired to this wheel: the texts are cleared and the
            // question-mark background is shown.
            if (!TextUtils.isEmpty(code.trim())) {
                tvInit.setText(code);
                ivConnectStatus.setImageResource(R.drawable.status_connect_yellow);
                // Placeholders appear only when both units are set; otherwise the texts keep
                // whatever they held before.
                if (!TextUtils.isEmpty(mPressureUnit) && !TextUtils.isEmpty(mTempUnit)) {
                    tvWheelPressure.setText("--" + mPressureUnit);
                    tvWheelTemp.setText("--" + "°" + mTempUnit);
                }
            } else {
                tvInit.setText("");
                ivConnectStatus.setImageResource(R.drawable.status_connect_normal);
                tvWheelPressure.setText("");
                tvWheelTemp.setText("");
            }
            RelativeLayout rlBg = view.findViewById(R.id.rl_BG);
            int[] layoutbgIds = left_up_layoutbgIds;

            if (view == layout_deviceData_wheel1) {
                layoutbgIds = left_up_layoutbgIds;
            } else if (view == layout_deviceData_wheel2) {
                layoutbgIds = right_up_layoutbgIds;
            } else if (view == layout_deviceData_wheel3) {
                layoutbgIds = left_bottom_layoutbgIds;
            } else if (view == layout_deviceData_wheel4) {
                layoutbgIds = right_bottom_layoutbgIds;
            }
            // Same blank test as above: index 1 for a stored code, index 2 for none.
            if (!TextUtils.isEmpty(code.trim())) {
                rlBg.setBackgroundResource(layoutbgIds[1]);
            } else {
                rlBg.setBackgroundResource(layoutbgIds[2]);
            }
        }
    }

    /**
     * Full reset: panels from the code list, all tires to index 0, then units with defaults. It
     * does not cancel pending leak-restore runnables, so one posted within the last second can
     * still repaint its panel afterwards.
     */
    public void refreshUI() {
        LoggerUtil.println("重新刷新了界面");
        currentCodeList = MyApplication.getInstance().getCodeList();
        if (currentCodeList != null) {
            LoggerUtil.println("currentCodeList.size()" + currentCodeList.size());
        } else {
            LoggerUtil.println("currentCodeList == null");
        }
        // 存储的编码至少有4个时才初始化各车轮
        if (currentCodeList != null && currentCodeList.size() >= 4) {
            // List order fixes the wheel mapping; extra codes past the fourth are ignored, and
            // with fewer than four no panel is reset.
            setLayoutInit(layout_deviceData_wheel1, currentCodeList.get(0));
            setLayoutInit(layout_deviceData_wheel2, currentCodeList.get(1));
            setLayoutInit(layout_deviceData_wheel3, currentCodeList.get(2));
            setLayoutInit(layout_deviceData_wheel4, currentCodeList.get(3));
        }
        ((ImageView) findViewById(R.id.ivCarTire1)).setImageDrawable(getResources().getDrawable(car_tire[0]));
        ((ImageView) findViewById(R.id.ivCarTire2)).setImageDrawable(getResources().getDrawable(car_tire[0]));
        ((ImageView) findViewById(R.id.ivCarTire3)).setImageDrawable(getResources().getDrawable(car_tire[0]));
        ((ImageView) findViewById(R.id.ivCarTire4)).setImageDrawable(getResources().getDrawable(car_tire[0]));

        // Runs after setLayoutInit, so empty units are replaced only after the panels were drawn;
        // readings then use C and kPa when the car has none set.
        Car car = MyApplication.getInstance().getCar();
        mTempUnit = car.getTempUnit();
        if (TextUtils.isEmpty(mTempUnit)) {
            mTempUnit = "C";
        }
        mPressureUnit = car.getPressureUnit();
        if (TextUtils.isEmpty(mPressureUnit)) {
            mPressureUnit = "kPa";
        }
    }

    /**
     * Index 0 is the upper-left panel and 3 the lower-right, matching the background arrays chosen
     * in setDataState2View.
     */
    public void onDeviceDataRefresh(DataCurrentInfo dataCurrentInfo) {//传递的是索引值（0~3）
        int deviceIndex = dataCurrentInfo.getDeviceIndex();
        View v = null;
        switch (deviceIndex) {
            case 0:
                v = layout_deviceData_wheel1;
                break;
            case 1:
                v = layout_deviceData_wheel2;
                break;
            case 2:
                v = layout_deviceData_wheel3;
                break;
            case 3:
                v = layout_deviceData_wheel4;
                break;
        }
        // Any other index leaves v null; setDataState2View still parses and logs the reading but
        // draws nothing.
        setDataState2View(v, dataCurrentInfo);
    }

    /**
     * Replaces any listener registered before; only one is held at a time.
     */
    public void registerListerner(OnMainCarViewListener linsterner) {
        this.listener = linsterner;
    }

    private void initAttr(Context context, AttributeSet attrs) {

    }


}
