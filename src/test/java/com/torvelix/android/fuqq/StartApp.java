/*
 * Prints what a user sees on a first launch instead of asserting it: the launcher screen's visible
 * texts, the consent dialog's texts and, after agreeing, MainActivity's bottom titles with the
 * selected one marked, the search bar text and the home team names. The launcher class comes from
 * the package manager's launch intent rather than being named in code. MainActivity is built from
 * the intent the splash starts.
 */
package com.torvelix.android.fuqq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torvelix.android.fuqq.mvp.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, not part of the test run:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component names the launcher class, which is loaded and checked to
        // be an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + " ==");
        System.out.println("  " + String.join("  ", shown(splash.getWindow().getDecorView())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== privacy dialog over it ==");
        for (String text : shown(dialog.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("-- tap 同意 --");
        dialog.findViewById(R.id.agree_btn).performClick();
        // MainActivity is built from the intent the splash started after agreeing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        // Waits until the home grid shows at least one team, so the printed names come from loaded
        // data.
        waitUntil(() -> !texts(main.findViewById(R.id.home_rv), R.id.ball_team_name).isEmpty());
        System.out.println("== MainActivity ==");
        StringBuilder tabs = new StringBuilder("  bottom titles:");
        for (int i = 0; i < titles(main).getChildCount(); i++) {
            TextView title = titles(main).getChildAt(i).findViewById(R.id.main_tab_tv);
            // A selected title is recognized by its white text, the same rule JobsTest checks.
            boolean selected = title.getCurrentTextColor() == Color.WHITE;
            tabs.append(selected ? "  [" + title.getText() + "] (selected)" : "  " + title.getText());
        }
        System.out.println(tabs);
        System.out.println("  首页 search bar: " + ((TextView) main.findViewById(R.id.homeSearchView)).getText());
        System.out.println("  首页 teams: " + String.join(", ", texts(main.findViewById(R.id.home_rv), R.id.ball_team_name)));
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> shown(View root) {
        List<String> found = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; TextViews
        // with empty text are skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
