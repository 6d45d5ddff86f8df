/*
 * Lets the user pick industries from a two-level list read through DbManager, or from a search
 * list, and hands the picks back to the calling screen as an id string and a name string. The
 * intent extras seed selectIndustry, which is the one piece of shared state: every click handler
 * edits it, then recomputes the select and textSelect flags on mList2 and mList1, notifies their
 * adapters and rebuilds the chip row through refreshRecentSelect. onCreate runs initView before
 * viewListener, so the lists and adapters exist before any listener can fire. With maxSelectNum of
 * 1 a tap returns at once; otherwise the confirm button joins the picks.
 */
package com.zendaza.androidproject51rc.company.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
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
import com.zendaza.androidproject51rc.company.adapter.CpIndusSelectAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.FlowLayout

@Suppress("NAME_SHADOWING", "DEPRECATION")
class CpHopeIndustryActivity : BaseActivity(),View.OnClickListener{

    /**
     * Rows loaded by getIndustryList(0); their ids are compared with the parentID of each pick.
     */
    private var mList1: ArrayList<Dictionary>? = null
    /**
     * Children of the current mList1 row, loaded by that row's id.
     */
    private var mList2: ArrayList<Dictionary>? = null
    /**
     * Search matches; shown in place of the selected panel while the box holds matching text.
     */
    private var mList3: ArrayList<Dictionary>? = null
    /**
     * Each adapter keeps the list instance it was built with, so the lists are only ever cleared
     * and refilled in place, never reassigned.
     */
    private var mAdapter1: CpIndusSelectAdapter? = null
    private var mAdapter2: CpIndusSelectAdapter? = null
    private var mAdapter3: CpIndusSelectAdapter? = null
    /**
     * Read from the extra with 0 as default; 1 means single pick, anything above 1 shows the
     * counter and confirm button.
     */
    private var maxSelectNum:Int = 0
    /**
     * Current picks in the order they were made; this order sets the chip order and the order of
     * the joined result.
     */
    private var selectIndustry: ArrayList<Dictionary>? = null
    /**
     * Holds the incoming values until confirm rewrites them, and is what back returns.
     */
    private var cvIndustryId: String = ""
    private var cvIndustry: String = ""
    /**
     * 3 hides the unrestricted button; 1 lets confirm return even an empty selection.
     */
    private var flag1:Int = 0
    private var mTitle: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_hope_industry)
        initView()
        viewListener()
    }

    private fun initView(){
        selectIndustry = ArrayList<Dictionary>()
        // These three string extras are required: a missing one makes the !! throw a
        // NullPointerException before the screen is built.
        mTitle = intent.getStringExtra("mTitle")!!
        findViewById<TextView>(R.id.cp_common_title_tv).text = mTitle
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cp_common_right_tv).text = "确定"
        cvIndustryId = intent.getStringExtra("cvIndustryId")!!
        cvIndustry = intent.getStringExtra("cvIndustry")!!
        maxSelectNum = intent.getIntExtra("maxSelectNum", 0)
        flag1 = intent.getIntExtra("flag", 0)

        // The button hidden here is the one whose click returns empty id and name strings.
        if(flag1 == 3){
            findViewById<TextView>(R.id.cp_hope_industry_buxian_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.cp_hope_industry_buxian_tv).visibility = View.VISIBLE
        }

        // Single-pick mode hides the counter and confirm because tapping a child already returns
        // it.
        if(maxSelectNum > 1){
            findViewById<LinearLayout>(R.id.cp_hope_industry_selected_num_parent_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cp_common_right_tv).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.cp_hope_industry_selected_num_parent_ll).visibility = View.GONE
            findViewById<TextView>(R.id.cp_common_right_tv).visibility = View.GONE
        }

        // Ids and names may each be separated by commas or by spaces
        if(cvIndustryId.contains(",")){
            if(cvIndustry.contains(",")){
                // Pieces pair by index: "3,7" with "A,B" gives (3,A) and (7,B). Each id therefore
                // needs a name at the same index, or valArr[i] throws.
                val keyArr = cvIndustryId.split(",")
                val valArr = cvIndustry.split(",")
                selectIndustry?.clear()
                // An empty id string splits into one empty piece, so this guard keeps the
                // selection empty rather than adding a bogus entry.
                if(cvIndustryId.isNotEmpty()){
                    for (i in keyArr.indices){
                        val item = Dictionary(Common.toInt(keyArr[i], 0),valArr[i])
                        selectIndustry?.add(item)
                    }
                }
            }else{
                val keyArr = cvIndustryId.split(",")
                // Covers ids joined by commas with names joined by spaces, such as "3,7" with "A
                // B".
                val valArr = cvIndustry.split(" ")
                selectIndustry?.clear()
                if(cvIndustryId.isNotEmpty()){
                    for (i in keyArr.indices){
                        val item = Dictionary(Common.toInt(keyArr[i], 0),valArr[i])
                        selectIndustry?.add(item)
                    }
                }
            }
        }else if(cvIndustry.contains(",")){
            val keyArr = cvIndustryId.split(" ")
            val valArr = cvIndustry.split(",")
            selectIndustry?.clear()
            if(cvIndustryId.isNotEmpty()){
                for (i in keyArr.indices){
                    val item = Dictionary(Common.toInt(keyArr[i], 0),valArr[i])
                    selectIndustry?.add(item)
                }
            }
        }else{
            val keyArr = cvIndustryId.split(" ")
            val valArr = cvIndustry.split(" ")
            selectIndustry?.clear()
            if(cvIndustryId.isNotEmpty()){
                for (i in keyArr.indices){
                    val item = Dictionary(Common.toInt(keyArr[i], 0),valArr[i])
                    selectIndustry?.add(item)
                }
            }
        }
        // Chips are drawn from the parsed selection before any list is built.
        refreshRecentSelect()

        mList1 = ArrayList<Dictionary>()
        mList1?.addAll(DbManager(this@CpHopeIndustryActivity).getIndustryList(0))
        // One entry per pick, in pick order, so two picks under the same parent give that parent
        // id twice.
        val selectsLast: MutableList<Int?> = mutableListOf()
        selectIndustry?.forEach {
            selectsLast.add(DbManager(this@CpHopeIndustryActivity).getIndustryById(it.id).parentID)
        }
        // With nothing picked, the first row becomes current and its children fill mList2 further
        // down.
        if(selectsLast.size == 0){
            if (mList1 != null) {
               if((mList1?.size)!! > 0){
                   mList1?.get(0)?.select = true
                   mList1?.get(0)?.textSelect = true
               }
            }
        }
        // Every parent that holds a selection gets textSelect. Only the parent of the first
        // selected item, whose children are shown below, becomes the current row through select.
        var selected = false
        // Picks with parents 5, 5 and 9 flag rows 5 and 9 with textSelect and only row 5 with
        // select. With no picks every textSelected is false, so this loop clears the textSelect
        // set on row 0 above, while its select stays true.
        mList1?.forEachIndexed { index, region ->
            var textSelected = selectsLast.any {
                it == region.id
            }
            if(!selected && textSelected && region.id == selectsLast[0]){
                region.select = true
                selected = true
            }
            region.textSelect = textSelected
        }

        mAdapter1 = CpIndusSelectAdapter(this,mList1,1)
        findViewById<ListView>(R.id.cp_hope_industry_lv1).adapter = mAdapter1
        mList2 = ArrayList<Dictionary>()
        if(selectsLast.size == 0){
            mList2?.addAll((DbManager(this@CpHopeIndustryActivity).getIndustryList((mList1?.get(0)?.id)!!)))
        }else{
            // The second list opens on the children of the first pick's parent, matching the row
            // flagged select above.
            mList2?.addAll((DbManager(this@CpHopeIndustryActivity).getIndustryList((selectsLast[0])!!)))
        }

        // selectIndustry was created at the top of initView, so the nullable any result is never
        // null and the !! below holds.
        mList2?.forEachIndexed { index, region ->
            val textSelected = selectIndustry?.any {
                (region.id == it.id)
            }

            // On the initial children both flags come from the selection.
            region.textSelect = textSelected!!
            region.select = textSelected!!
        }

        mAdapter2 = CpIndusSelectAdapter(this,mList2,2)
        findViewById<ListView>(R.id.cp_hope_industry_lv2).adapter = mAdapter2
        mList3 = ArrayList<Dictionary>()
        mAdapter3 = CpIndusSelectAdapter(this,mList3,3)
        findViewById<ListView>(R.id.cp_hope_industry_search_lv).adapter = mAdapter3
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_hope_industry_buxian_tv).setOnClickListener(this)

        // Every text change queries the database again; clearing the box puts the selected panel
        // back.
        findViewById<EditText>(R.id.cp_hope_industry_search_et).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is drawn only while text is present, and the touch listener below
                // uses its presence to detect taps on it.
                if(s.isNotEmpty()){
                    findViewById<EditText>(R.id.cp_hope_industry_search_et).setCompoundDrawablesWithIntrinsicBounds(null,null,
                            ContextCompat.getDrawable(this@CpHopeIndustryActivity, R.mipmap.icon_input_close),null)
                    mList3?.clear()
                    mList3?.addAll((DbManager(this@CpHopeIndustryActivity).getIndustryListSecondBySearch(s.toString())))
                    mAdapter3?.notifyDataSetChanged()
                    // Only a non-empty result swaps the panel for the search list; no match leaves
                    // the selected panel in view.
                    if(mList3 != null && (mList3?.size)!! > 0){
                        mAdapter3?.setKeyword(s.toString())
                        findViewById<LinearLayout>(R.id.cp_hope_industry_selected_parent_ll).visibility = View.GONE
                        findViewById<ListView>(R.id.cp_hope_industry_search_lv).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.cp_hope_industry_selected_parent_ll).visibility = View.VISIBLE
                        findViewById<ListView>(R.id.cp_hope_industry_search_lv).visibility = View.GONE
                    }
                }else{
                    findViewById<EditText>(R.id.cp_hope_industry_search_et).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                    findViewById<LinearLayout>(R.id.cp_hope_industry_selected_parent_ll).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.cp_hope_industry_search_lv).visibility = View.GONE
                }
            }

        })

        findViewById<EditText>(R.id.cp_hope_industry_search_et).setOnTouchListener(object:View.OnTouchListener{

            // Reads the right-hand compound drawable, which is null whenever the box is empty.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var drawable= findViewById<EditText>(R.id.cp_hope_industry_search_et).compoundDrawables[2]
                if(drawable != null){
                    if(event?.action == MotionEvent.ACTION_UP){
                        // A lift inside the icon area clears the text. With width 600,
                        // paddingRight 20 and a 40 wide icon, x above 540 counts.
                        if(event.x > (findViewById<EditText>(R.id.cp_hope_industry_search_et).width - findViewById<EditText>(R.id.cp_hope_industry_search_et).paddingRight - drawable.intrinsicWidth)){
                            findViewById<EditText>(R.id.cp_hope_industry_search_et).setText("")
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false
            }

        })

        // Makes the tapped parent current, refreshes every parent's textSelect from the picks,
        // then loads that parent's children and flags those already picked.
        findViewById<ListView>(R.id.cp_hope_industry_lv1).onItemClickListener = object:AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectsLast: MutableList<Int?> = mutableListOf()
                selectIndustry?.forEach {
                    selectsLast.add(DbManager(this@CpHopeIndustryActivity).getIndustryById(it.id).parentID)
                }

                val mList1New:MutableList<Dictionary> = mutableListOf()
                mList1?.let { mList1New.addAll(it) }
                mList1New.forEachIndexed{index, region ->
                    var textSelected = selectsLast.any {
                        // parentID may be null, so the safe call keeps a null from matching any
                        // row.
                        it?.equals(region.id) == true
                    }
                    // Only the tapped row is current, which moves the select flag away from any
                    // earlier row.
                    mList1New[index].select = (index == position)
                    mList1New[index].textSelect = textSelected
                }
                // The copy is taken first because clear would otherwise drop the rows; refilling
                // keeps the instance the adapter holds.
                mList1?.clear()
                mList1?.addAll(mList1New)
                mAdapter1?.notifyDataSetChanged()
                mList2?.clear()
                mList2?.addAll(DbManager(this@CpHopeIndustryActivity).getIndustryList(mList1?.get(position)?.id!!))
                mList2?.forEach{ region ->
                    region.textSelect = selectIndustry?.any {
                        it.id == region.id
                    }!!
                    region.select = selectIndustry?.any {
                        it.id == region.id
                    }!!
                }
                mAdapter2!!.notifyDataSetChanged()
            }

        }

        // Toggles the tapped child in the selection, then resyncs both lists and the chips.
        findViewById<ListView>(R.id.cp_hope_industry_lv2).onItemClickListener = object:AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val mList2New:MutableList<Dictionary> = mutableListOf()
                mList2?.let { mList2New.addAll(it) }
                // The row's select flag, which mirrors the selection, decides between removing and
                // adding.
                val selected = mList2New[position].select
                if(selected){
                    for (index in selectIndustry!!.indices){
                        // Removal matches by id, and only the first matching entry is removed.
                        if(selectIndustry!![index].id == mList2New[position].id){
                            selectIndustry!!.removeAt(index)
                            break
                        }
                    }
                }else{
                    // Single-pick mode returns the tapped row straight away with code 200, without
                    // touching selectIndustry.
                    if(maxSelectNum == 1){
                        val intent = Intent()
                        intent.putExtra("cvIndustryId",mList2!![position].id.toString())
                        intent.putExtra("cvIndustry",mList2!![position].value)
                        this@CpHopeIndustryActivity.setResult(200,intent)
                        finish()
                    }else{
                        // Capacity check: with maxSelectNum 3 and three picks, a fourth tap only
                        // shows the limit toast.
                        if(selectIndustry?.size!! < maxSelectNum){
                            // A new Dictionary holding only id and value is stored, not the row
                            // object.
                            selectIndustry!!.add(Dictionary(mList2New[position].id,mList2New[position].value))
                        }else{
                            toast("最多选择${maxSelectNum}个行业")
                        }
                    }
                }

                // Both flags are recomputed from the selection so a removed pick also clears its
                // row.
                mList2New.forEachIndexed{index,region ->
                    mList2New[index].textSelect = selectIndustry?.any {
                        (it.id == region.id)
                    }!!
                    mList2New[index].select = selectIndustry?.any {
                        (it.id == region.id)
                    }!!
                }
                mList2?.clear()
                mList2?.addAll(mList2New)
                mAdapter2?.notifyDataSetChanged()

                // Parent ids are rebuilt because adding or removing a pick can change which
                // parents hold picks; the select flag on mList1 is left alone, so the current
                // parent stays.
                var selectsLast: MutableList<Int?> = mutableListOf()
                selectIndustry?.forEach{
                    selectsLast?.add(DbManager(this@CpHopeIndustryActivity).getIndustryById(it.id).parentID)
                }

                val mList1New2:MutableList<Dictionary> = mutableListOf()
                mList1?.let { mList1New2.addAll(it) }
                mList1New2.forEachIndexed{index, region ->
                    var textSelected = selectsLast.any{
                        it?.equals(region.id) == true
                    }
                    mList1New2[index].textSelect = textSelected
                }
                mList1?.clear()
                mList1?.addAll(mList1New2)
                mAdapter1?.notifyDataSetChanged()
                // Updates the chips and the counter to the new selection.
                refreshRecentSelect()

            }

        }

        // Adds a search match to the selection (no toggle) and returns to the selected panel.
        findViewById<ListView>(R.id.cp_hope_industry_search_lv).onItemClickListener = object:AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if(maxSelectNum == 1){
                    val intent = Intent()
                    intent.putExtra("cvIndustryId",mList3!![position].id.toString())
                    intent.putExtra("cvIndustry",mList3!![position].value)
                    this@CpHopeIndustryActivity.setResult(200,intent)
                    finish()
                }else{
                    // A match that is already picked is left as it is; a tap here never removes a
                    // pick.
                    var select = false
                    selectIndustry?.forEach {
                        if(mList3?.get(position)?.id == it.id){
                            select = true
                        }
                    }
                    if(!select){
                        if(selectIndustry?.size!! < maxSelectNum){
                            // The mList3 row object itself is stored, so it stays in the selection
                            // after mList3 is cleared by later searches.
                            selectIndustry!!.add(mList3!![position])
                        }else{
                            toast("最多选择${maxSelectNum}个所属行业")
                        }
                    }

                }
                // The current children are resynced because the added match may be one of them.
                var mList2New2:MutableList<Dictionary> = mutableListOf()
                mList2?.let{
                    mList2New2.addAll(it)
                }
                mList2New2.forEachIndexed { index, region ->
                    var textSelected = selectIndustry?.any {
                        it.id == region.id
                    }
                    mList2New2[index].textSelect = textSelected!!
                    mList2New2[index].select = textSelected!!
                }
                mList2?.clear()
                mList2?.addAll(mList2New2)
                mAdapter2?.notifyDataSetChanged()
                var selectIds: MutableList<Int?> = mutableListOf()
                selectIndustry?.forEach {
                    selectIds.add(DbManager(this@CpHopeIndustryActivity).getIndustryById(it.id).parentID)
                }
                var mList1New3:MutableList<Dictionary> = mutableListOf()
                mList1?.let { mList1New3.addAll(it) }
                mList1New3.forEachIndexed { index, region ->
                    var ishas = selectIds?.any{
                        it == region.id
                    }

                    mList1New3[index].textSelect = ishas!!

                }
                mList1?.clear()
                mList1?.addAll(mList1New3)
                mAdapter1?.notifyDataSetChanged()
                refreshRecentSelect()
                // setText("") below also fires onTextChanged with empty text, which removes the
                // clear icon and keeps this same panel state.
                findViewById<LinearLayout>(R.id.cp_hope_industry_selected_parent_ll).visibility = View.VISIBLE
                findViewById<ListView>(R.id.cp_hope_industry_search_lv).visibility = View.GONE
                findViewById<EditText>(R.id.cp_hope_industry_search_et).setText("")
                val manager : InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Any view in the window supplies the token needed to hide the keyboard; the back
                // icon is used for that.
                manager.hideSoftInputFromWindow(findViewById<ImageView>(R.id.cp_common_back_iv).windowToken,0)
            }

        }
    }

    /**
     * Each branch that finishes returns both extras with code 200.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            // Every exit sets result code 200 rather than RESULT_OK, so the caller must test for
            // 200. Back returns the current field values, which are the incoming ones; a confirm
            // that keeps the screen open puts them back.
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("cvIndustryId",cvIndustryId)
                intent.putExtra("cvIndustry",cvIndustry)
                this@CpHopeIndustryActivity.setResult(200,intent)
                finish()
            }
            R.id.cp_common_right_ll -> {
                // Confirm always joins the selection with single spaces, in selection order. Ids 3
                // and 7 named A and B give "3 7" and "A B", which the space split in initView
                // reads back. These fields are overwritten before any check below, and the toast
                // branch puts the previous values back when it keeps the screen open.
                val lastIndustryId = cvIndustryId
                val lastIndustry = cvIndustry
                cvIndustryId = ""
                cvIndustry = ""
                // With no picks the loop does nothing and both fields stay empty strings.
                for (i in selectIndustry?.indices!!){
                    if (cvIndustryId == "") {
                        cvIndustryId = selectIndustry!![i].id.toString()
                        cvIndustry = selectIndustry!![i].value.toString()
                    }else{
                        cvIndustryId = cvIndustryId + " " + selectIndustry!![i].id.toString()
                        cvIndustry = cvIndustry+ " " + selectIndustry!![i].value.toString()
                    }
                }
                // Flag 1 returns the joined result even when it is empty.
                if(flag1==1){
                    var intent = Intent()
                    intent.putExtra("cvIndustryId",cvIndustryId)
                    intent.putExtra("cvIndustry",cvIndustry)
                    this@CpHopeIndustryActivity.setResult(200,intent)
                    finish()
                }else{
                    // Single-pick mode also returns whatever was joined, empty or not.
                    if(maxSelectNum == 1){
                        var intent = Intent()
                        intent.putExtra("cvIndustryId",cvIndustryId)
                        intent.putExtra("cvIndustry",cvIndustry)
                        this@CpHopeIndustryActivity.setResult(200,intent)
                        finish()
                    }else{
                        // Multi-pick mode needs at least one pick; otherwise it toasts and stays
                        // open.
                        if(TextUtils.isEmpty(cvIndustryId) && TextUtils.isEmpty(cvIndustry)){
                            toast("至少选择一个行业")
                            cvIndustryId = lastIndustryId
                            cvIndustry = lastIndustry
                        }else{
                            var intent = Intent()
                            intent.putExtra("cvIndustryId",cvIndustryId)
                            intent.putExtra("cvIndustry",cvIndustry)
                            this@CpHopeIndustryActivity.setResult(200,intent)
                            finish()
                        }
                    }
                }
            }
            // Clears the picks and returns empty id and name strings, meaning no industry
            // restriction.
            R.id.cp_hope_industry_buxian_tv -> {
                selectIndustry?.clear()
                var intent = Intent()
                intent.putExtra("cvIndustryId","")
                intent.putExtra("cvIndustry","")
                this@CpHopeIndustryActivity.setResult(200,intent)
                finish()
            }
        }
    }

    /**
     * Rebuilds the chip row and the counter from selectIndustry. Each chip removes its own pick on
     * click, resyncs both lists and calls this method again, which redraws every chip.
     */
    private fun refreshRecentSelect(){
        findViewById<FlowLayout>(R.id.cp_hope_industry_selected_fl).removeAllViews()
        var currentSelectList = mutableListOf<Dictionary>()
        // Each rebuild takes a fresh snapshot, which the chip handlers from this pass share.
        currentSelectList.addAll(selectIndustry!!)

        currentSelectList.forEach {
            val item = it
            val tv = TextView(this@CpHopeIndustryActivity)
            tv.text = item.value
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(Common.dip2px(this@CpHopeIndustryActivity,3F),
                          Common.dip2px(this@CpHopeIndustryActivity,5F),
                          Common.dip2px(this@CpHopeIndustryActivity,3F),
                          Common.dip2px(this@CpHopeIndustryActivity,5F))
            tv.layoutParams = lp
            tv.setTextColor(ContextCompat.getColor(this@CpHopeIndustryActivity,R.color.text_blue))
            tv.setPadding(Common.dip2px(this@CpHopeIndustryActivity,7F),
                          Common.dip2px(this@CpHopeIndustryActivity,1F),
                          Common.dip2px(this@CpHopeIndustryActivity,7F),
                          Common.dip2px(this@CpHopeIndustryActivity,1F))
            tv.maxLines = 1
            tv.setBackgroundResource(R.drawable.shape_blue_corner_10_bg)
            tv.compoundDrawablePadding = Common.dip2px(this@CpHopeIndustryActivity,4F)
            tv.ellipsize = TextUtils.TruncateAt.END
            val drawable = ContextCompat.getDrawable(this@CpHopeIndustryActivity,R.mipmap.icon_cp_close)!!
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            tv.setCompoundDrawables(null,null,drawable,null)
            tv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // item is the very object taken from the snapshot, so the removal finds that
                    // entry; the selection is then rebuilt from the snapshot.
                    currentSelectList.remove(item)
                    selectIndustry?.clear()
                    selectIndustry?.addAll(currentSelectList)
                    var mList2New2 = mutableListOf<Dictionary>()
                    mList2?.let {
                        mList2New2.addAll(it)
                    }
                    // The flags are recomputed from the selection so the removed pick's row is
                    // cleared if it is visible.
                    mList2New2.forEach { region ->
                        val textSelected = selectIndustry!!.any {
                            it.id == region.id
                        }
                        region.textSelect = textSelected
                        region.select = textSelected
                    }
                    mList2?.clear()
                    mList2?.addAll(mList2New2)
                    mAdapter2?.notifyDataSetChanged()

                    val selectsLast: MutableList<Int> = mutableListOf()
                    selectIndustry?.forEach {
                        selectsLast.add(DbManager(this@CpHopeIndustryActivity).getIndustryById(it.id).parentID)
                    }
                    var mList1New2 = mutableListOf<Dictionary>()
                    mList1?.let {
                        mList1New2.addAll(it)
                    }
                    // A parent keeps textSelect only while at least one remaining pick has it as
                    // parentID.
                    mList1New2.forEach {
                        val itemId = it.id
                        val selectsFactend: MutableList<Int> = mutableListOf()
                        selectsLast.forEach { ids ->
                            if (ids == itemId) {
                                selectsFactend.add(ids)
                            }
                        }
                        it.textSelect = selectsFactend.size > 0
                    }
                    mList1?.clear()
                    mList1?.addAll(mList1New2)
                    mAdapter1?.notifyDataSetChanged()
                    // Redrawing replaces every chip, the tapped one included, and takes a new
                    // snapshot.
                    refreshRecentSelect()
                }
            })
            findViewById<FlowLayout>(R.id.cp_hope_industry_selected_fl).addView(tv)
        }
        // With 2 of 5 picks the counter texts read "2" and "/5）".
        findViewById<TextView>(R.id.cp_hope_industry_selected_num_tv).text = "${currentSelectList.size}"
        findViewById<TextView>(R.id.cp_hope_industry_total_num_tv).text = "/" + "${maxSelectNum}" + "）"
    }

    /**
     * Hardware back behaves like the back icon: it returns the current field values with code 200.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("cvIndustryId",cvIndustryId)
            intent.putExtra("cvIndustry",cvIndustry)
            this@CpHopeIndustryActivity.setResult(200,intent)
            finish()
            // The activity is already finishing, so the key is not passed on to the default
            // handling.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
