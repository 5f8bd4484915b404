package com.welnodex.easygo.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's application under Robolectric, made as on a device: Retrofit calls back on the main
 * thread (it does so when the VM is Dalvik), and a tab activity started by an ActivityGroup's
 * LocalActivityManager gets that group as its parent. Each test starts with ButterKnife's click
 * debouncing open (a test that ends between a click and the next frame leaves it shut).
 */
public class TestApplication extends Application {
    private final List<ActivityGroup> groups = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                ActivityGroup group = null;
                for (ActivityGroup g : groups) {
                    if (!g.isFinishing() && !g.isDestroyed()) group = g;
                }
                if (group == null || activity instanceof ActivityGroup || !startedByGroup()) return;
                try {
                    Field parent = Activity.class.getDeclaredField("mParent");
                    parent.setAccessible(true);
                    parent.set(activity, group);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof ActivityGroup) groups.add((ActivityGroup) activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                groups.remove(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    private static boolean startedByGroup() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getClassName().equals("android.app.LocalActivityManager")) return true;
        }
        return false;
    }
}
