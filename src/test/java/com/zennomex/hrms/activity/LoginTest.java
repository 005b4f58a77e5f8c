/*
 * Walks the login screen and the screens it hands off to through Robolectric, against a scripted
 * HTTP server. `serve` restarts that server with per-test overrides placed ahead of default
 * routes. Together the defaults let a login run from the token request through the device and menu
 * calls. Each test enters credentials with `login`, which waits for the progress view to hide. It
 * then follows the chain by taking each started intent with `next` and feeding results back with
 * `receiveResult`, as the real caller would. Toasts, dialogs, stored preferences and recorded
 * request bodies show how each branch ended.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.ScriptedServer;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.download.DownloadService;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.view.DialogMaintain;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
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
public class LoginTest {
    /**
     * The generic success body. Several routes reuse it when only "success" matters.
     */
    private static final String OK = "{\"success\":true,\"message\":\"ok\",\"rows\":[]}";
    /**
     * Describes one downloadable H5 menu, marked as a default download. App initialisation is
     * expected to start a download for it.
     */
    private static final String MENU = "{\"menuCateories\":{\"mineMenus\":[{\"menuVersion\":\"1\",\"menuVersionDesc\":\"\","
            + "\"menuResource\":\"res/m1.zip\",\"menuId\":\"m1\",\"menuName\":\"考勤\",\"menuType\":\"H5\",\"menuLocalPath\":\"index.html\","
            + "\"isCoverNavBar\":\"N\",\"defaultDownload\":\"Y\"}],\"commonsApplication\":[{\"menus\":[]}],\"categoryMenus\":[]}}";
    /**
     * Pairs of path fragment and response body. The order matters, because `serve` puts the
     * overrides ahead of these defaults.
     */
    private static final String[] ROUTES = {
            "oauth/token", "{\"access_token\":\"tk\",\"organizationId\":\"org1\"}",
            "TM_OPRID_LOGIN", "{\"OPRID_LOGIN_REP\":{\"OPRID_INFO\":{\"CONTRACT_UNIT_TYPE\":\"1\"}}}",
            "queryNewWholeContent", OK,
            "device/getInfo", info("13800000000", ""),
            "device/collect", flag("Y"),
            "singleApi", OK, "menu/list", MENU,
            "sms/send", OK, "register", OK, "bindMobile", OK, "doubleCheck", OK};
    private MockWebServer server;

    /**
     * `flags` is raw JSON placed just after userMobile, so it must begin with a comma. For
     * example, info("", ",\"bindMobile\":true") ends the row with
     * "userMobile":"","bindMobile":true}.
     */
    private static String info(String mobile, String flags) {
        return "{\"success\":true,\"rows\":[{\"userInfo\":{\"empName\":\"张三\",\"empCode\":\"E1\",\"avatar\":\"\"},\"userMobile\":\""
                + mobile + "\"" + flags + "}]}";
    }

    private static String flag(String f) {
        return "{\"success\":true,\"rows\":[{\"deviceFlag\":\"" + f + "\"}]}";
    }

    /** Scripted answers: the given routes first, then the defaults. */
    private void serve(String... first) throws Exception {
        // Shutting down the previous server first lets a test switch scripts part-way through.
        if (server != null) server.shutdown();
        // The copy is first.length + ROUTES.length long, with the overrides at the front and the
        // defaults copied in after them.
        String[] all = Arrays.copyOf(first, first.length + ROUTES.length);
        System.arraycopy(ROUTES, 0, all, first.length, ROUTES.length);
        server = ScriptedServer.start(all);
    }

    @After
    public void tearDown() throws Exception {
        // A test may set the server to null after shutting it down itself, so the null check
        // avoids a second shutdown.
        if (server != null) server.shutdown();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicking login starts asynchronous requests. The method returns only once the progress view
     * is gone, so the result of the attempt is already visible.
     */
    private LoginActivity login(LoginActivity a, String account, String pwd) {
        a.mEditAcount.setText(account);
        a.mEditPasswd.setText(pwd);
        ScriptedServer.click(a.mTvLogin);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return a.mProLoading.getVisibility() == View.GONE;
            }
        });
        return a;
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call checks the
     * next launch in order.
     */
    private static Intent next(Activity a, Class<?> c) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + c.getSimpleName(), intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickPositive() {
        ScriptedServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_positive));
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithBindingApplied() {
        LoginActivity a = open();
        assertNotNull(a.mTvLogin);
        assertEquals(View.GONE, a.ivCode.getVisibility());
        assertEquals(View.GONE, a.etCode.getVisibility());
        assertTrue(a.findViewById(R.id.tvForgot).isShown());
    }

    @Test
    public void firstLoginSetsLockInitsAppsThenMain_laterLoginsGoStraightToMain() throws Exception {
        serve();
        LoginActivity a = login(open(), "13800000000", "pw");
        RecordedRequest token = server.takeRequest(); // the credentials go in a form body, not in the address
        assertTrue(token.getPath(), !token.getPath().contains("username"));
        assertTrue(token.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("username=13800000000&password=pw", token.getBody().readUtf8());
        assertEquals("org1", SharedPreferenceUtils.getOrganizationId());
        Intent lock = next(a, PatternLockActivity.class);
        assertEquals(0, lock.getIntExtra("ACTIVE_MODE", -1));
        shadowOf(a).receiveResult(lock, 101, null);
        Intent init = next(a, AppInitActivity.class);
        AppInitActivity i = start(AppInitActivity.class, init);
        ScriptedServer.waitForFinish(i);
        assertEquals(2, shadowOf(i).getResultCode());
        assertTrue(SharedPreferenceUtils.getIsInitAPPS());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("MSG", 0));
        shadowOf(a).receiveResult(init, 2, null);
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());

        // The earlier login remembered the account and password, and the apps are now initialised.
        // So this login goes straight to the main screen.
        serve("queryNewWholeContent", null); // a maintenance check that cannot connect does not stop the login
        LoginActivity again = open();
        assertEquals("13800000000", again.mEditAcount.getText().toString());
        assertEquals("pw", again.mEditPasswd.getText().toString());
        assertTrue(again.ckbRememberPass.isChecked());
        login(again, "13800000000", "pw");
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());

        // Resetting the init flag and enrolling one fingerprint sends this login to
        // FingerprintActivity first. The result 5 leads on to initialisation, and 6 falls back to
        // the pattern lock in mode 0.
        SharedPreferenceUtils.setIsInitAPPS(false);
        ShadowFingerprintManager fm = Shadow.extract(a.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        LoginActivity f = login(open(), "13800000000", "pw");
        Intent finger = next(f, FingerprintActivity.class);
        shadowOf(f).receiveResult(finger, 5, null);
        next(f, AppInitActivity.class);
        shadowOf(f).receiveResult(finger, 6, null);
        assertEquals(0, next(f, PatternLockActivity.class).getIntExtra("ACTIVE_MODE", -1));
    }

    @Test
    public void failuresShowTheirMessage() throws Exception {
        LoginActivity a = open();
        // The error codes for the three attempts are 10002, 10001 and 10002. Each one gives the
        // same toast, and the captcha image appears only after the third, when n reaches 3.
        for (int n = 1; n <= 3; n++) { // 10001 unknown account, 10002 wrong password: both count
            serve("oauth/token", "{\"error\":\"unauthorized\",\"error_description\":\"" + (n == 2 ? 10001 : 10002) + "\"}");
            login(a, "u", "bad");
            assertToast("账号或密码错误");
            assertEquals(n < 3 ? View.GONE : View.VISIBLE, a.ivCode.getVisibility());
        }
        assertEquals(View.VISIBLE, a.etCode.getVisibility());
        int before = server.getRequestCount();
        // A wrong captcha is rejected on the device: the request count stays the same.
        a.etCode.setText("????");
        login(a, "u", "bad");
        assertToast("验证码不正确，请重新输入");
        assertEquals(before, server.getRequestCount());

        // An unrecognised error description such as 99 gives the generic unknown-error toast.
        serve("oauth/token", "{\"error\":\"unauthorized\",\"error_description\":\"99\"}");
        login(open(), "u", "pw");
        assertToast("未知错误");
        // Each deviceFlag blocks the login with its own message.
        String[][] flags = {{"O", "该设备已被停用"}, {"N", "该设备已被禁止登录"}, {"E", "该设备数据已被擦除，禁止登录"}};
        for (String[] f : flags) {
            serve("device/collect", flag(f[0]));
            login(open(), "u", "pw");
            assertToast(f[1]);
        }
        // A "start" maintenance status shows DialogMaintain with the server's description.
        serve("queryNewWholeContent", "{\"rows\":[{\"maintenanceStatus\":\"start\",\"maintenanceDescribe\":\"维护中\"}]}");
        login(open(), "u", "pw");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMaintain);
        assertEquals("维护中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.maintain_dialog_msg)).getText().toString());

        // An empty menu answer makes initialisation finish with 3 instead of 2.
        serve("menu/list", "{}");
        AppInitActivity i = start(AppInitActivity.class, new Intent());
        ScriptedServer.waitForFinish(i);
        assertEquals(3, shadowOf(i).getResultCode());

        // With no server listening, the login ends with the network-error toast. The null keeps
        // tearDown from shutting down twice.
        server.shutdown();
        server = null;
        login(open(), "u", "pw");
        assertToast("网络异常，请检查网络设置");
    }

    @Test
    public void unregisteredAccountRegistersWithSmsCode() throws Exception {
        serve("oauth/token", "{\"error\":\"unauthorized\",\"error_description\":\"10003\"}");
        LoginActivity a = login(open(), "13900000000", "pw");
        clickPositive();
        Intent reg = next(a, BindPhoneActivity.class);
        assertEquals("ACTION_REGISTER", reg.getStringExtra("EXTRA_ACTION"));
        BindPhoneActivity b = start(BindPhoneActivity.class, reg);
        assertEquals("13900000000", b.etPhone.getText().toString());
        ScriptedServer.click(b.findViewById(R.id.tv_send_code));
        // Sending the code is asynchronous. Two requests mean the SMS call has arrived after the
        // token request.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return server.getRequestCount() >= 2;
            }
        });
        b.etCode.setText("123456");
        b.etPassword.setText("newpw");
        ScriptedServer.click(b.findViewById(R.id.btn_submit));
        ScriptedServer.waitForFinish(b);
        assertToast("注册成功，请登录");
        // The first request, the token, is skipped. The next is the SMS send typed "register", and
        // the one after that is the registration carrying the code and the new password.
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"type\":\"register\""));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("\"code\":\"123456\"") && body.contains("\"password\":\"newpw\""));

        // The register link opens the same screen in the same mode.
        ScriptedServer.click(a.tvRegister);
        assertEquals("ACTION_REGISTER", next(a, BindPhoneActivity.class).getStringExtra("EXTRA_ACTION"));
    }

    @Test
    public void bindPhoneAndDoubleCheckFinishTheLogin() throws Exception {
        SharedPreferenceUtils.setIsInitAPPS(true);
        serve("device/getInfo", info("", ",\"bindMobile\":true"));
        LoginActivity a = login(open(), "u", "pw");
        Intent bind = next(a, BindPhoneActivity.class);
        assertEquals("tk", bind.getStringExtra("token"));
        BindPhoneActivity b = start(BindPhoneActivity.class, bind);
        b.etPhone.setText("13700000000");
        b.etCode.setText("1111");
        ScriptedServer.click(b.findViewById(R.id.btn_submit));
        ScriptedServer.waitForFinish(b);
        assertEquals(LoginActivity.RESULT_CODE_BIND_SUCCESS, shadowOf(b).getResultCode());
        assertEquals("tk", SharedPreferenceUtils.getToken());
        shadowOf(a).receiveResult(bind, LoginActivity.RESULT_CODE_BIND_SUCCESS, null);
        next(a, MainActivity.class);

        // A device change answered with deviceFlag "N" leads, after the dialog, to
        // DoubleCheckActivity of type 1 with the mobile filled in. Its failure result, passed
        // back, gives the login screen's banned-device toast.
        serve("device/getInfo", info("13800000000", ",\"bindMobile\":true,\"deviceChange\":true"),
                "device/collect", flag("N"));
        a = login(open(), "u", "pw");
        clickPositive();
        Intent check = next(a, DoubleCheckActivity.class);
        assertEquals(1, check.getIntExtra("type", -1));
        DoubleCheckActivity d = start(DoubleCheckActivity.class, check);
        assertEquals("13800000000", d.etPhone.getText().toString());
        d.etCode.setText("2222");
        ScriptedServer.click(d.findViewById(R.id.btn_submit));
        ScriptedServer.waitForFinish(d);
        assertEquals(LoginActivity.RESULT_CODE_DOUBLE_CHECK_FAILE, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(check, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertToast("该设备已被禁止登录");

        // doubleCheck alone gives type 0, and success finishes the login at the main screen.
        serve("device/getInfo", info("13800000000", ",\"bindMobile\":true,\"doubleCheck\":true"));
        a = login(open(), "u", "pw");
        clickPositive();
        check = next(a, DoubleCheckActivity.class);
        assertEquals(0, check.getIntExtra("type", -1));
        d = start(DoubleCheckActivity.class, check);
        d.etCode.setText("3333");
        ScriptedServer.click(d.findViewById(R.id.btn_submit));
        ScriptedServer.waitForFinish(d);
        assertEquals(LoginActivity.RESULT_CODE_DOUBLE_CHECK_SUCCESS, shadowOf(d).getResultCode());
        RecordedRequest r;
        while ((r = server.takeRequest(1, TimeUnit.SECONDS)) != null && !r.getPath().contains("doubleCheck")) ;
        String body = r.getBody().readUtf8();
        assertTrue(body, body.contains("\"code\":\"3333\"") && body.contains("\"type\":0"));
        shadowOf(a).receiveResult(check, LoginActivity.RESULT_CODE_DOUBLE_CHECK_SUCCESS, null);
        next(a, MainActivity.class);
    }

    @Test
    public void screenControls() {
        SharedPreferenceUtils.setUserLoginAcount("13800000000");
        SharedPreferenceUtils.saveUserPass("secret");
        LoginActivity a = open();
        assertEquals("13800000000", a.mEditAcount.getText().toString());
        assertEquals("secret", a.mEditPasswd.getText().toString());
        ScriptedServer.click(a.rltRememberPass);
        assertTrue(!a.ckbRememberPass.isChecked() && !SharedPreferenceUtils.getRememberPassword());
        assertEquals("", open().mEditPasswd.getText().toString());

        // With both fields cleared the login button is disabled, and its colour is kept to compare
        // against later.
        ScriptedServer.click(a.mImPassCancel);
        ScriptedServer.click(a.mImAcountCancel);
        assertEquals("", a.mEditAcount.getText().toString() + a.mEditPasswd.getText());
        assertTrue(!a.mTvLogin.isEnabled());
        int disabled = ((ColorDrawable) a.mTvLogin.getBackground().getCurrent()).getColor();
        for (char c : "zhangsan".toCharArray()) {
            // This relies on KEYCODE_A to KEYCODE_Z being consecutive. For example, 'z' gives
            // KEYCODE_A + 25. Real key events go through the field's own handling, unlike setText.
            int code = KeyEvent.KEYCODE_A + c - 'a';
            a.mEditAcount.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        assertEquals("zhangsan", a.mEditAcount.getText().toString());
        a.mEditPasswd.setText("123456");
        assertTrue(a.mTvLogin.isEnabled());
        assertNotEquals(disabled, ((ColorDrawable) a.mTvLogin.getBackground().getCurrent()).getColor());
        ScriptedServer.click(a.mImPassCancel);
        ScriptedServer.click(a.mImAcountCancel);
        // Ticking visibility switches the password field to a visible-password text type.
        a.cbPwdVisible.setChecked(true);
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                a.mEditPasswd.getInputType());

        ScriptedServer.click(a.tvCountryCode);
        Intent cc = next(a, CountryCodeActivity.class);
        CountryCodeActivity c = start(CountryCodeActivity.class, cc);
        android.widget.ListView list = c.findViewById(R.id.lv_country_code);
        // Picking list position 1 returns "+852", and the login screen shows it once it is handed
        // the picker's result.
        list.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(cc, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("+852", a.tvCountryCode.getText().toString());

        ScriptedServer.idle(); // lets ButterKnife's debounced clicks through again
        ScriptedServer.click(a.findViewById(R.id.tvForgot));
        assertEquals("忘记密码", next(a, BaseOpenNetViewActivity.class).getStringExtra("title"));

        // A token is stored first, so the assertion shows that entering tourist mode clears it.
        SharedPreferenceUtils.putToken("old");
        ScriptedServer.click(a.txtTourist);
        TouristActivity t = start(TouristActivity.class, next(a, TouristActivity.class));
        ScriptedServer.click(t.findViewById(R.id.btn_enter));
        next(t, MainActivity.class);
        assertTrue(SharedPreferenceUtils.getIsTouristMode() && SharedPreferenceUtils.getToken().isEmpty());
    }

    @Test
    public void logoutClearsSavedValuesAndReturnsToLogin() {
        SharedPreferenceUtils.putToken("tk");
        SharedPreferenceUtils.saveUserPass("pw");
        SharedPreferenceUtils.saveCONTRACT_UNIT_TYPE("2");
        LoginActivity a = open();
        LoginActivity.logout(a);
        assertEquals("", SharedPreferenceUtils.getToken() + SharedPreferenceUtils.getSavedUserPass()
                + SharedPreferenceUtils.getCONTRACT_UNIT_TYPE());
        next(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }
}
