/*
 * Shows one colleague's profile. startActivity passes the user id or account as an intent extra,
 * onCreate sends it to the userInfo call through SecretApi.post, and the ok callback writes name,
 * account, department, mobile and email into one text view.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.presenter.SecretApi;

import org.json.JSONException;
import org.json.JSONObject;

/** A colleague's details, as the server gives them. */
public class UserInfoActivity extends BaseSwipeActivity {

    /**
     * Static helper so callers need not know the extra key; the value goes to the server
     * unchanged, whether it is an id or an account.
     */
    public static void startActivity(Activity activity, String userIdOrAccount) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("userIdOrAccount", userIdOrAccount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setStatusBar(true);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous callback below can write to it.
        final TextView tvInfo = findViewById(R.id.tv_user_info);
        SecretApi.post("userInfo", SecretApi.body("userIdOrAccount", getIntent().getStringExtra("userIdOrAccount")), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) throws JSONException {
                // Only the first row is read; a missing or empty rows array makes this throw
                // JSONException out of ok().
                JSONObject user = res.getJSONArray("rows").getJSONObject(0);
                // optString gives an empty string for absent keys, so a missing field shows as a
                // label with nothing after it.
                tvInfo.setText("姓名：" + user.optString("userName") + "\n账号：" + user.optString("userIdOrAccount")
                        + "\n部门：" + user.optString("department") + "\n手机：" + user.optString("mobile") + "\n邮箱：" + user.optString("email"));
            }
        });
    }
}
