/*
 * Bean with nullable token and go strings, both empty by default.
 */
package com.zendaza.androidproject51rc.bean

class LoginOrRegisterBean : BaseBean() {
    var token: String? = ""

    var go: String? = ""
}
