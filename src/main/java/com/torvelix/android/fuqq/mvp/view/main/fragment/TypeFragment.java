/*
 * Shows a two-pane category page: a left list holding one fixed category entry, and a right list
 * of ball teams. The left list is built as soon as the view exists. The right list is built only
 * when the host calls getBallTeamSuccess with the teams. Tapping a team opens its detail screen.
 */
package com.torvelix.android.fuqq.mvp.view.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseFragment;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.mvp.view.detail.BallTeamDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment {

    private RecyclerView typeRv;
    private RecyclerView typeRightRv;

    @Override
    protected int getLayout() {
        return R.layout.fmqq_fragment_type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeRv = root.findViewById(R.id.typeRv);
        typeRightRv = root.findViewById(R.id.typeRightRv);
        initLeftRecyclerView();
    }

    private void initLeftRecyclerView() {
        // The left pane holds a single hard-coded entry with no click listener, so the right pane
        // never changes in response to it.
        List<String> strings = new ArrayList<>();
        strings.add("球队");

        typeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.fmqq_type_left_rv_item, strings) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.title, item);
            }
        };
        typeRv.setAdapter(mAdapter);
    }

    private void initRightRecyclerView(List<BallTeamBean> data) {
        typeRightRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the host's list directly, so its rows are exactly the teams passed
        // to getBallTeamSuccess.
        BaseQuickAdapter<BallTeamBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<BallTeamBean, BaseViewHolder>(R.layout.fmqq_type_right_rv_item, data) {
            @Override
            protected void convert(BaseViewHolder helper, BallTeamBean item) {
                // The icon is looked up by the bean's picture name among the package's mipmap
                // resources. getIdentifier returns 0 when no resource has that name.
                helper.setImageResource(R.id.icon, mContext.getResources().getIdentifier(item.getPicture(), "mipmap", mContext.getPackageName()));
                helper.setText(R.id.name, item.getName());
                // The session text is a fixed literal, identical on every row; it is not read from
                // the bean.
                helper.setText(R.id.session, "49胜 23负");
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The team is read from the adapter's data at the tapped position, so it matches the
            // row shown.
            BallTeamBean ballTeamBean = mAdapter.getData().get(position);
            BallTeamDetailActivity.startActivity(getContext(), ballTeamBean);
        });
        typeRightRv.setAdapter(mAdapter);
    }

    /**
     * Must run after onViewCreated, because it uses typeRightRv. Each call replaces the right
     * pane's layout manager and adapter.
     */
    public void getBallTeamSuccess(List<BallTeamBean> ballTeamBeans) {
        initRightRecyclerView(ballTeamBeans);
    }
}
