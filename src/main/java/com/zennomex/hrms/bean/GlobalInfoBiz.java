/*
 * Turns the device getInfo response into a user profile, account and mobile strings, and six
 * on/off switches. getGlobalSetInfos must run before the getters, which otherwise return null and
 * false, and it reads only the first row.
 */
package com.zennomex.hrms.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/** 解析 i/api/device/getInfo：{"success":true,"rows":[{userInfo, accountNumber, userMobile, 各开关}]} */
public class GlobalInfoBiz {
    private UserInfoBean userInfo;
    private String accountNumber, userMobile;
    private boolean forbiddenShootScreen, waterMark, rootForbiden, bindMobile, doubleCheck, deviceChange;

    /** success 为 false 或格式不对时抛出异常 */
    public void getGlobalSetInfos(String response) throws Exception {
        JSONObject res = new JSONObject(response);
        // getBoolean throws JSONException when success is missing or not a true/false value, so a
        // malformed body fails here too.
        if (!res.getBoolean("success")) {
            throw new Exception(res.optString("message"));
        }
        // A missing or empty rows array throws here, before any field is updated.
        JSONObject row = res.getJSONArray("rows").getJSONObject(0);
        JSONObject user = row.optJSONObject("userInfo");
        // Gson builds UserInfoBean from the nested object's text; without userInfo the field is
        // set to null.
        userInfo = user == null ? null : new Gson().fromJson(user.toString(), UserInfoBean.class);
        accountNumber = row.optString("accountNumber", "");
        userMobile = row.optString("userMobile", "");
        forbiddenShootScreen = flag(row, "forbiddenShootScreen");
        waterMark = flag(row, "waterMark");
        rootForbiden = flag(row, "rootForbiden");
        bindMobile = flag(row, "bindMobile");
        doubleCheck = flag(row, "doubleCheck");
        deviceChange = flag(row, "deviceChange");
    }

    /** 开关取 true/false 或 "Y"/"N" */
    private static boolean flag(JSONObject o, String key) {
        Object v = o.opt(key);
        // For example, true gives true, "y" or "TRUE" gives true and "N" gives false; a missing
        // key makes opt return null, which String.valueOf turns into "null", so it gives false.
        return v instanceof Boolean ? (Boolean) v : "Y".equalsIgnoreCase(String.valueOf(v)) || "true".equalsIgnoreCase(String.valueOf(v));
    }

    public UserInfoBean getUserInfo() { return userInfo; }

    public String getAccountNumber() { return accountNumber; }

    public String getUserMobile() { return userMobile; }

    public boolean isForbiddenShootScreen() { return forbiddenShootScreen; }

    public boolean isWaterMark() { return waterMark; }

    public boolean isRootForbiden() { return rootForbiden; }

    public boolean isBindMobile() { return bindMobile; }

    public boolean isDoubleCheck() { return doubleCheck; }

    public boolean isDeviceChange() { return deviceChange; }
}
