/*
 * Invites colleagues into a room. The room, the members it already has, and the expiry and
 * password come in as intent extras. The "contacts" reply fills contacts and names in step, so
 * list position i always means contacts.get(i). Pressing OK gathers the checked entries' ids into
 * a JSON array and posts "addMembers". The screen closes only when that request succeeds.
 */
package com.zennomex.hrms.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.im.presenter.SecretApi;
import com.zennomex.hrms.utils.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds colleagues to a room (mode 5): the server's colleagues except "baseStaffs"; the chosen ones
 * join with the room's expiry ("time") and "password".
 */
public class ContactActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_staff_list);
        setStatusBar(true);
        final GroupInfo groupInfo = getIntent().getParcelableExtra("groupInfo");
        // The caller must pass "baseStaffs"; if it is null, contains throws inside the contacts
        // callback. Exclusion uses StaffInfo's own equals.
        final ArrayList<StaffInfo> baseStaffs = getIntent().getParcelableArrayListExtra("baseStaffs");
        // contacts and names are parallel lists: the adapter shows names, and the OK handler maps
        // checked positions back through contacts.
        final ArrayList<StaffInfo> contacts = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        final ListView listView = findViewById(R.id.lsv_staff);
        // The adapter wraps names itself, so adding to names and then calling notifyDataSetChanged
        // shows the new rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        ((TextView) findViewById(R.id.txt_title)).setText("添加成员");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray chosen = new JSONArray();
                // If OK is pressed before the contacts arrive, contacts is empty, nothing is
                // collected, and the method returns.
                for (int i = 0; i < contacts.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        chosen.put(contacts.get(i).getUserIdOrAccount());
                    }
                }
                // With nothing checked, no request is sent and the screen stays open.
                if (chosen.length() == 0) {
                    return;
                }
                SecretApi.post("addMembers", SecretApi.body("groupId", groupInfo.getGroupId(), "members", chosen,
                        "time", getIntent().getStringExtra("time"), "password", getIntent().getStringExtra("password")), new SecretApi.Answer() {
                    @Override
                    public void ok(JSONObject res) {
                        Toast.makeText(ContactActivity.this, "已邀请，待对方加入", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
        SecretApi.post("contacts", SecretApi.body(), new SecretApi.Answer() {
            @Override
            public void ok(JSONObject res) throws JSONException {
                JSONArray rows = res.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    StaffInfo staff = StaffInfo.from(rows.getJSONObject(i));
                    // Example: the server returns A, B and C, and baseStaffs holds B. The list
                    // then shows A at position 0 and C at position 1.
                    if (!baseStaffs.contains(staff)) {
                        contacts.add(staff);
                        names.add(staff.getUserName());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
