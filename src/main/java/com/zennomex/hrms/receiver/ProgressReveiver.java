/*
 * Turns download-progress broadcasts into calls on a ReceiverListener, choosing the method by the
 * integer type extra and passing the menu id along.
 */
package com.zennomex.hrms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 DownloadService 的 "progress" 广播：extras "menuId"、"type"（TYPE_*）、"progress"（0-100）。
 */
public class ProgressReveiver extends BroadcastReceiver {

    /**
     * onReceive does not check the action, so filtering to this value depends on the IntentFilter
     * used when registering.
     */
    public static final String ACTION = "progress";
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_SUCCESS = 3;
    public static final int TYPE_FAIL = 4;
    public static final int TYPE_DISMISS = 5;

    /**
     * Receives every dispatched event; set once in the constructor.
     */
    private final ReceiverListener listener;

    public ProgressReveiver(ReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String menuId = intent.getStringExtra("menuId");
        // A missing type reads as -1 and, like any unknown value, is ignored.
        switch (intent.getIntExtra("type", -1)) {
            case TYPE_SHOW:
                listener.showProgressBar(menuId);
                break;
            case TYPE_PROGRESS:
                // A missing progress extra reads as 0.
                listener.updateProgress(menuId, intent.getIntExtra("progress", 0));
                break;
            case TYPE_PAUSE:
                listener.onDownloadPause(menuId);
                break;
            case TYPE_SUCCESS:
                listener.onSuccess(menuId);
                break;
            case TYPE_FAIL:
                listener.onFail(menuId);
                break;
            case TYPE_DISMISS:
                listener.dismissProgressBar(menuId);
                break;
            default:
                break;
        }
    }
}
