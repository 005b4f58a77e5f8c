package com.zennomex.hrms.bean;

/** device/collect 返回的设备状态：Y 正常，O 下线，N 禁用，E 擦除 */
public class DeviceInfoBean {
    private String deviceFlag;

    public String getDeviceFlag() { return deviceFlag; }
}
