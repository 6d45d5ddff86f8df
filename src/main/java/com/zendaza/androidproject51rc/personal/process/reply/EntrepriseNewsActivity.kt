/*
 * Shows one followed company's recent updates. A header holds the logo, name, time and info taken
 * from intent extras, with a list of AttentionCPJobBean items below it. onCreate sets the layout,
 * then initView fills the header and list from the intent, and viewListener wires the back button.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.EntrepriseNewsAdapter
import com.zendaza.androidproject51rc.personal.bean.AttentionCPJobBean
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_entreprise_news.*

class EntrepriseNewsActivity : BaseActivity(), View.OnClickListener {
    //相关职位的数据集合
    private var mList: List<AttentionCPJobBean> = ArrayList()
    //相关职位的适配器
    private var mAdapter: EntrepriseNewsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entreprise_news)
        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "关注的企业动态"

        //传递过来的列表数据
        if (intent.getIntExtra("flag", 0) == 1) {
            // The list is read only when flag is 1. Otherwise mList stays the empty ArrayList and
            // the empty layout is shown.
            mList = intent.getParcelableArrayListExtra("data")
        }

        //列表
        if (mList.isNotEmpty()) {
            entreprise_news_lv.visibility = View.VISIBLE
            pa_chat_null_include.visibility = View.GONE
        } else {
            entreprise_news_lv.visibility = View.GONE
            pa_chat_null_include.visibility = View.VISIBLE
            //设置空布局
            view_null_layout_iv.setImageResource(R.mipmap.icon_null_img5)
            view_null_layout_hint_tv.text = "这家企业还没有最新动态哦~"
        }

        //列表头部布局控件赋值
        //企业头像
        if (!TextUtils.isEmpty(intent.getStringExtra("cpLogo"))) {
            var cpLogo = intent.getStringExtra("cpLogo")!!
            // replace changes every occurrence of "https" in the string, not only the scheme. The
            // launcher icon is shown while loading and on error.
            Glide.with(this).load(cpLogo.replace("https", "http"))
                    .transform(GlideCircleTransform(this))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(layout_top_entreprise_news_iv)
        }
        //企业名称
        layout_top_entreprise_news_job_name_tv!!.text = intent.getStringExtra("cpName")
        //时间
        layout_top_entreprise_news_time_tv!!.text = intent.getStringExtra("time")
        //简介
        layout_top_entreprise_news_info_tv!!.text = intent.getStringExtra("info")

        //适配器
        mAdapter = EntrepriseNewsAdapter(this, mList)
        entreprise_news_lv.adapter = mAdapter
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the back icon is handled, and it closes the screen.
        when (v!!.id) {
            //返回
            R.id.common_back_iv -> finish()
        }
    }
}
