/*
 * Drives the secret room's settings screen: it loads members and expiry from the backend through
 * SecretApi, sends expiry, removal, quit and dismiss back, and reads or sets the room's
 * notification and pin flags through RongIM by group id. Members are split into joined staffInfos
 * and pending unActivated, and loaded snapshots the joined list so updateGroupMemberInfo sends
 * only what the screen removed. getGroupMembers must run before any removal, since the diff works
 * against loaded.
 */
package com.zennomex.hrms.im.presenter;

import com.zennomex.hrms.im.activity.ISecretHomeInfoActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.utils.Utils;

import io.rong.imkit.RongIM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A room's settings: members, pending members and expiry from the HRM backend; the no-disturb and
 * pin flags of the room's conversation from the IM kit.
 */
public class SecretHomeInfoPresenter {
    private final ISecretHomeInfoActivity view;
    private final GroupInfo groupInfo;
    // Joined members (the grid without its tiles); loaded keeps the server's last list.
    private final ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    private final ArrayList<StaffInfo> loaded = new ArrayList<>();
    /**
     * Rows whose joined field is not Y; only their count reaches the view.
     */
    private final ArrayList<StaffInfo> unActivated = new ArrayList<>();
    /**
     * Taken from the last members reply; decides whether the add and remove tiles are shown.
     */
    private boolean isCreator;

    public SecretHomeInfoPresenter(ISecretHomeInfoActivity view, GroupInfo groupInfo) {
        this.view = view;
        this.groupInfo = groupInfo;
    }

    private JSONObject group(Object... more) {
        JSONObject body = SecretApi.body(more);
        try {
            // groupId is put after the caller's pairs, so it replaces any groupId passed in more.
            body.put("groupId", groupInfo.getGroupId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    public void getGroupMembers() {
        SecretApi.post("members", group(), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) throws JSONException {
                JSONArray rows = res.getJSONArray("rows");
                staffInfos.clear();
                unActivated.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ("Y".equals(row.optString("joined")) ? staffInfos : unActivated).add(StaffInfo.from(row));
                }
                // Snapshot taken after the split so the next removal diff starts from exactly what
                // the server sent.
                loaded.clear();
                loaded.addAll(staffInfos);
                isCreator = res.optBoolean("isCreator");
                showMembers();
            }
        });
    }

    /** The grid: the members, then for the creator the add and remove tiles. */
    private void showMembers() {
        // A copy, so the tiles never enter staffInfos and cannot reach a removal diff.
        ArrayList<StaffInfo> shown = new ArrayList<>(staffInfos);
        if (isCreator) {
            shown.add(new StaffInfo(null, "create", false));
            shown.add(new StaffInfo(null, "delete", false));
        }
        view.updateMemberList(shown, unActivated.size(), isCreator);
    }

    public void getGroupInfo() {
        SecretApi.post("info", group(), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) throws JSONException {
                // Only the first row is read; an empty rows array throws and ends in the
                // data-error fail.
                view.setExpireTime(Utils.getExpireLabel(res.getJSONArray("rows").getJSONObject(0).optString("expireType")));
            }
        });
    }

    /** Removes on the server the members dropped from getStaffInfos() since the last load. */
    public void updateGroupMemberInfo() {
        JSONArray removed = new JSONArray();
        // Example: loaded a, b, c with staffInfos a, c sends [b]; the call is made even when
        // nothing was dropped.
        for (StaffInfo staff : loaded) {
            if (!staffInfos.contains(staff)) {
                removed.put(staff.getUserIdOrAccount());
            }
        }
        // The grid updates before the server answers; the fail path restores it by reloading.
        showMembers();
        SecretApi.post("removeMembers", group("members", removed), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) {
                // Drops the removed ids from the snapshot so a later call does not send them
                // again.
                loaded.retainAll(staffInfos);
            }

            @Override
            public void fail(String message) {
                SecretApi.Answer.super.fail(message);
                // Reloading resets both staffInfos and loaded to the server's list.
                getGroupMembers();
            }
        });
    }

    public void setExpireTime(final String tag) {
        SecretApi.post("setExpire", group("expireType", tag), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) {
                // The label comes from the tag that was sent, not from the reply.
                view.setExpireTime(Utils.getExpireLabel(tag));
            }
        });
    }

    public void quitGroup() {
        SecretApi.post("quit", group(), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) {
                view.onQuitFinish(true);
            }

            @Override
            public void fail(String message) {
                SecretApi.Answer.super.fail(message);
                view.onQuitFinish(false);
            }
        });
    }

    public void dismissGroup() {
        SecretApi.post("dismiss", group(), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) {
                view.onDismissFinish(true);
            }

            @Override
            public void fail(String message) {
                SecretApi.Answer.super.fail(message);
                view.onDismissFinish(false);
            }
        });
    }

    public void getDisturbStatus() {
        view.setNotificationSwitch(RongIM.getInstance().getConversationNotificationStatus(groupInfo.getGroupId()));
    }

    public void setDisturbStatus(boolean noDisturb) {
        RongIM.getInstance().setConversationNotificationStatus(groupInfo.getGroupId(), noDisturb);
        // Reads the status back so the switch shows what RongIM now holds.
        getDisturbStatus();
    }

    public void getTopStatus() {
        view.setTopSwitch(RongIM.getInstance().isConversationTop(groupInfo.getGroupId()));
    }

    public void setTopStatus(boolean top) {
        RongIM.getInstance().setConversationToTop(groupInfo.getGroupId(), top);
    }

    /**
     * The live list, not a copy: callers remove members from it before calling
     * updateGroupMemberInfo.
     */
    public ArrayList<StaffInfo> getStaffInfos() {
        return staffInfos;
    }

    public ArrayList<StaffInfo> getUnActivatedStaffInfos() {
        return unActivated;
    }

    public int getActivateNum() {
        return staffInfos.size();
    }
}
