/*
 * Runs a login screen: a button tap posts the view model onto its own loginClickEvent, and the
 * observer logs in with the phone and password held in that view model. For the "xiaomi" and
 * "xiaomiUpdate" channels the activity shows and dismisses its own loading dialog, logs in through
 * UserUtil, publishes the user name on the "userData" bus, and then starts the game-center SDK
 * login, whose uid and session are sent to LoginApi. Other channels hand the dialog to UserUtil
 * and close only on success. setUserData runs a second account step for those two channels, but
 * only while xiaomiLoggedIn is still false.
 */
package com.peldevik.formatconverter.ui.activity;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityLoginBinding;
import com.peldevik.formatconverter.util.DateUtils;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.app.LoginApi;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.http.BaseResponse;
import com.zalrotia.adcommon.http.net.NetWorkSubscriber;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.http.util.RxUtils;
import com.zalrotia.adcommon.login.LoginRequestBody;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

/**
 * Registered under "/shimu/LoginActivity" so the router can open it by path.
 */
@Route(path = "/shimu/LoginActivity")
public class LoginActivity extends BaseActivity<ActivityLoginBinding, FeaturesViewModel> {
    /**
     * Created in initData. It is used by both login branches, so it must exist before the first
     * click is handled.
     */
    private LoadingDialog loadingDialog;
    /**
     * Only the channel branch's login success sets this, and nothing in this class clears it, so
     * once it is true setUserData skips its account step for the rest of this instance's life.
     */
    private boolean xiaomiLoggedIn = false;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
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
    public void initData() {
        super.initData();
        // Without this dialog the channel branch would fail at show() and the other branch would
        // pass null to UserUtil.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The click posts the view model itself as the event value. postValue hands it to the
        // observer below on the main thread, which is where the login starts.
        binding.loginButton.setOnClickListener(v -> ((FeaturesViewModel) viewModel).loginClickEvent.postValue((FeaturesViewModel) viewModel));
        ((FeaturesViewModel) viewModel).loginClickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The value is always the view model posted by the click handler, so the cast
                // holds.
                handleLoginViewModel((FeaturesViewModel) o);
            }

            private void handleLoginViewModel(@Nullable FeaturesViewModel featuresViewModel) {
                LogUtil.log("pi--->", AdConstants.CHANNEL + "-->");
                // The same channel check guards setUserData, so both paths agree on which builds
                // take the SDK route.
                if (AdConstants.CHANNEL.equals("xiaomi") || AdConstants.CHANNEL.equals("xiaomiUpdate") ) {
                    loadingDialog.show();
                    // This branch passes null as the last argument and manages loadingDialog
                    // itself in each callback. The other branch passes the dialog instead.
                    UserUtil.login(LoginActivity.this,
                            featuresViewModel.phone.get(),
                            featuresViewModel.password.get(), new UserUtil.CallBack() {
                                @Override
                                public void onSuccess(String msg) {
                                    loadingDialog.dismiss();
                                    // Stored false here and again in setUserData's success path,
                                    // so either success route leaves "isXiaomi" false.
                                    SharedPrefsUtils.put("isXiaomi", false);
                                    UserModel.DataBean bean = new UserModel.DataBean();
                                    bean.setUname(msg);
                                    // This is set before the bean is posted, so setUserData's
                                    // account step is already blocked by the time any user data
                                    // arrives after this login.
                                    xiaomiLoggedIn = true;
                                    // Only the user name is filled in. Other fields of this bean
                                    // keep their defaults.
                                    LiveDataBus.get().with("userData", UserModel.DataBean.class).postValue(bean);
                                    //小米登录
                                    MiCommplatform.getInstance().miLogin(LoginActivity.this, new OnLoginProcessListener() {
                                        @Override
                                        public void finishLoginProcess(int code, @Nullable MiAccountInfo userInfo) {
                                            // Only result code -3007 leads to a server call. Every
                                            // other code falls through to default and does
                                            // nothing.
                                            switch (code) {
                                                case -3007:
                                                    // get user info
                                                    String uid = userInfo.getUid();// get uid
                                                    // The uid and session from the SDK account become
                                                    // the request body, together with the fixed app
                                                    // code.
                                                    String session = userInfo.getSessionId();// get session
                                                    userInfo.getUnionId();
                                                    LoginRequestBody loginRequestBody = new LoginRequestBody();
                                                    loginRequestBody.setSession(session);
                                                    loginRequestBody.setUserId(uid);
                                                    loginRequestBody.setAppCode(AdConstants.appCode);
                                                    // The request is built and subscribed inside the SDK
                                                    // callback, so it only runs if that callback fires.
                                                    RetrofitClient.getInstance().create(LoginApi.class).login(loginRequestBody)
                                                            .compose(RxUtils.schedulersTransformer())
                                                            .subscribeWith(new NetWorkSubscriber() {
                                                                @Override
                                                                protected void onSuccess(Object o) {
                                                                    handleLoginResponse((BaseResponse) o);
                                                                }

                                                                @Override
                                                                protected Dialog showDialog() {
                                                                    // Returning null gives the subscriber no dialog to
                                                                    // show while the request runs.
                                                                    return null;
                                                                }

                                                                protected void handleLoginResponse(BaseResponse baseResponse) {
                                                                    if (baseResponse.getCode() == 200) {
                                                                    }
                                                                }
                                                            });
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }, 0, "app", featuresViewModel.phone.get());
                                    // The activity is finished right after miLogin is started,
                                    // without waiting for finishLoginProcess.
                                    finish();
                                    LogUtil.log("reegist-->", "reegist");
                                }

                                @Override
                                public void onFail() {
                                    // Both failure callbacks only dismiss the dialog, which leaves
                                    // the user on this screen to retry.
                                    LogUtil.log("aa--->", "aa");
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void loginFial() {
                                    loadingDialog.dismiss();
                                }

                            }, null);

                } else {
                    // Here UserUtil receives loadingDialog, and the callbacks themselves never
                    // touch it.
                    UserUtil.login(LoginActivity.this,
                            featuresViewModel.phone.get(),
                            featuresViewModel.password.get(), new UserUtil.CallBack() {
                                @Override
                                public void onSuccess(String msg) {
                                    // Only success closes the screen. The two failure callbacks
                                    // are empty, so a failed login leaves the screen open.
                                    finish();
                                }

                                @Override
                                public void onFail() {

                                }

                                @Override
                                public void loginFial() {

                                }

                            }, loadingDialog);

                }
            }
        });
    }

    @Override
    public void setUserData(UserModel.DataBean dataBean) {
        super.setUserData(dataBean);

        // For the two channels this step runs only while xiaomiLoggedIn is false. Every other
        // channel just gets the base behaviour.
        if ((AdConstants.CHANNEL.equals("xiaomi") || AdConstants.CHANNEL.equals("xiaomiUpdate")) && !xiaomiLoggedIn) {
            if (dataBean == null) {
                // When no user data arrives, the user only gets a toast and the screen stays open.
                ToastUtils.show("登录失败");
            } else {
                // The phone number is saved under "number" before the account call, so it is
                // stored even if that call fails.
                SharedPrefsUtils.put("number", ((FeaturesViewModel) viewModel).phone.get());
                // The expiry timestamp is formatted as "yyyy-MM-dd HH:mm:ss" and sent along with
                // the phone and user level.
                UserUtil.accuntWithXiaomiLogin(LoginActivity.this,
                        ((FeaturesViewModel) viewModel).phone.get(),
                        DateUtils.formatTimestamp(dataBean.getExpireDate(), "yyyy-MM-dd HH:mm:ss"),
                        dataBean.getUserLevel(), new UserUtil.CallBack() {
                            @Override
                            public void onSuccess(String msg) {
                                // On success this clears "isXiaomi", dismisses the dialog and
                                // closes the screen. Failures are ignored.
                                SharedPrefsUtils.put("isXiaomi", false);
                                loadingDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void loginFial() {

                            }
                        });
            }
        }
    }

}
