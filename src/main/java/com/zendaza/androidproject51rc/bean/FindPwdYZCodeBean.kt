/*
 * Bean carrying a single nullable uniqueId string, empty by default.
 */
package com.zendaza.androidproject51rc.bean

class FindPwdYZCodeBean : BaseBean() {
    var uniqueId: String? = ""
}
