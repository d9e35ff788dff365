/*
 * A dialog with two buttons, an optional delete button and a content line; each press reports to a
 * callback and then dismisses the dialog. Constructors only store values, and onCreate applies
 * them through initView when the dialog is first created. The content text and the two button
 * labels replace the layout's defaults only when they are non-empty. The camera button reports
 * confirm=false, the photos button reports confirm=true, and delete goes to its own listener.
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

public class CameraDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    TextView cancel;
    TextView submit;
    TextView tv_content;
    TextView delete;
    View view_delete;
    String cancelStr = "";
    String okStr = "";
    boolean isShowDelete = false;
    private OnDeleteListener deleteListener;

    public CameraDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    public CameraDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    public CameraDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    public CameraDialog(Context context, String title, String content, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }
    /**
     * The cancel and ok strings become the labels of the camera and photos buttons, but only if
     * they are non-empty.
     */
    public CameraDialog(Context context, String title, String content, String cancel, String ok, OnCloseListener listener) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.cancelStr = cancel;
        this.okStr = ok;
    }
    public CameraDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }
    /**
     * The only constructor that can turn on the delete button; every other constructor leaves
     * isShowDelete false.
     */
    public CameraDialog(Context context, OnCloseListener listener, boolean isShowDelete, OnDeleteListener deleteListener) {
        super(context);
        this.isShowDelete = isShowDelete;
        this.deleteListener = deleteListener;
        this.mContext = context;
        this.listener = listener;
    }
    protected CameraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }
    public CameraDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public CameraDialog setPositiveButton(String okStr) {
        this.positiveName = okStr;
        return this;
    }
    public CameraDialog setNegativeButton(String cancelStr) {
        this.negativeName = cancelStr;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);
        // Clears the window's default background so only the drawing in the layout shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside do not close the dialog; the back key can still cancel it, since
        // cancelable is not changed here.
        setCanceledOnTouchOutside(false);
        initView();

    }
    private void initView() {
        cancel = (TextView) findViewById(R.id.camera);
        submit = (TextView) findViewById(R.id.photos);
        delete = (TextView) findViewById(R.id.dialog_camera_tv_delete);
        view_delete = findViewById(R.id.view_delete);
        // The delete button and its separator view are shown or hidden together, so no separator
        // is left without a button beside it.
        if (isShowDelete) {
            delete.setVisibility(View.VISIBLE);
            view_delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            view_delete.setVisibility(View.GONE);
        }
        tv_content = (TextView) findViewById(R.id.content);
        // With null or empty content the layout's own text stays.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(okStr)) {
            submit.setText(okStr);
        }
        // Delete gets a click handler even when it is hidden; a GONE view receives no clicks, so
        // this is harmless.
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        delete.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The callback runs before dismiss, so it sees the dialog still showing; with no listener
        // the press only closes the dialog.
        if (id == R.id.camera) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();
        } else if (id == R.id.photos) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            this.dismiss();
        } else if (id == R.id.dialog_camera_tv_delete) {
            if (deleteListener != null) {
                deleteListener.onDelete(this);
            }
            this.dismiss();
        }

    }

    /**
     * confirm is true for the photos button and false for the camera button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
    public interface OnDeleteListener {
        void onDelete(Dialog dialog);
    }
}
