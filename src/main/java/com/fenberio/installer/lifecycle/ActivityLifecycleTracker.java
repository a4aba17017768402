/*
 * As application lifecycle callbacks, it ignores every event except destruction. On destruction it
 * asks DialogManager to dismiss and forget the dialogs owned by that activity. This keeps a dialog
 * from outliving its window, and keeps DialogManager's list from holding the dialogs of finished
 * activities.
 */
package com.fenberio.installer.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenberio.installer.util.DialogManager;

/**
 * Dismisses an activity's dialogs when the activity is destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DialogManager.getInstance().dismissAll(activity);
    }
}
