/*
 * Builds the workbench screen and loads its menu. When the view is created, it wires three
 * title-bar links and then starts an asynchronous fetch of the menu list using the saved token.
 * The reply is parsed by ApplicationBeanBiz and handed to the base class through setResultAppList.
 * It is then drawn into lytMenus as category headers and clickable menu rows. Each row is indexed
 * by menu id in menuRows, so the base class can reach a row's progress bar and continue area
 * through getProgressBar and getRltContinueBtn while openOrDownloadPage works on that menu.
 */
package com.zennomex.hrms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.hrms.ConfigurableContants;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.InformationCenterActivity;
import com.zennomex.hrms.activity.SetingActivity;
import com.zennomex.hrms.base.BaseAppFragment;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.im.activity.SecretHomeActivity;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 工作台：从服务器取应用列表，按分类逐行显示菜单（名称、下载进度条、继续下载行），点击打开或下载。
 * 标题栏的“消息”“设置”“密码房”通往信息中心、设置和密码房列表。
 */
public class ApplicationFragment extends BaseAppFragment {

    /**
     * Maps each menu id to its inflated row and is rebuilt on every showMenus. Lookups answer null
     * for ids missing from the latest list. If two menus share an id, both rows stay on screen,
     * but only the later one can be found here.
     */
    private final HashMap<String, View> menuRows = new HashMap<>();
    private LinearLayout lytMenus;
    private TextView txtEmpty;

    @Override
    protected int setContentView() {
        return R.layout.fragment_application;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lytMenus = view.findViewById(R.id.lyt_workbench_menus);
        txtEmpty = view.findViewById(R.id.txt_workbench_empty);
        view.findViewById(R.id.txt_workbench_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InformationCenterActivity.class));
            }
        });
        view.findViewById(R.id.txt_workbench_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetingActivity.class));
            }
        });
        View secret = view.findViewById(R.id.txt_workbench_secret);
        // When USE_GROUP is false the view is GONE, so its listener is never reached even though
        // it is still set.
        secret.setVisibility(ConfigurableContants.USE_GROUP ? View.VISIBLE : View.GONE);
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SecretHomeActivity.class));
            }
        });
        loadMenus();
    }

    /**
     * The relative path is resolved by OkHttpClientManager.url. An empty or null token just means
     * no Authorization header is sent.
     */
    private void loadMenus() {
        HttpInfoBean bean = new HttpInfoBean("api/public/menu/list", "GET", SharedPreferenceUtils.getToken(), null);
        OkHttpClientManager.getAsyn(bean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks arrive on the main thread but may come after the fragment has been
                // detached. Without isAdded, getActivity would be null and getString would throw.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.workbench_load_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                if (isAdded()) {
                    // onResponse gets the body for any HTTP status, so a non-2xx reply is parsed
                    // the same way as a good one.
                    ApplicationBeanBiz biz = new ApplicationBeanBiz().parseJson(response);
                    setResultAppList(biz);
                    showMenus(biz);
                }
            }
        });
    }

    private void showMenus(ApplicationBeanBiz biz) {
        // Clearing the views and the map together keeps them in step when the list is loaded
        // again.
        lytMenus.removeAllViews();
        menuRows.clear();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Entries come in display order. Catalogue entries become header views and add nothing to
        // menuRows.
        for (final ApplicationBean bean : biz.getCateoriesForRecyclerView(false)) {
            if (bean.isCatalogue()) {
                TextView header = (TextView) inflater.inflate(R.layout.item_workbench_category, lytMenus, false);
                header.setText(bean.getTitle());
                lytMenus.addView(header);
                continue;
            }
            View row = inflater.inflate(R.layout.item_workbench_menu, lytMenus, false);
            ((TextView) row.findViewById(R.id.txt_menu_name)).setText(bean.getMenuName());
            final UpdateProgressbar progressbar = row.findViewById(R.id.pb_menu_progress);
            final RelativeLayout rltContinue = row.findViewById(R.id.rlt_menu_continue);
            // One listener serves both the row and its continue area, and it passes this row's own
            // progress bar and continue view so the base class updates the right row.
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrDownloadPage(bean, progressbar, rltContinue, null);
                }
            };
            row.setOnClickListener(open);
            rltContinue.setOnClickListener(open);
            menuRows.put(bean.getMenuId(), row);
            lytMenus.addView(row);
        }
        // Only menu rows count here. A list holding nothing but catalogue entries shows its
        // headers and the empty text together.
        txtEmpty.setVisibility(menuRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected UpdateProgressbar getProgressBar(String menuId) {
        View row = menuRows.get(menuId);
        return row == null ? null : row.findViewById(R.id.pb_menu_progress);
    }

    @Override
    protected RelativeLayout getRltContinueBtn(String menuId) {
        // Same lookup as getProgressBar, returning the row's continue area instead.
        View row = menuRows.get(menuId);
        return row == null ? null : row.findViewById(R.id.rlt_menu_continue);
    }
}
