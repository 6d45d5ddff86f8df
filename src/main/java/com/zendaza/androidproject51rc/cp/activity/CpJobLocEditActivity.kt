/*
 * Edits a work address and resolves it to a region before returning it. initData fills the field
 * from the "Address" extra and reads the passed "RegionID". On save, the region is queried for the
 * typed address off the main thread. Back on the UI thread, a region id is chosen, and Address,
 * RegionID and the incoming Lat and Lng are returned with RESULT_OK; without a region the screen
 * stays open with a toast.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 工作地点编辑（职位编辑页、企业基本信息页打开）：填写地址，由地址查出所在地区，带回
 * Address、RegionID、Lat、Lng。
 */
class CpJobLocEditActivity : MySwipeBackActivity() {
    /**
     * 0 means no region is known for the current address.
     */
    private var regionId = 0

    override fun getLayoutId() = R.layout.activity_cp_job_loc_edit

    override fun bindWidgets(onClickListener: View.OnClickListener?) {
        findViewById<View>(R.id.btn_cpjobloc_save).setOnClickListener(onClickListener)
    }

    override fun initData() {
        regionId = intent.getIntExtra("RegionID", 0)
        findViewById<EditText>(R.id.et_cpjobloc_address).setText(intent.getStringExtra("Address"))
    }

    override fun getClickListener() = View.OnClickListener {
        val address = findViewById<EditText>(R.id.et_cpjobloc_address).text.toString().trim()
        // An empty or whitespace-only address stops before any network call.
        if (address.isEmpty()) {
            showToast("请输入工作地点")
            return@OnClickListener
        }
        doAsync {
            // "地区编号##$$地区名称"; empty when the address names no known region
            val result = CpApi.queryRegion(address)
            uiThread {
                val place = result.split("##\$\$")
                // The region passed in holds only for the address passed in; another address
                // needs a region of its own.
                regionId = if (address == intent.getStringExtra("Address")?.trim()) intent.getIntExtra("RegionID", 0) else 0
                // For example, "12##$$Name" splits into ["12", "Name"], so regionId becomes 12 and
                // the label shows Name. An empty result splits into one element, and the id chosen
                // above stands.
                if (place.size > 1) {
                    // A non-numeric id keeps the value chosen above.
                    regionId = place[0].toIntOrNull() ?: regionId
                    findViewById<TextView>(R.id.tv_cpjobloc_region).text = place[1]
                }
                // Example: a changed address for which the query finds no region leaves 0 here, so
                // no result is returned.
                if (regionId == 0) {
                    showToast("请填写包含所在地区的详细地址")
                    return@uiThread
                }
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("Address", address)
                    putExtra("RegionID", regionId)
                    // Lat and Lng are passed back exactly as received; they do not follow an
                    // edited address.
                    putExtra("Lat", intent.getDoubleExtra("Lat", 0.0))
                    putExtra("Lng", intent.getDoubleExtra("Lng", 0.0))
                })
                finish()
            }
        }
    }
}
