/*
 * Shows an uncancellable consent dialog whose text has two coloured, tappable ranges; each range
 * opens a policy URL from Constant in an external app. Agreeing first notifies the optional
 * listener and then dismisses the dialog. Declining kills the app process. The span fields are
 * created at construction, so they already exist when onCreate attaches them.
 */
package com.torvelix.android.fuqq.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelix.android.fuqq.Constant;
import com.torvelix.android.fuqq.R;

public class PrivacyDialog extends AppCompatDialog {

    private TextView content;
    private TextView unAgreeBtn;
    private ImageView agreeBtn;

    private OnClickAgreeListener onClickAgreeListener;

    public void setOnClickAgreeListener(OnClickAgreeListener onClickAgreeListener) {
        this.onClickAgreeListener = onClickAgreeListener;
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.NormalDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmqq_dialog_privacy);
        content = findViewById(R.id.privacy_content);
        unAgreeBtn = findViewById(R.id.not_agree_btn);
        agreeBtn = findViewById(R.id.agree_btn);

        // Without this movement method the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        String clickableText = "欢迎使用！我们非常重视您的个人信息和隐私保护。在您使用任何服务之前，请仔细阅读并同意《隐私政策》和《服务条款》声明：我们不会向服务器上传并保存您的输入信息";
        SpannableString spString = new SpannableString(clickableText);
        // Offsets are character indices into clickableText, with the end index exclusive; editing
        // the text shifts the ranges, so both pairs must be recounted whenever it changes.
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#3BCA8D")),42, 48, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spString.setSpan(privacyClickableSpan,42,48,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#3BCA8D")), 49, 55, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spString.setSpan(agreementClickableSpan,49,55,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        content.setText(spString);

        // The listener runs before dismiss, so it still sees the dialog as showing; a null
        // listener just dismisses.
        agreeBtn.setOnClickListener(view -> {
            if (onClickAgreeListener != null) {
                onClickAgreeListener.onClickAgreeBtn();
            }
            dismiss();
        });

        unAgreeBtn.setOnClickListener(view -> {
            // Declining ends the whole process rather than closing the dialog.
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        // Together with setCancelable(false), this blocks both outside taps and the back key, so
        // only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    ClickableSpan privacyClickableSpan =  new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            jumpToSystemWeb(getContext(),Constant.PRIVACY_URL);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The underline is dropped but the parent's link styling is kept; the
            // ForegroundColorSpan on the same range sets the visible colour.
            ds.setUnderlineText(false);
        }
    };


    ClickableSpan agreementClickableSpan =  new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            jumpToSystemWeb(getContext(),Constant.AGREEMENT_URL);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };


    /**
     * Hands the URL to whichever app handles ACTION_VIEW, using the dialog's context.
     */
    private void jumpToSystemWeb(Context context,String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public interface OnClickAgreeListener {
        void onClickAgreeBtn();
    }
}
