/*
 * Shows the four tire panels of a four-wheel car (top-left, top-right, bottom-left, bottom-right)
 * and lets the user swap the data shown in two of them. InitWheelDatas fills each panel's text
 * fields and puts the position codes saved in the application-wide code list into the tvInit
 * field; saveCodesData reads those fields back and stores them in that list. SetWheelListener
 * attaches a touch listener to each panel. A double tap selects a panel, which gets a yellow
 * border and a yellow tire image, and the choice is kept in hasContentMultiTouch and
 * lastTouchContentView. A later single tap on a different panel calls showChangeDialog, which
 * swaps the four data fields of the two panels and redraws every border. The panels exist only
 * after initView has inflated the layout, which every constructor does first.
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

public class MainLocationCarView extends LinearLayout {
    private static final String TAG = "MainLocationCarView";
    /**
     * Gates the debug logging in the touch callbacks; while it is true, every tap is logged with
     * the container id and the tap count.
     */
    private static final boolean D = true;
    private Context mContext;
    private RelativeLayout main_content_Block;

    /**轮胎位置*/
    private ImageView ivCarTire1, ivCarTire2, ivCarTire3, ivCarTire4;

    /**
     * Each container holds its own tvNo, tvWheelId, tvWheelPressure, tvInit, tvWheelTemp and rl_BG
     * children with the same ids, so those children must be looked up through the container, not
     * through this view.
     */
    private RelativeLayout topLContent, topRContent, bottomLContent, bottomRContent;
    /**
     * True while a panel has been double-tapped and is waiting for a partner; together with
     * lastTouchContentView it forms the selection state that SetContentDataChange checks and then
     * clears.
     */
    private boolean hasContentMultiTouch = false;
    /**
     * The selected (double-tapped) container, or null when nothing is selected.
     */
    private View lastTouchContentView = null;
    private OnMainCarViewListener listener;

    /**
     * The second container of a swap, set by a single tap just before showChangeDialog reads it.
     */
    View curTouchView = null;

    public MainLocationCarView(Context context) {
        super(context);
        initView(context);
    }

    public MainLocationCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context,attrs);
    }

    public MainLocationCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context,attrs);
    }

    /**
     * 初始化控件(初始化完自动创建此View但是没有样式)
     * */
    public void initView(Context context) {
        // 创建此控件
        LayoutInflater.from(context).inflate(R.layout.tirechange_layout, this, true);
        // The layout is inflated with attachToRoot true, so the findViewById calls below search
        // the inflated children directly; icl1 to icl4 are bound in order to top-left, top-right,
        // bottom-left and bottom-right.
        mContext = context;

        /**轮胎容器*/
        topLContent = (RelativeLayout) findViewById(R.id.icl1);
        topRContent = (RelativeLayout) findViewById(R.id.icl2);
        bottomLContent = (RelativeLayout) findViewById(R.id.icl3);
        bottomRContent = (RelativeLayout) findViewById(R.id.icl4);

        // The car-picture tire images, numbered in the same order as the containers; initCarTire
        // recolours them to show which panel is selected.
        ivCarTire1 = (ImageView) findViewById(R.id.ivCarTire1);
        ivCarTire2 = (ImageView) findViewById(R.id.ivCarTire2);
        ivCarTire3 = (ImageView) findViewById(R.id.ivCarTire3);
        ivCarTire4 = (ImageView) findViewById(R.id.ivCarTire4);

    }

    /**根据位置顺序(左上 --> 右上 --> 左下 --> 右下)*/
    public void InitWheelDatas(){
        List<Map<String, Object>> ls = new ArrayList<>();
        // The order of this array fixes the mapping: data at index i is written to views[i], so
        // index 0 is top-left and index 3 is bottom-right.
        View[] views = {topLContent, topRContent, bottomLContent, bottomRContent};


        // Only the position labels 01 to 04 have content, so apart from saved codes every panel
        // starts with empty id, pressure and temperature fields.
        String[] tvNos = {"01", "02", "03", "04"};
        String[] tvWheelIds = {"", "", "", ""};
        String[] tvWheelPressures = {"", "", "", ""};
        String[] tvInitNOS = {"", "", "", ""};
        String[] tvWheelTemps = {"", "", "", ""};
        String[] tvWheelTempTimes = {"", ""};
        String[] connectStatuses = {"", "", "", ""};
        /**读取已保存的胎位编码*/
        List<String> codeList = MyApplication.getInstance().getCodeList();
        // Saved codes are applied only when the list has at least four entries, and only the first
        // four are used; a list of three leaves every tvInit empty.
        if (codeList != null && codeList.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                tvInitNOS[i] = codeList.get(i);
            }
        }

        // Each map holds the text for one panel; the status keys hold the panel index i.
        for (int i = 0; i < 4; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("tvNo", tvNos[i]);
            map.put("tvWheelId", tvWheelIds[i]);
            map.put("tvWheelPressure", tvWheelPressures[i]);
            map.put("tvInit", tvInitNOS[i]);
            map.put("tvWheelTemp", tvWheelTemps[i]);
            map.put("ivConnectStatus", i);
            map.put("ivDecompressionStatus", i);
            map.put("ivPressureStatus", i);
            map.put("ivTempureStataus", i);
            map.put("ivBatteryStatus", i);
            ls.add(map);
        }
        // ls always has four entries here, matching the four containers in views.
        for (int i = 0; i < ls.size(); i++) {
            View curIndexView = views[i];


            // The lookups go through curIndexView because all four containers reuse the same child
            // ids.
            TextView tvNo = (TextView) curIndexView.findViewById(R.id.tvNo);
            TextView tvWheelId = (TextView) curIndexView.findViewById(R.id.tvWheelId);
            TextView tvWheelPressure = (TextView) curIndexView.findViewById(R.id.tvWheelPressure);
            TextView tvInit = (TextView) curIndexView.findViewById(R.id.tvInit);
            TextView tvWheelTemp = (TextView) curIndexView.findViewById(R.id.tvWheelTemp);

            // Every value put into the map above is a non-null String, so toString returns the
            // text unchanged.
            tvNo.setText(ls.get(i).get("tvNo").toString());//轮胎位置
            tvWheelId.setText(ls.get(i).get("tvWheelId").toString());//轮胎ID
            tvWheelPressure.setText(ls.get(i).get("tvWheelPressure").toString());//轮胎气压
            tvInit.setText(ls.get(i).get("tvInit").toString());//轮胎编号
            tvWheelTemp.setText(ls.get(i).get("tvWheelTemp").toString());//轮胎温度

            ImageView ivConnectStatus = (ImageView) curIndexView.findViewById(R.id.ivConnectStatus);
            ImageView ivDecompressionStatus = (ImageView) curIndexView.findViewById(R.id.ivDecompressionStatus);
            ImageView ivPressureStatus = (ImageView) curIndexView.findViewById(R.id.ivPressureStatus);
            ImageView ivTempureStataus = (ImageView) curIndexView.findViewById(R.id.ivTempureStataus);
            ImageView ivBatteryStatus = (ImageView) curIndexView.findViewById(R.id.ivBatteryStatus);
        }

    }

    /**保存胎位数据*/
    public void saveCodesData() {
        //获取（编码）胎位的内容值
        String init1 = ((TextView) topLContent.findViewById(R.id.tvInit)).getText().toString().trim();
        String init2 = ((TextView) topRContent.findViewById(R.id.tvInit)).getText().toString().trim();
        String init3 = ((TextView) bottomLContent.findViewById(R.id.tvInit)).getText().toString().trim();
        String init4 = ((TextView) bottomRContent.findViewById(R.id.tvInit)).getText().toString().trim();

        // The codes are listed in the same panel order that InitWheelDatas reads, so each code
        // returns to the same panel on the next load.
        List<String> codeList = new ArrayList<>();
        // An empty field is stored as a single space so the list keeps four entries; on reload
        // that space shows in tvInit, and getTextByEt trims it to "", so the panel still gets the
        // "what" border.
        codeList.add(TextUtils.isEmpty(init1) ?" ":init1);
        codeList.add(TextUtils.isEmpty(init2) ?" ":init2);
        codeList.add(TextUtils.isEmpty(init3) ?" ":init3);
        codeList.add(TextUtils.isEmpty(init4) ?" ":init4);
        // Stores the four codes application-wide; InitWheelDatas reads them back from the same
        // place.
        MyApplication.getInstance().setCodeList(codeList);
    }
    /**为四个轮胎容器设置单击/双击监听：双击选中，再单击另一个容器则交换信息*/
    public void SetWheelListener() {
        // The four containers get the same pattern: a double-tap callback that selects the
        // container and a single-tap callback that completes a swap. The blocks differ only in the
        // container, the border drawables and the tire image.
        topLContent.setOnTouchListener(new OnMultiTouchListener(new OnMultiTouchListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onDoubleClick: 容器:" + view.getId() + "点击了次数：" + count);

                // Only a tap count of exactly 2 selects; any other count is ignored.
                if (count == 2) {
                    // A container chosen before loses its yellow border.
                    init4LayoutBG();
                    view.findViewById(R.id.rlContent);
                    // The yellow border variant depends on whether the panel's tvInit has text
                    // after trimming: empty picks the "what" drawable, otherwise the "number"
                    // drawable.
                    View bg = view.findViewById(R.id.rl_BG);
                    TextView tvInit1 = (TextView) topLContent.findViewById(R.id.tvInit);
                    // 将选中容器的边框改为黄色
                    if (TextUtils.isEmpty(getTextByEt(tvInit1))) {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_left_up_yellow_what);
                    } else {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_left_up_yellow_number);
                    }
                    // Highlights tire 1 in yellow and turns the other three grey.
                    initCarTire(ivCarTire1, R.drawable.carmodel_tire_huang);

                    // Double-tapping another panel while one is selected moves the selection,
                    // because init4LayoutBG reset every border first.
                    hasContentMultiTouch = true;
                    lastTouchContentView = view;
                }
            }

        }, new OnMultiTouchListener.SingleClickCallback() {
            @Override
            public void onSingleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onSingleClick: 容器:" + view.getId() + "点击了次数：" + count);
                // A single tap on the selected panel itself does nothing and keeps the selection.
                if (view != lastTouchContentView) {
                    if (hasContentMultiTouch) {//上一次有选中压铁容器
                        // Must be set before showChangeDialog, which passes curTouchView to
                        // SetContentDataChange.
                        curTouchView = view;
                        //开始交换信息
                        initCarTire(ivCarTire1, R.drawable.carmodel_tire_grey);
                        showChangeDialog();
                    } else {
                        // No panel is selected, so the tap only confirms the empty selection
                        // state.
                        hasContentMultiTouch = false;
                        lastTouchContentView = null;
                    }
                }
            }
        }));
        topRContent.setOnTouchListener(new OnMultiTouchListener(new OnMultiTouchListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onDoubleClick: 容器:" + view.getId() + "点击了次数：" + count);
                if (count == 2) {
                    // A container chosen before loses its yellow border.
                    init4LayoutBG();
                    view.findViewById(R.id.rlContent);
                    View bg = view.findViewById(R.id.rl_BG);
                    TextView tvInit2 = (TextView) topRContent.findViewById(R.id.tvInit);
                    if (TextUtils.isEmpty(getTextByEt(tvInit2))) {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_right_up_yellow_what);
                    } else {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_right_up_yellow_number);
                    }
                    // Same selection steps as top-left, here highlighting tire 2.
                    initCarTire(ivCarTire2, R.drawable.carmodel_tire_huang);
                    hasContentMultiTouch = true;
                    lastTouchContentView = view;
                }
            }

        }, new OnMultiTouchListener.SingleClickCallback() {
            @Override
            public void onSingleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onSingleClick: 容器:" + view.getId() + "点击了次数：" + count);


                if (view != lastTouchContentView) {
                    if (hasContentMultiTouch) {//上一次有选中压铁容器
                        // Same swap trigger as top-left, with this container as the second panel.
                        curTouchView = view;
                        //开始交换信息
                        initCarTire(ivCarTire2, R.drawable.carmodel_tire_grey);

                        showChangeDialog();
                    } else {
                        hasContentMultiTouch = false;
                        lastTouchContentView = null;
                    }
                }
            }
        }));
        bottomLContent.setOnTouchListener(new OnMultiTouchListener(new OnMultiTouchListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onDoubleClick: 容器:" + view.getId() + "点击了次数：" + count);
                if (count == 2) {
                    // A container chosen before loses its yellow border.
                    init4LayoutBG();
                    view.findViewById(R.id.rlContent);
                    View bg = view.findViewById(R.id.rl_BG);
                    TextView tvInit3 = (TextView) bottomLContent.findViewById(R.id.tvInit);
                    if (TextUtils.isEmpty(getTextByEt(tvInit3))) {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_left_bottom_yellow_what);
                    } else {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_left_bottom_yellow_number);
                    }
                    // Same selection steps as top-left, here highlighting tire 3.
                    initCarTire(ivCarTire3, R.drawable.carmodel_tire_huang);
                    hasContentMultiTouch = true;
                    lastTouchContentView = view;
                }
            }

        }, new OnMultiTouchListener.SingleClickCallback() {
            @Override
            public void onSingleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onSingleClick: 容器:" + view.getId() + "点击了次数：" + count);


                if (view != lastTouchContentView) {
                    if (hasContentMultiTouch) {//上一次有选中压铁容器
                        // Same swap trigger as top-left, with this container as the second panel.
                        curTouchView = view;
                        //开始交换信息
                        initCarTire(ivCarTire3, R.drawable.carmodel_tire_grey);

                        showChangeDialog();
                    } else {
                        hasContentMultiTouch = false;
                        lastTouchContentView = null;
                    }
                }
            }
        }));
        bottomRContent.setOnTouchListener(new OnMultiTouchListener(new OnMultiTouchListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onDoubleClick: 容器:" + view.getId() + "点击了次数：" + count);
                if (count == 2) {
                    // A container chosen before loses its yellow border.
                    init4LayoutBG();
                    view.findViewById(R.id.rlContent);
                    View bg = view.findViewById(R.id.rl_BG);
                    TextView tvInit4 = (TextView) bottomRContent.findViewById(R.id.tvInit);
                    if (TextUtils.isEmpty(getTextByEt(tvInit4))) {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_right_bottom_yellow_what);
                    } else {
                        bg.setBackgroundResource(R.drawable.bg_wheel_status_right_bottom_yellow_number);
                    }
                    // Same selection steps as top-left, here highlighting tire 4.
                    initCarTire(ivCarTire4, R.drawable.carmodel_tire_huang);
                    hasContentMultiTouch = true;
                    lastTouchContentView = view;
                }
            }

        }, new OnMultiTouchListener.SingleClickCallback() {
            @Override
            public void onSingleClick(View view, MotionEvent motionEvent, int count) {
                if(D)LoggerUtil.println(TAG, "onSingleClick: 容器:" + view.getId() + "点击了次数：" + count);


                if (view != lastTouchContentView) {
                    if (hasContentMultiTouch) {//上一次有选中压铁容器
                        // Same swap trigger as top-left, with this container as the second panel.
                        curTouchView = view;
                        //开始交换信息
                        initCarTire(ivCarTire4, R.drawable.carmodel_tire_grey);

                        showChangeDialog();
                    } else {
                        hasContentMultiTouch = false;
                        lastTouchContentView = null;
                    }
                }
            }
        }));
    }

    /**将全部轮胎置灰，再为指定轮胎设置图片*/
    private void initCarTire(ImageView icon, int bgResId) {
        // All four tires are reset to grey first, so at most one tire shows the colour passed in.
        ivCarTire1.setImageDrawable(getResources().getDrawable(R.drawable.carmodel_tire_grey));
        ivCarTire2.setImageDrawable(getResources().getDrawable(R.drawable.carmodel_tire_grey));
        ivCarTire3.setImageDrawable(getResources().getDrawable(R.drawable.carmodel_tire_grey));
        ivCarTire4.setImageDrawable(getResources().getDrawable(R.drawable.carmodel_tire_grey));
        icon.setImageDrawable(getResources().getDrawable(bgResId));
    }

    /**为控件初始化正常背景*/
    public void init4LayoutBG() {
        // Restores the non-yellow border on all four panels, choosing by the trimmed tvInit text:
        // an empty or space-only code gives the "what" drawable, any other code the "number"
        // drawable.
        TextView tvInit1 = (TextView) topLContent.findViewById(R.id.tvInit);
        if (TextUtils.isEmpty(getTextByEt(tvInit1))) {
            topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_up_what);
        } else {
            topLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_up_number);
        }
        TextView tvInit2 = (TextView) topRContent.findViewById(R.id.tvInit);
        if (TextUtils.isEmpty(getTextByEt(tvInit2))) {
            topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_up_what);
        } else {
            topRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_up_number);
        }
        TextView tvInit3 = (TextView) bottomLContent.findViewById(R.id.tvInit);
        if (TextUtils.isEmpty(getTextByEt(tvInit3))) {
            bottomLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_bottom_what);
        } else {
            bottomLContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_left_bottom_number);
        }
        TextView tvInit4 = (TextView) bottomRContent.findViewById(R.id.tvInit);
        if (TextUtils.isEmpty(getTextByEt(tvInit4))) {
            bottomRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_bottom_what);
        } else {
            bottomRContent.findViewById(R.id.rl_BG).setBackgroundResource(R.drawable.bg_wheel_status_right_bottom_number);
        }
    }

    /**设置压铁选择的效果*/
    public void SetContentDataChange(View currentView) {
        // Without a selection the swap does nothing, so a stray call leaves the panels as they
        // are.
        if (lastTouchContentView != null && hasContentMultiTouch) {//确保当前已经点过两次且不为空了；
            TextView currentWheelIdTv = (TextView) currentView.findViewById(R.id.tvWheelId);
            TextView currentInitNoTv = (TextView) currentView.findViewById(R.id.tvInit);
            TextView currentPressureTv = (TextView) currentView.findViewById(R.id.tvWheelPressure);
            TextView currentTemperatureTv = (TextView) currentView.findViewById(R.id.tvWheelTemp);
            TextView lastWheelIdTv = (TextView) lastTouchContentView.findViewById(R.id.tvWheelId);
            TextView lastInitNoTv = (TextView) lastTouchContentView.findViewById(R.id.tvInit);
            TextView lastPressureTv = (TextView) lastTouchContentView.findViewById(R.id.tvWheelPressure);
            TextView lastTemperatureTv = (TextView) lastTouchContentView.findViewById(R.id.tvWheelTemp);
            // These hold the selected container's texts. They are copied before being
            // overwritten, because the swap goes through the views directly.
            String lastWheelId = lastWheelIdTv.getText().toString();
            String lastInitNo = lastInitNoTv.getText().toString();
            String lastPressure = lastPressureTv.getText().toString();
            String lastTemperature = lastTemperatureTv.getText().toString();
            // The swap moves wheel id, code, pressure and temperature but not tvNo, so the
            // position labels stay put. For example, with code A1 top-left and B2 top-right,
            // top-left ends with B2 and top-right with A1.
            lastWheelIdTv.setText(currentWheelIdTv.getText());
            lastInitNoTv.setText(currentInitNoTv.getText());
            lastPressureTv.setText(currentPressureTv.getText());
            lastTemperatureTv.setText(currentTemperatureTv.getText());
            currentWheelIdTv.setText(lastWheelId);
            currentInitNoTv.setText(lastInitNo);
            currentPressureTv.setText(lastPressure);
            currentTemperatureTv.setText(lastTemperature);
            // Resource id 0 removes the rlContent background of both panels.
            currentView.findViewById(R.id.rlContent).setBackgroundResource(0);
            lastTouchContentView.findViewById(R.id.rlContent).setBackgroundResource(0);

            //防止多次点击绑定事件
            hasContentMultiTouch = false;
            lastTouchContentView = null;
        }
    }

    /**交换胎位信息并刷新背景*/
    public void showChangeDialog() {
        // The swap must run before init4LayoutBG so that the border variants reflect the codes
        // each panel now holds; a panel that received an empty code gets the "what" border.
        SetContentDataChange(curTouchView);
        init4LayoutBG();
    }

    /**
     * Stores the callback given by the parent view.
     */
    public void registerListerner(OnMainCarViewListener listener) {
        this.listener = listener;
    }

    private void initAttr(Context context, AttributeSet attrs) {

    }



    /*****输入框内容获取*/
    public String getTextByEt(EditText editText){
        // Returns "" for a null field and otherwise the trimmed text, so a field holding only
        // spaces also yields "".
        if (editText == null) {
            return "";
        }
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }
    /**
     * Every caller in this class passes a TextView, which picks this overload; an EditText
     * argument picks the more specific one above, with the same result.
     */
    public String getTextByEt(TextView textView){
        if (textView == null) {
            return "";
        }
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    /**
     * Same null and trimming rule as getTextByEt, applied to a button label.
     */
    public String getTextByBtn(Button btn){
        if (btn == null) {
            return "";
        }
        String text =btn.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

}
