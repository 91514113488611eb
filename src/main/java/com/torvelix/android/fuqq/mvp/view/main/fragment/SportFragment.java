/*
 * Loads two sets of sport data through SportPresenter and shows each set in its own three-column
 * grid with its own "more" link. The presenter is created, and both requests start, in
 * onViewCreated. Each success callback stores its list, reveals its link and builds its grid. A
 * "more" tap opens the list screen with that list and a beanType of 0 or 1. A cell tap opens the
 * detail screen with the bean at that position plus the adapter's title and icon.
 */
package com.torvelix.android.fuqq.mvp.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseFragment;
import com.torvelix.android.fuqq.bean.SportBallBean;
import com.torvelix.android.fuqq.mvp.SportContract;
import com.torvelix.android.fuqq.mvp.persenter.SportPresenter;
import com.torvelix.android.fuqq.mvp.view.sport.SportDetailActivity;
import com.torvelix.android.fuqq.mvp.view.sport.SportListActivity;
import com.torvelix.android.fuqq.mvp.view.sport.SportListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SportFragment extends BaseFragment implements SportContract.View {

    private RecyclerView courseRv;
    private RecyclerView courseRv2;
    private TextView more;
    private TextView more2;
    /**
     * Created in onViewCreated and released in onDestroy.
     */
    private SportContract.Presenter mPresenter;
    /**
     * sportBallBeans backs the first grid and link, and sportBallBeans2 the second. Each stays
     * null until its own success callback runs.
     */
    private ArrayList<SportBallBean> sportBallBeans;
    private ArrayList<SportBallBean> sportBallBeans2;

    @Override
    protected int getLayout() {
        return R.layout.fmqq_fragment_sport;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new SportPresenter(this);
        courseRv = root.findViewById(R.id.course_rv);
        courseRv2 = root.findViewById(R.id.course_rv_2);
        more = root.findViewById(R.id.sport_more);
        more2 = root.findViewById(R.id.sport_more_2);
        // Both links start hidden, so neither can be tapped before its list has loaded and put a
        // null list into the intent.
        more.setVisibility(View.GONE);
        more2.setVisibility(View.GONE);
        more.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SportListActivity.class);
            intent.putExtra("sportBeans", sportBallBeans);
            intent.putExtra("beanType", 0);
            getActivity().startActivity(intent);
        });
        more2.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SportListActivity.class);
            intent.putExtra("sportBeans", sportBallBeans2);
            intent.putExtra("beanType", 1);
            getActivity().startActivity(intent);
        });
        // Each callback touches only its own field, grid and link, so the order in which the two
        // results arrive does not matter.
        mPresenter.getSportData(); //获取数据一
        mPresenter.getSportData2(); //获取数据二
    }

    /**
     * The grid shows the adapter's fixed default data: getDefaultData for type 0, getDefaultData2
     * otherwise, cut to the length of sportBallBeans. A click pairs the same position in both lists.
     */
    private void initSportRecyclerView(RecyclerView rv, ArrayList<SportBallBean> sportBallBeans, int beanType) {
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        SportListAdapter sportListAdapter = new SportListAdapter();
        sportListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // This sportBallBeans is the parameter, not the field. position is below the shown
            // count, which is at most sportBallBeans.size(), so this get stays in range.
            SportBallBean sportBallBean = sportBallBeans.get(position);
            Pair<String, Integer> pair = sportListAdapter.getData().get(position);
            Intent intent = new Intent(getActivity(), SportDetailActivity.class);
            intent.putExtra("data", sportBallBean);
            intent.putExtra("title", pair.first);
            intent.putExtra("icon", pair.second);
            getActivity().startActivity(intent);
        });
        rv.setAdapter(sportListAdapter);
        List<Pair<String, Integer>> data = beanType == 0 ? sportListAdapter.getDefaultData() : sportListAdapter.getDefaultData2();
        // Example: with 6 default entries and 4 beans, the grid shows the first 4 entries. With 10
        // beans it still shows only 6, because there are no more entries.
        sportListAdapter.setNewData(data.subList(0, Math.min(data.size(), sportBallBeans.size())));
    }

    @Override
    public void getSportSuccess(ArrayList<SportBallBean> sportBallBeans) {
        this.sportBallBeans = sportBallBeans;
        more.setVisibility(View.VISIBLE);
        // Type 0 takes the titles and icons for the first grid from getDefaultData.
        initSportRecyclerView(courseRv, sportBallBeans, 0);
    }

    @Override
    public void getSportTwoSuccess(ArrayList<SportBallBean> sportBallBeans) {
        this.sportBallBeans2 = sportBallBeans;
        more2.setVisibility(View.VISIBLE);
        // Type 1 takes the titles and icons for the second grid from getDefaultData2.
        initSportRecyclerView(courseRv2, sportBallBeans, 1);
    }

    @Override
    public void getSportFail(String errMsg) {
        // One toast serves a failure in either request. The matching "more" link stays hidden,
        // since only a success reveals it.
        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onViewCreated.
        mPresenter.onDestroy();
    }
}
