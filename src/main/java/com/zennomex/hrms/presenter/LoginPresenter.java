/*
 * Runs a chained asynchronous login whose result is reported to an ILoginListener. A
 * password-grant request returns an access token, and each later step starts from the success
 * callback of the one before: fetch an operator record, check maintenance, read the server-side
 * security settings, then upload device details and call a single sign-on endpoint in parallel. A
 * failure usually ends the chain with a CODE_ value passed to loginError. The instance fields
 * finishNum, LoginFlag, rootForbiden and isMaintain are shared by all callbacks. logIn calls
 * loginSuccess only after the count reaches targetNum and those flags allow it, and Login resets
 * most of them at the start of each attempt.
 */
package com.zennomex.hrms.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.DeviceInfoBean;
import com.zennomex.hrms.bean.GlobalInfoBiz;
import com.zennomex.hrms.bean.MaintainBeanBiz;
import com.zennomex.hrms.constants.Constants;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.EncrptionUtils;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.RSAUtil;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All per-attempt state lives in instance fields that every callback reads and writes, so two
 * overlapping attempts on one instance would share and mix the counter and flags.
 */
public class LoginPresenter {

    /**
     * These values are passed as the first argument of loginError so the listener can choose how
     * to react; CODE_UNKNOW (-1) covers unmatched error descriptions and JSON build failures.
     */
    public static final int CODE_SERVER_ERROR = 0;
    public static final int CODE_INVALID_GRANT = 1;
    public static final int CODE_DOUBLE_CHECK = 2;
    public static final int CODE_MAINTAIN = 3;
    public static final int CODE_DEVICE_Y = 4;
    /**
     * CODE_DEVICE_O, CODE_DEVICE_N and CODE_DEVICE_E match the device flags "O", "N" and "E" that
     * switchDeviceFlag reads from the device collect response.
     */
    public static final int CODE_DEVICE_O = 5;
    public static final int CODE_DEVICE_N = 6;
    public static final int CODE_DEVICE_E = 7;
    public static final int CODE_BIND_PHONE = 8;
    public static final int CODE_DEVICE_CHANGE = 9;
    public static final int CODE_NO_ACCOUNT = 10;
    public static final int CODE_UNSIGNUP = 11;//未注册
    public static final int CODE_UNKNOW = -1;
    private static final String TAG = LoginPresenter.class.getName();
    /**
     * Three completion events must be counted: the increment in getOtherLoginInfo, the device
     * collect response, and the single sign-on result (success or error).
     */
    private final int targetNum = 3;
    /**
     * Set only by loginSrm, just before Login is re-entered with the SRM token in place of the
     * user name.
     */
    public String srmUsername;
    private ILoginListener listener;
    private GlobalInfoBiz globalInfoBiz;
    /**
     * Access token from the password grant, used as the auth value on every later request;
     * getOtherLoginInfo can replace it.
     */
    private String token;
    /**
     * Counts completion events for the current attempt. logIn compares it with targetNum using
     * equality, so the count must be reset to 0 before each attempt.
     */
    private int finishNum = 0;
    private boolean rootForbiden = false;
    private boolean isMaintain = false;
    private String username;
    /**
     * Last device flag handled by switchDeviceFlag. Login does not reset it, and logIn requires it
     * to equal "Y".
     */
    private String LoginFlag = "";
    private String password;

    public LoginPresenter(ILoginListener listener) {
        this.listener = listener;
        globalInfoBiz = new GlobalInfoBiz();
    }

    /**
     * Starts a fresh attempt. It clears the counter and the root and maintenance flags, then keeps
     * the credentials because later steps (operator lookup, single sign-on) send them again.
     */
    public void Login(String username, String password) {
        finishNum = 0;
        isMaintain = false;
        rootForbiden = false;
        this.username = username;
        this.password = password;

        // Both values are URL-encoded before they are put into the form template, so characters
        // such as '&' or '=' in a password cannot break the form fields.
        String form = String.format(Constants.LOGIN_FORM, URLEncoder.encode(username), URLEncoder.encode(password));

        HttpInfoBean httpInfoBean = new HttpInfoBean(Constants.URL_LOGIN, "POST", form);
        Log.d(TAG, "Login: " + username);
        OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                // The raw body is stored before any parsing, so an error response is kept as well.
                SharedPreferenceUtils.setLoginExtra(response);
                doLoginResponse(response);
            }
        });
    }

    /**
     * SRM 登录，成功后用返回的 token 登录.
     */
    public void loginSrm(final String username, final String password) {
        // Credentials go as a JSON body here, not as the URL-encoded form that Login uses.
        JSONObject params = new JSONObject();
        try {
            params.put("userName", username);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "loginSrm: userName=" + username);
        final HttpInfoBean infoBean = new HttpInfoBean("api/public/SRM/login", "POST", params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "loginSrm.onResponse: " + response);
                try {
                    JSONObject res = new JSONObject(response);
                    boolean success = res.getBoolean("success");
                    if (success) {
                        // Only the first row is read. An empty or missing rows array throws
                        // JSONException, which the catch below reports as a data parse error.
                        JSONObject r = res.getJSONArray("rows").getJSONObject(0);
                        String status = r.getString("status");
                        String token = r.getString("token");
                        // Status "1" sends the user to phone binding with the SRM token instead of
                        // continuing the login.
                        if ("1".equals(status)) {
                            listener.loginError(CODE_BIND_PHONE, token);
                        } else {
                            if (!StringUtils.isEmpty(token)) {
                                srmUsername = username;
                                // The SRM token is passed as the user name with the original
                                // password. From here on the saved account, the operator lookup
                                // and the single sign-on all use the token as the user name.
                                Login(token, password);
                            }
                        }
                    } else {
                        String msg = res.optString("message", "登录异常");
                        listener.loginError(CODE_SERVER_ERROR, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.loginError(CODE_SERVER_ERROR, "数据解析错误,请稍后再试");
                }
            }
        });
    }

    private void doLoginResponse(String response) {
        LogUtils.error(response);
        // An empty body is treated as a server problem and not as bad credentials.
        if (StringUtils.isEmpty(response)) {
            listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
        } else if (response.contains("\"error\":\"unauthorized\"")) {
            try {
                JSONObject object = new JSONObject(response);
                String error_description = object.getString("error_description");
                // The codes are matched as substrings of error_description. "10001" and "10002"
                // give the same invalid-account message, "10003" uses the one-argument loginError
                // overload with CODE_UNSIGNUP, and any other description gives CODE_UNKNOW.
                if (error_description.contains("10001")) {
                    listener.loginError(CODE_INVALID_GRANT, Utils.getString(R.string.invalid_account_or_password));
                } else if (error_description.contains("10002")) {
                    listener.loginError(CODE_INVALID_GRANT, Utils.getString(R.string.invalid_account_or_password));
                } else if (error_description.contains("10003")) {
                    listener.loginError(CODE_UNSIGNUP);
                } else {
                    listener.loginError(CODE_UNKNOW, Utils.getString(R.string.unknown_error));
                }
            } catch (JSONException e) {
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
            }
        } else if (response.contains("\"error\":\"server_error\"")) {
            try {
                JSONObject object = new JSONObject(response);
                String error_description = object.getString("error_description");
                // The server's own description is passed through unchanged as the message, under
                // CODE_INVALID_GRANT.
                listener.loginError(CODE_INVALID_GRANT, error_description);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
            }
        } else {
            try {
                JSONObject object = new JSONObject(response);
                // getString throws if access_token is absent, so a body that is not an error and
                // has no token ends in the catch below with the "try later" message.
                token = object.getString("access_token");
                if (!StringUtils.isEmpty(token)) {
                    // Company name and stored token are cleared here. The stored token stays empty
                    // until getOtherLoginInfo saves it, so an attempt that stops earlier leaves no
                    // token saved.
                    SharedPreferenceUtils.setCompanyName("");
                    saveUserInfor(username, password, token);
                    SharedPreferenceUtils.setUserLoginAcount(username);

                    // organizationId is required. If it is missing, the credentials saved just
                    // above remain, but the attempt ends with a server error.
                    String organizationId = object.getString("organizationId");
                    SharedPreferenceUtils.saveOrganizationId(organizationId);
                    getOPRId(organizationId);

                } else {
                    listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
            }
        }
    }

    private void getOPRId(String organizationId) {
        // 获取oprId
        JSONObject param = new JSONObject();
        JSONObject OPRID_LOGIN_REQ = new JSONObject();
        try {
            OPRID_LOGIN_REQ.put("OAFLAG", "N");// 密码用RSA加密
            OPRID_LOGIN_REQ.put("PASSWORD", RSAUtil.encryptByPublicKey(password, "MFwwDQEBEwLXnziYSDPLALURXiTnNZJVCHa5DMCqdTKyYHUE4Kdtk6xwOwiORydub/kwheqDCW40hZkxN+yKElyDOttWkXvCiOTti/mDQj/6Au1R8EPZeBsCJqXYPJ=="));
            OPRID_LOGIN_REQ.put("PORTALFLAG", "Y");
            OPRID_LOGIN_REQ.put("TM_INT_APP", "APP");
            // Makes the request id unique per call by adding the current millisecond time to the
            // user name, e.g. "user1" at 123 ms gives "user1123".
            OPRID_LOGIN_REQ.put("TM_INT_ID", username + System.currentTimeMillis());
            OPRID_LOGIN_REQ.put("USERNAME", username);
            param.put("OPRID_LOGIN_REQ", OPRID_LOGIN_REQ);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "r/api?sysName=TIANMA_MOBILE&apiName=TM_OPRID_LOGIN&organizationId=" + organizationId;
        // This overload carries the access token from the password grant, which this request
        // needs.
        HttpInfoBean httpInfoBean = new HttpInfoBean(url, "POST", token, param.toString());
        OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both OPRID_LOGIN_REP and its OPRID_INFO.CONTRACT_UNIT_TYPE are required. If
                    // either is missing, the chain ends with a format-error message before the
                    // maintenance check.
                    JSONObject oprid_login_rep = jsonObject.getJSONObject("OPRID_LOGIN_REP");
                    SharedPreferenceUtils.saveOPRID_LOGIN_REP(oprid_login_rep.toString());
                    JSONObject oprid_info = oprid_login_rep.getJSONObject("OPRID_INFO");
                    SharedPreferenceUtils.saveCONTRACT_UNIT_TYPE(oprid_info.getString("CONTRACT_UNIT_TYPE"));
                    getMaintainInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.loginError(CODE_SERVER_ERROR, "获取\"我的薪资\"状态失败:数据格错误!");
                }
            }
        });
    }

    private void getMaintainInfo() {
        HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/queryNewWholeContent", "GET", token, "");
        OkHttpClientManager.getAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                getSetInfo();// 维护信息取不到时按未维护继续登录
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                MaintainBeanBiz maintainBeanBiz = new MaintainBeanBiz();
                // The result is also kept in isMaintain so logIn refuses success later. The full
                // response goes to the listener with CODE_MAINTAIN, so it can show the maintenance
                // details.
                isMaintain = maintainBeanBiz.parseJson(response).isMaintaining();
                if (isMaintain) {
                    listener.loginError(CODE_MAINTAIN, Utils.getString(R.string.maintaining), response);
                } else {
                    getSetInfo();
                }
            }
        });
    }

    /**
     * The token argument is not stored. This clears the stored token and display name and keeps
     * the account and password, with "" + turning a null into the text "null".
     */
    private static void saveUserInfor(String acount, String password, String token) {
        SharedPreferenceUtils.putToken("");
        SharedPreferenceUtils.saveUserAcount("" + acount);
        SharedPreferenceUtils.saveUserPass("" + password);
        SharedPreferenceUtils.saveUserName("");
    }

    private void getSetInfo() {
        JSONObject object = new JSONObject();
        try {
            // The server looks up settings by the device IMEI under the key "ime".
            object.put("ime", DeviceUtil.getDeviceImei());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/device/getInfo", "POST", token, object.toString());
        Log.d(TAG, "getSetInfo: " + httpInfoBean.toString());
        OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.get_setInfo_error));
            }

            @Override
            public void onResponse(String response) {
                // The raw settings body is stored before parsing, even if parsing then fails.
                SharedPreferenceUtils.saveEmpCode(response);
                try {
                    // Any exception from parsing or from the getters below, including a null
                    // response, reaches the catch at the end and is reported as a settings error.
                    globalInfoBiz.getGlobalSetInfos(response);
                    if (globalInfoBiz.getUserInfo() != null) {
                        cacheUserInfo(globalInfoBiz);
                    } else {
                        clearUserInfo();
                    }
                    SharedPreferenceUtils.setForbidScreenShoot(globalInfoBiz.isForbiddenShootScreen());
                    SharedPreferenceUtils.setWarterMark(globalInfoBiz.isWaterMark());
                    // Root blocking needs both the server setting and a rooted device. The stored
                    // token is cleared and no listener error is sent; the chain simply ends after
                    // the toast.
                    if (globalInfoBiz.isRootForbiden() && Utils.isRoot()) {
                        Toast.makeText(Utils.getContext(), Utils.getString(R.string.root_tip),
                                Toast.LENGTH_SHORT).show();
                        SharedPreferenceUtils.putToken("");
                        rootForbiden = true;
                    } else {
                        rootForbiden = false;
                        // The order of the branches decides the outcome. For example, bindMobile
                        // true, an empty mobile and doubleCheck true give CODE_BIND_PHONE, because
                        // the first branch is checked before the double-check branch.
                        if (globalInfoBiz.isBindMobile() && StringUtils.isEmpty(globalInfoBiz.getUserMobile())) {
                            // 绑定手机
                            listener.loginError(CODE_BIND_PHONE, token);
                        } else if (!globalInfoBiz.isDoubleCheck() && globalInfoBiz.isBindMobile()
                                && globalInfoBiz.isDeviceChange()) {
                            // 设备变更 验证该手机号码
                            listener.loginError(CODE_DEVICE_CHANGE, globalInfoBiz.getUserMobile(), token);
                        } else if (globalInfoBiz.isBindMobile() && globalInfoBiz.isDoubleCheck()) {
                            // 二次验证
                            listener.loginError(CODE_DOUBLE_CHECK, globalInfoBiz.getUserMobile(), token);
                        } else {
                            // 继续登录
                            getOtherLoginInfo(token);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.get_setInfo_error));
                }
            }
        });
    }

    /**
     * Copies the employee name, code, avatar and account number from the parsed settings into
     * preferences for later screens.
     */
    private void cacheUserInfo(GlobalInfoBiz globalInfoBiz) {
        SharedPreferenceUtils.saveUserName(globalInfoBiz.getUserInfo().getEmpName());
        SharedPreferenceUtils.putString("EMP_CODE", globalInfoBiz.getUserInfo().getEmpCode());
        SharedPreferenceUtils.saveUserAvatar(globalInfoBiz.getUserInfo().getAvatar());
        SharedPreferenceUtils.setAccountNumber(globalInfoBiz.getAccountNumber());
    }

    /**
     * Runs when the settings carry no user info, so stale values from an earlier account are not
     * shown.
     */
    private void clearUserInfo() {
        SharedPreferenceUtils.saveUserName("");
        SharedPreferenceUtils.saveUserAvatar("");
        SharedPreferenceUtils.setAccountNumber("");
    }

    /**
     * Public, so it can also resume the chain from outside with a token. It overwrites both the
     * field and the stored token, then counts itself as the first of the three completion events.
     */
    public void getOtherLoginInfo(String token) {
        this.token = token;
        SharedPreferenceUtils.putToken(token);
        finishNum++;

        // Both requests start at once without waiting for each other, so their callbacks can
        // arrive in either order; the counter in logIn handles both orders.
        uploadDeviceInfo();
        batterySingleLogin();
    }

    // 获取融云token
    private void getRYToken() {
        // Uses the account and token already stored in preferences, not the fields, so it depends
        // on getOtherLoginInfo having saved the token first.
        try {
            JSONObject object = new JSONObject();
            object.put("empNo", SharedPreferenceUtils.getSavedUserAcount());
            object.put("appCode", "RONGCLOUD");
            HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/thirdparty/getToken", "POST", SharedPreferenceUtils.getToken(), object.toString());
            OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Call call, Exception e) {
                    // A failure still adds to the counter and calls logIn, as a success does, so
                    // this request can end the count either way.
                    finishNum++;
                    listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
                    logIn();
                }

                @Override
                public void onResponse(String response) {
                    doRYResponse(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.loginError(CODE_UNKNOW, Utils.getString(R.string.unknown_error));
        }
    }

    private void doRYResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            if (jsonArray != null) {
                // Only the first row's token is used. An empty token neither connects nor adds to
                // the counter.
                JSONObject row = jsonArray.getJSONObject(0);
                String token = row.getString("token");
                if (!StringUtils.isEmpty(token)) {
                    SharedPreferenceUtils.putRongYunToken(token);
                    imConnect(token);
                }
            }
        } catch (JSONException e) {
            // A parse failure adds to the counter and calls logIn, like the error path.
            finishNum++;
            logIn();
            e.printStackTrace();
        }
    }

    private void imConnect(String rctoken) {
        // Incorrect token, success and error all end the same way, so the outcome of the IM
        // connection never blocks the login count.
        RongIM.connect(rctoken, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                onIMConnectFinished();
            }

            @Override
            public void onSuccess(String s) {
                onIMConnectFinished();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                onIMConnectFinished();
            }
        });
    }

    private void onIMConnectFinished() {
        // Posts the counter update and logIn to the UI thread, because the IM SDK callbacks may
        // arrive on another thread.
        Utils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                finishNum++;
                logIn();
            }
        });
    }

    private void uploadDeviceInfo() {
        String deviceBrand = DeviceUtil.getDeviceBrand();
        String deviceType = DeviceUtil.getDeviceType();
        String deviceOs = "android";
        String deviceOsVersion = DeviceUtil.getDeviceOsVersion();
        String clientVersion = DeviceUtil.getAppVersion();
        String deviceImei = DeviceUtil.getDeviceImei();
        int height = DeviceUtil.getWindowHeight();
        int width = DeviceUtil.getDeviceWidth();
        String dpi = DeviceUtil.getDeviceDpi();
        JSONObject params = new JSONObject();
        try {
            params.put("deviceBrand", deviceBrand);
            params.put("deviceType", deviceType);
            params.put("operationSystem", deviceOs);
            params.put("operationSystemVersion", deviceOsVersion);
            // Numeric values are sent as strings through "" + concatenation, which also turns a
            // null into the text "null".
            params.put("clientVersion", "" + clientVersion);
            params.put("ime", deviceImei);
            params.put("width", "" + width);
            params.put("height", "" + height);
            params.put("pixelRatio", "" + dpi);

            HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/device/collect", "POST", token, params.toString());
            OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Call call, Exception e) {
                    // A failed upload reports an error and does not add to the counter, so this
                    // attempt cannot reach loginSuccess.
                    listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
                }

                @Override
                public void onResponse(String response) {
                    // The counter goes up before parsing, so an unreadable body still counts. The
                    // catch then reports an update error, and LoginFlag keeps its earlier value.
                    finishNum++;
                    try {
                        // Takes rows[0] of the response and maps it to DeviceInfoBean with Gson. A
                        // missing or empty rows array throws into the catch.
                        JsonElement jsonElement = new JsonParser().parse(response).getAsJsonObject().getAsJsonArray("rows").get(0);
                        DeviceInfoBean deviceInfoBean = new Gson().fromJson(jsonElement, new TypeToken<DeviceInfoBean>() {
                        }.getType());
                        String deviceFlag = deviceInfoBean.getDeviceFlag();
                        switchDeviceFlag(deviceFlag);

                    } catch (Exception e) {
                        listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.update_data_error));
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.loginError(CODE_UNKNOW, Utils.getString(R.string.unknown_error) + 2);
        }
    }

    /**
     * Only "Y" calls logIn. "O", "N" and "E" report their device codes, and an empty or unknown
     * flag does nothing at all, so the attempt neither succeeds nor fails.
     */
    private void switchDeviceFlag(String deviceFlag) {
        if (!StringUtils.isEmpty(deviceFlag) && deviceFlag.equals("Y")) {
            LoginFlag = "Y";
            logIn();
        } else if (!StringUtils.isEmpty(deviceFlag) && deviceFlag.equals("O")) {
            LoginFlag = "0";
            listener.loginError(CODE_DEVICE_O, Utils.getString(R.string.device_off));
        } else if (!StringUtils.isEmpty(deviceFlag) && deviceFlag.equals("N")) {
            LoginFlag = "N";
            listener.loginError(CODE_DEVICE_N, Utils.getString(R.string.device_forbid));
        } else if (!StringUtils.isEmpty(deviceFlag) && deviceFlag.equals("E")) {
            LoginFlag = "E";
            listener.loginError(CODE_DEVICE_E, Utils.getString(R.string.device_earse));
        }
    }

    /**
     * Checks for completion each time a counted step finishes. With single sign-on answering
     * first, the count is 2; the device response then makes it 3 and "Y" calls logIn, which
     * succeeds. With the device answering first, the later single sign-on call makes 3 and
     * succeeds instead.
     */
    private void logIn() {
        LogUtils.e(TAG, finishNum + "-" + targetNum);
        if (finishNum == targetNum) {
            // Reaching the count is not enough: the device must have been accepted, and neither
            // the root block nor maintenance can be set.
            if ("Y".equals(LoginFlag) && !rootForbiden && !isMaintain) {
                listener.loginSuccess();
            }

        }
    }

    /**
     * 单点登录
     */
    private void batterySingleLogin() {
        // The password is sent AES-encrypted. deviceCode joins a fixed system prefix, the user
        // name and the IMEI, e.g. prefix "P", user "u1" and IMEI "123" give "Pu1123".
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
            object.put("password", EncrptionUtils.doAesEncryptString(password, "YOUR_AES_KEY_16B"));
            object.put("system", "CATL");
            object.put("platform", "android");
            object.put("deviceCode", String.format("%s%s%s", "CATL", username, DeviceUtil.getDeviceImei()));
            object.put("appVersion", DeviceUtil.getAppVersion());

            HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/epmMain/singleApi",
                    "POST", token, object.toString());
            OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Error and success both add to the counter and call logIn, so this call never
                    // blocks the final success.
                    finishNum++;
                    logIn();
                }

                @Override
                public void onResponse(String response) {
                    LogUtils.e(TAG, response);
                    // The raw single sign-on response is stored for later use, whatever its
                    // content.
                    SharedPreferenceUtils.setBatterySingleExtra(response);
                    finishNum++;
                    logIn();
                }
            });
        } catch (JSONException e) {
            // A JSON build failure here sends no request and adds nothing to the counter, so the
            // count cannot reach targetNum.
            e.printStackTrace();
        }
    }
}
