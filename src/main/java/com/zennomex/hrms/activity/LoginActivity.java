/*
 * Runs the login screen: watchers on the account and password fields enable the login button only
 * while both are non-empty, and Login passes the country code plus account and the password to the
 * inherited startLogin. Results come back through loginSuccess, loginError, onBindMobile,
 * onDoubleCheck and onUnSignUp. The bind-mobile and double-check screens report back through
 * onActivityResult into the same loginSuccess or loginError. After success, if apps are not yet
 * initialized, the user goes through lock setup (fingerprint or pattern) and AppInitActivity
 * before MainActivity; otherwise MainActivity opens at once. Repeated invalid-grant failures turn
 * on a local picture captcha that must match before another attempt is sent.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.MaintainBeanBiz;
import com.zennomex.hrms.presenter.LoginPresenter;
import com.zennomex.hrms.utils.AuthCodeUtil;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.utils.cache.ACache;
import com.zennomex.hrms.view.DialogMaintain;
import com.zennomex.hrms.view.TipDialog;

import io.rong.imkit.RongIM;

/**
 * 登录页
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Extra key set to true on the fingerprint and pattern lock intents, so those screens know
     * they were opened from login.
     */
    public static final String LOCK_FROM_LOGIN = "fromlogin";
    public static final String PASSWORD = "password";
    private static final String TAG = LoginActivity.class.getName();
    private static final int REQUEST_CODE_INIT = 2;//app初始化请求码
    private static final int REQUEST_CODE_BIND_MOBILE = 3;//绑定手机
    /**
     * Result codes the bind-mobile screen returns; on failure the result intent carries "code" and
     * "msg" extras that are replayed into loginError.
     */
    public static final int RESULT_CODE_BIND_SUCCESS = 1;
    public static final int RESULT_CODE_BIND_FAILE = 2;
    private static final int REQUEST_CODE_DOUBLE_CHECK = 4;//登录二次校验
    /**
     * Same success and failure convention for the SMS double-check screen.
     */
    public static final int RESULT_CODE_DOUBLE_CHECK_SUCCESS = 1;
    public static final int RESULT_CODE_DOUBLE_CHECK_FAILE = 2;

    /**
     * Request code shared by both lock setup screens; onActivityResult maps their results 5, 101
     * and 102 to app init and 6 to pattern setup.
     */
    private static final int REQUEST_SET_LOCK = 17;

    /**
     * Static flag that is true from onCreate or onResume until onPause, readable from anywhere in
     * the process.
     */
    public static boolean IS_IN_LOGIN_ACTIVITY = false;

    @BindView(R.id.id_login_tv_login)
    TextView mTvLogin;
    @BindView(R.id.id_login_edit_name)
    EditText mEditAcount;
    @BindView(R.id.id_login_edit_pass)
    EditText mEditPasswd;

    @BindView(R.id.id_login_cancel_acount)
    ImageView mImAcountCancel;

    @BindView(R.id.id_login_cancel_passwd)
    ImageView mImPassCancel;

    @BindView(R.id.id_login_progressbar)
    ProgressBar mProLoading;

    @BindView(R.id.txt_tourist)
    TextView txtTourist;

    @BindView(R.id.ckb_remember_password)
    CheckBox ckbRememberPass;

    @BindView(R.id.rlt_ckb_remember_password)
    RelativeLayout rltRememberPass;

    @BindView(R.id.cb_pwd_visible)
    CheckBox cbPwdVisible;

    @BindView(R.id.tv_register)
    TextView tvRegister;

    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    @BindView(R.id.vLineUsername)
    View vLineUsername;
    @BindView(R.id.vLinePassword)
    View vLinePassword;


    /**
     * Built in updateView, attached in initEvent and onResume, and detached in onDestroy.
     */
    private TextWatcher mEditAcountWacher, mEditPassWacher;

    /**
     * Read only to block the tourist screen while true; cleared when app initialization fails.
     */
    private boolean mHaslogin;
    /**
     * Both flags are kept by the text watchers, and the login button is enabled only when both are
     * true.
     */
    private boolean validAccount = false;
    private boolean validPassword = false;
    /**
     * JSON passed in the "MAINTAIN_RESPONSE" extra; when present, updateView shows a maintenance
     * dialog.
     */
    private String maintainInfo;//system维护消息
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.etCode)
    EditText etCode;

    /**
     * Password from the last Login call, kept so the lock setup screens can receive it.
     */
    String password;

    /**
     * Counts CODE_INVALID_GRANT errors in this activity instance; the third one turns on the
     * captcha.
     */
    private int failureTimes = 0;//登录失败次数

    /**
     * Clears the cache, token, saved password and login-related preferences, logs out of RongIM
     * and stops JPush push. It then starts a new login screen and finishes every activity of the
     * caller's task below it. The state is cleared before the start, so the new screen finds no
     * saved password to prefill.
     */
    public static void logout(Activity activity) {
        ACache.get(Utils.getContext()).clear();
        SharedPreferenceUtils.clearToken();
        SharedPreferenceUtils.saveUserPass("");
        SharedPreferenceUtils.saveCONTRACT_UNIT_TYPE("");
        SharedPreferenceUtils.saveOPRID_LOGIN_REP("{}");
        RongIM.getInstance().logout();
        JPushInterface.stopPush(activity.getApplicationContext());
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class sets itself
        // up.
        IS_IN_LOGIN_ACTIVITY = true;
        super.onCreate(savedInstanceState);
        // Leaving tourist mode wipes the saved account, so a tourist identity is never prefilled
        // into the login fields.
        if(SharedPreferenceUtils.getIsTouristMode()){
            SharedPreferenceUtils.setUserLoginAcount("");
            SharedPreferenceUtils.setIsTouristMode(false);
        }
        // A boolean resource chooses the phone-number layout or the account layout; both must hold
        // every bound view, because the binding throws on a missing required id.
        if (Utils.getBoolean(R.bool.phone_login))
            setContentView(R.layout.layout_aty_login);
        else
            setContentView(R.layout.layout_aty_login_account);
        // Clears the whole cache each time the screen is created.
        ACache.get(Utils.getContext()).clear();
        // readIntent must run before updateView, which reads maintainInfo. Binding must run before
        // updateView and initEvent, which use the bound views.
        readIntent();
        ButterKnife.bind(this);
        updateView();
        initEvent();

    }

    private void readIntent() {
        maintainInfo = getIntent().getStringExtra("MAINTAIN_RESPONSE");
    }

    @Override
    protected void onResume() {
        IS_IN_LOGIN_ACTIVITY = true;
        super.onResume();
        // Attaches the watchers again on every resume, in addition to the attach in initEvent.
        mEditAcount.addTextChangedListener(mEditAcountWacher);
        mEditPasswd.addTextChangedListener(mEditPassWacher);
    }

    private void updateView() {
        if (null != maintainInfo) {
            String maintainDescribe = new MaintainBeanBiz().parseJson(maintainInfo).getMaintainDescribe();
            DialogMaintain.DialogSample.showMaintainDialog(this, maintainDescribe);
        }
        // Restores the remember-password checkbox from the saved preference.
        ckbRememberPass.setChecked(SharedPreferenceUtils.getRememberPassword());

        mEditAcountWacher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The account is trimmed, so text of only spaces counts as empty: "  " gives
                // length 0, and the button stays disabled.
                int length = editable.toString().trim().length();
                mImAcountCancel.setVisibility(length > 0 ? View.VISIBLE
                        : View.GONE);
                validAccount = length > 0;
                mTvLogin.setEnabled(validPassword && validAccount);
            }
        };

        mEditPassWacher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password is not trimmed, so a password made only of spaces still counts as
                // valid input.
                int length = editable.length();
                mImPassCancel.setVisibility(length > 0 ? View.VISIBLE
                        : View.GONE);
                validPassword = length > 0;
                mTvLogin.setEnabled(validPassword && validAccount);

            }
        };
        // Focus enables the underline view under the field, which presumably gives it a
        // highlighted look.
        mEditAcount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                vLineUsername.setEnabled(b);
            }
        });
        mEditPasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                vLinePassword.setEnabled(b);
            }
        });
        // Tapping the captcha image draws a new code, which replaces the one Login compares
        // against.
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivCode.setImageBitmap(AuthCodeUtil.getInstance().createBitmap());
            }
        });
    }

    private void initEvent() {
        mTvLogin.setOnClickListener(this);
        // The watchers are attached before the saved account and password are set below, so the
        // prefill runs them and enables the login button.
        mEditAcount.addTextChangedListener(mEditAcountWacher);
        mEditPasswd.addTextChangedListener(mEditPassWacher);
        mImAcountCancel.setOnClickListener(this);
        mImPassCancel.setOnClickListener(this);
        txtTourist.setOnClickListener(this);
        rltRememberPass.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        cbPwdVisible.setOnCheckedChangeListener(this);
        String savedLoginUserAccount = SharedPreferenceUtils.getSavedLoginUserAcount();
        if (!StringUtils.isEmpty(savedLoginUserAccount)) {
            // The saved account was stored with the country code in front, so the code is removed
            // before display. For example, with code "+1" and saved "+15550100", the field shows
            // "5550100".
            savedLoginUserAccount = savedLoginUserAccount.replace(SharedPreferenceUtils.getCountryCode(), "");
            mEditAcount.setText(savedLoginUserAccount);
            // Prefills the saved password, which logout sets to "".
            mEditPasswd.setText(SharedPreferenceUtils.getSavedUserPass());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_cancel_acount:
                mEditAcount.setText("");
                mImAcountCancel.setVisibility(View.GONE);
                break;
            case R.id.id_login_cancel_passwd:
                mEditPasswd.setText("");
                mImPassCancel.setVisibility(View.GONE);
                break;
            case R.id.id_login_tv_login:
                Login();
                break;
            case R.id.rlt_ckb_remember_password:
                // The preference is written from the old checked state before the checkbox flips,
                // so both end up with the same new value.
                SharedPreferenceUtils.setRememberPassword(!ckbRememberPass.isChecked());
                ckbRememberPass.setChecked(!ckbRememberPass.isChecked());
                break;
            case R.id.tv_forgot:
                openRegisterOrPwdForgot(false, null);
                break;
            case R.id.tv_register:
                openRegisterOrPwdForgot(true, null);
                break;
            //点击游客模式
            case R.id.txt_tourist:
                // Tourist mode opens only while mHaslogin is false.
                if (!mHaslogin) {
                    Intent intent = new Intent(this, TouristActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens a web page for password reset inside BaseOpenNetViewActivity, bound to tvForgot by
     * annotation.
     */
    @OnClick(R.id.tvForgot)
    public void openOAForgotPage() {
        BaseOpenNetViewActivity.launch(
                LoginActivity.this,
                "忘记密码",
                "https://hrm.company.example/mobile/#/resetPwd?from=login");
    }

    /**
     * Called when the account is not activated; confirming opens registration with the typed
     * account passed as the phone number.
     */
    @Override
    protected void onUnSignUp() {
        TipDialog dialog = new TipDialog.Builder(this)
                .setTitle(getString(R.string.tip))
                .setContent(getString(R.string.no_activate_tip))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openRegisterOrPwdForgot(true, mEditAcount.getText().toString());
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * @param isRegister   true注册  false 忘记密码
     * @param registerPhone 注册时的手机号
     */
    private void openRegisterOrPwdForgot(boolean isRegister, @Nullable String registerPhone) {
        // Registration and password reset both use BindPhoneActivity and differ only in title and
        // EXTRA_ACTION; the phone extra is added only for registration with a non-null number.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        if (isRegister) {
            intent.putExtra("EXTRA_WINDOW_TITLE", "新用户注册");
            if (registerPhone != null) {
                intent.putExtra("EXTRA_PHONE", registerPhone);
            }
            intent.putExtra("EXTRA_ACTION", "ACTION_REGISTER");
        } else {
            intent.putExtra("EXTRA_WINDOW_TITLE", "输入手机号");
            intent.putExtra("EXTRA_ACTION", "ACTION_FORGOT");
        }
        startActivity(intent);
    }

    /**
     * The server token and the trimmed account go to the bind screen, whose result comes back
     * under REQUEST_CODE_BIND_MOBILE.
     */
    @Override
    protected void onBindMobile(String token) {
        super.onBindMobile(token);
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("username", mEditAcount.getText().toString().trim());
        intent.putExtra("EXTRA_ACTION", "ACTION_DEFAULT");
        startActivityForResult(intent, REQUEST_CODE_BIND_MOBILE);
    }

    /**
     * Type 0 selects the plain SMS verification text, and any other type selects the new-phone or
     * account-switch text. The type is also forwarded to DoubleCheckActivity.
     */
    @Override
    protected void onDoubleCheck(final String phone, final String token, final int type) {
        TipDialog.Builder builder = new TipDialog.Builder(this);
        String content;
        if (type == 0)
            content = "为保障您的账户安全，我们将通过短信验证您的身份";
        else
            content = "您正在使用新手机或切换了账号登陆，为保障您的账户安全，我们将通过短信验证您的身份";
        TipDialog dialog = builder.setTitle("身份验证")
                .setContent(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(LoginActivity.this, DoubleCheckActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("token", token);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, REQUEST_CODE_DOUBLE_CHECK);
                        dialogInterface.dismiss();
                    }
                }).create();
        // The dialog cannot be dismissed by touching outside or pressing back, so the only way on
        // is the SMS check.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 登录
     */
    private void Login() {

        // Stored in the field because lock setup, after success, passes it on.
        password = mEditPasswd.getText().toString();
        // Spaces are removed and case is ignored on both sides, so "Ab 3d" matches a generated
        // "AB3D".
        String code = etCode.getText().toString().replace(" ", "").toLowerCase();
        // The captcha is checked only while its image is visible, which is only after three
        // invalid-grant failures.
        if (ivCode.getVisibility() == View.VISIBLE && !code.toLowerCase().equals(AuthCodeUtil.getInstance().getCode().toLowerCase())) {
            Toast.makeText(LoginActivity.this, "验证码不正确，请重新输入", Toast.LENGTH_SHORT).show();
            ivCode.setImageBitmap(AuthCodeUtil.getInstance().createBitmap());
            etCode.requestFocus();
            etCode.setSelection(etCode.length());
        } else {
            // The button stays disabled and the spinner stays visible until loginSuccess or
            // loginError restores them.
            mTvLogin.setEnabled(false);
            mProLoading.setVisibility(View.VISIBLE);
            if (!Utils.getBoolean(R.bool.phone_login)) {
                // In the account layout the country code is blanked, so it adds nothing to the
                // account sent.
                tvCountryCode.setText("");
            }
            // The login name is the country code text followed directly by the typed account.
            startLogin(tvCountryCode.getText() + mEditAcount.getText().toString(), password);
        }
    }

    /**
     * Restores the button and spinner before the base class handles the error.
     */
    @Override
    public void loginError(int code, String... msg) {
        mProLoading.setVisibility(View.GONE);
        mTvLogin.setEnabled(true);
        super.loginError(code, msg);
        if (code == LoginPresenter.CODE_INVALID_GRANT) {
            failureTimes++;
            // Failures 1 and 2 change nothing visible; on failure 3 the captcha image and input
            // appear with a fresh code.
            if (failureTimes > 2) {
                ivCode.setVisibility(View.VISIBLE);
                etCode.setVisibility(View.VISIBLE);
                ivCode.setImageBitmap(AuthCodeUtil.getInstance().createBitmap());
            }
        }
    }

    /**
     * Reached directly from the login flow and also after bind-mobile or double-check succeeds.
     */
    @Override
    public void loginSuccess() {
        mProLoading.setVisibility(View.GONE);
        mTvLogin.setEnabled(true);
        // The country code is saved so that initEvent can strip it from the saved account next
        // time.
        SharedPreferenceUtils.setCountryCode(tvCountryCode.getText().toString());
        if (!SharedPreferenceUtils.getIsInitAPPS()) {
            //没有初始化过apps
            setLock();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            SharedPreferenceUtils.setIsTouristMode(false);//不在游客模式
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, requestCode + "--" + resultCode);
        // App init result 2 opens the main page; result 3 shows a failure toast and hides the
        // spinner.
        if (requestCode == REQUEST_CODE_INIT && resultCode == 2) {
            goMainPage();
        } else if (requestCode == REQUEST_CODE_INIT && resultCode == 3) {
            Toast.makeText(this, "数据初始化失败", Toast.LENGTH_SHORT).show();
            mHaslogin = false;
            mProLoading.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_CODE_BIND_MOBILE && resultCode == RESULT_CODE_BIND_SUCCESS) {
            loginSuccess();
        } else if (requestCode == REQUEST_CODE_BIND_MOBILE && resultCode == RESULT_CODE_BIND_FAILE) {
            // The failure branches read extras from data, so the child screen must return an
            // intent with a failure result; a missing "code" becomes 0.
            int code = data.getIntExtra("code", 0);
            String[] msg = data.getStringArrayExtra("msg");
            loginError(code, msg);
        } else if (requestCode == REQUEST_CODE_DOUBLE_CHECK && resultCode == RESULT_CODE_DOUBLE_CHECK_SUCCESS) {
            loginSuccess();
        } else if (requestCode == REQUEST_CODE_DOUBLE_CHECK && resultCode == RESULT_CODE_DOUBLE_CHECK_FAILE) {
            int code = data.getIntExtra("code", 0);
            String[] msg = data.getStringArrayExtra("msg");
            loginError(code, msg);

        }
        else if (requestCode == REQUEST_SET_LOCK && resultCode == 5) {
            // Lock setup results 5, 101 and 102 continue to app initialization, while 6 opens
            // pattern setup instead.
            goInitApps();
        } else if (requestCode == REQUEST_SET_LOCK && resultCode == 6) {
            goSetPatternPage();
        } else if (requestCode == REQUEST_SET_LOCK && resultCode == 101) {
            goInitApps();
        } else if (requestCode == REQUEST_SET_LOCK && resultCode == 102) {
            goInitApps();
        }
        else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // Request code 5 is the country picker started in onSelectCountryCode; its "param2"
            // extra becomes the displayed code.
            tvCountryCode.setText(data.getStringExtra("param2"));
        }
    }

    /**
     * apps初始化
     */
    private void goInitApps() {
        // Its result returns under REQUEST_CODE_INIT and decides between the main page and the
        // failure toast.
        Intent intent = new Intent(this, AppInitActivity.class);
        startActivityForResult(intent, REQUEST_CODE_INIT);
    }

    private void goMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        SharedPreferenceUtils.setIsTouristMode(false);//不在游客模式
        startActivity(intent);
        finish();
    }

    private void goSetFingerPrintPage() {
        // Opens fingerprint setup in action mode 0, marked as coming from login and carrying the
        // typed password.
        Intent intent = new Intent(this, FingerprintActivity.class);
        intent.putExtra("action", 0);
        intent.putExtra(LOCK_FROM_LOGIN, true);
        intent.putExtra(PASSWORD, password);
        startActivityForResult(intent, REQUEST_SET_LOCK);
    }

    private void goSetPatternPage() {
        // Opens pattern setup in mode 0 under the same request code, so its result follows the
        // same routing.
        Intent intent = new Intent(this, PatternLockActivity.class);
        intent.putExtra("ACTIVE_MODE", 0);
        intent.putExtra(LOCK_FROM_LOGIN, true);
        intent.putExtra(PASSWORD, password);
        startActivityForResult(intent, REQUEST_SET_LOCK);
    }

    private void setLock() {
        // Devices with fingerprint support start with fingerprint setup; all others go straight to
        // pattern setup.
        if (Utils.isFingerprintEnable(this)) {
            goSetFingerPrintPage();
        } else {
            goSetPatternPage();
        }
    }

    @OnClick(R.id.tv_country_code)
    public void onSelectCountryCode() {
        // Uses request code 5, which onActivityResult matches to read the chosen code.
        CountryCodeActivity.startActivity(this, "选择国家和地区代码", 5);
    }

    @Override
    public void onBackPressed() {
        // Hides the spinner before the default back handling.
        mProLoading.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super.onPause, so the flag is false whenever the screen is not in the
        // foreground.
        IS_IN_LOGIN_ACTIVITY = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watchers from the fields.
        mEditAcount.removeTextChangedListener(mEditAcountWacher);
        mEditPasswd.removeTextChangedListener(mEditPassWacher);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_pwd_visible) {
            // Checked shows the password as plain text; unchecked masks it again.
            mEditPasswd.setInputType(isChecked ?
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Puts the cursor back at the end, because changing the input type can move the
            // selection.
            mEditPasswd.setSelection(mEditPasswd.length());
        }
    }
}
