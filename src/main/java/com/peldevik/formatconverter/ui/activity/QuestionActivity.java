/*
 * Shows a single help-centre question and its answer. initData makes the status bar transparent
 * with dark icons and lets the layout draw under it, then fills the two text views from the
 * QuestionInfo extra. The back button only finishes the activity.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.bean.QuestionInfo;
import com.peldevik.formatconverter.binding2.ActivityQuestionDetailBinding;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.base.BaseViewModel;

/**
 * One question of the help centre with its answer; KefuCenterActivity hands the QuestionInfo
 * under "kefu".
 */
public class QuestionActivity extends BaseActivity<ActivityQuestionDetailBinding, BaseViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_question_detail;
    }

    @Override
    public int initVariableId() {
        return 0;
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
    public void onStimulateSuccessCall() {
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
    }

    @Override
    public void initData() {
        super.initData();
        // reset drops any bar settings set earlier on this builder before the new ones, and
        // nothing takes effect until init.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
        // The extra is cast to QuestionInfo, so the sender must put a Serializable QuestionInfo
        // under "kefu".
        QuestionInfo info = (QuestionInfo) getIntent().getSerializableExtra("kefu");
        binding.tvQuestion.setText(info.getQuestion());
        binding.tvAnswer.setText(info.getAnswer());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
