/*
 * Bean with nullable canReg and canBind flags, both false by default.
 */
package com.zendaza.androidproject51rc.bean

class CheckedUserNameBean : BaseBean() {
    var canReg: Boolean? =false
    var canBind: Boolean? =false
}
