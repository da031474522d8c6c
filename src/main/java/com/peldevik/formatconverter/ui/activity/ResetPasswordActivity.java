/*
 * Screen for resetting a password, with the form logic in FeaturesViewModel. initData builds a
 * verification-code countdown on binding.textView and hands a loading dialog to the view model.
 * initViewObservable starts that countdown whenever the view model fires codeSentEvent, and opens
 * a tip dialog when registRel is tapped. onDestroy cancels the countdown.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityResetPasswordBinding;
import com.peldevik.formatconverter.util.VerifyCodeTimer;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.util.TipDialog;

@Route(path = "/shimu/ResetPasswordActivity")
public class ResetPasswordActivity  extends BaseActivity<ActivityResetPasswordBinding, FeaturesViewModel> {
    private VerifyCodeTimer countdownTimer;
    private LoadingDialog loadingDialog;
    private TipDialog dialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_reset_password;
    }

    @Override
    public int initVariableId() {
        return 1;
    }


    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }
    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // Built once per screen. start() is called on every codeSentEvent and cancel() in
        // onDestroy.
        countdownTimer = new VerifyCodeTimer(binding.textView, 60000, 1000);
        loadingDialog = new LoadingDialog(this);
        // The view model shows this same loading dialog while the reset is checked.
        viewModel.loadingDialog.set(loadingDialog);

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The event's payload is never used; every emission simply calls start() on the countdown.
        viewModel.codeSentEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel featuresViewModel) {
                startCountdown(featuresViewModel);
            }
            //开启验证码倒计时
            private void startCountdown(@Nullable FeaturesViewModel featuresViewModel) {
                countdownTimer.start();
            }
        });

        binding.registRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip dialog is created on the first tap and reused after that, so repeated
                // taps show the same instance.
                if (dialog==null)
                    dialog = new TipDialog(ResetPasswordActivity.this);
                dialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
