/*
 * Shows a one-button notice from the dialog_tips layout on a transparent window, and taps outside
 * it are ignored. Constructors and setTitle store the title, message and button label. onCreate
 * runs on the first show, inflates the layout, and calls initView, which copies these into their
 * views and registers only the view with id photos for clicks. A tap there reports true to the
 * listener and then dismisses the dialog.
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

public class TipsDialog extends Dialog implements View.OnClickListener {
    TextView  submit;
    private String content;
    private OnCloseListener listener;
    private String title;
    TextView tv_content,tv_title;


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private String positiveName;
    private String negativeName;
    private Context mContext;

    public TipsDialog(Context context){
        super(context);
        this.mContext = context;
    }


    protected TipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public TipsDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public TipsDialog(Context context, String title, String content, OnCloseListener listener) {
        super(context);
        this.title = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public TipsDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    

    public TipsDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public TipsDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Read only by initView, so it takes effect only before the first show; after that,
     * setTv_title changes the shown title.
     */
    public TipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipsDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public TipsDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }


    String cancelStr = "";
    String okStr = "";
    public TipsDialog(Context context, String title, String content, String cancelStr, String okStr, OnCloseListener listener) {
        super(context);
        this.title = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.cancelStr = cancelStr;
        this.okStr = okStr;
    }

    /**
     * Sets only the confirm label, so cancelStr keeps its empty default.
     */
    public TipsDialog(Context context, String title, String content, String okStr, OnCloseListener listener) {
        super(context);
        this.title=title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.okStr = okStr;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        // The single button uses the id photos, which onClick maps to a confirm value of true.
        submit = findViewById(R.id.photos);
        tv_content = findViewById(R.id.content);
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }

        if (!TextUtils.isEmpty(cancelStr)){
        }

        if (!TextUtils.isEmpty(okStr)){
            submit.setText(okStr);
        }

        // setTv_title repeats this lookup itself, so this assignment only matters when title is
        // null or empty and setTv_title returns early.
        this.tv_title = findViewById(R.id.title);
        setTv_title(title);
        submit.setOnClickListener(this);
    }

    /**
     * Null or empty input returns early and keeps the current title, whereas SaveDialog and
     * SearchDialog clear it. The null check makes a missing title view a silent no-op.
     */
    public void setTv_title(String tv_title) {
        if(TextUtils.isEmpty(tv_title)){
            return;
        }
        this.tv_title = findViewById(R.id.title);
        if (this.tv_title!=null) {
            this.tv_title.setText(tv_title);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is called first, then dismiss(), so the dialog closes whether or not a
        // listener is set. The camera branch reports false in the same way.
        switch (view.getId()){
            case R.id.camera :
                if (listener != null){
                    listener.onClick(TipsDialog.this,false);
                }
                dismiss();
                break;
            case R.id.photos :
                if (listener != null){
                    listener.onClick(TipsDialog.this,true);
                }
                dismiss();
                break;

        }
    }
}
