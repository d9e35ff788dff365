/*
 * Holds both a four-wheel car view and a two-wheel view and shows only one of them, chosen once
 * from the application's current car type when the layout is inflated. Each public method forwards
 * to the view that is shown, using the same type test, and callbacks from both child views pass
 * through mOnMainCarViewListener to the listener registered on this view.
 */
package com.fensanex.tpms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.interfaces.OnMainCarViewListener;

/**
 * 根据车型显示四轮或两轮车辆布局。
 */
public class MainLocationTopCarView extends LinearLayout {

    private static final String TAG = "MainLocationTopCarView";
    private static final boolean D = true;
    private Context mContext;
    /**
     * Both child views are bound in initView and stay non-null; only their visibility changes.
     */
    private MainLocationCarView mainCarView;//四轮车型
    private MainLocationCarMotoView mainCarMotoView;//两轮车型
    /**消息回调监听器*/
    private OnMainCarViewListener listener;

    /**车型type*/
    private String mType;

    /**顶部View与车型View进行交流*/
    private OnMainCarViewListener mOnMainCarViewListener = new OnMainCarViewListener(){

        @Override
        public void sendDefaultNotification(String title, String content) {
            // listener is used without a check, so registerListerner must be called before either
            // child view sends a notification.
            listener.sendDefaultNotification(title, content);
        }
    };

    public MainLocationTopCarView(Context context) {
        super(context);
        initView(context);
    }

    public MainLocationTopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context,attrs);
    }

    public MainLocationTopCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context,attrs);
    }

    /**
     * 初始化控件(初始化完自动创建此View但是没有样式)
     * */
    public void initView(Context context) {
        // 创建此控件
        LayoutInflater.from(context).inflate(R.layout.main_location_car_layout, this, true);
        mContext = context;
        mainCarView = (MainLocationCarView) findViewById(R.id.mainCarView);
        mainCarMotoView = (MainLocationCarMotoView) findViewById(R.id.mainCarMotoView);
        /*将车型View的回调转发给外部监听器*/
        mainCarView.registerListerner(mOnMainCarViewListener);
        mainCarMotoView.registerListerner(mOnMainCarViewListener);
        // The car type is read only here, so a later change of car type reaches this view only
        // when it is inflated again.
        mType = MyApplication.getInstance().getCar().getType();
        //隐藏全部后显示特定车型
        mainCarMotoView.setVisibility(GONE);
        mainCarView.setVisibility(GONE);
        // "TYPE_TOTO" selects the two-wheel view; any other value, including null, selects the
        // four-wheel view, since equals is called on the literal.
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.setVisibility(VISIBLE);
        }else {
            mainCarView.setVisibility(VISIBLE);
        }
    }

    /**根据胎位车型分工*/
    public void InitWheelDatas(){
        // The test must match the one in initView so that each call reaches the visible view.
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.InitWheelDatas();
        }else{
            mainCarView.InitWheelDatas();
        }

    }

    /**保存胎位数据*/
    public void saveCodesData() {
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.saveCodesData();
        }else {
            mainCarView.saveCodesData();
        }

    }

    /**为当前车型设置轮胎监听*/
    public void SetWheelListener() {
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.SetWheelListener();
        }else {
            mainCarView.SetWheelListener();
        }

    }

    /**为当前车型初始化背景*/
    public void init4LayoutBG() {
        if ("TYPE_TOTO".equals(mType)) {
            mainCarMotoView.init4LayoutBG();
        }else {
            mainCarView.init4LayoutBG();
        }
    }

    /**
     * Sets the outer listener that mOnMainCarViewListener forwards to.
     */
    public void registerListerner(OnMainCarViewListener listener) {
        this.listener = listener;
    }

    private void initAttr(Context context, AttributeSet attrs) {

    }
}
