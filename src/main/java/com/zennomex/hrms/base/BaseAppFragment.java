/*
 * Base fragment for screens that list app menus. It opens a tapped menu entry by one of several
 * routes: a maintenance dialog, a "coming soon" toast, an online web page (the salary menu first
 * passes a second verification step), or an offline HTML package that may first need downloading
 * through DownloadService. Download progress arrives as "progress" broadcasts through
 * ProgressReveiver and is shown on each subclass-supplied progress bar and continue button. The
 * map of installed menus is reloaded on every resume, and the receiver is registered in onResume
 * and unregistered in onPause. setResultAppList must run before any download, package-sharing or
 * lookup path is used.
 */
package com.zennomex.hrms.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.LoginVerifyActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.download.DownloadService;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.receiver.ProgressReveiver;
import com.zennomex.hrms.receiver.ReceiverListener;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Toast;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.utils.VersionUtils;
import com.zennomex.hrms.view.DialogLoad;
import com.zennomex.hrms.view.DialogMaintain;
import com.zennomex.hrms.view.TipDialog;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment的基类
 */
public abstract class BaseAppFragment extends BaseFragment implements ReceiverListener {

    /**
     * Log tag used when printing the usage-statistics response.
     */
    private static final String TAG = "BaseAppFragment";
    /**
     * Raw app-list string taken from applicationBeanBiz; it is attached to every intent sent to
     * DownloadService.
     */
    private String resultAppList;
    /**
     * A new receiver is created on each resume, and this field always holds the one that onPause
     * unregisters.
     */
    private ProgressReveiver progressReceiver;
    /**
     * Salary menu kept between launching LoginVerifyActivity and the matching onActivityResult
     * with request code 99.
     */
    private ApplicationBean appBean;
    /**
     * Supplies package-sharing groups, the contact app list and the company; it stays null until
     * setResultAppList is called.
     */
    private ApplicationBeanBiz applicationBeanBiz;

    /**
     * Local installed menus keyed by menu id. This is empty until the first async query returns,
     * and it is replaced on every resume.
     */
    protected HashMap<String, ApplicationBean> mLocalMenuInfor = new HashMap<>();

    @Override
    public int setStatusBarColor() {
        return 0;
    }

    @Override
    protected int setContentView() {
        return 0;
    }


    /**
     * Caches both the result string and the biz object, so the argument must be non-null.
     */
    protected void setResultAppList(ApplicationBeanBiz applicationBeanBiz) {
        this.resultAppList = applicationBeanBiz.getResultAppList();
        this.applicationBeanBiz = applicationBeanBiz;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query is asynchronous, so a tap right after resume can still see the previous map or
        // the empty one.
        initLocalMenuInfor();
        registerReceiver();
    }

    /**
     * The filter matches only the "progress" action, and the fragment itself is passed as the
     * ReceiverListener whose callbacks are implemented further down.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("progress");
        progressReceiver = new ProgressReveiver(this);
        getActivity().registerReceiver(progressReceiver, intentFilter);
    }

    /**
     * The callback swaps in a whole new map, so entries added by onSuccess since the last query
     * are replaced by whatever the database returns.
     */
    private void initLocalMenuInfor() {
        HotpatchDataBaseUtils.queryAll(new HotpatchDataBaseUtils.IqueryallCallBack() {
            @Override
            public void success(HashMap<String, ApplicationBean> data) {
                mLocalMenuInfor = data;
            }
        });
    }

    /**
     * 根据ApplicationBean 判断要游览的信息或功能是否可浏览
     */
    protected boolean canOpenPage(ApplicationBean application) {
        // The checks run in a fixed order: maintenance, then NATIVE, then ONLINE, then an
        // installed local copy; the result is true only for ONLINE or an installed entry, so an
        // ONLINE menu under maintenance still returns false.
        boolean isOnLine = false;
        if ("start".equals(application.getMaintenanceStatus())) {
            DialogMaintain dialog = new DialogMaintain(getActivity(), R.style.Dialog_No_Border);
            dialog.setMaintainMsg(application.getMaintenanceDescribe()).show();
        } else if (application.getMenuType() != null && application.getMenuType().equals("NATIVE")) {
            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
        } else if("ONLINE".equals(application.getMenuType())){
            isOnLine = true;
        }else if (mLocalMenuInfor != null && mLocalMenuInfor.get(application.getMenuId()) != null) {
            isOnLine = true;
        } else {
            // Reached for non-online menus with no installed record; the menu name is inserted
            // into the install-required message.
            String content = String.format("您需要安装 %s 这个应用后才能打开该消息", application.getMenuName());
            showDialog(content);
        }
        return isOnLine;
    }

    /**
     * One-button tip dialog; it is an overload separate from the download dialog
     * showDialog(ApplicationBean, JSONObject).
     */
    private void showDialog(final String content) {
        TipDialog.Builder builder = new TipDialog.Builder(getActivity());
        builder.setTitle("提示")
                .setContent(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        TipDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * 根据ApplicationBean 判读是否需要下载或是打开离线信息或功能的html，或是打开在线信息或功能的h5
     */
    protected void openOrDownloadPage(ApplicationBean application, UpdateProgressbar progressbar, RelativeLayout rltContinue, @Nullable JSONObject extra) {


        // Uses the same precedence as canOpenPage, but acts on the outcome instead of returning
        // it.
        if ("start".equals(application.getMaintenanceStatus())) {
            DialogMaintain dialog = new DialogMaintain(getActivity(), R.style.Dialog_No_Border);
            dialog.setMaintainMsg(application.getMaintenanceDescribe()).show();
        } else if (application.getMenuType() != null && application.getMenuType().equals("NATIVE")) {
            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
        } else if ("ONLINE".equals(application.getMenuType())) {
            doOpenOnlinePage(application,extra);
        } else {
            // Offline package branch: the server version is compared with the version recorded for
            // the installed copy.
            String newVersion = application.getMenuVersion();
            String id = application.getMenuId();
            if (mLocalMenuInfor != null && mLocalMenuInfor.get(id) != null) {
                String oldVersion = mLocalMenuInfor.get(id).getMenuVersion();
                // If VersionUtils.compare returns false, the download/update path runs; if it
                // returns true, the installed copy opens. A missing local record always leads to
                // the download path.
                if (!VersionUtils.compare(newVersion, oldVersion)) {
                    doDownLoad(application, progressbar, rltContinue,extra);
                } else {
                    doOpenNativePage(application,extra);
                }
            } else {
                doDownLoad(application, progressbar, rltContinue,extra);
            }
        }
    }

    protected void doOpenOnlinePage(ApplicationBean applicationBean, @Nullable JSONObject extra) {
        // An empty resource URL makes the tap do nothing. Only an exact menu name match for the
        // salary menu triggers the verification check, and extra is not used on either path.
        if (!StringUtils.isEmpty(applicationBean.getMenuResource())) {
            if("薪资单".equals(applicationBean.getMenuName())){
                getAuthSwitchStatus(applicationBean);
            }else {
                openOnline(applicationBean);
            }
        }
    }

    private void openOnline(ApplicationBean applicationBean) {
        // Usage is reported before launch, and NEW_TASK is added to the intent.
        menuClickStatistics(applicationBean.getMenuId());
        Intent intent = new Intent(getActivity(), BaseOpenNetViewActivity.class);
        intent.putExtra("target_url", applicationBean.getMenuResource());
        intent.putExtra("hide_toolbar", applicationBean.getIsCoverNavBar());
        intent.putExtra("title", applicationBean.getMenuName());
        intent.putExtra("menu_type", applicationBean.getMenuType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 点击薪资单-获取 移动端薪资查询二次验证是否启用 的状态
     */
    private void getAuthSwitchStatus(final ApplicationBean applicationBean) {
        JSONObject param = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent with whatever
            // the object holds.
            param.put("userId", SharedPreferenceUtils.getEmpCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading dialog is dismissed in both the error and the response callbacks.
        final DialogLoad dialogLoad = new DialogLoad(getContext(), R.style.Dialog_No_Border);
        dialogLoad.show();
        final HttpInfoBean bean = new HttpInfoBean("api/enable/query", "POST", SharedPreferenceUtils.getToken(), param.toString());
        OkHttpClientManager.postAsyn(bean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "获取状态移动端薪资查询二次验证信息失败，请检查网络", Toast.LENGTH_SHORT).show();
                dialogLoad.dismiss();
            }

            @Override
            public void onResponse(String response) {
                dialogLoad.dismiss();
                LogUtils.infor(response);
                try {
                    JSONObject res = new JSONObject(response);
                    // A false success flag shows a toast; empty rows open the page directly; "Y"
                    // requires verification; "N" opens directly; any other flag value only closes
                    // the loader.
                    if (res.getBoolean("success")) {
                        JSONArray rows = res.getJSONArray("rows");
                        if (rows.length() > 0) {
                            String enableFlag = rows.getJSONObject(0).getString("enableFlag");
                            if ("Y".equals(enableFlag)) {  // 启用
                                Intent intent = new Intent(getActivity(), LoginVerifyActivity.class);
                                intent.putExtra("ReBindPhone", false);
                                intent.putExtra("EXTRA_VERIFY_ACCOUNT_ONLY", true);
                                intent.putExtra("EXTRA_VERIFY_FOR_OA",true);
                                // Request code 99 is the value onActivityResult checks, and
                                // appBean is read there when the verification screen returns.
                                startActivityForResult(intent, 99);
                                appBean = applicationBean;
                            } else if ("N".equals(enableFlag)) {  // 未启用
                                openOnline(applicationBean);
                            }
                        } else {
                            openOnline(applicationBean);
                        }
                    } else {
                        Toast.makeText(getContext(), "获取状态移动端薪资查询二次验证信息失败，success:false", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "获取状态移动端薪资查询二次验证信息失败，数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 99 is handled. RESULT_OK opens the stored salary menu, and any other
        // result, including a cancel, shows the failure toast.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                openOnline(appBean);
            } else {
                Toast.makeText(getContext(), "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void doOpenNativePage(ApplicationBean application, @Nullable JSONObject extra) {
        // Path is built as <filesDir>/www/<menuId>/<menuLocalPath>; for example, id "m1" with
        // "index.html" gives <filesDir>/www/m1/index.html.
        String localPath = application.getMenuId() + "/" + application.getMenuLocalPath();

        String pagePath = getActivity().getFilesDir().getPath() + "/www/" + localPath;
        boolean isExist = Utils.isFileExist(pagePath);
        if (!isExist) {
            // Fallback: the local path stored in mLocalMenuInfor is used, which after onSuccess
            // already carries the downloading menu's id as a prefix. With no stored entry, the
            // fixed literal is checked instead.
            if (mLocalMenuInfor.get(application.getMenuId()) == null) {
                localPath = "aaaadsa";
            } else {
                localPath = mLocalMenuInfor.get(application.getMenuId()).getMenuLocalPath();
            }
            boolean isLocalPathExist = Utils.isFileExist(getActivity().getFilesDir().getPath() + "/www/" + localPath);
            // When neither path exists, the menu is dropped from both the map and the database,
            // and the method returns without any message.
            if (!isLocalPathExist) {
                mLocalMenuInfor.remove(application.getMenuId());
                HotpatchDataBaseUtils.delete(application);
                return;
            }
        }

        // The page opens only if the database still has the menu. target_url is the path relative
        // to the files dir, and target_path is the menu's folder.
        if (HotpatchDataBaseUtils.isMenuExist(application)) {
            menuClickStatistics(application.getMenuId());
            Intent intent = new Intent(Utils.getContext(), BaseOpenNativeActivity.class);
            intent.putExtra("target_url", "www/" + localPath);
            intent.putExtra("hide_toolbar", application.getIsCoverNavBar());
            intent.putExtra("title", application.getMenuName());
            intent.putExtra("target_path", getActivity().getFilesDir().getAbsolutePath().concat("/www/").concat(application.getMenuId()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    protected void menuClickStatistics(String menuId) {

        try {
            String organizationQuery = "";
            // The organizationId query parameter is appended only when a company is known. Errors
            // are ignored and the response is only logged.
            if (applicationBeanBiz != null && applicationBeanBiz.getCompany() != null) {
                String organizationId = applicationBeanBiz.getCompany().getOrganizationId();
                organizationQuery = "?organizationId=" + organizationId;
            }

            JSONObject object = new JSONObject();
            object.put("menuId", menuId);
            HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/application/usage" + organizationQuery,
                    "POST", SharedPreferenceUtils.getToken(), object.toString());
            OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    LogUtils.e(TAG, response);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily by doDownLoad and reused; its extras are overwritten on each call, and
     * download() depends on doDownLoad having created it first.
     */
    private Intent intentDownload;

    private void doDownLoad(ApplicationBean application, UpdateProgressbar progressbar, RelativeLayout rltContinue, @Nullable JSONObject extra) {

        // View visibility acts as the download state. A visible bar sends MSG 2 and shows the
        // continue button; a visible continue button sends MSG 3 and shows the bar again; with
        // neither visible, the confirm dialog opens.
        if (!StringUtils.isEmpty(application.getMenuResource())) {
            if (intentDownload == null) {
                intentDownload = new Intent(getActivity(), DownloadService.class);
            }
            intentDownload.putExtra("resultAppList", resultAppList);

            if (progressbar.getVisibility() == View.VISIBLE) { //正在下载
                intentDownload.putExtra("MSG", 2);
                intentDownload.putExtra("ApplicationBean", application);
                getActivity().startService(intentDownload);
                progressbar.setVisibility(View.GONE);
                rltContinue.setVisibility(View.VISIBLE);
            } else if (rltContinue.getVisibility() == View.VISIBLE) {  //暂停下载
                intentDownload.putExtra("MSG", 3);
                intentDownload.putExtra("ApplicationBean", application);
                getActivity().startService(intentDownload);
                progressbar.setVisibility(View.VISIBLE);
                rltContinue.setVisibility(View.GONE);
            } else {  //点击下载
                showDialog(application, extra);
            }
        }
    }

    private void showDialog(final ApplicationBean applicationBean, @Nullable final JSONObject extra) {
        String positiveBtnShow;
        String title = null;
        String tip = null;
        TipDialog.Builder builder = new TipDialog.Builder(getActivity());
        // A database record means the menu is already installed, so the dialog offers an update. A
        // force-update flag of "Y" adds a remark line.
        if (HotpatchDataBaseUtils.isMenuExist(applicationBean)) {
            title = "发现新版本";
            positiveBtnShow = "马上更新";
            if (applicationBean.getmIsForceUpdate() != null && applicationBean.getmIsForceUpdate().equals("Y")) {
                tip = "提示：重要变更，更新后方可使用";
            }
        } else {
            title = "下载应用";
            positiveBtnShow = "立即下载";
        }

        builder.setRemark(tip);

        builder.setTitle(title)
                .setContent(applicationBean.getMenuVersionDesc())
                .setPositiveButton(positiveBtnShow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        download(applicationBean);
                    }
                });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The installed page opens only when the force flag is present and not "Y"; a null
                // flag or "Y" just closes the dialog.
                if (applicationBean.getmIsForceUpdate() != null && !applicationBean.getmIsForceUpdate().equals("Y")) {
                    dialogInterface.dismiss();
                    doOpenNativePage(applicationBean, extra);
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        TipDialog dialog = builder.create();
        // The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
        // must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void download(ApplicationBean applicationBean) {
        // The shared-package tip is shown, but the service starts straight away without waiting
        // for that tip to be closed.
        showOneZipToMulAppTip(applicationBean);
        intentDownload.putExtra("MSG", 1);
        intentDownload.putExtra("ApplicationBean", applicationBean);
        getActivity().startService(intentDownload);
    }

    /**
     * 多个功能共用一个资源包时提示用户将一起更新
     */
    private void showOneZipToMulAppTip(ApplicationBean applicationBean) {

        ArrayList<ApplicationBean> applications = getSameUrlApplications(applicationBean);
        // Example: with A, B and C sharing a package, the tip names "A、B" and appends "等"; with
        // two it names both; with one, no tip is shown.
        if (applications.size() > 1) {

            String preTip = applications.get(0).getMenuName() + "、" + applications.get(1).getMenuName();
            if (applications.size() > 2) {
                preTip += "等";
            }
            String content = preTip + "功能共用同一个资源包，将一起更新（不会多消耗流量）";

            TipDialog dialog = new TipDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setContent(content)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create();

            dialog.show();

        }
    }

    private ArrayList<ApplicationBean> getSameUrlApplications(ApplicationBean targetApplication) {
        return applicationBeanBiz.getSameUrlApplications(targetApplication);
    }

    @Override
    public void dismissProgressBar(String menuId) {
        // Each download callback applies to every menu sharing the package URL, because one
        // download serves all of them. The subclass may return null for menus that are not on
        // screen.
        ArrayList<ApplicationBean> sameUrlApplications = getSameUrlApplicationsByMenuId(menuId);

        for (ApplicationBean sameUrlApplication : sameUrlApplications) {
            UpdateProgressbar progressbar = getProgressBar(sameUrlApplication.getMenuId());
            RelativeLayout rltContinue = getRltContinueBtn(sameUrlApplication.getMenuId());

            // The continue button is hidden only when a progress bar was found for that menu.
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
                rltContinue.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void showProgressBar(String menuId) {
        ArrayList<ApplicationBean> sameUrlApplications = getSameUrlApplicationsByMenuId(menuId);
        for (ApplicationBean sameUrlApplication : sameUrlApplications) {
            UpdateProgressbar progressbar = getProgressBar(sameUrlApplication.getMenuId());
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void updateProgress(String menuId, int progress) {
        ArrayList<ApplicationBean> sameUrlApplications = getSameUrlApplicationsByMenuId(menuId);
        for (ApplicationBean sameUrlApplication : sameUrlApplications) {
            UpdateProgressbar progressbar = getProgressBar(sameUrlApplication.getMenuId());
            RelativeLayout rltContinue = getRltContinueBtn(sameUrlApplication.getMenuId());

            // Each progress update forces the bar visible and the continue button hidden, so a
            // late update after a pause switches the row back to its downloading look.
            if (progressbar != null && progressbar.getVisibility() != View.VISIBLE) {
                progressbar.setVisibility(View.VISIBLE);
            }
            if (rltContinue != null && rltContinue.getVisibility() == View.VISIBLE) {
                rltContinue.setVisibility(View.GONE);
            }
            if (progressbar != null) {
                progressbar.setProgress(progress);
            }

        }
    }

    @Override
    public void onSuccess(String menuId) {
        // Each sharing menu's local path gets the downloaded menu's id as a prefix, and the bean
        // is stored in the map. For example, a download for "m1" shared by "m2" with "index.html"
        // records "m1/index.html" for m2. The biz beans themselves are changed.
        ArrayList<ApplicationBean> sameUrlApplications = getSameUrlApplicationsByMenuId(menuId);

        for (ApplicationBean application : sameUrlApplications) {
            String menuLocalPath = menuId + "/" + application.getMenuLocalPath();
            application.setMenuLocalPath(menuLocalPath);
            mLocalMenuInfor.put(application.getMenuId(), application);
        }
    }

    @Override
    public void onDownloadPause(String menuId) {
        ArrayList<ApplicationBean> sameUrlApplications = getSameUrlApplicationsByMenuId(menuId);
        for (ApplicationBean sameUrlApplication : sameUrlApplications) {
            UpdateProgressbar progressbar = getProgressBar(sameUrlApplication.getMenuId());
            RelativeLayout rltContinue = getRltContinueBtn(sameUrlApplication.getMenuId());
            if (progressbar != null && rltContinue != null) {
                progressbar.setVisibility(View.GONE);
                rltContinue.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onFail(String menuId) {

        // Only a toast is shown; progress views keep their current state.
        Toast.makeText(getActivity(), "下载失败，请重新下载", Toast.LENGTH_SHORT).show();

    }

    private ArrayList<ApplicationBean> getSameUrlApplicationsByMenuId(String menuId) {
        // Returns an empty list before setResultAppList runs, so the download callbacks do
        // nothing.
        return applicationBeanBiz != null ? applicationBeanBiz.getSameUrlApplicationByMenuId(menuId) : new ArrayList<ApplicationBean>();
    }

    @Override
    public ApplicationBean getApplicationBeanByMenuId(String menuId) {
        // Linear search of the contact app list for the first menu id match; a null list, a null
        // id or no match returns null.
        ArrayList<ApplicationBean> arrayList = applicationBeanBiz.getContactAppList();
        if (arrayList != null && menuId != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (menuId.equals(arrayList.get(i).getMenuId())) {
                    return arrayList.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume, so the two hooks stay balanced.
        getActivity().unregisterReceiver(progressReceiver);
    }

    /**
     * Subclasses map a menu id to its on-screen progress bar, and may return null when there is
     * none.
     */
    protected abstract UpdateProgressbar getProgressBar(String menuId);

    /**
     * Returns the menu's continue (paused) button container, or null when it has no row on screen.
     */
    protected abstract RelativeLayout getRltContinueBtn(String menuId);
}
