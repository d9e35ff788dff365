/*
 * Base class for popups: the constructor inflates the layout, runs the subclass hooks initView and
 * initEvent on it, then wraps it in a focusable PopupWindow and applies initWindow. LayoutGravity
 * packs one horizontal and one vertical placement into a single bit mask. showBashOfAnchor turns
 * that mask into drop-down offsets relative to the anchor and adds the caller's extra x and y.
 */
package com.fensanex.tpms.viewUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * description: 简单的弹窗封装
 */

public abstract class MyPopupWindow {
    protected Context context;
    protected PopupWindow mInstance;
    protected View contentView;

    public MyPopupWindow(Context context, int layoutId, int width, int height) {
        this.context = context;
        // There is no parent, so the popup's size comes from the width and height given to the
        // PopupWindow, not from layout params.
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);

        // These hooks run before mInstance is created, so it is still null inside them; they may
        // only work on contentView.
        initView();
        initEvent();

        // The last argument makes the popup focusable, so it takes key input and the back key
        // dismisses it.
        mInstance = new PopupWindow(contentView, width, height, true);
        initWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    abstract protected void initView();

    abstract protected void initEvent();

    protected void initWindow() {
        mInstance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        mInstance.setOutsideTouchable(true);//设置点击外面可以消失
        mInstance.setTouchable(true);//设置为可点击
    }

    public void showBashOfAnchor(View anchor, LayoutGravity gravity, int x, int y) {
        // For example, with ALIGN_RIGHT|TO_BOTTOM, a 200px anchor and a 100px popup, the offset is
        // {100,0}, then x and y are added.
        int[] pos = gravity.getOffset(anchor, mInstance);
        mInstance.showAsDropDown(anchor, pos[0] + x, pos[1] + y);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mInstance.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mInstance.showAtLocation(parent, gravity, x, y);
    }

    public static class LayoutGravity {
        /**
         * Horizontal flags use the even bits (0,2,4,6,8) and vertical flags the odd bits
         * (1,3,5,7,9); combine one of each with |.
         */
        public static final int ALIGN_LEFT       = 1 << 0;
        public static final int ALIGN_ABOVE      = 1 << 1;
        public static final int ALIGN_RIGHT      = 1 << 2;
        public static final int ALIGN_BOTTOM     = 1 << 3;

        public static final int TO_LEFT          = 1 << 4;
        public static final int TO_ABOVE         = 1 << 5;
        public static final int TO_RIGHT         = 1 << 6;
        public static final int TO_BOTTOM        = 1 << 7;

        public static final int CENTER_HORI      = 1 << 8;
        public static final int CENTER_VERT      = 1 << 9;


        private int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        public int getLayoutGravity() {
            return layoutGravity;
        }

        public void setLayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        //set horizontal align param, keeping the vertical bits
        public void setHoriGravity(int gravity) {
            // 0x2aa masks the odd bits, the vertical flags. For example, 129
            // (ALIGN_LEFT|TO_BOTTOM) with TO_RIGHT gives 64|128 = 192, and the old horizontal bit
            // is dropped.
            layoutGravity = gravity | (0x2aa & layoutGravity);
        }

        //set vertical align param, keeping the horizontal bits
        public void setVertGravity(int gravity) {
            // 0x155 masks the even bits, so the horizontal flags survive and the old vertical bit
            // is replaced.
            layoutGravity = gravity | (0x155 & layoutGravity);
        }

        public boolean isParamFit(int param) {
            // All flags sit in bits 0–9, so an int AND is never negative, and >0 means "set".
            return (layoutGravity & param) > 0;
        }

        //if not contain return ALIGN_LEFT(1)
        public int getHoriParam() {
            // p takes the values 1, 4, 16, 64 and 256; if several horizontal flags are set, the
            // lowest one wins.
            for(int p = ALIGN_LEFT; p <= CENTER_HORI; p <<= 2) {
                if(isParamFit(p)) {
                    return p;
                }
            }
            return ALIGN_LEFT;
        }

        //if not contain return TO_BOTTOM(128)
        public int getVertParam() {
            // p takes the values 2, 8, 32, 128 and 512, the vertical flags from lowest to highest.
            for(int p = ALIGN_ABOVE; p <= CENTER_VERT; p <<= 2) {
                if(isParamFit(p)) {
                    return p;
                }
            }
            return TO_BOTTOM;
        }

        public int[] getOffset(View anchor, PopupWindow mInstance) {
            int x = 0;
            int y = 0;

            int anchorWidth = anchor.getWidth();
            int anchorHeight = anchor.getHeight();

            int contentWidth = mInstance.getWidth();
            int contentHeight = mInstance.getHeight();
            View contentView = mInstance.getContentView();
            // Width or height can be 0 or a negative WRAP_CONTENT value; in that case the content
            // view's current size is used, which stays 0 until the view has been laid out.
            if(contentWidth <= 0) {
                contentWidth = contentView.getWidth();
            }
            if(contentHeight <= 0) {
                contentHeight = contentView.getHeight();
            }

            // With a 200px anchor and a 100px popup: ALIGN_RIGHT gives 100, CENTER_HORI gives 50,
            // TO_RIGHT gives 200, and TO_LEFT gives -100.
            switch (getHoriParam()) {
                case ALIGN_RIGHT:
                    x = anchorWidth - contentWidth;
                    break;
                case ALIGN_LEFT:
                    x = 0;
                    break;
                case TO_RIGHT:
                    x = anchorWidth;
                    break;
                case TO_LEFT:
                    x = -contentWidth;
                    break;
                case CENTER_HORI:
                    x = (anchorWidth - contentWidth) / 2;
                    break;
            }

            // showAsDropDown measures from the anchor's bottom edge, so y=0 puts the popup just
            // below it. With a 40px anchor and a 100px popup, CENTER_VERT gives -70, which lines
            // up the two centres.
            switch (getVertParam()) {
                case ALIGN_BOTTOM:
                    y = -contentHeight;
                    break;
                case ALIGN_ABOVE:
                    y = -anchorHeight;
                    break;
                case TO_BOTTOM:
                    y = 0;
                    break;
                case TO_ABOVE:
                    y = -contentHeight - anchorHeight;
                    break;
                case CENTER_VERT:
                    y = (-contentHeight - anchorHeight) / 2;
                    break;
            }

            return new int[]{x, y};
        }
    }
}
