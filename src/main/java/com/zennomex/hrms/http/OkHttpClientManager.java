/*
 * Static helpers shared across the whole process: one OkHttpClient with a 15 s connect and 30 s
 * read timeout, and a Handler on the main looper. getAsyn and postAsyn both go through enqueue.
 * enqueue resolves the address, sets GET or a body typed as form or JSON, adds a bearer header
 * when there is a token, and queues the call. OkHttp's background-thread results are then
 * re-posted to MAIN before the caller's callback runs.
 */
package com.zennomex.hrms.http;

import android.os.Handler;
import android.os.Looper;

import com.zennomex.hrms.BuildConfig;
import com.zennomex.hrms.utils.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步请求。相对地址按系统属性 hrms.base_url（默认 BuildConfig.BASEURL）解析；任何状态码的响应体都交给
 * onResponse，连接/读取失败才走 onError；回调在主线程。
 */
public class OkHttpClientManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * For each request exactly one of the two methods is called, on the main thread. A body that
     * fails to read is reported through onError.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(T response);
    }

    /** 相对地址解析为绝对地址；http(s) 开头的原样返回 */
    public static String url(String relUrl) {
        // relUrl must not be null. Worked example: with base "X", both "/menu" and "menu" give
        // "X/menu". With base "X/" and "menu" the result is also "X/menu", because the slash is
        // never doubled.
        if (relUrl.startsWith("http://") || relUrl.startsWith("https://")) {
            return relUrl;
        }
        // The system property lets the base address be changed at run time; otherwise the
        // build-config value is used.
        String base = System.getProperty("hrms.base_url", BuildConfig.BASEURL);
        return (base.endsWith("/") ? base : base + "/") + (relUrl.startsWith("/") ? relUrl.substring(1) : relUrl);
    }

    public static void postAsyn(HttpInfoBean bean, ResultCallback<String> callback) {
        enqueue(bean, "POST", callback);
    }

    public static void getAsyn(HttpInfoBean bean, ResultCallback<String> callback) {
        enqueue(bean, "GET", callback);
    }

    private static void enqueue(HttpInfoBean bean, String method, final ResultCallback<String> callback) {
        Request.Builder builder = new Request.Builder().url(url(bean.getUrl()));
        // The comparison is exact, so any method other than "GET" is sent as a POST.
        if ("GET".equals(method)) {
            builder.get();
        } else {
            // A null body is sent as an empty JSON body, since "" does not match the pattern. The
            // whole string must match, and "." does not cross line breaks. So "a=1&b=2" goes as a
            // form, while "{\"a\":1}", or a form body containing a newline, goes as JSON.
            String body = bean.getBody() == null ? "" : bean.getBody();
            // 表单体（如登录的 username=…&password=…）按表单提交，其余按 JSON
            builder.post(RequestBody.create(body.matches("\\w+=.*") ? FORM : JSON, body));
        }
        // A null or empty token adds no header.
        if (!StringUtils.isEmpty(bean.getToken())) {
            builder.header("Authorization", "Bearer " + bean.getToken());
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // The status code is not checked, so error pages reach onResponse as well.
                final String body;
                try {
                    // The body is read fully here on the background thread, because string()
                    // blocks. The finally block closes the response on every path, including a
                    // failed read.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // For example, a connection that drops partway through the body ends up in
                    // onError instead of onResponse.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}
