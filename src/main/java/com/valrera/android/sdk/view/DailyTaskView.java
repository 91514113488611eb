/*
 * Shows a dialog with one row per threshold in dailyTask, each comparing the day's success count
 * from XSBusiSdk with that threshold. showTaskView builds and shows it on the UI thread of
 * AdVideoHelper's main activity, but only when that activity exists and is not finishing. A row
 * whose threshold is reached but not yet drawn gets an enabled button that closes the dialog and
 * opens LuckydrawView. Reached and drawn rows show as completed, and the rest as unfinished.
 */
package com.valrera.android.sdk.view;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.utils.Utils;

public class DailyTaskView extends BaseInterView {

    private ViewGroup dailyTaskSpan;
    private int[] dailyTask;
    private View closeView;

    /**
     * Does nothing when the activity reference is missing, cleared or finishing; the runnable
     * reads mainActivity again at the moment it runs.
     */
    public static void showTaskView(int[] daily) {
        if (AdVideoHelper.mainActivity != null && AdVideoHelper.mainActivity.get() != null && !AdVideoHelper.mainActivity.get().isFinishing()) {
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DailyTaskView(AdVideoHelper.mainActivity.get(), daily).show();
                }
            });
        }
    }

    /**
     * The layout is set before initView because initView looks up its child views; dailyTask must
     * be non-null since initView iterates it.
     */
    public DailyTaskView(Activity activity, int[] dailyTask) {
        super(activity);
        setContentView(R.layout.dialog_dailytask_layout);
        this.dailyTask = dailyTask;
        initView();
    }

    @Override
    public View getContentView() {
        return dailyTaskSpan;
    }

    private void initView() {
        dailyTaskSpan = findViewById(R.id.dailyTaskSpan);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvTip = this.findViewById(R.id.daiyTaskTip);
        tvTip.getPaint().setFakeBoldText(true);
        // Joins the thresholds in red, separated by "、", and removes the trailing separator: {3,
        // 5} gives "3、5". An empty array gives an empty list.
        StringBuilder builder = new StringBuilder();
        for (int dt : dailyTask) {
            builder.append("<font color=#E21322>" + dt + "</font>");
            builder.append("、");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        tvTip.setText(Html.fromHtml("*每日领取" + builder.toString() + "个红包<br/>即可获得一次提现机会"));
        LinearLayout container = this.findViewById(R.id.dailyTaskContainer);
        for (int i = 0; i < dailyTask.length; i++) {
            // Passing this with attachToRoot false only affects how the layout params are
            // inflated; the row is then added to the container with a 15 dp top margin.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dailytask_layout, this, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = Utils.dip2px(getContext(), 15);
            container.addView(view, lp);

            //2/3
            TextView taskPro = view.findViewById(R.id.taskPro);
            taskPro.getPaint().setFakeBoldText(true);
            // The count is capped at each threshold, so 7 successes against a threshold of 5
            // display as "5 / 5" and count as reached.
            int dailyTaskSucCount = XSBusiSdk.getDailyDTSUCCCount();
            if (dailyTaskSucCount > dailyTask[i]) {
                dailyTaskSucCount = dailyTask[i];
            }
            taskPro.setText(Html.fromHtml(
                    ("<font color=#E21322>" + dailyTaskSucCount + "</font> / " + dailyTask[i])));
            TextView taskStatus = view.findViewById(R.id.taskStatus);
            taskStatus.getPaint().setFakeBoldText(true);
            TextView taskOp = view.findViewById(R.id.taskOp);
            taskOp.getPaint().setFakeBoldText(true);
            // After the cap, equality means count ≥ threshold. The drawn state is looked up by row
            // index i, not by the threshold value.
            if (dailyTaskSucCount == dailyTask[i]) {
                if (XSBusiSdk.hasDailyTaskDraw(i)) {
                    //已领取
                    taskStatus.setText("已完成");
                    taskOp.setEnabled(false);
                } else {
                    taskStatus.setText("可提现");
                    taskOp.setEnabled(true);
                    taskOp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            LuckydrawView.showLuckyDraw();
                        }
                    });
                }

            } else {
                // Unfinished rows and drawn rows get a disabled button with no click listener.
                taskStatus.setText("未完成");
                taskOp.setEnabled(false);
            }
        }
    }
}
