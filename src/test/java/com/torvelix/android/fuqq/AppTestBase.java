package com.torvelix.android.fuqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.model.AssetsJsonFileUtils;
import com.torvelix.android.fuqq.mvp.view.main.MainActivity;
import com.torvelix.android.fuqq.utils.SharedPreferencesUtil;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: start screens, wait for Rx work, find views, read started intents. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshPreferences() {
        // The singleton outlives each test's application, so drop it.
        ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "sInstance", null);
    }

    @After
    public void resetRx() {
        // Undoes any scheduler hooks a test installed, so they do not leak into the next test.
        RxJavaPlugins.reset();
    }

    /** Idles the main looper until the condition holds (Rx work runs on other threads). */
    static void waitUntil(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 s, before failing.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Runs the work posted to the main thread, where Rx results are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more, so a condition met in the last round passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The main screen once the 首页 grid has been filled. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup only creates and resumes; the grid fills later from background work.
        waitUntil(() -> ((ViewGroup) main.findViewById(R.id.home_rv)).getChildCount() > 0);
        return main;
    }

    /** Taps the bottom title of page index. */
    static void tab(MainActivity main, int index) {
        // index counts the title views under the indicator's first child.
        titles(main).getChildAt(index).performClick();
    }

    static ViewGroup titles(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.magic_indicator)).getChildAt(0);
    }

    /** Every view with this id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first, parents before children, which keeps layout order.
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) {
            // Every matched view must be a TextView, else the cast throws.
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Taps the list item that holds the position-th view with this id. */
    static void tapItem(View list, int id, int position) {
        // position counts matches across the whole tree, not list items.
        View item = views(list, id).get(position);
        // Walks up to the nearest ancestor with a click listener; fails if none has one.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    static Intent next(Activity activity) {
        // Consumes the intent: the next call returns the following one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the intent names, with that intent, as Android would. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails first if the intent names another class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    static List<BallTeamBean> teams() {
        // The same asset the app reads, so expected values follow the data.
        return new Gson().fromJson(AssetsJsonFileUtils.getJson("ball_team.json"),
                new TypeToken<List<BallTeamBean>>() {
                }.getType());
    }
}
