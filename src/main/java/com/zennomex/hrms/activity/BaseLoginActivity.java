/*
 * Base for login screens. It creates a LoginPresenter with the activity as its listener and routes
 * startLogin to the SRM or standard login according to a config flag. Each error code becomes a
 * hook call, a maintenance dialog or a toast. Subclasses override the empty hooks; loginSuccess
 * does nothing here.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zennomex.hrms.ConfigurableContants;
import com.zennomex.hrms.bean.MaintainBeanBiz;
import com.zennomex.hrms.presenter.ILoginListener;
import com.zennomex.hrms.presenter.LoginPresenter;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.view.DialogMaintain;

/**
 * 登录基类：把登录交给LoginPresenter，并把各错误码分发到对应处理
 */
public abstract class BaseLoginActivity extends Activity implements ILoginListener {
    protected LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
    }

    public void startLogin(String account, String pwd) {
        if (ConfigurableContants.SRM_ENABLED) {
            loginPresenter.loginSrm(account, pwd);
        } else {
            loginPresenter.Login(account, pwd);
        }
    }

    @Override
    public void loginError(int code, String... msg) {
        // The first message is read defensively. The double-check, device-change and maintenance
        // cases read msg[1] directly, so those codes need at least two strings or the switch
        // throws.
        String first = msg != null && msg.length > 0 ? msg[0] : null;
        switch (code) {
            case LoginPresenter.CODE_UNSIGNUP:
                onUnSignUp();
                break;
            case LoginPresenter.CODE_BIND_PHONE:
                onBindMobile(first);
                break;
            case LoginPresenter.CODE_DOUBLE_CHECK:
                onDoubleCheck(first, msg[1], 0);
                break;
            case LoginPresenter.CODE_DEVICE_CHANGE:
                onDoubleCheck(first, msg[1], 1);
                break;
            case LoginPresenter.CODE_MAINTAIN:
                // For maintenance, msg[1] is parsed as JSON and only its description is shown, in
                // a dialog.
                DialogMaintain.DialogSample.showMaintainDialog(this,
                        new MaintainBeanBiz().parseJson(msg[1]).getMaintainDescribe());
                break;
            default:
                // Unknown codes that arrive with no message are ignored without any feedback.
                if (first != null) {
                    Toast.makeText(this, first, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void loginSuccess() {
    }

    /** 账号未注册 */
    protected void onUnSignUp() {
    }

    /** 需要绑定手机 */
    protected void onBindMobile(String token) {
    }

    /** 二次校验(type 0)或设备变更(type 1) */
    protected void onDoubleCheck(String phone, String token, int type) {
    }
}
