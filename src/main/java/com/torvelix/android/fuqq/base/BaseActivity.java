package com.torvelix.android.fuqq.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Sets the content view getLayoutId(), then runs initData and initWidget in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData and initWidget, so both can find its views; initData
        // runs first.
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initWidget();
    }

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected abstract void initWidget();
}
