/*
 * Shows a dialog with one text field, a title, a message and two buttons, built from the
 * dialog_search layout. Constructors and setTitle only store text. onCreate runs on the first
 * show, inflates the layout, and calls initView, which binds the field, labels and buttons. Either
 * button passes the field's raw text to the listener, false for the view with id camera and true
 * for the one with id photos, and then dismisses the dialog. setContent, setTv_title, getCurrentId
 * and getTv_content act on the inflated views, so they belong after the dialog is shown.
 */
package com.fensanex.tpms.viewUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensanex.tpms.R;

public class SearchDialog extends Dialog implements View.OnClickListener {
    TextView cancel, submit;
    private String content;
    private OnCloseListener listener;
    private String title;
    TextView tv_content,tv_title;

    EditText et_text;
    public interface OnCloseListener {
        /**
         * content is the field's text exactly as typed, not trimmed; for example "  A7 " arrives
         * with its spaces.
         */
        void onClick(Dialog dialog, boolean confirm,String content);
    }

    private String positiveName;
    private String negativeName;
    private Context mContext;

    public SearchDialog(Context context){
        super(context);
        this.mContext = context;
    }


    protected SearchDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public SearchDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public SearchDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public SearchDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Stores the title for initView only. A call after the first show does not change the screen;
     * use setTv_title for that.
     */
    public SearchDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SearchDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public SearchDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }


    String cancelStr = "";
    String okStr = "";
    public SearchDialog(Context context, String title, String content, String cancelStr, String okStr, OnCloseListener listener) {
        super(context);
        this.title = title;
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.cancelStr = cancelStr;
        this.okStr = okStr;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    /**
     * Null or empty input clears the field. Before onCreate, et_text is still null, so the text is
     * dropped rather than kept for later.
     */
    public void setContent(String content){
        if (TextUtils.isEmpty(content)){
            content = "";
        }
        if (et_text!=null) {
            et_text.setText(content);
        }
    }

    /**
     * Null or empty input clears the title. The found view is used without a null check, so this
     * needs the layout set by onCreate.
     */
    public void setTv_title(String tv_title) {
        if(TextUtils.isEmpty(tv_title)){
            tv_title="";
        }
        this.tv_title = findViewById(R.id.title);
        this.tv_title.setText(tv_title);
    }

    /**
     * Trims surrounding whitespace, so "  A7 " gives "A7", unlike the text passed to the listener.
     * et_text is set only in initView, so this must follow the first show.
     */
    public String getCurrentId(){
        return et_text.getText().toString().trim();
    }

    private void initView() {
        et_text = findViewById(R.id.et_id);
        tv_title = findViewById(R.id.title);
        cancel = findViewById(R.id.camera);
        submit = findViewById(R.id.photos);
        tv_content = findViewById(R.id.content);
        // Null or empty title or content keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(cancelStr)){
            cancel.setText(cancelStr);
        }

        if (!TextUtils.isEmpty(okStr)){
            submit.setText(okStr);
        }
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }
    /**
     * Looks the view up again before returning it, so callers can change the message after the
     * dialog is shown.
     */
    public TextView getTv_content(){
        this.tv_content = findViewById(R.id.content);
        return tv_content;
    }

 
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.camera :
                if (listener != null){
                    listener.onClick(SearchDialog.this,false, et_text.getText().toString());
                }
                dismiss();
                break;
            case R.id.photos :
                if (listener != null){
                    listener.onClick(SearchDialog.this,true, et_text.getText().toString());
                }
                dismiss();
                break;

        }
    }
}
