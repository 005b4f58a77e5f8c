package com.zennomex.hrms.base;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Type of BaseCordovaActivity.sonicSessionClient. The Sonic web cache is not part of this build,
 * so no instance is ever created and the field stays null.
 */
public class SonicSessionClientImpl {

    private WebView webView;

    public void bindWebView(Activity activity, WebView webView) {
        this.webView = webView;
    }

    public void clientReady() {
    }
}
