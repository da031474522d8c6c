/*
 * Countdown for a resend-code button: while ticking, the TextView is disabled and shows the
 * send_agin text with the remaining seconds, and on finish it is re-enabled with the send_code
 * text.
 */
package com.peldevik.formatconverter.util;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.app.AdApplcation;

/*验证码的倒数计时器*/
public class VerifyCodeTimer extends CountDownTimer {

    private TextView tv;

    public VerifyCodeTimer(TextView tv,long millisInFuture,long countDownInterval){
        super(millisInFuture,countDownInterval);
        this.tv = tv;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        tv.setEnabled(false);
        // Integer division truncates, so 59,900 ms left shows 59.
        String value = AdApplcation.getContext().getString(R.string.send_agin)+(millisUntilFinished/1000)+")";
        tv.setText(value);
    }

    @Override
    public void onFinish() {
        tv.setEnabled(true);
        tv.setText(AdApplcation.getContext().getString(R.string.send_code));
    }
}
