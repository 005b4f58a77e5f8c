/*
 * Handles phone-number flows chosen by intent extras. With no token it registers a user or resets
 * a password, using an SMS code plus a new password. With a token it binds a phone (or, in
 * subclasses, runs an identity check) and then finishes login through LoginPresenter. Both buttons
 * go through post, which shows the spinner, sends JSON with the token and runs the given step on a
 * true success flag; otherwise it shows the server message. The login outcome is reported to the
 * caller with LoginActivity's bind result codes.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.presenter.ILoginListener;
import com.zennomex.hrms.presenter.LoginPresenter;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号：新用户注册(ACTION_REGISTER)、忘记密码(ACTION_FORGOT)、登录时绑定手机(ACTION_DEFAULT，带token)
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener, ILoginListener {
    public static final String ACTION_REGISTER = "ACTION_REGISTER";
    public static final String ACTION_FORGOT = "ACTION_FORGOT";
    public static final String ACTION_DEFAULT = "ACTION_DEFAULT";

    /**
     * action alone selects the submit endpoint. token decides the SMS endpoint, whether a password
     * is required and what happens after a successful submit.
     */
    protected String action;
    protected String token;
    protected EditText etPhone, etCode, etPassword;
    protected TextView tvTitle;
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_bind_phone);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        pbLoading = findViewById(R.id.pb_loading);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        action = getIntent().getStringExtra("EXTRA_ACTION");
        token = getIntent().getStringExtra("token");
        String title = getIntent().getStringExtra("EXTRA_WINDOW_TITLE");
        // Falls back to a fixed title when the caller passes none.
        tvTitle.setText(title != null ? title : "绑定手机号");
        etPhone.setText(getIntent().getStringExtra("EXTRA_PHONE"));
        //注册和忘记密码时设置密码
        etPassword.setVisibility(token == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed once for all buttons; the back button ignores it.
        String phone = etPhone.getText().toString().trim();
        try {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.tv_send_code:
                    if (phone.isEmpty()) {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    JSONObject sms = new JSONObject().put("phone", phone);
                    // Public SMS requests carry a type: register for ACTION_REGISTER, and forgot
                    // for any other action, including a null one.
                    if (token == null) {
                        sms.put("type", ACTION_REGISTER.equals(action) ? "register" : "forgot");
                    }
                    // Send-code passes no success step. Even a successful send therefore takes the
                    // else branch in post and toasts the server message, or the fallback text if
                    // there is none.
                    post(token == null ? "api/public/sms/send" : "i/api/sms/send", sms, null);
                    break;
                case R.id.btn_submit:
                    String code = etCode.getText().toString().trim();
                    String pwd = etPassword.getText().toString();
                    // The password is required only when there is no token, which matches when the
                    // field is visible.
                    if (phone.isEmpty() || code.isEmpty() || (token == null && pwd.isEmpty())) {
                        Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    JSONObject body = new JSONObject().put("phone", phone).put("code", code);
                    if (token == null) {
                        body.put("password", pwd);
                    }
                    // The body already holds phone, code and, without a token, password. submitUrl
                    // and submitBody are the hooks a subclass overrides to change where and what
                    // is sent.
                    post(submitUrl(), submitBody(body), new Runnable() {
                        @Override
                        public void run() {
                            onChecked();
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            // If the JSON body cannot be built, the error is only logged and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Register and forgot use public endpoints. Any other action, including null, uses the bind
     * endpoint.
     */
    protected String submitUrl() {
        if (ACTION_REGISTER.equals(action)) return "api/public/register";
        if (ACTION_FORGOT.equals(action)) return "api/public/password/reset";
        return "i/api/user/bindMobile";
    }

    protected JSONObject submitBody(JSONObject body) throws JSONException {
        return body;
    }

    /** 服务端校验通过：注册/重置后回登录页，绑定/二次校验后用token继续登录 */
    private void onChecked() {
        if (token == null) {
            Toast.makeText(this, ACTION_REGISTER.equals(action) ? "注册成功，请登录" : "密码已重置，请登录", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            pbLoading.setVisibility(View.VISIBLE);
            // A new presenter with this activity as listener continues login with the token. The
            // spinner stays up until loginSuccess or loginError closes the screen.
            new LoginPresenter(this).getOtherLoginInfo(token);
        }
    }

    /**
     * The token goes into every request and is null for the public register and reset flows.
     */
    private void post(String url, JSONObject body, final Runnable onSuccess) {
        pbLoading.setVisibility(View.VISIBLE);
        OkHttpClientManager.postAsyn(new HttpInfoBean(url, "POST", token, body.toString()), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(BindPhoneActivity.this, Utils.getString(R.string.check_nerwork_status), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                pbLoading.setVisibility(View.GONE);
                try {
                    JSONObject res = new JSONObject(response);
                    // A missing success key throws and shows the parse-error toast.
                    if (res.getBoolean("success") && onSuccess != null) {
                        onSuccess.run();
                    } else {
                        Toast.makeText(BindPhoneActivity.this, res.optString("message", "操作失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(BindPhoneActivity.this, "数据解析错误,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void loginSuccess() {
        setResult(LoginActivity.RESULT_CODE_BIND_SUCCESS);
        finish();
    }

    @Override
    public void loginError(int code, String... msg) {
        // The error code and message array go back to the caller as the extras "code" and "msg".
        setResult(LoginActivity.RESULT_CODE_BIND_FAILE, new Intent().putExtra("code", code).putExtra("msg", msg));
        finish();
    }
}
