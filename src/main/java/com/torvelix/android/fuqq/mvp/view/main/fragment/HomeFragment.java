/*
 * Shows the ball teams in a three-column grid and opens a search screen from the search view. The
 * fragment stays empty until the host calls getBallTeamSuccess, which stores the list for search
 * and builds the grid. Tapping a grid cell opens that team's detail screen.
 */
package com.torvelix.android.fuqq.mvp.view.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseFragment;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.mvp.view.detail.BallTeamDetailActivity;
import com.torvelix.android.fuqq.mvp.view.detail.HomeBallTeamAdapter;
import com.torvelix.android.fuqq.mvp.view.search.SearchActivity;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    private View searchView;
    private RecyclerView ballTeamRv;
    private ArrayList<BallTeamBean> ballTeamBeans;
    private HomeBallTeamAdapter homeBallTeamAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fmqq_fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = root.findViewById(R.id.homeSearchView);
        ballTeamRv = root.findViewById(R.id.home_rv);
        searchView.setOnClickListener(v -> showSearchDialog());
    }

    private void showSearchDialog() {
        // Search opens only with a non-empty list. Before results arrive, or when the list is
        // empty, a toast asks the user to wait instead.
        if (ballTeamBeans != null && ballTeamBeans.size() > 0) {
            SearchActivity.startActivity(getContext(), ballTeamBeans);
        } else {
            Toast.makeText(getContext(), "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must be called after onViewCreated, because it uses ballTeamRv. Every call builds a fresh
     * layout manager and adapter rather than updating the old ones.
     */
    public void getBallTeamSuccess(ArrayList<BallTeamBean> ballTeamBeans) {
        this.ballTeamBeans = ballTeamBeans;
        initBallTeamRecyclerView(ballTeamBeans);
    }

    private void initBallTeamRecyclerView(ArrayList<BallTeamBean> ballTeamBeans) {
        ballTeamRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        homeBallTeamAdapter = new HomeBallTeamAdapter();
        homeBallTeamAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The team is read from the adapter's data at the tapped position, so it is the team
            // that cell displays.
            BallTeamBean ballTeamBean = homeBallTeamAdapter.getData().get(position);
            BallTeamDetailActivity.startActivity(getContext(), ballTeamBean);
        });
        ballTeamRv.setAdapter(homeBallTeamAdapter);
        homeBallTeamAdapter.setNewData(ballTeamBeans);
    }
}
