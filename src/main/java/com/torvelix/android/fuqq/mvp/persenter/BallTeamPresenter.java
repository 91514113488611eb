/*
 * Loads the team list from the ball_team.json asset, parses it with Gson off the main thread, and
 * hands the result to the view on the main thread. getBallTeam stores its subscription so that
 * onDestroy can cancel it, which stops a pending load from calling back into a screen that is
 * gone.
 */
package com.torvelix.android.fuqq.mvp.persenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.model.AssetsJsonFileUtils;
import com.torvelix.android.fuqq.mvp.BallTeamContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BallTeamPresenter implements BallTeamContract.Presenter {

    private final BallTeamContract.View mView;
    private Disposable getBallTeamDisposable;

    public BallTeamPresenter(BallTeamContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getBallTeam() {
        // Observable.just evaluates its argument at once, so the asset is read on the calling
        // thread and only the map step runs on the new thread.
        getBallTeamDisposable = Observable.just(AssetsJsonFileUtils.getJson("ball_team.json"))
                .map(json -> {
                    if (TextUtils.isEmpty(json)) {
                        throw new IllegalArgumentException("json文件解析失败");
                    } else {
                        ArrayList<BallTeamBean> mLists = new Gson().fromJson(json,
                                new TypeToken<List<BallTeamBean>>() {
                                }.getType());
                        // An empty array or a null literal in the file is treated as a parse
                        // failure, so the view never gets an empty list.
                        if (mLists == null || mLists.size() <= 0) {
                            throw new IllegalArgumentException("数据解析失败");
                        }
                        return mLists;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(mView::getBallTeamSuccess, throwable -> {
                    String msg = throwable.getMessage();
                    // Errors without a message are dropped, so the view gets no callback for them.
                    if (!TextUtils.isEmpty(msg)) {
                        mView.getBallTeamFail(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (getBallTeamDisposable != null && !getBallTeamDisposable.isDisposed()) {
            getBallTeamDisposable.dispose();
        }
    }
}
