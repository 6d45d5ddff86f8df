/*
 * Lets the user pick expected work places from a three-column region hierarchy whose ids nest by
 * prefix: two-digit ids at the top, four-digit ids below them and six-digit ids at the bottom, as
 * the substring checks assume. initView seeds mCurrentSelectList from space-separated ids and
 * names in the launching intent and fills the column lists from DbManager. The item-click handlers
 * in viewListener drill down, add entries and prune the new entry's ancestors or descendants. Each
 * click that adds or removes entries ends by recomputing row flags, notifying the adapters and
 * rebuilding the chip row in refreshRecentSelect, whose chips remove entries again. Results go
 * back through setResult(112), either at once in single-select mode or from the confirm button in
 * multi-select mode.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.HopeWorkPlaceSelectAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout

/**
 * The caller passes cvJobPlaceId and cvJobPlace as space-separated ids and names in matching
 * order, or "-1" for none, plus mMaxSelectNum and isOneMinuteCv. Each result is returned with
 * result code 112 under the same two extra keys and in the same space-separated format.
 */
class HopeWorkPlaceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the incoming ids on start. The confirm button overwrites it with the joined ids of
     * mCurrentSelectList, so it reflects the chosen set only at that moment.
     */
    private var cvJobPlaceId = ""//期望工作地点ID
    private var cvJobPlace = ""//期望工作地点名称
    /**
     * Backing lists for the three columns. After initView they are only cleared and refilled,
     * never reassigned, so the list objects given to the adapters there are the ones that change.
     */
    private lateinit var mList1: ArrayList<Dictionary>
    private lateinit var mList2: ArrayList<Dictionary>
    private lateinit var mList3: ArrayList<Dictionary>
    /**
     * Created with types 1, 2 and 4. mAdapter2 is switched to type 3 when a level-two row with
     * children opens the third column, and back to 2 by the panel's back arrow.
     */
    private lateinit var mAdapter1: HopeWorkPlaceSelectAdapter
    private lateinit var mAdapter2: HopeWorkPlaceSelectAdapter
    private lateinit var mAdapter3: HopeWorkPlaceSelectAdapter
    /**
     * Above 1, taps collect entries up to this limit and the confirm button returns them;
     * otherwise each leaf or whole-parent pick returns at once. The limit is compared with
     * mCurrentSelectList.size before a new entry is added.
     */
    private var mMaxSelectNum = 0//最多选择个数
    /**
     * When true, the level-two column gets no leading whole row for the province, so a level-one
     * region cannot be picked as a whole; the third column gets its whole row either way.
     */
    private var isOneMinuteCv = false
    /**
     * Chosen regions, in the order the result string will have. Each add path first checks for an
     * equal id and then drops the new entry's chosen ancestors and descendants, so entries added
     * on this screen do not overlap.
     */
    private var mCurrentSelectList = ArrayList<Dictionary>()//当前已经选择的地点
    /**
     * The level-one row last tapped, or the first row at start. The whole row at the top of the
     * level-two column carries its id, and picking that row adds this object itself.
     */
    private lateinit var mFirstDictionary: Dictionary
    /**
     * Set by taps in either level-two list. The third column's whole row adds this object, so it
     * relies on a level-two row having been tapped earlier.
     */
    private lateinit var mSecondDictionary: Dictionary
    /**
     * initView must run first because it assigns the lateinit lists, adapters and mFirstDictionary
     * that the listeners read when tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hope_work_place)
        initView()
        viewListener()
    }

    private fun initView() {
        val commonTitleTV = findViewById<TextView>(R.id.common_title_tv)
        commonTitleTV.text = "期望工作地点"
        val commonRightTV = findViewById<TextView>(R.id.common_right_tv)
        commonRightTV.text = "确定"
        val commonRightLL = findViewById<LinearLayout>(R.id.common_right_ll)
        commonRightLL.visibility = View.VISIBLE
        // "-1" is the caller's marker for nothing chosen and leaves the field empty; any other
        // value, including an empty string, is taken as given.
        if (intent.getStringExtra("cvJobPlaceId") != "-1") {
            cvJobPlaceId = intent.getStringExtra("cvJobPlaceId")!!
        }
        if (intent.getStringExtra("cvJobPlace") != "-1") {
            cvJobPlace = intent.getStringExtra("cvJobPlace")!!
        }
        //多选类型长度
        mMaxSelectNum = intent.getIntExtra("mMaxSelectNum", 0)
        isOneMinuteCv = intent.getBooleanExtra("isOneMinuteCv", false)
        // A limit of exactly 1 hides the confirm button and the chip bar because single picks
        // return immediately. Other values show both, including 0, where taps still return at once
        // because the handlers only collect when the limit is above 1.
        if (mMaxSelectNum == 1) {
            findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.hope_work_place_selected_parent_ll).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.hope_work_place_selected_parent_ll).visibility =
                View.VISIBLE
        }
        // Ids and names are split in parallel and paired by index, so the caller must send the
        // same number of space-separated parts in both extras. For "12 1301" with "A B", id 12
        // pairs with A and 1301 pairs with B.
        val cvForWorkIdList = cvJobPlaceId.split(" ")
        val cvForWorkList = cvJobPlace.split(" ")
        mCurrentSelectList.clear()
        // An empty id string would split into one empty part, so seeding is skipped entirely in
        // that case.
        if (cvJobPlaceId.isNotEmpty()) {
            for (index in cvForWorkIdList.indices) {
                // Each id is looked up only to recover its parentID for the rebuilt Dictionary.
                // The name comes from the caller, not from the database.
                val dictionary = DbManager(this).getRegionListById(
                    Common.toInt(
                        cvForWorkIdList[index], 0
                    )
                )
                // An id the region table does not return is still kept, with parent 0, so the
                // caller's choice survives a failed lookup.
                if ((dictionary != null) && (dictionary.isNotEmpty())) {
                    mCurrentSelectList.add(
                        Dictionary(
                            Common.toInt(
                                cvForWorkIdList[index], 0
                            ),
                            cvForWorkList[index],
                            dictionary[0].parentID
                        )
                    )
                } else {
                    mCurrentSelectList.add(
                        Dictionary(
                            Common.toInt(
                                cvForWorkIdList[index], 0
                            ),
                            cvForWorkList[index],
                            0
                        )
                    )
                }
            }
        }
        // Builds the chips for the seeded entries. Here it reads only mCurrentSelectList,
        // mMaxSelectNum and views. The column lists used by its chip handlers are assigned below,
        // before onCreate returns and before any tap can be handled.
        refreshRecentSelect()
        mList1 = ArrayList()
        mList2 = ArrayList()
        mList3 = ArrayList()
        // The first level-one region is preselected and its children fill the second column, so
        // the region table must return at least one top-level row or mList1[0] throws.
        mList1.addAll(DbManager(this).getRegionList(0))
        mList1[0].select = true
        mFirstDictionary = mList1[0]
        //根据已经选择的判断tv颜色
        for (index1 in 0 until mList1.size) {
            var isSelected = false
            //判断index1和index2有无相同的，有的话就是选中的
            for (index2 in mCurrentSelectList.indices) {
                // The length guard keeps substring from throwing on chosen ids shorter than the
                // prefix, such as a seeded 0.
                if (mCurrentSelectList[index2].id.toString().length >= 2 && mList1[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                        .substring(0, 2)) {
                    isSelected = true
                }
            }
            mList1[index1].textSelect = isSelected
        }
        // The whole row reuses the level-one id and name with the "全部" suffix. The click handlers
        // recognise it by that suffix, not by its position.
        if (!isOneMinuteCv) {
            mList2.add(Dictionary(mList1[0].id, mList1[0].value + "全部", false))
        }
        mList2.addAll(DbManager(this).getRegionList(mList1[0].id))
        //根据已经选择的判断tv颜色
        for (index1 in 0 until mList2.size) {
            // Level-two rows compare against the first four digits of chosen ids. A chosen
            // two-digit province marks none of them because of the length guard, and the whole
            // row's two-digit id can never equal a four-digit prefix.
            var isSelected = false
            //判断index1和index2有无相同的，有的话就是选中的
            for (index2 in mCurrentSelectList.indices) {
                if (mCurrentSelectList[index2].id.toString().length >= 4 && mList2[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                        .substring(0, 4)
                ) {
                    isSelected = true
                }
            }
            mList2[index1].textSelect = isSelected
        }
        // Filled from mList2's first row, which is the whole row when present. The third column
        // stays hidden until the first level-two list's handler replaces mList3 and shows the
        // panel.
        mList3.addAll(DbManager(this).getRegionList(mList2[0].id))
        //根据已经选择的判断tv颜色
        for (index1 in 0 until mList3.size) {
            var isSelected = false
            //判断index1和index2有无相同的，有的话就是选中的
            for (index2 in mCurrentSelectList.indices) {
                if (mCurrentSelectList[index2].id.toString().length >= 6 && mList3[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                        .substring(0, 6)) {
                    isSelected = true
                }
            }
            mList3[index1].textSelect = isSelected
        }
        mAdapter1 = HopeWorkPlaceSelectAdapter(this, mList1, 1)
        mAdapter2 = HopeWorkPlaceSelectAdapter(this, mList2, 2)
        mAdapter3 = HopeWorkPlaceSelectAdapter(this, mList3, 4)
        findViewById<ListView>(R.id.hope_work_place_first_province_lv).adapter = mAdapter1
        findViewById<ListView>(R.id.hope_work_place_first_city_lv).adapter = mAdapter2
        // Both level-two ListViews share mAdapter2 and mList2, so any refill of mList2 updates
        // both lists. A highlight set through one list also appears in the other, because the
        // flags sit on the shared Dictionary objects.
        findViewById<ListView>(R.id.hope_work_place_second_city_lv).adapter = mAdapter2
        findViewById<ListView>(R.id.hope_work_place_second_area_lv).adapter = mAdapter3
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.hope_work_place_back_iv).setOnClickListener(this)
        findViewById<ListView>(R.id.hope_work_place_first_province_lv).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Province tap: remembers the row so a later whole-row pick adds it, moves the
                    // single highlight to it and reloads the second column. Nothing is added to
                    // mCurrentSelectList here.
                    mFirstDictionary = mList1[position]
                    // The copy holds the same Dictionary objects. It lets mList1 be cleared and
                    // refilled in place, and flags set through the copy land on mList1's rows.
                    val mList11 = ArrayList<Dictionary>()
                    mList11.addAll(mList1)
                    for (index in mList11.indices) {
                        // Only the tapped row keeps select. Tapping the already highlighted row
                        // again does not clear it.
                        if (index == position) {
                            if (!mList11[index].select) {
                                mList11[index].select = true
                            }
                        } else {
                            mList11[index].select = false
                        }
                    }
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList11.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 2 && mList11[index1].id.toString() == mCurrentSelectList[index2]
                                    .id.toString().substring(0, 2)
                            ) {
                                isSelected = true
                            }
                        }
                        mList11[index1].textSelect = isSelected
                    }
                    mList1.clear()
                    mList1.addAll(mList11)
                    mAdapter1.notifyDataSetChanged()
                    // The tapped province's children are marked with the four-digit prefix rule
                    // before the optional whole row is put in front; the loop does not touch the
                    // whole row itself.
                    val mList22 =
                        DbManager(this@HopeWorkPlaceActivity).getRegionList(mList1[position].id)
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList22.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 4 && mList22[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                    .substring(0, 4)
                            ) {
                                isSelected = true
                            }
                        }
                        mList22[index1].textSelect = isSelected
                    }
                    mList2.clear()
                    if (!isOneMinuteCv) {
                        mList2.add(
                            Dictionary(
                                mList1[position].id,
                                mList1[position].value + "全部",
                                false
                            )
                        )
                    }
                    mList2.addAll(mList22)
                    mAdapter2.notifyDataSetChanged()
                    refreshRecentSelect()
                }
            }
        findViewById<ListView>(R.id.hope_work_place_first_city_lv).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A whole row picks the province itself. In multi-select mode the province is
                    // added unless already chosen, and then every chosen id of four or more digits
                    // under it is dropped; for example, with 1201 and 1301 chosen, picking 12's
                    // whole row leaves 1301 and 12.
                    if (mList2[position].value.contains("全部")) {
                        //多选
                        if (mMaxSelectNum > 1) {
                            //如果小于限制数量
                            if (mCurrentSelectList.size < mMaxSelectNum) {
                                // Compares with mList2[position].id, which for this row equals the
                                // province id copied from the tapped level-one row when the column
                                // was built.
                                var hasFatherCity = false
                                for (i in mCurrentSelectList.indices) {
                                    if (mCurrentSelectList[i].id == mList2[position].id) {
                                        hasFatherCity = true
                                        break
                                    }
                                }
                                //判断是否有父级地点，没有的话就把它的父级地点加进去
                                if (!hasFatherCity) {
                                    mCurrentSelectList.add(mFirstDictionary)
                                }
                                //后把它所有的下级移除掉
                                val mCurrentSelectListIt = mCurrentSelectList.iterator()
                                // The iterator's remove is used because removing from the list
                                // inside a for loop over it would throw
                                // ConcurrentModificationException.
                                while (mCurrentSelectListIt.hasNext()) {
                                    val itemData = mCurrentSelectListIt.next()
                                    if (itemData.id.toString().length >= 4 && itemData.id.toString()
                                            .substring(
                                                0,
                                                2
                                            ) == mFirstDictionary.id.toString()
                                    ) {
                                        mCurrentSelectListIt.remove()
                                    }
                                }
                            } else {
                                // The pick is refused once the limit is reached, even if it would
                                // replace several chosen descendants. With a limit of 3 and 1201,
                                // 1202 and 1301 chosen, picking province 12 only shows this toast.
                                toast("最多选择${mMaxSelectNum}个")
                            }
                        } else {//单选
                            // Single-select returns just the province id and name. finish() only
                            // schedules closing, so the refresh code after the outer if still runs
                            // once.
                            val intent = Intent()
                            intent.putExtra("cvJobPlaceId", mFirstDictionary.id.toString())
                            intent.putExtra("cvJobPlace", mFirstDictionary.value)
                            setResult(112, intent)
                            finish()
                        }
                    } else {
                        //第二列选中
                        mSecondDictionary = mList2[position]
                        // A real level-two row: whether it has children decides if it opens the
                        // third column or is itself picked as a leaf.
                        val mList33 =
                            DbManager(this@HopeWorkPlaceActivity).getRegionList(mList2[position].id)
                        if (mList33 != null && mList33.size > 0) {
                            // Only this handler switches mAdapter2 to type 3, and only when the
                            // row has children.
                            mAdapter2.setType(3)
                            //根据已经选择的判断tv颜色
                            for (index1 in 0 until mList33.size) {
                                var isSelected = false
                                //判断index1和index2有无相同的，有的话就是选中的
                                for (index2 in mCurrentSelectList.indices) {
                                    if (mCurrentSelectList[index2].id.toString().length >= 6 && mList33[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                            .substring(0, 6)
                                    ) {
                                        isSelected = true
                                    }
                                }
                                mList33[index1].textSelect = isSelected
                            }
                            // select on a third-column row means its exact id is chosen.
                            // textSelect, from the six-digit prefix, also marks a row when a
                            // longer chosen id begins with its id.
                            for (i in mList33.indices) {
                                var isHasThisSub = false
                                for (j in mCurrentSelectList.indices) {
                                    if (mCurrentSelectList[j].id == mList33[i].id) {
                                        isHasThisSub = true
                                    }
                                }
                                mList33[i].select = isHasThisSub
                            }
                            for (index1 in 0 until mList33.size) {
                                var isSelected = false
                                //判断index1和index2有无相同的，有的话就是选中的
                                for (index2 in mCurrentSelectList.indices) {
                                    if (mCurrentSelectList[index2].id.toString().length >= 6 && mList33[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                            .substring(0, 6)
                                    ) {
                                        isSelected = true
                                    }
                                }
                                mList33[index1].textSelect = isSelected
                            }
                            // The third column always starts with a whole row for the tapped
                            // level-two id, whatever isOneMinuteCv is, followed by the children
                            // with their flags already set.
                            mList3.clear()
                            mList3.add(
                                Dictionary(
                                    mList2[position].id,
                                    mList2[position].value + "全部",
                                    false
                                )
                            )
                            mList3.addAll(mList33)
                            mAdapter3.notifyDataSetChanged()
                            // The slide-in animation is attached after the panel is made visible.
                            // The panel is hidden again only by hope_work_place_back_iv.
                            findViewById<LinearLayout>(R.id.hope_work_place_second_layout).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.hope_work_place_second_layout).animation =
                                AnimationUtils.loadAnimation(
                                    this@HopeWorkPlaceActivity,
                                    R.anim.ani_right_get_into
                                )
                        } else {//如果第二级已经是最底部，则直接返回给上页
                            //多选
                            if (mMaxSelectNum > 1) {
                                //如果小于限制数量
                                if (mCurrentSelectList.size < mMaxSelectNum) {
                                    // A level-two row without children is treated as a leaf. It
                                    // gets the same limit and duplicate-id checks as the whole row
                                    // above, and then the row itself is added.
                                    var hasFatherCity = false
                                    for (i in mCurrentSelectList.indices) {
                                        if (mCurrentSelectList[i].id == mList2[position].id) {
                                            hasFatherCity = true
                                            break
                                        }
                                    }
                                    //判断是否有父级地点，没有的话就把它的父级地点加进去
                                    if (!hasFatherCity) {
                                        mCurrentSelectList.add(mList2[position])
                                    }
                                    //后把它所有的下级移除掉
                                    val mCurrentSelectListIt = mCurrentSelectList.iterator()
                                    while (mCurrentSelectListIt.hasNext()) {
                                        val itemData = mCurrentSelectListIt.next()
                                        // Drop the children of this level-two id and the
                                        // level-one id above it, but keep the id itself. For
                                        // example, adding 1201 removes 120105 and 12.
                                        if (itemData.id.toString() != mList2[position].id.toString() && ((itemData.id.toString().length >= 4 && itemData.id.toString()
                                                .substring(
                                                    0,
                                                    4
                                                ) == mList2[position].id.toString()) || (itemData.id.toString().length == 2 && mList2[position].id.toString()
                                                .startsWith(itemData.id.toString())))
                                        ) {
                                            mCurrentSelectListIt.remove()
                                        }
                                    }
                                } else {
                                    toast("最多选择${mMaxSelectNum}个")
                                }
                            } else {//单选
                                // Single-select returns the level-two row directly.
                                val intent = Intent()
                                intent.putExtra("cvJobPlaceId", mList2[position].id.toString())
                                intent.putExtra("cvJobPlace", mList2[position].value)
                                setResult(112, intent)
                                finish()
                            }
                        }
                    }
                    // Runs after every branch above, including the ones that toast or call
                    // finish(). It refreshes the level-one marks, moves the level-two highlight to
                    // the tapped row and reapplies the level-two marks.
                    val mList11 = ArrayList<Dictionary>()
                    mList11.addAll(mList1)
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList11.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 2 && mList11[index1].id.toString() == mCurrentSelectList[index2]
                                    .id.toString().substring(0, 2)
                            ) {
                                isSelected = true
                            }
                        }
                        mList11[index1].textSelect = isSelected
                    }
                    mList1.clear()
                    mList1.addAll(mList11)
                    mAdapter1.notifyDataSetChanged()
                    val mList22 = ArrayList<Dictionary>()
                    mList22.addAll(mList2)
                    for (index in mList22.indices) {
                        if (index == position) {
                            if (!mList22[index].select) {
                                mList22[index].select = true
                            }
                        } else {
                            mList22[index].select = false
                        }
                    }
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList22.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 4 && mList22[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                    .substring(0, 4)
                            ) {
                                isSelected = true
                            }
                        }
                        mList22[index1].textSelect = isSelected
                    }
                    mList2.clear()
                    mList2.addAll(mList22)
                    mAdapter2.notifyDataSetChanged()
                    refreshRecentSelect()
                }
            }
        // Tap in the second level-two list. For a real row it always rebuilds the third column,
        // with or without children, and it leaves the adapter type and panel visibility as they
        // are.
        findViewById<ListView>(R.id.hope_work_place_second_city_lv).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    //第二列选中
                    mSecondDictionary = mList2[position]
                    // The whole row here follows the same add and prune rules as in the first
                    // list. This branch refreshes only the level-two marks; the level-one marks
                    // are refreshed after the if.
                    if (mList2[position].value.contains("全部")) {
                        //多选类型
                        if (mMaxSelectNum > 1) {
                            //如果小于限制数量
                            if (mCurrentSelectList.size < mMaxSelectNum) {
                                var hasFatherCity = false
                                for (i in mCurrentSelectList.indices) {
                                    if (mCurrentSelectList[i].id == mList2[position].id) {
                                        hasFatherCity = true
                                        break
                                    }
                                }
                                //判断是否有父级地点，没有的话就把它的父级地点加进去
                                if (!hasFatherCity) {
                                    mCurrentSelectList.add(mFirstDictionary)
                                }
                                //后把它所有的下级移除掉
                                val mCurrentSelectListIt = mCurrentSelectList.iterator()
                                while (mCurrentSelectListIt.hasNext()) {
                                    val itemData = mCurrentSelectListIt.next()
                                    // The inequality with the province id keeps the freshly added
                                    // province, which the length check alone would also keep.
                                    if (itemData.id.toString() != mFirstDictionary.id.toString() && itemData.id.toString().length >= 4 && itemData.id.toString()
                                            .substring(
                                                0,
                                                2
                                            ) == mFirstDictionary.id.toString()
                                    ) {
                                        mCurrentSelectListIt.remove()
                                    }
                                }
                            } else {
                                toast("最多选择${mMaxSelectNum}个")
                            }
                            //根据已经选择的判断tv颜色
                            val mList22 = ArrayList<Dictionary>()
                            mList22.addAll(mList2)
                            for (index1 in 0 until mList22.size) {
                                var isSelected = false
                                //判断index1和index2有无相同的，有的话就是选中的
                                for (index2 in mCurrentSelectList.indices) {
                                    if (mCurrentSelectList[index2].id.toString().length >= 4 && mList22[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                            .substring(0, 4)
                                    ) {
                                        isSelected = true
                                    }
                                }
                                mList22[index1].textSelect = isSelected
                            }
                            mList2.clear()
                            mList2.addAll(mList22)
                            mAdapter2.notifyDataSetChanged()
                        } else {
                            //单选类型
                            val intent = Intent()
                            // Single-select returns the province held in mFirstDictionary, which
                            // the whole row stands for.
                            intent.putExtra("cvJobPlaceId", mFirstDictionary.id.toString())
                            intent.putExtra("cvJobPlace", mFirstDictionary.value)
                            setResult(112, intent)
                            finish()
                        }
                    } else {
                        //根据已经选择的判断tv颜色
                        val mList22 = ArrayList<Dictionary>()
                        mList22.addAll(mList2)
                        // A real row moves the highlight and reloads the third column from its
                        // children, with the third column's own whole row added in front.
                        for (index in mList22.indices) {
                            if (index == position) {
                                if (!mList22[index].select) {
                                    mList22[index].select = true
                                }
                            } else {
                                mList22[index].select = false
                            }
                        }
                        //根据已经选择的判断tv颜色
                        for (index1 in 0 until mList22.size) {
                            var isSelected = false
                            //判断index1和index2有无相同的，有的话就是选中的
                            for (index2 in mCurrentSelectList.indices) {
                                if (mCurrentSelectList[index2].id.toString().length >= 4 && mList22[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                        .substring(0, 4)
                                ) {
                                    isSelected = true
                                }
                            }
                            mList22[index1].textSelect = isSelected
                        }
                        mList2.clear()
                        mList2.addAll(mList22)
                        mAdapter2.notifyDataSetChanged()
                        // An empty child list leaves the third column holding just its whole row.
                        val mList33 =
                            DbManager(this@HopeWorkPlaceActivity).getRegionList(mList2[position].id)
                        //根据已经选择的判断tv颜色
                        for (index1 in 0 until mList33.size) {
                            var isSelected = false
                            //判断index1和index2有无相同的，有的话就是选中的
                            for (index2 in mCurrentSelectList.indices) {
                                if (mCurrentSelectList[index2].id.toString().length >= 6 && mList33[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                        .substring(0, 6)
                                ) {
                                    isSelected = true
                                }
                            }
                            mList33[index1].textSelect = isSelected
                        }
                        // Same select rule as in the first list's handler: a row is selected when
                        // a chosen entry has exactly its id.
                        for (index in mList33.indices) {
                            var isExist = false
                            for (index1 in mCurrentSelectList.indices) {
                                if (mCurrentSelectList[index1].id == mList33[index].id) {
                                    isExist = true
                                }
                            }
                            mList33[index].select = isExist
                        }
                        mList3.clear()
                        mList3.add(
                            Dictionary(
                                mList2[position].id,
                                mList2[position].value + "全部",
                                false
                            )
                        )
                        mList3.addAll(mList33)
                        mAdapter3.notifyDataSetChanged()
                    }
                    //根据已经选择的判断tv颜色
                    val mList11 = ArrayList<Dictionary>()
                    mList11.addAll(mList1)
                    for (index1 in 0 until mList11.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 2 && mList11[index1].id.toString() == mCurrentSelectList[index2]
                                    .id.toString().substring(0, 2)
                            ) {
                                isSelected = true
                            }
                        }
                        mList11[index1].textSelect = isSelected
                    }
                    mList1.clear()
                    mList1.addAll(mList11)
                    mAdapter1.notifyDataSetChanged()
                    refreshRecentSelect()
                }
            }
        findViewById<ListView>(R.id.hope_work_place_second_area_lv).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Third-column tap. The copy of mList3 shares its rows, so the flags set below
                    // change mList3's rows directly before the list is refilled.
                    val mList33 = ArrayList<Dictionary>()
                    mList33.addAll(mList3)
                    //判断dictionary和mCurrentSelectList是否有相同的
                    var isExist = false
                    // A row whose id is already chosen changes nothing; entries are removed only
                    // through the chips. For the whole row, the id compared is the level-two id,
                    // so an already chosen level-two region also blocks it.
                    for (index2 in mCurrentSelectList.indices) {
                        if (mCurrentSelectList[index2].id == mList33[position].id) {
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        //多选类型
                        if (mMaxSelectNum > 1) {
                            //如果小于限制数量
                            if (mCurrentSelectList.size < mMaxSelectNum) {
                                //不包含则加入进去
                                if (mList33[position].value.contains("全部")) {
                                    // The whole row adds mSecondDictionary, the Dictionary last
                                    // tapped in either level-two list, rather than the synthetic
                                    // row shown here.
                                    mCurrentSelectList.add(mSecondDictionary)
                                    //后把所有的下级移除掉
                                    val mCurrentSelectListIt = mCurrentSelectList.iterator()
                                    while (mCurrentSelectListIt.hasNext()) {
                                        val itemData = mCurrentSelectListIt.next()
                                        if (itemData.id.toString() != mSecondDictionary.id.toString()) {
                                            // Drops the chosen province whose two digits start
                                            // this id and every chosen six-digit id under it.
                                            // Adding 1201 with 12, 120105 and 130101 chosen leaves
                                            // 130101 and 1201.
                                            if ((itemData.id.toString().length == 2 && itemData.id.toString() == mSecondDictionary.id.toString()
                                                    .substring(
                                                        0,
                                                        2
                                                    )) || (itemData.id.toString().length == 6 && itemData.id.toString()
                                                    .substring(
                                                        0,
                                                        4
                                                    ) == mSecondDictionary.id.toString())
                                            ) {
                                                mCurrentSelectListIt.remove()
                                            }
                                        }
                                    }
                                } else {
                                    // A leaf row is added as it is shown in the column.
                                    mCurrentSelectList.add(mList33[position])
                                    val mCurrentSelectListIt = mCurrentSelectList.iterator()
                                    while (mCurrentSelectListIt.hasNext()) {
                                        val itemData = mCurrentSelectListIt.next()
                                        if (itemData.id.toString() != mList33[position].id.toString()) {
                                            // Drops the chosen province and the chosen level-two
                                            // parent of the new leaf, but keeps its siblings.
                                            // Adding 120106 to 12, 1201 and 120105 leaves 120105
                                            // and 120106.
                                            if ((itemData.id.toString().length == 2 && itemData.id.toString() == mList33[position].id.toString()
                                                    .substring(
                                                        0,
                                                        2
                                                    )) || (itemData.id.toString().length == 4 && itemData.id.toString()
                                                    .substring(
                                                        0,
                                                        4
                                                    ) == mList33[position].id.toString()
                                                    .substring(0, 4))
                                            ) {
                                                mCurrentSelectListIt.remove()
                                            }
                                        }
                                    }
                                }
                            } else {
                                toast("最多选择${mMaxSelectNum}个")
                            }
                        } else {//单选类型
                            // Single-select returns the level-two region for the whole row, or the
                            // tapped leaf otherwise.
                            if (mList33[position].value.contains("全部")) {
                                val intent = Intent()
                                intent.putExtra("cvJobPlaceId", mSecondDictionary.id.toString())
                                intent.putExtra("cvJobPlace", mSecondDictionary.value)
                                setResult(112, intent)
                                finish()
                            } else {
                                val intent = Intent()
                                intent.putExtra("cvJobPlaceId", mList33[position].id.toString())
                                intent.putExtra("cvJobPlace", mList33[position].value)
                                setResult(112, intent)
                                finish()
                            }
                        }
                    }
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList33.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            // This pass marks only rows whose id equals a chosen six-digit id, so
                            // the whole row, whose id has four digits, is never marked here.
                            if (mCurrentSelectList[index2].id.toString().length == 6 && mList33[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                            ) {
                                isSelected = true
                            }
                        }
                        mList33[index1].textSelect = isSelected
                    }
                    mList3.clear()
                    mList3.addAll(mList33)
                    mAdapter3.notifyDataSetChanged()
                    //根据已经选择的判断tv颜色
                    var mList11 = ArrayList<Dictionary>()
                    mList11.addAll(mList1)
                    // Level-one and level-two marks are recomputed because the add may have
                    // removed a chosen province or level-two entry.
                    for (index1 in 0 until mList11.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 2 && mList11[index1].id.toString() == mCurrentSelectList[index2]
                                    .id.toString().substring(0, 2)
                            ) {
                                isSelected = true
                            }
                        }
                        mList11[index1].textSelect = isSelected
                    }
                    mList1.clear()
                    mList1.addAll(mList11)
                    mAdapter1.notifyDataSetChanged()
                    val mList22 = ArrayList<Dictionary>()
                    mList22.addAll(mList2)
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList22.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 4 && mList22[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                    .substring(0, 4)
                            ) {
                                isSelected = true
                            }
                        }
                        mList22[index1].textSelect = isSelected
                    }
                    mList2.clear()
                    mList2.addAll(mList22)
                    mAdapter2.notifyDataSetChanged()
                    refreshRecentSelect()
                }
            }
    }

    /**
     * Handles the title-bar back arrow, the confirm button and the panel's back arrow. The
     * title-bar back arrow closes the screen without setting a result.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_back_iv -> {
                finish()
            }
            R.id.common_right_ll -> {
                // Both strings are rebuilt from mCurrentSelectList in its order and joined with
                // single spaces, the same format initView splits. Entries 12 "A" and 1301 "B" give
                // "12 1301" and "A B".
                cvJobPlaceId = ""
                cvJobPlace = ""
                for (index in 0 until mCurrentSelectList.size) {
                    if (cvJobPlaceId == "") {
                        cvJobPlaceId = mCurrentSelectList[index].id.toString()
                        cvJobPlace = mCurrentSelectList[index].value.toString()
                    } else {
                        cvJobPlaceId = cvJobPlaceId + " " + mCurrentSelectList[index].id.toString()
                        cvJobPlace = cvJobPlace + " " + mCurrentSelectList[index].value.toString()
                    }
                }
                // With nothing chosen, the screen stays open and shows a toast instead of
                // returning an empty result.
                if (TextUtils.isEmpty(cvJobPlaceId) && TextUtils.isEmpty(cvJobPlace)) {
                    toast("请选择工作地点")
                } else {
                    val intent = Intent()
                    intent.putExtra("cvJobPlaceId", cvJobPlaceId)
                    intent.putExtra("cvJobPlace", cvJobPlace)
                    setResult(112, intent)
                    finish()
                }
            }
            R.id.hope_work_place_back_iv -> {
                // Closes the third-column panel. mAdapter2 goes back to type 2 and is notified so
                // both level-two lists redraw; the copy and refill leave mList2's content
                // unchanged.
                mAdapter2.setType(2)
                val mList22 = ArrayList<Dictionary>()
                mList22.addAll(mList2)
                mList2.clear()
                mList2.addAll(mList22)
                mAdapter2.notifyDataSetChanged()
                findViewById<LinearLayout>(R.id.hope_work_place_second_layout).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.hope_work_place_second_layout).animation =
                    AnimationUtils.loadAnimation(this@HopeWorkPlaceActivity, R.anim.ani_left_sign_out)
            }
        }
    }

    /**
     * Rebuilds the chip row from scratch on every call and then updates the counter, which shows
     * the chosen count against mMaxSelectNum, for example 2/5.
     */
    private fun refreshRecentSelect() {
        findViewById<FlowLayout>(R.id.hope_work_place_fl).removeAllViews()
        val mCurrentSelectListExit = ArrayList<Dictionary>()
        // All chips built in one pass share this snapshot. A chip tap removes its entry from the
        // snapshot and copies the rest back into mCurrentSelectList, and the rebuild that follows
        // makes a new snapshot.
        mCurrentSelectListExit.addAll(mCurrentSelectList)
        for (i in mCurrentSelectListExit.indices) {
            val currentSelectDic = mCurrentSelectListExit[i]
            val common =
                TextView(this@HopeWorkPlaceActivity)
            common.text = currentSelectDic.value
            // Chip styling: 14sp white single-line text ellipsized at the end on the
            // shape_red_corner_10_bg background, with dp values converted through Common.dip2px.
            common.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                Common.dip2px(this@HopeWorkPlaceActivity, 3f), Common.dip2px(
                    this@HopeWorkPlaceActivity, 5f
                ), Common.dip2px(this@HopeWorkPlaceActivity, 3f), Common.dip2px(
                    this@HopeWorkPlaceActivity, 5f
                )
            )
            common.layoutParams = layoutParams
            common.setTextColor(ContextCompat.getColor(this@HopeWorkPlaceActivity, R.color.white))
            common.setPadding(
                Common.dip2px(this@HopeWorkPlaceActivity, 7f),
                Common.dip2px(this@HopeWorkPlaceActivity, 1f),
                Common.dip2px(this@HopeWorkPlaceActivity, 7f),
                Common.dip2px(this@HopeWorkPlaceActivity, 1f)
            )
            common.maxLines = 1
            common.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            common.compoundDrawablePadding = Common.dip2px(this@HopeWorkPlaceActivity, 4f)
            common.ellipsize = TextUtils.TruncateAt.END
            val drawable =
                this@HopeWorkPlaceActivity.resources!!.getDrawable(R.mipmap.icon_white_close)
            // setCompoundDrawables draws the icon using the drawable's own bounds, so the bounds
            // are set to its minimum size first; without them the close icon would not show.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
            common.setCompoundDrawables(null, null, drawable, null) //设置图标
            // Tapping anywhere on the chip removes its entry; the close icon is part of the same
            // view and has no listener of its own.
            common.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // remove drops the first snapshot entry equal to this captured Dictionary. The
                    // flags of all three columns are then recomputed from the reduced selection.
                    mCurrentSelectListExit.remove(currentSelectDic)
                    mCurrentSelectList.clear()
                    mCurrentSelectList.addAll(mCurrentSelectListExit)
                    val mList33Exit = ArrayList<Dictionary>()
                    mList33Exit.addAll(mList3)
                    // Third-column rows lose select once their exact id is no longer chosen.
                    for (index1 in mList33Exit.indices) {
                        var isExist = false
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id == mList33Exit[index1].id) {
                                isExist = true
                                break
                            }
                        }
                        mList33Exit[index1].select = isExist
                    }
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList33Exit.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 6 && mList33Exit[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                    .substring(0, 6)
                            ) {
                                isSelected = true
                            }
                        }
                        mList33Exit[index1].textSelect = isSelected
                    }
                    mList3.clear()
                    mList3.addAll(mList33Exit)
                    mAdapter3.notifyDataSetChanged()
                    val mList22 = ArrayList<Dictionary>()
                    mList22.addAll(mList2)
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList22.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 4 && mList22[index1].id.toString() == mCurrentSelectList[index2].id.toString()
                                    .substring(0, 4)
                            ) {
                                isSelected = true
                            }
                        }
                        mList22[index1].textSelect = isSelected
                    }
                    mList2.clear()
                    mList2.addAll(mList22)
                    mAdapter2.notifyDataSetChanged()
                    val mList11 = ArrayList<Dictionary>()
                    mList11.addAll(mList1)
                    //根据已经选择的判断tv颜色
                    for (index1 in 0 until mList11.size) {
                        var isSelected = false
                        //判断index1和index2有无相同的，有的话就是选中的
                        for (index2 in mCurrentSelectList.indices) {
                            if (mCurrentSelectList[index2].id.toString().length >= 2 && mList11[index1].id.toString() == mCurrentSelectList[index2]
                                    .id.toString().substring(0, 2)
                            ) {
                                isSelected = true
                            }
                        }
                        mList11[index1].textSelect = isSelected
                    }
                    mList1.clear()
                    mList1.addAll(mList11)
                    mAdapter1.notifyDataSetChanged()
                    // Each tap triggers one rebuild, which replaces every chip, including the one
                    // that was tapped.
                    refreshRecentSelect()
                }
            })
            findViewById<FlowLayout>(R.id.hope_work_place_fl).addView(common)
        }
        // The count comes from the snapshot taken at the start of this call, which equals
        // mCurrentSelectList at that moment.
        findViewById<TextView>(R.id.hope_work_place_selected_tv).text =
            "已选择  " + mCurrentSelectListExit.size + "/" + mMaxSelectNum
    }

}
