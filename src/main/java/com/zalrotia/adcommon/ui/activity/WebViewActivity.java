/*
 * Shows one page, given by the starting intent, in a WebView. The title-bar arrow and the system
 * back key both go through onBackPressed, and the WebView is destroyed together with the activity.
 */
package com.zalrotia.adcommon.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrotia.adcommon.R;

/**
 * A web page inside the app (the user agreement, the privacy policy). Extras: "title", shown in
 * the title bar, and "url", the page. Back goes back in the page's history first.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_webview);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        // Routed through onBackPressed, so the on-screen arrow also steps back through the page
        // history.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_view);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(), so the WebView frees its resources along with the
        // screen.
        webView.destroy();
        super.onDestroy();
    }
}
