package com.zennomex.hrms.base;

import android.os.Bundle;

/**
 * 打开已下载到本地（files 目录下 target_url）的网页。
 */
public class BaseOpenNativeActivity extends BaseCordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = "file://" + getFilesDir().getAbsolutePath() + "/" + getIntent().getStringExtra("target_url");
        // setTitle and loadUrl need the views that super.onCreate creates.
        super.onCreate(savedInstanceState);
        baseHeaderBar.setTitle(getIntent().getStringExtra("title"));
        loadUrl(url);
    }
}
