/*
 * Forwards the sub-account editor's load and save to WebService: load fetches one account by id,
 * and save sends the edited CpAccountInfo.
 */
package com.zendaza.androidproject51rc.cp.request

import com.zendaza.androidproject51rc.cp.base.WebService
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo

/** The sub-account editor's calls. */
object RegionApi {
    fun loadAccount(caMainId: Int, code: String, id: Int) = WebService.getCpAccountInfo(caMainId, code, id)
    fun modifyAccount(account: CpAccountInfo) = WebService.saveCpAccountInfo(account)
}
