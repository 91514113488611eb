/*
 * Hosts the app's main screen: a ViewPager of four fragments under a bottom tab bar built with
 * MagicIndicator, and the view side of the ball-team contract. initWidget creates the presenter,
 * builds the pager and then the tab bar, and posts the team request to run after layout. When
 * teams arrive, the same list is handed to the home and type fragments. A failure only shows a
 * toast. Tab index i and fragment index i must name the same page, because the tab bar is bound to
 * the pager by position and a tab click selects the item at that tab's index.
 */
package com.torvelix.android.fuqq.mvp.view.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseActivity;
import com.torvelix.android.fuqq.base.BaseFragmentAdapter;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.model.AssetsJsonFileUtils;
import com.torvelix.android.fuqq.mvp.BallTeamContract;
import com.torvelix.android.fuqq.mvp.persenter.BallTeamPresenter;
import com.torvelix.android.fuqq.mvp.view.main.fragment.HomeFragment;
import com.torvelix.android.fuqq.mvp.view.main.fragment.MineFragment;
import com.torvelix.android.fuqq.mvp.view.main.fragment.SportFragment;
import com.torvelix.android.fuqq.mvp.view.main.fragment.TypeFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainActivity extends BaseActivity implements BallTeamContract.View {

    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    /**
     * Built once in initFragments. Its order (sport, home, type, mine) fixes which tab index opens
     * which page.
     */
    private List<Fragment> mFragments;
    private BallTeamContract.Presenter mPresenter;

    /**
     * The fragments are kept as fields as well as in the list, so results can be pushed into the
     * home and type fragments without looking them up by position.
     */
    private HomeFragment homeFragment;
    private TypeFragment typeFragment;
    private MineFragment mineFragment;
    private SportFragment sportFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The application context is stored in the static field, so that field outlives this
        // activity without keeping the activity itself referenced.
        AssetsJsonFileUtils.mContext = getApplicationContext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmqq_activity_main;
    }

    @Override
    protected void initWidget() {
        // The presenter is created first, but getBallTeam runs only once the pager has laid out
        // its pages, so the fragment views that results are forwarded to already exist.
        mPresenter = new BallTeamPresenter(this);
        mViewPager = findViewById(R.id.view_pager);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        // initFragments must run first, because initMagicIndicator binds to the pager and selects
        // item 1, which needs the adapter to be set already.
        initFragments();
        initMagicIndicator();
        mViewPager.post(mPresenter::getBallTeam);
    }

    private void initFragments() {
        // The null check keeps the fragment instances from being recreated if this runs again. The
        // adapter, however, is replaced on every call.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            sportFragment = new SportFragment();
            homeFragment = new HomeFragment();
            typeFragment = new TypeFragment();
            mineFragment = new MineFragment();
            mFragments.add(sportFragment);
            mFragments.add(homeFragment);
            mFragments.add(typeFragment);
            mFragments.add(mineFragment);
        }
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager()).setList(mFragments));
        // A limit of 4 with only 4 pages keeps every fragment alive once it is created. The home
        // and type views therefore still exist when team results arrive, even while another tab is
        // showing.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the bar instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at 4 to match mFragments. A different count would leave tabs without pages
                // or pages without tabs.
                return 4;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab gets its own layout, inflated without a parent because
                // CommonPagerTitleView takes it as its content view.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.fmqq_main_bottom_tab_layout, null);
                final ImageView bottomIv = customLayout.findViewById(R.id.main_tab_iv);
                final TextView bottomTv = customLayout.findViewById(R.id.main_tab_tv);
                // The title is chosen by index, in the same order as mFragments. An index outside
                // 0..3 keeps the empty string.
                String titleStr = "";
                switch (index) {
                    case 0:
                        titleStr = "运动";
                        break;
                    case 1:
                        titleStr = "首页";
                        break;
                    case 2:
                        titleStr = "分类";
                        break;
                    case 3:
                        titleStr = "我的";
                        break;
                    default:
                        break;
                }
                bottomTv.setText(titleStr);
                commonPagerTitleView.setContentView(customLayout);
                // The listener closes over this tab's own image and text views, so each callback
                // restyles only this one tab.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // When selected, the text turns fully white and the icon switches to the
                        // selected image for the index passed in.
                        bottomTv.setTextColor(Color.WHITE);
                        switch (index) {
                            case 0:
                                bottomIv.setImageResource(R.mipmap.main_bottom_course_selected);
                                break;
                            case 1:
                                bottomIv.setImageResource(R.mipmap.main_bottom_home_selected);
                                break;
                            case 2:
                                bottomIv.setImageResource(R.mipmap.main_bottom_type_selected);
                                break;
                            case 3:
                                bottomIv.setImageResource(R.mipmap.main_bottom_mine_selected);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // #80ffffff is white at alpha 0x80, about half opacity, used for
                        // unselected tabs.
                        bottomTv.setTextColor(Color.parseColor("#80ffffff"));
                        switch (index) {
                            case 0:
                                bottomIv.setImageResource(R.mipmap.main_bottom_course_unselected);
                                break;
                            case 1:
                                bottomIv.setImageResource(R.mipmap.main_bottom_home_unselected);
                                break;
                            case 2:
                                bottomIv.setImageResource(R.mipmap.main_bottom_type_unselected);
                                break;
                            case 3:
                                bottomIv.setImageResource(R.mipmap.main_bottom_mine_unselected);
                                break;
                            default:
                                break;
                        }
                    }

                    // The scroll-progress callbacks are empty, so a tab changes style only on
                    // selection and deselection, not gradually during a swipe.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // Passing false jumps straight to the page without a smooth-scroll animation.
                commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index, false));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null gives the navigator no indicator view. The selected tab is marked
                // only by its icon and text color.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator. These events drive
        // each tab's onSelected and onDeselected.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // The screen opens on index 1, the home page, rather than on the first tab.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void getBallTeamSuccess(ArrayList<BallTeamBean> ballTeamBeans) {
        if (homeFragment != null) {
            homeFragment.getBallTeamSuccess(ballTeamBeans);
        }
        if (typeFragment != null) {
            typeFragment.getBallTeamSuccess(ballTeamBeans);
        }
    }

    @Override
    public void getBallTeamFail(String errMsg) {
        // A failure surfaces only as a short toast. The fragments keep whatever they were already
        // showing.
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down after the activity's own teardown. The null check covers a
        // destroy that happens before initWidget has created it.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
