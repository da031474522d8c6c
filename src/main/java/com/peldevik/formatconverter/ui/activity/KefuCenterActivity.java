/*
 * Help screen that shows questions loaded by the view model and opens QuestionActivity with the
 * tapped QuestionInfo. It also offers a back button, a reused customer-service dialog and a WeChat
 * customer-service chat request. Every ad hook returns false.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.bean.QuestionInfo;
import com.peldevik.formatconverter.binding2.KefuCenterBinding;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.CustomerServiceHelper;
import com.zalrotia.adcommon.util.ToastUtils;

public class KefuCenterActivity extends BaseActivity<KefuCenterBinding, FeaturesViewModel> {

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_center;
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
    public void initData() {
        super.initData();
        // Makes the status bar transparent with dark icons and lets content draw underneath it.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
        // Loads the question list; taps come back through questionClickEvent.
        viewModel.loadData();
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.questionClickEvent.observe(this, new Observer<QuestionInfo>() {
            @Override
            public void onChanged(@Nullable QuestionInfo info) {
                openQuestion(info);
            }

            public void openQuestion(@Nullable QuestionInfo info) {
                Bundle bundle = new Bundle();
                // Passed under the "kefu" key; putSerializable requires QuestionInfo to be
                // Serializable.
                bundle.putSerializable("kefu", info);
                startActivity(QuestionActivity.class, bundle);
            }
        });
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the first tap and reused afterwards.
                if (serviceDialog == null) {
                    serviceDialog = new CustomerServiceHelper(KefuCenterActivity.this);
                }
                serviceDialog.show();
            }
        });
        binding.btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = AdConstants.WX_APP_ID;
                // A WeChat API object is made on each tap for the app id from AdConstants.
                IWXAPI api = WXAPIFactory.createWXAPI(KefuCenterActivity.this, appId);
                // The chat request is sent only when the installed WeChat reports an API level at
                // least this value; otherwise a toast asks the user to update WeChat.
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; //企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; //客服URL
                    api.sendReq(req);
                } else {
                    ToastUtils.show("当前版本不支持，请更新微信版本");
                }
            }
        });
    }

    /**
     * Null until the service button is first tapped.
     */
    private CustomerServiceHelper serviceDialog;
}
