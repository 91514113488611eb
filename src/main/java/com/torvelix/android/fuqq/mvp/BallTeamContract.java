/*
 * Pairs the view callbacks with the presenter operations for loading the team list; onDestroy
 * cancels a pending load.
 */
package com.torvelix.android.fuqq.mvp;

import com.torvelix.android.fuqq.bean.BallTeamBean;

import java.util.ArrayList;

public class BallTeamContract {

    public interface View {
        void getBallTeamSuccess(ArrayList<BallTeamBean> mLists);
        void getBallTeamFail(String error);
    }

    public interface Presenter {
        void getBallTeam();
        void onDestroy();
    }
}
