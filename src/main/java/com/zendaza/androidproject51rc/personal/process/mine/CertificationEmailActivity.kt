/*
 * Shows the email certification screen by inflating its layout, and defines no other behaviour of
 * its own.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity

// 邮箱认证
class CertificationEmailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_email)
    }
}
