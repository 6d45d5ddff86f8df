/*
 * Result of sending a chat message; it exposes the conversation id read-only.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 发送聊天消息的结果：成功时返回会话的chatId
 */
public class SendSuccessBean extends BaseBean {
    private String chatId = "";//会话ID

    public String getChatId() {
        return chatId;
    }
}
