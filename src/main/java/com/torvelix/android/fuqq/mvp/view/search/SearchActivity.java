/*
 * Filters a list of teams, passed in the launching Intent, by substring as the user types, shows
 * the matches in a list, and opens a team's detail page when a row is tapped. initData reads the
 * list, and initWidget finds the views and then wires the listeners. Each text change either shows
 * the empty-state views (for empty text) or runs a background filter. That filter's result
 * replaces the adapter data on the main thread. One search subscription is held at a time: each
 * new search disposes the previous one, and onDestroy disposes the last.
 */
package com.torvelix.android.fuqq.mvp.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseActivity;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.mvp.view.detail.BallTeamDetailActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */

public class SearchActivity extends BaseActivity {

    private EditText searchEditText;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<BallTeamBean, BaseViewHolder> mAdapter;
    /**
     * The full, unfiltered list read from the "ballTeams" extra; search iterates it on every
     * non-empty query, so the extra must be present before any text is typed.
     */
    private ArrayList<BallTeamBean> ballTeamBeans;
    /**
     * Holds the latest search subscription so that a newer query can cancel an older one and the
     * screen is released on destroy.
     */
    private Disposable searchContentDisposable;
    private TextView defaultTv;
    private ImageView defaultIv;

    @Override
    protected int getLayoutId() {
        return R.layout.fmqq_activity_search_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The key must match the one written by the static startActivity helper below.
        ballTeamBeans = getIntent().getParcelableArrayListExtra("ballTeams");
    }

    @Override
    protected void initWidget() {
        searchEditText = findViewById(R.id.homeSearchTv);
        recyclerView = findViewById(R.id.search_recycler_view);
        defaultTv = findViewById(R.id.search_tv);
        defaultIv = findViewById(R.id.search_bg);
        // Must run after the findViewById calls above, because the listeners use those fields.
        initListener();
    }

    /**
     * Entry point for other screens: it stores the list under "ballTeams", which initData reads
     * back when this screen starts.
     */
    public static void startActivity(Context context, ArrayList<BallTeamBean> ballTeams) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("ballTeams", ballTeams);
        context.startActivity(intent);
    }

    private void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                // Empty text shows the placeholder instead of listing every team.
                if (TextUtils.isEmpty(searchText)) {
                    onSearchFail();
                } else {
                    //进行搜索
                    search(searchText);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BallTeamBean, BaseViewHolder>(R.layout.fmqq_home_search_item) {
            @Override
            protected void convert(BaseViewHolder helper, BallTeamBean item) {
                helper.setText(R.id.team_name, item.getName());
            }
        };

        // The position indexes the adapter's current, filtered data, not ballTeamBeans, so the
        // tapped row maps to the matching team.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BallTeamBean data = mAdapter.getData().get(position);
            BallTeamDetailActivity.startActivity(SearchActivity.this, data);
        });

        recyclerView.setAdapter(mAdapter);

        //设置输入框清除按钮点击事件
        findViewById(R.id.closeBtn).setOnClickListener(v -> {
            // setText("") also fires afterTextChanged with empty text, which leads to the same
            // empty-state view.
            searchEditText.setText("");
            onSearchFail();
        });

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    /**
     * 进行搜索
     *
     * @param searchText
     */
    private void search(String searchText) {

        // Cancelling the previous search keeps a slower, older filter from overwriting the results
        // for newer text.
        if (searchContentDisposable != null && !searchContentDisposable.isDisposed()) {
            searchContentDisposable.dispose();
        }
        searchContentDisposable = Observable.create((ObservableOnSubscribe<List<BallTeamBean>>) emitter -> {
            List<BallTeamBean> bean = new ArrayList<>();
            for (BallTeamBean item : ballTeamBeans) {
                // This is a case-sensitive substring test: "ab" matches "xaby" but not "AB".
                if (item.getName().contains(searchText)) {
                    bean.add(item);
                }
            }
            emitter.onNext(bean);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(ballTeamBeans -> {
                    // No matches: show the placeholder and leave the adapter's old data untouched
                    // but hidden.
                    if (ballTeamBeans == null || ballTeamBeans.size() == 0) {
                        onSearchFail();
                        return;
                    }
                    if (mAdapter != null && ballTeamBeans != null && ballTeamBeans.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        defaultTv.setVisibility(View.GONE);
                        defaultIv.setVisibility(View.GONE);
                        // Replaces the adapter's whole list with the matches for the current text.
                        mAdapter.setNewData(ballTeamBeans);
                    }
                }, e -> {
                    onSearchFail();
                });
    }

    /**
     * Used for empty text, for no matches and for a failed search: it hides the results and shows
     * the placeholder text and image.
     */
    private void onSearchFail() {
        recyclerView.setVisibility(View.GONE);
        defaultTv.setVisibility(View.VISIBLE);
        defaultIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending search from reaching views after the screen is gone.
        if (searchContentDisposable != null && !searchContentDisposable.isDisposed()) {
            searchContentDisposable.dispose();
        }
    }
}
