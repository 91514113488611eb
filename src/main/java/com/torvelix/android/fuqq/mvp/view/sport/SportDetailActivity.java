/*
 * Shows one sport's detail page built from three Intent extras that SportListActivity writes:
 * "data" (the content bean), "title" and "icon" (a drawable resource id). initData reads the
 * extras, and initWidget finds the views and fills them.
 */
package com.torvelix.android.fuqq.mvp.view.sport;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseActivity;
import com.torvelix.android.fuqq.bean.SportBallBean;

/**
 * 详情
 */

public class SportDetailActivity extends BaseActivity {

    private TextView titleTv;
    private String title;
    private TextView contentTv;
    private TextView historyTv;
    private TextView requirementsTv;
    private TextView ruleTv;
    private SportBallBean sportBallBean;
    private int iconResId;
    private ImageView icon;

    @Override
    protected int getLayoutId() {
        return R.layout.fmqq_activity_sport_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (getIntent() != null) {
            sportBallBean = getIntent().getParcelableExtra("data");
            title = getIntent().getStringExtra("title");
            // -1 means no icon was passed; initWidget then keeps the image defined in the layout.
            iconResId = getIntent().getIntExtra("icon", -1);
        }
    }

    @Override
    protected void initWidget() {
        titleTv = findViewById(R.id.study_course_detail_title);
        contentTv = findViewById(R.id.sport_detail_content);
        historyTv = findViewById(R.id.sport_detail_history);
        requirementsTv = findViewById(R.id.sport_detail_requirements);
        ruleTv = findViewById(R.id.sport_detail_rule);
        icon = findViewById(R.id.sport_detail_icon);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        // An empty or missing title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (iconResId != -1) {
            icon.setImageResource(iconResId);
        }

        // Needs the "data" extra to be present; each of the bean's four text fields goes to its
        // own section view.
        contentTv.setText(sportBallBean.jianjie);
        historyTv.setText(sportBallBean.lishi);
        requirementsTv.setText(sportBallBean.yaoqiu);
        ruleTv.setText(sportBallBean.guize);
    }
}
