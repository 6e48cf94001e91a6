/*
 * Process-wide singleton that, once init() registers it with the Application, adds each activity
 * to a list when it is created and removes it when it is destroyed. finishAllActivities() walks a
 * snapshot of that list and finishes every activity that is not an instance of the given classes.
 * Only activities created after init() are tracked.
 */
package com.quavilix.consortium.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：记录所有已创建、未销毁的 Activity
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /** Live activities in creation order. */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 销毁所有的 Activity，除了 keep 中的类型
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        // A copy, because finish() may reach onActivityDestroyed while looping.
        for (Activity activity : new ArrayList<>(mActivities)) {
            boolean kept = false;
            for (Class<? extends Activity> clazz : keep) {
                // isInstance also keeps subclasses of a listed class; with no classes given, every
                // tracked activity is finished.
                if (clazz.isInstance(activity)) {
                    kept = true;
                    break;
                }
            }
            // Activities already finishing are skipped, so finish() isn't requested twice.
            if (!kept && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // List.remove(Object) matches by equals, so the destroyed activity itself leaves the list.
        mActivities.remove(activity);
    }
}
