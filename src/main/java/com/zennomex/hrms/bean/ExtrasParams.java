/*
 * Wraps a push's extras JSON text unchanged, without parsing it.
 */
package com.zennomex.hrms.bean;

/** 推送附加参数（JSON 文本） */
public class ExtrasParams {
    private String extras;

    public ExtrasParams(String extras) {
        this.extras = extras;
    }

    public String getExtras() { return extras; }
}
