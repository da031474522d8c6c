/*
 * Each row gets a click handler in initViewObservable: two rows open a web page through openPage,
 * one opens the system app-details screen, one runs UpdateChecker, and one opens the app's store
 * listing. initData shows the installed version name, and onResume refreshes the view model's
 * login flag each time the screen comes to the front. The banner ad is on here, while the native
 * and the other ad kinds stay off.
 */
package com.peldevik.formatconverter.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivitySettingBinding;
import com.peldevik.formatconverter.util.UpdateChecker;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.ui.activity.WebViewActivity;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

/**
 * 设置: 隐私政策、用户协议、隐私权限、检查更新、当前版本、给个好评。The policy pages are served
 * beside the backend, at the base URL that RetrofitClient is set to.
 */
@Route(path = "/shimu/SettingActivity")
public class SettingActivity extends BaseActivity<ActivitySettingBinding, FeaturesViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public boolean isShowBannerAd() {
        return true;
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
        try {
            // The version name comes from the installed package, so it matches the build that is
            // actually running. The catch only satisfies the checked exception, since the lookup
            // is for this app's own package.
            binding.tvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The log-out label follows a login made on another screen.
        viewModel.isLoggedIn.set(SharedPrefsUtils.isLogin());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.yinsiRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both policy pages load in the shared WebViewActivity. The second argument is a
                // file name that openPage appends to the backend base URL.
                openPage(getString(R.string.privacy_policy), "yinsimoban_converter.html");
            }
        });
        binding.yonghuXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(getString(R.string.user_agreement), "yonghu_xieyi.html");
            }
        });
        binding.ysquanxianRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system page of this app, where its permissions are shown and changed.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
            }
        });
        binding.updateRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateChecker.checkForUpdate(SettingActivity.this, true);
            }
        });
        binding.pingluRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A market: link is handled by whatever store app is installed. With none,
                    // startActivity throws ActivityNotFoundException, and the catch turns that
                    // into a toast instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    ToastUtils.show("您的手机没有安装Android应用市场");
                }
            }
        });
    }

    /**
     * The URL is the base URL and the file name joined as they are, with no slash added between
     * them.
     */
    private void openPage(String title, String page) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", RetrofitClient.getBaseUrl() + page);
        startActivity(intent);
    }
}
