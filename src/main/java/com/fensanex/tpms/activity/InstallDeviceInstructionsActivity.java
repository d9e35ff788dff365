/*
 * Shows a scrolling list of installation instruction images and picks the image set from the
 * device's current language. onCreate reads the preferred locale in a way that depends on the
 * Android version, then swaps in the Chinese or English drawable array. It hands that array to the
 * inner adapter, which shows one image per row and reuses row views through a holder stored in
 * each view's tag. For any other language the default array is kept.
 */
package com.fensanex.tpms.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fensanex.tpms.R;

import java.util.Locale;

public class InstallDeviceInstructionsActivity extends BaseActivity {
	/**
	 * Default image set, kept when the language is neither Chinese nor English; it holds the same
	 * drawables as the Chinese branch.
	 */
	int[] ids = {
			R.drawable.iv_install_instructions_01,
			R.drawable.iv_install_instructions_02,
			R.drawable.iv_install_instructions_03,
			R.drawable.iv_install_instructions_04,
			R.drawable.iv_install_instructions_05,
			R.drawable.iv_install_instructions_06,
			R.drawable.iv_install_instructions_07,};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useinstructions);

		ListView listView = (ListView) findViewById(R.id.activity_useinstructions_lv);
		Locale locale;
		// From API 24 the configuration holds a ranked list of locales, and index 0 is the user's
		// first choice; older versions only expose the single locale field.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			locale = this.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = this.getResources().getConfiguration().locale;
		}
		// Only the language code is compared, so any Chinese variant such as zh_TW also takes this
		// branch, and en_GB takes the English one.
		if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
			ids = new int[]{
					R.drawable.iv_install_instructions_01,
					R.drawable.iv_install_instructions_02,
					R.drawable.iv_install_instructions_03,
					R.drawable.iv_install_instructions_04,
					R.drawable.iv_install_instructions_05,
					R.drawable.iv_install_instructions_06,
					R.drawable.iv_install_instructions_07,};

			
		}else if(Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
			ids = new int[]{
					R.drawable.iv_install_instructions_en01,
					R.drawable.iv_install_instructions_en02,
					R.drawable.iv_install_instructions_en03,
					R.drawable.iv_install_instructions_en04,
					R.drawable.iv_install_instructions_en05,
					R.drawable.iv_install_instructions_en06,
					R.drawable.iv_install_instructions_en07,};
			
		}
		listView.setAdapter(new MyAdapter(mContext, ids));
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.setting_device_install_instructions));
	}

	public class MyAdapter extends BaseAdapter {

		Context context;
		int[] ids;

		public MyAdapter(Context context, int[] ids) {
			this.context = context;
			this.ids = ids;
		}

		@Override
		public int getCount() {
			// One row per image, so the list length follows whichever array was chosen.
			return ids.length;
		}

		@Override
		public Object getItem(int position) {
			return ids[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A null convertView means there is no row to recycle, so a row is inflated and its
			// ImageView is cached in the tag to skip findViewById when the row is reused.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.use_listview_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.menu_listview_item_ivCarIcon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Set on every call because a recycled row still shows the image of the position it
			// last held.
			holder.imageView.setImageResource(ids[position]);

			return convertView;
		}

		class Holder {
			ImageView imageView;
		}

	}

}
