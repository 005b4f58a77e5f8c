package com.zennomex.hrms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.prod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "example_prod";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.3";
  public static final String H5_PACKAGE = "/portal/";
  public static final String APP_Id = "client";
  public static final String APP_SECRET = "secret";
  public static final String BASEURL = "https://hrm.example/core/";
  public static final String XIAOMI_PUSH_APPID = "YOUR_XIAOMI_PUSH_APPID";
  public static final String XIAOMI_PUSH_APPKEY = "YOUR_XIAOMI_PUSH_APPKEY";
  public static final Boolean ENVIRONMENT = false;
  public static final String TIAN_MA_RESET_OA_PWD_URL = "https://hrm.example/mobile/#/resetPwd";
  public static final String TIAN_MA_RESET_OA_PWD_AUTH = "https://hrm.example/mobile/#/checkPwdSet";
}
