/*
 * Settings screen where the signed-in account can turn on a pattern lock, a fingerprint lock and a
 * server-side second verification for salary queries; it can also open the system app settings,
 * rebind the phone and log out. Local lock state is stored through SharedPreferenceUtils, keyed by
 * the saved login account. The verification flag is read from api/enable/query on create and
 * written through api/enable/saveOrUpdate. Pattern, fingerprint and auth changes go through
 * PatternLockActivity, FingerprintActivity and LoginVerifyActivity, and each comes back to
 * onActivityResult under its own request code. The updateSwitch flag and the stored fingerprint
 * flag keep switch changes made by code from restarting those flows.
 */
package com.zennomex.hrms.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.DialogLoad;
import com.zennomex.hrms.view.SwitchView;
import com.zennomex.hrms.view.TipDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetingActivity extends BaseSwipeActivity {


    /**
     * Whether the current account has a stored pattern. It chooses the ACTIVE_MODE sent to
     * PatternLockActivity and is kept in step by setChecked and the off listener.
     */
    private boolean hasPattern = false;
    /**
     * Request code shared by enabling and modifying the pattern, so the results of both flows are
     * handled in the same onActivityResult branch.
     */
    public static final int REQUEST_CODE_NEW_PATTERN = 100;
    /**
     * Values passed to logout to choose which local lock is cleared before signing out; any other
     * value clears neither.
     */
    private static final int TYPE_PATTERN = 0;
    private static final int TYPE_FINGERPRINT = 1;
    public static final int REQUEST_CODE_FINGERPRINT = 101;

    private View mStatusBarView;
    private LinearLayout.LayoutParams mStatusBarViewLp;

    @BindView(R.id.sw_pattern_lock)
    SwitchView swPattern;
    @BindView(R.id.sw_fingerprint_lock)
    SwitchView swFingerPrint;
    @BindView(R.id.rl_pattern_lock_modify)
    RelativeLayout rlPatternLockModify;
    @BindView(R.id.rlt_setting_push)
    RelativeLayout rlPush;
    @BindView(R.id.rl_fingerprint_lock_toggle)
    RelativeLayout rlFingerprintLock;
    @BindView(R.id.rlt_logout)
    RelativeLayout rltLogout;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rlt_rebind_phone)
    RelativeLayout rltRebindPhone;

    private static final String TAG = SetingActivity.class.getName();

    @BindView(R.id.swAuth)
    SwitchView swAuth;
    @BindView(R.id.rlAuth)
    RelativeLayout rlAuth;
    /**
     * Sent as "type" to saveOrUpdate. It stays "save" until the query returns at least one row or
     * a write succeeds, then becomes "update".
     */
    private String updateType = "save";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.layout_aty_seting);
        setStatusBar(true);
        mStatusBarView = findViewById(R.id.id_statusbar_view);
        // On API 23 and later, and on MIUI or Flyme, the status bar spacer gets a plain white
        // background; elsewhere it uses a background drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || DeviceUtil.isMiui() || DeviceUtil.isFlyme()) {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.white));
        } else {
            mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
        }
        // The spacer's height is set to the device's status bar height, so content below it starts
        // under the status bar area.
        mStatusBarViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        // Binding must come after setContentView and before the init calls below, because those
        // calls use the bound fields and the fields are null until binding.
        ButterKnife.bind(this);

        if (!Utils.getBoolean(R.bool.phone_login)) {
            // 不支持手机登录，隐藏“重新绑定手机”
            rltRebindPhone.setVisibility(View.GONE);
        }
        initPatternSetting();
        initFingerprintSetting();
        // The query runs once per creation. Its result decides whether swAuth is shown and whether
        // later writes send "save" or "update".
        getAuthSwitchStatus();
        // Tapping the auth switch writes nothing yet. The account is first verified in
        // LoginVerifyActivity under request code 99, and onActivityResult then sends the switch's
        // current state or reverts it.
        swAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断验证登录
                Intent intent = new Intent(SetingActivity.this, LoginVerifyActivity.class);
                intent.putExtra("ReBindPhone", false);
                intent.putExtra("EXTRA_VERIFY_ACCOUNT_ONLY", true);
                intent.putExtra("EXTRA_VERIFY_FOR_OA", true);
                startActivityForResult(intent, 99);
            }
        });

    }

    /**
     * Asks the server for this employee's second-verification flag while a loading dialog is
     * shown. Any failure hides swAuth, so the user can't change a state that was never loaded: a
     * network error, success false, or a malformed body (including a missing "success" key, which
     * makes getBoolean throw).
     */
    private void getAuthSwitchStatus() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", SharedPreferenceUtils.getEmpCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogLoad dialogLoad = new DialogLoad(this, R.style.Dialog_No_Border);
        dialogLoad.show();
        HttpInfoBean infoBean = new HttpInfoBean("api/enable/query", "POST", SharedPreferenceUtils.getToken(), params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                Toast.makeText(SetingActivity.this, "获取状态移动端薪资查询二次验证信息失败，请检查网络", Toast.LENGTH_SHORT).show();
                dialogLoad.dismiss();
                swAuth.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) {
                dialogLoad.dismiss();
                LogUtils.infor(response);
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.getBoolean("success")) {
                        //取第一条处理
                        JSONArray dataArray = res.getJSONArray("rows");
                        // Only the first row counts. "Y" opens the switch and "N" closes it; any
                        // other value leaves the switch as it is, but a row being present still
                        // moves later writes to "update". With no rows the switch is closed and
                        // updateType stays "save".
                        if (dataArray.length() > 0) {
                            String enableStatus = dataArray.getJSONObject(0).getString("enableFlag");
                            if ("Y".equals(enableStatus)) {
                                swAuth.setOpened(true);
                            } else if ("N".equals(enableStatus)) {
                                swAuth.setOpened(false);
                            }
                            updateType = "update";
                        } else {
                            swAuth.setOpened(false);
                        }
                    } else {
                        swAuth.setVisibility(View.GONE);
                        Toast.makeText(SetingActivity.this, "获取状态移动端薪资查询二次验证信息失败，success:false", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    swAuth.setVisibility(View.GONE);
                    Toast.makeText(SetingActivity.this, "获取状态移动端薪资查询二次验证信息失败，数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Writes the requested flag as "Y" or "N" together with updateType. On success the switch is
     * set to enable and later writes use "update". On success false or a malformed reply the
     * switch is set to the opposite value. A network error only shows a message and leaves the
     * switch as it is.
     */
    public void setAuthSwitchStatus(final boolean enable) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", updateType);
            params.put("userId", SharedPreferenceUtils.getEmpCode());
            params.put("enableFlag", enable ? "Y" : "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpInfoBean infoBean = new HttpInfoBean("api/enable/saveOrUpdate", "POST", SharedPreferenceUtils.getToken(), params.toString());
        final DialogLoad dialogLoad = new DialogLoad(this, R.style.Dialog_No_Border);
        dialogLoad.show();
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                dialogLoad.dismiss();
                Toast.makeText(SetingActivity.this, "设置失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dialogLoad.dismiss();
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.getBoolean("success")) {
                        swAuth.setOpened(enable);
                        updateType = "update";
                        // Returning here skips the revert at the end, so that revert runs only for
                        // the failure branches that fall through to it.
                        return;
                    } else {
                        Toast.makeText(SetingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetingActivity.this, "设置失败，数据错误", Toast.LENGTH_SHORT).show();
                }
                swAuth.setOpened(!enable);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume rather than once, so the label shows the saved login account
        // whenever this screen comes back to the front.
        tvPhone.setText(SharedPreferenceUtils.getSavedLoginUserAcount());
    }

    /**
     * Reads whether the saved account already has a pattern. The switch is set before the listener
     * is attached, so this initial state doesn't start PatternLockActivity.
     */
    private void initPatternSetting() {
        hasPattern = SharedPreferenceUtils.hasPatternByUser(SharedPreferenceUtils.getSavedLoginUserAcount());
        if (hasPattern) {
            swPattern.toggleSwitch(true);
        }
        rlPatternLockModify.setVisibility(hasPattern ? View.VISIBLE : View.GONE);
        swPattern.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView onOffView) {
                // Skipped while setChecked moves the switch, so restoring the state after a result
                // doesn't relaunch the lock screen.
                if (updateSwitch) {
                    Intent intent = new Intent(SetingActivity.this, PatternLockActivity.class);
                    // Mode 201 when a pattern already exists and 0 when none does; onModifyPattern
                    // uses mode 2.
                    intent.putExtra("ACTIVE_MODE", hasPattern ? 201 : 0);
                    startActivityForResult(intent, REQUEST_CODE_NEW_PATTERN);
                }
            }

            @Override
            public void toggleToOff(SwitchView onOffView) {
                // Turning the switch off deletes the stored pattern at once, without going through
                // PatternLockActivity.
                if (updateSwitch) {
                    SharedPreferenceUtils.removePatternPassword(SharedPreferenceUtils.getSavedLoginUserAcount());
                    rlPatternLockModify.setVisibility(View.GONE);
                    hasPattern = false;
                    swPattern.toggleSwitch(false);
                }
            }
        });
    }


    /**
     * The fingerprint row is shown only when Utils reports fingerprint unlock as usable. The
     * switch starts from the flag stored for the saved account.
     */
    private void initFingerprintSetting() {
        // 判断指纹解锁是否可用
        if (Utils.isFingerprintEnable(SetingActivity.this)) {
            rlFingerprintLock.setVisibility(View.VISIBLE);
        } else {
            rlFingerprintLock.setVisibility(View.GONE);
        }

        boolean fingerprintLock = SharedPreferenceUtils.getFingerprintLockStatus(SharedPreferenceUtils.getSavedLoginUserAcount());
        swFingerPrint.toggleSwitch(fingerprintLock);
        swFingerPrint.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView onOffView) {
                // The stored flag is read again so that a toggle matching it does nothing, such as
                // toggleSwitch(true) after result 5 or 8. Only a real change from off starts
                // FingerprintActivity with action 0.
                boolean fingerprintLock = SharedPreferenceUtils.getFingerprintLockStatus(SharedPreferenceUtils.getSavedLoginUserAcount());
                if (!fingerprintLock) {
                    Intent intent = new Intent(SetingActivity.this, FingerprintActivity.class);
                    intent.putExtra("action", 0);
                    startActivityForResult(intent, REQUEST_CODE_FINGERPRINT);
                }
            }

            @Override
            public void toggleToOff(SwitchView onOffView) {
                // Turning off is handled here: the stored flag is cleared without opening
                // FingerprintActivity, and a toggle while already off does nothing.
                boolean fingerprintLock = SharedPreferenceUtils.getFingerprintLockStatus(SharedPreferenceUtils.getSavedLoginUserAcount());
                if (fingerprintLock) {
                    SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), false);
                    swFingerPrint.toggleSwitch(false);
                }
            }
        });
    }


    @OnClick(R.id.id_setting_iv_back)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.rlt_setting_push)
    public void goNotificationSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        //下面这种方案是直接跳转到当前应用的设置界面。
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // resolveActivity returns null when no activity can handle the intent, so in that case
        // only the fallback message is shown and no activity is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Toast.makeText(this, "请进入\"通知\"设置中，进行设置推送通知", Toast.LENGTH_LONG).show();
            startActivity(intent);
        } else {
            Toast.makeText(this, "请到通知栏设置中，进行处理", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. For 99 (auth verification), RESULT_OK sends the switch's
        // current state to the server and RESULT_CANCELED flips the switch back; any other result
        // leaves it unchanged.
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
        // Pattern results: 101 and 202 mark the switch on, and 101 also shows the modify row. 102,
        // 103 and 203 mark it off. 104 removes the stored pattern, hides the modify row and marks
        // it off. 105 and 106 only show a message.
        if (requestCode == REQUEST_CODE_NEW_PATTERN) {
            // 手势解锁 result
            if (resultCode == 101) {
                setChecked(true);
                Toast.makeText(SetingActivity.this, "手势解锁已开启", Toast.LENGTH_SHORT).show();
                rlPatternLockModify.setVisibility(View.VISIBLE);
            } else if (resultCode == 102) {
                // 设置结果，手势未开启状态
                setChecked(false);
                Toast.makeText(SetingActivity.this, "手势解锁未开启", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 103) {
                setChecked(false);
                Toast.makeText(SetingActivity.this, "手势解锁未关闭", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 104) {
                Toast.makeText(SetingActivity.this, "手势解锁已关闭", Toast.LENGTH_SHORT).show();
                rlPatternLockModify.setVisibility(View.GONE);
                SharedPreferenceUtils.removePatternPassword(SharedPreferenceUtils.getSavedLoginUserAcount());
                setChecked(false);
            } else if (resultCode == 106) {
                // nothing changed
                Toast.makeText(SetingActivity.this, "手势密码已修改", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 105) {
                // nothing changed
                Toast.makeText(SetingActivity.this, "手势密码未修改", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 202) {
                Toast.makeText(SetingActivity.this, "手势解锁已开启", Toast.LENGTH_SHORT).show();
                setChecked(true);
            } else if (resultCode == 203) {
                Toast.makeText(SetingActivity.this, "手势解锁未开启", Toast.LENGTH_SHORT).show();
                setChecked(false);
            }

        } else if (requestCode == REQUEST_CODE_FINGERPRINT) {
            /**应用内解锁result*/
            if (resultCode == 5) {
                // Fingerprint results write the stored flag as well as the switch: 5 and 8 set
                // both on, 6 and 7 set both off, and other codes change nothing.
                Toast.makeText(SetingActivity.this, "指纹解锁已开启", Toast.LENGTH_SHORT).show();
                SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), true);
                swFingerPrint.toggleSwitch(true);
            } else if (resultCode == 6) {
                Toast.makeText(SetingActivity.this, "指纹解锁未开启", Toast.LENGTH_SHORT).show();
                SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), false);
                swFingerPrint.toggleSwitch(false);
            } else if (resultCode == 8) {
                Toast.makeText(SetingActivity.this, "指纹解锁未关闭", Toast.LENGTH_SHORT).show();
                SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), true);
                swFingerPrint.toggleSwitch(true);
            } else if (resultCode == 7) {
                Toast.makeText(SetingActivity.this, "指纹解锁已关闭", Toast.LENGTH_SHORT).show();
                SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), false);
                swFingerPrint.toggleSwitch(false);
            }
        } else if (requestCode == 99) {
            /**
             * 验证二次验证信息
             */
            if (resultCode == RESULT_OK) {
                //验证成功,设置状态
                setAuthSwitchStatus(swAuth.isOpened());
            } else if (resultCode == RESULT_CANCELED) {
                //验证取消,恢复switch状态
                swAuth.setOpened(!swAuth.isOpened());
            }
        }
    }

    /**
     * Guard read by the pattern listener; it is true except during setChecked.
     */
    private boolean updateSwitch = true;

    /**
     * Sets hasPattern and moves the pattern switch without running the listener's actions. It does
     * this by clearing updateSwitch just for the toggleSwitch call and restoring it right after.
     */
    private void setChecked(boolean b) {
        hasPattern = b;
        updateSwitch = false;
        swPattern.toggleSwitch(b);
        updateSwitch = true;
    }


    /**
     * Opens PatternLockActivity in mode 2 under the same request code, so its 105 and 106 results
     * only show a message.
     */
    @OnClick(R.id.rl_pattern_lock_modify)
    public void onModifyPattern() {
        Intent intent = new Intent(SetingActivity.this, PatternLockActivity.class);
        intent.putExtra("ACTIVE_MODE", 2);
        startActivityForResult(intent, REQUEST_CODE_NEW_PATTERN);
    }

    private void showDialogCloseLock(String type, final int method) {
        String title = String.format("您将关闭%s,并退出登录", type);

        TipDialog.Builder builder = new TipDialog.Builder(SetingActivity.this);
        TipDialog dialog = builder.setContent(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                logout(method);
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (method == TYPE_FINGERPRINT) {
                            swFingerPrint.toggleSwitch(true);
                        } else if (method == TYPE_PATTERN) {
                            setChecked(true);
                        }
                    }
                }).create();
        dialog.show();
    }


    @OnClick(R.id.rlt_rebind_phone)
    public void onRebindPhone() {
        LoginVerifyActivity.startActivityForReBindPhone(this);
    }

    @OnClick(R.id.rlt_logout)
    public void onLogout() {
        // The -1 matches neither lock type, so the stored pattern and fingerprint flag stay in
        // place and the account is only signed out.
        logout(-1);
    }


    /**
     * Clears the lock named by method for the saved account, then hands off to
     * LoginActivity.logout.
     */
    private void logout(int method) {
        switch (method) {
            case TYPE_FINGERPRINT:
                SharedPreferenceUtils.setFingerprintLock(SharedPreferenceUtils.getSavedLoginUserAcount(), false);
                break;
            case TYPE_PATTERN:
                LogUtils.e(TAG, "关闭");
                SharedPreferenceUtils.removePatternPassword(SharedPreferenceUtils.getSavedLoginUserAcount());
                break;
        }
        LoginActivity.logout(SetingActivity.this);
    }
}
