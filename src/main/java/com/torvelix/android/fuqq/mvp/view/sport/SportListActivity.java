/*
 * Shows a three-column grid of sports and opens SportDetailActivity for the tapped one. The
 * "sportBeans" extra supplies the detail content, and "beanType" picks which of the adapter's two
 * fixed name and icon orderings labels the cells. A click sends the bean at that position together
 * with the cell's title and icon.
 */
package com.torvelix.android.fuqq.mvp.view.sport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseActivity;
import com.torvelix.android.fuqq.bean.SportBallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 球类知识和足球知识详情页面
 */

public class SportListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Content beans by position; they must match the order of the chosen name list.
     */
    private ArrayList<SportBallBean> sportBallBeans;
    private int beanType;

    @Override
    protected int getLayoutId() {
        return R.layout.fmqq_activity_sport_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null) {
            sportBallBeans = getIntent().getParcelableArrayListExtra("sportBeans");
            // A missing extra defaults to 0, which selects getDefaultData; any other value selects
            // getDefaultData2.
            beanType = getIntent().getIntExtra("beanType", 0);
        }
    }

    @Override
    protected void initWidget() {
        mRecyclerView = findViewById(R.id.study_course_rv);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        initSportRecyclerView();
    }

    /**
     * 初始化运动课程RecyclerView
     */
    private void initSportRecyclerView() {

        // Three cells per row, so nine items fill three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SportListAdapter sportListAdapter = new SportListAdapter();
        sportListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The same position indexes sportBallBeans and the displayed pairs, so sportBallBeans
            // must follow the order of the list chosen by beanType. The grid is cut to its length.
            SportBallBean item = sportBallBeans.get(position);
            Pair<String, Integer> data = sportListAdapter.getData().get(position);
            Intent intent = new Intent(this, SportDetailActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("title", data.first);
            intent.putExtra("icon", data.second);
            startActivity(intent);
        });
        mRecyclerView.setAdapter(sportListAdapter);

        List<Pair<String, Integer>> data;
        if (beanType == 0) {
            data = sportListAdapter.getDefaultData();
        } else {
            data = sportListAdapter.getDefaultData2();
        }

        // The grid is cut to the shorter list: with nine pairs and five beans, five cells show,
        // and every clickable position has a bean.
        sportListAdapter.setNewData(data.subList(0, Math.min(data.size(), sportBallBeans.size())));
    }
}
