/*
 * Asks the user to re-enter the password for a saved account and reports success through a
 * callback passed in by setResult. onCreateView picks one of two layouts from the "enableOAuth"
 * argument. onClick then sends the password either to verifySalary, which posts an RSA-encrypted
 * password with the stored token, or to verify, which posts a login form through verifyHmap. On
 * success the callback's onLoginVerify runs; on failure a toast is shown. A single ProgressDialog,
 * managed by showDialog, is shown while a request is in flight and dismissed on response, error or
 * destroy.
 */
package com.zennomex.hrms.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.PatternLockActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.constants.Constants;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.RSAUtil;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Toast;

import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerifyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LoginVerifyFragment";
    /**
     * Set only from the fragment arguments in onCreateView; it chooses both the inflated layout
     * and which verification path onClick takes.
     */
    private boolean enableOAuth = false;

    /**
     * Stores "enableOAuth" as true so onCreateView inflates the OA layout and onClick uses the
     * salary-password check.
     */
    public static LoginVerifyFragment newInstanceForOA(){
        Bundle args = new Bundle();
        LoginVerifyFragment fragment = new LoginVerifyFragment();
        args.putBoolean("enableOAuth",true);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Carries no arguments, so enableOAuth stays false and onClick goes through verify with the
     * saved account.
     */
    public static LoginVerifyFragment newInstance() {
        return new LoginVerifyFragment();
    }

    private TextView btnNext;
    private EditText etPassword, etUsername;
    /**
     * Receives onLoginVerify after a successful check; it is used without a null check, so
     * setResult must be called before any request can succeed.
     */
    private PatternLockActivity.OnPatternResult result;
    /**
     * Saved login account read in initView; the full value is sent by verify, while the field only
     * shows a masked copy.
     */
    private String username;
    
    private ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reset before the arguments are read so that a missing bundle falls back to the plain
        // layout.
        enableOAuth = false;
        if(getArguments() != null){
            enableOAuth = getArguments().getBoolean("enableOAuth",false);
        }
        View root = inflater.inflate(enableOAuth?R.layout.layout_login_verify_for_oa:R.layout.layout_login_verify, container, false);
        initView(root);
        return root;
    }

    private void initView(View v) {
        etUsername = v.findViewById(R.id.et_username);
        etPassword = v.findViewById(R.id.et_pwd);
        btnNext = v.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        username = SharedPreferenceUtils.getSavedLoginUserAcount();
        // Masks the four digits before the last four of the final eight-digit run. Example:
        // "13812345678" gives group 1 "138", skips "1234", keeps "5678", so the result is
        // "138****5678"; text with no eight consecutive digits is shown unchanged.
        String showPhone = username.replaceAll("(.*)\\d{4}(\\d{4})", "$1****$2");
        etUsername.setText(showPhone);
        etPassword.requestFocus();

        View tvForgot = v.findViewById(R.id.tvForgot);
        // Only some layouts contain the forgot-password view, so it can be absent.
        if(tvForgot != null){
            tvForgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseOpenNetViewActivity.launch(getActivity(),"忘记密码", "https://hrm.employer.example/mobile/#/resetPwd?from=oa");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        String password = etPassword.getText().toString();
        // An empty saved account or an empty password stops here, before the keyboard is hidden or
        // any request is sent.
        if ("".equals(username) || "".equals(password)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(btnNext.getWindowToken(), 0);
        if(enableOAuth){
            verifySalary(password);
        }else {
            verify(username, password);
        }
    }


    /**
     * Posts JSON credentials to the SRM login endpoint, then passes the token from the first row
     * as the user name to verifyHmap with a third-party grant URL, keeping the dialog open across
     * both requests.
     */
    public void verifySrm(String username, final String password){
        showDialog(true);
        JSONObject params = new JSONObject();
        try {
            params.put("userName",username);
            params.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "loginSrm: userName="+username);
        HttpInfoBean infoBean = new HttpInfoBean("api/public/SRM/login", "POST", params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(getContext(), "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
                showDialog(false);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "loginSrm.onResponse");
                try {
                    JSONObject res = new JSONObject(response);
                    if(res.getBoolean("success")){
                        JSONArray rows = res.getJSONArray("rows");
                        // An empty rows array or a missing token throws JSONException, which the
                        // catch below turns into a parse-error toast and a closed dialog.
                        String token = rows.getJSONObject(0).getString("token");
                        if(!StringUtils.isEmpty(token)){
                            verifyHmap(token, password,"oauth/token?client_id=client&client_secret=secret&grant_type=password&authType=SRMThirdpartyLogin");
                        }
                    }else {
                        Toast.makeText(getContext(), "用户名或密码不正确", Toast.LENGTH_SHORT).show();
                        showDialog(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDialog(false);
                    Toast.makeText(getContext(), "数据解析错误,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Plain account login: the saved user name and the typed password go to Constants.URL_LOGIN
     * through verifyHmap.
     */
    private void verify(String username, String password) {
        verifyHmap(username, password,Constants.URL_LOGIN);
    }

    /**
     * 验证薪酬密码
     * @param password
     */
    private void verifySalary(String password)
    {
        // Builds {"PASSWORD_REQ": {...}}; TM_INT_ID takes the current time in milliseconds, so
        // each request carries a new id.
        JSONObject params = new JSONObject();
        try
        {
            JSONObject req = new JSONObject();
            req.put("TM_INT_APP","APP");
            req.put("TM_INT_ID",String.valueOf(System.currentTimeMillis()));
            req.put("EMPLID", SharedPreferenceUtils.getEmpCode());
            // RSAUtil encrypts the password with the embedded public key; any exception from it
            // falls into the generic catch, which shows a toast and sends nothing.
            req.put("PASSWORD",RSAUtil.encryptByPublicKey(password,"MFwwDQEBEwLXnziYSDPLALURXiTnNZJVCHa5DMCqdTKyYHUE4Kdtk6xwOwiORydub/kwheqDCW40hZkxN+yKElyDOttWkXvCiOTti/mDQj/6Au1R8EPZeBsCJqXYPJ=="));
            params.put("PASSWORD_REQ",req);
        } catch (JSONException e)
        {
            e.printStackTrace();
            // A JSON build error returns quietly, before the dialog is shown.
            return;
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(), "加密失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The organization id goes in the query string and the saved token is handed to
        // HttpInfoBean; the dialog is shown only once the body has been built.
        HttpInfoBean infoBean = new HttpInfoBean("r/api?sysName=TIANMA_APP&apiName=TM_VERIFY_PASSWORD&organizationId=" + SharedPreferenceUtils.getOrganizationId(), "POST", SharedPreferenceUtils.getToken(), params.toString());
        showDialog(true);
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                Toast.makeText(getContext(), "网路错误", Toast.LENGTH_SHORT).show();
                showDialog(false);
            }

            @Override
            public void onResponse(String response)
            {
                showDialog(false);
                try
                {
                    JSONObject object = new JSONObject(response);
                    // The response must hold PASSWORD_REP with TM_INT_STATUS; a missing key throws
                    // and ends in the parse-error toast.
                    JSONObject password_rep = object.getJSONObject("PASSWORD_REP");
                    String tm_int_status = password_rep.getString("TM_INT_STATUS");
                    if ("SUCCESS".equals(tm_int_status))
                    {
                        result.onLoginVerify();
                    } else
                    {
                        // On rejection the field is cleared and refocused for another try, and the
                        // server's RESPONSEDATA text is shown.
                        etPassword.requestFocus();
                        etPassword.setText("");
                        Toast.makeText(getContext(), password_rep.getString("RESPONSEDATA"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * URL-encodes both values and fills Constants.LOGIN_FORM with them in that order, then posts
     * the form to baseUrl. A non-empty access_token is saved and leads to doNext. Otherwise the
     * raw body is searched for "10002" to show a wrong-password toast, and anything else is
     * reported as a parse error.
     */
    private void verifyHmap(final String username, final String password,String baseUrl) {
        showDialog(true);
        // The single-argument URLEncoder.encode uses the platform default charset.
        String usernameString = URLEncoder.encode(username);
        String passwordString = URLEncoder.encode(password);
        String form = String.format(Locale.CHINESE,Constants.LOGIN_FORM,usernameString,passwordString);
        HttpInfoBean bean = new HttpInfoBean(baseUrl, "POST", form);
        OkHttpClientManager.postAsyn(bean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                showDialog(false);
                Toast.makeText(getContext(), "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                showDialog(false);
                try {
                    JSONObject obj = new JSONObject(response);

                    // optString returns an empty string when the key is absent, so a response
                    // without a token reaches the checks below instead of throwing.
                    String token = obj.optString("access_token");
                    if(!TextUtils.isEmpty(token)){
                        SharedPreferenceUtils.putToken(obj.getString("access_token"));
                        doNext(username, password);
                    }else if(response.contains("10002")) {
                        Toast.makeText(getContext(), "密码错误", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores the credentials for the lock screen through SharedPreferenceUtils before notifying
     * the callback, so they are already saved when onLoginVerify runs.
     */
    private void doNext(String username, String password) {
        SharedPreferenceUtils.setUserPasswordForLock(username, password);
        result.onLoginVerify();
    }

    public void setResult(PatternLockActivity.OnPatternResult result) {
        this.result = result;
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog so it does not stay on screen after the fragment is destroyed.
        showDialog(false);
        super.onDestroy();
    }

    /**
     * Keeps one dialog per fragment. ProgressDialog.show already displays it when it is first
     * created, and the isShowing check stops a second show call; hiding does nothing when the
     * dialog was never created.
     */
    private void showDialog(boolean visible){
        if(visible){
            if(dialog == null){
                dialog = ProgressDialog.show(getActivity(),"","验证中,请稍后...");
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
        }else {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

}
