/*
 * Shows a two-button permission prompt from the dialog_permission_check layout on a transparent
 * window. Constructors only store the message and a close listener. onCreate runs on the first
 * show, inflates the layout, and calls initView, which puts the message into the content view and
 * sends both button taps to onClick. onClick reports button_0 as index 0 and button_1 as index 1
 * and leaves the dialog open, so the listener must close it through the Dialog it receives.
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

public class PermissionCheckDialog extends Dialog implements View.OnClickListener {
    TextView button_0, button_1;
    private String content;
    /**
     * Receives each button tap; when it is null, taps do nothing and the dialog stays open.
     */
    private OnCloseListener listener;
    private String title;
    TextView tv_content;
    String mTitle;

    public interface OnCloseListener {
        void onClick(Dialog dialog, int index);
    }

    private String positiveName;
    private String negativeName;
    private Context mContext;

    /**
     * Wraps a PrivateDialog listener in a method reference, which compiles because both interfaces
     * declare onClick(Dialog, int). Evaluating listener::onClick on a null listener throws
     * NullPointerException, so this constructor needs a non-null listener.
     */
    public PermissionCheckDialog(Context context, PrivateDialog.OnCloseListener listener){
        super(context);
        this.mContext = context;
        this.listener = listener::onClick;
    }

    /**
     * Cancel handling goes to Dialog, but no close listener is set, so taps on either button are
     * ignored.
     */
    protected PermissionCheckDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public PermissionCheckDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public PermissionCheckDialog(Context context, String title, String content, OnCloseListener listener) {
        super(context);
        this.mTitle = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public PermissionCheckDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    

    public PermissionCheckDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public PermissionCheckDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }


    String cancelStr = "";
    String okStr = "";
    public PermissionCheckDialog(Context context, String title, String content, String cancelStr, String okStr, OnCloseListener listener) {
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
        setContentView(R.layout.dialog_permission_check);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside do not close the dialog. The back key still cancels it unless it was
        // built with cancelable set to false.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        button_0 = findViewById(R.id.button_0);
        button_1 = findViewById(R.id.button_1);
        tv_content = findViewById(R.id.content);
        // A null or empty message keeps the layout's own text. content is read only here, on the
        // first show, so a message can only be supplied through a constructor.
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        button_0.setOnClickListener(this);
        button_1.setOnClickListener(this);
    }

 
    @Override
    public void onClick(View view) {
        // The index only says which button was tapped. Taps on views other than these two ids fall
        // through without effect.
        switch (view.getId()){
            case R.id.button_0 :
                if (listener != null){
                    listener.onClick(PermissionCheckDialog.this,0);
                }
                break;
            case R.id.button_1 :
                if (listener != null){
                    listener.onClick(PermissionCheckDialog.this,1);
                }
                break;

        }
    }
}
