/*
 * Holds one request's address, method, optional token and body, as read by OkHttpClientManager.
 * The stored method is only shown in toString; GET or POST is chosen by which OkHttpClientManager
 * entry point is called.
 */
package com.zennomex.hrms.http;

/** 一次请求：相对或绝对地址、方法、令牌（可空）、JSON 或表单请求体 */
public class HttpInfoBean {
    private final String url;
    private final String method;
    private final String token;
    private final String body;

    public HttpInfoBean(String url, String method, String token, String body) {
        this.url = url;
        this.method = method;
        this.token = token;
        this.body = body;
    }

    /**
     * Tokenless form: a null token makes enqueue add no Authorization header.
     */
    public HttpInfoBean(String url, String method, String body) {
        this(url, method, null, body);
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Leaves out the token.
        return method + " " + url + " " + body;
    }
}
