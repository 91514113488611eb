/*
 * Shows the start screen and moves to the main screen, first asking for privacy consent when the
 * stored consent flag is not true. If the user agrees, the flag is saved and the app jumps ahead;
 * with the flag already set, it jumps at once. The skip image also jumps to the main screen at any
 * time.
 */
package com.torvelix.android.fuqq.mvp.view.splash;

import android.content.Intent;

import com.torvelix.android.fuqq.Constant;
import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseActivity;
import com.torvelix.android.fuqq.mvp.view.main.MainActivity;
import com.torvelix.android.fuqq.utils.SharedPreferencesUtil;
import com.torvelix.android.fuqq.widget.PrivacyDialog;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fmqq_activity_splash;
    }

    @Override
    protected void initWidget() {
        if (!SharedPreferencesUtil.getInstance(this).getBoolean(Constant.AGREE_PRIVACY, false)) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setOnClickAgreeListener(() -> {
                // Saving the flag before the jump means later launches skip the dialog.
                SharedPreferencesUtil.getInstance(SplashActivity.this).putBoolean(Constant.AGREE_PRIVACY, true);
                jumpToMain();
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            jumpToMain();
        }
        findViewById(R.id.splash_jump_iv).setOnClickListener(v -> jumpToMain());
    }

    private void jumpToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the start screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }
}
