/*
 * Registration screen: a click on the register button posts the view model into its own
 * registClickEvent, and the observer reads phone and password from it and calls UserUtil.regist,
 * publishing the returned name on the "userData" bus channel. setUserData completes the flow: for
 * two channel values it stores the number and makes a second account call before posting
 * "registSuccess" and finishing, while on any other channel it posts and finishes at once.
 * initData also prepares the agreement dialog, whose callbacks below accept it, close the screen
 * or open agreement pages in a web view.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityRegistBinding;
import com.peldevik.formatconverter.util.DateUtils;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.listener.AgreementClickHandler;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.ui.activity.WebViewActivity;
import com.zalrotia.adcommon.util.PolicyDialog;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

/**
 * 注册
 */
@Route(path = "/shimu/RegistActivity")
public class RegistActivity extends BaseActivity<ActivityRegistBinding, FeaturesViewModel> implements AgreementClickHandler {

    /**
     * Created in initData and handed to the view model through its loadingDialog field, so the
     * view model can drive the progress display.
     */
    private LoadingDialog loadingDialog;

    private PolicyDialog promptDialog;
    /**
     * Mirrors the stored agreement flag; sureClick updates both the field and the stored value
     * together.
     */
    private boolean agreedToTerms;
    /**
     * Read from the "showDialog" preference with default false, so the agreement dialog never
     * appears unless that flag was stored as true.
     */
    private boolean showDialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_regist;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    /**
     * Like the two ad flags below, returns false so this screen opts out of that ad type.
     */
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
        loadingDialog = new LoadingDialog(this);
        viewModel.loadingDialog.set(loadingDialog);

        //协议弹窗
        promptDialog = new PolicyDialog(this);
        //判断是否同意过协议
        agreedToTerms = (boolean) SharedPrefsUtils.get(AdConstants.AGREE_KEY, false);
        //获取当前应用是否显示协议
        showDialog = (boolean) SharedPrefsUtils.get("showDialog", false);
        // The dialog appears only on this one channel, and only when showDialog is true and
        // agreedToTerms is false; with showDialog false or agreement already given nothing is
        // shown.
        if (AdConstants.CHANNEL.equals("huawei")) {
            if (showDialog && !agreedToTerms){
                promptDialog.show(this, getString(R.string.app_name));
            }
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The view model itself is posted as the event value, and postValue delivers it later on
        // the main thread, so the observer reads whatever phone and password hold at delivery.
        binding.registButton.setOnClickListener(v -> viewModel.registClickEvent.postValue(viewModel));

        //获取输入框回调
        viewModel.registClickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The observer is declared with the raw type, so the value arrives as Object and
                // must be cast back.
                FeaturesViewModel inputData = (FeaturesViewModel) o;
                regist(inputData);
            }

            public void regist(@Nullable FeaturesViewModel inputData) {
                // A separate loading dialog with its own text is passed for this request rather
                // than the shared loadingDialog field.
                UserUtil.regist(inputData.phone.get(), inputData.password.get(),
                        new LoadingDialog(RegistActivity.this, "注册中..."), RegistActivity.this,
                        new UserUtil.CallBack() {
                            @Override
                            public void onSuccess(String data) {

                                // Only the name is filled from the returned string; every other
                                // field of the bean keeps its default.
                                UserModel.DataBean userData = new UserModel.DataBean();
                                userData.setUname(data);
                                LiveDataBus.get().with("userData", UserModel.DataBean.class).postValue(userData);
                            }

                            // Failures do nothing here, so the screen stays open for another
                            // attempt.
                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void loginFial() {

                            }
                        });
            }
        });
    }

    @Override
    public void setUserData(UserModel.DataBean userData) {
        super.setUserData(userData);

        if (AdConstants.CHANNEL.equals("xiaomi") || AdConstants.CHANNEL.equals("xiaomiUpdate")) {
            // Null user data on these channels shows a failure toast and leaves the screen open
            // without posting success.
            if (userData == null) {
                ToastUtils.show("登录失败");
                return;
            }
            SharedPrefsUtils.put("number", viewModel.phone.get());
            // The expiry timestamp is turned into a date-time string in the given pattern before
            // being passed along with the user level.
            UserUtil.accuntWithXiaomiLogin(RegistActivity.this, viewModel.phone.get(),
                    DateUtils.formatTimestamp(userData.getExpireDate(), "yyyy-MM-dd HH:mm:ss"),
                    userData.getUserLevel(), new UserUtil.CallBack() {
                        @Override
                        public void onSuccess(String data) {
                            // Resets that stored flag to false, then broadcasts success and closes
                            // the screen only after the second call succeeds.
                            SharedPrefsUtils.put("isXiaomi", false);
                            LiveDataBus.get().with("registSuccess", Boolean.class).postValue(true);
                            finish();
                        }

                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void loginFial() {

                        }
                    });
        } else {
            LiveDataBus.get().with("registSuccess", Boolean.class).postValue(true);
            RegistActivity.this.finish();
        }
    }

    @Override
    public void canelClick() {
        // Declining the agreement closes the registration screen.
        finish();
    }

    @Override
    public void sureClick() {
        // Persisting the flag makes a later initData find agreement given and skip the dialog.
        SharedPrefsUtils.put(AdConstants.AGREE_KEY, true);
        agreedToTerms = true;
    }

    @Override
    public void xieyiClick() {
        try {
            Intent intentXy = new Intent(this, WebViewActivity.class);
            intentXy.putExtra("title", getResources()
                    .getString(R.string.user_agreement));
            // The page URL is the client's base URL followed by a fixed page name; the privacy
            // link below is built the same way.
            intentXy.putExtra("url", RetrofitClient.getBaseUrl() + "yonghu_xieyi.html");
            this.startActivity(intentXy);
        } catch (Exception e) {
            // Any failure while starting the page is wrapped and rethrown unchecked, so it
            // propagates out of the click handler.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void yinsiClick() {
        try {
            Intent intentYs = new Intent(this, WebViewActivity.class);
            intentYs.putExtra("title", getResources().getString(
                    R.string.privacy_policy));
            intentYs.putExtra("url", RetrofitClient.getBaseUrl() + "yinsimoban_converter.html");
            this.startActivity(intentYs);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
