package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), with only what MainActivity
 * calls. It takes over the activity's content view and lays the menu beside it: while the menu
 * shows, the content is pushed aside so that the behind offset of it stays visible; a tap on that
 * strip or a swipe back closes the menu. With TOUCHMODE_FULLSCREEN a swipe across the content
 * opens it. The switch is immediate (no sliding animation).
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private int touchModeAbove;
    private int behindOffset;
    private View content, menu;
    private boolean menuShowing;
    private float downX, downY;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** LEFT is the only mode here (the only one the app uses): the menu lies at the left edge. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** The width of content left showing beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** The real menu fades while it slides; this one does not slide, so there is nothing to fade. */
    public void setFadeDegree(float degree) {
    }

    /** Moves the activity's content view (set before this call) into this view. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content);
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        apply();
    }

    public void setMenu(int layoutRes) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        apply();
    }

    public View getMenu() {
        return menu;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        apply();
    }

    public void showContent() {
        menuShowing = false;
        apply();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** Shows or hides the menu and pushes the content aside by the menu's width. */
    private void apply() {
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(menuShowing ? menuWidth() : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        apply();
    }

    private boolean onContentStrip(float x) {
        return x >= menuWidth();
    }

    /** A sideways swipe opens (TOUCHMODE_FULLSCREEN) or closes the menu; true when it switched. */
    private boolean swipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (!menuShowing && dx > 0 && touchModeAbove == TOUCHMODE_FULLSCREEN) {
            showMenu();
            return true;
        }
        if (menuShowing && dx < 0) {
            showContent();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // While the menu shows, the visible strip of content only closes it.
            return menuShowing && onContentStrip(downX);
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            swipe(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuShowing && onContentStrip(ev.getX())
                && Math.abs(ev.getX() - downX) <= touchSlop) {
            showContent();
        }
        return true;
    }
}
