/*
 * Lists push messages from the server with pull-to-refresh and opens a detail screen on tap. While
 * no app is resolved, each successful load that carries a menuId fetches the menu list to find the
 * matching app, which is then shown in a header row. Opening, downloading and resuming that app
 * are delegated to AppOpener, a fragment without a view added to this activity. AppOpener reaches
 * back into the activity for the single progress bar and continue row.
 */
package com.zennomex.hrms.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseAppFragment;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.bean.InformationDetailBean;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.LineUpdateProgressbar;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息中心：服务器推送的消息列表（下拉刷新，点击看详情）；上方一行是这些消息所属的应用，点击后像工作台一样打开或下载它。
 */
public class InformationCenterActivity extends FragmentActivity {

    @BindView(R.id.id_information_center_listview)
    ListView mListView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rlt_application)
    RelativeLayout rltApplication;
    @BindView(R.id.updateProgressbar)
    LineUpdateProgressbar updateProgressbar;
    @BindView(R.id.txt_application_title)
    TextView txtApplicationTitle;
    @BindView(R.id.rlt_continue)
    RelativeLayout rltContinue;

    /**
     * Backs the adapter and is replaced wholesale on each successful load.
     */
    private final ArrayList<InformationDetailBean> messages = new ArrayList<>();
    /**
     * Stays null until a menuId match is found. While it is null, header clicks do nothing and
     * every load retries the lookup.
     */
    private ApplicationBean application;
    private AppOpener opener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and all three texts
            // are reset every time.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_information_center, parent, false);
            }
            InformationDetailBean bean = messages.get(position);
            ((TextView) view.findViewById(R.id.txt_info_title)).setText(bean.getPushListTitle());
            ((TextView) view.findViewById(R.id.txt_info_content)).setText(bean.getPushListContent());
            ((TextView) view.findViewById(R.id.txt_info_date)).setText(Utils.getDate(bean.getCreationDate(), "yyyy-MM-dd HH:mm"));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_center);
        ButterKnife.bind(this);
        opener = new AppOpener();
        // commitNow attaches the fragment synchronously, so the opener is attached before any
        // click or callback uses it.
        getSupportFragmentManager().beginTransaction().add(opener, "app_opener").commitNow();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InformationCenterDetailActivity.startActivity(InformationCenterActivity.this, messages.get(position));
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        HttpInfoBean bean = new HttpInfoBean("i/api/push/list", "GET", SharedPreferenceUtils.getToken(), null);
        OkHttpClientManager.getAsyn(bean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(InformationCenterActivity.this, getString(R.string.workbench_info_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshing(false);
                try {
                    JSONObject res = new JSONObject(response);
                    // A false success keeps the current list and shows the server message or the
                    // default failure text.
                    if (!res.getBoolean("success")) {
                        Toast.makeText(InformationCenterActivity.this, res.optString("message", getString(R.string.workbench_info_fail)), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing rows array throws and is handled like a failed load, leaving the
                    // list untouched.
                    JSONArray rows = res.getJSONArray("rows");
                    messages.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // A missing title, content or date becomes null. A missing extras becomes
                        // optString's default, an empty string.
                        messages.add(new InformationDetailBean(row.optString("pushListTitle", null),
                                row.optString("pushListContent", null), row.optString("creationDate", null), row.optString("extras")));
                    }
                    adapter.notifyDataSetChanged();
                    String menuId = res.optString("menuId");
                    // Once an app is resolved, later refreshes skip the menu-list request.
                    if (application == null && !StringUtils.isEmpty(menuId)) {
                        loadApplication(menuId);
                    }
                } catch (JSONException e) {
                    Toast.makeText(InformationCenterActivity.this, getString(R.string.workbench_info_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 从应用列表中找出消息所属的应用 */
    private void loadApplication(final String menuId) {
        HttpInfoBean bean = new HttpInfoBean("api/public/menu/list", "GET", SharedPreferenceUtils.getToken(), null);
        OkHttpClientManager.getAsyn(bean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(InformationCenterActivity.this, getString(R.string.workbench_info_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                ApplicationBeanBiz biz = new ApplicationBeanBiz().parseJson(response);
                // Searches common apps, the user's menu, category apps and contact apps in that
                // order, and the first app with the same menuId wins.
                ArrayList<ApplicationBean> all = new ArrayList<>(biz.getCommonAppList());
                all.addAll(biz.getMineMenu());
                all.addAll(biz.getCateoriesForRecyclerView(false));
                all.addAll(biz.getContactAppList());
                for (ApplicationBean app : all) {
                    // If nothing matches, the header stays hidden and application stays null.
                    if (menuId.equals(app.getMenuId())) {
                        application = app;
                        // Both the app and the parsed list are set on the main thread before the
                        // row becomes visible, so the opener has the list by the time the row can
                        // be clicked.
                        opener.setApps(biz);
                        txtApplicationTitle.setText(app.getMenuName());
                        rltApplication.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        });
    }

    @OnClick(R.id.rlt_application)
    void onApplicationClick() {
        if (application != null) {
            opener.open(application);
        }
    }

    @OnClick(R.id.id_information_center_ivback)
    void back() {
        finish();
    }

    /** 不带界面的工作台逻辑：应用行的打开、下载、暂停与继续都交给 BaseAppFragment。 */
    public static class AppOpener extends BaseAppFragment {

        /**
         * Feeds the menu list to the base class, which open relies on.
         */
        void setApps(ApplicationBeanBiz biz) {
            setResultAppList(biz);
        }

        void open(ApplicationBean bean) {
            // The casts here rely on this fragment being added only to InformationCenterActivity.
            InformationCenterActivity activity = (InformationCenterActivity) getActivity();
            openOrDownloadPage(bean, activity.updateProgressbar, activity.rltContinue, null);
        }

        @Override
        protected UpdateProgressbar getProgressBar(String menuId) {
            InformationCenterActivity activity = (InformationCenterActivity) getActivity();
            // Only the resolved app owns the header's progress bar; progress for any other menuId
            // gets null.
            return activity.application != null && activity.application.getMenuId().equals(menuId) ? activity.updateProgressbar : null;
        }

        @Override
        protected RelativeLayout getRltContinueBtn(String menuId) {
            InformationCenterActivity activity = (InformationCenterActivity) getActivity();
            // The continue row follows the same rule as the progress bar.
            return activity.application != null && activity.application.getMenuId().equals(menuId) ? activity.rltContinue : null;
        }
    }
}
