/*
 * Runs a one-time app setup. It fetches the menu list with the saved token, starts DownloadService
 * once for each default-download app, marks setup as done and finishes with result 2. It finishes
 * with 3 on a network error or when the response has no menuCateories object.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.download.DownloadService;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次登录初始化应用：取菜单列表，下载默认应用，答2(失败答3)
 */
public class AppInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_app_init);
        HttpInfoBean httpInfoBean = new HttpInfoBean("api/public/menu/list", "GET", SharedPreferenceUtils.getToken(), "");
        OkHttpClientManager.getAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                answer(3);
            }

            @Override
            public void onResponse(String response) {
                try {
                    // This parse only checks that menuCateories exists. Malformed JSON or a
                    // missing key finishes with 3 before anything is downloaded or the flag is
                    // set.
                    new JSONObject(response).getJSONObject("menuCateories");
                } catch (JSONException e) {
                    answer(3);
                    return;
                }
                ApplicationBeanBiz biz = new ApplicationBeanBiz().parseJson(response);
                for (ApplicationBean bean : biz.getDefaultDownloadAppList()) {
                    // Each service start carries the full result list, message 1 and one app bean.
                    // An empty default list starts nothing but still counts as success.
                    Intent intent = new Intent(AppInitActivity.this, DownloadService.class);
                    intent.putExtra("resultAppList", biz.getResultAppList());
                    intent.putExtra("MSG", 1);
                    intent.putExtra("ApplicationBean", bean);
                    startService(intent);
                }
                // The flag is set right after the services are started, not after their downloads
                // finish.
                SharedPreferenceUtils.setIsInitAPPS(true);
                answer(2);
            }
        });
    }

    /**
     * Callers tell success from failure by the result code alone, since no data intent is set.
     */
    private void answer(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
