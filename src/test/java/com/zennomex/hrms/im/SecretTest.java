/*
 * Robolectric tests for the 密码房 (password room) screens: room list, room info, rename, add and
 * remove members, pending members and member details. Each test scripts a mock HTTP server through
 * ScriptedServer, drives the UI with clicks, dialogs and activity results, then checks both the
 * screen and the request bodies that reached the server. serve and info replace the shared server
 * field; sent reads the requests it recorded. next follows the intent an activity started. The
 * RongIM stub's conversation flags and the stored room passwords are the other state the tests
 * read back.
 */
package com.zennomex.hrms.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.ScriptedServer;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.im.activity.ContactActivity;
import com.zennomex.hrms.im.activity.GroupMembersActivity;
import com.zennomex.hrms.im.activity.ModifyGroupNameActivity;
import com.zennomex.hrms.im.activity.SecretHomeActivity;
import com.zennomex.hrms.im.activity.SecretHomeInfoActivity;
import com.zennomex.hrms.im.activity.SecretNoJoinActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import io.rong.imkit.RongIM;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SecretTest {
    /**
     * A successful reply with no rows, used as the catch-all answer for calls whose reply a test
     * does not inspect.
     */
    private static final String OK = "{\"success\":true,\"rows\":[]}";
    /**
     * One room g1 that the user has not joined yet ("N"). The join test turns it into "Y" by
     * replacing the only quoted "N".
     */
    private static final String ROOMS = "{\"success\":true,\"rows\":[{\"groupId\":\"g1\",\"groupName\":\"房一\",\"joined\":\"N\"}]}";
    /**
     * As the room creator: u1 is the joined creator, u2 has joined, and u3 has not. The info
     * screen expects grid count 4: the joined u1 and u2 plus an add tile at position 2 and a
     * remove tile at position 3. It also expects one pending member, hence "1人待加入".
     */
    private static final String CREATOR = "{\"success\":true,\"isCreator\":true,\"rows\":[" + member("u1", "张三", "Y", "Y") + ","
            + member("u2", "李四", "Y", "N") + "," + member("u3", "王五", "N", "N") + "]}";
    /**
     * As a plain member: only u1. The expected grid count is 1, with no add or remove tiles.
     */
    private static final String MEMBER = "{\"success\":true,\"isCreator\":false,\"rows\":[" + member("u1", "张三", "Y", "Y") + "]}";
    /**
     * Expiry code 3H, which the info screen is expected to show as 三小时.
     */
    private static final String INFO = "{\"success\":true,\"rows\":[{\"groupId\":\"g1\",\"expireType\":\"3H\"}]}";
    private MockWebServer server;

    /**
     * Builds one member object for the reply rows; the arguments are pasted in verbatim.
     */
    private static String member(String id, String name, String joined, String creator) {
        return "{\"userIdOrAccount\":\"" + id + "\",\"userName\":\"" + name + "\",\"joined\":\"" + joined + "\",\"creator\":\"" + creator + "\"}";
    }

    @After
    public void tearDown() throws Exception {
        // server stays null in a test that never called serve.
        if (server != null) server.shutdown();
    }

    /**
     * The arguments alternate between a path fragment and the JSON body to answer it with. The old
     * server is shut down first, so a test can switch scripts midway; the replacement starts with
     * no recorded requests.
     */
    private void serve(String... routes) throws Exception {
        if (server != null) server.shutdown();
        server = ScriptedServer.start(routes);
    }

    /** The body of the next request to path (earlier requests are skipped). */
    private String sent(String path) throws InterruptedException {
        RecordedRequest r;
        // takeRequest gives null after 2 seconds with no request, which ends the loop. Requests
        // taken here, including skipped ones, are consumed, so calls to sent must follow the order
        // in which the requests were made.
        while ((r = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            if (r.getPath().contains(path)) return r.getBody().readUtf8();
        }
        return null;
    }

    /**
     * Opens the info screen for room g1 with password pw. The members reply decides whether the
     * user is the creator.
     */
    private SecretHomeInfoActivity info(String members) throws Exception {
        // Starts a fresh server. A test that calls info twice can only see requests made after the
        // second call.
        serve("secret/members", members, "secret/info", INFO, "secret/", OK);
        // Stores the password before launch, because the quit test checks that it is cleared
        // afterwards.
        SharedPreferenceUtils.saveSecretGroupPassword("g1", "pw");
        Intent intent = new Intent().putExtra("GROUP_INFO", new GroupInfo("g1", "房一")).putExtra("PASSWORD", "pw");
        SecretHomeInfoActivity a = Robolectric.buildActivity(SecretHomeInfoActivity.class, intent).setup().get();
        // Waits until both loads have landed: the expiry text comes from secret/info and the grid
        // from secret/members.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return text(a, R.id.txt_expire_time).length() > 0 && grid(a).getCount() > 0;
            }
        });
        return a;
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // getNextStartedActivity removes the intent from the queue. Tests that later need it for
        // receiveResult peek at it first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the same intent hands the screen the extras the caller set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The room list, reached as a user does: the workbench's 密码房 entry. */
    private static SecretHomeActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.txt_workbench_secret);
        return next(main, SecretHomeActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.grv_group_members);
    }

    private static void click(Activity a, int id) {
        ScriptedServer.click(a.findViewById(id));
    }

    private static void clickPositive() {
        // Presses the positive button of the app's own confirmation dialog, which is the latest
        // dialog shown.
        ScriptedServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_positive));
    }

    /**
     * A null name leaves the room-name field untouched, as when joining an existing room with only
     * its password.
     */
    private static void enter(String name, String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) ((EditText) dialog.findViewById(R.id.et_room_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_room_password)).setText(password);
        ScriptedServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void roomListRemovesARoomAndShowsTheEmptyView() throws Exception {
        serve("secret/rooms", ROOMS, "secret/hide", OK);
        SharedPreferenceUtils.saveSecretGroupPassword("g1", "pw");
        SecretHomeActivity a = home();
        ListView list = a.findViewById(R.id.lsv_msg);
        ScriptedServer.waitForCount(list, 1);
        assertEquals(View.GONE, a.findViewById(R.id.ev_empty).getVisibility());
        // Long-presses row 0 by calling the listener directly, with no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickPositive();
        ScriptedServer.waitForCount(list, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ev_empty).getVisibility());
        // The hide request must name g1, and the room's stored password must be reset to the empty
        // string.
        assertTrue(sent("secret/hide").contains("g1"));
        assertEquals("", SharedPreferenceUtils.getSecretGroupPassword("g1"));
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void openingARoomAsksItsPasswordOnce() throws Exception {
        serve("secret/rooms", ROOMS, "secret/join", OK);
        SecretHomeActivity a = home();
        ListView list = a.findViewById(R.id.lsv_msg);
        ScriptedServer.waitForCount(list, 1);
        list.performItemClick(null, 0, 0);
        // The first open asks for the password and sends it with the join request.
        enter(null, "pw");
        // The room screen is started only after the join reply, so the test waits for it before
        // reading the request.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        assertTrue(sent("secret/join").contains("\"password\":\"pw\""));
        // The room is started for a result with the password passed on. The password is also kept
        // for the next open.
        Intent room = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("pw", room.getStringExtra("PASSWORD"));
        assertEquals("pw", SharedPreferenceUtils.getSecretGroupPassword("g1"));
        Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // A second tap on the same row must reuse the stored password: no new dialog appears, and
        // the room starts again with request code 6.
        list.performItemClick(null, 0, 0);
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // The new script answers only the room list, now marked joined. Returning from the room
        // with RESULT_CANCELED must still reload the list.
        serve("secret/rooms", ROOMS.replace("\"N\"", "\"Y\""));
        shadowOf(a).receiveResult(room, Activity.RESULT_CANCELED, null);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return "房一".equals(list.getItemAtPosition(0));
            }
        });
        assertEquals("房一", list.getItemAtPosition(0));
    }

    @Test
    public void addButtonCreatesARoomAndKeepsItsPassword() throws Exception {
        // The create reply names the new room g9. The room-list reload gets an empty list.
        serve("secret/create", "{\"success\":true,\"rows\":[{\"groupId\":\"g9\",\"groupName\":\"新房\"}]}", "secret/rooms", OK);
        SecretHomeActivity a = home();
        click(a, R.id.img_add);
        enter("新房", "123");
        // The new room's password is stored only after the create reply, so the test waits until
        // it is no longer empty.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return !SharedPreferenceUtils.getSecretGroupPassword("g9").isEmpty();
            }
        });
        assertEquals("123", SharedPreferenceUtils.getSecretGroupPassword("g9"));
        assertTrue(sent("secret/create").contains("\"groupName\":\"新房\""));
    }

    @Test
    public void presenterBranches() throws Exception {
        // Creator case: four grid cells and one pending member (u3). The quit button reads 解散
        // (dismiss), the right-hand icon is visible and 3H reads 三小时.
        SecretHomeInfoActivity a = info(CREATOR);
        assertEquals(4, grid(a).getCount());
        assertEquals("1人待加入", text(a, R.id.txt_no_join_tip));
        assertEquals("解散密码房", text(a, R.id.txt_quit_group));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_right2).getVisibility());
        assertEquals("三小时", text(a, R.id.txt_expire_time));

        // Member case: one cell, no pending row, and a 退出 (leave) button.
        a = info(MEMBER);
        assertEquals(1, grid(a).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.rl_group_no_join).getVisibility());
        assertEquals("退出密码房", text(a, R.id.txt_quit_group));
        // For a non-creator, tapping the expiry row must open no dialog. null shows that no dialog
        // has appeared in this test at all.
        click(a, R.id.rl_expire_time);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Every secret/ call now fails with a server message. The room g2 is opened without a
        // PASSWORD extra.
        serve("secret/", "{\"success\":false,\"message\":\"密码房已失效\"}");
        SecretHomeInfoActivity failed = Robolectric.buildActivity(SecretHomeInfoActivity.class,
                new Intent().putExtra("GROUP_INFO", new GroupInfo("g2", "房二"))).setup().get();
        // The failure message is shown as a toast. The quit row stays hidden and the grid stays
        // empty.
        ScriptedServer.waitForToast("密码房已失效");
        assertEquals("密码房已失效", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failed.findViewById(R.id.lyt_quit_group).getVisibility());
        assertEquals(0, grid(failed).getCount());
    }

    @Test
    public void switchesKeepTheConversationFlags() throws Exception {
        SecretHomeInfoActivity a = info(MEMBER);
        // Each switch writes to the RongIM stub, which keeps the flags in memory for the process,
        // so the next screen reads them back.
        click(a, R.id.switch_no_disturb);
        click(a, R.id.switch_top);
        assertTrue(RongIM.getInstance().getConversationNotificationStatus("g1"));
        assertTrue(RongIM.getInstance().isConversationTop("g1"));
        // A fresh info screen must show no-disturb as on, taken from RongIM. Tapping the pin
        // switch again unpins the room.
        a = info(MEMBER);
        assertTrue(((com.zennomex.hrms.view.SwitchView) a.findViewById(R.id.switch_no_disturb)).isOpened());
        click(a, R.id.switch_top);
        assertTrue(!RongIM.getInstance().isConversationTop("g1"));
    }

    @Test
    public void creatorSetsTheExpiry() throws Exception {
        SecretHomeInfoActivity a = info(CREATOR);
        click(a, R.id.rl_expire_time);
        // The options dialog's content is a single ListView, so child 0 of the content frame is
        // the list of choices.
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Option index 2 maps to the code 24H, shown as 当天有效, and is sent in the setExpire
        // request.
        options.performItemClick(null, 2, 2);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return "当天有效".equals(text(a, R.id.txt_expire_time));
            }
        });
        assertEquals("当天有效", text(a, R.id.txt_expire_time));
        assertTrue(sent("secret/setExpire").contains("\"expireType\":\"24H\""));
    }

    @Test
    public void quitAndDismissAnswerOne() throws Exception {
        // A member leaves. The screen finishes with result code 1 and the stored password is
        // cleared.
        SecretHomeInfoActivity a = info(MEMBER);
        click(a, R.id.txt_quit_group);
        clickPositive();
        ScriptedServer.waitForFinish(a);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("", SharedPreferenceUtils.getSecretGroupPassword("g1"));
        assertTrue(sent("secret/quit") != null);

        // The creator's same button dismisses the room instead and also answers 1. sent reads the
        // server that info(CREATOR) just started.
        SecretHomeInfoActivity b = info(CREATOR);
        click(b, R.id.txt_quit_group);
        clickPositive();
        ScriptedServer.waitForFinish(b);
        assertEquals(1, shadowOf(b).getResultCode());
        assertTrue(sent("secret/dismiss") != null);
    }

    @Test
    public void renameAnswersTheNewName() throws Exception {
        SecretHomeInfoActivity a = info(MEMBER);
        click(a, R.id.rl_modify_name);
        // Peeks first because next consumes the intent, and receiveResult needs it.
        Intent request = shadowOf(a).peekNextStartedActivity();
        ModifyGroupNameActivity rename = next(a, ModifyGroupNameActivity.class);
        assertEquals("房一", ((EditText) rename.findViewById(R.id.et_group_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("房二");
        click(rename, R.id.txt_save);
        ScriptedServer.waitForFinish(rename);
        assertTrue(sent("secret/rename").contains("\"groupName\":\"房二\""));
        // Hands the rename screen's result back to the info screen by hand. The info screen must
        // show the new name and answer result code 5 with the name in the groupName extra.
        shadowOf(a).receiveResult(request, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("房二", text(a, R.id.tv_name));
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("房二", shadowOf(a).getResultIntent().getStringExtra("groupName"));
    }

    @Test
    public void creatorRemovesMembers() throws Exception {
        SecretHomeInfoActivity a = info(CREATOR);
        // Position 3 is the remove tile, after u1, u2 and add. The picker lists a single
        // candidate, which the request body shows to be u2.
        grid(a).performItemClick(null, 3, 3);
        Intent request = shadowOf(a).peekNextStartedActivity();
        GroupMembersActivity pick = next(a, GroupMembersActivity.class);
        ListView list = pick.findViewById(R.id.lsv_staff);
        assertEquals(1, list.getCount());
        list.setItemChecked(0, true);
        click(pick, R.id.txt_ok);
        shadowOf(a).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // After the removal the grid holds u1, add and remove: three cells. The result reports one
        // removed member in count.
        assertEquals(3, grid(a).getCount());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("count", 0));
        assertTrue(sent("secret/removeMembers").contains("\"members\":[\"u2\"]"));
    }

    @Test
    public void creatorAddsColleagues() throws Exception {
        SecretHomeInfoActivity a = info(CREATOR);
        // Replaces the server after info has loaded. The contacts reply includes u2, who is
        // already a member.
        serve("secret/contacts", "{\"success\":true,\"rows\":[" + member("u2", "李四", "", "") + "," + member("u4", "赵六", "", "") + "]}", "secret/", OK);
        grid(a).performItemClick(null, 2, 2);
        ContactActivity add = next(a, ContactActivity.class);
        ListView list = add.findViewById(R.id.lsv_staff);
        // Only u4 (赵六) is listed, because u2 is already in the room.
        ScriptedServer.waitForCount(list, 1);
        assertEquals("赵六", list.getItemAtPosition(0));
        list.setItemChecked(0, true);
        click(add, R.id.txt_ok);
        ScriptedServer.waitForFinish(add);
        String body = sent("secret/addMembers");
        // The add request carries the picked id, the room's expiry 3H from INFO and the password
        // pw.
        assertTrue(body, body.contains("\"members\":[\"u4\"]") && body.contains("\"time\":\"3H\"") && body.contains("\"password\":\"pw\""));
    }

    @Test
    public void pendingMembersAndDetails() throws Exception {
        SecretHomeInfoActivity a = info(CREATOR);
        // The pending row opens the list of members who have not joined. It shows u3 (王五) and a
        // tip containing the room password.
        click(a, R.id.rl_group_no_join);
        SecretNoJoinActivity pending = next(a, SecretNoJoinActivity.class);
        ListView list = pending.findViewById(R.id.lsv_staff);
        assertEquals("王五", list.getItemAtPosition(0));
        assertTrue(text(pending, R.id.txt_tip).contains("pw"));
        serve("secret/userInfo", "{\"success\":true,\"rows\":[{\"userIdOrAccount\":\"u1\",\"userName\":\"张三\",\"department\":\"人事部\"}]}");
        // Grid position 0 is u1. The details screen loads u1's name and department from
        // secret/userInfo.
        grid(a).performItemClick(null, 0, 0);
        UserInfoActivity user = next(a, UserInfoActivity.class);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return text(user, R.id.tv_user_info).contains("人事部");
            }
        });
        assertTrue(text(user, R.id.tv_user_info).contains("张三"));
        assertTrue(sent("secret/userInfo").contains("u1"));
    }
}
