/*
 * Shows a channel message's web page through the parent web view activity and, when the launching
 * intent carries a ChannelMessageDetailBean, adds a header button that opens a share and collect
 * menu. Sharing creates a YouTuiUtil on first use, and that helper then also receives permission
 * results and is destroyed with the activity. Collecting posts the message id with the stored
 * token and answers with a dialog on success or a toast on any failure.
 */
package com.zennomex.hrms.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.ChannelMessageDetailBean;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.cordovaplugin.YouTuiUtil;
import com.zennomex.hrms.view.DialogCollected;
import com.zennomex.hrms.view.PopupDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 打开频道消息的网页Activity，提供分享和收藏菜单
 */
public class BaseOpenChannelOnlinelActivity extends BaseOpenNetViewActivity implements View.OnClickListener {
    private static final String TAG = "BaseOpenChannelOnlinel";

    /**
     * Extra key for the serialized ChannelMessageDetailBean; without it no menu button is added.
     */
    public static final String EXTRA_CHANNEL_BEAN = "EXTRA_CHANNEL_BEAN";

    /**
     * Null when the extra is missing; onClick reads it without a check, which holds because this
     * activity is registered as the click listener only when the bean is non-null.
     */
    private ChannelMessageDetailBean channelBean;


    /**
     * Stays null until the first share, which is why onDestroy and onRequestPermissionsResult
     * check for null.
     */
    private YouTuiUtil youTuiUtil;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (youTuiUtil != null) {
            youTuiUtil.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelBean = (ChannelMessageDetailBean) getIntent().getSerializableExtra(EXTRA_CHANNEL_BEAN);
        if (channelBean != null) {
            baseHeaderBar.setRightImageButton(R.drawable.ic_action_more, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the share helper only when one has been created.
        if (youTuiUtil != null) {
            youTuiUtil.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on each click, so its items follow the bean's current values.
        PopupDialog popup = new PopupDialog(BaseOpenChannelOnlinelActivity.this);
        PopupDialog.Menu menu = popup.getMenu();

        // 消息若不可转发，则不允许分享
        if ("Y".equals(channelBean.getCanForward())) {

            // Item ids 2 and 3 are matched in the listener below; if canForward is not "Y" and the
            // id is absent, the menu is empty.
            menu.add(0, 2, "分享");
        }

        // 没有消息ID时，不允许收藏
        if (channelBean.getMessageId() != null && !"null".equals(channelBean.getMessageId())) {
            // The text "null" counts as no id, the same as a real null.
            menu.add(0, 3, "收藏");
        }
        popup.showAsDropdown(v, new PopupDialog.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(PopupDialog.MenuItem item) {
                final int itemId = item.getItemId();
                if (itemId == 2) {
                    if (youTuiUtil == null) {
                        // The helper is kept in the field so later shares, permission results and
                        // onDestroy reach the same instance.
                        youTuiUtil = new YouTuiUtil(BaseOpenChannelOnlinelActivity.this, resultCallback);
                    }
                    youTuiUtil.share(channelBean);

                } else if (itemId == 3) {
                    // Passing true sends isCollect "Y".
                    collect(true);
                }
            }
        });

    }

    /**
     * 收藏
     */
    private void collect(boolean collected) {
        // If the JSON body cannot be built, the method returns without sending a request.
        JSONObject param = new JSONObject();
        try {
            param.put("messageId", channelBean.getMessageId());
            param.put("isCollect", collected ? "Y" : "N");
            param.put("collectType", "channel");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Endpoint, method, the saved login token and the JSON body, in that order.
        HttpInfoBean httpInfoBean = new HttpInfoBean(
                "i/api/collectMsg",
                "POST",
                SharedPreferenceUtils.getToken(),
                param.toString());

        OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {

                // A network failure gets the same message as a response that is not a success.
                Toast.makeText(BaseOpenChannelOnlinelActivity.this, "处理失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    // A body that is not JSON or lacks "success" throws here and falls through to
                    // the failure toast below.
                    boolean result = new JSONObject(response).getBoolean("success");
                    if (result) {
                        //收藏成功提示
                        new DialogCollected(BaseOpenChannelOnlinelActivity.this).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(BaseOpenChannelOnlinelActivity.this, "处理失败，请稍后再试", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Share results are only logged; nothing is shown to the user.
     */
    private YouTuiUtil.Callback resultCallback = new YouTuiUtil.Callback() {
        @Override
        public void success(JSONObject result) {
            Log.d(TAG, "success: " + result.toString());
        }

        @Override
        public void error(JSONObject error) {
            Log.d(TAG, "error: " + error.toString());
        }
    };

}
