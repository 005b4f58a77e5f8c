/*
 * Reuses the bind-phone screen for identity checks. The phone shown is fixed, submission goes to
 * the double-check endpoint, and the body also carries the check type and the device IMEI.
 */
package com.zennomex.hrms.activity;

import android.os.Bundle;

import com.zennomex.hrms.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录二次校验(type 0)/设备变更(type 1)：短信验证已绑定的手机号后继续登录，结果同BindPhoneActivity
 */
public class DoubleCheckActivity extends BindPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("身份验证");
        // Replaces the EXTRA_PHONE value set by the parent with the "phone" extra and locks the
        // field.
        etPhone.setText(getIntent().getStringExtra("phone"));
        etPhone.setEnabled(false);
    }

    @Override
    protected String submitUrl() {
        return "i/api/user/doubleCheck";
    }

    @Override
    protected JSONObject submitBody(JSONObject body) throws JSONException {
        return body.put("type", getIntent().getIntExtra("type", 0)).put("ime", DeviceUtil.getDeviceImei());
    }
}
