/*
 * Shows help images in a list, choosing the image set from the device's first language. onCreate
 * picks the array of drawable ids and hands it to MyAdapter. MyAdapter inflates one row per id and
 * reuses rows through a Holder tag.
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

//关于界面
public class AppUseInstructionsActivity extends BaseActivity{

	/**
	 * Default set, kept for any language other than Chinese or English.
	 */
	int[] ids = {R.drawable.activity_about_help_iv01,
			R.drawable.activity_about_help_iv02,
			R.drawable.activity_about_help_iv03,
			R.drawable.activity_about_help_iv04,
			R.drawable.activity_about_help_iv05,
			R.drawable.activity_about_help_iv06,
			R.drawable.activity_about_help_iv07,
			R.drawable.activity_about_help_iv08,
			R.drawable.activity_about_help_iv09,
			R.drawable.activity_about_help_iv10,
			R.drawable.activity_about_help_iv11,
			R.drawable.activity_about_help_iv12};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ListView listView = (ListView) findViewById(R.id.activity_about_lv);

		// 手机当前的语言设置
		Locale myLocale;
		// From API 24 the configuration holds a locale list whose first entry is the preferred
		// one; older versions expose a single locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			myLocale = getResources().getConfiguration().getLocales().get(0);
		} else {
			myLocale = getResources().getConfiguration().locale;
		}

		// Only the language part is compared, so any Chinese locale, such as zh_TW, also picks
		// this set.
		if(Locale.SIMPLIFIED_CHINESE.getLanguage().equals(myLocale.getLanguage())){
			ids = new int[]{R.drawable.activity_about_help_iv01,
					R.drawable.activity_about_help_iv02,
					R.drawable.activity_about_help_iv03,
					R.drawable.activity_about_help_iv04,
					R.drawable.activity_about_help_iv05,
					R.drawable.activity_about_help_iv06,
					R.drawable.activity_about_help_iv07,
					R.drawable.activity_about_help_iv08,
					R.drawable.activity_about_help_iv09,
					R.drawable.activity_about_help_iv10,
					R.drawable.activity_about_help_iv11,
					R.drawable.activity_about_help_iv12};

		}else if(Locale.ENGLISH.getLanguage().equals(myLocale.getLanguage())){
			// The English set has 13 images against 12 for Chinese, so the list length depends on
			// the language.
			ids = new int[]{R.drawable.activity_about_help_en_iv01,
					R.drawable.activity_about_help_en_iv02,
					R.drawable.activity_about_help_en_iv03,
					R.drawable.activity_about_help_en_iv04,
					R.drawable.activity_about_help_en_iv05,
					R.drawable.activity_about_help_en_iv06,
					R.drawable.activity_about_help_en_iv07,
					R.drawable.activity_about_help_en_iv08,
					R.drawable.activity_about_help_en_iv09,
					R.drawable.activity_about_help_en_iv10,
					R.drawable.activity_about_help_en_iv11,
					R.drawable.activity_about_help_en_iv12,
					R.drawable.activity_about_help_en_iv13};
		}

		listView.setAdapter(new MyAdapter(mContext,ids));
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.setting_about));
	}
	/**
	 * Row count equals the array length; getItem returns the drawable id boxed as an Integer, and
	 * getItemId returns the position.
	 */
	public class MyAdapter extends BaseAdapter{
		Context context;
		int[] ids;
		public MyAdapter(Context context,int[] ids) {
			this.context = context;
			this.ids = ids;
		}

		@Override
		public int getCount() {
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

			// A new row is inflated only when no recycled view is offered; the Holder stored as
			// its tag saves the findViewById lookup on reuse.
			if (convertView == null) {
				holder = new Holder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.use_listview_item, null);

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.menu_listview_item_ivCarIcon);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			// Always set the image, since a reused row still shows the image of its previous
			// position.
			holder.imageView.setImageResource(ids[position]);

			return convertView;
		}

		class Holder{
			ImageView imageView;
		}


	}
}
