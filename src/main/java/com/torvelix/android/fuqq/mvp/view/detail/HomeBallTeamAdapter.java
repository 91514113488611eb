/*
 * Binds each BallTeamBean to one row of fmqq_home_ball_team_item, showing the team name and an
 * icon found by its resource name.
 */
package com.torvelix.android.fuqq.mvp.view.detail;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.bean.BallTeamBean;

public class HomeBallTeamAdapter extends BaseQuickAdapter<BallTeamBean, BaseViewHolder> {


    public HomeBallTeamAdapter() {
        super(R.layout.fmqq_home_ball_team_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BallTeamBean item) {

        ImageView icon = helper.getView(R.id.ball_team_icon);
        TextView title = helper.getView(R.id.ball_team_name);
        // getPicture names a mipmap resource in this package, and getIdentifier returns 0 when
        // none matches.
        icon.setImageResource(mContext.getResources().getIdentifier(
                item.getPicture(), "mipmap", mContext.getPackageName()));

        title.setText(item.getName());
    }
}
