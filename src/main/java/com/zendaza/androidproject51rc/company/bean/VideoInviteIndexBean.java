/*
 * One page of video invitations plus the total, which is kept as a string. The list field has no
 * initializer, so getList() can return null.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;

/**
 * 邀请企业发布视频的求职者列表
 */
public class VideoInviteIndexBean extends BaseBean {
    private String totalCount = "";//邀请总数
    private ArrayList<VideoInviteBean> list;//本页邀请

    public String getTotalCount() {
        return totalCount;
    }

    public ArrayList<VideoInviteBean> getList() {
        return list;
    }
}
