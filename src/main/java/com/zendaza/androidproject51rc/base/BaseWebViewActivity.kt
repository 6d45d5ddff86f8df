/*
 * An open AppCompatActivity subclass with no members, so subclasses get plain AppCompatActivity
 * behavior.
 */
package com.zendaza.androidproject51rc.base

import androidx.appcompat.app.AppCompatActivity

open class BaseWebViewActivity : AppCompatActivity() {

}
