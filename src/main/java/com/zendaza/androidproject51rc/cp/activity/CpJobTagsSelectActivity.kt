/*
 * Lets the user build a list of up to five job tags, either by tapping entries from a fixed list
 * of common tags or by typing their own, and returns that list to the caller. selectedTags holds
 * the state: each add or remove changes it, then refreshTagViews rebuilds the chips and restyles
 * the common list from it. On save, the list goes back as DataResult joined with @ and as DataShow
 * joined with +.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.annotation.Dimension
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.FlowLayout

class CpJobTagsSelectActivity : MySwipeBackActivity() {

    // 已选择的职位诱惑标签名称集合
    private val selectedTags: ArrayList<String> = ArrayList()

    // 常用的职位诱惑标签名称集合
    private val recentTags = arrayOf("A轮融资", "B轮融资", "C轮融资", "D轮融资", "13薪", "不出差", "扁平化",
            "寒暑假", "正能量", "不加班", "下午茶", "牛人多",
            "大平台", "健身房", "台球桌", "妹子多", "高晋升",
            "压力小", "自由互助", "领导Nice", "水果零食",
            "帅哥美女", "定期团建", "股权期权", "国企控股",
            "前瞻行业", "大厨三餐", "朝十晚六", "氛围融洽",
            "弹性工作", "挑战高薪", "创新项目", "环境优雅",
            "季度加薪", "阳光团队", "CBD办公", "无需打卡",
            "交通便利", "苹果电脑")

    // 检测选择的职位诱惑是否允许被加入集合，既不能超过5个，也不能重复
    private fun isTagAllowed(tag: String): Boolean {
        // The limit is checked before duplicates, so a full list reports the limit even for a
        // duplicate tag. A duplicate returns false with no message here, and callers decide what
        // to show.
        if (selectedTags.size >= 5) {
            showToast("最多填写或者选择5个职位诱惑")
            return false
        }
        for (descItem in selectedTags) if (descItem == tag) return false
        return true
    }

    // 刷新职位诱惑标签视图，将内存中数据反映到UI上
    private fun refreshTagViews() {
        // 根据当前选择的职位名诱惑状态改变，控制UI可见
        if (selectedTags.size > 0) {
            findViewById<TextView>(R.id.tv_cpjobtagsselect_notice).visibility = View.GONE
            findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_selected).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_cpjobtagsselect_notice).visibility = View.VISIBLE
            findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_selected).visibility = View.GONE
        }
        // 重载更新常用职位诱惑状态
        for (i in 0 until findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_recent).childCount) {
            val tagTextView = findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_recent).getChildAt(i) as TextView
            // A common tag is greyed out when its text matches a selected tag exactly.
            var isSelected = false
            for (tag in selectedTags) if (tag == tagTextView.text.toString()) isSelected = true
            if (isSelected) {
                tagTextView.setBackgroundResource(R.drawable.bg_gray_gray)
                tagTextView.setTextColor(ContextCompat.getColor(this, R.color.borderGray1))
            } else {
                tagTextView.setBackgroundResource(R.drawable.bg_gray_white)
                tagTextView.setTextColor(ContextCompat.getColor(this, R.color.Black))
            }
        }
        // 重载更新已经被选择的职位诱惑状态
        findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_selected).removeAllViews()
        // Chips are rebuilt from scratch on every refresh, so each chip's captured index matches
        // its position in selectedTags.
        var index = 0
        for (descItem in selectedTags) {
            val tv = TextView(this)
            // 添加已经选择项目点击删除功能
            val idx = index
            // The × prefix marks the chip as tap-to-remove; only the tag itself is stored.
            tv.text = "×$descItem"
            tv.setTextSize(Dimension.SP, 12f)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(CommonUtils.dp(this, 5f), CommonUtils.dp(this, 8f), CommonUtils.dp(this, 5f), CommonUtils.dp(this, 8f))
            tv.layoutParams = params
            tv.setPadding(CommonUtils.dp(this, 10f), CommonUtils.dp(this, 4f), CommonUtils.dp(this, 10f), CommonUtils.dp(this, 4f))
            tv.maxLines = 1
            tv.setBackgroundResource(R.drawable.bg_gray_green)
            tv.setTextColor(ContextCompat.getColor(this, R.color.White))
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.setOnClickListener {
                // Removal by position relies on the rebuild, so refreshTagViews must run after
                // every change to selectedTags.
                selectedTags.removeAt(idx)
                refreshTagViews()
            }
            findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_selected).addView(tv)
            index += 1
        }
    }

    // 重载刷新常用职位诱惑标签
    private fun populateRecentTags() {
        // Rebuilt from recentTags. refreshTagViews restyles these views by their text, so it must
        // run after this.
        findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_recent).removeAllViews()
        for (descItem in recentTags) {
            val tv = TextView(this)
            tv.text = descItem
            tv.setTextSize(Dimension.SP, 12f)
            // 定义边距
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(CommonUtils.dp(this, 5f), CommonUtils.dp(this, 8f), CommonUtils.dp(this, 5f), CommonUtils.dp(this, 8f))
            tv.layoutParams = params
            tv.setPadding(CommonUtils.dp(this, 10f), CommonUtils.dp(this, 4f), CommonUtils.dp(this, 10f), CommonUtils.dp(this, 4f))
            tv.maxLines = 1
            // 定义边框和字体颜色样式
            tv.setBackgroundResource(R.drawable.bg_gray_white)
            tv.setTextColor(ContextCompat.getColor(this, R.color.Black))
            tv.ellipsize = TextUtils.TruncateAt.END
            // 常用职位诱惑项目单击时添加
            tv.setOnClickListener {
                // Tapping a common tag adds it unless the limit is reached or the tag is already
                // selected.
                if (isTagAllowed(descItem)) {
                    selectedTags.add(descItem)
                    refreshTagViews()
                }
            }
            findViewById<FlowLayout>(R.id.fl_cpjobtagsselect_recent).addView(tv)
        }
    }

    /**
     * Hides the soft keyboard opened for the keyword field.
     */
    fun hideKeyboard() {
        val imm = findViewById<EditText>(R.id.et_cpjobtagsselect_keyword).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_cpjobtagsselect_keyword).windowToken, 0)
    }

    override fun getLayoutId() = R.layout.activity_cp_job_tags_select

    override fun bindWidgets(clickListener: View.OnClickListener) {
        // 配置工具栏项目
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_cpjobtagsselect_title))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.tb_cpjobtagsselect_title).setNavigationOnClickListener { finish() }

        // 配置TextView单击监听器
        findViewById<TextView>(R.id.tv_cpjobtagsselect_add).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_cpjobtagsselect_save).setOnClickListener(clickListener)
    }

    /**
     * Common tags are built first so the refresh can style them. The SelectTags extra is the
     * @-joined string from the edit screen, split back into tags; these are added directly,
     * without isTagAllowed.
     */
    override fun initData() {
        this.populateRecentTags()
        val selectedContent = intent.getStringExtra("SelectTags")
        if (selectedContent.isNotEmpty()) {
            for (selected in selectedContent.split('@')) selectedTags.add(selected)
            refreshTagViews()
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v: View ->
            when (v.id) {
                // Typed tags are trimmed, and empty input gets its own message.
                R.id.tv_cpjobtagsselect_add -> {
                    val selectTags = findViewById<EditText>(R.id.et_cpjobtagsselect_keyword).text.toString()
                    val selectTag = selectTags.trim()
                    if (selectTag.isEmpty())
                        showToast("请输入职位诱惑")
                    else {
                        if (isTagAllowed(selectTag)) {
                            selectedTags.add(selectTag)
                            findViewById<EditText>(R.id.et_cpjobtagsselect_keyword).setText("")
                            refreshTagViews()
                        } else if (selectedTags.size < 5)
                            // isTagAllowed has already shown a message when the list is full, so
                            // this one appears only for a duplicate.
                            showToast("不能输入重复的职位诱惑")
                    }
                }
                R.id.tv_cpjobtagsselect_save -> {
                    // Closes the keyboard before finishing, then returns both joined forms, which
                    // CpJobEditActivity reads.
                    hideKeyboard()
                    val intent = Intent()
                    intent.putExtra("DataResult", selectedTags.joinToString("@"))
                    intent.putExtra("DataShow", selectedTags.joinToString("+"))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {
                }
            }
        }
    }
}
