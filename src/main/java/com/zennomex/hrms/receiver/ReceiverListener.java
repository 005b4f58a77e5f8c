/*
 * Callbacks for each download event ProgressReveiver dispatches, keyed by menu id, plus a lookup
 * from a menu id to its ApplicationBean.
 */
package com.zennomex.hrms.receiver;

import com.zennomex.hrms.bean.ApplicationBean;

/**
 * 下载进度广播（ProgressReveiver）的接收方。
 */
public interface ReceiverListener {
    void dismissProgressBar(String menuId);

    void showProgressBar(String menuId);

    void updateProgress(String menuId, int progress);

    void onSuccess(String menuId);

    void onDownloadPause(String menuId);

    void onFail(String menuId);

    ApplicationBean getApplicationBeanByMenuId(String menuId);
}
