/*
 * Groups menu entries under a title and an icon. The list starts empty, so getmDataList returns a
 * usable list until setmDataList replaces it.
 */
package com.zennomex.hrms.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 一组（分类）菜单 */
public class ApplicationGroupBean implements Serializable {
    private String title;
    private String icon;
    private ArrayList<ApplicationBean> mDataList = new ArrayList<>();

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setIcon(String icon) { this.icon = icon; }

    /**
     * Returns the live list, so adding to it changes this group.
     */
    public ArrayList<ApplicationBean> getmDataList() { return mDataList; }

    public void setmDataList(ArrayList<ApplicationBean> mDataList) { this.mDataList = mDataList; }
}
