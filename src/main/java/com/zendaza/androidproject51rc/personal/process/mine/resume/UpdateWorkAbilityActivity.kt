/*
 * Lets the user edit the work-ability part of a resume, a free-text speciality plus up to ten
 * skill tags, and saves both in one request. Starting values arrive as intent extras, with the
 * tags as one '@'-joined string that is split into selectRegionList, which is the single record of
 * what is selected. The tag catalog fetched for JobTypeIds is held in mTotalList and shown one
 * page at a time through mList, which backs the grid adapter, with a '+自定义' cell added to every
 * page. Grid taps, chip removals and results from the create and description screens all change
 * selectRegionList, and then the chips and the visible page's isSelected flags are rebuilt from
 * it.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.SkillTagsSelectAdapter
import com.zendaza.androidproject51rc.personal.bean.SkillTagsBean
import com.zendaza.androidproject51rc.utils.Common.dip2px
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_update_work_ability.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UpdateWorkAbilityActivity : BaseActivity(), View.OnClickListener {

    private var mMyLoadingDialog: MyLoadingDialog? = null

    private var speciality = ""//专业描述
    private var cvTags = ""//专长标签
    /**
     * Used only as the query value when fetching the tag catalog.
     */
    private var JobTypeIds = ""

    /**
     * Sent back unchanged as the "ID" field of the save request.
     */
    private var ID = ""

    private var pageTotalNum = 0
    /**
     * Starts at -1 so the first setShowList call advances it to page 0.
     */
    private var pageNum = -1
    /**
     * Eleven catalog tags per page; setShowList adds the custom cell, so a full page shows twelve
     * cells.
     */
    private var pageSize = 11

    /**
     * The page currently shown; the adapter holds this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private var mList: ArrayList<SkillTagsBean>? = null
    /**
     * Every tag from the server, plus tags the user created, across all pages.
     */
    private var mTotalList: ArrayList<SkillTagsBean>? = null

    /**
     * Selected tag strings in the order they were added; the grid and the chips take their
     * selected state from this list.
     */
    private var selectRegionList: ArrayList<String>? = null
    private var mAdapter: SkillTagsSelectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_work_ability)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this@UpdateWorkAbilityActivity)

        common_title_tv.text = "工作能力"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "保存"

        selectRegionList = java.util.ArrayList<String>()

        // All four extras are expected from the calling screen; the values stored here are what a
        // save sends back if left unchanged.
        speciality = intent.getStringExtra("speciality")
        cvTags = intent.getStringExtra("cvTags")
        JobTypeIds = intent.getStringExtra("JobTypeIds")
        ID = intent.getStringExtra("ID")

        if (!TextUtils.isEmpty(speciality)) {
            update_work_ability_desc_tv.text = speciality
        }

        selectRegionList!!.clear()
        if (TextUtils.isEmpty(cvTags)) {
            update_work_ability_hint_tv.text = "技能标签，添加你的专属标签，让HR第一时间记住你！"
        } else {
            update_work_ability_hint_tv.text = "技能标签"
            // For example, "Java@SQL@Git" gives three selected tags. The ten-tag limit is not
            // applied to tags loaded this way.
            var tagStrArr = cvTags.split("@")
            selectRegionList!!.addAll(tagStrArr)
            refreshRecentSelect()
        }

        mList = ArrayList<SkillTagsBean>()
        mTotalList = ArrayList<SkillTagsBean>()
        mAdapter = SkillTagsSelectAdapter(this@UpdateWorkAbilityActivity, mList)
        update_work_ability_num_gv.adapter = mAdapter

        // Must run after mList, mTotalList and mAdapter exist, because its callback fills them and
        // notifies the adapter.
        requestSkillTags()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this@UpdateWorkAbilityActivity)
        common_right_ll.setOnClickListener(this@UpdateWorkAbilityActivity)
        update_work_ability_next_page_tv.setOnClickListener(this@UpdateWorkAbilityActivity)
        update_work_ability_desc_tv.setOnClickListener(this@UpdateWorkAbilityActivity)

        update_work_ability_num_gv.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    // This is the placeholder cell that setShowList adds at the end of every page.
                    // It opens the create screen only while fewer than ten tags are selected.
                    if (mList!![position].tag == "+自定义") {
                        if (selectRegionList!!.size < 10) {
                            startActivityForResult(
                                Intent(
                                    this@UpdateWorkAbilityActivity,
                                    SkillTagsCreateActivity::class.java
                                ), 111
                            )
                        } else {
                            toast("最多选择10项")
                        }
                    } else {
                        // The new selected state is worked out from selectRegionList first, then
                        // written to the bean at this position before the adapter list is
                        // refilled.
                        var localMList = java.util.ArrayList<SkillTagsBean>()
                        localMList.addAll(mList!!)
                        var isSelect = localMList[position].isSelected
                        if (isSelect) {
                            selectRegionList!!.remove(mList!![position].tag)
                            isSelect = false
                        } else {
                            // Caps the selection at ten. At the cap the tap leaves the tag
                            // unselected and shows a toast.
                            if (selectRegionList!!.size < 10) {
                                selectRegionList!!.add(mList!![position].tag)
                                isSelect = true
                            } else {
                                isSelect = false
                                toast("最多选择10项")
                            }
                        }

                        // Rebuilds the chip row so it matches selectRegionList after the add or
                        // remove.
                        refreshRecentSelect()

                        localMList[position].isSelected = isSelect
                        mList!!.clear()
                        mList!!.addAll(localMList)
                        mAdapter!!.notifyDataSetChanged()

                        if (selectRegionList != null && selectRegionList!!.size > 0) {
                            update_work_ability_hint_tv.text = "技能标签"
                        } else {
                            update_work_ability_hint_tv.text = "技能标签，添加你的专属标签，让HR第一时间记住你！"
                        }
                    }
                }
            }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Shows the next page of the catalog, wrapping back to the first page after the last.
            update_work_ability_next_page_tv.id -> {
                setShowList()
            }

            update_work_ability_desc_tv.id -> {
                startActivityForResult(
                    Intent(
                        this@UpdateWorkAbilityActivity,
                        SkillTagsDescActivity::class.java
                    ).putExtra("desc", speciality), 112
                )
            }

            common_back_iv.id -> {
                finish()
            }

            common_right_ll.id -> {
                // Rebuilt from selectRegionList on every save, so ["Java", "SQL"] becomes
                // "Java@SQL", the same format split in initView.
                cvTags = ""
                for (i in 0 until selectRegionList!!.size) {
                    cvTags = if (TextUtils.isEmpty(cvTags)) {
                        selectRegionList!![i]
                    } else {
                        "${cvTags}@${selectRegionList!![i]}"
                    }
                }
                // An empty selection blocks saving. The speciality alone cannot be saved.
                if (TextUtils.isEmpty(cvTags)) {
                    toast("请选择技能标签")
                    return
                } else {
                    saveSkillTags()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code and the result code must both match. A cancelled screen falls through
        // and changes nothing.
        if (requestCode == 111 && resultCode == 111) {
            var newTagBean = data!!.getSerializableExtra("words") as SkillTagsBean
            // No cap check is needed here, because the create screen opens only while fewer than
            // ten tags are selected.
            selectRegionList!!.add(newTagBean.tag)
            refreshRecentSelect()
            // The new tag goes to the end of the catalog, so it is shown on the last page once
            // paging reaches it.
            mTotalList!!.add(newTagBean)
        } else if (requestCode == 112 && resultCode == 112) {
            speciality = data!!.getStringExtra("desc")!!
            update_work_ability_desc_tv.text = speciality
        }
    }

    /**
     * Clears the chip container and adds one removable chip per selected tag, then shows the
     * count.
     */
    private fun refreshRecentSelect() {
        update_work_ability_num_fl.removeAllViews()

        // A snapshot is iterated so the click listeners below can remove from it, then copy it
        // back into selectRegionList.
        var currentSelectList = java.util.ArrayList<String>()
        currentSelectList.addAll(selectRegionList!!)
        for (i in 0 until currentSelectList.size) {
            var region = currentSelectList[i]
            var childView = TextView(this@UpdateWorkAbilityActivity)
            childView.text = region
            childView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            var setChildViewParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setChildViewParams.setMargins(
                dip2px(this@UpdateWorkAbilityActivity, 3f),
                dip2px(this@UpdateWorkAbilityActivity, 5f),
                dip2px(this@UpdateWorkAbilityActivity, 3f),
                dip2px(this@UpdateWorkAbilityActivity, 5f)
            )
            childView.layoutParams = setChildViewParams
            var primary = ContextCompat.getColor(this@UpdateWorkAbilityActivity, R.color.white)
            childView.setTextColor(primary)
            childView.setPadding(
                dip2px(this@UpdateWorkAbilityActivity, 7f),
                dip2px(this@UpdateWorkAbilityActivity, 1f),
                dip2px(this@UpdateWorkAbilityActivity, 7f),
                dip2px(this@UpdateWorkAbilityActivity, 1f)
            )
            childView.maxLines = 1
            childView.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            childView.compoundDrawablePadding = dip2px(this@UpdateWorkAbilityActivity, 4f)
            childView.ellipsize =
                TextUtils.TruncateAt.END
            // The close icon is drawn at the chip's right edge. Its bounds are set by hand because
            // setCompoundDrawables does not size drawables itself.
            var drawableCheck = resources.getDrawable(R.mipmap.icon_white_close)
            drawableCheck.setBounds(
                0,
                0,
                drawableCheck.minimumWidth,
                drawableCheck.minimumHeight
            )
            childView.setCompoundDrawables(null, null, drawableCheck, null)
            // Tapping a chip deselects that tag. remove() drops only its first occurrence, and the
            // chips are rebuilt by calling this method again.
            childView.setOnClickListener {
                currentSelectList.remove(region)
                selectRegionList!!.clear()
                selectRegionList!!.addAll(currentSelectList)
                refreshRecentSelect()

                var selectMList = java.util.ArrayList<SkillTagsBean>()
                selectMList.addAll(mList!!)
                // Recomputes isSelected for every cell on the visible page by matching tag text,
                // so the grid agrees with the shortened selection.
                for (j in 0 until selectMList.size) {
                    var isSelect = false
                    for (i in 0 until selectRegionList!!.size) {
                        if (selectMList[j].tag == selectRegionList!![i]) {
                            isSelect = true
                            break
                        }
                    }
                    selectMList[j].isSelected = isSelect
                }
                mList!!.clear()
                mList!!.addAll(selectMList)
                mAdapter!!.notifyDataSetChanged()

                if (selectRegionList != null && selectRegionList!!.size > 0) {
                    update_work_ability_hint_tv.text = "技能标签"
                } else {
                    update_work_ability_hint_tv.text = "添加你的专属标签，让HR第一时间记住你！"
                }
            }
            update_work_ability_num_fl.addView(childView)
        }
        // Shows how many tags are selected, counted from the snapshot taken above.
        update_work_ability_num_tv.text = "${currentSelectList.size}"
    }

    private fun requestSkillTags() {
        mMyLoadingDialog!!.show()
        // The loading dialog is dismissed in both callbacks, so it closes on failure too.
        ApiRequest.getPaTags("?JobTypeIds=${JobTypeIds}", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                mTotalList!!.clear()
                // Expects a JSON array of objects that each carry a "tag" string. Tags already in
                // selectRegionList are marked selected.
                var jsonArray = JSONArray(response)
                for (i in 0 until jsonArray.length()) {
                    var skillTagBean = SkillTagsBean()
                    val jsonObject: JSONObject = jsonArray.get(i) as JSONObject
                    skillTagBean.tag = jsonObject.getString("tag")

                    var isSelect = false
                    for (j in 0 until selectRegionList!!.size) {
                        if (selectRegionList!![j] == skillTagBean.tag) {
                            isSelect = true
                            break
                        }
                    }
                    skillTagBean.isSelected = isSelect

                    mTotalList!!.add(skillTagBean)
                }

                // Because pageNum starts at -1, this first call shows page 0.
                setShowList()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * For example, with 25 tags, 25 % 11 is 3, so there are 3 pages. pageNum then goes 0, 1, 2 and
     * back to 0, showing items 0 to 10, 11 to 21 and 22 to 24.
     */
    private fun setShowList() {
        if (mTotalList!!.size % pageSize == 0) {
            pageTotalNum = mTotalList!!.size / pageSize
        } else {
            pageTotalNum = mTotalList!!.size / pageSize + 1
        }

        // 翻到下一页，最后一页之后回到第一页
        if (pageNum >= pageTotalNum - 1) {
            pageNum = 0
        } else {
            pageNum += 1
        }

        var showList = ArrayList<SkillTagsBean>()
        // The last page runs to the end of the list, so a partial page such as 22 to 25 needs no
        // index past the end. An empty catalog gives 0 pages, pageNum 0 and subList(0, 0).
        if (pageNum >= pageTotalNum - 1) {
            showList.addAll(mTotalList!!.subList(pageSize * pageNum, mTotalList!!.size))
        } else {
            showList.addAll(mTotalList!!.subList(pageSize * pageNum, pageSize * (pageNum + 1)))
        }

        // The custom placeholder is always the last cell on every page. Its selected flag is
        // recomputed in the loop like any other cell's.
        showList.add(SkillTagsBean("+自定义", false))
        for (j in 0 until showList.size) {
            var isSelect = false
            for (i in 0 until selectRegionList!!.size) {
                if (showList[j].tag == selectRegionList!![i]) {
                    isSelect = true
                    break
                }
            }
            showList[j].isSelected = isSelect
        }

        mList!!.clear()
        mList!!.addAll(showList)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Sends the body from requestParams. cvTags must already have been rebuilt by the save click.
     */
    private fun saveSkillTags() {
        mMyLoadingDialog!!.show()
        ApiRequest.saveSkillTags(requestParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // Only the exact body "true" counts as saved and closes the screen. Any other
                // success body dismisses the dialog and nothing else happens.
                if ("true" == response) {
                    toast("保存成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the save body from ID, speciality and the joined cvTags, with a fixed OperateType
     * value. It returns an empty string if JSONObject.put throws.
     */
    private fun requestParams(): String {
        try {
            var json = JSONObject()
            json.put("OperateType", 4)
            json.put("ID", ID)
            json.put("Speciality", speciality)
            json.put("CvTags", cvTags)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

}
