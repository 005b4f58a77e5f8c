/*
 * Entry screen for browsing without logging in. The enter button removes any stored token, sets
 * tourist mode in shared preferences and opens MainActivity as the only activity left in the task;
 * the back text just closes this screen.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

/**
 * 游客模式：不登录进入首页，菜单列表不带token
 */
public class TouristActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_tourist);
        ((TextView) findViewById(R.id.tv_title)).setText("游客模式");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enter) {
            // The token is removed before MainActivity starts, so it opens without an earlier
            // login's token in preferences.
            SharedPreferenceUtils.clearToken();
            SharedPreferenceUtils.setIsTouristMode(true);
            startActivity(new Intent(this, MainActivity.class));
            // finishAffinity closes this activity and every one below it in the task, so pressing
            // back from MainActivity does not return here.
            finishAffinity();
        } else {
            finish();
        }
    }
}
