/*
 * Keeps a process-wide list of live activities so they can be finished together. Screens register
 * through addActivity and leave through exitActivity. exitClient finishes them all and ends the
 * process. exitToLogin finishes them and empties the list.
 */
package com.zendaza.androidproject51rc.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

object CloseActivityUtil {
    var activitieList: MutableList<Activity> = ArrayList() //保存启用所有activity列表

    /**
     * 将 Activity 加入列表
     * @param context
     */
    fun addActivity(context: Context) {
        // The cast throws ClassCastException for any context that is not an Activity.
        activitieList.add(context as Activity)
    }

    /**
     * 将 Activity 从列表移除
     * @param context
     */
    fun exitActivity(context: Context) {
        activitieList.remove(context as Activity)
    }

    /**
     * 调用该方法 退出所有Activity -- onDestroy ---> System.exit()
     */
    fun exitClient(context: Context) {
        var i = 0
        // Size is read once, so the loop covers exactly the activities registered when the call
        // starts.
        val size = activitieList.size
        while (i < size) {
            if (null != activitieList[i]) {
                activitieList[i].finish()
            }
            i++
        }
        val activityMgr = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager //获取系统的Activity服务对象，以便操纵指定activity

        activityMgr.restartPackage(context.getPackageName())

        // Ends the process, so the list is not cleared here.
        System.exit(0) // 参数给0，程序正常退出，参数非0，程序非正常退出
    }

    /**
     * 调用该方法 退出所有Activity -- onDestroy
     */
    fun exitToLogin() {
        var i = 0
        val size = activitieList.size
        while (i < size) {
            if (null != activitieList[i]) {
                activitieList[i].finish()
            }
            i++
        }
        activitieList?.clear()
    }

}
