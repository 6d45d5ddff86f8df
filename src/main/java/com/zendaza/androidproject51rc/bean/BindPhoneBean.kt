/*
 * Bean holding nullable token and go strings, both empty by default.
 */
package com.zendaza.androidproject51rc.bean

class BindPhoneBean : BaseBean() {
    var token: String? = ""

    var go: String? = ""
}
