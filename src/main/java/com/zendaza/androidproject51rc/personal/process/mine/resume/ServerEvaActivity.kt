/*
 * Lets the user score a customer-service chat from 0 to 10, add a remark, post the evaluation and
 * close the screen on success. onCreate builds the loading dialog, then initView reads the chat id
 * and agent name from the intent and fills an 11-item score grid, then viewListener wires the
 * clicks. Tapping a grid cell updates mSelectScore and the flags in mList that the adapter draws.
 * onClick checks that a score was chosen, builds the JSON body with requestParams and sends it
 * through ApiRequest.submitEvaluation.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ServerEvaScoreAdapter
import com.zendaza.androidproject51rc.personal.bean.EvaScoreBean
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * 服务评价Activity 用户对客服服务的评价
 */
class ServerEvaActivity : BaseActivity(), View.OnClickListener {
    private var mMyLoadingDialog: MyLoadingDialog? = null

    private var mList: ArrayList<EvaScoreBean>? = null
    private var mAdapter: ServerEvaScoreAdapter? = null
    /**
     * Stays -1 until a grid cell is tapped, and onClick refuses to submit while it is negative.
     */
    private var mSelectScore = -1 // 当前选中的评价分数
    private var ChatLogId: String = "" // 聊天记录ID
    private var serviceName: String = "" // 客服姓名

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_server_eva)

        mMyLoadingDialog = MyLoadingDialog(this)

        initView()

        viewListener()
    }

    /** 初始化界面元素 */
    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "服务评价"

        // Both extras are required: if the launching intent lacks either one, the !! throws and
        // the screen does not open.
        ChatLogId = intent.getStringExtra("ChatLogId")!!
        serviceName = intent.getStringExtra("serviceName")!!

        findViewById<TextView>(R.id.server_name_tv).text = serviceName

        mList = ArrayList()
        // The range 0..10 is inclusive, so the grid holds 11 entries whose position equals their
        // score.
        for (i in 0..10) {
            mList!!.add(EvaScoreBean(i, false))
        }

        mAdapter = ServerEvaScoreAdapter(this, mList)

        findViewById<GridView>(R.id.server_eva_gv).adapter = mAdapter
    }

    /** 绑定监听器 */
    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<Button>(R.id.server_eva_submit_btn).setOnClickListener(this)
        findViewById<GridView>(R.id.server_eva_gv).setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Highlights every cell up to and including the tapped one. For example, tapping
                // position 7 marks items 0–7 selected, clears 8–10 and leaves mSelectScore at 7,
                // the last index that passes the test.
                for (i in 0..10) {
                    if (position >= i) {
                        mSelectScore = i
                        mList!![i].isSelected = true
                    } else {
                        mList!![i].isSelected = false
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.server_eva_submit_btn -> {
                if (mSelectScore < 0) {
                    toast("请选择评价分数")
                } else {
                    mMyLoadingDialog!!.show()

                    val findViewById = findViewById<EditText>(R.id.server_eva_et)

                    ApiRequest.submitEvaluation(requestParams(findViewById.text.toString().trim()), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()

                            // The dialog is dismissed either way, but the screen closes only when
                            // the server reports success; otherwise the user stays on the form.
                            if (response.isSuccess) {
                                toast("评价成功")

                                finish()
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()

                            toast(msg)
                        }
                    })
                }
            }
            R.id.common_back_iv -> {
                finish()
            }
        }
    }

    /** 请求参数 */
    private fun requestParams(remark: String): String {
        // Builds the body from ChatLogId, the current score and the trimmed remark. If a put
        // throws JSONException, the method returns an empty string, which is still passed to
        // submitEvaluation.
        val obj = JSONObject()

        try {
            obj.put("ChatLogId", ChatLogId)
            obj.put("Score", mSelectScore)
            obj.put("Remark", remark)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }
}
