/*
 * The "rooms" reply fills parallel groups and names lists that back the adapter. A tap uses the
 * password cached per group id if one exists. Otherwise it asks for the password, posts "join",
 * caches the password on success and opens the room. A long press hides a room after confirmation
 * and removes it from both lists. The add button creates a room, caches its password under the new
 * id and reloads the list.
 */
package com.zennomex.hrms.im.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.presenter.SecretApi;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.view.EmptyView;
import com.zennomex.hrms.view.TipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's secret rooms: open one (asking its password once), remove one from the list, create one. */
public class SecretHomeActivity extends BaseSwipeActivity {

    @BindView(R.id.lsv_msg)
    ListView lsvMsg;
    @BindView(R.id.ev_empty)
    EmptyView emptyView;

    /**
     * groups and names always share indexes. The adapter shows names, click handlers read groups
     * by position, and every change edits both lists.
     */
    private final ArrayList<GroupInfo> groups = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Receives the trimmed name and the untrimmed password. The name is "" when the name field is
     * hidden.
     */
    private interface OnEntered {
        void entered(String name, String password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_secret_home);
        ButterKnife.bind(this);
        setStatusBar(true);
        // The adapter wraps names itself, so edits to names followed by notifyDataSetChanged
        // refresh the list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lsvMsg.setAdapter(adapter);
        lsvMsg.setEmptyView(emptyView);
        loadRooms();
    }

    private void loadRooms() {
        SecretApi.post("rooms", SecretApi.body(), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) throws JSONException {
                JSONArray rows = res.getJSONArray("rows");
                // If "rows" is missing, getJSONArray throws before this line, so the old list
                // stays on screen.
                groups.clear();
                names.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    groups.add(new GroupInfo(row.getString("groupId"), row.getString("groupName")));
                    // Only an exact "Y" drops the pending-join suffix. For example, joined "N" or
                    // a missing field shows "Name（待加入）".
                    names.add(row.getString("groupName") + ("Y".equals(row.optString("joined")) ? "" : "（待加入）"));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnItemClick(R.id.lsv_msg)
    void onMsgClick(int pos) {
        final GroupInfo group = groups.get(pos);
        // A cached password skips both the prompt and the join request. A room created on this
        // device already has its password cached.
        String password = SharedPreferenceUtils.getSecretGroupPassword(group.getGroupId());
        if (!StringUtils.isEmpty(password)) {
            SecretHomeInfoActivity.startActivity(this, group, password);
            return;
        }
        askRoom("请输入房间密码", false, new OnEntered() {
            @Override
            public void entered(String name, final String pwd) {
                SecretApi.post("join", SecretApi.body("groupId", group.getGroupId(), "password", pwd), new SecretApi.Answer() {
                    @Override
                    public void ok(JSONObject res) {
                        // The password is cached only inside ok, after the join has been answered
                        // successfully.
                        SharedPreferenceUtils.saveSecretGroupPassword(group.getGroupId(), pwd);
                        SecretHomeInfoActivity.startActivity(SecretHomeActivity.this, group, pwd);
                    }
                });
            }
        });
    }

    @OnItemLongClick(R.id.lsv_msg)
    boolean onMsgLongClick(int pos) {
        final GroupInfo group = groups.get(pos);
        new TipDialog.Builder(this)
                .setContent("从列表中移除“" + group.getGroupName() + "”？")
                .setPositiveButton("移除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SecretApi.post("hide", SecretApi.body("groupId", group.getGroupId()), new SecretApi.Answer() {
                            @Override
                            public void ok(JSONObject res) {
                                // Drops the cached password, so rejoining later asks for it again.
                                SharedPreferenceUtils.removeSecretGroup(group.getGroupId());
                                // The position is found again rather than reusing pos. indexOf
                                // compares by identity, because GroupInfo keeps Object.equals.
                                int i = groups.indexOf(group);
                                groups.remove(i);
                                names.remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    @OnClick(R.id.img_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.img_add)
    void onAddClick() {
        askRoom("新建密码房", true, new OnEntered() {
            @Override
            public void entered(String name, final String pwd) {
                SecretApi.post("create", SecretApi.body("groupName", name, "password", pwd), new SecretApi.Answer() {
                    @Override
                    public void ok(JSONObject res) throws JSONException {
                        // The new room's id is taken from the first row of the reply. Caching the
                        // password under that id lets the first tap open the room without a
                        // prompt, and the reload then shows it.
                        SharedPreferenceUtils.saveSecretGroupPassword(res.getJSONArray("rows").getJSONObject(0).getString("groupId"), pwd);
                        loadRooms();
                    }
                });
            }
        });
    }

    /**
     * One dialog serves both join and create; withName hides the name field when joining. The
     * callback runs only on the positive button, and cancel does nothing.
     */
    private void askRoom(String title, boolean withName, final OnEntered onEntered) {
        View form = getLayoutInflater().inflate(R.layout.dialog_im_secret_room, null);
        final EditText etName = form.findViewById(R.id.et_room_name);
        final EditText etPassword = form.findViewById(R.id.et_room_password);
        etName.setVisibility(withName ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(form)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed but the password is not, so spaces in a password are
                        // kept.
                        onEntered.entered(etName.getText().toString().trim(), etPassword.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a room (SecretHomeInfoActivity answers 1 quit/dismissed, 5 renamed, 6 members removed,
        // or nothing): a room just joined or changed shows as it now is.
        if (requestCode == 6) {
            loadRooms();
        }
    }
}
