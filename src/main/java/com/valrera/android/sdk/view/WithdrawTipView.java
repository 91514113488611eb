/*
 * Builds one row of the withdrawal screen from a WithdrawTip, in one of three modes chosen by its
 * type: a points-progress row, a lucky-draw offer or a withdraw offer. The two offer modes count
 * down to their expiredTime. The constructor inflates the layout and, for those two modes, starts
 * a once-per-second loop on a main-thread Handler that redraws the text and bar and forwards each
 * tick to an optional CountDownListener. When time runs out, clearView stops the loop and removes
 * the row from its parent. Taps on the button open the lucky draw, show a toast, or hand the tip
 * to the WithdrawActivity.
 */
package com.valrera.android.sdk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.sdk.ValreRaApplication;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;
import com.valrera.android.xsbusi.utils.Utils;

public class WithdrawTipView extends FrameLayout {
    /**
     * These values are compared against WithdrawTip.type; a type matching none of them gets the
     * withdraw icon and the pulse, but no click action and no text.
     */
    public final static int TYPE_LUCKDRAW = 0;
    public final static int TYPE_LUCKDRAWNOW = 1;
    public final static int TYPE_WITHDRAWNOW = 2;

    private WithdrawTip mWithdrawTip;
    private WithdrawActivity parentActivity;

    private ImageView ivTipOp;
    private TextView tvTipInfo;
    private TextView tvTipExtra;
    private ProgressBar pbTipProgress;

    /**
     * The countdown runs as soon as the view is built, before addToContainer attaches it; if the
     * tip has already expired, clearView runs while there is no parent yet, so only hasClear
     * records it.
     */
    public WithdrawTipView(WithdrawActivity activity, WithdrawTip wt) {
        super(activity);
        parentActivity = activity;
        mWithdrawTip = wt;

        initView();
    }

    public void addToContainer(ViewGroup container) {
        // The row spans the full width, and its height wraps the inflated layout.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initView() {
        setPadding(0, Utils.dip2px(getContext(), 10), 0, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.item_withdraw_tip, this);

        ivTipOp = findViewById(R.id.tipOp);
        ivTipOp.setImageResource(getTipOpImageResId());
        // Only the two countdown modes pulse the button; the animation is kept so
        // onDetachedFromWindow can cancel it.
        if(mWithdrawTip.type != TYPE_LUCKDRAW) scaleAnim = setScaleAnim(ivTipOp);
        ivTipOp.setOnClickListener((View view) -> {
            // When Utils.isFastClick() returns true the tap does nothing.
            if(!Utils.isFastClick()) {
                if(mWithdrawTip.type == TYPE_LUCKDRAWNOW) {
                    LuckydrawView.showLuckyDraw(parentActivity, this);
                } else if(mWithdrawTip.type == TYPE_LUCKDRAW) {
                    // Points still needed are pbMax minus the current value, e.g. pbMax 100 and
                    // value "30" give 70.
                    SafeToast.show(ValreRaApplication.mApplication, "再得" + (mWithdrawTip.pbMax - Utils.getIntValue(mWithdrawTip.value)) + "分，获得额外提现机会。", Toast.LENGTH_SHORT);
                } else if(mWithdrawTip.type == TYPE_WITHDRAWNOW) {
                    parentActivity.onLuckyWithdraw(mWithdrawTip);
                }
            }
        });

        tvTipInfo = findViewById(R.id.tipInfo);
        tvTipInfo.getPaint().setFakeBoldText(true);

        pbTipProgress = findViewById(R.id.tipProgress);
        // In the countdown modes this maximum bounds the seconds left, so the bar empties as time
        // runs out; in the points mode it bounds the score.
        pbTipProgress.setMax(mWithdrawTip.pbMax);

        TextView tvTipProgressText = findViewById(R.id.progressText);
        tvTipProgressText.getPaint().setFakeBoldText(true);

        tvTipExtra = findViewById(R.id.tipExtra);
        // The extra text is hidden unless the row is in the points mode, which shows it below.
        tvTipExtra.setVisibility(View.GONE);

        if(mWithdrawTip.type == TYPE_LUCKDRAWNOW) {
            // The first tick runs synchronously inside startCountDown, so text and bar are filled
            // before the constructor returns.
            startCountDown(new CountDownTicker(mWithdrawTip.expiredTime) {
                @Override
                public void onTimeTick(long timeSeconds) {
                    // ProgressBar clamps progress to its max, so the bar stays full until the
                    // seconds left drop below pbMax.
                    pbTipProgress.setProgress((int) timeSeconds);

                    tvTipInfo.setText(Html.fromHtml("本次<font color=#FE5D71>抽奖</font>机会即将失效，剩余<font color=#FE5D71>" + getCountDownStr(timeSeconds) + "</font>分"));
                }
            });
        } else if(mWithdrawTip.type == TYPE_LUCKDRAW) {
            tvTipInfo.setText(Html.fromHtml("再得<font color=#FF4200>" + (mWithdrawTip.pbMax - Utils.getIntValue(mWithdrawTip.value)) + "</font>分，获得额外提现机会"));

            tvTipExtra.setVisibility(View.VISIBLE);

            // value is a string; Utils.getIntValue converts it for the bar and the shortfall,
            // while the label prints it unchanged.
            pbTipProgress.setProgress(Utils.getIntValue(mWithdrawTip.value));
            tvTipProgressText.setText(mWithdrawTip.value + "/" + mWithdrawTip.pbMax);
            tvTipProgressText.setVisibility(View.VISIBLE);

            ViewGroup psContainer = findViewById(R.id.progressSpan);
            // The cast requires progressSpan's parent in item_withdraw_tip to be a LinearLayout.
            LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) psContainer.getLayoutParams();
            clp.topMargin = Utils.dip2px(getContext(), 5);
            psContainer.setLayoutParams(clp);
        } else if(mWithdrawTip.type == TYPE_WITHDRAWNOW) {
            startCountDown(new CountDownTicker(mWithdrawTip.expiredTime) {
                @Override
                public void onTimeTick(long timeSeconds) {
                    pbTipProgress.setProgress((int) timeSeconds);

                    tvTipInfo.setText(Html.fromHtml("可以提现<font color=#FE5D71>" + mWithdrawTip.value + "</font>元，剩余<font color=#FE5D71>" + getCountDownStr(timeSeconds) + "</font>分"));
                }
            });
        }
    }

    /**
     * The field stays null in the points mode, which has no pulse.
     */
    private AnimatorSet scaleAnim;
    /**
     * Pulses the view between 90% and 100% scale, 500 ms each way, reversing until cancelled.
     */
    private static AnimatorSet setScaleAnim(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1.0f);

        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Holds the absolute expiry in milliseconds on the XSSdk clock; subclasses override onTimeTick
     * to redraw with the whole seconds left.
     */
    private class CountDownTicker {
        public long expiredTime;

        private CountDownTicker(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void onTimeTick(long time) {
        }
    }

    /**
     * The Handler is created at the first countdown step, so it stays null in the points mode;
     * clearView and onDetachedFromWindow check for that.
     */
    private Handler mHandler;
    /**
     * Set by clearView and read by setCDListener, so a listener added later is told the countdown
     * has finished.
     */
    private boolean hasClear;
    private void startCountDown(CountDownTicker cdt) {
        if(mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        // Integer division truncates, so 90,500 ms left gives 90, and anything under one second
        // gives 0, which ends the countdown.
        long secondsLeft = (cdt.expiredTime - XSSdk.getCurrentTime()) / 1000L;
        // Stored so setCDListener can report the current value at once.
        curCd = secondsLeft;

        if(secondsLeft <= 0) {
            clearView();
            if(cdListener != null) cdListener.onFinish();
        } else {
            cdt.onTimeTick(secondsLeft);
            if(cdListener != null) cdListener.onTick(getCountDownStr(secondsLeft));

            // Each step reschedules itself one second later and recomputes from the clock, so late
            // delivery does not add up as drift; clearView or detaching removes the pending step.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountDown(cdt);
                }
            }, 1000L);
        }
    }

    private long curCd;
    private String getCountDownStr(long seconds) {
        // Example: 125 seconds gives minutes 2 and seconds 5, formatted "02:05"; minutes are not
        // capped, so 6000 seconds gives "100:00".
        long minutes = seconds / 60L;
        seconds = seconds % 60L;

        StringBuilder sb = new StringBuilder();
        sb.append(minutes < 10 ? "0" + minutes : minutes);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds);

        return sb.toString();
    }

    public void clearView() {
        hasClear = true;
        // Removing all callbacks drops the next scheduled tick, which ends the loop.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);

        ViewGroup parent = (ViewGroup) getParent();
        // If the row is attached to a window, removing it leads to onDetachedFromWindow, which
        // cancels the pulse.
        if (parent != null) parent.removeView(WithdrawTipView.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks and the pulse stop when the view leaves the window; a row is never added
        // again.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if(scaleAnim != null) scaleAnim.cancel();
        super.onDetachedFromWindow();
    }

    private int getTipOpImageResId() {
        // Only the lucky-draw offer has its own icon; the other modes share the withdraw icon.
        if (mWithdrawTip.type == TYPE_LUCKDRAWNOW) {
            return R.mipmap.ic_op_btn_luckywithdraw;
        }
        return R.mipmap.ic_op_btn_withdraw;
    }

    public WithdrawTip getWithdrawTip() {
        return mWithdrawTip;
    }

    public interface CountDownListener {
        void onTick(String cdStr);
        void onFinish();
    }

    private CountDownListener cdListener;
    /**
     * The view holds one listener, and a new call replaces the old one. The listener is told the
     * state at once: onFinish if the row was cleared, otherwise the last countdown string, which
     * is "00:00" in the points mode because curCd stays 0.
     */
    public void setCDListener(CountDownListener listener) {
        cdListener = listener;
        if(hasClear) {
            listener.onFinish();
        } else {
            listener.onTick(getCountDownStr(curCd));
        }
    }

    public void removeCDListener(CountDownListener listener) {
        // The listener is cleared only if it is the one registered, so an old owner cannot detach
        // a newer listener.
        if(cdListener == listener) cdListener = null;
    }

    public void onLuckyDrawSuccess(LuckDrawResult result) {
        // The row is cleared before anyone is notified, and the listener is then dropped so it
        // hears onFinish from here only once.
        clearView();
        if(cdListener != null) {
            cdListener.onFinish();
            cdListener = null;
        }
        parentActivity.onLuckyDrawSuccess(result);
    }
}
