/*
 * Drives each user-facing job of the app end to end under Robolectric: consent on the splash
 * screen, the bottom tab bar, the home team grid, search, the sport grids and lists, the type page
 * and the mine page. Every test starts from a real activity and clicks views by id. It then reads
 * the intent that the screen started through next(...) and usually opens that intent as the next
 * screen to check what it shows. Helpers such as startMain, tab, titles, texts, tapItem, next,
 * open, teams and waitUntil are inherited from AppTestBase. The private assertions here compare
 * titles, icon resource ids and the extras handed to detail screens.
 */
package com.torvelix.android.fuqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.bean.SportBallBean;
import com.torvelix.android.fuqq.mvp.view.detail.BallTeamDetailActivity;
import com.torvelix.android.fuqq.mvp.view.main.MainActivity;
import com.torvelix.android.fuqq.mvp.view.main.fragment.SportFragment;
import com.torvelix.android.fuqq.mvp.view.search.SearchActivity;
import com.torvelix.android.fuqq.mvp.view.splash.SplashActivity;
import com.torvelix.android.fuqq.mvp.view.sport.SportDetailActivity;
import com.torvelix.android.fuqq.mvp.view.sport.SportListActivity;
import com.torvelix.android.fuqq.mvp.view.sport.SportListAdapter;
import com.torvelix.android.fuqq.widget.PrivacyDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test per job of the app, each started from the app's own screens. */
public class JobsTest extends AppTestBase {

    @Test
    public void firstLaunchAsksForConsentAndNextLaunchGoesStraightToMain() {
        // setup() takes the activity through create, start and resume, so on a first launch the
        // consent dialog is already showing when it is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TextView content = dialog.findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        // Each consent link is reached through the ClickableSpan covering the given character
        // offset of the dialog text; a click must start a view intent for the matching URL,
        // checked by assertView.
        text.getSpans(42, 43, ClickableSpan.class)[0].onClick(content);
        assertView(next(splash), Constant.PRIVACY_URL);
        text.getSpans(49, 50, ClickableSpan.class)[0].onClick(content);
        assertView(next(splash), Constant.AGREEMENT_URL);
        // The skip button already leads to MainActivity while the dialog is still up.
        splash.findViewById(R.id.splash_jump_iv).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        // Declining ends the app's own process, which ShadowProcess records instead of stopping
        // the test JVM.
        dialog.findViewById(R.id.not_agree_btn).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // A fresh launch asks again, since declining stored nothing; agreeing must save the
        // consent flag, start MainActivity, finish the splash and dismiss the dialog.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agree_btn).performClick();
        assertTrue(splash.getSharedPreferences(Constant.APP_SHARD_NAME, 0).getBoolean(Constant.AGREE_PRIVACY, false));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());

        // With the flag saved, a third launch shows no new dialog, so the latest dialog is still
        // the agreed one, and it goes straight to MainActivity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void mainScreenOpensOnHomeAndTitlesSwitchPages() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager opens on index 1, the second of four pages whose titles assertTitles lists in
        // pager order.
        assertEquals(1, pager.getCurrentItem());
        assertTitles(main, 1);
        // tab(main, n) selects bottom title n; the pager position and the title styling must both
        // follow it.
        tab(main, 3);
        assertEquals(3, pager.getCurrentItem());
        assertTitles(main, 3);
        tab(main, 0);
        assertEquals(0, pager.getCurrentItem());
        assertTitles(main, 0);
    }

    /**
     * Checks all four bottom titles: the selected index gets white text and its selected icon, and
     * the rest get 0x80ffffff text and their unselected icons.
     */
    private static void assertTitles(MainActivity main, int selected) {
        String[] names = {"运动", "首页", "分类", "我的"};
        int[][] icons = {{R.mipmap.main_bottom_course_selected, R.mipmap.main_bottom_course_unselected},
                {R.mipmap.main_bottom_home_selected, R.mipmap.main_bottom_home_unselected},
                {R.mipmap.main_bottom_type_selected, R.mipmap.main_bottom_type_unselected},
                {R.mipmap.main_bottom_mine_selected, R.mipmap.main_bottom_mine_unselected}};
        for (int i = 0; i < 4; i++) {
            View title = titles(main).getChildAt(i);
            TextView tv = title.findViewById(R.id.main_tab_tv);
            ImageView iv = title.findViewById(R.id.main_tab_iv);
            assertEquals(names[i], tv.getText().toString());
            // Example: with selected = 3, title 3 must be Color.WHITE and titles 0 to 2 must be
            // 0x80ffffff.
            assertEquals(i == selected ? Color.WHITE : 0x80ffffff, tv.getCurrentTextColor());
            // Column 0 of each icons row is the selected mipmap and column 1 the unselected one;
            // the drawable's source resource id shows which one the view was given.
            assertEquals(icons[i][i == selected ? 0 : 1], shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void homeGridShowsTeamsAndOpensTheirDetail() {
        MainActivity main = startMain();
        ViewGroup grid = main.findViewById(R.id.home_rv);
        List<BallTeamBean> teams = teams();
        List<String> names = new ArrayList<>();
        for (BallTeamBean team : teams) {
            names.add(team.getName());
        }
        // The grid must show every team from teams(), in the same order.
        assertEquals(names, texts(grid, R.id.ball_team_name));
        // Rows hold three tiles, so the row count rounds up: with 10 teams, (10 + 2) / 3 = 4 rows,
        // the last holding one tile.
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        assertEquals((teams.size() + 2) / 3, grid.getChildCount());

        // Tapping the second tile must open the detail screen filled from the second team's
        // fields.
        tapItem(grid, R.id.ball_team_name, 1);
        BallTeamBean team = teams.get(1);
        BallTeamDetailActivity detail = open(BallTeamDetailActivity.class, next(main));
        // The team's picture field is looked up as a mipmap name; getIdentifier returns 0 when no
        // such resource exists, so the non-zero check keeps the icon comparison meaningful.
        int picture = main.getResources().getIdentifier(team.getPicture(), "mipmap", main.getPackageName());
        assertTrue(picture != 0);
        ImageView icon = detail.findViewById(R.id.ball_team_detail_icon);
        assertEquals(picture, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(team.getSummary(), ((TextView) detail.findViewById(R.id.ball_team_detail_content)).getText().toString());
        assertEquals(team.getReform(), ((TextView) detail.findViewById(R.id.ball_team_detail_home)).getText().toString());
        assertEquals(team.getHistory(), ((TextView) detail.findViewById(R.id.ball_team_detail_culture)).getText().toString());
        // The back button finishes the detail screen.
        detail.findViewById(R.id.back_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchWaitsForTeamsThenListsMatches() {
        // Work sent to RxJava's new-thread scheduler is collected in this list instead of run, so
        // the team load is still pending at the first search tap.
        List<Runnable> held = new ArrayList<>();
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.from(held::add));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.homeSearchView).performClick();
        // While the teams are loading, the tap only toasts and starts no activity.
        assertEquals("数据加载中，请稍后", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        // The plugins are reset before the held tasks run, so anything those tasks schedule on a
        // new thread runs normally. Idling the main looper then delivers their results to the
        // screen.
        RxJavaPlugins.reset();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.homeSearchView).performClick();
        SearchActivity search = open(SearchActivity.class, next(main));
        EditText box = search.findViewById(R.id.homeSearchTv);
        View list = search.findViewById(R.id.search_recycler_view);
        View placeholder = search.findViewById(R.id.search_tv);
        // Typing a partial name filters the teams; the list update may arrive after setText
        // returns, hence waitUntil before reading the rows.
        box.setText("马德");
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("皇家马德里"), texts(list, R.id.team_name));
        assertEquals(View.GONE, placeholder.getVisibility());
        tapItem(list, R.id.team_name, 0);
        BallTeamDetailActivity detail = open(BallTeamDetailActivity.class, next(search));
        // The tapped match reaches the detail screen as the ballTeam parcelable extra.
        assertEquals("皇家马德里", ((BallTeamBean) detail.getIntent().getParcelableExtra("ballTeam")).getName());

        // A name with no match hides the list and shows the placeholder again.
        box.setText("不存在的球队");
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        box.setText("利物");
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // Clearing the box hides the list at once, with no wait needed.
        box.setText("");
        assertEquals(View.GONE, list.getVisibility());
        box.setText("利物");
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // The close button empties the box and brings the placeholder back.
        search.findViewById(R.id.closeBtn).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        search.findViewById(R.id.back_btn).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void sportGridsAndListsOpenTheTappedSport() {
        MainActivity main = startMain();
        tab(main, 0);
        View more = main.findViewById(R.id.sport_more);
        View more2 = main.findViewById(R.id.sport_more_2);
        // The grids are used only after both more buttons have become visible.
        waitUntil(() -> more.getVisibility() == View.VISIBLE && more2.getVisibility() == View.VISIBLE);
        // The first grid must match SportListAdapter's getDefaultData list tile by tile.
        assertTapsOpenMatchingSport(main, main.findViewById(R.id.course_rv), new SportListAdapter().getDefaultData());

        // The second more button starts the list screen with beanType 1 and the sportBeans list;
        // that intent is kept so the list can be reopened later with a shorter list.
        more2.performClick();
        Intent intent = next(main);
        assertEquals(1, intent.getIntExtra("beanType", -1));
        ArrayList<SportBallBean> sports = intent.getParcelableArrayListExtra("sportBeans");
        SportListActivity list = open(SportListActivity.class, intent);
        assertTapsOpenMatchingSport(list, list.findViewById(R.id.study_course_rv), new SportListAdapter().getDefaultData2());
        list.findViewById(R.id.back_btn).performClick();
        assertTrue(list.isFinishing());
        // The first more button sends beanType 0 instead.
        more.performClick();
        assertEquals(0, next(main).getIntExtra("beanType", -1));

        // The third tile of the second grid is 排球; its detail screen must show the bean's fields
        // and the sport_paiqiu mipmap.
        tapItem(main.findViewById(R.id.course_rv_2), R.id.study_course_title, 2);
        SportDetailActivity detail = open(SportDetailActivity.class, next(main));
        SportBallBean bean = detail.getIntent().getParcelableExtra("data");
        assertEquals("排球", bean.ming);
        assertEquals("排球", ((TextView) detail.findViewById(R.id.study_course_detail_title)).getText().toString());
        ImageView icon = detail.findViewById(R.id.sport_detail_icon);
        assertEquals(R.mipmap.sport_paiqiu, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(bean.jianjie, ((TextView) detail.findViewById(R.id.sport_detail_content)).getText().toString());
        assertEquals(bean.lishi, ((TextView) detail.findViewById(R.id.sport_detail_history)).getText().toString());
        assertEquals(bean.yaoqiu, ((TextView) detail.findViewById(R.id.sport_detail_requirements)).getText().toString());
        assertEquals(bean.guize, ((TextView) detail.findViewById(R.id.sport_detail_rule)).getText().toString());
        detail.findViewById(R.id.back_btn).performClick();
        assertTrue(detail.isFinishing());

        // a shorter sport list cuts the grids to its length, so every tile opens its own entry
        ArrayList<SportBallBean> three = new ArrayList<>(sports.subList(0, 3));
        // getSportTwoSuccess is called directly on the fragment read by reflection from
        // MainActivity's sportFragment field, handing it only the first three sports as a loaded
        // result.
        ReflectionHelpers.<SportFragment>getField(main, "sportFragment").getSportTwoSuccess(three);
        assertTapsOpenMatchingSport(main, main.findViewById(R.id.course_rv_2), new SportListAdapter().getDefaultData2().subList(0, 3));
        // Reopening the list screen with the same intent but only three sports must cut its grid
        // to three tiles as well.
        list = open(SportListActivity.class, intent.putExtra("sportBeans", three));
        assertTapsOpenMatchingSport(list, list.findViewById(R.id.study_course_rv), new SportListAdapter().getDefaultData2().subList(0, 3));
    }

    /** Every tile shows its sport, and a tap hands on that sport's title, icon and entry. */
    private static void assertTapsOpenMatchingSport(android.app.Activity screen, View grid, List<Pair<String, Integer>> sports) {
        // Only the first row's size is checked; after that, the number of tile titles must equal
        // the length of the expected list.
        assertEquals(3, ((ViewGroup) ((ViewGroup) grid).getChildAt(0)).getChildCount());
        assertEquals(sports.size(), texts(grid, R.id.study_course_title).size());
        for (int i = 0; i < sports.size(); i++) {
            // Tiles are tapped one at a time and each tap's intent is read before the next tap.
            // Its target, title, icon and data extras must all match entry i of sports.
            assertEquals(sports.get(i).first, texts(grid, R.id.study_course_title).get(i));
            tapItem(grid, R.id.study_course_title, i);
            Intent intent = next(screen);
            assertEquals(SportDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(sports.get(i).first, intent.getStringExtra("title"));
            assertEquals((int) sports.get(i).second, intent.getIntExtra("icon", -1));
            assertEquals(sports.get(i).first, ((SportBallBean) intent.getParcelableExtra("data")).ming);
        }
    }

    @Test
    public void typePageListsTeamsAndOpensTheirDetail() {
        MainActivity main = startMain();
        tab(main, 2);
        // The left list holds a single category.
        assertEquals(Arrays.asList("球队"), texts(main.findViewById(R.id.typeRv), R.id.title));
        View right = main.findViewById(R.id.typeRightRv);
        List<BallTeamBean> teams = teams();
        // The right list holds every team, with the first team first.
        assertEquals(teams.size(), texts(right, R.id.name).size());
        assertEquals(teams.get(0).getName(), texts(right, R.id.name).get(0));
        // Tapping the fifth row must open the fifth team's detail.
        tapItem(right, R.id.name, 4);
        BallTeamDetailActivity detail = open(BallTeamDetailActivity.class, next(main));
        assertEquals(teams.get(4).getSummary(),
                ((TextView) detail.findViewById(R.id.ball_team_detail_content)).getText().toString());
    }

    @Test
    public void minePageOpensLinksAndOnVivoLogsOut() {
        MainActivity main = startMain();
        tab(main, 3);
        View page = main.findViewById(R.id.userName).getRootView();
        // The mine page lists five item titles, but under the default brand the exit and cancel
        // items stay hidden.
        assertEquals(Arrays.asList("意见反馈", "隐私政策", "服务条款", "注销账号", "退出登录"), texts(page, R.id.item_title));
        assertEquals(View.GONE, main.findViewById(R.id.mine_exit_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_cancel_item).getVisibility());
        main.findViewById(R.id.mine_feedback_item).performClick();
        assertView(next(main), Constant.FEEDBACK_URL);
        main.findViewById(R.id.mine_privacy_item).performClick();
        assertView(next(main), Constant.PRIVACY_URL);
        main.findViewById(R.id.mine_agreement_item).performClick();
        assertView(next(main), Constant.AGREEMENT_URL);

        // Build.BRAND is saved and then replaced through reflection so a newly built MainActivity
        // sees the Vivo brand; the finally block restores it so later tests keep the default.
        String brand = Build.BRAND;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Vivo");
        try {
            MainActivity vivo = startMain();
            tab(vivo, 3);
            TextView userName = vivo.findViewById(R.id.userName);
            assertLogsOut(vivo.findViewById(R.id.mine_exit_item), userName, "已退出登录");
            // The name is blanked so the second logout has to write the guest name again instead
            // of passing on the first one's result.
            userName.setText("");
            assertLogsOut(vivo.findViewById(R.id.mine_cancel_item), userName, "此账号已注销");
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    /**
     * Clicks a logout item and checks the timing of its effect: nothing changes within 499 ms of
     * looper time, and by 500 ms the toast and the guest name have appeared.
     */
    private static void assertLogsOut(View item, TextView userName, String toast) {
        assertEquals(View.VISIBLE, item.getVisibility());
        String before = userName.getText().toString();
        item.performClick();
        // The looper clock is split at the delay boundary: 1 ms short, the name is unchanged; one
        // more ms runs the delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(before, userName.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("游客用户", userName.getText().toString());
    }
}
