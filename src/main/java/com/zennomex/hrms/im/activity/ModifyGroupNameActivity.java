/*
 * Prefills the current name from GROUP_INFO. Save trims the text and posts "rename". Only when
 * that succeeds does it hand the new name back and close.
 */
package com.zennomex.hrms.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.presenter.SecretApi;

import org.json.JSONObject;

/** Renames a room ("GROUP_INFO"); answers RESULT_OK with "RESULT_GROUP_NAME". */
public class ModifyGroupNameActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_modify_group_name);
        setStatusBar(true);
        // GROUP_INFO is required; if it is null, the next lines throw.
        final GroupInfo groupInfo = getIntent().getParcelableExtra("GROUP_INFO");
        final EditText etName = findViewById(R.id.et_group_name);
        etName.setText(groupInfo.getGroupName());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only surrounding spaces are removed and nothing is checked, so "  " is sent as
                // "".
                final String name = etName.getText().toString().trim();
                SecretApi.post("rename", SecretApi.body("groupId", groupInfo.getGroupId(), "groupName", name), new SecretApi.Answer() {
                    @Override
                    public void ok(JSONObject res) {
                        // The returned name is the trimmed text that was sent, not a value read
                        // from res. groupInfo itself is left unchanged, so the caller must apply
                        // the new name.
                        setResult(RESULT_OK, new Intent().putExtra("RESULT_GROUP_NAME", name));
                        finish();
                    }
                });
            }
        });
    }
}
