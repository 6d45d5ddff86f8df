/*
 * Serializable base whose toString renders subclass fields as Gson JSON.
 */
package com.zendaza.androidproject51rc.personal.bean

import com.google.gson.Gson

import java.io.Serializable

open class BaseBean:Serializable{
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
