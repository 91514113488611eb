/*
 * Wires up the profile page. Three items open fixed URLs through an ACTION_VIEW intent. On devices
 * whose brand contains "vivo", two further items (exit and cancel) are shown. These two only
 * change what the page displays: after 500 ms on the main thread, each shows a toast and resets
 * the user name text. On other brands both items are hidden.
 */
package com.torvelix.android.fuqq.mvp.view.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelix.android.fuqq.Constant;
import com.torvelix.android.fuqq.R;
import com.torvelix.android.fuqq.base.BaseFragment;
import com.torvelix.android.fuqq.widget.MineSettingItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class MineFragment extends BaseFragment {

    private MineSettingItemView cancelView;
    private MineSettingItemView exitView;
    private TextView userName;

    @Override
    protected int getLayout() {
        return R.layout.fmqq_fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelView = root.findViewById(R.id.mine_cancel_item);
        exitView = root.findViewById(R.id.mine_exit_item);
        userName = root.findViewById(R.id.userName);
        // Each item hands its own URL to jumpToSystemWeb, which leaves the app through an implicit
        // view intent.
        root.findViewById(R.id.mine_feedback_item).setOnClickListener(v -> jumpToSystemWeb(Constant.FEEDBACK_URL));
        root.findViewById(R.id.mine_privacy_item).setOnClickListener(v -> jumpToSystemWeb(Constant.PRIVACY_URL));
        root.findViewById(R.id.mine_agreement_item).setOnClickListener(v -> jumpToSystemWeb(Constant.AGREEMENT_URL));
        // The brand is lowercased before the check, so "VIVO", "Vivo" and "vivo" all match.
        boolean vivo = Build.BRAND.toLowerCase().contains("vivo");
        if (vivo) {
            exitView.setVisibility(View.VISIBLE);
            // Scheduling on a main-thread worker keeps the toast and the text update on the UI
            // thread after the 500 ms delay.
            exitView.setOnClickListener(v -> AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                Toast.makeText(getContext(), "已退出登录", Toast.LENGTH_SHORT).show();
                userName.setText("游客用户");
            }, 500, TimeUnit.MILLISECONDS));
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(v -> AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                Toast.makeText(getContext(), "此账号已注销", Toast.LENGTH_SHORT).show();
                userName.setText("游客用户");
            }, 500, TimeUnit.MILLISECONDS));
        } else {
            // GONE rather than INVISIBLE, so the hidden items take up no space in the layout.
            exitView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
    }

    private void jumpToSystemWeb(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // An implicit ACTION_VIEW intent lets the system choose an app by the URI's scheme, such
        // as a browser for an http link.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
