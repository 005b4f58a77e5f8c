/*
 * Base for web-page screens. onCreate inflates the header bar and WebView, turns on JavaScript,
 * DOM storage and file access, and keeps navigation inside the WebView; subclasses then call
 * loadUrl, and onDestroy releases the WebView.
 */
package com.zennomex.hrms.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennomex.hrms.R;

import java.util.HashMap;

/**
 * 网页页面的基类：标题栏和 WebView。子类在 super.onCreate 之前设置 url，并自己调用 loadUrl。
 */
public class BaseCordovaActivity extends Activity {

    protected String url;
    protected BaseHeaderBar baseHeaderBar;
    protected SonicSessionClientImpl sonicSessionClient;
    protected WebView systemWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_cordova);
        baseHeaderBar = findViewById(R.id.base_header_bar);
        systemWebView = findViewById(R.id.system_web_view);
        WebSettings settings = systemWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        systemWebView.setWebViewClient(new WebViewClient());
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    protected int getMode() {
        return 0;
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, HashMap<String, String> headers) {
        systemWebView.loadUrl(url, headers);
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that failed before the view was found.
        if (systemWebView != null) systemWebView.destroy();
        super.onDestroy();
    }
}
