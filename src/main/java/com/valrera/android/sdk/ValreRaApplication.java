/*
 * Sets up app-wide state at launch and keeps track of the resumed activity for the SDK. onCreate
 * publishes the application as mApplication and as XSBusi.context, which DataCenter and
 * getMetaData read. It registers itself for activity callbacks, then creates the services through
 * ServiceManager and queues their config checks on the main thread. Of the activity callbacks,
 * only onActivityResumed does any work: it records the activity in AdVideoHelper.mainActivity and
 * publishes a tagged overlay frame inside that activity's content as XSAdSdk.adContainer.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.service.BaseService;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.LuckDrawServiceV3;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.TaskService;
import com.valrera.android.xsbusi.service.TimeService;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: it starts the rewards SDK and keeps the SDK on the activity in front.
 */
public class ValreRaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static ValreRaApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Set before startServices runs, because DataCenter and XSBusi.getMetaData dereference
        // XSBusi.context.
        XSBusi.context = this;
        registerActivityLifecycleCallbacks(this);
        startServices();
    }

    /**
     * Each service starts from its saved config. New configs are fetched, each on a background
     * thread, once the app's start is done; a server that cannot be reached leaves the saved ones.
     */
    private void startServices() {
        // The array order is the order in which instances are made and in which their config
        // checks run.
        Class<?>[] services = {TimeService.class, GameDataService.class, InitConfigService.class,
                LuckDrawServiceV3.class, RedPacketServiceV3.class, TaskService.class, WithdrawServiceV5.class};
        final List<BaseService<?>> started = new ArrayList<>();
        for (Class<?> service : services) {
            // getService creates and caches each instance, so later getService calls anywhere
            // return these same objects; the cast requires every listed class to be a BaseService.
            started.add((BaseService<?>) ServiceManager.getService(service));
        }
        // The checks run later as a main-thread message, in list order, rather than inside
        // onCreate.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BaseService<?> service : started) {
                service.checkConfigUpdate();
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on every resume, so it names the most recently resumed activity; the weak
        // reference lets a destroyed activity be collected.
        AdVideoHelper.mainActivity = new WeakReference<>(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Looks for a view tagged with XSAdSdk.class, so a repeated resume of the same activity
        // finds the frame it laid the first time.
        ViewGroup overlay = content.findViewWithTag(XSAdSdk.class);
        if (overlay == null) {
            // Laid once per activity, over its own views; empty, it takes no touches.
            overlay = new FrameLayout(activity);
            overlay.setTag(XSAdSdk.class);
            // -1 is MATCH_PARENT on both sides, and because the frame is added last it draws above
            // the activity's views.
            content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        }
        // Repointed on every resume, including when the frame already existed.
        XSAdSdk.adContainer = new WeakReference<>(overlay);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
