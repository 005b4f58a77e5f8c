/*
 * Reads the maintenance state from the whole-content response into a flag and a description;
 * parseJson returns this so calls can be chained.
 */
package com.zennomex.hrms.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/** 解析 i/api/queryNewWholeContent：{"success":true,"rows":[{"maintenanceStatus":"start"|"end","maintenanceDescribe":"..."}]} */
public class MaintainBeanBiz {
    private boolean maintaining;
    private String maintainDescribe = "";

    /** 格式不对或没有记录时视为未维护 */
    public MaintainBeanBiz parseJson(String response) {
        // Reset first, so a reused instance does not keep an earlier result when this parse fails.
        maintaining = false;
        maintainDescribe = "";
        try {
            JSONArray rows = new JSONObject(response).optJSONArray("rows");
            JSONObject row = rows == null ? null : rows.optJSONObject(0);
            if (row != null) {
                // Only the exact value "start" means maintenance; "end", any other value or a
                // missing key counts as not maintaining.
                maintaining = "start".equals(row.optString("maintenanceStatus"));
                maintainDescribe = row.optString("maintenanceDescribe", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean isMaintaining() { return maintaining; }

    public String getMaintainDescribe() { return maintainDescribe; }
}
