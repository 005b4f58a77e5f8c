/*
 * Drives the lock and verification screens the way a user would, through Robolectric, and checks
 * what each screen finishes with and what it leaves in SharedPreferenceUtils. Each test starts a
 * screen with `open`, feeds it gestures, fingerprint events, typed passwords or injected results,
 * and then reads the result code with `result`. Where a screen calls the network, ScriptedServer
 * answers from scripted route/body pairs. The tests wait for the asynchronous answer before
 * asserting, and take the recorded requests to check their bodies. Every test runs as the account
 * and token stored in `setUp`.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.ScriptedServer;
import com.zennomex.hrms.bean.InformationDetailBean;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.SwitchView;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private static final String ACC = "+8613800000001";

    /**
     * Runs before every test so that each screen finds a logged-in account; the pattern and
     * fingerprint state is stored per account, under this same key.
     */
    @Before
    public void setUp() {
        SharedPreferenceUtils.setUserLoginAcount(ACC);
        SharedPreferenceUtils.putToken("tok");
    }

    /**
     * Extras come in name/value pairs, so the count must be even or reading `extras[i + 1]`
     * throws. Integer and Boolean values get their own overloads, and any other value is cast to
     * Parcelable, so a String value would fail the cast.
     */
    private static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], (android.os.Parcelable) v);
        }
        // setup() takes the activity through create, start and resume, so its views are ready for
        // clicks and touches when it is returned.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        ScriptedServer.click(a.findViewById(id));
    }

    /**
     * Digits 1 to 9 name the cells of a 3x3 grid, row by row. With d = digit - 1, the column is d
     * % 3 and the row is d / 3, and each touch lands on the cell centre. For example, '5' gives d
     * = 4, column 1 and row 1, so the touch lands at (1.5 × cell, 1.5 × cell). '7' gives column 0
     * and row 2.
     */
    private static void draw(Activity a, String dots) {
        View v = ((ViewGroup) a.findViewById(R.id.fl_pattern)).getChildAt(0);
        float cell = v.getWidth() / 3f;
        for (int i = 0; i < dots.length(); i++) {
            int d = dots.charAt(i) - '1';
            // Only the first point is a DOWN. The rest are MOVEs, so the whole string is read as a
            // single continuous stroke.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (d % 3 + .5f) * cell, (d / 3 + .5f) * cell, 0));
        }
        // The UP ends the stroke, which is when the lock view judges the pattern. Its position
        // does not matter, so (0, 0) is used.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_pattern_tip)).getText().toString();
    }

    /**
     * Asserting isFinishing first makes a screen that stayed open fail here, rather than return a
     * stale result code.
     */
    private static int result(Activity a) {
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultCode();
    }

    /**
     * One flag sets both hardware presence and enrolment, so `false` models a device with no
     * usable sensor at all.
     */
    private static ShadowFingerprintManager sensor(boolean enrolled) {
        ShadowFingerprintManager s = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        s.setIsHardwareDetected(enrolled);
        s.setHasEnrolledFingerprints(enrolled);
        return s;
    }

    private static void verify(Activity a, String pwd) {
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        click(a, R.id.btn_next);
    }

    /**
     * In mode 0 the first stroke only asks for a repeat. The second, identical stroke finishes the
     * screen with 101 and stores the pattern under the account.
     */
    @Test
    public void patternIsDrawnTwiceAndKeptForTheAccount() {
        PatternLockActivity a = open(PatternLockActivity.class, "ACTIVE_MODE", 0, "fromlogin", true);
        draw(a, "1235");
        assertEquals("请再次绘制手势密码", tip(a));
        draw(a, "1235");
        assertEquals(101, result(a));
        assertTrue(SharedPreferenceUtils.hasPatternByUser(ACC));
    }

    @Test
    public void patternModesAnswerTheirCodes() {
        PatternLockActivity a = open(PatternLockActivity.class, "ACTIVE_MODE", 0);
        draw(a, "123");
        assertEquals("至少连接4个点，请重新绘制", tip(a));
        draw(a, "1235");
        draw(a, "1478");
        assertEquals("两次绘制不一致，请重新绘制", tip(a));
        click(a, R.id.iv_back);
        assertEquals(102, result(a));
        assertFalse(SharedPreferenceUtils.hasPatternByUser(ACC));

        // Mode 2 first checks the stored pattern. After the correct "1235", the new pattern "7895"
        // has to be drawn twice, and the screen answers 106 and replaces the stored value.
        SharedPreferenceUtils.savePatternPassword(ACC, "1235");
        a = open(PatternLockActivity.class, "ACTIVE_MODE", 2);
        draw(a, "1478");
        assertEquals("手势密码错误，请重新绘制", tip(a));
        draw(a, "1235");
        draw(a, "7895");
        draw(a, "7895");
        assertEquals(106, result(a));
        assertEquals("7895", SharedPreferenceUtils.getPatternPassword(ACC));
        a = open(PatternLockActivity.class, "ACTIVE_MODE", 2);
        a.onBackPressed();
        assertEquals(105, result(a));

        // The stored pattern is now "7895", not "1235". So in mode 201 the "1235" stroke is
        // refused and the screen stays open, and only "7895" yields 202. Going back answers 203.
        a = open(PatternLockActivity.class, "ACTIVE_MODE", 201);
        draw(a, "1235");
        assertFalse(a.isFinishing());
        draw(a, "7895");
        assertEquals(202, result(a));
        a = open(PatternLockActivity.class, "ACTIVE_MODE", 201);
        a.onBackPressed();
        assertEquals(203, result(a));
    }

    /**
     * Success answers 5 either way. Only the run with "fromlogin" records the fingerprint lock for
     * the account, and a failed match first shows a retry tip. Cancelling answers 6.
     */
    @Test
    public void fingerprintAnswersFiveOrSixAndRecordsFromLogin() {
        ShadowFingerprintManager s = sensor(true);
        FingerprintActivity a = open(FingerprintActivity.class, "action", 0);
        s.authenticationSucceeds();
        assertEquals(5, result(a));
        assertFalse(SharedPreferenceUtils.getFingerprintLockStatus(ACC));

        a = open(FingerprintActivity.class, "action", 0, "fromlogin", true);
        s.authenticationFails();
        assertEquals("指纹不匹配，请重试", ((TextView) a.findViewById(R.id.tv_fingerprint_tip)).getText().toString());
        s.authenticationSucceeds();
        assertEquals(5, result(a));
        assertTrue(SharedPreferenceUtils.getFingerprintLockStatus(ACC));

        a = open(FingerprintActivity.class, "action", 0);
        click(a, R.id.tv_cancel);
        assertEquals(6, result(a));
    }

    @Test
    public void loginVerifyAnswersOkAndRebindsThePhone() throws Exception {
        MockWebServer server = ScriptedServer.start("oauth/token", "{\"access_token\":\"t2\"}");
        final LoginVerifyActivity a = open(LoginVerifyActivity.class);
        assertEquals("+86138****0001", ((EditText) a.findViewById(R.id.et_username)).getText().toString());
        verify(a, "pw");
        ScriptedServer.waitForFinish(a);
        assertEquals(Activity.RESULT_OK, result(a));
        assertEquals("t2", SharedPreferenceUtils.getToken());
        RecordedRequest token = server.takeRequest();
        assertTrue(token.getPath(), !token.getPath().contains("username"));
        assertEquals("username=%2B8613800000001&password=pw", token.getBody().readUtf8());

        // In rebind mode a successful verification does not finish the screen. Instead it starts
        // BindPhoneActivity with the new token, and the screen finishes only when it receives that
        // screen's result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginVerifyActivity.startActivityForReBindPhone(host);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent; // not left for r's wait below
        LoginVerifyActivity r = Robolectric.buildActivity(LoginVerifyActivity.class, started).setup().get();
        verify(r, "pw");
        // The token request runs asynchronously, so the test polls until the bind screen has been
        // started before taking it.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(r).peekNextStartedActivityForResult() != null;
            }
        });
        Intent bind = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("ACTION_DEFAULT", bind.getStringExtra("EXTRA_ACTION"));
        assertEquals("t2", bind.getStringExtra("token"));
        assertFalse(r.isFinishing());
        shadowOf(r).receiveResult(bind, LoginActivity.RESULT_CODE_BIND_SUCCESS, null);
        assertEquals(Activity.RESULT_OK, result(r));
        server.shutdown();
    }

    @Test
    public void loginVerifyFailuresAndLeaving() throws Exception {
        MockWebServer server = ScriptedServer.start("oauth/token", "{\"error\":\"unauthorized\",\"error_description\":\"10002\"}");
        LoginVerifyActivity a = open(LoginVerifyActivity.class, "EXTRA_VERIFY_FOR_OA", true);
        assertTrue(a.findViewById(R.id.tvForgot) != null);
        verify(a, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        verify(a, "pw");
        assertEquals("加密失败", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_back);
        assertEquals(Activity.RESULT_CANCELED, result(a));

        // In the default mode the server's 10002 error description leads to the wrong-password
        // toast, and the screen stays open so the user can try again.
        a = open(LoginVerifyActivity.class);
        assertNull(a.findViewById(R.id.tvForgot));
        verify(a, "bad");
        ScriptedServer.waitForToast("密码错误");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // onLoginVerify is called directly, with no password typed, to reach the bind step. A
        // BIND_FAILE answer from that step ends the screen with RESULT_CANCELED.
        a = open(LoginVerifyActivity.class, "ReBindPhone", true);
        a.onLoginVerify();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), LoginActivity.RESULT_CODE_BIND_FAILE, new Intent());
        assertEquals(Activity.RESULT_CANCELED, result(a));
        server.shutdown();
    }

    @Test
    public void settingsControlsWork() throws Exception {
        sensor(true);
        MockWebServer server = ScriptedServer.start("api/enable/query", "{\"success\":true,\"rows\":[{\"enableFlag\":\"Y\"}]}",
                "api/enable/saveOrUpdate", "{\"success\":true}");
        SetingActivity s = open(SetingActivity.class);
        SwitchView auth = s.findViewById(R.id.swAuth), pattern = s.findViewById(R.id.sw_pattern_lock), finger = s.findViewById(R.id.sw_fingerprint_lock);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return auth.isOpened();
            }
        });
        assertTrue(auth.isOpened());
        assertEquals(ACC, ((TextView) s.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_fingerprint_lock_toggle).getVisibility());

        // The switch only opens if a pattern is stored when 101 arrives, so the pattern is saved
        // before the result is injected.
        ScriptedServer.click(pattern);
        Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(0, i.getIntExtra("ACTIVE_MODE", -1));
        SharedPreferenceUtils.savePatternPassword(ACC, "1235");
        shadowOf(s).receiveResult(i, 101, null);
        assertTrue(pattern.isOpened());
        click(s, R.id.rl_pattern_lock_modify);
        assertEquals(2, shadowOf(s).getNextStartedActivityForResult().intent.getIntExtra("ACTIVE_MODE", -1));
        // Turning the pattern switch off needs no lock screen. It deletes the stored pattern at
        // once and hides the modify row.
        ScriptedServer.click(pattern);
        assertFalse(pattern.isOpened());
        assertFalse(SharedPreferenceUtils.hasPatternByUser(ACC));
        assertEquals(View.GONE, s.findViewById(R.id.rl_pattern_lock_modify).getVisibility());

        ScriptedServer.click(finger);
        i = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintActivity.class.getName(), i.getComponent().getClassName());
        shadowOf(s).receiveResult(i, 5, null);
        assertTrue(finger.isOpened() && SharedPreferenceUtils.getFingerprintLockStatus(ACC));
        ScriptedServer.click(finger);
        assertFalse(finger.isOpened() || SharedPreferenceUtils.getFingerprintLockStatus(ACC));

        // Toggling auth first requires a verification in OA mode. RESULT_OK then sends
        // saveOrUpdate.
        ScriptedServer.click(auth);
        i = shadowOf(s).getNextStartedActivityForResult().intent;
        assertTrue(i.getBooleanExtra("EXTRA_VERIFY_FOR_OA", false));
        shadowOf(s).receiveResult(i, Activity.RESULT_OK, null);
        // The first recorded request is the initial query, which is skipped. The second is the
        // save: because the server reported "Y", it goes out as an "update" to "N".
        server.takeRequest();
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body.contains("\"update\"") && body.contains("\"N\""));

        click(s, R.id.rlt_setting_push);
        assertEquals("请到通知栏设置中，进行处理", ShadowToast.getTextOfLatestToast());
        click(s, R.id.rlt_rebind_phone);
        assertTrue(shadowOf(s).getNextStartedActivity().getBooleanExtra("ReBindPhone", false));
        // Logging out opens the login screen and empties the stored token.
        click(s, R.id.rlt_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferenceUtils.getToken());
        server.shutdown();
    }

    @Test
    public void settingsResultCodesAndFailedReadOrSave() throws Exception {
        // With no sensor the fingerprint row is hidden. With no rows from the query, the test
        // waits until the loading dialog is dismissed, since no switch state changes to poll on.
        sensor(false);
        MockWebServer server = ScriptedServer.start("api/enable/query", "{\"success\":true,\"rows\":[]}",
                "api/enable/saveOrUpdate", "{\"success\":false}");
        SetingActivity s = open(SetingActivity.class);
        SwitchView auth = s.findViewById(R.id.swAuth), pattern = s.findViewById(R.id.sw_pattern_lock);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(View.GONE, s.findViewById(R.id.rl_fingerprint_lock_toggle).getVisibility());
        // Request code 99 carries the verification result. A cancel leaves the switch off.
        // RESULT_OK sends a "save", because no existing row was read. The server then answers
        // success false, which gives the failure toast and leaves the switch off.
        ScriptedServer.click(auth);
        s.onActivityResult(99, Activity.RESULT_CANCELED, null);
        assertFalse(auth.isOpened());
        ScriptedServer.click(auth);
        s.onActivityResult(99, Activity.RESULT_OK, null);
        server.takeRequest();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("\"save\""));
        ScriptedServer.waitForToast("设置失败");
        assertFalse(auth.isOpened());

        // Request code 100 carries pattern results. 202 opens the switch, and 104 both closes it
        // and deletes the stored pattern. A 203 arriving after 101 leaves the switch off.
        s.onActivityResult(100, 202, null);
        assertTrue(pattern.isOpened());
        SharedPreferenceUtils.savePatternPassword(ACC, "1235");
        s.onActivityResult(100, 104, null);
        assertFalse(pattern.isOpened() || SharedPreferenceUtils.hasPatternByUser(ACC));
        s.onActivityResult(100, 101, null);
        s.onActivityResult(100, 203, null);
        assertFalse(pattern.isOpened());
        // Request code 101 carries fingerprint results. The lock is set to true first, so the
        // assertion shows that result 6 clears it.
        SharedPreferenceUtils.setFingerprintLock(ACC, true);
        s.onActivityResult(101, 6, null);
        assertFalse(SharedPreferenceUtils.getFingerprintLockStatus(ACC));
        click(s, R.id.id_setting_iv_back);
        assertTrue(s.isFinishing());
        server.shutdown();

        // When the query itself fails, the auth switch is hidden entirely instead of being left
        // off.
        server = ScriptedServer.start("api/enable/query", "{\"success\":false}");
        SetingActivity s2 = open(SetingActivity.class);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return s2.findViewById(R.id.swAuth).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, s2.findViewById(R.id.swAuth).getVisibility());
        server.shutdown();
    }

    @Test
    public void messageDetailShowsThePushAndStartsTheRebind() {
        String date = "1700000000000";
        InformationCenterDetailActivity a = open(InformationCenterDetailActivity.class, "EXTRA_DATA",
                new InformationDetailBean("手机号变更", null, date, "{\"type\":\"registeredAndModifyPhonePush\"}"));
        assertEquals("手机号变更", ((TextView) a.findViewById(R.id.id_information_item_title)).getText().toString());
        assertEquals(Utils.getDate(date, "yyyy-MM-dd HH:mm:ss"), ((TextView) a.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("-", ((TextView) a.findViewById(R.id.id_information_item_content)).getText().toString());
        TextView next = a.findViewById(R.id.btn_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("立即修改", next.getText().toString());
        click(a, R.id.btn_next);
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("ReBindPhone", false));
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());

        a = open(InformationCenterDetailActivity.class, "EXTRA_DATA", new InformationDetailBean("通知", "内容", date, "{\"type\":\"news\"}"));
        assertEquals(View.GONE, a.findViewById(R.id.btn_next).getVisibility());
        // With no EXTRA_DATA the screen still opens, and leaves the title empty.
        a = open(InformationCenterDetailActivity.class);
        assertEquals("", ((TextView) a.findViewById(R.id.id_information_item_title)).getText().toString());
    }
}
