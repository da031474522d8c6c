/*
 * Sells experience cards. The screen shows a struck-through original price, a price from the view
 * model, and a coupon state that is refreshed at start, on the "updateCopn" bus event and whenever
 * user data arrives. Buying requires login. The dialog price depends on the view model's weixin
 * and copnNum flags, and the chosen pay type goes to UserUtil.alipayOrder along with a card name
 * and a code of 11 or 33. An "alipaySuccess" broadcast reloads user info, opens the card package
 * on its second tab and closes this screen.
 */
package com.peldevik.formatconverter.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.view.ZhiFuDialog;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.login.UserUtil;

import com.zalrotia.adcommon.bus.LiveDataBus;

import com.zalrotia.adcommon.config.AdConstants;

import com.peldevik.formatconverter.binding2.ActivityExperienceCardBinding;

import com.peldevik.formatconverter.util.RouteNavigator;

import com.zalrotia.adcommon.util.SharedPrefsUtils;

@Route(path = "/shimu/ExperienceCardActivity")
public class ExperienceCardActivity extends BaseActivity<ActivityExperienceCardBinding, VideoUpdateViewModel> {

    /**
     * Initial value pushed into viewModel.price on start; the buy button works out its own local
     * price and never reads this field.
     */
    private String price = "3.99";

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_experience_card;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        //التكيف مع شريط الحالة
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();

        // Paint.setFlags replaces all paint flags with strike-through alone, so the next line
        // turns anti-aliasing back on.
        binding.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        binding.originalPriceTv.getPaint().setAntiAlias(true);
        String copn = (String) SharedPrefsUtils.get(AdConstants.COPN, "");
        viewModel.price.set(price);
        // Refreshes coupon state with argument 0; the same call repeats on the "updateCopn" event
        // and after setUserData, keeping the view model in step with each change.
        viewModel.refreshCopn(0);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Observed with this activity as lifecycle owner, so the observer is removed when the
        // activity is destroyed.
        LiveDataBus.get().with("updateCopn", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                viewModel.refreshCopn(0);
            }
        });

        // Any "toMain" broadcast closes this screen, whatever its payload.
        LiveDataBus.get().with("toMain", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                finish();
            }
        });

        binding.cardPackageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SharedPrefsUtils.isLogin()) {
                    // Uses the "postion" key that CardPackageActivity's injector reads, so the
                    // card package opens at tab index 1.
                    RouteNavigator.navigateWithInt("/shimu/CardPackageActivity","postion",1);
                } else {
                    RouteNavigator.navigateToLogin();
                }
            }
        });

        viewModel.liveData.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel videoUpdateViewModel) {
                // When the view model publishes itself on liveData, payCard starts with code 11 if
                // copnNum is set and 33 otherwise, the same codes that alipayOrder receives below.
                videoUpdateViewModel.payCard(viewModel.copnNum.get() ? 11 : 33);
            }
        });

        // On a payment success broadcast, the handler reloads user info, shows the card package at
        // tab 1 and finishes, so going back from there skips this purchase screen.
        LiveDataBus.get().with("alipaySuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                UserUtil.getUserInfo();
                RouteNavigator.navigateWithInt("/shimu/CardPackageActivity","postion",1);
                finish();
            }
        });

        binding.drawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExperienceCardActivity.this, NewWebViewActivity.class);
                intent.putExtra("title", "每日抽奖");
                intent.putExtra("url", RetrofitClient.getBaseUrl() + "turntable.html");
                startActivity(intent);
            }
        });

        binding.buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefsUtils.isLogin()) {
                    String price;
                    // Price table: weixin and copnNum give 2.99, weixin alone 5.99, copnNum alone
                    // 3.99, and neither 6.99.
                    if (viewModel.weixin.get()) {
                        if (viewModel.copnNum.get()) {
                            price = "2.99";
                        } else {
                            price = "5.99";
                        }
                    } else {
                        if (viewModel.copnNum.get()) {
                            price = "3.99";
                        } else {
                            price = "6.99";
                        }
                    }
                    // The dialog shows the amount picked above, and onPay fires with the pay type
                    // the user chooses.
                    ZhiFuDialog zhiFuDialog = new ZhiFuDialog(ExperienceCardActivity.this, price);
                    String finalPrice = price;
                    zhiFuDialog.setOnPayListener(new ZhiFuDialog.OnPayListener() {
                        @Override
                        public void onPay(int zhiFuType) {
                            // copnNum is read again when a pay type is picked, not when the dialog
                            // opened, so the card name and code reflect the flag at payment time,
                            // while the amount is still finalPrice from the click.
                            UserUtil.alipayOrder(viewModel.num.get(), zhiFuType, viewModel.copnNum.get() ? "单次体验卡" : "三次体验卡", finalPrice
                                    , viewModel.copnNum.get() ? 11 : 33, ExperienceCardActivity.this, new UserUtil.CallBack() {
                                        // Only a login failure gets a reaction, sending the user
                                        // to login; the visible response to a completed payment is
                                        // the "alipaySuccess" observer above.
                                        @Override
                                        public void loginFial() {
                                            RouteNavigator.navigateToLogin();
                                        }

                                        @Override
                                        public void onFail() {

                                        }

                                        @Override
                                        public void onSuccess(String url) {
                                        }
                                    });
                        }
                    }).showDialog();
                } else {
                    // Tapping buy while logged out only opens the login screen; no dialog is
                    // shown.
                    RouteNavigator.navigateToLogin();
                }

            }
        });
    }

    @Override
    public boolean isShowBannerAd() {
        return (boolean) SharedPrefsUtils.get("formatBannerAd", false);
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public void hasQuanXianInitData() {
        super.hasQuanXianInitData();
    }

    @Override
    public void noQuanXianInitData() {
        super.noQuanXianInitData();
    }

    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }

    /**
     * Each time the base class delivers user data, the base handling runs first and then coupon
     * state is refreshed.
     */
    @Override
    public void setUserData(UserModel.DataBean userModel) {
        super.setUserData(userModel);
        viewModel.refreshCopn(0);
    }
}
