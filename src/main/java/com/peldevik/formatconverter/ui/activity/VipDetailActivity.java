/*
 * Shows VIP benefits with one buy button that orders a fixed plan. The plan fields never change
 * after construction, so every purchase sends the same name and month count. The price is the one
 * stored under DETAIL_PRICE_KEY, or 138.99 when none is stored. A logged-out user, or one whose
 * order reports a failed login, goes to the LoginActivity route.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVipDetailBinding;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

/**
 * VIP详细权益
 */

@Route(path = "/shimu/VipDetailActivity")
public class VipDetailActivity extends BaseActivity<ActivityVipDetailBinding, FeaturesViewModel> {
    /**
     * The same name and 100-month count that VipActivity's permanent option uses.
     */
    private String vipTypeName = "永久";
    /**
     * Read once when the activity is constructed, so a later change to the stored price reaches
     * only new instances.
     */
    private String vipPrice = (String) SharedPrefsUtils.get(AdConstants.DETAIL_PRICE_KEY, "138.99");
    private int vipMonths = 100;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_vip_detail;
    }

    @Override
    public int initVariableId() {
        return 1;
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
    public void initViewObservable() {
        super.initViewObservable();
        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已登录则发起支付，否则跳转登录页
                if (SharedPrefsUtils.isLogin()) {
                    // Success and failure do nothing here; only loginFial reacts.
                    UserUtil.alipayOrder(vipTypeName, vipPrice, vipMonths, VipDetailActivity.this, new UserUtil.CallBack() {
                        @Override
                        public void onSuccess(String Sid) {
                        }

                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void loginFial() {
                            // Opens the LoginActivity route path directly instead of calling
                            // navigateToLogin.
                            RouteNavigator.navigateTo("/shimu/LoginActivity");
                        }
                    });

                } else {
                    RouteNavigator.navigateTo("/shimu/LoginActivity");
                }
            }
        });
    }

    @Override
    public void setAlipaySuccess(boolean isAlipay) {
        super.setAlipaySuccess(isAlipay);
        // The toast follows the base class's handling of the payment result.
        ToastUtils.show("支付成功,欢迎尊贵的会员");
    }

}
