/*
 * Lets the user pick job categories from a database-backed hierarchy, either as one choice or as
 * several up to mMaxSelectNum, and returns them to the caller as a space-joined id string and name
 * string under result code 113. initView parses the incoming selection into mCurrentSelectList,
 * loads the first levels from DbManager and sets each row's flags and counts. The click handlers
 * wired in viewListener then move between levels, add or remove entries, and re-derive select,
 * textSelect and selectedChildNum on the level lists from mCurrentSelectList. mCurrentSelectList
 * is the one shared record of the current choice, and refreshRecentSelect redraws its chips and
 * counter after each change. A search box swaps the level panels for a result list, and a tap on a
 * result feeds the same selection.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.JobTypeSelectAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout

class CvJobTypeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Selection limit read from the caller. A value of 1 hides the confirm button and counter in
     * initView. The click handlers test for a value greater than 1, so both 1 and the default 0
     * make a leaf tap return at once. With 0, initView still shows the confirm button and counter,
     * because its check is only for 1.
     */
    private var mMaxSelectNum: Int = 0
    /**
     * Incoming ids, separated by commas or spaces. onClick reuses this field to build the
     * space-joined output.
     */
    private  var  jobTypeId = ""
    private  var  jobType = ""
    /**
     * When this is 1, the confirm button returns the selection even if it is empty, instead of
     * showing the prompt.
     */
    private var flag1: Int = 0

    /**
     * Adapters for level one, level two, level three and the search results, in that order. The
     * level-two adapter also backs cv_job_type_lv3, and setType switches how it displays.
     */
    private var mAdapter1: JobTypeSelectAdapter? = null
    private var mAdapter2: JobTypeSelectAdapter? = null
    private var mAdapter3: JobTypeSelectAdapter? = null
    private var mAdapter4: JobTypeSelectAdapter? = null

    /**
     * Backing lists of the four adapters, in the same order. After initView, each one is refilled
     * in place and followed by notifyDataSetChanged rather than being reassigned.
     */
    private var mList1: ArrayList<Dictionary>? = null
    private var mList2: ArrayList<Dictionary>? = null
    private var mList3: ArrayList<Dictionary>? = null
    private var mList4: ArrayList<Dictionary>? = null

    // 二级中被选中的条目，在一级被选中的字典
    private var mCurrentSecondDictionary: Dictionary? = null

    // 最近选择
    private var mCurrentSelectList = ArrayList<Dictionary>()


    /**
     * initView must run before viewListener, because every listener dereferences the lists and
     * adapters that initView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cv_job_type)
        initView()
        viewListener()
    }

    /**
     * Reads the caller's extras and rebuilds mCurrentSelectList with the parent ids found in
     * DbManager. It then fills level one and the children of its first row, and computes the
     * textSelect flags and child counts before the first draw.
     */
    private fun initView() {
        val titleTv = findViewById(R.id.common_title_tv) as TextView
        titleTv.text = "职位类别"
        val rightTv = findViewById(R.id.common_right_tv) as TextView
        rightTv.text = "确定"
        val rightLl = findViewById(R.id.common_right_ll) as LinearLayout
        // This visibility only lasts until the mMaxSelectNum check below, which finds the same
        // view again and sets it either way.
        rightLl!!.visibility = View.VISIBLE

        // 从上一页面获取选中的
         jobTypeId = intent.getStringExtra("jobTypeId")
        jobType = intent.getStringExtra("jobType")
        //单选多选
        mMaxSelectNum = intent.getIntExtra("mMaxSelectNum", 0)
        //多选传参
        flag1 = intent.getIntExtra("flag", 0)

        // Single choice needs no confirm button and no counter, because a tap on a leaf row
        // returns the result directly.
        if (mMaxSelectNum == 1) {// // 单选
            val  common_right_ll = findViewById(R.id.common_right_ll) as LinearLayout
            common_right_ll.visibility = View.GONE
            val  cv_job_type_selected_num_parent_ll = findViewById(R.id.cv_job_type_selected_num_parent_ll) as LinearLayout
            cv_job_type_selected_num_parent_ll.visibility = View.GONE
        } else {//多选 大于1
            val  common_right_ll = findViewById(R.id.common_right_ll) as LinearLayout
            common_right_ll.visibility = View.VISIBLE
            val  cv_job_type_selected_num_parent_ll = findViewById(R.id.cv_job_type_selected_num_parent_ll) as LinearLayout
            cv_job_type_selected_num_parent_ll.visibility = View.VISIBLE
        }

        // id 和 type 可能用逗号或空格分割
        if (jobTypeId.contains(",")){
            if (jobType.contains(",")){
                val jobTypeIdList = jobTypeId.split(",")
                val jobTypeList = jobType.split(",")
                mCurrentSelectList.clear()
                // Skips the loop when no id was passed, so an empty extra adds no entry.
                if (jobTypeId.length > 0) {
                    for (i in jobTypeIdList.indices) {
                        // Each id is looked up so its parentID, parentID2 and parentID3 can be
                        // copied onto the entry. The level counts and the lv4 parent check depend
                        // on them. When the lookup finds nothing, the entry is still kept, with
                        // all three parent ids set to 0, so it shows as a chip but counts under no
                        // row.
                        val  handleIdTypeList = DbManager(this).getJobTypeListById(Common.toInt(jobTypeIdList[i],0))
                        if(handleIdTypeList != null && handleIdTypeList.size>0){
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],handleIdTypeList.get(0)!!.parentID,handleIdTypeList.get(0)!!.parentID2,handleIdTypeList.get(0)!!.parentID3))
                        }else{
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],0,0,0))
                        }
                    }
                }
            }else{
                val jobTypeIdList = jobTypeId.split(",")
                // Here the ids use commas while the names are separated by spaces.
                val jobTypeList = jobType.split(" ")
                mCurrentSelectList.clear()
                if (jobTypeId.length > 0) {
                    for (i in jobTypeIdList.indices) {
                        val  handleIdTypeList = DbManager(this).getJobTypeListById(Common.toInt(jobTypeIdList[i],0))
                        if(handleIdTypeList != null && handleIdTypeList.size>0){
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],handleIdTypeList.get(0)!!.parentID,handleIdTypeList.get(0)!!.parentID2,handleIdTypeList.get(0)!!.parentID3))
                        }else{
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],0,0,0))
                        }
                    }
                }
            }
        }else{
            if (jobType.contains(",")){
                // Here the names use commas while the ids are separated by spaces.
                val jobTypeIdList = jobTypeId.split(" ")
                val jobTypeList = jobType.split(",")
                mCurrentSelectList.clear()
                if (jobTypeId.length > 0) {
                    for (i in jobTypeIdList.indices) {
                        val  handleIdTypeList = DbManager(this).getJobTypeListById(Common.toInt(jobTypeIdList[i],0))
                        if(handleIdTypeList != null && handleIdTypeList.size>0){
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],handleIdTypeList.get(0)!!.parentID,handleIdTypeList.get(0)!!.parentID2,handleIdTypeList.get(0)!!.parentID3))
                        }else{
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],0,0,0))
                        }
                    }
                }
            }else{
                val jobTypeIdList = jobTypeId.split(" ")
                val jobTypeList = jobType.split(" ")
                mCurrentSelectList.clear()
                if (jobTypeId.length > 0) {
                    for (i in jobTypeIdList.indices) {
                        val  handleIdTypeList = DbManager(this).getJobTypeListById(Common.toInt(jobTypeIdList[i],0))
                        if(handleIdTypeList != null && handleIdTypeList.size>0){
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],handleIdTypeList.get(0)!!.parentID,handleIdTypeList.get(0)!!.parentID2,handleIdTypeList.get(0)!!.parentID3))
                        }else{
                            mCurrentSelectList.add(Dictionary(Common.toInt(jobTypeIdList[i],0), jobTypeList[i],0,0,0))
                        }
                    }
                }
            }
        }

        // Draws chips for the parsed selection before the level lists exist. This works because
        // refreshRecentSelect reads only mCurrentSelectList and mMaxSelectNum until a chip is
        // tapped.
        refreshRecentSelect()// 最近选择
        mList1 = ArrayList<Dictionary>()
        mList2 = ArrayList<Dictionary>()
        mList3 = ArrayList<Dictionary>()
        mList4 = ArrayList<Dictionary>()

        // The [0] access and the default highlight need getJobTypeList1 to return at least one
        // row. Level two is loaded for that first row so the screen opens on its children.
        mList1!!.addAll(DbManager(this@CvJobTypeActivity).getJobTypeList1())
        mList1!![0].select = true//一级默认选择第一个
        mList2!!.addAll(DbManager(this@CvJobTypeActivity).getJobTypeList2(mList1!![0].id))

        // At this point textSelect marks only rows whose own id is in the selection. select is
        // left for the tap handlers to set.
        for (i in mList2!!.indices) {
            var select = false
            for (j in mCurrentSelectList.indices) {
                if (mList2!![i].id == mCurrentSelectList[j].id) {
                    select = true
                    break
                }
            }
            mList2!![i].textSelect = select// 进页面处理textview 需要区别select
        }

        // Level three is loaded for the first level-two row, but the tap handlers refill mList3
        // before that level is opened.
        mList3!!.addAll(DbManager(this@CvJobTypeActivity).getJobTypeList3(mList2!![0].id))
        for (i in mList3!!.indices) {
            var select = false
            for (j in mCurrentSelectList.indices) {
                if (mList3!![i].id == mCurrentSelectList[j].id) {
                    select = true
                    break
                }
            }
            mList3!![i].textSelect = select// 进页面处理textview 需要区别select
        }
        // The third constructor argument goes straight to JobTypeSelectAdapter. mAdapter2 later
        // switches between 2 and 3 through setType.
        mAdapter1 = JobTypeSelectAdapter(this@CvJobTypeActivity, mList1, 1)
        mAdapter2 = JobTypeSelectAdapter(this@CvJobTypeActivity, mList2, 2)
        mAdapter3 = JobTypeSelectAdapter(this@CvJobTypeActivity, mList3, 4)
        // cv_job_type_lv2 and cv_job_type_lv3 both display mAdapter2, so positions in the lv3
        // handler index mList2. cv_job_type_lv4 shows mAdapter3 over mList3, and cv_job_type_lv5
        // shows mAdapter4 over the search results.
        mAdapter4 = JobTypeSelectAdapter(this@CvJobTypeActivity, mList4, 5)
        (findViewById(R.id.cv_job_type_lv1) as ListView).adapter = mAdapter1
        (findViewById(R.id.cv_job_type_lv2) as ListView).adapter = mAdapter2
        (findViewById(R.id.cv_job_type_lv3) as ListView).adapter = mAdapter2
        (findViewById(R.id.cv_job_type_lv4) as ListView).adapter = mAdapter3
        (findViewById(R.id.cv_job_type_lv5) as ListView).adapter = mAdapter4


        // A level-two row's selectedChildNum counts the selected entries whose parentID, parentID2
        // or parentID3 equals the row's id. For example, with entries whose parents are (201, 20,
        // 0) and (305, 30, 0), row 20 gets 1 and row 30 gets 1.
        var selectedChildNum: Int// 二级item 三级 四级 五级都有可能
        // listDep2 holds the same Dictionary objects as mList2, so the counts land on the rows the
        // adapter shows. mList2 is then refilled in place.
        val listDep2 = ArrayList<Dictionary>()
        listDep2.addAll(mList2!!)
        for (i in listDep2.indices) {
            selectedChildNum = 0
            for (j in 0 until mCurrentSelectList.size) {
                if (mCurrentSelectList[j].parentID == listDep2[i].id || mCurrentSelectList[j].parentID2 == listDep2[i].id || mCurrentSelectList[j].parentID3 == listDep2[i].id) {// 判断二级下面子集被选中的数量
                    selectedChildNum++
                }
            }
            listDep2[i].selectedChildNum = selectedChildNum
        }
        mList2!!.clear()
        mList2!!.addAll(listDep2)
        mAdapter2!!.notifyDataSetChanged()

        // Level-one counts also match further up the tree. For each entry, the rows found for its
        // parentID and parentID2 are looked up, and their own three parent ids are tested as well,
        // so an entry several levels below a level-one row still adds 1 to it. Each entry adds at
        // most 1 per row, and this costs two database lookups per entry for every level-one row.
        var secondSelectedChildNum: Int
        val listDep1 = ArrayList<Dictionary>()
        listDep1.addAll(mList1!!)
        for (i in listDep1.indices) {
            secondSelectedChildNum = 0
            for (j in 0 until mCurrentSelectList.size) {
                val  secondParentList = DbManager(this@CvJobTypeActivity).getJobTypeListById(mCurrentSelectList[j].parentID)
                val  thirdParentList = DbManager(this@CvJobTypeActivity).getJobTypeListById(mCurrentSelectList[j].parentID2)
                if (mCurrentSelectList[j].parentID == listDep1[i].id || mCurrentSelectList[j].parentID2 == listDep1[i].id || mCurrentSelectList[j].parentID3 == listDep1[i].id
                        || (secondParentList != null && secondParentList.size > 0 && (secondParentList[0]!!.parentID == listDep1[i].id || secondParentList[0]!!.parentID2 == listDep1[i].id || secondParentList[0]!!.parentID3 == listDep1[i].id))
                        || (thirdParentList != null && thirdParentList.size > 0 && (thirdParentList[0]!!.parentID == listDep1[i].id || thirdParentList[0]!!.parentID2 == listDep1[i].id || thirdParentList[0]!!.parentID3 == listDep1[i].id))) {// 判断一级下面子集被选中的数量
                    secondSelectedChildNum++
                }
            }
            listDep1[i].selectedChildNum = secondSelectedChildNum
        }
        mList1!!.clear()
        mList1!!.addAll(listDep1)
        mAdapter1!!.notifyDataSetChanged()
    }

    /**
     * Connects both back buttons and the confirm button to onClick, then installs the search
     * watcher and the five list click handlers. All of them work on the state that initView built.
     */
    private fun viewListener() {
        val commonBackIv = findViewById(R.id.common_back_iv) as ImageView
        commonBackIv.setOnClickListener(this)
        val rightLl = findViewById(R.id.common_right_ll) as LinearLayout
        rightLl.setOnClickListener(this)
        val  cv_job_type_back_iv = findViewById(R.id.cv_job_type_back_iv) as ImageView
        cv_job_type_back_iv.setOnClickListener(this)
        val cv_job_type_search_et = findViewById(R.id.cv_job_type_search_et) as EditText
        cv_job_type_search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Empty text shows the chips panel and hides the result list. Any other text shows the
            // results instead and queries getJobTypeListBySearch again on every change.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 0) {
                    val cv_job_type_selected_parent_ll = findViewById(R.id.cv_job_type_selected_parent_ll) as LinearLayout
                    cv_job_type_selected_parent_ll!!.visibility = View.VISIBLE
                    val cv_job_type_lv5 = findViewById(R.id.cv_job_type_lv5) as ListView
                    cv_job_type_lv5.visibility =View.GONE
                } else {
                    // The keyword is handed to the adapter before the new rows are loaded and
                    // notifyDataSetChanged runs.
                    mAdapter4!!.setKeyword(s.toString())
                    val cv_job_type_selected_parent_ll = findViewById(R.id.cv_job_type_selected_parent_ll) as LinearLayout
                    cv_job_type_selected_parent_ll!!.visibility = View.GONE
                    val cv_job_type_lv5 = findViewById(R.id.cv_job_type_lv5) as ListView
                    cv_job_type_lv5.visibility =View.VISIBLE
                    // mList4 is cleared first, so the list holds only the results for the current
                    // text.
                    mList4!!.clear()
                    mList4!!.addAll(DbManager(this@CvJobTypeActivity).getJobTypeListBySearch(s.toString()))
                    mAdapter4!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        (findViewById(R.id.cv_job_type_lv1) as ListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Tapping a level-one row highlights only that row and replaces level two with its
                // children. It then recomputes the children's counts and textSelect from
                // mCurrentSelectList.
                val list = ArrayList<Dictionary>()
                list.addAll(mList1!!)
                // 设置list1被选中的
                for (i in list.indices) {
                    if (i == position) {
                        // A row that is already highlighted stays highlighted, so tapping the same
                        // row again does not clear it.
                        if (list[i].select == false) {
                            list[i].select = true
                        }
                    } else {
                        list[i].select = false
                    }
                }
                var textSelect: Boolean// // list1处理testview选中状态
                for (i in list.indices) {
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list[i].id == mCurrentSelectList[j].id) {
                            textSelect = true
                            break
                        }
                    }
                    list[i].textSelect = textSelect
                }
                mList1!!.clear()
                mList1!!.addAll(list)
                mAdapter1!!.notifyDataSetChanged()
                // These level-two counts test only direct parent ids, the same rule initView uses
                // for level two.
                val relateList2 = DbManager(this@CvJobTypeActivity).getJobTypeList2(mList1!![position].id)
                var selectedChildNum: Int// // relateList2处理数量
                for (i in relateList2.indices) {
                    selectedChildNum = 0
                    for (j in 0 until mCurrentSelectList.size) {
                        if (mCurrentSelectList[j].parentID == relateList2[i].id || mCurrentSelectList[j].parentID2 == relateList2[i].id || mCurrentSelectList[j].parentID3 == relateList2[i].id) {// 判断二级下面子集被选中的数量
                            selectedChildNum++
                        }
                    }
                    relateList2[i].selectedChildNum = selectedChildNum
                }
                for (i in relateList2.indices) {
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (relateList2[i].id == mCurrentSelectList[j].id) {// 判断二级下面子集是否被选中
                            textSelect = true
                            break
                        }
                    }
                    relateList2[i].textSelect = textSelect
                }
                mList2!!.clear()
                mList2!!.addAll(relateList2)
                mAdapter2!!.notifyDataSetChanged()

                // The selection does not change on this tap, but the chips are still redrawn.
                refreshRecentSelect()// 最近选择
            }
        })

        (findViewById(R.id.cv_job_type_lv2) as ListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Tapping a level-two row moves the highlight to it and refreshes textSelect. If
                // the row has level-three children, it also fills mList3 and opens the top panel.
                // It then records the row in mCurrentSecondDictionary and refreshes level one.
                val list = ArrayList<Dictionary>()
                list.addAll(mList2!!)
                var select: Boolean// // 设置list2被选中的
                var textSelect: Boolean// // arraylist2处理选中状态
                for (i in list.indices) {
                    if (i == position) {
                        if (list[i].select == false) {
                            // The highlight is set only while the selection size is at most
                            // mMaxSelectNum. With a limit of 3 it still moves at size 3, but not
                            // at size 4, which a caller-supplied selection can reach.
                            if (mCurrentSelectList.size <= mMaxSelectNum) {
                                list[i].select = true
                            }
                        }
                    } else {
                        list[i].select = false
                    }
                }
                for (i in list.indices) {
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list[i].id == mCurrentSelectList[j].id) {// 判断当前点击的条目是否被选中
                            textSelect = true
                            break
                        }
                    }
                    list[i].textSelect = textSelect
                }
                mList2!!.clear()
                mList2!!.addAll(list)
                mAdapter2!!.notifyDataSetChanged()
                // A row without level-three children leaves mList3, the adapter type and the top
                // panel unchanged.
                val thirdList = DbManager(this@CvJobTypeActivity).getJobTypeList3(mList2!![position].id)
                if (null != thirdList && thirdList.size > 0) {
                    // While the top panel is open, mAdapter2 draws in type 3. The onClick handler
                    // for cv_job_type_back_iv restores type 2.
                    mAdapter2!!.setType(3)
                    var selectedChildNum: Int// // thirdList处理选中数量  跟list2 list1一致
                    for (i in thirdList.indices) {
                        selectedChildNum = 0
                        for (j in 0 until mCurrentSelectList.size) {
                            if (mCurrentSelectList[j].parentID == thirdList[i].id || mCurrentSelectList[j].parentID2 == thirdList[i].id || mCurrentSelectList[j].parentID3 == thirdList[i].id) {// 判断二级下面子集被选中的数量
                                selectedChildNum++
                            }
                        }
                        thirdList[i].selectedChildNum = selectedChildNum
                    }

                    // On level three, select and textSelect both mean that the row is in the
                    // selection. The lv4 handler decides between adding and removing by reading
                    // select, so it must be set here.
                    for (i in thirdList.indices) {
                        select = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (mCurrentSelectList[j].id == thirdList[i].id) {
                                select = true
                                break
                            }
                        }
                        thirdList[i].select = select
                        thirdList[i].textSelect = select// // thirdList选中和textview选中状态一致
                    }
                    mList3!!.clear()
                    mList3!!.addAll(thirdList)
                    mAdapter3!!.notifyDataSetChanged()
                    (findViewById(R.id.cv_job_type_top_parent_ll) as LinearLayout).visibility = View.VISIBLE
                    // The panel is made visible first, and then the slide-in animation is attached
                    // to it.
                    val animation = AnimationUtils.loadAnimation(this@CvJobTypeActivity, R.anim.ani_right_get_into)
                    (findViewById(R.id.cv_job_type_top_parent_ll) as LinearLayout).animation = animation
                }
                // 二级中被选中的条目，在一级被选中的字典
                mCurrentSecondDictionary = mList2!![position]
                // Level-one textSelect is true only when a level-one id is itself in the
                // selection.
                val list1 = ArrayList<Dictionary>()
                list1.addAll(mList1!!)
                var textSelect2: Boolean// // list1处理testview选中状态
                for (i in list1.indices) {
                    textSelect2 = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list1[i].id == mCurrentSelectList[j].id) {// 判断当前点击的条目是否被选中
                            textSelect2 = true
                            break
                        }
                    }
                    list1[i].textSelect = textSelect2
                }

                mList1!!.clear()
                mList1!!.addAll(list1)
                mAdapter1!!.notifyDataSetChanged()

                refreshRecentSelect()// 最近选择
            }
        })

        (findViewById(R.id.cv_job_type_lv3) as ListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // cv_job_type_lv3 shows mAdapter2, so position indexes mList2. This repeats the
                // level-two highlight and records mCurrentSecondDictionary, then reloads mList3
                // for the tapped row. Unlike the lv2 handler, it changes neither the adapter type
                // nor the top panel.
                val list = ArrayList<Dictionary>()
                list.addAll(mList2!!)
                var select: Boolean// // 设置list2被选中的 跟二级select一致 相当于点击二级
                var textSelect: Boolean
                for (i in list.indices) {
                    if (i == position) {
                        if (list[i].select == false) {
                            if (mCurrentSelectList.size <= mMaxSelectNum) {
                                list[i].select = true
                            }
                        }
                    } else {
                        list[i].select = false
                    }
                }
                for (i in list.indices) {
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list[i].id == mCurrentSelectList[j].id) {// 判断当前点击的条目是否被选中
                            textSelect = true
                            break
                        }
                    }
                    list[i].textSelect = textSelect
                }

                mList2!!.clear()
                mList2!!.addAll(list)
                mAdapter2!!.notifyDataSetChanged()


                // mList3 is replaced even when the row has no children, which leaves level three
                // empty.
                val relateList3 = DbManager(this@CvJobTypeActivity).getJobTypeList3(mList2!![position].id)
                for (i in relateList3.indices) {
                    select = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (mCurrentSelectList[j].id == relateList3[i].id) {
                            select = true
                            break
                        }
                    }
                    relateList3[i].select = select
                    relateList3[i].textSelect = select // list3选中和textview选中状态一致
                }
                mList3!!.clear()
                mList3!!.addAll(relateList3)
                mAdapter3!!.notifyDataSetChanged()

                // 二级中被选中的条目，在一级被选中的字典
                mCurrentSecondDictionary = mList2!![position]

                val list1 = ArrayList<Dictionary>()
                list1.addAll(mList1!!)
                for (i in list1.indices) {// list1处理testview选中状态
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list1[i].id == mCurrentSelectList[j].id) {
                            textSelect = true
                            break
                        }
                    }
                    list1[i].textSelect = textSelect
                }
                mList1!!.clear()
                mList1!!.addAll(list1)
                mAdapter1!!.notifyDataSetChanged()

                refreshRecentSelect()// 最近选择
            }
        })

        (findViewById(R.id.cv_job_type_lv4) as ListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Toggles a level-three row. A selected row is removed from mCurrentSelectList. An
                // unselected row is added in multi-choice mode, or returned at once otherwise.
                // Afterwards textSelect is resynced on levels one to three and the chips are
                // redrawn.
                val list = ArrayList<Dictionary>()// // 设置list3被选中的
                list.addAll(mList3!!)
                var selected: Boolean
                var textSelect: Boolean
                for (i in list.indices) {
                    if (i == position) {
                        // Whether the tap adds or removes depends on the row's select flag. The
                        // lv2, lv3, lv5 and chip handlers keep that flag equal to membership in
                        // the selection.
                        if (list[i].select == true) {
                            list[i].select = false
                            var j = 0
                            while (j < mCurrentSelectList.size) {
                                // Deselecting matches on value (the display text), not id. It
                                // removes the first selected entry whose text equals the tapped
                                // row, and only one entry per tap.
                                if (mCurrentSelectList[j].value == mList3!![position].value) {
                                    mCurrentSelectList.removeAt(j)
                                    break
                                }
                                j++
                            }
                        } else {
                            if (mMaxSelectNum > 1) {// // 多选
                                // The cap is checked before the duplicate test. With a limit of 3
                                // and a size of 3, the tap only shows the toast. With a size of 2,
                                // the row is added unless a selected entry has the same value.
                                if (mCurrentSelectList.size >= mMaxSelectNum) {
                                    toast("最多选择" + mMaxSelectNum + "个")
                                } else {
                                    list[i].select = true
                                    selected = false
                                    // Duplicates are found by value, not by id, matching the
                                    // deselect path above.
                                    for (j in 0 until mCurrentSelectList.size) {
                                        if (mCurrentSelectList[j].value == mList3!![position].value) {
                                            selected = true
                                        }
                                    }
                                    if (!selected) {
                                        mCurrentSelectList.add(mList3!![position])
                                        // After adding a child, the first selected entry whose id
                                        // equals mCurrentSecondDictionary is dropped, so the
                                        // level-two row and its child are not both kept. The first
                                        // row of the level-three copy also has its select cleared.
                                        // mCurrentSecondDictionary is assigned only by the lv2 and
                                        // lv3 handlers.
                                        for (j in 0 until mCurrentSelectList.size) {
                                            if (mCurrentSecondDictionary!!.id == mCurrentSelectList[j].id) {// 判断一级选中的条目下是否存在被选中的条目
                                                mCurrentSelectList.removeAt(j)
                                                list[0].select = false
                                                break
                                            }
                                        }
                                    }
                                }
                            } else {// // 单选
                                // Single choice returns this row's id and name under result code
                                // 113 and finishes. The resync code after the loop still runs on
                                // the finishing activity.
                                val intent = Intent()
                                intent.putExtra("jobTypeId", mList3!![position].id.toString())
                                intent.putExtra("jobType", mList3!![position].value)
                                setResult(113, intent)
                                finish()
                            }
                        }
                    }
                }
                // textSelect on level three is recomputed from membership by id, after the select
                // change above.
                var textSelect2: Boolean
                for (i in list.indices) {
                    textSelect2 = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list[i].id == mCurrentSelectList[j].id) {// 判断当前点击的条目是否被选中
                            textSelect2 = true
                            break
                        }
                    }
                    list[i].textSelect = textSelect2
                }
                mList3!!.clear()
                mList3!!.addAll(list)
                mAdapter3!!.notifyDataSetChanged()

                val list1 = ArrayList<Dictionary>()
                list1.addAll(mList1!!)
                // These two loops do not break on a match. The result is the same because they
                // only ever set textSelect to true.
                for (i in list1.indices) {// // list1处理testview选中状态
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list1[i].id == mCurrentSelectList[j].id) {// 判断当前点击的条目是否被选中
                            textSelect = true
                        }
                    }
                    list1[i].textSelect = textSelect
                }
                mList1!!.clear()
                mList1!!.addAll(list1)
                mAdapter1!!.notifyDataSetChanged()
                val list2 = ArrayList<Dictionary>()
                list2.addAll(mList2!!)
                for (i in list2.indices) {// // list2处理textview选中状态
                    textSelect = false
                    for (j in 0 until mCurrentSelectList.size) {
                        if (list2[i].id == mCurrentSelectList[j].id) {// 判断当前点击的条目是否被选中
                            textSelect = true
                        }
                    }
                    list2[i].textSelect = textSelect
                }
                mList2!!.clear()
                mList2!!.addAll(list2)
                mAdapter2!!.notifyDataSetChanged()

                refreshRecentSelect()
            }
        })

        (findViewById(R.id.cv_job_type_lv5) as ListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // In multi-choice mode, a search result joins the selection the same way a
                // level-three tap does. In single-choice mode it is returned at once.
                if (mMaxSelectNum > 1) {// 多选
                    // At the limit, the toast is shown, and the chips and lists below are still
                    // refreshed and the panels switched.
                    if (mCurrentSelectList.size >= mMaxSelectNum) {
                        toast("最多选择" + mMaxSelectNum + "个")
                    } else {
                        // Duplicates are matched by value, as in the lv4 handler.
                        var selected = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (mCurrentSelectList[j].value == mList4!![position].value) {
                                selected = true
                            }
                        }
                        if (!selected) {
                            mCurrentSelectList.add(mList4!![position])
                            // 移除与新选条目存在上下级关系的已选条目
                            val iterator = mCurrentSelectList.iterator()
                            // Removing through the iterator lets entries be dropped while the list
                            // is being scanned.
                            while (iterator.hasNext()) {
                                val currentValue = iterator.next()
                                // The new entry is appended first, and then entries on the same
                                // branch are removed by id prefix. Choosing 12 removes 1203 and
                                // 1207, because their first two digits are 12. Choosing 1203
                                // removes 12. A new id of any length other than 2 or 4 removes
                                // nothing, and the new entry itself never matches its own rule.
                                if (mList4!![position].id.toString().length == 2 && currentValue.id.toString().length>=4 && currentValue.id.toString().substring(0,2) == mList4!![position].id.toString()){
                                    iterator.remove()
                                }else if(mList4!![position].id.toString().length == 4 && currentValue.id.toString().length>=2 &&  currentValue.id.toString() == mList4!![position].id.toString().substring(0,2)){
                                    iterator.remove()
                                }
                            }

                        }
                    }
                    // mList3 gets both select and textSelect so the lv4 toggle sees search
                    // additions and removals. Levels one and two get only textSelect.
                    refreshRecentSelect()
                    var selected: Boolean

                    val list4 = ArrayList<Dictionary>()
                    list4.addAll(mList3!!)
                    for (i in list4.indices) {
                        selected = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (mCurrentSelectList[j].id == list4[i].id) {// 判断三级选定的条目下是否存在被选中的条目
                                selected = true
                                break
                            }
                        }
                        // 查询三级和四级
                        list4[i].select = selected
                        list4[i].textSelect = selected
                    }
                    mList3!!.clear()
                    mList3!!.addAll(list4)
                    mAdapter3!!.notifyDataSetChanged()

                    // A level-two row counts as chosen only if its own id is in the selection, not
                    // any of its descendants.
                    val list2 = ArrayList<Dictionary>()
                    list2.addAll(mList2!!)
                    for (i in list2.indices) {
                        selected = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (list2[i].id == mCurrentSelectList[j].id) {// 判断二级选定的条目下是否存在被选中的条目
                                selected = true
                                break
                            }
                        }
                        // 查询二级和四级
                        list2[i].textSelect = selected
                    }
                    mList2!!.clear()
                    mList2!!.addAll(list2)
                    mAdapter2!!.notifyDataSetChanged()

                    val list1 = ArrayList<Dictionary>()
                    list1.addAll(mList1!!)
                    for (i in list1.indices) {
                        selected = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (list1[i].id == mCurrentSelectList[j].id) {// 判断一级选定的条目下是否存在被选中的条目
                                selected = true
                                break
                            }
                        }
                        // 查询一级和四级
                        list1[i].textSelect = selected
                    }
                    mList1!!.clear()
                    mList1!!.addAll(list1)
                    mAdapter1!!.notifyDataSetChanged()

                    // 四级选中之后，把布局从searchlv切换到selectllttl
                    (findViewById(R.id.cv_job_type_selected_parent_ll) as LinearLayout).visibility = View.VISIBLE
                    (findViewById(R.id.cv_job_type_lv5) as ListView).visibility = View.GONE
                } else {// 单选
                    val intent = Intent()
                    intent.putExtra("jobTypeId", mList4!![position].id.toString())
                    intent.putExtra("jobType", mList4!![position].value)
                    setResult(113, intent)
                    finish()
                }
                (findViewById(R.id.cv_job_type_search_et) as EditText).setText("")
            }
        })
    }


    /**
     * Handles the title back button, the confirm button and the back button of the level-three
     * panel.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                // The output joins ids and names with single spaces in selection order. For
                // entries (1203, A) and (1507, B), the output is "1203 1507" and "A B", which
                // initView parses back by splitting on spaces.
                jobTypeId = ""
                jobType = ""
                for (i in mCurrentSelectList.indices) {
                    if (jobTypeId == "") {
                        jobTypeId = mCurrentSelectList[i].id.toString()
                        jobType = mCurrentSelectList[i].value.toString()
                    } else {
                        jobTypeId = jobTypeId +" "+ mCurrentSelectList[i].id.toString()
                        jobType = jobType +" "+ mCurrentSelectList[i].value.toString()
                    }
                }
                // With flag1 set to 1, the result is returned even when both strings are empty,
                // skipping the prompt below.
                if (flag1 == 1){
                    val intent = Intent()
                    intent.putExtra("jobTypeId", jobTypeId)
                    intent.putExtra("jobType", jobType)
                    setResult(113, intent)
                    finish()
                    return
                }
                // Otherwise, an empty selection keeps the screen open and shows a toast asking the
                // user to choose a category.
                if (TextUtils.isEmpty(jobTypeId) && TextUtils.isEmpty(jobType)) {
                    toast("请选择职位类别")
                } else {
                    val intent = Intent()
                    intent.putExtra("jobTypeId", jobTypeId)
                    intent.putExtra("jobType", jobType)
                    setResult(113, intent)
                    finish()
                }
            }
            // Leaves level three. mAdapter2 goes back to type 2, and mList2 is refilled with its
            // own items so notifyDataSetChanged redraws the rows in that type. The top panel is
            // then hidden with the slide-out animation.
            R.id.cv_job_type_back_iv -> {
                mAdapter2!!.setType(2)
                val list = ArrayList<Dictionary>()
                list.addAll(mList2!!)
                mList2!!.clear()
                mList2!!.addAll(list)
                mAdapter2!!.notifyDataSetChanged()

                (findViewById(R.id.cv_job_type_top_parent_ll) as LinearLayout).visibility = View.GONE
                val animation = AnimationUtils.loadAnimation(this@CvJobTypeActivity, R.anim.ani_left_sign_out)
                (findViewById(R.id.cv_job_type_top_parent_ll) as LinearLayout).animation = animation
            }
        }
    }

    /**
     * 最近选择刷新函数
     */
    private fun refreshRecentSelect() {
        (findViewById(R.id.cv_job_type_selected_fl) as FlowLayout).removeAllViews()
        // Each call removes every chip and builds one per selection entry, so callers run it after
        // any change to mCurrentSelectList. The chips are built from this copy, which each chip's
        // click handler also edits.
        val list = ArrayList<Dictionary>()
        list.addAll(mCurrentSelectList!!)
        for (i in list.indices) {
            val textView = TextView(this)
            textView.text = list[i].value
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))
            textView.layoutParams = lp
            textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            textView.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            // Each chip is a single line, ellipsized at the end, so a long name cannot widen the
            // FlowLayout row.
            textView.maxLines = 1
            textView.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            textView.compoundDrawablePadding = Common.dip2px(this, 4f)
            textView.ellipsize = TextUtils.TruncateAt.END

            val selected = list[i]
            val rd = resources.getDrawable(R.mipmap.icon_white_close)
            // setCompoundDrawables uses the drawable's own bounds, so the close icon is given its
            // minimum size before it is placed at the right.
            rd.setBounds(0, 0, rd.minimumWidth, rd.minimumHeight)
            textView.setCompoundDrawables(null, null, rd, null)
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Removes the first entry equal to this chip's entry from the captured copy,
                    // and that copy then replaces mCurrentSelectList. The level lists are resynced
                    // next.
                    list.remove(selected)
                    mCurrentSelectList.clear()
                    mCurrentSelectList.addAll(list)

                    // Level-three rows get both select and textSelect so the lv4 toggle sees the
                    // removal. Levels one and two need only textSelect.
                    val list4 = ArrayList<Dictionary>()
                    list4.addAll(mList3!!)
                    var select: Boolean
                    for (i in list4.indices) {
                        select = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (mCurrentSelectList[j].id == list4[i].id) {// 判断四级选定的条目下是否存在被选中的条目
                                select = true
                                break
                            }
                        }
                        list4[i].select = select
                        list4[i].textSelect = select
                    }
                    mList3!!.clear()
                    mList3!!.addAll(list4)
                    mAdapter3!!.notifyDataSetChanged()

                    val list2 = ArrayList<Dictionary>()
                    list2.addAll(mList2!!)
                    for (i in list2.indices) {
                        select = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (list2[i].id == mCurrentSelectList[j].id) {// 判断二级选定的条目下是否存在被选中的条目
                                select = true
                                break
                            }
                        }
                        list2[i].textSelect = select
                    }
                    mList2!!.clear()
                    mList2!!.addAll(list2)
                    mAdapter2!!.notifyDataSetChanged()

                    val list1 = ArrayList<Dictionary>()
                    list1.addAll(mList1!!)
                    for (i in list1.indices) {
                        select = false
                        for (j in 0 until mCurrentSelectList.size) {
                            if (list1[i].id == mCurrentSelectList[j].id) {
                                select = true
                                break// 判断由一级选定的条目下是否存在被选中的条目
                            }
                        }
                        list1[i].textSelect = select
                    }
                    mList1!!.clear()
                    mList1!!.addAll(list1)
                    mAdapter1!!.notifyDataSetChanged()
                    // The recursive call discards this chip and its siblings, and redraws all
                    // chips and the counter from the updated selection.
                    refreshRecentSelect()
                }
            })
            (findViewById(R.id.cv_job_type_selected_fl) as FlowLayout).addView(textView)
        }
        (findViewById(R.id.cv_job_type_selected_num_tv) as TextView).text = "已选择  ${list.size}/$mMaxSelectNum"
    }
}
