/*
 * A LinearLayout that hosts two car diagrams and shows one of them, chosen by the car type held in
 * the application object; device readings are forwarded to whichever diagram is visible. Four
 * static slots keep the latest reading for device indexes 0–3 and are shared by every instance.
 * The slots can be saved as JSON in shared preferences, reloaded, and checked against the
 * application's code list, which drops any slot whose code no longer matches its position. mType
 * is assigned only in refreshUI; until that runs it is null, so readings go to mainCarView.
 * Notification requests from both diagrams are relayed to one externally registered listener.
 */
package com.fensanex.tpms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.interfaces.OnMainCarViewListener;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.util.JsonUtils;
import com.fensanex.tpms.util.SharedpreferenceUtil;

import java.util.List;

/**
 * 功能：topView 汽车模型图
 */
public class MainTopCarView extends LinearLayout {
    private static final boolean D = true;
    private static final String TAG = "MainTopCarView";

    private Context mContext;
    /**
     * Car type read in refreshUI; "TYPE_TOTO" selects the moto diagram, and any other value, null
     * included, selects mainCarView.
     */
    private String mType;
    //存储的缓存信息
    public static DataCurrentInfo tempDevice1 = null;
    public static DataCurrentInfo tempDevice2 = null;
    public static DataCurrentInfo tempDevice3 = null;
    public static DataCurrentInfo tempDevice4 = null;
    private MainCarView mainCarView;
    private MainCarMotoView mainCarMotoView;
    /**
     * Receives notifications relayed from either diagram, so it must be registered before a
     * diagram raises one.
     */
    private OnMainCarViewListener listener;

    public MainTopCarView(Context context) {
        super(context);
        initView(context);
    }

    public MainTopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context, attrs);
    }

    public MainTopCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context, attrs);
    }
    public void initView(Context context) {
        // Attaching to this view makes the inflated children our own, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.main_top_car_layout, this, true);
        mContext = context;
        mainCarView = (MainCarView) findViewById(R.id.mainCarView);
        mainCarMotoView = (MainCarMotoView) findViewById(R.id.mainCarMotoView);
        // Both diagrams share one relay object, so either can reach the single outer listener.
        mainCarView.registerListerner(mOnMainCarViewListener);
        mainCarMotoView.registerListerner(mOnMainCarViewListener);
    }
    private void initAttr(Context context, AttributeSet attrs) {

    }
    public void refreshUI() {
        mType = MyApplication.getInstance().getCar().getType();
        // Both are hidden first so that exactly one is visible after the branch below.
        mainCarMotoView.setVisibility(GONE);
        mainCarView.setVisibility(GONE);
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.refreshUI();
            mainCarMotoView.setVisibility(VISIBLE);
        } else {
            mainCarView.refreshUI();
            mainCarView.setVisibility(VISIBLE);
        }
    }
    public void checkTempDeviceState() {
        // Slot N is matched against entry N-1 of the code list, case-insensitively. With fewer
        // than two codes nothing is reloaded, and the in-memory slots are pushed as they are.
        List<String> codeList = MyApplication.getInstance().getCodeList();
        if (codeList != null && codeList.size() >= 2) {
            String code1 = codeList.get(0);
            String code2 = codeList.get(1);
            // Reloading replaces the in-memory slots with what was last saved before the
            // comparison runs.
            getTempDataCurrentInfo();
            if (tempDevice1 != null && !code1.equalsIgnoreCase(tempDevice1.getCode())) {
                tempDevice1 = null;
            }
            if (tempDevice2 != null && !code2.equalsIgnoreCase(tempDevice2.getCode())) {
                tempDevice2 = null;
            }
            // Slots 3 and 4 are checked only when there are at least four codes; otherwise they
            // keep their reloaded values.
            if (codeList.size() >= 4) {
                String code3 = codeList.get(2);
                String code4 = codeList.get(3);
                if (tempDevice3 != null && !code3.equalsIgnoreCase(tempDevice3.getCode())) {
                    tempDevice3 = null;
                }
                if (tempDevice4 != null && !code4.equalsIgnoreCase(tempDevice4.getCode())) {
                    tempDevice4 = null;
                }
            }
        }
        // Runs even when the code list is short, so the display always gets whatever slots remain.
        setTempDeviceState();
    }
    public void setTempDeviceState() {
        // Null slots are skipped inside onDeviceDataRefreshUI, so empty positions leave the
        // display unchanged.
        onDeviceDataRefreshUI(tempDevice1);
        onDeviceDataRefreshUI(tempDevice2);
        onDeviceDataRefreshUI(tempDevice3);
        onDeviceDataRefreshUI(tempDevice4);
    }

    public void clearDataCurrentInfoCache() {
        tempDevice1 = null;
        tempDevice2 = null;
        tempDevice3 = null;
        tempDevice4 = null;
    }
    /**
     * 数据更新的时候更新列表
     *
     * @param realDataBean
     */
    public void updateCurrentDeviceInfoList(DataCurrentInfo realDataBean) {
        // Only indexes 0–3 are cached; a reading with index 4 changes no slot and is therefore
        // never saved.
        switch (realDataBean.getDeviceIndex()) {
            case 0:
                tempDevice1 = realDataBean;
                break;
            case 1:
                tempDevice2 = realDataBean;
                break;
            case 2:
                tempDevice3 = realDataBean;
                break;
            case 3:
                tempDevice4 = realDataBean;
                break;
        }
    }
    /**
     * 更新当前的数据显示
     *
     * @param realDataBean
     */
    public void onDeviceDataRefresh(DataCurrentInfo realDataBean) {
        // Caches first so that a later save or setTempDeviceState includes this reading.
        updateCurrentDeviceInfoList(realDataBean);
        onDeviceDataRefreshUI(realDataBean);
    }

    public void onDeviceDataRefreshUI(DataCurrentInfo realDataBean) {
        if (realDataBean == null) {
            return;
        }
        // Uses the mType from the last refreshUI rather than reading the car type again.
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.onDeviceDataRefresh(realDataBean);
        } else {
            mainCarView.onDeviceDataRefresh(realDataBean);
        }
    }

    //保存临时的数据
    public void saveTempDataCurrentInfo() {
        // Each slot goes under its own key; getTempDataCurrentInfo reads the same four keys back.
        SharedpreferenceUtil.setStringBySaveName(mContext, "tempDevice1", JsonUtils.objectToJson(tempDevice1));
        SharedpreferenceUtil.setStringBySaveName(mContext, "tempDevice2", JsonUtils.objectToJson(tempDevice2));
        SharedpreferenceUtil.setStringBySaveName(mContext, "tempDevice3", JsonUtils.objectToJson(tempDevice3));
        SharedpreferenceUtil.setStringBySaveName(mContext, "tempDevice4", JsonUtils.objectToJson(tempDevice4));

    }
    //获取缓存对象
    public void getTempDataCurrentInfo () {
        // Overwrites each slot with the saved value, so any newer reading that was not saved is
        // lost.
        tempDevice1 =  JsonUtils.JSONToObj(SharedpreferenceUtil.getStringBySaveName(mContext, "tempDevice1" ,""), DataCurrentInfo.class);
        tempDevice2 =  JsonUtils.JSONToObj(SharedpreferenceUtil.getStringBySaveName(mContext, "tempDevice2" ,""), DataCurrentInfo.class);
        tempDevice3 =  JsonUtils.JSONToObj(SharedpreferenceUtil.getStringBySaveName(mContext, "tempDevice3" ,""), DataCurrentInfo.class);
        tempDevice4 =  JsonUtils.JSONToObj(SharedpreferenceUtil.getStringBySaveName(mContext, "tempDevice4" ,""), DataCurrentInfo.class);
    }

    public void registerListerner(OnMainCarViewListener onMainCarViewListener) {
        listener = onMainCarViewListener;
    }

    private OnMainCarViewListener mOnMainCarViewListener = new OnMainCarViewListener() {
        @Override
        public void sendDefaultNotification(String title, String content) {
            // Passes the notification straight on to the listener given to registerListerner.
            listener.sendDefaultNotification(title, content);
        }
    };

}
