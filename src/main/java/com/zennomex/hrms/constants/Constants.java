/*
 * String constants for the OAuth password login request: a relative token path and a form-body
 * template.
 */
package com.zennomex.hrms.constants;

public class Constants {
    /** 登录（OAuth 密码模式）；用户名、密码按 LOGIN_FORM 放在表单请求体里，不进地址 */
    public static final String URL_LOGIN = "oauth/token?client_id=client&client_secret=secret&grant_type=password";
    /** 登录表单，参数依次为编码后的用户名、密码 */
    public static final String LOGIN_FORM = "username=%s&password=%s";
}
