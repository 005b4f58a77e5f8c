/*
 * Asks the system fingerprint service to authenticate. It finishes with 5 on success, or with 6
 * when the user leaves through the back key, the back icon or cancel. Failed matches and errors
 * only update the tip, and the screen stays open. When opened from login, success also turns on
 * the fingerprint lock for the saved account.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

/**
 * 指纹解锁（action 0）：指纹验证通过答 5，离开答 6。从登录页来（"fromlogin"）时自己记下该账号的指纹锁。
 */
public class FingerprintActivity extends Activity {

    /**
     * The same signal is cancelled in onDestroy, so the sensor stops listening once the screen
     * goes away.
     */
    private final CancellationSignal cancellationSignal = new CancellationSignal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_fingerprint);
        final TextView tvTip = findViewById(R.id.tv_fingerprint_tip);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(back);
        findViewById(R.id.tv_cancel).setOnClickListener(back);
        FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // No crypto object is passed, so success only confirms that an enrolled finger matched.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Only the login path records the lock; other callers just receive result 5.
                if (getIntent().getBooleanExtra(LoginActivity.LOCK_FROM_LOGIN, false)) {
                    SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), true);
                }
                done(5);
            }

            @Override
            public void onAuthenticationFailed() {
                tvTip.setText("指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The system's error text is shown as is, and the screen stays open until the user
                // leaves.
                tvTip.setText(errString);
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        done(6);
    }

    private void done(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        cancellationSignal.cancel();
        super.onDestroy();
    }
}
