/*
 * Presents three VIP plans and starts payment for the one selected. Each option click sets the
 * shared plan state (vipTypeName, vipPrice, vipMonths, productId) and highlights its own option,
 * and the pay button reads that state in startPayment. On the xiaomi and xiaomiUpdate channels
 * only productId is sent, through XiaomiPay. This requires an app login and, when XiaomiPay has no
 * session, a MiCommplatform login first. Other channels send name, price and months through
 * UserUtil.alipayOrder.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVipBinding;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.xiaomipay.XiaomiPay;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

@Route(path = "/shimu/VipActivity")
public class VipActivity extends BaseActivity<ActivityVipBinding, FeaturesViewModel> {
    /**
     * The defaults match the permanent option, so paying without tapping an option buys that plan.
     * The starting price is the stored PERMANENT_PRICE_KEY value, or 138.99 when none is stored.
     */
    private String vipTypeName = "永久";
    private String vipPrice = (String) SharedPrefsUtils.get(AdConstants.PERMANENT_PRICE_KEY, "138.99");
    /**
     * Months sent with the order: 100 for permanent, 12 for the year plan, 1 for the month plan.
     */
    private int vipMonths = 100;

    /**
     * Read only on the XiaomiPay path; the other channel path sends name, price and months
     * instead.
     */
    private String productId = AdConstants.PERMANENT_PRODUCT_ID;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_vip;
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
        // If a label is shorter than its strike length, setSpan throws; a null label fails in the
        // SpannableString constructor. Either way the empty catch skips all three setText calls,
        // leaving the original-price views as laid out.
        try {
            //划线价
            SpannableString sRealPrice = new SpannableString(viewModel.yearlyPriceLabel.get());
            SpannableString sDiscountPrice = new SpannableString(viewModel.quarterlyPriceLabel.get());
            SpannableString sOne = new SpannableString(viewModel.weeklyPriceLabel.get());
            //通过跨度来实现 相关划线效果
            StrikethroughSpan sRealPriceSpan = new StrikethroughSpan();
            // Strikes the first 7 characters of the yearly label and the first 6 of the quarterly
            // and weekly ones, using one span object for all three. The yearly label goes to the
            // permanent option, quarterly to the year option and weekly to the month option.
            sRealPrice.setSpan(sRealPriceSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sDiscountPrice.setSpan(sRealPriceSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sOne.setSpan(sRealPriceSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            //设置
            binding.permanentOriginalPrice.setText(sRealPrice);
            binding.yearOriginalPrice.setText(sDiscountPrice);
            binding.monthOriginalPrice.setText(sOne);
        } catch (Exception e) {
        }

        // Runs after the price labels whether or not the span setup threw.
        syncVipStatus();

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each option click overwrites all four plan fields and repaints all three backgrounds, so
        // exactly one option shows xuanzhong_bg.
        binding.permanentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipTypeName = "永久";
                // The price is read from the view model at click time, replacing the stored
                // default; the permanent option uses yearlyPrice.
                vipPrice = viewModel.yearlyPrice.get();
                vipMonths = 100;
                productId = AdConstants.PERMANENT_PRODUCT_ID;

                binding.permanentOption.setBackgroundResource(R.drawable.xuanzhong_bg);
                binding.yearOption.setBackgroundResource(R.drawable.black_bg);
                binding.monthOption.setBackgroundResource(R.drawable.black_bg);
            }
        });

        binding.yearOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipTypeName = "一年";
                // The year option takes its price from quarterlyPrice and the month option from
                // weeklyPrice, matching the labels set in initData.
                vipPrice = viewModel.quarterlyPrice.get();
                vipMonths = 12;
                productId = AdConstants.YEAR_PRODUCT_ID;

                binding.permanentOption.setBackgroundResource(R.drawable.black_bg);
                binding.yearOption.setBackgroundResource(R.drawable.xuanzhong_bg);
                binding.monthOption.setBackgroundResource(R.drawable.black_bg);
            }
        });

        binding.monthOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipTypeName = "一个月";
                vipPrice = viewModel.weeklyPrice.get();
                vipMonths = 1;
                productId = AdConstants.MONTH_PRODUCT_ID;

                binding.permanentOption.setBackgroundResource(R.drawable.black_bg);
                binding.yearOption.setBackgroundResource(R.drawable.black_bg);
                binding.monthOption.setBackgroundResource(R.drawable.xuanzhong_bg);
            }
        });

        binding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever plan fields the last option click left, or the defaults.
                startPayment();
            }
        });

    }

    @Override
    public void setAlipaySuccess(boolean isAlipay) {
        super.setAlipaySuccess(isAlipay);
        ToastUtils.show("支付成功,欢迎尊贵的会员");
    }


    /**
     * xiaomi and xiaomiUpdate pay through XiaomiPay by productId, and all other channels through
     * UserUtil.alipayOrder. Both paths first require SharedPrefsUtils.isLogin and otherwise open
     * the login screen.
     */
    private void startPayment() {
        if (AdConstants.CHANNEL.equals("xiaomi") || AdConstants.CHANNEL.equals("xiaomiUpdate")) {
            if (SharedPrefsUtils.isLogin()) {
                // With an app login but no XiaomiPay session, a MiCommplatform login runs first
                // and the payment starts from its callback.
                if (XiaomiPay.isLogin()) {
                    XiaomiPay.pay(this, productId, new XiaomiPay.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            // Success and an already-owned product both mark the user as VIP
                            // locally; cancel and failure change nothing.
                            SharedPrefsUtils.setVip();
                        }

                        @Override
                        public void onPayCancel() {
                        }

                        @Override
                        public void onAlreadyPurchased() {
                            SharedPrefsUtils.setVip();
                        }

                        @Override
                        public void onPayFailed() {

                        }

                        @Override
                        public void onLoginExpired() {
                            // An expired session clears the app login before the login screen
                            // opens.
                            SharedPrefsUtils.logout();
                            RouteNavigator.navigateToLogin();
                        }
                    });
                } else {
                    // The stored isXiaomi flag picks the miLogin arguments: with it, 1 and mi_sdk
                    // with no number; without it, 2, app and the stored number.
                    if ((boolean) SharedPrefsUtils.get("isXiaomi", false)) {
                        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                                switch (code) {
                                    // Only -3007, which the code marks as login success,
                                    // continues: the session id and uid go to UserUtil before
                                    // payment. Every other code ends silently.
                                    case -3007:
                                        // 登录成功
                                        String uid = accountInfo.getUid();
                                        String sessionId = accountInfo.getSessionId();
                                        accountInfo.getUnionId();
                                        UserUtil.xiaoMiLoginHasGetUserInfo(sessionId, uid);
                                        // Same callbacks as the direct payment, except that login
                                        // expiry opens the login screen before logging out.
                                        XiaomiPay.pay(VipActivity.this, productId, new XiaomiPay.PayCallback() {
                                            @Override
                                            public void onPaySuccess() {
                                                SharedPrefsUtils.setVip();
                                            }

                                            @Override
                                            public void onPayCancel() {

                                            }

                                            @Override
                                            public void onAlreadyPurchased() {
                                                SharedPrefsUtils.setVip();
                                            }

                                            @Override
                                            public void onPayFailed() {

                                            }

                                            @Override
                                            public void onLoginExpired() {
                                                RouteNavigator.navigateToLogin();
                                                SharedPrefsUtils.logout();
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 1, "mi_sdk", null);
                    } else {
                        // Same flow as the branch above; only the miLogin arguments differ.
                        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                                switch (code) {
                                    case -3007:
                                        // 登录成功
                                        String uid = accountInfo.getUid();
                                        String sessionId = accountInfo.getSessionId();
                                        accountInfo.getUnionId();
                                        UserUtil.xiaoMiLoginHasGetUserInfo(sessionId, uid);
                                        XiaomiPay.pay(VipActivity.this, productId, new XiaomiPay.PayCallback() {
                                            @Override
                                            public void onPaySuccess() {
                                                SharedPrefsUtils.setVip();
                                            }

                                            @Override
                                            public void onPayCancel() {

                                            }

                                            @Override
                                            public void onAlreadyPurchased() {
                                                SharedPrefsUtils.setVip();
                                            }

                                            @Override
                                            public void onPayFailed() {

                                            }

                                            @Override
                                            public void onLoginExpired() {
                                                RouteNavigator.navigateToLogin();
                                                SharedPrefsUtils.logout();
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 2, "app", (String) SharedPrefsUtils.get("number", ""));
                    }
                }
            } else {
                RouteNavigator.navigateToLogin();
            }
        } else {
            if (SharedPrefsUtils.isLogin()) {
                // vipTypeName, vipPrice and vipMonths describe the order here; productId is not
                // sent.
                UserUtil.alipayOrder(vipTypeName, vipPrice, vipMonths, VipActivity.this, new UserUtil.CallBack() {
                    @Override
                    public void onSuccess(String Sid) {
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void loginFial() {
                        // A rejected login opens the login screen, while success and failure do
                        // nothing here.
                        RouteNavigator.navigateToLogin();
                    }
                });

            } else {
                RouteNavigator.navigateToLogin();
            }
        }
    }

    /**
     * On the xiaomi channels a true VIP flag in the view model is forced to false, so the page
     * shows the non-VIP state. Other channels keep the flag as loaded.
     */
    private void syncVipStatus() {
        if (viewModel.isVip.get() && (AdConstants.CHANNEL.equals("xiaomi") || AdConstants.CHANNEL.equals("xiaomiUpdate"))) {
            viewModel.isVip.set(false);
        }
    }
}
