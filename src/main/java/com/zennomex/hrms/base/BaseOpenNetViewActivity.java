package com.zennomex.hrms.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.util.HashMap;

/**
 * Description ：打开对应网页地址的Activity
 */
public class BaseOpenNetViewActivity extends BaseCordovaActivity {

    private static final int REQUEST_PERMISSION_READ_PHONE_STATE = 0x31;
    private static final String TAG = "BaseOpenNetViewActivity";

    /**
     * Static, so every instance shares it; a second open page overwrites it and either one's
     * onDestroy resets it to "".
     */
    public static String CURRENT_URL = "";

    private String title;


    public static void startActivity(Context context, String url, String title, String hideBar) {
        Intent intent = new Intent(context,BaseOpenNetViewActivity.class);
        intent.putExtra("target_url",url);
        intent.putExtra("title",title);
        intent.putExtra("hide_toolbar",hideBar);
        context.startActivity(intent);
    }

    /** 打开网页(如忘记密码) */
    public static void launch(Context context, String title, String url) {
        // Passes null for hideBar, so hide_toolbar is null for pages opened this way.
        startActivity(context, url, title, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The target_url extra must be non-null, as Uri.parse throws on null.
        url = getIntent().getStringExtra("target_url");
        // empCode 加进查询串（已有查询串时用 &），放在 # 片段之前
        url = Uri.parse(url).buildUpon().appendQueryParameter("empCode", SharedPreferenceUtils.getString("EMP_CODE", "")).build().toString();

        if (url.startsWith("www")) {
            url = "http://" + url;
        }
        super.onCreate(savedInstanceState);
        CURRENT_URL = url;
        title = getIntent().getStringExtra("title");
        baseHeaderBar.setTitle(title);

        Log.d(TAG, "onCreate: targetUrl=" + url);

        if (sonicSessionClient != null) { // webview 打开sonic
            sonicSessionClient.bindWebView(BaseOpenNetViewActivity.this,systemWebView);
            sonicSessionClient.clientReady();
        } else if (url.startsWith("https://hrm.company.example/core/oauth/authorize")) {
            // 需要把token设置上去 的 url
            // 连接添加token
            HashMap<String, String> headerMap = new HashMap<>();
            // The token is read at load time, so it is the one saved when the page opens.
            headerMap.put("Authorization", "Bearer " + SharedPreferenceUtils.getToken());
            loadUrl(url, headerMap);
        } else {
            loadUrl(url);
        }

    }

    @Override
    protected int getMode() {
        return 1;
    }



    @Override
    public void onDestroy() {
        // Callers waiting on a result always get RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        CURRENT_URL = "";
        super.onDestroy();

    }


}
