/*
 * Serializable base bean whose toString returns the object's fields as Gson JSON.
 */
package com.zendaza.androidproject51rc.company.bean

import com.google.gson.Gson
import java.io.Serializable

open class BaseBean : Serializable{
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
