/*
 * Shows one team's picture, summary, reform text and history text. startActivity packs the team
 * into the intent under the ballTeam key, and initData unpacks it. initWidget fills the views only
 * if initData has already set mBallTeamBean; otherwise the views stay blank.
 */
package com.torvelix.android.fuqq.mvp.view.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseActivity;
import com.torvelix.android.fuqq.bean.BallTeamBean;

public class BallTeamDetailActivity extends BaseActivity {

    private BallTeamBean mBallTeamBean;

    private ImageView icon;
    private TextView contentDetail,homeDetail,cultureDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fmqq_activity_ball_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This is null when the intent lacks the ballTeam extra, and the views then keep their
        // layout defaults.
        mBallTeamBean = getIntent().getParcelableExtra("ballTeam");

    }

    @Override
    protected void initWidget() {
        icon = findViewById(R.id.ball_team_detail_icon);
        contentDetail = findViewById(R.id.ball_team_detail_content);
        homeDetail = findViewById(R.id.ball_team_detail_home);
        cultureDetail = findViewById(R.id.ball_team_detail_culture);

        if (mBallTeamBean != null) {
            // picture holds a resource name, and getIdentifier returns 0 when this package has no
            // mipmap of that name.
            icon.setImageResource(getResources().getIdentifier(
                    mBallTeamBean.getPicture(), "mipmap", getPackageName()));

            contentDetail.setText(mBallTeamBean.getSummary());
            // homeDetail shows the reform field and cultureDetail shows the history field.
            homeDetail.setText(mBallTeamBean.getReform());
            cultureDetail.setText(mBallTeamBean.getHistory());
        }

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    /**
     * 打开球队详情界面
     */
    public static void startActivity(Context context, BallTeamBean mBallTeamBean){
        Intent intent = new Intent(context, BallTeamDetailActivity.class);
        intent.putExtra("ballTeam", mBallTeamBean);
        context.startActivity(intent);
    }
}
