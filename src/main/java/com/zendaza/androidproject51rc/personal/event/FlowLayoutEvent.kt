/*
 * Holds a line count and views grouped into rows, both unset by default.
 */
package com.zendaza.androidproject51rc.personal.event

import android.view.View

class FlowLayoutEvent {
    var lineNum:Int=0
    var list:ArrayList<ArrayList<View>>?=null
}
