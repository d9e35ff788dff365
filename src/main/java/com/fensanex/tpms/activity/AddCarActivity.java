/*
 * Lets the user pick a wheel layout, saves a new car with that many blank sensor codes through
 * DBService, then moves on. The id of the pressed button picks the layout. The FROM_FLAG extra
 * read in onCreate and the "key" extra then decide whether MainActivity is started or this screen
 * closes.
 */
package com.fensanex.tpms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensanex.tpms.R;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.util.CONSTANTUtils;

import java.util.ArrayList;
import java.util.List;

/**添加车辆界面选择车型*/
public class AddCarActivity extends BaseActivity{
	/**从LoginActivity过来的，第一次需要添加车型信息界面*/
	public static final String ADD_FLAG_FIRST = "ADD_FROM_LOGINACTIVITY_FIRST";
	
	/**从SettingFragment的添加车辆功能过来*/
	public static final String ADD_FLAG_FROM_MAINACTIVITY = "ADD_FROM_MAINACTIVITY";
	
	/**关键词 FROM_FLAG*/
	public static final String FROM_FLAG = "FROM_FLAG";
	/**flag来源标志*/
	String mFlag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		
		Intent intent = getIntent();
		// Null when the extra is missing, which sends createCar to its last branch.
		mFlag = intent.getStringExtra(FROM_FLAG);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.setting_add_cars));
	}
	
	/**
	 * 
	 * 说明 添加车辆
	 * @param v
	 *  
	 */
	public void createCar(View v){
		String carName = "";
		List<Car> carList = DBService.getAll(new Car());
		// Names the car by count: with two stored cars the name is the base string plus "3"; with
		// none or a null list, it is the base string plus "1".
		if(carList==null||carList.size()==0){
			carName = mContext.getString(R.string.addcarActivity_carName)+"1";
		}
		else if(carList.size()>0){
			carName = mContext.getString(R.string.addcarActivity_carName)+(carList.size()+1);
		}
		
		String carType = "";
		List<String> codeList = new ArrayList<String>();
		// Each button adds one blank code per sensor slot: 4, 6, 6 and 2. An unknown id leaves the
		// list empty and the type blank.
		switch (v.getId()) {
		case R.id.btnWheel4:
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			carType = "TYPE_CAR4";
			break;
		case R.id.btnWheel6_1:
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			carType = "TYPE_CAR6_1";
			break;
		case R.id.btnWheel6_2:
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			codeList.add(" ");
			carType = "TYPE_CAR6_2";
			break;
		case R.id.btnWheel6_3:
			codeList.add(" ");
			codeList.add(" ");
			carType = "TYPE_TOTO";
			break;
		default:
			break;
		}
		
		Car car = new Car();
		car.setName(carName);
		car.setPressureUnit("kPa");
		car.setTempUnit("C");
		car.setCodeList(codeList);
		car.setType(carType);
		DBService.add(car);
		
		Intent intent = getIntent();
		 // The first-time flag and an unknown or missing flag lead to the same outcomes. With no
		 // "key" extra, MainActivity starts with key "123" and this screen stays open; otherwise
		 // this screen closes with RESULT_CANCELED.
		 if( ADD_FLAG_FIRST.equals(mFlag)){
	      		if(CONSTANTUtils.isEmpty(intent.getStringExtra("key"))){
	      			Intent mainIntent =new Intent(AddCarActivity.this,MainActivity.class);	
	      			mainIntent.putExtra("mainIn",true);
	      			mainIntent.putExtra("key", "123");
	      		 	startActivity(mainIntent);
	      		}else{
	      			intent = new Intent();
                	setResult(RESULT_CANCELED, intent);
      				finish();
	      		}
		}else if(ADD_FLAG_FROM_MAINACTIVITY.equals(mFlag)){
			finish();
		}else{
			if(!CONSTANTUtils.isEmpty(intent.getStringExtra("key"))){
      			intent = new Intent();
                setResult(RESULT_CANCELED, intent);
      			finish();
      		}else{
      			Intent mainIntent =new Intent(AddCarActivity.this,MainActivity.class);	
      			mainIntent.putExtra("mainIn",true);
      			 mainIntent.putExtra("key", "123");
      		 	startActivity(mainIntent);
      		}
		}
		
	   // Runs after every branch, including those that called finish().
	   MyApplication.getInstance().setCar(MyApplication.getInstance().getCar());
    }
}
