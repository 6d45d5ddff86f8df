package com.zendaza.androidproject51rc.cp.bean

import java.util.ArrayList

/**
 * Starts with a zero count and an empty, mutable account list.
 */
class CpAccountManager {
    var intRemainCount: Int = 0
    var arrCpAccounts: ArrayList<CpAccountInfo> = ArrayList()

    // cp3b
    // The names the account list (CpAccountListLayout) reads
    val quota get() = intRemainCount
    val caList get() = arrCpAccounts
}
