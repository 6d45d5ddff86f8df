/*
 * Holds the ticket string for a résumé share link, read-only.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 简历分享链接的ticket
 */
public class TicketBean extends BaseBean {
    private String ticket = "";

    public String getTicket() {
        return ticket;
    }
}
