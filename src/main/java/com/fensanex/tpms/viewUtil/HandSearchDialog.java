/*
 * A dialog with one text field and two buttons, built from dialog_commom. The constructors only
 * store values. onCreate sets the layout and window, then initView finds the views and fills the
 * field with the code when one was given. A click on either button reports the field's text and
 * which button it was to the listener, then dismisses the dialog.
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

/**
 * Input dialog. Both buttons pass the current text of et_id to OnCloseListener, then dismiss.
 */
public class HandSearchDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    /**
     * Found by the ids camera and photos; camera acts as the cancel button and photos as the
     * submit button.
     */
    TextView cancel;
    TextView submit;

    EditText et_text;

    /**
     * Set only by the three-argument constructor with code; otherwise null, so the field stays as
     * the layout defines it.
     */
    private String mCode;
    public HandSearchDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public HandSearchDialog(Context context, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }
    /**
     * code prefills the input field when the dialog is created.
     */
    public HandSearchDialog(Context context, String code,OnCloseListener listener) {
        super(context);
        this.mCode = code;
        this.mContext = context;
        this.listener = listener;
    }
    public HandSearchDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public HandSearchDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected HandSearchDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public HandSearchDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HandSearchDialog setPositiveButton(String okStr) {
        this.positiveName = okStr;
        return this;
    }

    public HandSearchDialog setNegativeButton(String cancelStr) {
        this.negativeName = cancelStr;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside does not close it; the back key still cancels it, unless it was built
        // as not cancelable, and then the listener is not called.
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        // These ids must exist in dialog_commom; a missing camera or photos view makes the
        // setOnClickListener calls throw NullPointerException.
        et_text = (EditText) findViewById(R.id.et_id);
        cancel = (TextView) findViewById(R.id.camera);
        submit = (TextView) findViewById(R.id.photos);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        // An empty or null code leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(mCode) && et_text != null) {
            et_text.setText(mCode);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.camera) {
            if (listener != null) {
                // The text is read before dismiss and is passed on cancel too. Callers must check
                // confirm before using it.
                listener.onClick(this, false, et_text.getText().toString());
            }
            // Dismissed after the listener runs, so the listener can still read the dialog's
            // views.
            this.dismiss();
        } else if (id == R.id.photos) {
            if (listener != null) {
                // The text is passed as typed, not trimmed, and may be empty.
                listener.onClick(this, true, et_text.getText().toString());
            }
            this.dismiss();
        }
    }
    /**
     * confirm is true for the photos button and false for camera.
     */
    public interface OnCloseListener {
        /**
         * dialog is this instance, so one listener can tell several dialogs apart.
         */
        void onClick(Dialog dialog, boolean confirm, String code);
    }
}
