/*
 * Shows a three-button privacy notice from the dialog_private_info layout on a transparent window,
 * and taps outside it are ignored. Constructors store the message and a close listener. onCreate
 * runs on the first show, inflates the layout, and calls initView, which fills the content view
 * and routes all three button taps to onClick. onClick passes index 0, 1 or 2 for button_0,
 * button_1 and button_2 and never dismisses, so closing is left to the listener.
 */
package com.fensanex.tpms.viewUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fensanex.tpms.R;

public class PrivateDialog extends Dialog implements View.OnClickListener {
    TextView button_0, button_1, button_2;
    private String content;
    private OnCloseListener listener;
    private String title;
    TextView tv_content;
    String mTitle;

    /**
     * PermissionCheckDialog accepts one of these and adapts it through a method reference, which
     * works because both interfaces declare onClick(Dialog, int).
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int index);
    }

    private String positiveName;
    private String negativeName;
    private Context mContext;

    /**
     * With no listener, every button tap is ignored, so the dialog closes only by the back key or
     * a dismiss() call from outside.
     */
    public PrivateDialog(Context context){
        super(context);
        this.mContext = context;
    }


    /**
     * Cancel behaviour is passed to Dialog. A dialog built here has no close listener, so its
     * buttons cannot close it.
     */
    protected PrivateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public PrivateDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public PrivateDialog(Context context, String title, String content, OnCloseListener listener) {
        super(context);
        this.mTitle = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public PrivateDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    

    public PrivateDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public PrivateDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }


    String cancelStr = "";
    String okStr = "";
    public PrivateDialog(Context context, String title, String content, String cancelStr, String okStr, OnCloseListener listener) {
        super(context);
        this.mTitle = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.cancelStr = cancelStr;
        this.okStr = okStr;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_info);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        button_0 = findViewById(R.id.button_0);
        button_1 = findViewById(R.id.button_1);
        button_2 = findViewById(R.id.button_2);
        tv_content = findViewById(R.id.content);
        // Null or empty content leaves the text defined in the layout.
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        button_0.setOnClickListener(this);
        button_1.setOnClickListener(this);
        button_2.setOnClickListener(this);
    }

 
    @Override
    public void onClick(View view) {
        // The listener decides what each index means; this method only reports which of the three
        // ids was tapped.
        switch (view.getId()){
            case R.id.button_0 :
                if (listener != null){
                    listener.onClick(PrivateDialog.this,0);
                }
                break;
            case R.id.button_1 :
                if (listener != null){
                    listener.onClick(PrivateDialog.this,1);
                }
                break;

            case R.id.button_2 :
                if (listener != null){
                    listener.onClick(PrivateDialog.this,2);
                }
                break;

        }
    }
}
