/*
 * Lists the user's job-intention entries, which are capped at three. The list reloads each time
 * the screen resumes, so an entry added in PaAddCareerActivity appears on return. Each reload
 * replaces the contents of the one list the adapter holds, then updates the title count and
 * whether the add row is shown.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CareerManagerBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.CareerManagerAdapter
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

/**
 * 类的用途：求职意向列表
 */

class CareerManagerActivity : BaseActivity(), View.OnClickListener {
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var mAdapter: CareerManagerAdapter? = null
    private var mList: ArrayList<CareerManagerBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_career_manager)
        // Registers this screen with CloseActivityUtil before any view setup.
        CloseActivityUtil.addActivity(this)
        mMyLoadingDialog = MyLoadingDialog(this)

        initView()
        viewListener()

    }

    private fun initView() {
        mList = ArrayList()
        // The adapter keeps this same list instance, so later requests mutate it in place instead
        // of replacing it.
        mAdapter = CareerManagerAdapter(this, mList)
        findViewById<ListView>(R.id.career_manager_lv).adapter = mAdapter
    }

    override fun onResume() {
        // The request runs on every resume, including the first one right after onCreate, which is
        // why the dialog and adapter must already exist.
        super.onResume()
        requestCareerList()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.career_manager_add_new_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the two views registered in viewListener route here, so v is not expected to be
        // null.
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }
            R.id.career_manager_add_new_tv -> {
                val intent = Intent(this,PaAddCareerActivity::class.java)
                // Passes the flag value 1 on to the add screen.
                intent.putExtra("mFlag",1);
                startActivity(intent)
            }
        }
    }

    private fun requestCareerList() {
        mMyLoadingDialog!!.show()
        ApiRequest.getCareerList("", object : OkHttpUtils.ResultCallback<java.util.ArrayList<CareerManagerBean>>() {
            override fun onSuccess(response: java.util.ArrayList<CareerManagerBean>) {
                mMyLoadingDialog!!.dismiss()
                // The list is cleared before adding so that repeated resumes do not duplicate
                // entries.
                mList!!.clear()
                mList!!.addAll(response)
                mAdapter!!.notifyDataSetChanged()

                // Builds a title such as "(2/3)", with the current count shown in an accent colour
                // through the font tag.
                val str = "管理求职意向（<font color='#FB714D'>"+ mList!!.size + "</font>/3）"
                // From Android N on, the overload with an explicit legacy mode is used, and older
                // versions use the single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.common_title_tv).text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                }else {
                    findViewById<TextView>(R.id.common_title_tv).text = Html.fromHtml(str)
                }

                // With 0 to 2 entries the add row is shown; at 3 or more it is hidden.
                if (mList!!.size < 3){
                    findViewById<RelativeLayout>(R.id.career_manager_add_new_rl).visibility = View.VISIBLE
                }else{
                    findViewById<RelativeLayout>(R.id.career_manager_add_new_rl).visibility = View.GONE
                }
            }

            override fun onFailure(msg: String) {
                // A failed request keeps the previously shown list and title and only shows the
                // message.
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }
}
