/*
 * Covers the member list with its pending count and the user's creator flag, the notification and
 * pin switches, the outcome of quitting or dismissing, and the expiry text.
 */
package com.zennomex.hrms.im.activity;

import com.zennomex.hrms.im.model.StaffInfo;

import java.util.ArrayList;

/** What SecretHomeInfoPresenter tells its screen. */
public interface ISecretHomeInfoActivity {
    void updateMemberList(ArrayList<StaffInfo> staffInfos, int unJoinNumber, boolean isGroupCreater);

    void setNotificationSwitch(boolean notification);

    void setTopSwitch(boolean top);

    void onQuitFinish(boolean quiteFinish);

    void onDismissFinish(boolean dismissFinish);

    void setExpireTime(String time);
}
