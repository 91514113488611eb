/*
 * Loads two sport lists from separate asset files, sport_ball.json and sport_ball_2.json, parsing
 * each with Gson on a new thread and delivering it on the main thread. The two loads are
 * independent and may finish in either order. Each keeps its own Disposable, and onDestroy cancels
 * whichever is still running. Failures from both loads go to the same getSportFail callback, so
 * the view cannot tell which load failed.
 */
package com.torvelix.android.fuqq.mvp.persenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvelix.android.fuqq.bean.SportBallBean;
import com.torvelix.android.fuqq.model.AssetsJsonFileUtils;
import com.torvelix.android.fuqq.mvp.SportContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SportPresenter implements SportContract.Presenter {

    private final SportContract.View mView;
    private Disposable getSportDataDisposable;
    private Disposable getSportData2Disposable;

    public SportPresenter(SportContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getSportData() {
        // The asset is read here on the caller's thread because just evaluates its argument
        // eagerly; only the map step runs on the new thread.
        getSportDataDisposable = Observable.just(AssetsJsonFileUtils.getJson("sport_ball.json"))
                .map(json -> {
                    if (TextUtils.isEmpty(json)) {
                        throw new IllegalArgumentException("json文件解析失败");
                    } else {
                        ArrayList<SportBallBean> mLists = new Gson().fromJson(json,
                                new TypeToken<List<SportBallBean>>() {
                                }.getType());
                        // Rejects a null or empty list, for example a file holding [] or null, so
                        // getSportSuccess always gets at least one item.
                        if (mLists == null || mLists.size() <= 0) {
                            throw new IllegalArgumentException("数据解析失败");
                        }
                        return mLists;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(mView::getSportSuccess, throwable -> {
                    String msg = throwable.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        mView.getSportFail(msg);
                    }
                });
    }

    @Override
    public void getSportData2() {
        // Uses the same pipeline as getSportData, but reads sport_ball_2.json and reports success
        // through getSportTwoSuccess.
        getSportData2Disposable = Observable.just(AssetsJsonFileUtils.getJson("sport_ball_2.json"))
                .map(json -> {
                    if (TextUtils.isEmpty(json)) {
                        throw new IllegalArgumentException("json文件解析失败");
                    } else {
                        ArrayList<SportBallBean> mLists = new Gson().fromJson(json,
                                new TypeToken<List<SportBallBean>>() {
                                }.getType());
                        if (mLists == null || mLists.size() <= 0) {
                            throw new IllegalArgumentException("数据解析失败");
                        }
                        return mLists;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(mView::getSportTwoSuccess, throwable -> {
                    String msg = throwable.getMessage();
                    // Errors without a message are dropped, so the view gets no failure callback
                    // for them.
                    if (!TextUtils.isEmpty(msg)) {
                        mView.getSportFail(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (getSportDataDisposable != null && !getSportDataDisposable.isDisposed()) {
            getSportDataDisposable.dispose();
        }
        if (getSportData2Disposable != null && !getSportData2Disposable.isDisposed()) {
            getSportData2Disposable.dispose();
        }
    }
}
