/*
 * Shows the settings screen of one group chat, whose GroupInfo and password arrive in the
 * launching intent: the member grid, the pending-join count, the name, the expiry and the mute and
 * pin switches, plus a quit or dismiss action. onCreate binds the views, reads the intent,
 * attaches the adapter and asks SecretHomeInfoPresenter to load members, group info and switch
 * states. The presenter answers through the ISecretHomeInfoActivity callbacks such as
 * updateMemberList, setExpireTime and onQuitFinish. isCreator, set by updateMemberList, decides
 * whether the expiry can be edited and whether the action dismisses the group or quits it. Child
 * screens report back through onActivityResult, which sets this screen's own result for its
 * caller.
 */
package com.zennomex.hrms.im.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.hrms.BuildConfig;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.adapter.GroupInfoAdapter;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.im.presenter.SecretHomeInfoPresenter;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.SwitchView;
import com.zennomex.hrms.view.TipDialog;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Group;

import java.util.ArrayList;

public class SecretHomeInfoActivity extends BaseSwipeActivity implements ISecretHomeInfoActivity, SwitchView.OnStateChangedListener {

    @BindView(R.id.rl_group_no_join)
    RelativeLayout rltGroupNoJoin;
    @BindView(R.id.grv_group_members)
    GridView grvGroupMembers;
    @BindView(R.id.txt_no_join_tip)
    TextView txtNoJoinTip;
    @BindView(R.id.txt_quit_group)
    TextView txtQuitGroup;
    @BindView(R.id.tv_name)
    TextView tvGroupName;
    @BindView(R.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R.id.switch_top)
    SwitchView switchTop;
    @BindView(R.id.txt_expire_time)
    TextView txtExpireTime;
    @BindView(R.id.rl_expire_time)
    RelativeLayout rlExpireTime;
    @BindView(R.id.lyt_quit_group)
    LinearLayout lytQuitGroup;
    @BindView(R.id.img_right2)
    ImageView imgRight2;

    private ImmersionBar immersionBar;
    private SecretHomeInfoPresenter secretHomeInfoPresenter;
    private GroupInfo groupInfo;
    /**
     * This same list instance is handed to the adapter in setAdapter, and updateMemberList refills
     * it in place rather than replacing it, so the adapter keeps reading the current members.
     */
    private ArrayList<StaffInfo> staffInfos;
    private ProgressDialog dialog;
    private GroupInfoAdapter adapter;
    /**
     * Stays false until the first updateMemberList callback, so before the members load the expiry
     * picker does not open and the quit dialog asks about quitting.
     */
    private boolean isCreator = false;
    /**
     * Carried over from the launching intent and passed on unchanged to ContactActivity and
     * SecretNoJoinActivity; nothing else on this screen reads it.
     */
    private String password;

    public SecretHomeInfoActivity() {
        staffInfos = new ArrayList<>();
    }

    /**
     * Starts the screen for a result with request code 6, so the caller receives whichever code
     * this screen last passed to setResult: 1 after a quit or dismiss, 5 after a rename, 6 after
     * members are removed.
     */
    public static void startActivity(Activity activity, GroupInfo groupInfo, String password) {
        Intent intent = new Intent(activity, SecretHomeInfoActivity.class);
        intent.putExtra("GROUP_INFO", groupInfo);
        intent.putExtra("PASSWORD", password);
        activity.startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the build flag is set, FLAG_SECURE keeps the window out of screenshots and off
        // non-secure displays.
        if (BuildConfig.ENVIRONMENT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_im_secret_home_info);
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(R.id.id_statusbar_view);
        immersionBar.init();

        // Order matters here: readIntent must run before initData, which builds the presenter from
        // groupInfo and dereferences it for the title. setAdapter must run before any presenter
        // callback reaches updateMemberList, because that method notifies the adapter.
        initView();
        readIntent(getIntent());
        setAdapter();
        initData();
    }

    private void initView() {
        // Both switches report to this activity, and toggleToOn and toggleToOff tell them apart by
        // view id.
        switchNoDisturb.setOnStateChangedListener(this);
        switchTop.setOnStateChangedListener(this);
    }

    private void readIntent(Intent intent) {
        groupInfo = intent.getParcelableExtra("GROUP_INFO");
        password = intent.getStringExtra("PASSWORD");
    }

    private void setAdapter() {
        adapter = new GroupInfoAdapter(this, staffInfos);
        grvGroupMembers.setAdapter(adapter);
    }

    private void initData() {
        secretHomeInfoPresenter = new SecretHomeInfoPresenter(this, groupInfo);
        secretHomeInfoPresenter.getGroupMembers();
        secretHomeInfoPresenter.getGroupInfo();
        secretHomeInfoPresenter.getDisturbStatus();
        secretHomeInfoPresenter.getTopStatus();
        // The title is filled at once from the intent data; a later rename replaces it in
        // onActivityResult.
        tvGroupName.setText(groupInfo.getGroupName());
    }

    @Override
    public void updateMemberList(ArrayList<StaffInfo> staffInfos, int unJoinNumber, boolean isGroupCreater) {
        this.staffInfos.clear();
        this.staffInfos.addAll(staffInfos);
        adapter.notifyDataSetChanged();
        // With a count of 3 the row shows 3 followed by the pending-join label; with 0 the row is
        // hidden.
        if (unJoinNumber > 0) {
            txtNoJoinTip.setText(unJoinNumber + "人待加入");
        } else {
            rltGroupNoJoin.setVisibility(View.GONE);
        }
        lytQuitGroup.setVisibility(View.VISIBLE);
        // The creator sees the extra image and the dismiss label, and everyone else gets the quit
        // label. The flag is stored last, after the UI has been updated.
        if (isGroupCreater) {
            imgRight2.setVisibility(View.VISIBLE);
            txtQuitGroup.setText("解散密码房");
        } else {
            imgRight2.setVisibility(View.GONE);
            txtQuitGroup.setText("退出密码房");
        }

        isCreator = isGroupCreater;
    }

    @Override
    public void setNotificationSwitch(boolean notification) {
        switchNoDisturb.toggleSwitch(notification);
    }

    @Override
    public void setTopSwitch(boolean top) {
        switchTop.toggleSwitch(top);
    }

    /**
     * timeTags and times are parallel arrays: the picker shows times, and onExpireTimeClick sends
     * the tag at the chosen index, so picking the third option sends "24H". Any new option must go
     * into both arrays at the same index.
     */
    private String[] timeTags = new String[]{"1H", "3H", "24H", "1M", "L"};
    private String[] times = new String[]{
            "一小时",
            "三小时",
            "当天有效",
            "本月有效",
            "永久有效"
    };

    @OnItemClick(R.id.grv_group_members)
    public void onGroupItemClick(int position) {
        String account = staffInfos.get(position).getUserName();
        // Entries whose user name is the literal "delete" or "create" act as action cells in the
        // grid. "delete" opens GroupMembersActivity with TYPE 1 under request code 3, whose result
        // onActivityResult handles. "create" opens ContactActivity in mode 5. Every other entry
        // opens that user's profile.
        if ("delete".equals(account)) {
            Intent intent = new Intent(this, GroupMembersActivity.class);
            intent.putParcelableArrayListExtra("STAFF_INFO", secretHomeInfoPresenter.getStaffInfos());
            intent.putExtra("TYPE", 1);
            Group group = new Group(groupInfo.getGroupId(), groupInfo.getGroupName(), null);
            intent.putExtra("INTENT_GROUP", group);
            startActivityForResult(intent, 3);
        } else if ("create".equals(account)) {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("mode", 5);
            intent.putExtra("groupInfo", groupInfo);
            intent.putParcelableArrayListExtra("baseStaffs", secretHomeInfoPresenter.getStaffInfos());
            // The current expiry text is converted back into a type by Utils.getExpireType, so the
            // contact screen receives the group's present expiry.
            intent.putExtra("time", Utils.getExpireType(txtExpireTime.getText().toString()));
            intent.putExtra("password", password);
            startActivity(intent);
        } else {
            UserInfoActivity.startActivity(SecretHomeInfoActivity.this, staffInfos.get(position).getUserIdOrAccount());
        }
    }

    @OnClick(R.id.txt_quit_group)
    public void onQuitGroupClick() {
        new TipDialog.Builder(this)
                .setContent(isCreator ? "是否确定解散群？" : "是否确定退出群？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The progress dialog stays up until the presenter calls onQuitFinish or
                        // onDismissFinish, which hide it and close this screen.
                        showProgressDialog(true, "处理中，请稍后");
                        dialogInterface.dismiss();
                        if (isCreator) {
                            secretHomeInfoPresenter.dismissGroup();
                        } else {
                            secretHomeInfoPresenter.quitGroup();
                        }
                    }
                })
                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onQuitFinish(boolean quiteFinish) {
        // Quitting also removes the stored secret-group entry for this group id before the screen
        // closes.
        SharedPreferenceUtils.removeSecretGroup(groupInfo.getGroupId());
        showProgressDialog(false, "");
        // Result 1 replaces any 5 or 6 that onActivityResult set earlier, because only the last
        // setResult before finish reaches the caller.
        setResult(1);
        finish();
    }

    @Override
    public void onDismissFinish(boolean dismissFinish) {
        showProgressDialog(false, "");
        setResult(1);
        finish();
    }

    @Override
    public void setExpireTime(String time) {
        txtExpireTime.setText(time);
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        super.onBackPressed();
    }

    @OnClick(R.id.rl_expire_time)
    public void onExpireTimeClick() {
        // For non-creators a tap on the row does nothing.
        if (isCreator) {
            OptionsPopupDialog.newInstance(this, times).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                @Override
                public void onOptionsItemClicked(int which) {
                    secretHomeInfoPresenter.setExpireTime(timeTags[which]);
                }
            }).show();
        }
    }

    @OnClick(R.id.rl_modify_name)
    public void onModifyName() {
        Intent intent = new Intent(this, ModifyGroupNameActivity.class);
        intent.putExtra("GROUP_INFO", groupInfo);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.rl_group_no_join)
    public void onGroupJoinClick() {
        // Hands over the presenter's list of members who have not activated, together with the
        // password and the creator flag.
        SecretNoJoinActivity.startActivity(this, groupInfo, secretHomeInfoPresenter.getUnActivatedStaffInfos(), password, isCreator);
    }

    // 消息免打扰，置顶操作
    @Override
    public void toggleToOn(SwitchView view) {
        // For mute the new state is only forwarded to the presenter, while for pin the switch is
        // also set explicitly after the presenter call.
        switch (view.getId()) {
            case R.id.switch_no_disturb:
                secretHomeInfoPresenter.setDisturbStatus(true);
                break;
            case R.id.switch_top:
                secretHomeInfoPresenter.setTopStatus(true);
                switchTop.toggleSwitch(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchView view) {
        switch (view.getId()) {
            case R.id.switch_no_disturb:
                secretHomeInfoPresenter.setDisturbStatus(false);
                break;
            case R.id.switch_top:
                secretHomeInfoPresenter.setTopStatus(false);
                switchTop.toggleSwitch(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from onModifyName. The new name updates both the title and the held
        // groupInfo, and result 5 with "groupName" is set for the caller.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("RESULT_GROUP_NAME")) {
                String groupName = data.getStringExtra("RESULT_GROUP_NAME");
                tvGroupName.setText(groupName);
                groupInfo.setGroupName(groupName);

                Intent intent = new Intent();
                intent.putExtra("groupName", groupName);
                setResult(5, intent);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("RESULT_DELETED_STAFF")) {
                ArrayList<StaffInfo> deletedStaffInfo = data.getParcelableArrayListExtra("RESULT_DELETED_STAFF");
                if (deletedStaffInfo != null && deletedStaffInfo.size() > 0) {
                    // The deleted members are removed from the presenter's list, with removeAll
                    // matching them by StaffInfo.equals. The presenter then recomputes its member
                    // data, the adapter is notified and result 6 carries the activated count.
                    ArrayList<StaffInfo> staffInfo = secretHomeInfoPresenter.getStaffInfos();
                    staffInfo.removeAll(deletedStaffInfo);
                    secretHomeInfoPresenter.updateGroupMemberInfo();
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("count", secretHomeInfoPresenter.getActivateNum());
                    setResult(6, intent);
                }
            }
        }
    }

    /**
     * Showing always creates a new dialog and overwrites the reference. Hiding cancels only a
     * dialog that is still visible, so a second hide call does nothing.
     */
    public void showProgressDialog(boolean proShow, String message) {
        if (proShow) {
            dialog = ProgressDialog.show(this, "", message);
        } else if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before onCreate reached the ImmersionBar
        // setup.
        if (immersionBar != null)
            immersionBar.destroy();
    }

}
