/*
 * Bean with nullable seconds and token strings and a non-null go string.
 */
package com.zendaza.androidproject51rc.bean

class CodeBean : BaseBean() {
    var seconds: String? = ""
    var token: String? = ""
    var go: String = ""
}
