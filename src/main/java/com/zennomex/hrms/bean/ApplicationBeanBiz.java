/*
 * Turns the app menu response into a mine list, a contact list, a common list, category groups
 * each holding their own apps, and one flat list, plus version strings and company fields.
 * parseJson must run before the lookups, which search the flat list and find nothing until then.
 * If a JSONException is thrown, parsing stops partway: lists already refilled keep the new data,
 * and the rest keep what the previous call left. getAppList drops "设置" entries, and drops "我的薪资"
 * when the contract unit type is "2".
 */
package com.zennomex.hrms.bean;

import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app menu lists parsed from one server response. parseJson refills them and returns this
 * so calls can be chained.
 */
public class ApplicationBeanBiz {

    private ArrayList<ApplicationBean> mineAppList = new ArrayList<>();
    private ArrayList<ApplicationBean> commonAppList = new ArrayList<>();
    private ArrayList<ApplicationGroupBean> cateoryAppList = new ArrayList<>();
    private ArrayList<ApplicationBean> contactAppList = new ArrayList<>();
    private ArrayList<ApplicationBean> allAppList = new ArrayList<>();
    /**
     * Index 0 holds appVersion, 1 appResource and 2 appVersionInfo; optString yields "" for any
     * that are missing.
     */
    private String[] versionData = new String[3];
    private Company company = new Company();
    /**
     * The raw response is kept for getResultAppList, even when parsing it later fails.
     */
    private String resultAppList;


    /**
     * 解析应用列表JSON数据对象的方法
     */
    public ApplicationBeanBiz parseJson(String result) {
        try {
            resultAppList = result;
            JSONObject jsonObject = new JSONObject(result);
            versionData[0] = jsonObject.optString("appVersion");
            versionData[1] = jsonObject.optString("appResource");
            versionData[2] = jsonObject.optString("appVersionInfo");
            company.setOrganizationId(jsonObject.optString("organizationId",""));
            company.setName(jsonObject.optString("corpName",""));
            company.setLogo(jsonObject.optString("corpLogoUrl",""));
            company.setIsMasterOrganization(jsonObject.optString("isMasterOrganization",""));
            // A missing menuCateories throws before any list is cleared; missing mineMenus or
            // contactMenus only give empty lists, because optJSONArray returns null and getAppList
            // treats null as empty.
            JSONObject menuCateories = jsonObject.getJSONObject("menuCateories");
            JSONArray mineMenus = menuCateories.optJSONArray("mineMenus");
            mineAppList.clear();//清理数据，避免多次添加数据
            mineAppList.addAll(getAppList(mineMenus));
            JSONArray contactMenus = menuCateories.optJSONArray("contactMenus");
            contactAppList.clear();    //清理数据，避免多次添加数据
            contactAppList.addAll(getAppList(contactMenus));
            JSONArray jsonArray = menuCateories.getJSONArray("commonsApplication");
            // Only the first element of commonsApplication is read; an empty array throws here,
            // leaving the category and flat lists from the previous call.
            JSONArray commonMenus = jsonArray.getJSONObject(0).getJSONArray("menus");
            commonAppList.clear();  //清理数据，避免多次添加数据
            commonAppList.addAll(getAppList(commonMenus));
            JSONArray jsonArrayCateory = menuCateories.getJSONArray("categoryMenus");
            // This list is replaced rather than cleared, so a reference taken earlier from
            // getCateoryAppList keeps the old groups, while the mine, contact and common lists are
            // the same objects refilled.
            cateoryAppList = getCateoryAppList(jsonArrayCateory);
            // Must come after the mine, category and contact lists are filled, because
            // getAllAppList reads them; the common list is not part of the flat list.
            allAppList = getAllAppList();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @param jsonArrayCateory getCateoryAppList方法获得分类的应用列表对象
     * @return ArrayList<ApplicationGroupBean> cateoryAppList
     */
    private ArrayList<ApplicationGroupBean> getCateoryAppList(JSONArray jsonArrayCateory) {
        // Also assigns the field; if a group is malformed, the groups parsed before it are
        // returned and the rest are dropped.
        cateoryAppList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArrayCateory.length(); i++) {
                ApplicationGroupBean applicationGroupBean = new ApplicationGroupBean();
                JSONObject jsonObject = jsonArrayCateory.getJSONObject(i);
                applicationGroupBean.setTitle(jsonObject.getString("cateoryName"));
                applicationGroupBean.setIcon(jsonObject.getString("categoryIcon"));
                JSONArray menu = jsonObject.getJSONArray("menus");
                applicationGroupBean.setmDataList(getAppList(menu));
                cateoryAppList.add(applicationGroupBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cateoryAppList;
    }


    //获取json中每个分类分组应用列表
    public ArrayList<ApplicationBean> getAppList(JSONArray jsonArray) throws JSONException {
        ArrayList<ApplicationBean> appList = new ArrayList<>();
        if (jsonArray != null) {
            // Read once per call, so all items in one array are filtered against the same value.
            boolean contractUnitTypeWy = "2".equals(SharedPreferenceUtils.getCONTRACT_UNIT_TYPE());
            for (int i = 0; i < jsonArray.length(); i++) {
                ApplicationBean applicationBean = new ApplicationBean();
                JSONObject appItem = jsonArray.getJSONObject(i);
                // getString makes menuVersion, menuVersionDesc, menuResource, menuId, menuName,
                // menuType, menuLocalPath and isCoverNavBar required; if one is missing the
                // exception leaves getAppList and none of that array's items are returned.
                String menuVersion = appItem.getString("menuVersion");
                String menuVersionDesc = appItem.getString("menuVersionDesc");
                String menuResource = appItem.getString("menuResource");
                String fileSize = appItem.optString("fileSize");
                String menuIcon = appItem.optString("menuIcon");
                String menuId = appItem.getString("menuId");
                String isAttached = appItem.optString("isAttached");
                String isShow = appItem.optString("isShow");
                String menuName = appItem.getString("menuName");
                // “设置”不显示；合同单位类型为2时“我的薪资”也不显示
                if ("设置".equals(menuName) || (contractUnitTypeWy && "我的薪资".equals(menuName))) {
                    continue;
                }
                String menuDesc = appItem.optString("menuDesc");
                String isMandatory = appItem.optString("isMandatory");
                String menuSeq = appItem.optString("menuSeq");
                String menuType = appItem.getString("menuType");
                String menuLocalPath = appItem.getString("menuLocalPath");
                String menuDestPath = appItem.optString("menuDestPath");
                String isSilenceUpdate = appItem.optString("isSilenceUpdate");
                String isForceUpdate = appItem.optString("isForceUpdate");
                String creationDate = appItem.optString("creationDate");
                String isCoverNavBar = appItem.getString("isCoverNavBar");
                String showConer = appItem.optString("showConer");
                String lineCode = appItem.optString("lineCode");
                String interfaceCode = appItem.optString("interfaceCode");
                String contactAddPath = appItem.optString("contactAddPath");
                String contactDetailPath = appItem.optString("contactDetailPath");
                String contactMainPath = appItem.optString("contactMainPath");
                applicationBean.setLineCode(lineCode);
                applicationBean.setInterfaceCode(interfaceCode);
                applicationBean.setContactAddPath(contactAddPath);
                applicationBean.setContactDetailPath(contactDetailPath);
                applicationBean.setContactMainPath(contactMainPath);

                //服务器维护状态

                applicationBean.setMaintenanceStatus(appItem.optString("maintenanceStatus",""));
                applicationBean.setEstimatedEndTime(appItem.optString("estimatedEndTime",""));
                applicationBean.setEstimatedStartingTime(appItem.optString("estimatedStartingTime",""));
                applicationBean.setMaintenanceDescribe(appItem.optString("maintenanceDescribe",""));

                applicationBean.setMenuVersion(menuVersion);
                applicationBean.setMenuVersionDesc(menuVersionDesc);
                applicationBean.setMenuResource(menuResource);
                applicationBean.setFileSize(fileSize);
                applicationBean.setMenuIcon(menuIcon);
                applicationBean.setMenuId(menuId);
                applicationBean.setmIsAttached(isAttached);
                applicationBean.setmIsShow(isShow);
                applicationBean.setMenuName(menuName);
                applicationBean.setMenuDesc(menuDesc);
                applicationBean.setmIsMandatory(isMandatory);
                applicationBean.setMenuSeq(menuSeq);
                applicationBean.setMenuType(menuType);
                applicationBean.setMenuLocalPath(menuLocalPath);
                applicationBean.setmIsSilenceUpdate(isSilenceUpdate);
                applicationBean.setmIsForceUpdate(isForceUpdate);
                applicationBean.setCreationDate(creationDate);
                applicationBean.setIsCoverNavBar(isCoverNavBar);
                applicationBean.setShowConer(showConer);
                applicationBean.setDefaultDownload(appItem.optString("defaultDownload"));
                applicationBean.setParentCorpName(appItem.optString("parentCorpName", ""));
                appList.add(applicationBean);
            }
        }

        return appList;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Flattens in the order mine, then each category's apps, then contact: mine 2, categories of 3
     * and 1, and contact 1 give 7 entries. They are the same objects, and an app that appears in
     * several lists is listed more than once.
     */
    private ArrayList<ApplicationBean> getAllAppList() {
        ArrayList<ApplicationBean> allAppList = new ArrayList<>();
        for (ApplicationBean applicationBean : mineAppList) {
            allAppList.add(applicationBean);
        }
        for (ApplicationGroupBean applicationGroupBeen : cateoryAppList) {
            for (ApplicationBean applicationBean : applicationGroupBeen.getmDataList()) {
                allAppList.add(applicationBean);
            }
        }
        for (ApplicationBean applicationBean : contactAppList) {
            allAppList.add(applicationBean);
        }
        return allAppList;
    }

    /**
     * Only an exact "Y" in defaultDownload counts; any other value, including "", is left out.
     */
    public ArrayList<ApplicationBean> getDefaultDownloadAppList() {
        ArrayList<ApplicationBean> defaultAppList = new ArrayList<>();
        for (ApplicationBean applicationBean : allAppList) {
            if ("Y".equals(applicationBean.getDefaultDownload())) {
                defaultAppList.add(applicationBean);
            }
        }
        return defaultAppList;
    }

    public ArrayList<ApplicationBean> getMineMenu() {
        return mineAppList;
    }

    public ArrayList<ApplicationBean> getContactAppList() {
        return contactAppList;
    }

    /**
     * Replaces the contact list but does not rebuild the flat list, so the lookups keep using the
     * old contact entries.
     */
    public void setContactAppList(ArrayList<ApplicationBean> contactAppList) {
        this.contactAppList = contactAppList;
    }

    public ArrayList<ApplicationBean> getCommonAppList() {
        return commonAppList;
    }

    public ArrayList<ApplicationGroupBean> getCateoryAppList() {
        return cateoryAppList;
    }


    // 所有功能二级页面RecyclerView需要的分类列表
    public ArrayList<ApplicationBean> getCateoriesForRecyclerView(boolean hasAllFunctionButton) {
        // Each category becomes a header item marked with setCatalogue(true), followed by its
        // apps: two categories of 3 and 2 apps give 7 items, or 8 with the button.
        ArrayList<ApplicationBean> recyclerViewList = new ArrayList<>();
        for (int i = 0; i < cateoryAppList.size(); i++) {
            ApplicationBean appCaterory = new ApplicationBean();
            appCaterory.setTitle(cateoryAppList.get(i).getTitle());
            appCaterory.setCatalogue(true);
            recyclerViewList.add(appCaterory);
            recyclerViewList.addAll(cateoryAppList.get(i).getmDataList());
        }

        // 添加查看所有功能按钮
        if (hasAllFunctionButton) {
            ApplicationBean applicationBean = new ApplicationBean();
            // The title "to_all_application_list" marks this entry as the view-all button rather
            // than a real app.
            applicationBean.setTitle("to_all_application_list");
            recyclerViewList.add(applicationBean);
        }
        return recyclerViewList;
    }

    // 获取全部功能中链接相同的功能
    public ArrayList<ApplicationBean> getSameUrlApplications(ApplicationBean applicationBean) {
        // A null bean or a null menuResource gives an empty list; otherwise the result includes
        // the given bean too when it is in the flat list.
        ArrayList<ApplicationBean> sameUrlApplication = new ArrayList<>();
        if (applicationBean != null) {

            String url = applicationBean.getMenuResource();
            for (ApplicationBean bean : allAppList) {
                if (url != null && url.equals(bean.getMenuResource())) {
                    sameUrlApplication.add(bean);
                }
            }
        }
        return sameUrlApplication;
    }

    // 获取全部功能中链接相同的功能
    public ArrayList<ApplicationBean> getSameUrlApplicationByMenuId(String menuId) {
        // An unknown or null menuId yields a null bean and so an empty list.
        ApplicationBean applicationBean = getApplicationByMenuId(menuId);
        return getSameUrlApplications(applicationBean);
    }

    private ApplicationBean getApplicationByMenuId(String menuId) {
        ApplicationBean result = null;
        // Stops at the first match, so if two entries share a menuId the earlier one in the flat
        // order is returned.
        for (ApplicationBean bean : allAppList) {
            if (menuId != null && menuId.equals(bean.getMenuId())) {
                result = bean; break;
            }

        }
        return result;
    }


    /**
     * Returns the array itself, so a caller's changes to it are seen here too.
     */
    public String[] getVersionData() {
        return versionData;
    }

    public String getResultAppList() {
        return resultAppList;
    }
}
