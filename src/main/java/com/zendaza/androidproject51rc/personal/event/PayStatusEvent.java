package com.zendaza.androidproject51rc.personal.event;

/**
 * Result of a payment. status: 1 paid, 2 failed, 3 cancelled; paResultQueue: 1 paid, 2 not paid;
 * title: the service paid for (Alipay path only).
 */
public class PayStatusEvent {
    private int status = 0;
    private int paResultQueue = 0;
    private String title = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaResultQueue() {
        return paResultQueue;
    }

    public void setPaResultQueue(int paResultQueue) {
        this.paResultQueue = paResultQueue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
