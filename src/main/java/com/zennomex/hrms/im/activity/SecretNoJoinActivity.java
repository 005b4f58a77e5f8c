/*
 * Shows the members invited to a room who have not joined yet. The list is built from STAFF_INFO,
 * and the OK button is hidden. The room password tip appears only when IS_CREATOR is set. Tapping
 * a name opens that person's profile.
 */
package com.zennomex.hrms.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;

import java.util.ArrayList;

/** The members invited to a room who have not joined yet; the creator also sees the password to pass on. */
public class SecretNoJoinActivity extends BaseSwipeActivity {

    /**
     * Packs the four extras under the same keys that onCreate reads back, so the two must change
     * together.
     */
    public static void startActivity(Activity activity, GroupInfo groupInfo, ArrayList<StaffInfo> staffInfos, String pwd, boolean isCreator) {
        Intent intent = new Intent(activity, SecretNoJoinActivity.class);
        intent.putExtra("GROUP_INFO", groupInfo);
        intent.putParcelableArrayListExtra("STAFF_INFO", staffInfos);
        intent.putExtra("PASSWORD", pwd);
        intent.putExtra("IS_CREATOR", isCreator);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_staff_list);
        setStatusBar(true);
        // GROUP_INFO and STAFF_INFO are required; if either is null, the code below throws.
        GroupInfo groupInfo = getIntent().getParcelableExtra("GROUP_INFO");
        final ArrayList<StaffInfo> staffInfos = getIntent().getParcelableArrayListExtra("STAFF_INFO");
        ArrayList<String> names = new ArrayList<>();
        // names follows staffInfos index for index, which lets the click handler map a position
        // back to a person.
        for (StaffInfo staff : staffInfos) {
            names.add(staff.getUserName());
        }
        ((TextView) findViewById(R.id.txt_title)).setText(groupInfo.getGroupName() + "：待加入");
        findViewById(R.id.txt_ok).setVisibility(View.GONE);
        // The flag defaults to false when absent, so the password is shown only when the caller
        // says the user is the creator.
        if (getIntent().getBooleanExtra("IS_CREATOR", false)) {
            TextView txtTip = findViewById(R.id.txt_tip);
            txtTip.setText("房间密码：" + getIntent().getStringExtra("PASSWORD") + "，请告知以上同事，输入密码即可加入");
            txtTip.setVisibility(View.VISIBLE);
        }
        ListView listView = findViewById(R.id.lsv_staff);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The profile is opened with the member's getUserIdOrAccount value.
                UserInfoActivity.startActivity(SecretNoJoinActivity.this, staffInfos.get(position).getUserIdOrAccount());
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
