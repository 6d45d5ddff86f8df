/*
 * A selectable second-level part-time category; Java callers read its flag through isSelected().
 */
package com.zendaza.androidproject51rc.company.bean

/**
 * 兼职职位类别（二级）
 */
class JobPartTimeChildrenBean : BaseBean() {
    var id: String = ""//类别ID
    var name: String = ""//类别名称
    @get:JvmName("isSelected")
    var selected: Boolean = false//是否选中
}
