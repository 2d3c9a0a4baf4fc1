/*
 * Keeps one process-wide stack of BaseActivity screens, with the one most recently put on top.
 * Other code uses it to find the top screen, to check whether the app is resumed through that
 * screen's own flag, and to read the title of the screen below the top one.
 */
package com.prinebex.xpro.manager;

import com.prinebex.xpro.base.BaseActivity;

import java.util.Stack;

public class ActivityManager {

    /**
     * Created lazily the first time getInstance runs, then reused.
     */
    private static ActivityManager instance;
    /**
     * Holds each screen at most once, because put removes an existing entry before pushing it
     * again, which moves it to the top.
     */
    private Stack<BaseActivity> activitys = new Stack<BaseActivity>();

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    private ActivityManager() {
    }

    public void put(BaseActivity activity) {
        if (activitys.contains(activity)) {
            activitys.remove(activity);
        }
        activitys.push(activity);
    }

    public String getPreviousActivityTitle() {
        // With one entry this returns the top screen's own title, and with entries [A, B, C] index
        // 1 gives B. Callers need at least one entry, since get(-2) on an empty stack throws.
        BaseActivity ba = activitys.size() == 1 ? activitys.get(activitys.size() - 1) : activitys.get(activitys.size() - 2);
        return ba.getActivityTitle();
    }

    public void remove(BaseActivity activity) {
        activitys.remove(activity);
    }

    public BaseActivity getTopActivity() {
        if (activitys.isEmpty()) {
            return null;
        }
        return activitys.peek();
    }

    /**
     * False when no screen is tracked, otherwise the top screen's isResume result.
     */
    public boolean appIsResume() {
        if (getTopActivity() != null) {
            return getTopActivity().isResume();
        }
        return false;
    }
}
