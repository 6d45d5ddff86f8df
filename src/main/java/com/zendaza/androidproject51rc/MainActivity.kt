/*
 * Replaces any task description the Flutter activity sets with a fixed label and the launcher
 * icon, which the recents screen then shows.
 */
package com.zendaza.androidproject51rc

import android.app.ActivityManager
import android.graphics.BitmapFactory
import android.os.Build

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {
    override fun setTaskDescription(taskDescription: ActivityManager.TaskDescription?) {
       // Shadows the parameter, so the caller's description, even null, is always discarded.
       val taskDescription: ActivityManager.TaskDescription
       // The icon resource id constructor exists only from API 28 on; older versions need a bitmap
       if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
           taskDescription = ActivityManager.TaskDescription(
               "示例招聘",
               R.mipmap.ic_launcher
           )
       }else{
           // Decodes the launcher icon into a bitmap for the older constructor.
           val icon = BitmapFactory.decodeResource(resources,R.mipmap.ic_launcher)
           taskDescription = ActivityManager.TaskDescription(
               "示例招聘",
               icon
           )
       }
       super.setTaskDescription(taskDescription)
    }
}
