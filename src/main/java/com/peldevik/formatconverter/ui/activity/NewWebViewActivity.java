/*
 * Hosts the backend's own web pages in a WebView, taking the title and URL from intent extras.
 * JavaScript is on, and a bridge object is exposed to page scripts as "android". A page loads only
 * when its URL starts with RetrofitClient's base URL, and in-page navigation outside that prefix
 * is blocked. The bridge lets page scripts open the card package or login, run check-in, request a
 * card draw and read a JSON summary of cached turntable data. If the screen opened logged out, the
 * first "turntableDataModel" bus event loads the URL once more.
 */
package com.peldevik.formatconverter.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.TurntableDataModel;
import com.zalrotia.adcommon.login.UserUtil;

import com.zalrotia.adcommon.bus.LiveDataBus;

import com.peldevik.formatconverter.model.UserInfoJsModel;

import com.peldevik.formatconverter.util.RouteNavigator;

import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import com.zalrotia.adcommon.databinding.ActivityNewWebviewBinding;

public class NewWebViewActivity extends BaseActivity<ActivityNewWebviewBinding, BaseViewModel> {

    /**
     * Login state captured at startup; the "turntableDataModel" observer sets it to true after its
     * single load.
     */
    private boolean loggedIn;
    private String title;
    private String url;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_new_webview;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        loggedIn = SharedPrefsUtils.isLogin();
        //التكيف مع شريط الحالة
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        binding.titleTv.setText(title);
        // A URL outside the base prefix, or a missing extra, leaves the WebView blank with no
        // bridge attached.
        if (isAppPage(url)) {
            loadWebPage();
        }

    }

    private void loadWebPage() {
        //设置支持Javascript
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the JsBridge methods as window.android; WebView invokes them on a
        // background thread, not the UI thread.
        binding.webView.addJavascriptInterface(new JsBridge(), "android");

        /**
         * 设置WebViewClient，本应用的链接在当前webview中打开，其他网站的链接不打开
         */
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String page) {
                // Returning true cancels the navigation, so links leaving the base URL do nothing,
                // while links inside it load in this same WebView.
                return !isAppPage(page);
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.loadUrl(url);
        Log.d("webActivity", url);
    }

    /**
     * Only the app's own pages, at the backend's base URL, are shown here, since they can call the
     * bridge below.
     */
    private static boolean isAppPage(String page) {
        String base = RetrofitClient.getBaseUrl();
        // A null base URL or null page is always rejected; a page built as the base URL plus
        // "turntable.html" passes, because the check is a plain prefix match.
        return base != null && page != null && page.startsWith(base);
    }

    /**
     * 提供给js调用的方法类
     */
    public class JsBridge {
        @JavascriptInterface
        public String back() {
            LogUtil.log("back---->", "back");
            return "我是java里的方法返回值";
        }

        @JavascriptInterface
        public void toCard() {
            LogUtil.log("back---->", "toCard");
            // Navigates without the "postion" extra, so the card package opens on its first tab.
            if (SharedPrefsUtils.isLogin()) {
                RouteNavigator.navigateTo("/shimu/CardPackageActivity");
            } else {
                RouteNavigator.navigateToLogin();
            }
        }

        @JavascriptInterface
        public void attendance() {
            LogUtil.log("back---->", "attendance");
            UserUtil.check();
        }

        @JavascriptInterface
        public void toLogin() {
            RouteNavigator.navigateToLogin();
        }

        @JavascriptInterface
        public void draw(String num) {
            // num is the page's draw code; drawCard returns quietly for codes it does not know.
            drawCard(num);
            LogUtil.log("back---->", "draw、");
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Both a missing and an empty cached value are reported to the page as "notLogin".
            String dat = (String) SharedPrefsUtils.get("turntableDataModel", "");
            if (dat == null) {
                return "notLogin";
            }
            if (dat.isEmpty()) {
                return "notLogin";
            }
            // Malformed cached JSON makes Gson throw, and nothing in this method catches the
            // exception.
            TurntableDataModel turntableDataModel = new Gson().fromJson(dat, TurntableDataModel.class);
            if (turntableDataModel != null && turntableDataModel.getData() != null) {
                UserInfoJsModel userInfoJsModel = new UserInfoJsModel();
                userInfoJsModel.setLogin(SharedPrefsUtils.isLogin());
                userInfoJsModel.setCheck(turntableDataModel.getData().isIsCheck());
                userInfoJsModel.setCardNumber(turntableDataModel.getData().getExperienceCardNum());
                userInfoJsModel.setDrawsNumber(turntableDataModel.getData().getNum());
                userInfoJsModel.setNotwinningLottery(turntableDataModel.getData().getNum());
                return new Gson().toJson(userInfoJsModel);
            } else {
                // Parsed data without a data section gives the page an empty string, not
                // "notLogin".
                return "";
            }

        }

    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LiveDataBus.get().with("toMain", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                finish();
            }
        });

        // Loads url once, the first time the event fires in a session that started logged out; a
        // session that started logged in never reloads here.
        LiveDataBus.get().with("turntableDataModel", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (binding.webView != null) {
                    if (!loggedIn) {
                        binding.webView.loadUrl(url);
                        loggedIn = true;
                    }
                }
            }
        });
    }

    /**
     * Maps the draw code to addCard arguments: "0" gives card type 2, "one" gives type 0, and "1",
     * "5" and "10" keep type 1 with numbers "3", "60" and "90". Any other code returns without a
     * call, and the raw code is always passed as the third argument.
     */
    private void drawCard(String type) {
        int cardType = 1;
        String number = "";
        if (type.equals("0")) {
            cardType = 2;
        } else if (type.equals("one")) {
            cardType = 0;
        } else if (type.equals("1")) {
            number = "3";
        } else if (type.equals("5")) {
            number = "60";
        } else if (type.equals("10")) {
            number = "90";
        } else {
            return;
        }
        UserUtil.addCard(cardType, 0, type, number);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(final View target) {

        Log.e("TAG", "onClick: ");
        binding.webView.loadUrl("javascript:alertMessage('哈哈')");
        binding.webView.loadUrl("javascript:alertMessage(\"" + "9880" + "\")");
        /**
         * 必须在4.4之上才可以用
         */
        binding.webView.evaluateJavascript("sum(1,2)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("WebViewActivity", "js返回的结果为=" + value);
                Toast.makeText(NewWebViewActivity.this, "js返回的结果为=" + value, Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources after the base class has finished its own teardown.
        binding.webView.destroy();

    }

    @Override
    public boolean isShowBannerAd() {
        // No ads of any kind are shown over the web page.
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }


}
