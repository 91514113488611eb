/*
 * Binds (name, drawable resource id) pairs to the title and background image of each grid cell. It
 * also supplies two fixed nine-item lists of the same sports in different orders, and
 * SportListActivity picks one of them by beanType.
 */
package com.torvelix.android.fuqq.mvp.view.sport;

import android.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.android.fuqq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 球类adapter
 */

public class SportListAdapter extends BaseQuickAdapter<Pair<String, Integer>, BaseViewHolder> {

    public SportListAdapter() {
        super(R.layout.fmqq_sport_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, Integer> item) {
        // The pair's first value is the shown text, and its second is an image resource id, not a
        // URL.
        helper.setText(R.id.study_course_title, item.first);
        helper.setImageResource(R.id.study_course_bg, item.second);
    }

    /**
     * The order matters: the entry at index i labels the detail content at the same index in
     * SportListActivity's bean list.
     */
    public List<Pair<String, Integer>> getDefaultData() {
        List<Pair<String, Integer>> data = new ArrayList<>();
        Pair<String, Integer> item = new Pair<>("羽毛球", R.mipmap.sport_yumaoqiu);
        data.add(item);
        item = new Pair<>("棒球", R.mipmap.sport_bangqiu);
        data.add(item);
        item = new Pair<>("篮球", R.mipmap.sport_lanqiu);
        data.add(item);
        item = new Pair<>("手球", R.mipmap.sport_shouqiu);
        data.add(item);
        item = new Pair<>("曲棍球", R.mipmap.sport_qugunqiu);
        data.add(item);
        item = new Pair<>("垒球", R.mipmap.sport_leiqiu);
        data.add(item);
        item = new Pair<>("乒乓球", R.mipmap.sport_pingpangqiu);
        data.add(item);
        item = new Pair<>("网球", R.mipmap.sport_wangqiu);
        data.add(item);
        item = new Pair<>("排球", R.mipmap.sport_paiqiu);
        data.add(item);
        return data;
    }

    /**
     * Holds the same nine entries as getDefaultData, but its first three and last three swap
     * places: it starts with the entries at positions seven to nine there, and the middle three
     * stay in place.
     */
    public List<Pair<String, Integer>> getDefaultData2() {
        List<Pair<String, Integer>> data = new ArrayList<>();
        Pair<String, Integer> item = new Pair<>("乒乓球", R.mipmap.sport_pingpangqiu);
        data.add(item);
        item = new Pair<>("网球", R.mipmap.sport_wangqiu);
        data.add(item);
        item = new Pair<>("排球", R.mipmap.sport_paiqiu);
        data.add(item);
        item = new Pair<>("手球", R.mipmap.sport_shouqiu);
        data.add(item);
        item = new Pair<>("曲棍球", R.mipmap.sport_qugunqiu);
        data.add(item);
        item = new Pair<>("垒球", R.mipmap.sport_leiqiu);
        data.add(item);
        item = new Pair<>("羽毛球", R.mipmap.sport_yumaoqiu);
        data.add(item);
        item = new Pair<>("棒球", R.mipmap.sport_bangqiu);
        data.add(item);
        item = new Pair<>("篮球", R.mipmap.sport_lanqiu);
        data.add(item);
        return data;
    }
}
