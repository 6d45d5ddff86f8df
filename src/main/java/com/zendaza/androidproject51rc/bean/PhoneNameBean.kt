/*
 * Bean with one non-null hasName flag that starts as false.
 */
package com.zendaza.androidproject51rc.bean

class PhoneNameBean : BaseBean() {
    var hasName: Boolean = false
}
