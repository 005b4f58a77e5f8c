/*
 * Employee name, code and avatar, filled by Gson from JSON keys that match the field names.
 */
package com.zennomex.hrms.bean;

public class UserInfoBean {
    private String empName;
    private String empCode;
    private String avatar;

    public String getEmpName() { return empName; }

    public String getEmpCode() { return empCode; }

    public String getAvatar() { return avatar; }
}
