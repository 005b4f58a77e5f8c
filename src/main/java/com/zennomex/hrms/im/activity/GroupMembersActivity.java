/*
 * Lets the user mark room members for removal. It copies STAFF_INFO into parallel members and
 * names lists, leaving out the creator, so list position i means members.get(i). Delete hands the
 * checked members back to the caller. This screen sends no request of its own.
 */
package com.zennomex.hrms.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.model.StaffInfo;

import java.util.ArrayList;

/** Picks members to remove from "STAFF_INFO" (never the creator); answers RESULT_OK with "RESULT_DELETED_STAFF". */
public class GroupMembersActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_staff_list);
        setStatusBar(true);
        final ArrayList<StaffInfo> members = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // STAFF_INFO is required; a null list throws in this loop.
        for (StaffInfo staff : getIntent().<StaffInfo>getParcelableArrayListExtra("STAFF_INFO")) {
            // Because the creator is filtered out, the creator can never be returned as deleted.
            if (!staff.isCreator()) {
                members.add(staff);
                names.add(staff.getUserName());
            }
        }
        final ListView listView = findViewById(R.id.lsv_staff);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ((TextView) findViewById(R.id.txt_title)).setText("删除成员");
        TextView txtOk = findViewById(R.id.txt_ok);
        txtOk.setText("删除");
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<StaffInfo> deleted = new ArrayList<>();
                for (int i = 0; i < members.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        deleted.add(members.get(i));
                    }
                }
                // With nothing checked the button does nothing. Leaving by back sets no result, so
                // the caller sees the default RESULT_CANCELED.
                if (!deleted.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("RESULT_DELETED_STAFF", deleted));
                    finish();
                }
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
