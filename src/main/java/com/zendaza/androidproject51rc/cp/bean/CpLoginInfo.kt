/*
 * Holds login data: two main ids, a name, login status, limit reasons and payment fields, each a
 * plain mutable property.
 */
package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

class CpLoginInfo {
    var caMainID = 0
    var cpMainID = 0
    var cpName = ""
    var consultID = 0
    var addDate: Date? = null
    var loginStatus = ""
    var limitReason = ""
    var realNameLimitReason = ""
    var payAccount = ""
    var payCpName = ""
    var payBankName = ""
    var payJoinNo = ""
    var dcProvince = ""
}
