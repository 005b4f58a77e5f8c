package com.zennomex.hrms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.robolectric.shadows.ShadowToast;

/**
 * The tests' one helper: a scripted server that the app's base URL ("hrms.base_url") points at,
 * and the main looper idled until an answer has been handled.
 */
public final class ScriptedServer {
    private ScriptedServer() {
    }

    /**
     * Starts a server that answers each request with the body of the first route whose path part
     * the request's path contains; pairs of (path part, body). A null body drops the connection;
     * unrouted requests get a 404.
     */
    public static MockWebServer start(final String... routes) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (int i = 0; i + 1 < routes.length; i += 2) {
                    if (request.getPath().contains(routes[i])) {
                        return routes[i + 1] == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                                : new MockResponse().setBody(routes[i + 1]);
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("");
            }
        });
        server.start();
        System.setProperty("hrms.base_url", server.url("/core/").toString());
        return server;
    }

    /**
     * Clicks a view and idles the main looper, so that ButterKnife's click debouncing is reset
     * before the next click, in this test or the next.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs what is posted to the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What waitFor waits for. */
    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the activity is finishing. */
    public static void waitForFinish(final Activity activity) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /** Idles the main looper until the list shows count rows. */
    public static void waitForCount(final AdapterView<?> list, final int count) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getCount() == count;
            }
        });
    }

    /** Idles the main looper until the latest toast says text. */
    public static void waitForToast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Idles the main looper until done holds, for five seconds at the most. */
    public static void waitFor(Condition done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (done.holds() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
