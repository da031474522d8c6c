/*
 * Shows a login prompt with three choices: close, a one-tap login through UserUtil.xiaomiLogin, or
 * a switch to the general login route. A successful one-tap login stores the isXiaomi preference
 * and then closes the screen. Choosing another method opens the other login screen and finishes
 * this one. Banner, native and rewarded ads are all turned off here, so the reward callbacks are
 * left empty.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityXiaomiLoginBinding;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

@Route(path = "/shimu/XiaoMiLoginActivity")
public class XiaoMiLoginActivity extends BaseActivity<ActivityXiaomiLoginBinding, BaseViewModel> {
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_xiaomi_login;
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
    public void initViewObservable() {
        super.initViewObservable();
        binding.closeButton.setOnClickListener(v -> finish());
        // On success the flag is written before finish(), so whatever runs next can read how the
        // user logged in. Both failure callbacks do nothing, which leaves the screen open for
        // another attempt or another method.
        binding.xiaomiLoginButton.setOnClickListener(v -> UserUtil.xiaomiLogin(XiaoMiLoginActivity.this, new UserUtil.CallBack() {
            @Override
            public void onSuccess(String msg) {
                SharedPrefsUtils.put("isXiaomi", true);
                finish();
            }

            @Override
            public void onFail() {

            }

            @Override
            public void loginFial() {
            }
        }));
        binding.otherLoginButton.setOnClickListener(view -> {
            RouteNavigator.navigateTo("/shimu/LoginActivity");
            finish();
        });
    }

    @Override
    public void initParam() {
        super.initParam();
        setIsWhite(true);
        // ImmersionBar first resets earlier settings, then makes the status bar transparent with
        // dark icons and lets the content draw underneath it.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
    }
}
