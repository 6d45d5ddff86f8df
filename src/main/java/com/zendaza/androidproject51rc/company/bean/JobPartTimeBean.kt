/*
 * A top-level part-time category that owns its second-level items in children. Two mutable flags
 * record whether the category is open and whether it contains a selection.
 */
package com.zendaza.androidproject51rc.company.bean

/**
 * 兼职职位类别（一级），children为其下的二级类别
 */
class JobPartTimeBean : BaseBean() {
    var name: String = ""//类别名称
    var children: ArrayList<JobPartTimeChildrenBean> = ArrayList()//二级类别
    @get:JvmName("isClicked")
    var clicked: Boolean = false//是否为当前点开的一级类别
    @get:JvmName("isSelected")
    var selected: Boolean = false//是否含已选中的二级类别
}
