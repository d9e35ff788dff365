/*
 * Routes to the next screen and has no layout of its own: it opens the main screen if any car is
 * stored and the car-adding screen otherwise.
 */
package com.fensanex.tpms.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;

import java.util.List;

public class LoginActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		List<Object> cars = DBService.getAll(new Car());
		if (cars != null && cars.size() > 0)
		{
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			// The extras tell the target screen how it was reached.
			intent.putExtra("mainIn", true);
			startActivity(intent);
		} else
		{
			Intent intent = new Intent(LoginActivity.this, AddCarActivity.class);
			intent.putExtra("FROM_FLAG", "ADD_FROM_LOGINACTIVITY_FIRST");
			startActivity(intent);
		}
		// Finished in both cases, so Back never returns to this screen.
		finish();
	}
}
