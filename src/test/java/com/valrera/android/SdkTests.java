package com.valrera.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager2;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.bridge.BridgeHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the bridge's events, the main looper, configs from JSON. */
public final class SdkTests {

    /**
     * Shared across tests and cleared in setUp.
     */
    public static final List<String[]> events = new ArrayList<>();

    /**
     * Records what the bridge is told; the video service starts afresh; the SDK's clock (Robolectric's,
     * which starts near 0) goes to a present-day date. No SDK server here: the base URL setting points
     * at a port of this machine where none listens.
     */
    public static void setUp() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_700_000_000_000L));
        setBaseUrl("http://127.0.0.1:1/");
        events.clear();
        BridgeHelper.setBridge((event, json) -> events.add(new String[]{event, json}));
        // Nulls the static singletons so their next use builds new ones; renaming either field
        // breaks this lookup.
        for (java.lang.reflect.Field single : new java.lang.reflect.Field[]{
                GMADRewardManager2.class.getDeclaredField("adManager"), AdVideoHelper.class.getDeclaredField("instance")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
    }

    public static void setBaseUrl(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the meta-data Robolectric keeps for this package, so XS_BASE_URL reads made after
        // the change see the new URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("XS_BASE_URL", url);
    }

    /** The JSON of the last event of that name, or null. */
    public static String last(String event) {
        // Searches from the end so the latest event of that name wins.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(event)) return events.get(i)[1];
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock 100 ms a step, until done holds (requests run on other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 steps: 100 s of looper time and at least 10 s of real time. Unlike
        // HostExample's waitFor, this one fails on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Drops every service, so each is made anew from its saved config, as at a new start. */
    public static void newServices() {
        // Clears the private static "services" map.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ServiceManager.class, "services").clear();
    }

    public static Activity front() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static <T> T parse(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
