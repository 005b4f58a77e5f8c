/*
 * Stores app settings in one private preferences file named hrms, through typed getters and
 * setters built on a few generic helpers. Keys ending in an underscore are prefixes joined to an
 * account or group id, so each account or room keeps its own entry. Writes use apply, so reads in
 * this process see them at once while the disk write finishes later. Getters return an empty
 * string or false when a key is absent, except the remember-password flag.
 */
package com.zennomex.hrms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennomex.hrms.ConfigurableContants;

/** 本地配置：每个值一个键，写入与读取的方法名不同时也共用该键 */
public class SharedPreferenceUtils {
    /**
     * Example: PATTERN_ with account 1001 gives the key PATTERN_1001.
     */
    private static final String TOKEN = "TOKEN", LOGIN_ACCOUNT = "LOGIN_ACCOUNT", USER_ACCOUNT = "USER_ACCOUNT",
            USER_PASS = "USER_PASS", REMEMBER_PASSWORD = "REMEMBER_PASSWORD", COUNTRY_CODE = "COUNTRY_CODE",
            TOURIST_MODE = "TOURIST_MODE", INIT_APPS = "INIT_APPS", CONTRACT_UNIT_TYPE = "CONTRACT_UNIT_TYPE",
            EMP_CODE = "EMP_CODE", FINGERPRINT = "FINGERPRINT_", PATTERN = "PATTERN_", LOCK_PASSWORD = "LOCK_PASSWORD_",
            ORGANIZATION_ID = "ORGANIZATION_ID", SECRET_GROUP = "SECRET_GROUP_";

    private static SharedPreferences sp() {
        // Needs Utils.init to have run; the file is looked up again on every call.
        return Utils.getContext().getSharedPreferences("hrms", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String v) {
        // Public so other classes can read and write keys directly; they share the keys used here.
        sp().edit().putString(key, v).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * Private: booleans are written only through the named setters.
     */
    private static void putBoolean(String key, boolean v) {
        sp().edit().putBoolean(key, v).apply();
    }

    private static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * SecretApi.post sends this token with every secret-room call.
     */
    public static void putToken(String token) { putString(TOKEN, token); }

    /**
     * Empty string when no token was stored.
     */
    public static String getToken() { return getString(TOKEN, ""); }

    /**
     * Removes the key, so getToken returns an empty string afterwards.
     */
    public static void clearToken() { remove(TOKEN); }

    /** 登录账号（区号+账号） */
    public static void setUserLoginAcount(String account) { putString(LOGIN_ACCOUNT, account); }

    public static String getSavedLoginUserAcount() { return getString(LOGIN_ACCOUNT, ""); }

    public static void saveUserAcount(String account) { putString(USER_ACCOUNT, account); }

    public static String getSavedUserAcount() { return getString(USER_ACCOUNT, ""); }

    public static void saveUserPass(String pass) { putString(USER_PASS, pass); }

    /** 仅在记住密码开启时返回保存的密码 */
    public static String getSavedUserPass() { return getRememberPassword() ? getString(USER_PASS, "") : ""; }

    public static void setRememberPassword(boolean remember) { putBoolean(REMEMBER_PASSWORD, remember); }

    public static boolean getRememberPassword() {
        // When the flag was never set, the default comes from ConfigurableContants.
        return sp().getBoolean(REMEMBER_PASSWORD, ConfigurableContants.DEFAULT_REMEMBER_PASSWORD);
    }

    public static void setCountryCode(String code) { putString(COUNTRY_CODE, code); }

    public static String getCountryCode() {
        String code = getString(COUNTRY_CODE, "");
        return code == null ? "" : code;
    }

    public static void setIsTouristMode(boolean tourist) { putBoolean(TOURIST_MODE, tourist); }

    public static boolean getIsTouristMode() { return sp().getBoolean(TOURIST_MODE, false); }

    public static void setIsInitAPPS(boolean init) { putBoolean(INIT_APPS, init); }

    public static boolean getIsInitAPPS() { return sp().getBoolean(INIT_APPS, false); }

    public static void saveCONTRACT_UNIT_TYPE(String type) { putString(CONTRACT_UNIT_TYPE, type); }

    public static String getCONTRACT_UNIT_TYPE() { return getString(CONTRACT_UNIT_TYPE, ""); }

    /** 员工编号，与 putString/getString("EMP_CODE") 同键 */
    public static void saveEmpCode(String empCode) { putString(EMP_CODE, empCode); }

    public static String getEmpCode() { return getString(EMP_CODE, ""); }

    /**
     * Stored per account, so each account has its own fingerprint lock switch, off by default.
     */
    public static void setFingerprintLock(String account, boolean on) { putBoolean(FINGERPRINT + account, on); }

    public static boolean getFingerprintLockStatus(String account) { return sp().getBoolean(FINGERPRINT + account, false); }

    public static void savePatternPassword(String account, String pattern) { putString(PATTERN + account, pattern); }

    public static String getPatternPassword(String account) { return getString(PATTERN + account, ""); }

    /**
     * A pattern counts as set when its stored string is non-empty.
     */
    public static boolean hasPatternByUser(String account) { return !StringUtils.isEmpty(getPatternPassword(account)); }

    public static void removePatternPassword(String account) { remove(PATTERN + account); }

    /**
     * Keyed by user with the LOCK_PASSWORD_ prefix.
     */
    public static void setUserPasswordForLock(String user, String pwd) { putString(LOCK_PASSWORD + user, pwd); }

    public static void saveOrganizationId(String id) { putString(ORGANIZATION_ID, id); }

    public static String getOrganizationId() { return getString(ORGANIZATION_ID, ""); }

    /**
     * One stored password per room id; removeSecretGroup deletes it.
     */
    public static void saveSecretGroupPassword(String groupId, String pwd) { putString(SECRET_GROUP + groupId, pwd); }

    public static String getSecretGroupPassword(String groupId) { return getString(SECRET_GROUP + groupId, ""); }

    public static void removeSecretGroup(String groupId) { remove(SECRET_GROUP + groupId); }

    /**
     * From here keys are plain literals outside the constant list; any reader must use the same
     * literal.
     */
    public static void saveOPRID_LOGIN_REP(String v) { putString("OPRID_LOGIN_REP", v); }

    public static void saveUserName(String v) { putString("USER_NAME", v); }

    public static void saveUserAvatar(String v) { putString("USER_AVATAR", v); }

    public static void setAccountNumber(String v) { putString("ACCOUNT_NUMBER", v); }

    public static void setCompanyName(String v) { putString("COMPANY_NAME", v); }

    public static void setLoginExtra(String v) { putString("LOGIN_EXTRA", v); }

    public static void setBatterySingleExtra(String v) { putString("BATTERY_SINGLE_EXTRA", v); }

    public static void setForbidScreenShoot(boolean v) { putBoolean("FORBID_SCREEN_SHOOT", v); }

    public static void setWarterMark(boolean v) { putBoolean("WATER_MARK", v); }

    public static void putRongYunToken(String v) { putString("RONGYUN_TOKEN", v); }
}
