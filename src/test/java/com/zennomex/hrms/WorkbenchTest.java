/*
 * Robolectric tests of the workbench home screen and the pages it opens, run against MockWebServer
 * scripts from ScriptedServer. Most tests start MainActivity through workbench(), which serves a
 * menu list built by menu() and menuList() and waits until it is rendered; they then tap rows and
 * check the started intents, dialogs, toasts and files. H5 menus download a zip from a second
 * server built by zipServer(), whose Range support lets the pause test check where a resumed
 * download restarts. Servers are stopped in tearDown, and the token set in setUp is what the web
 * page header check expects.
 */
package com.zennomex.hrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.activity.InformationCenterActivity;
import com.zennomex.hrms.activity.InformationCenterDetailActivity;
import com.zennomex.hrms.activity.LoginVerifyActivity;
import com.zennomex.hrms.base.BaseOpenChannelOnlinelActivity;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ChannelMessageDetailBean;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.download.DownloadService;
import com.zennomex.hrms.fragment.ApplicationFragment;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.view.DialogCollected;
import com.zennomex.hrms.view.DialogMaintain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {
    /**
     * Already carries a query string, so the online page is expected to append its own parameters
     * with an ampersand, as the first online test asserts.
     */
    private static final String OAUTH = "https://hrm.company.example/core/oauth/authorize?client_id=c";
    private MockWebServer server;
    private MockWebServer zipServer;
    /**
     * Kept across runService calls, so a pause and a resume reach the same service instance.
     */
    private ServiceController<DownloadService> service;

    /**
     * The more text is pasted raw after the last field, so it must start with a comma; the local
     * path is always the id plus .html.
     */
    private static String menu(String id, String name, String type, String res, String version, String more) {
        return "{\"menuId\":\"" + id + "\",\"menuName\":\"" + name + "\",\"menuType\":\"" + type + "\",\"menuResource\":\"" + res
                + "\",\"menuVersion\":\"" + version + "\",\"menuVersionDesc\":\"新功能\",\"menuLocalPath\":\"" + id
                + ".html\",\"isCoverNavBar\":\"N\"" + more + "}";
    }

    /**
     * Two categories: four common menus covering the online, verified, native and maintenance
     * cases, and three H5 menus where a and b share zipUrl and version while c points at its own
     * package at version 1. Tests pass a version other than a stored one to make menu a look
     * outdated.
     */
    private static String menuList(String version, String zipUrl) {
        return "{\"organizationId\":\"org1\",\"menuCateories\":{\"commonsApplication\":[{\"menus\":[]}],\"categoryMenus\":["
                + "{\"cateoryName\":\"常用\",\"categoryIcon\":\"\",\"menus\":[" + menu("on", "请假", "ONLINE", OAUTH, "1", "") + ","
                + menu("pay", "薪资单", "ONLINE", "http://pay.example/p", "1", "") + ","
                + menu("nat", "通讯录", "NATIVE", "", "1", "") + ","
                + menu("mt", "报表", "ONLINE", "http://r.example", "1", ",\"maintenanceStatus\":\"start\",\"maintenanceDescribe\":\"维护中\"")
                + "]},{\"cateoryName\":\"应用\",\"categoryIcon\":\"\",\"menus\":["
                + menu("a", "考勤", "H5", zipUrl, version, ",\"isForceUpdate\":\"N\"") + ","
                + menu("b", "打卡", "H5", zipUrl, version, "") + "," + menu("c", "日程", "H5", "c.zip", "1", "") + "]}]}}";
    }

    @Before
    public void setUp() {
        // Every test needs a token; the online test expects it back as the Bearer value.
        SharedPreferenceUtils.putToken("tok");
    }

    @After
    public void tearDown() throws Exception {
        // Not every test starts both servers, hence the null checks.
        if (server != null) server.shutdown();
        if (zipServer != null) zipServer.shutdown();
    }

    /** The zip of menus a and b, served with Range support; slow sends it in small timed pieces. */
    private String zipServer(final boolean slow) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // big.bin holds 200000 random bytes, which deflate cannot shrink much, so the archive
            // stays large enough to pause midway; seed 1 makes the archive the same on every run.
            for (String name : new String[]{"a.html", "b.html", "big.bin"}) {
                zip.putNextEntry(new ZipEntry(name));
                byte[] data = new byte[name.equals("big.bin") ? 200000 : 10];
                new Random(1).nextBytes(data);
                zip.write(data);
            }
        }
        final byte[] all = bytes.toByteArray();
        zipServer = new MockWebServer();
        zipServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // Stripping non-digits turns a header like bytes=1234- into 1234, the offset to
                // resume from; only open-ended ranges are read this way.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                MockResponse response = new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(all, from, all.length - from));
                // 16384 bytes every 60 ms means a roughly 200 KB archive goes out in about 13
                // pieces, near 0.8 s, long enough to tap pause in between.
                return slow ? response.throttleBody(16384, 60, TimeUnit.MILLISECONDS) : response;
            }
        });
        zipServer.start();
        return zipServer.url("/pkg.zip").toString();
    }

    private ApplicationFragment workbench(String list, String... routes) throws Exception {
        // The menu list route goes first because the dispatcher uses the first route whose path
        // part matches.
        String[] all = new String[routes.length + 2];
        System.arraycopy(routes, 0, all, 2, routes.length);
        all[0] = "menu/list";
        all[1] = list;
        server = ScriptedServer.start(all);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The pager must hold exactly the one workbench page and open on the configured home page.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(ConfigurableContants.VIEWPAGER_DEFAULT_HOME_PAGE, pager.getCurrentItem());
        ApplicationFragment fragment = (ApplicationFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The list loads asynchronously, so the looper is idled until a label from the second
        // category shows up.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return find(fragment.getView(), "考勤") != null;
            }
        });
        return fragment;
    }

    private static View find(View view, String text) {
        // Depth-first, returning the first text view whose whole text equals the given string, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(ApplicationFragment f, String name) {
        // The label's parent is the clickable menu row; the extra idle runs any work the click
        // posted.
        ScriptedServer.click(((View) find(f.getView(), name).getParent()));
        ScriptedServer.idle();
    }

    private static View row(ApplicationFragment f, String name, int id) {
        // Searches only within the label's own row, so the same id in another row is not picked
        // up.
        return ((View) find(f.getView(), name).getParent()).findViewById(id);
    }

    private static Intent started(Activity a) {
        // Takes the intent off the queue, so each call returns the next started activity, or null
        // when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(int id) {
        ScriptedServer.click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_content)).getText().toString();
    }

    private void runService(Activity a) {
        // Robolectric records started services without running them, so the recorded intent is
        // delivered by hand with start id 1.
        Intent intent = shadowOf(a).getNextStartedService();
        if (service == null) service = Robolectric.buildService(DownloadService.class, intent).create();
        service.get().onStartCommand(intent, 0, 1);
    }

    /**
     * Drains recorded requests until one contains path; it gives up after a second without a new
     * request, and consumed requests are gone for later calls.
     */
    private boolean requested(String path) throws Exception {
        RecordedRequest r;
        while ((r = server.takeRequest(1, TimeUnit.SECONDS)) != null) {
            if (r.getPath().contains(path)) return true;
        }
        return false;
    }

    @Test
    public void homeShowsWorkbenchMenusByCategory() throws Exception {
        ApplicationFragment f = workbench(menuList("1", "x.zip"));
        for (String text : new String[]{"常用", "请假", "应用", "薪资单", "通讯录", "报表", "打卡", "日程"}) {
            assertTrue(text, find(f.getView(), text) != null);
        }
        // Before any download, the row's progress bar and continue button are hidden.
        assertEquals(View.GONE, row(f, "打卡", R.id.pb_menu_progress).getVisibility());
        assertEquals(View.GONE, row(f, "打卡", R.id.rlt_menu_continue).getVisibility());
    }

    @Test
    public void opensOnlineMenusAndRefusesMaintenanceAndNative() throws Exception {
        ApplicationFragment f = workbench(menuList("1", "x.zip"), "enable/query",
                "{\"success\":true,\"rows\":[{\"enableFlag\":\"Y\"}]}", "usage", "{}");
        tap(f, "请假");
        Intent online = started(f.getActivity());
        // The row passes its resource URL unchanged as target_url.
        assertEquals(OAUTH, online.getStringExtra("target_url"));
        // The tap also reports usage, with the organization id from the menu list.
        assertTrue(requested("i/api/application/usage?organizationId=org1"));
        BaseOpenNetViewActivity web = Robolectric.buildActivity(BaseOpenNetViewActivity.class, online).setup().get();
        WebView webView = web.findViewById(R.id.system_web_view);
        // The page loads the URL with the employee code appended and sends the stored token as a
        // Bearer header.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(OAUTH + "&empCode="));
        assertEquals("Bearer tok", shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("请假", ((TextView) web.findViewById(R.id.header_bar_title)).getText().toString());

        tap(f, "薪资单");
        // Unlike the first menu, nothing is started at once here, so the looper is idled until an
        // activity is queued.
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(f.getActivity()).peekNextStartedActivity() != null;
            }
        });
        Intent verify = started(f.getActivity());
        assertEquals(LoginVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // A successful result for request code 99 opens the page; a cancelled one only shows a
        // toast.
        f.onActivityResult(99, Activity.RESULT_OK, null);
        assertEquals("http://pay.example/p", started(f.getActivity()).getStringExtra("target_url"));
        f.onActivityResult(99, Activity.RESULT_CANCELED, null);
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());

        tap(f, "通讯录");
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        tap(f, "报表");
        // A menu under maintenance shows the maintenance dialog, and neither it nor the native
        // menu starts an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMaintain);
        assertNull(started(f.getActivity()));
    }

    @Test
    public void downloadsSharedPackageThenOpensItLocally() throws Exception {
        ApplicationFragment f = workbench(menuList("1", zipServer(false)));
        tap(f, "考勤");
        // The first dialog shows the menu's version description.
        assertEquals("新功能", dialogText());
        click(R.id.tip_dialog_positive);
        // Confirming reveals that a and b share one package and will be updated together.
        assertEquals("考勤、打卡功能共用同一个资源包，将一起更新（不会多消耗流量）", dialogText());
        runService(f.getActivity());
        // The package unpacks under files/www, in a folder named after the first menu, a.
        File www = new File(f.getActivity().getFilesDir(), "www/a");
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                // Waits for both the last entry on disk and the progress bar hidden again, so the
                // checks run after the download has finished.
                return new File(www, "big.bin").exists() && row(f, "考勤", R.id.pb_menu_progress).getVisibility() == View.GONE;
            }
        });
        assertEquals(200000, new File(www, "big.bin").length());
        ApplicationBean b = new ApplicationBean();
        b.setMenuId("b");
        // Menu b is recorded too, since it shares the package.
        assertTrue(HotpatchDataBaseUtils.isMenuExist(b));

        tap(f, "打卡");
        Intent local = started(f.getActivity());
        assertEquals(BaseOpenNativeActivity.class.getName(), local.getComponent().getClassName());
        // b opens locally from a's folder and is loaded as a file URL below the app's files
        // directory.
        assertEquals("www/a/b.html", local.getStringExtra("target_url"));
        BaseOpenNativeActivity page = Robolectric.buildActivity(BaseOpenNativeActivity.class, local).setup().get();
        WebView webView = page.findViewById(R.id.system_web_view);
        assertEquals("file://" + www.getParent() + "/a/b.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadedMenuVersionsAndMissingFiles() throws Exception {
        // Seeds stored records at version 1 for a and c, while only a's page exists on disk.
        for (String id : new String[]{"a", "c"}) {
            ApplicationBean bean = new ApplicationBean();
            bean.setMenuId(id);
            bean.setMenuVersion("1");
            bean.setMenuLocalPath(id + ".html");
            HotpatchDataBaseUtils.save(bean);
        }
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "www/a/a.html");
        page.getParentFile().mkdirs();
        new FileOutputStream(page).close();
        ApplicationFragment f = workbench(menuList("2", "x.zip"));
        tap(f, "考勤");
        // Server version 2 against the stored 1 makes the dialog offer an update.
        assertEquals("马上更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_positive)).getText().toString());
        click(R.id.tip_dialog_negative);
        // Declining still opens the stored local page.
        assertEquals("www/a/a.html", started(f.getActivity()).getStringExtra("target_url"));

        tap(f, "日程");
        // c's record has no file behind it, so the first tap starts nothing and removes the
        // record; the second tap then offers a fresh download.
        assertNull(started(f.getActivity()));
        ApplicationBean c = new ApplicationBean();
        c.setMenuId("c");
        assertFalse(HotpatchDataBaseUtils.isMenuExist(c));
        tap(f, "日程");
        assertEquals("下载应用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_title)).getText().toString());
    }

    @Test
    public void pausesAndResumesDownload() throws Exception {
        ApplicationFragment f = workbench(menuList("1", zipServer(true)));
        View bar = row(f, "考勤", R.id.pb_menu_progress);
        View resume = row(f, "考勤", R.id.rlt_menu_continue);
        tap(f, "考勤");
        click(R.id.tip_dialog_positive);
        runService(f.getActivity());
        // The partial download goes to the cache directory under the menu id.
        File part = new File(f.getActivity().getCacheDir(), "download_a.zip");
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                // Waiting for b's bar as well checks that progress also shows on the row that
                // shares the package.
                return part.length() > 0 && row(f, "打卡", R.id.pb_menu_progress).getVisibility() == View.VISIBLE;
            }
        });
        tap(f, "考勤");
        // Tapping the row while it downloads sends the service an intent with MSG 2.
        assertEquals(2, shadowOf(f.getActivity()).peekNextStartedService().getIntExtra("MSG", 0));
        runService(f.getActivity());
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return resume.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, resume.getVisibility());
        // After the pause, the sleep lets any piece already in flight land, so kept is read once
        // the file has settled.
        Thread.sleep(300);
        ScriptedServer.idle();
        long kept = part.length();
        assertTrue(kept > 0 && resume.getVisibility() == View.VISIBLE);

        ScriptedServer.click(resume);
        // The continue button sends MSG 3, and the progress bar shows again.
        assertEquals(3, shadowOf(f.getActivity()).peekNextStartedService().getIntExtra("MSG", 0));
        runService(f.getActivity());
        assertEquals(View.VISIBLE, bar.getVisibility());
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return new File(f.getActivity().getFilesDir(), "www/a/big.bin").exists();
            }
        });
        // The first request is the original full download; the second, from the resume, must ask
        // for the bytes from kept onward.
        zipServer.takeRequest();
        assertEquals("bytes=" + kept + "-", zipServer.takeRequest().getHeader("Range"));
    }

    @Test
    public void channelMessageSharesAndCollects() throws Exception {
        server = ScriptedServer.start("collectMsg", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseOpenChannelOnlinelActivity.class)
                .putExtra("target_url", "http://news.example/1").putExtra("title", "公告")
                .putExtra(BaseOpenChannelOnlinelActivity.EXTRA_CHANNEL_BEAN, new ChannelMessageDetailBean("m1", "Y", "公告", "http://news.example/1"));
        // The message bean has id m1 and flag Y, which gives the more menu both entries.
        BaseOpenChannelOnlinelActivity a = Robolectric.buildActivity(BaseOpenChannelOnlinelActivity.class, intent).setup().get();
        assertEquals("返回", ((TextView) a.findViewById(R.id.header_bar_back)).getText().toString());
        assertEquals("更多", ((TextView) a.findViewById(R.id.header_bar_right)).getText().toString());
        ListView menu = more(a);
        assertEquals(2, menu.getCount());
        assertEquals("分享", menu.getItemAtPosition(0).toString());
        // Sharing opens a chooser whose text is the title and the URL on two lines.
        menu.performItemClick(null, 0, 0);
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("公告\nhttp://news.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowLog.getLogsForTag("BaseOpenChannelOnlinel").get(0).msg.startsWith("success: "));

        more(a).performItemClick(null, 1, 1);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof DialogCollected;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCollected);
        // Restarting puts the server on a new port and points the base URL property at it before
        // the failing answer is scripted.
        server.shutdown();
        server = ScriptedServer.start("collectMsg", "{\"success\":false}");
        more(a).performItemClick(null, 1, 1);
        ScriptedServer.waitForToast("处理失败，请稍后再试");
        assertEquals("处理失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // With flag N only the collect entry shows, and with no message id only the share entry;
        // the expected text is chosen from the id.
        for (ChannelMessageDetailBean b : new ChannelMessageDetailBean[]{
                new ChannelMessageDetailBean("m1", "N", "公告", ""), new ChannelMessageDetailBean(null, "Y", "公告", "")}) {
            menu = more(Robolectric.buildActivity(BaseOpenChannelOnlinelActivity.class,
                    new Intent(intent).putExtra(BaseOpenChannelOnlinelActivity.EXTRA_CHANNEL_BEAN, b)).setup().get());
            assertEquals(1, menu.getCount());
            assertEquals(b.getMessageId() == null ? "分享" : "收藏", menu.getItemAtPosition(0).toString());
        }
    }

    /**
     * Each call opens a new popup and returns its list, taken from the newest popup window the
     * application has shown.
     */
    private static ListView more(Activity a) {
        ScriptedServer.click(a.findViewById(R.id.header_bar_right));
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void informationCenterListsMessagesAndOpensTheirMenu() throws Exception {
        String row = "{\"pushListTitle\":\"通知\",\"pushListContent\":\"内容\",\"creationDate\":\"2024-01-01\",\"extras\":\"{}\"}";
        // The reply names menu on, which the activity looks up in the menu list to show its title.
        String messages = "{\"success\":true,\"menuId\":\"on\",\"rows\":[" + row + "]}";
        server = ScriptedServer.start("push/list", messages, "menu/list", menuList("1", "x.zip"), "usage", "{}");
        InformationCenterActivity a = Robolectric.buildActivity(InformationCenterActivity.class).setup().get();
        TextView app = a.findViewById(R.id.txt_application_title);
        ScriptedServer.waitFor(new ScriptedServer.Condition() {
            @Override
            public boolean holds() {
                return "请假".equals(app.getText().toString());
            }
        });
        ListView list = a.findViewById(R.id.id_information_center_listview);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent detail = started(a);
        assertEquals(InformationCenterDetailActivity.class.getName(), detail.getComponent().getClassName());

        ScriptedServer.click(a.findViewById(R.id.rlt_application));
        assertEquals(OAUTH, started(a).getStringExtra("target_url"));

        server.shutdown();
        server = ScriptedServer.start("push/list", messages.replace(row, row + "," + row));
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh);
        // Reaches the private listener by reflection and calls it, as a pull gesture would, so the
        // second reply with two rows is loaded.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        ScriptedServer.waitForCount(list, 2);
        assertEquals(2, list.getCount());

        ScriptedServer.click(a.findViewById(R.id.id_information_center_ivback));
        assertTrue(a.isFinishing());
    }
}
