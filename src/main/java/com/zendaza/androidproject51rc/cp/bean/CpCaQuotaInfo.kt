package com.zendaza.androidproject51rc.cp.bean

import com.zendaza.androidproject51rc.bean.Dictionary

import java.util.ArrayList

/**
 * 账号激活状态&配额信息&订单信息
 */
class CpCaQuotaInfo {
    var intActiveQuota=0//激活配额
    var intRemainQuota=0//剩余配额
    var caOrderID =0//订单id
    /**
     * Both lists start empty rather than null, so callers can iterate without checks.
     */
    var arrAccountInfo = ArrayList<CpAccountInfo>()
    var arrCaOrderList=ArrayList<Dictionary>()

    // The names the quota page (CpCaQuotaLayout) reads
    val orderNo get() = caOrderID
    val totalCount get() = intActiveQuota
    val remainingCount get() = intRemainQuota
    val entries get() = arrAccountInfo
}
