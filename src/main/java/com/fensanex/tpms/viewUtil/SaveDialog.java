/*
 * Shows a two-button confirmation from the dialog_save layout on a transparent window, and taps
 * outside it are ignored. Constructors and the chained setters only store text and a close
 * listener. onCreate runs on the first show, inflates the layout, and calls initView, which copies
 * the message, button labels and title into their views. A tap reports false for the view with id
 * camera and true for the one with id photos, and the dialog then dismisses itself.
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

public class SaveDialog extends Dialog implements View.OnClickListener {
    TextView cancel, submit;
    private String content;
    private OnCloseListener listener;
    private String title;
    TextView tv_content,tv_title;
    String mTitle;

    /**
     * Writes straight to the title view instead of storing the text, so it only has an effect once
     * the layout is inflated; if the view is not found, the text is dropped. Null or empty input
     * clears the title. Returns this for chaining.
     */
    public SaveDialog setTv_title(String tv_title) {
        if(TextUtils.isEmpty(tv_title)){
            tv_title="";
        }
        this.tv_title = findViewById(R.id.title);
        if (this.tv_title!=null) {
            this.tv_title.setText(tv_title);
        }
        return this;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private String positiveName;
    private String negativeName;
    private Context mContext;

    public SaveDialog(Context context){
        super(context);
        this.mContext = context;
    }


    protected SaveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public SaveDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public SaveDialog(Context context, String title, String content, OnCloseListener listener) {
        super(context);
        this.mTitle = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public SaveDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    

    public SaveDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public SaveDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments and leaves the window title
     * alone. mTitle is read only in initView, so it must be set before the first show.
     */
    public SaveDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public SaveDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public SaveDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }


    String cancelStr = "";
    String okStr = "";
    public SaveDialog(Context context, String title, String content, String cancelStr, String okStr, OnCloseListener listener) {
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
        setContentView(R.layout.dialog_save);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // The view with id camera acts as cancel and the view with id photos as confirm; onClick
        // relies on the same two ids.
        cancel = findViewById(R.id.camera);
        submit = findViewById(R.id.photos);
        tv_content = findViewById(R.id.content);
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }

        if (!TextUtils.isEmpty(cancelStr)){
            cancel.setText(cancelStr);
        }

        if (!TextUtils.isEmpty(okStr)){
            submit.setText(okStr);
        }

        // A null or empty mTitle keeps the layout's text, whereas setTv_title clears the title for
        // the same input.
        if (!TextUtils.isEmpty(mTitle)){
            this.tv_title = findViewById(R.id.title);
            if (this.tv_title!=null) {
                this.tv_title.setText(mTitle);
            }
        }
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

 
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The listener runs before dismiss(), so the dialog is still showing during the
            // callback. The dialog closes even when no listener is set.
            case R.id.camera :
                if (listener != null){
                    listener.onClick(SaveDialog.this,false);
                }
                dismiss();
                break;
            case R.id.photos :
                if (listener != null){
                    listener.onClick(SaveDialog.this,true);
                }
                dismiss();
                break;

        }
    }
}
