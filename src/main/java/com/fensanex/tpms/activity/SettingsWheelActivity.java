/*
 * Lets the user set tire alarm limits for the application's Car: upper and lower pressure for the
 * front and rear wheels, a temperature limit for each axle, and the units for both. onCreate binds
 * the widgets and sets the slider ranges by car type. It then loads the stored values (or
 * defaults) and refreshes every label. The slider and radio callbacks keep the labels in the
 * chosen unit and hold each upper pressure at least 30 above its lower one during user drags. On
 * leaving, saveData writes the slider values and unit codes back into the Car and saves it through
 * MyApplication.saveCarInfo.
 */
package com.fensanex.tpms.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaygoo.widget.RangeSeekBar;
import com.fensanex.tpms.R;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.ParseTool;
import com.fensanex.tpms.viewUtil.SaveDialog;

/**
 * Serves as its own listener for the range sliders, compound buttons and plain seek bars. All
 * pressure and temperature logic reads the left thumb value, getCurrentRange()[0], of each
 * RangeSeekBar.
 */
public class SettingsWheelActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RangeSeekBar.OnRangeChangedListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "SettingsWheelActivity";
    private RadioGroup radioGroup_TempUnit,radioGroup_PreasureSetting;
    private RadioButton rb_temp,rb_Presure;
    /**
     * Set only by the temperature radio listener. It feeds ParseTool.UnitConvert in ResetView and
     * the rounding in saveData.
     */
    private String tempUnit = "";// C or F
    /**
     * Holds the visible text of the checked pressure button, not a stored code. It is re-read from
     * the button before each pressure redraw.
     */
    private String presureUnit = "";// kPa or Bar,psi,Kg/cm²
    private RangeSeekBar sbFrontPressure_upper, sbFrontPressure_lower,sbRearPressure_upper, sbRearPressure_lower;
    private RangeSeekBar sbFrontTemp,sbRearTemp;
    private Switch switch_1;
    private TextView tvFrontPreasure_num_max,tvFrontPreasure_num_min,tvFrontTemp,tvRearPreasure_num_max,tvRearPreasure_num_min,tvRearTemp;
    private String[] demoData = {
            "aaa111",
            "aab222",
            "aac333",
            "bba444",
            "bbc555",
            "bbd666",
            "ccc777",
            "ccd888",
            "cce999",
            "ddd1000",
    };
    private AutoCompleteTextView autoComleteTV;
    private MultiAutoCompleteTextView multiAutocompleteTV;
    private EditText txtSet_1;
    private Button btnSave,btnCancel,btn_appSettingset,btn_appSettinghelp,btn_appSettingsetpar_1;
    private ToggleButton toggleBtn_of;
    RelativeLayout btnResotre;
    private Context mContext;
    /**
     * The shared Car from MyApplication. It is read in initData and written and saved in saveData.
     */
    Car mCar;

    /**
     * initView must run before initData because initData writes into the widgets it binds. The two
     * reset calls then redraw every label from the final slider values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_monitor_setting);
        mContext = this;
        initView();
        initData();
        ResetView();
        resetPressureView();
        initPopupWindow(getString(R.string.popupWindow_message_wheelsettings));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.setting_wheel_setting));
    }

    /**
     * Copies the stored Car settings into the widgets. The radio checks here fire the listeners
     * from initView, which update the unit fields and labels.
     */
    private void initData(){
        mCar = MyApplication.getInstance().getCar();
        rb_temp = (RadioButton) findViewById(radioGroup_TempUnit.getCheckedRadioButtonId());
        rb_Presure = (RadioButton) findViewById(radioGroup_PreasureSetting.getCheckedRadioButtonId());

        // Older saved temperature units may be the localized label strings. These are rewritten to
        // the codes "C"/"F" before the switch, so the switch only has to match codes.
        String checkedRb = mCar.getTempUnit();
        if(!TextUtils.isEmpty(checkedRb)){
            String tempUnitC = getString(R.string.tempUnit_c);
            String tempUnitF = getString(R.string.tempUnit_f);
            if(checkedRb.equals(tempUnitC)){
                mCar.setTempUnit("C");
                checkedRb = mCar.getTempUnit();
            } else if(checkedRb.equals(tempUnitF)){
                mCar.setTempUnit("F");
                checkedRb =  mCar.getTempUnit();
            }
            switch(checkedRb){
                case "C":
                    radioGroup_TempUnit.check(R.id.rb_temp_c);
                    break;
                case "F":
                    radioGroup_TempUnit.check(R.id.rb_temp_f);
                    break;
                // An unknown non-empty code falls back to Celsius. An empty code leaves the group
                // as initView set it.
                default:
                    radioGroup_TempUnit.check(R.id.rb_temp_c);
            }
        }
        checkedRb= mCar.getPressureUnit();
        if(!TextUtils.isEmpty(checkedRb)){
            // Only the four codes written by saveData are matched. Anything else leaves the kPa
            // choice made in initView.
            switch(checkedRb){
                case "psi":
                    radioGroup_PreasureSetting.check(R.id.rb_Preasure_psi);
                    break;
                case "Bar":
                    radioGroup_PreasureSetting.check(R.id.rb_Preasure_bar);
                    break;
                case "Kg/cm²":
                    radioGroup_PreasureSetting.check(R.id.rb_Preasure_kgcm);
                    break;
                case "kPa":
                    radioGroup_PreasureSetting.check(R.id.rb_Preasure_kpa);
                    break;
                default:

            }
        }

        float frontTempMax = mCar.getFrontWheelTempMax();
        float frontPerssureMax = mCar.getFrontWheelPressureMax();
        float frontPerssureMin = mCar.getFrontWheelPressureMin();
        float rearTempMax = mCar.getRearWheelTempMax();
        float rearPerssureMax = mCar.getRearWheelPressureMax();
        float rearPerssureMin = mCar.getRearWheelPressureMin();
        // All four pressures at zero is read as "never saved", and defaults are loaded. In that
        // case the stored temperature limits are not applied either, even if they are non-zero.
        if(frontPerssureMax == 0 && frontPerssureMin == 0 && rearPerssureMax == 0 && rearPerssureMin == 0){
            initDefaultSettings();
        } else {
            sbFrontPressure_upper.setValue(frontPerssureMax);
            sbFrontPressure_lower.setValue(frontPerssureMin);
            sbRearPressure_upper.setValue(rearPerssureMax);
            sbRearPressure_lower.setValue(rearPerssureMin);
            sbFrontTemp.setValue(frontTempMax);
            sbRearTemp.setValue(rearTempMax);
        }
        String methodTag = "initData";
        LoggerUtil.println(TAG, methodTag + ", frontPerssureMax=" + frontPerssureMax
                +",frontPerssureMin=" + frontPerssureMin + ",rearPerssureMax="
                + rearPerssureMax + ",rearPerssureMin=" + rearPerssureMin
                + ",rearPerssureMin=" + rearPerssureMin +",frontTempMax=" + frontTempMax
                + ",rearTempMax=" + rearTempMax);
    }

    private void initView() {
        radioGroup_TempUnit = findViewById(R.id.radioGroup_TempUnit);
        radioGroup_PreasureSetting = findViewById(R.id.radioGroup_PreasureSetting);
        // Stores the unit code and redraws only the temperature labels, which read tempUnit.
        radioGroup_TempUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_temp_c:
                        tempUnit="C";
                        ResetView();
                        break;
                    case R.id.rb_temp_f:
                        tempUnit="F";
                        ResetView();
                        break;
                }
            }
        });

        // The button text becomes the unit, so the pressure labels must contain the strings that
        // setPreasureText and getSaveData test, such as "kPa".
        radioGroup_PreasureSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                presureUnit = ((RadioButton) findViewById(checkedId)).getText().toString();
                ResetView();
                resetPressureView();
            }
        });

        tvFrontPreasure_num_max = (TextView)findViewById(R.id.tvFrontPreasure_num_max);
        tvFrontPreasure_num_min = (TextView)findViewById(R.id.tvFrontPreasure_num_min);
        tvFrontTemp = (TextView)findViewById(R.id.tvFrontTemp);
        tvRearPreasure_num_max = (TextView)findViewById(R.id.tvRearPreasure_num_max);
        tvRearPreasure_num_min = (TextView)findViewById(R.id.tvRearPreasure_num_min);
        tvRearTemp = (TextView)findViewById(R.id.tvRearTemp);
        sbFrontPressure_upper = (RangeSeekBar) findViewById(R.id.sbFrontPressure_upper);
        sbFrontPressure_upper.setOnRangeChangedListener(this);
        sbFrontPressure_lower = (RangeSeekBar) findViewById(R.id.sbFrontPressure_lower);
        sbFrontPressure_lower.setOnRangeChangedListener(this);
        sbFrontTemp = (RangeSeekBar) findViewById(R.id.sbFrontTemp);
        sbFrontTemp.setOnRangeChangedListener(this);
        sbRearPressure_upper = (RangeSeekBar) findViewById(R.id.sbRearPressure_upper);
        sbRearPressure_upper.setOnRangeChangedListener(this);
        sbRearPressure_lower = (RangeSeekBar) findViewById(R.id.sbRearPressure_lower);
        sbRearPressure_lower.setOnRangeChangedListener(this);
        sbRearTemp = (RangeSeekBar) findViewById(R.id.sbRearTemp);
        sbRearTemp.setOnRangeChangedListener(this);

        // pressure ranges depend on the car type
        if("TYPE_TOTO".equals(MyApplication.getInstance().getCar().getType())){
            // The ranges are raw slider values, which are converted for display only. Car type
            // TYPE_TOTO allows the lower thumb to go down to 0. Other types keep it within 100 to
            // 500 and start the upper limit at 260.
            sbFrontPressure_upper.setRange(280, 640);
            sbFrontPressure_lower.setRange(0,250);
            sbRearPressure_upper.setRange(280, 640);
            sbRearPressure_lower.setRange(0,250);
        } else {
            sbFrontPressure_upper.setRange(260, 640);
            sbFrontPressure_lower.setRange(100,500);
            sbRearPressure_upper.setRange(260, 640);
            sbRearPressure_lower.setRange(100,500);
        }

        rb_temp = (RadioButton) findViewById(radioGroup_TempUnit.getCheckedRadioButtonId());
        rb_Presure = (RadioButton) findViewById(radioGroup_PreasureSetting.getCheckedRadioButtonId());
        btnResotre = (RelativeLayout)findViewById(R.id.btnResotre);
        // Restore asks for confirmation through SaveDialog. Only a confirm resets the sliders and
        // units to defaults, and nothing is saved until the screen is left.
        btnResotre.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                new SaveDialog(mContext
                        , getString(R.string.monitor_restore_dialog_save_title)
                        , getString(R.string.monitor_restore_dialog_content)
                        , getString(R.string.cancel)
                        , getString(R.string.ok)
                        , new SaveDialog.OnCloseListener(){
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm){
                            initDefaultSettings();
                        }
                    }
                }).show();
            }
        });

        // These checks fire the radio listeners registered above. Those listeners read the sliders
        // and text views, so every widget must be bound before this point.
        radioGroup_PreasureSetting.check(R.id.rb_Preasure_kpa);
        radioGroup_TempUnit.check(R.id.rb_temp_c);
        sbFrontPressure_upper.setValue(280);
        sbFrontPressure_lower.setValue(190);
        sbRearPressure_upper.setValue(280);
        sbRearPressure_lower.setValue(190);
        ResetView();
    }

    /**
     * Handles every range slider. For pressure sliders it may push the opposite thumb, then shows
     * the moved value converted to the checked unit. Temperature sliders trigger a redraw only on
     * user drags.
     */
    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        rb_temp = (RadioButton) findViewById(radioGroup_TempUnit.getCheckedRadioButtonId());
        rb_Presure = (RadioButton) findViewById(radioGroup_PreasureSetting.getCheckedRadioButtonId());
        presureUnit = rb_Presure.getText().toString();
        float FrontPreasure_max,FrontPreasure_min,RearPresure_max,RearPresure_min;
        if(view == sbFrontPressure_upper){
            // The isFromUser guard means that setValue calls made here and in the setup code do
            // not start a chain of adjustments.
            if(isFromUser){
                // Keeps at least 30 between the limits. For example, with lower at 250 and upper
                // dragged to 270, 250 > 240, so lower becomes 240. At upper 280, 250 is not above
                // 250, so nothing moves.
                if(sbFrontPressure_lower.getCurrentRange()[0] > view.getCurrentRange()[0]-30){
                    sbFrontPressure_lower.setValue(view.getCurrentRange()[0]-30);
                }
            }
            FrontPreasure_max = view.getCurrentRange()[0];
            setPreasureText(tvFrontPreasure_num_max, "" + ParseTool.UnitConvert(FrontPreasure_max, presureUnit,""), presureUnit);
        }else if(view == sbFrontPressure_lower){
            if(isFromUser) {
                // Mirror of the upper rule. With upper at 280 and lower dragged to 260, 280 < 290,
                // so upper becomes 290.
                if (sbFrontPressure_upper.getCurrentRange()[0] < view.getCurrentRange()[0] + 30) {
                    sbFrontPressure_upper.setValue(view.getCurrentRange()[0] + 30);
                }
            }
            FrontPreasure_min = view.getCurrentRange()[0];
            setPreasureText(tvFrontPreasure_num_min, "" + ParseTool.UnitConvert(FrontPreasure_min, presureUnit,""), presureUnit);
        }else if(view == sbRearPressure_upper){
            if(isFromUser){
                if(sbRearPressure_lower.getCurrentRange()[0] > view.getCurrentRange()[0]-30){
                    sbRearPressure_lower.setValue(view.getCurrentRange()[0]-30);
                }
            }
            RearPresure_max = view.getCurrentRange()[0];
            setPreasureText(tvRearPreasure_num_max, "" + ParseTool.UnitConvert(RearPresure_max, presureUnit,""), presureUnit);
        }else if(view == sbRearPressure_lower){
            if(isFromUser){
                if(sbRearPressure_upper.getCurrentRange()[0] < view.getCurrentRange()[0]+30){
                    sbRearPressure_upper.setValue(view.getCurrentRange()[0]+30);
                }
            }
            RearPresure_min = view.getCurrentRange()[0];
            setPreasureText(tvRearPreasure_num_min, "" +ParseTool.UnitConvert(RearPresure_min,presureUnit,""), presureUnit);
        }

        if(isFromUser){
            if(view == sbFrontTemp){
                ResetView();
            }else if(view == sbRearTemp){
                ResetView();
            }
        }
    }

    /**
     * For kPa the text is cut at the decimal point, so "280.0" shows "280". A kPa text without a
     * "." leaves the label unchanged. Other units are shown exactly as converted.
     */
    private void setPreasureText(TextView tv, String text, String unit){
        if(unit.contains("kPa")){
            if(text.contains(".")){
                tv.setText(text.substring(0,text.indexOf(".")));
            }
        }else{
            tv.setText(text);
        }
    }

    /**
     * Drops everything from the first ".", so "149.0" shows "149". The unit argument is ignored,
     * and the text is expected to contain a ".".
     */
    private void setTempText(TextView tv, String text, String unit){
        tv.setText(text.substring(0,text.indexOf(".")));
    }

    /**
     * Converts both temperature slider values with the tempUnit field, not with the checked
     * button.
     */
    private void ResetView() {
        rb_temp = (RadioButton) findViewById(radioGroup_TempUnit.getCheckedRadioButtonId());
        float FrontTemp = sbFrontTemp.getCurrentRange()[0];
        setTempText(tvFrontTemp, "" + ParseTool.UnitConvert(FrontTemp, this.tempUnit, ""), tempUnit);
        float RearTemp = sbRearTemp.getCurrentRange()[0];
        setTempText(tvRearTemp, ""+ParseTool.UnitConvert(RearTemp,this.tempUnit,""), this.tempUnit);
        String methodTag = "ResetView";
        LoggerUtil.println(TAG, methodTag + ", tempUnit=" + tempUnit + ",FrontTemp=" + FrontTemp
                + ",RearTemp=" + RearTemp);
    }

    /**
     * Reads the pressure unit from the checked button and refreshes all four pressure labels from
     * the current slider values.
     */
    private void resetPressureView(){
        rb_Presure = (RadioButton) findViewById(radioGroup_PreasureSetting.getCheckedRadioButtonId());
        presureUnit = rb_Presure.getText().toString();
        float FrontPreasure_max,FrontPreasure_min,RearPresure_max,RearPresure_min;
        FrontPreasure_max=sbFrontPressure_upper.getCurrentRange()[0];
        setPreasureText(tvFrontPreasure_num_max, ""+ParseTool.UnitConvert(FrontPreasure_max,presureUnit,""), presureUnit);
        FrontPreasure_min=sbFrontPressure_lower.getCurrentRange()[0];
        setPreasureText(tvFrontPreasure_num_min, ""+ParseTool.UnitConvert(FrontPreasure_min,presureUnit,""), presureUnit);
        RearPresure_max=sbRearPressure_upper.getCurrentRange()[0];
        setPreasureText(tvRearPreasure_num_max, ""+ParseTool.UnitConvert(RearPresure_max,presureUnit,""), presureUnit);
        RearPresure_min=sbRearPressure_lower.getCurrentRange()[0];
        setPreasureText(tvRearPreasure_num_min, ""+ParseTool.UnitConvert(RearPresure_min,presureUnit,""), presureUnit);

        String methodTag = "resetPressureView";
        LoggerUtil.println(TAG, methodTag + ", presureUnit=" +presureUnit
                + ",FrontPreasure_num_max=" + FrontPreasure_max
                + ",FrontPreasure_num_min=" + FrontPreasure_min
                + ",RearPresure_max=" + RearPresure_max
                + ",RearPresure_min=" + RearPresure_min);
    }

    /**
     * Cuts the fraction off through the value's string form when the unit contains "kPa", "C" or
     * "F". For example, 280.7 becomes "280.7", then "280", then 280.0, and -3.5 becomes -3.0. Bar,
     * psi and Kg/cm² values pass through unchanged. If parsing fails, the input value is returned.
     */
    private float getSaveData(float data, String unit){
        float result = data;
        if(unit.contains("kPa") || unit.contains("C") || unit.contains("F")){
            String strData = data + "";
            if(strData.contains(".")){
                // drop the fractional part
                strData = strData.substring(0, strData.indexOf(".")) ;
                try{
                    result = Float.parseFloat(strData);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Does nothing without a Car. The raw slider values are stored, and the unit decides only
     * whether they are truncated.
     */
    private void saveData(){
        if(mCar != null){
            float frontPerssureMax,frontPerssureMin,rearPerssureMax,rearPerssureMin;
            frontPerssureMax = sbFrontPressure_upper.getCurrentRange()[0];
            frontPerssureMin = sbFrontPressure_lower.getCurrentRange()[0];
            rearPerssureMax = sbRearPressure_upper.getCurrentRange()[0];
            rearPerssureMin = sbRearPressure_lower.getCurrentRange()[0];
            // Truncation follows the displayed button text held in presureUnit, not the code
            // chosen below.
            frontPerssureMax=getSaveData(frontPerssureMax, presureUnit);
            frontPerssureMin=getSaveData(frontPerssureMin, presureUnit);
            rearPerssureMax=getSaveData(rearPerssureMax, presureUnit);
            rearPerssureMin=getSaveData(rearPerssureMin, presureUnit);
            mCar.setFrontWheelPressureMax(frontPerssureMax);
            mCar.setFrontWheelPressureMin(frontPerssureMin);
            mCar.setRearWheelPressureMax(rearPerssureMax);
            mCar.setRearWheelPressureMin(rearPerssureMin);

            float frontTempMax,rearTempMax;
            rb_temp = (RadioButton) findViewById(radioGroup_TempUnit.getCheckedRadioButtonId());
            rb_Presure = (RadioButton) findViewById(radioGroup_PreasureSetting.getCheckedRadioButtonId());
            // Unit codes come from the button ids rather than their texts. These are the exact
            // codes that initData's switches recognize on the next visit.
            switch(rb_temp.getId()){
                case R.id.rb_temp_c:
                    mCar.setTempUnit("C");
                    break;
                case R.id.rb_temp_f:
                    mCar.setTempUnit("F");
                    break;
                default:
                    break;
            }

            mCar.getPressureUnit();
            switch(rb_Presure.getId()){
                case R.id.rb_Preasure_kpa:
                    mCar.setPressureUnit("kPa");
                    break;
                case R.id.rb_Preasure_bar:
                    mCar.setPressureUnit("Bar");
                    break;
                case R.id.rb_Preasure_psi:
                    mCar.setPressureUnit("psi");
                    break;
                case R.id.rb_Preasure_kgcm:
                    mCar.setPressureUnit("Kg/cm²");
                    break;
                default:
                    break;
            }
            frontTempMax = sbFrontTemp.getCurrentRange()[0];
            rearTempMax = sbRearTemp.getCurrentRange()[0];
            // Truncation here follows the tempUnit field set by the temperature radio listener.
            frontTempMax=getSaveData(frontTempMax,tempUnit);
            rearTempMax=getSaveData(rearTempMax,tempUnit);
            mCar.setFrontWheelTempMax(frontTempMax);
            mCar.setRearWheelTempMax(rearTempMax);
            // Only this call saves the settings. Widget changes alone only alter the in-memory
            // Car.
            MyApplication.getInstance().saveCarInfo(mCar);
        }
    }

    /**
     * super.onBackPressed() finishes the activity, but finishing is not immediate, so saveData
     * still runs on the live widgets.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveData();
    }

    /**
     * Explicit back handler from BaseActivity. It saves first and then closes the screen.
     */
    @Override
    public void backPress(View view) {
        saveData();
        finish();
    }

    /**
     * The defaults are a temperature limit of 65, pressures of 280/190, kPa and Celsius. Both
     * redraws are called directly because check() on a button that is already checked does not
     * fire the group listener.
     */
    private void initDefaultSettings(){
        sbFrontTemp.setValue(65);
        sbRearTemp.setValue(65);
        sbFrontPressure_upper.setValue(280);
        sbFrontPressure_lower.setValue(190);
        sbRearPressure_upper.setValue(280);
        sbRearPressure_lower.setValue(190);
        radioGroup_PreasureSetting.check(R.id.rb_Preasure_kpa);
        radioGroup_TempUnit.check(R.id.rb_temp_c);
        ResetView();
        resetPressureView();
    }

    /**
     * Marks a radio group as selected when the changed button's id equals that group's id. Other
     * ids are only logged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        Log.d("Tag", "buttonView ID:" + viewId);

        switch (viewId) {
            case R.id.radioGroup_PreasureSetting:
                radioGroup_PreasureSetting.setSelected(isChecked);
                break;
            case R.id.radioGroup_TempUnit:
                radioGroup_TempUnit.setSelected(isChecked);
                break;
        }
    }

    /**
     * Touch start and stop on range sliders need no handling. All updates happen in
     * onRangeChanged.
     */
    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    /**
     * Plain SeekBar progress is not used for any setting. The touch callbacks below only log the
     * progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LoggerUtil.println("Tag", "SeekBar onStartTrackingTouch：" + seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LoggerUtil.println("Tag", "SeekBar onStopTrackingTouch：" + seekBar.getProgress());
    }
}
