/*
 * Holds one workbench menu entry as plain string fields plus a catalogue flag. It is Serializable
 * so it can travel in Intent extras, and DownloadService reads it back with getSerializableExtra.
 * HotpatchDataBaseUtils stores it as Gson JSON keyed by menuId. Gson maps fields by their Java
 * names, so renaming a field makes older saved rows load with that field null.
 */
package com.zennomex.hrms.bean;

import java.io.Serializable;

/** 工作台菜单（应用）项 */
public class ApplicationBean implements Serializable {

    private String lineCode;
    private String interfaceCode;
    private String contactAddPath;
    private String contactDetailPath;
    private String contactMainPath;
    private String maintenanceStatus;
    private String estimatedEndTime;
    private String estimatedStartingTime;
    private String maintenanceDescribe;
    private String menuVersion;
    private String menuVersionDesc;
    /**
     * URL of the resource zip. DownloadService resolves it through OkHttpClientManager.url and
     * keys its running tasks by it, so menus that share this value share one download.
     */
    private String menuResource;
    private String fileSize;
    /**
     * Kept as text, like every other field except catalogue; no parsing or checking happens in
     * this class.
     */
    private String menuIcon;
    /**
     * Primary key of the local hotpatch table, and also the name of the folder under files/www
     * that the zip is unpacked into.
     */
    private String menuId;
    /**
     * The m-prefixed fields keep that spelling in their accessors, such as setmIsAttached, and in
     * the JSON keys Gson writes.
     */
    private String mIsAttached;
    private String mIsShow;
    private String menuName;
    private String menuDesc;
    private String mIsMandatory;
    private String menuSeq;
    private String menuType;
    /**
     * After a download, DownloadService rewrites this as the menu id, a slash and the old value,
     * so index.html becomes 42/index.html for menu 42.
     */
    private String menuLocalPath;
    private String mIsSilenceUpdate;
    /**
     * Force-update flag kept as the raw string; getmIsForceUpdate returns it without turning it
     * into a boolean.
     */
    private String mIsForceUpdate;
    private String creationDate;
    /**
     * A string despite its is- prefix, read back through getIsCoverNavBar.
     */
    private String isCoverNavBar;
    private String showConer;
    private String defaultDownload;
    private String parentCorpName;
    private String title;
    /**
     * The only non-string field; a saved row without this key loads as false.
     */
    private boolean catalogue;

    public void setLineCode(String lineCode) { this.lineCode = lineCode; }

    public void setInterfaceCode(String interfaceCode) { this.interfaceCode = interfaceCode; }

    public void setContactAddPath(String contactAddPath) { this.contactAddPath = contactAddPath; }

    public void setContactDetailPath(String contactDetailPath) { this.contactDetailPath = contactDetailPath; }

    public void setContactMainPath(String contactMainPath) { this.contactMainPath = contactMainPath; }

    public String getMaintenanceStatus() { return maintenanceStatus; }

    public void setMaintenanceStatus(String maintenanceStatus) { this.maintenanceStatus = maintenanceStatus; }

    public void setEstimatedEndTime(String estimatedEndTime) { this.estimatedEndTime = estimatedEndTime; }

    public void setEstimatedStartingTime(String estimatedStartingTime) { this.estimatedStartingTime = estimatedStartingTime; }

    public String getMaintenanceDescribe() { return maintenanceDescribe; }

    public void setMaintenanceDescribe(String maintenanceDescribe) { this.maintenanceDescribe = maintenanceDescribe; }

    public String getMenuVersion() { return menuVersion; }

    public void setMenuVersion(String menuVersion) { this.menuVersion = menuVersion; }

    public String getMenuVersionDesc() { return menuVersionDesc; }

    public void setMenuVersionDesc(String menuVersionDesc) { this.menuVersionDesc = menuVersionDesc; }

    public String getMenuResource() { return menuResource; }

    public void setMenuResource(String menuResource) { this.menuResource = menuResource; }

    public void setFileSize(String fileSize) { this.fileSize = fileSize; }

    public void setMenuIcon(String menuIcon) { this.menuIcon = menuIcon; }

    public String getMenuId() { return menuId; }

    public void setMenuId(String menuId) { this.menuId = menuId; }

    public void setmIsAttached(String mIsAttached) { this.mIsAttached = mIsAttached; }

    public void setmIsShow(String mIsShow) { this.mIsShow = mIsShow; }

    public String getMenuName() { return menuName; }

    public void setMenuName(String menuName) { this.menuName = menuName; }

    public void setMenuDesc(String menuDesc) { this.menuDesc = menuDesc; }

    public void setmIsMandatory(String mIsMandatory) { this.mIsMandatory = mIsMandatory; }

    public void setMenuSeq(String menuSeq) { this.menuSeq = menuSeq; }

    public String getMenuType() { return menuType; }

    public void setMenuType(String menuType) { this.menuType = menuType; }

    public String getMenuLocalPath() { return menuLocalPath; }

    /**
     * Called by DownloadService with the prefixed path before each record is saved.
     */
    public void setMenuLocalPath(String menuLocalPath) { this.menuLocalPath = menuLocalPath; }

    public void setmIsSilenceUpdate(String mIsSilenceUpdate) { this.mIsSilenceUpdate = mIsSilenceUpdate; }

    public String getmIsForceUpdate() { return mIsForceUpdate; }

    public void setmIsForceUpdate(String mIsForceUpdate) { this.mIsForceUpdate = mIsForceUpdate; }

    public String getCreationDate() { return creationDate; }

    public void setCreationDate(String creationDate) { this.creationDate = creationDate; }

    public String getIsCoverNavBar() { return isCoverNavBar; }

    public void setIsCoverNavBar(String isCoverNavBar) { this.isCoverNavBar = isCoverNavBar; }

    public void setShowConer(String showConer) { this.showConer = showConer; }

    public String getDefaultDownload() { return defaultDownload; }

    public void setDefaultDownload(String defaultDownload) { this.defaultDownload = defaultDownload; }

    public void setParentCorpName(String parentCorpName) { this.parentCorpName = parentCorpName; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public boolean isCatalogue() { return catalogue; }

    public void setCatalogue(boolean catalogue) { this.catalogue = catalogue; }
}
