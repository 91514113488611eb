/*
 * Defines the sport screen contract: getSportData feeds getSportSuccess, getSportData2 feeds
 * getSportTwoSuccess, and both report errors through getSportFail.
 */
package com.torvelix.android.fuqq.mvp;

import com.torvelix.android.fuqq.bean.SportBallBean;

import java.util.ArrayList;

public class SportContract {

    public interface View {
        void getSportSuccess(ArrayList<SportBallBean> mLists);
        void getSportTwoSuccess(ArrayList<SportBallBean> mLists);
        void getSportFail(String error);
    }

    public interface Presenter {
        void getSportData();
        void getSportData2();
        void onDestroy();
    }
}
