/*
 * Carries one channel message's id, share flag, title and link, all fixed at construction because
 * the class has no setters.
 */
package com.zennomex.hrms.bean;

import java.io.Serializable;

/** 频道消息：canForward "Y" 可分享；messageId 为空时不可收藏 */
public class ChannelMessageDetailBean implements Serializable {
    private String messageId;
    /**
     * Kept as the raw flag string, not a boolean.
     */
    private String canForward;
    private String title;
    private String link;

    public ChannelMessageDetailBean(String messageId, String canForward, String title, String link) {
        this.messageId = messageId;
        this.canForward = canForward;
        this.title = title;
        this.link = link;
    }

    public String getMessageId() { return messageId; }

    public String getCanForward() { return canForward; }

    public String getTitle() { return title; }

    public String getLink() { return link; }
}
