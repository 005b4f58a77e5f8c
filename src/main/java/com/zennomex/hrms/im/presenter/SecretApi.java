/*
 * Wraps POST calls to the secret-room endpoints: post builds the path and adds the stored token,
 * then sends the JSON body asynchronously. A reply whose success flag is true goes to Answer.ok;
 * every other outcome goes to Answer.fail, which by default shows a short toast. body and the
 * presenter's helpers assemble the JSON that is sent.
 */
package com.zennomex.hrms.im.presenter;

import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** The secret-room calls of the HRM backend (i/api/secret/..., token, answer {"success","message","rows"}). */
public final class SecretApi {

    public interface Answer {
        void ok(JSONObject res) throws JSONException;

        /** Failed call: the server's message, or a network text. */
        default void fail(String message) {
            Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private SecretApi() {
    }

    /** Builds a body from name/value pairs. */
    public static JSONObject body(Object... pairs) {
        JSONObject body = new JSONObject();
        try {
            // Pairs are read two at a time and a trailing unpaired element is skipped, so
            // body("a", 1, "b") gives {"a":1}; each even slot must be a String or the cast throws.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    public static void post(String api, JSONObject body, final Answer answer) {
        HttpInfoBean infoBean = new HttpInfoBean("i/api/secret/" + api, "POST", SharedPreferenceUtils.getToken(), body.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                answer.fail("请求失败，请检查网络");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    // A reply without a boolean success field throws here and, like a
                    // JSONException thrown from ok, ends in the data-error fail.
                    if (res.getBoolean("success")) {
                        answer.ok(res);
                    } else {
                        answer.fail(res.optString("message", "操作失败"));
                    }
                } catch (JSONException e) {
                    answer.fail("操作失败，数据错误");
                }
            }
        });
    }
}
