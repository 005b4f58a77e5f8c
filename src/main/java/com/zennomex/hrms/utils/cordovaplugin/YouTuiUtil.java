/*
 * Shares a channel message's title and link through the system share chooser and reports the
 * outcome to a Callback as JSON with title and url, plus message on error.
 */
package com.zennomex.hrms.utils.cordovaplugin;

import android.app.Activity;
import android.content.Intent;

import com.zennomex.hrms.bean.ChannelMessageDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享频道消息：不用友推 SDK，经系统的 ACTION_SEND 选择器分享标题和链接，并把结果告诉 Callback。
 */
public class YouTuiUtil {

    public interface Callback {
        void success(JSONObject result);

        void error(JSONObject error);
    }

    private Activity activity;
    private Callback callback;

    public YouTuiUtil(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void share(ChannelMessageDetailBean bean) {
        JSONObject result = new JSONObject();
        try {
            result.put("title", bean.getTitle());
            result.put("url", bean.getLink());
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + "\n" + bean.getLink());
            activity.startActivity(Intent.createChooser(send, "分享到"));
            // Success is reported once the chooser is started, before the user picks a target or
            // finishes sharing.
            if (callback != null) {
                callback.success(result);
            }
        } catch (JSONException | RuntimeException e) {
            if (callback != null) {
                try {
                    // The error object still carries any title and url already put.
                    callback.error(result.put("message", String.valueOf(e.getMessage())));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // 系统分享不需要额外权限
    }

    public void onDestroy() {
        // Drops both references; later share calls fail quietly because callback is null.
        activity = null;
        callback = null;
    }
}
