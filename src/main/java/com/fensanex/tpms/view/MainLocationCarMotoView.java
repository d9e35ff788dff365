/*
 * Shows a two-wheel tire layout with a left and a right container and lets the user swap their
 * contents by touch. initView inflates the layout and caches the containers and tire images, so it
 * must run before the other methods. InitWheelDatas fills the containers, restoring codes from the
 * application's saved list, and saveCodesData writes them back in the same left-then-right order.
 * SetWheelListener attaches touch handlers: a double click marks a container and its tire in
 * yellow and records the pick in shared fields, and a later single click on the other container
 * swaps the two containers' texts through showChangeDialog and clears the pick. Both containers'
 * handlers share that selection state.
 */
package com.fensanex.tpms.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.interfaces.OnMainCarViewListener;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.viewUtil.OnMultiTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends LinearLayout so the inflated layout is attached directly as its children.
 */
public class MainLocationCarMotoView extends LinearLayout {

	private static final String TAG = "MainLocationCarMotoView";
	private static final boolean D = true;

	private Context mContext;
	private OnMainCarViewListener listener;
	/**
	 * Set true only by a double click and cleared after a swap; while true, a single click on a
	 * different container triggers the swap.
	 */
	private boolean hasContentMultiTouch = false;// 第一次用来记录是否有容器被多击操作过，绑定这个记录行为
	/**
	 * The container picked by the last double click, or null when nothing is picked; both
	 * containers' listeners share it, so a double click on one and a single click on the other
	 * pair them.
	 */
	private View lastTouchContentView = null;// 第二次如果这个容器和记录容器不一致，那么更换两个容器的内容,一致不会，会进入上面分支
	
	private RelativeLayout topLContent;
	private RelativeLayout topRContent;
	private ImageView ivCarTire1;
	private ImageView ivCarTire2;
	/**
	 * Container named by the latest single click, handed to SetContentDataChange by
	 * showChangeDialog.
	 */
	View curTouchView = null;
	
	public MainLocationCarMotoView(Context context) {
		super(context);
		initView(context);
	}

	public MainLocationCarMotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttr(context, attrs);
	}

	public MainLocationCarMotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initAttr(context, attrs);
	}

	private void initAttr(Context context, AttributeSet set) {

	}

	public void initView(Context context) {
		// Attaching to this view lets findViewById below find the layout's children; every cached
		// field stays null until this runs.
		LayoutInflater.from(context).inflate(R.layout.motochange_layout, this, true);
		this.mContext = context;

		topLContent = (RelativeLayout) findViewById(R.id.icl1);
		topRContent = (RelativeLayout) findViewById(R.id.icl2);
		
		ivCarTire1 = (ImageView) findViewById(R.id.ivCarTire1);
		ivCarTire2 = (ImageView) findViewById(R.id.ivCarTire2);
	}

	/**
	 * 初始化两个车轮容器的编号与数据，编号取自已保存的列表。
	 */
	public void InitWheelDatas() {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		View[] rlContens = new View[] { topLContent, topRContent };
		String[] tvNo = new String[] { "01", "02" };
		String[] tvIDs = new String[] { "", "" };
		String[] tvf_tvrPressure = new String[] { "", "" };//胎压值
		String[] tvInits = new String[] { "", "" };//出厂值
		String[] tv3_tvActualTemp = new String[] { "", "" };//胎温值设置
		String[] tvFRf_tvrinTemp = new String[] { "", "" };//胎内温
		String[] tvFRf_tvrinPre = new String[] { "", "" };//胎内外压

		List<String> saveList = MyApplication.getInstance().getCodeList();
		// Codes are restored only when the saved list holds at least two entries, so a null or
		// shorter list leaves both codes empty; entry 0 goes to the left container and entry 1 to
		// the right, matching the order saveCodesData writes.
		if (saveList != null && saveList.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				tvInits[i] = saveList.get(i);
			}
		}

		// Only the number and the code carry values here; the ID, pressure and temperature texts
		// are set to empty strings.
		for (int i = 0; i < 2; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("tvrNo", tvNo[i]);
			listItem.put("tvrID", tvIDs[i]);
			listItem.put("tvrPressure", tvf_tvrPressure[i]);
			listItem.put("tvInit", tvInits[i]);
			listItem.put("tvrTemp", tv3_tvActualTemp[i]);

			listItem.put("ivConnectStatus", i);
			listItem.put("ivDecompressionStatus", i);
			listItem.put("ivPressureStatus", i);
			listItem.put("ivTempureStataus", i);
			listItem.put("ivBatteryStatus", i);

			listItems.add(listItem);
		}

		// listItems and rlContens both hold two entries, so index i pairs the i-th map with the
		// left or right container.
		for (int i = 0; i < listItems.size(); i++) {
			View tempView = rlContens[i];

			TextView tvrNo = (TextView) tempView.findViewById(R.id.tvNo);
			tvrNo.setText((String) listItems.get(i).get("tvrNo"));

			TextView tvrID = (TextView) tempView.findViewById(R.id.tvWheelId);
			tvrID.setText((String) listItems.get(i).get("tvrID"));

			TextView tvrPressure = (TextView) tempView.findViewById(R.id.tvWheelPressure);
			tvrPressure.setText((String) listItems.get(i).get("tvrPressure"));

			TextView tvInit = (TextView) tempView.findViewById(R.id.tvInit);
			tvInit.setText((String) listItems.get(i).get("tvInit"));

			TextView tvrTemp = (TextView) tempView.findViewById(R.id.tvWheelTemp);
			tvrTemp.setText((String) listItems.get(i).get("tvrTemp"));

			ImageView ivConnectStatus = (ImageView) tempView.findViewById(R.id.ivConnectStatus);

			ImageView ivDecompressionStatus = (ImageView) tempView.findViewById(R.id.ivDecompressionStatus);

			ImageView ivPressureStatus = (ImageView) tempView.findViewById(R.id.ivPressureStatus);

			ImageView ivTempureStataus = (ImageView) tempView.findViewById(R.id.ivTempureStataus);

			ImageView ivBatteryStatus = (ImageView) tempView.findViewById(R.id.ivBatteryStatus);
		}
	}
	
	/**
	 * 保存两个容器中的编号（tvInit），空编号以空格保存。
	 */
	public void saveCodesData() {
		TextView tvInitLeftView = (TextView) topLContent.findViewById(R.id.tvInit);
		String tvInitLeftStr = tvInitLeftView.getText().toString().trim();

		TextView tvInitRightView = (TextView) topRContent.findViewById(R.id.tvInit);
		String tvInitRightStr = tvInitRightView.getText().toString().trim();

		List<String> saveTvInitList = new ArrayList<String>();

		// An empty code is saved as a single space, so the list always has two entries and passes
		// the size check in InitWheelDatas; on reload the space shows in tvInit, and getTextByEt
		// trims it back to empty, so the backgrounds treat that container as having no code.
		saveTvInitList.add(TextUtils.isEmpty(tvInitLeftStr) ? " " : tvInitLeftStr);
		saveTvInitList.add(TextUtils.isEmpty(tvInitRightStr) ? " " : tvInitRightStr);

		MyApplication.getInstance().setCodeList(saveTvInitList);
	}

	// -----------------------------自动切换编号方法------------------------------------

	public void SetWheelListener() {
		topLContent.setOnTouchListener(new OnMultiTouchListener(
				new OnMultiTouchListener.DoubleClickCallback() {

					@Override
					public void onDoubleClick(View curTouchContentView, MotionEvent event, int clickCount) {

						LoggerUtil.println(TAG, "onDoubleClick: 容器:" + curTouchContentView.getId() + "点击了次数：" + clickCount);

						// Only exactly two clicks mark a container; any other count reported to
						// this callback does nothing.
						if (clickCount == 2) {
							// A container chosen before loses its yellow border.
							init4LayoutBG();
							curTouchContentView.findViewById(R.id.rlContent);
							View rlBGView = curTouchContentView.findViewById(R.id.rl_BG);

							// The code is read from the left container, the one this listener is
							// attached to; an empty code picks the "what" background and a
							// non-empty one the "number" background.
							TextView tvInitView = (TextView) topLContent.findViewById(R.id.tvInit);

							// 容器背景切换：有无编号为依据
							if (TextUtils.isEmpty(getTextByEt(tvInitView))) {
								rlBGView.setBackgroundResource(R.drawable.bg_wheel_status_moto_up_yellow_what);
								
							} else {
								rlBGView.setBackgroundResource(R.drawable.bg_wheel_status_moto_up_yellow_number);
							}

							// Lights only the left tire, since initCarTire greys both first.
							initCarTire(ivCarTire1, R.drawable.motomodel_tire_huang);

							// Recording the pick here is what lets a later single click on the
							// right container swap with this one.
							hasContentMultiTouch = true;
							lastTouchContentView = curTouchContentView;
						}
					}
				},

				new OnMultiTouchListener.SingleClickCallback() {

					@Override
					public void onSingleClick(View curTouchContentView, MotionEvent event, int clickCount) {

						LoggerUtil.println(TAG, "onSingleClick: 容器:" + curTouchContentView.getId() + "点击了次数："+ clickCount);

						// A single click on the already picked container is ignored; on the other
						// container it swaps only if a double click came first, and otherwise the
						// state stays cleared.
						if (curTouchContentView != lastTouchContentView) {
							if (hasContentMultiTouch) {
								// Must be set before showChangeDialog, which passes it to
								// SetContentDataChange.
								curTouchView = curTouchContentView;
								// Greys both tires, since the swap ends the selection.
								initCarTire(ivCarTire1, R.drawable.motomodel_tire_grey);
								showChangeDialog();
								
							} else {
								hasContentMultiTouch = false;
								lastTouchContentView = null;
							}
						}
					}
				})
		);
		
		// Mirrors the left handlers, using the "down" backgrounds and the right tire.
		topRContent.setOnTouchListener(new OnMultiTouchListener(
				new OnMultiTouchListener.DoubleClickCallback() {

					@Override
					public void onDoubleClick(View curTouchContentView, MotionEvent event, int clickCount) {

						LoggerUtil.println(TAG, "onDoubleClick: 容器:" + curTouchContentView.getId() + "点击了次数：" + clickCount);

						if (clickCount == 2) {
							// A container chosen before loses its yellow border.
							init4LayoutBG();
							curTouchContentView.findViewById(R.id.rlContent);
							View rlBGView = curTouchContentView.findViewById(R.id.rl_BG);

							TextView tvInitView = (TextView) topRContent.findViewById(R.id.tvInit);

							// 容器背景切换：有无编号为依据
							if (TextUtils.isEmpty(getTextByEt(tvInitView))) {
								rlBGView.setBackgroundResource(R.drawable.bg_wheel_status_moto_down_yellow_what);
							} else {
								rlBGView.setBackgroundResource(R.drawable.bg_wheel_status_moto_down_yellow_number);
							}

							initCarTire(ivCarTire2, R.drawable.motomodel_tire_huang);

							hasContentMultiTouch = true;
							lastTouchContentView = curTouchContentView;
						}
					}
				},

				new OnMultiTouchListener.SingleClickCallback() {

					@Override
					public void onSingleClick(View curTouchContentView, MotionEvent event, int clickCount) {

						LoggerUtil.println(TAG, "onSingleClick: 容器:" + curTouchContentView.getId() + "点击了次数：" + clickCount);

						if (curTouchContentView != lastTouchContentView) {
							if (hasContentMultiTouch) {
								curTouchView = curTouchContentView;
								initCarTire(ivCarTire2, R.drawable.motomodel_tire_grey);
								showChangeDialog();

							} else {
								hasContentMultiTouch = false;
								lastTouchContentView = null;
							}
						}
					}
				})
		);
	}

	// 初始化轮胎 
	private void initCarTire(ImageView waitTire, int tireColor) {
		// Both tires are greyed before the chosen one is set, so at most one tire shows the given
		// color; passing the grey drawable leaves both grey.
		ivCarTire1.setImageDrawable(getResources().getDrawable(R.drawable.motomodel_tire_grey));
		ivCarTire2.setImageDrawable(getResources().getDrawable(R.drawable.motomodel_tire_grey));
		waitTire.setImageDrawable(getResources().getDrawable(tireColor));
	}

	/**
	 * Restores each container's non-yellow background, choosing by whether its trimmed code is
	 * empty, which also removes a yellow selection border.
	 */
	public void init4LayoutBG() {
		TextView tvTLInit = (TextView) topLContent.findViewById(R.id.tvInit);
		TextView tvTRInit = (TextView) topRContent.findViewById(R.id.tvInit);
		if (TextUtils.isEmpty(getTextByEt(tvTLInit))){
			topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_up_what);
		} else{
			topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_up_number);
		}
		if (TextUtils.isEmpty(getTextByEt(tvTRInit))){
			topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_down_what);
		} else {
			topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_moto_down_number);
		}
	}

	/**
	 * 更换容器中的资源
	 * 
	 * @param viewCur
	 */
	public void SetContentDataChange(View viewCur) {

		// Runs only while a double-click selection exists; otherwise the call does nothing.
		if (lastTouchContentView != null) {
			if (hasContentMultiTouch) {

				TextView viewCurrentId = (TextView) viewCur.findViewById(R.id.tvWheelId);
				TextView viewCurrentIn = (TextView) viewCur.findViewById(R.id.tvInit);
				TextView viewCurrentPressure = (TextView) viewCur.findViewById(R.id.tvWheelPressure);
				TextView viewCurrentTemp = (TextView) viewCur.findViewById(R.id.tvWheelTemp);

				// 拿到最后触摸了的view，先赋值
				TextView temp_TVid = (TextView) lastTouchContentView.findViewById(R.id.tvWheelId);
				TextView temp_TVin = (TextView) lastTouchContentView.findViewById(R.id.tvInit);
				TextView temp_TVtemp = (TextView) lastTouchContentView.findViewById(R.id.tvWheelTemp);
				TextView temp_TVpre = (TextView) lastTouchContentView.findViewById(R.id.tvWheelPressure);

				// 开始交换数据
				String temp_id = temp_TVid.getText().toString();
				String temp_in = temp_TVin.getText().toString();
				String temp_pre = temp_TVpre.getText().toString();
				String temp_temp = temp_TVtemp.getText().toString();

				temp_TVid.setText(viewCurrentId.getText());
				temp_TVin.setText(viewCurrentIn.getText());

				temp_TVpre.setText(viewCurrentPressure.getText());// 将该容器原始设置的胎压覆盖
				temp_TVtemp.setText(viewCurrentTemp.getText());// 胎温设置

				viewCurrentId.setText(temp_id);
				viewCurrentIn.setText(temp_in);

				viewCurrentPressure.setText(temp_pre);
				viewCurrentTemp.setText(temp_temp);// 胎温设置

				// Resource id 0 removes the rlContent backgrounds of both containers.
				viewCur.findViewById(R.id.rlContent).setBackgroundResource(0);
				lastTouchContentView.findViewById(R.id.rlContent).setBackgroundResource(0);

				// Clearing the selection makes later single clicks do nothing until another double
				// click.
				hasContentMultiTouch = false;
				lastTouchContentView = null;
			}
		}
	}

	public void showChangeDialog() {
		
		// The swap must run before init4LayoutBG so each background is chosen from the code the
		// container holds after the swap.
		SetContentDataChange(curTouchView);
		init4LayoutBG();
	}

	/**
	 * 注册监听器
	 * 
	 * @param listener
	 */
	public void registerListerner(OnMainCarViewListener listener) {
		this.listener = listener;
	}

	// +++------------------------------以下方法是扩展的常用方法-----------------

	/**
	 * 获取输入框中EditText的数据
	 * 
	 * @param view
	 * @return 去除首尾空白的文本，为空时返回""
	 */
	public String getTextByEt(EditText view) {
		if (view == null) {
			return "";
		}
		String text_input = view.getText().toString().trim();
		if (TextUtils.isEmpty(text_input)) {
			text_input = "";
		}
		return text_input;
	}

	/**
	 * Same rule as the EditText overload; calls in this class pass TextView-typed arguments, so
	 * they resolve here.
	 */
	public String getTextByEt(TextView view) {
		if (view == null) {
			return "";
		}
		String text_input = view.getText().toString().trim();
		if (TextUtils.isEmpty(text_input)) {
			text_input = "";
		}
		return text_input;
	}

	/**
	 * Button text trimmed the same way, empty for a null button.
	 */
	public String getTextByBtn(Button btn) {
		if (btn == null) {
			return "";
		}
		String text = btn.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		return text;
	}

}
