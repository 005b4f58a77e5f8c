package com.zennomex.hrms.constants;

public class Constants {
    /** 登录（OAuth 密码模式），参数依次为编码后的用户名、密码 */
    public static final String URL_LOGIN = "oauth/token?client_id=client&client_secret=secret&grant_type=password&username=%s&password=%s";
}
