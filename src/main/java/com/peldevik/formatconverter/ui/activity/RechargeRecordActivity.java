/*
 * Shows the recharge records: all the work lives in FeaturesViewModel, which initData asks to load
 * the list once per creation of the screen, and every ad kind is turned off.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityRechargeRecordBinding;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;

/**
 * The user's paid orders, newest as the backend lists them.
 */
@Route(path = "/shimu/RechargeRecordActivity")
public class RechargeRecordActivity extends BaseActivity<ActivityRechargeRecordBinding, FeaturesViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_recharge_record;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        // Runs on each creation of the screen, so the records are fetched anew every time it
        // opens, and only after the base setup in super.initData.
        viewModel.loadRechargeRecords();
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
}
