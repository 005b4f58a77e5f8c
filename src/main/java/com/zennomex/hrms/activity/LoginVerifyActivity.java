/*
 * Hosts a LoginVerifyFragment, in its OA or plain variant chosen by an extra, and acts as its
 * callback. On verification it either returns RESULT_OK or, in rebind mode, opens
 * BindPhoneActivity with the saved token and account in ACTION_DEFAULT mode. In rebind mode, that
 * screen's bind-success code becomes RESULT_OK and anything else RESULT_CANCELED.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennomex.hrms.R;
import com.zennomex.hrms.fragment.LoginVerifyFragment;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

/**
 * 密码再验证：通过答 RESULT_OK，离开答 RESULT_CANCELED。"ReBindPhone" 时验证通过后去绑定新手机。
 */
public class LoginVerifyActivity extends FragmentActivity implements PatternLockActivity.OnPatternResult {

    private static final int REQUEST_BIND_PHONE = 3;

    public static void startActivityForReBindPhone(Activity activity) {
        Intent intent = new Intent(activity, LoginVerifyActivity.class);
        intent.putExtra("ReBindPhone", true);
        // Started without a request code, so a caller on this path receives no result.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_login_verify);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LoginVerifyFragment fragment = getIntent().getBooleanExtra("EXTRA_VERIFY_FOR_OA", false)
                ? LoginVerifyFragment.newInstanceForOA() : LoginVerifyFragment.newInstance();
        // The fragment reports a passed check through onLoginVerify on this activity.
        fragment.setResult(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_verify, fragment).commit();
    }

    @Override
    public void onLoginVerify() {
        if (getIntent().getBooleanExtra("ReBindPhone", false)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("token", SharedPreferenceUtils.getToken());
            intent.putExtra("username", SharedPreferenceUtils.getSavedLoginUserAcount());
            intent.putExtra("EXTRA_ACTION", "ACTION_DEFAULT");
            // Because a token is passed, BindPhoneActivity hides the password field and finishes
            // login itself after binding.
            startActivityForResult(intent, REQUEST_BIND_PHONE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored and leave this screen open.
        if (requestCode == REQUEST_BIND_PHONE) {
            setResult(resultCode == LoginActivity.RESULT_CODE_BIND_SUCCESS ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
