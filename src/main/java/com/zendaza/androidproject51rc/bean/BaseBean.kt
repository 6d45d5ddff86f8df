/*
 * Serializable base for beans whose toString renders the whole object as JSON through Gson.
 */
package com.zendaza.androidproject51rc.bean

import com.google.gson.Gson

import java.io.Serializable

open class BaseBean : Serializable {
    /**
     * toString (bean2json)
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
