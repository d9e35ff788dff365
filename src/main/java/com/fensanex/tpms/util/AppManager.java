package com.fensanex.tpms.util;

import android.app.Activity;

import com.fensanex.tpms.activity.MainActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps every screen that registers in BaseActivity.onCreate, so they can be closed together.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Finishes every kept activity and forgets them all. */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** Finishes and forgets every kept activity except MainActivity. */
    public void removeMainActivityOtherAct() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (!(activity instanceof MainActivity)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                it.remove();
            }
        }
    }
}
