/*
 * Lets the user pick a work place from cascading region, subregion and landmark lists, or by
 * keyword search, and returns the choice with setResult code 200 and the extras dcRegionId,
 * workPlaceStr and mapPlaceId. initView splits the incoming dcRegionId into province, city and
 * district prefixes to preselect rows, and fills the first two lists from DbManager. Clicking a
 * second-column row calls requestDiBiao, whose response fills the landmark list and slides in the
 * top panel. Typing calls requestSearch, which fills the search list and shows it in place of the
 * selection panel. Each list is an ArrayList shared with its adapter, so it is changed in place
 * and then notifyDataSetChanged is called.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.WorkPlaceSelectAdapter
import com.zendaza.androidproject51rc.personal.bean.DiBiaoBean
import com.zendaza.androidproject51rc.personal.bean.WorkPlaceSearchBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.WebSiteNameUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_job_work_place.*

/**
 * 工作地点搜索
 */
class JobPartTimeWorkPlaceActivity : BaseActivity(), View.OnClickListener {

    // Values received from the caller; finishActivity returns these three unchanged when the user
    // backs out.
    private var dcRegionId: String = ""
    private var mapPlaceId: String = ""
    private var workPlaceStr: String = ""

    // Index of the chosen row in mList1; the second and third column "全部" branches read it to
    // build their result.
    private var mPosition1:Int=0
    // Index of the chosen row in mList2; the landmark "全部" branch reads it to return the
    // subregion.
    private var mPosition2:Int=0

    private var mSelectBean:Dictionary= Dictionary()

    // Backing lists for the adapters; they are created once in initView and only cleared and
    // refilled afterwards, so each adapter keeps the same list instance.
    private var mList1:ArrayList<Dictionary>?=null
    private var mList2:ArrayList<Dictionary>?=null
    private var mList3:ArrayList<Dictionary>?=null
    private var mList4:ArrayList<Dictionary>?=null

    private var mAdapter1:WorkPlaceSelectAdapter?=null
    private var mAdapter2:WorkPlaceSelectAdapter?=null
    private var mAdapter3:WorkPlaceSelectAdapter?=null
    private var mAdapter4:WorkPlaceSelectAdapter?=null

    private var mMyLoadingDialog:MyLoadingDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_work_place)

        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "工作地点"
        mMyLoadingDialog= MyLoadingDialog(this)

        // All three extras are read as non-null strings, so the caller has to supply each of them.
        dcRegionId=intent.getStringExtra("dcRegionId")
        mapPlaceId=intent.getStringExtra("mapPlaceId")
        workPlaceStr=intent.getStringExtra("workPlaceStr")

        mList1= ArrayList()
        mList2= ArrayList()
        mList3= ArrayList()
        mList4= ArrayList()

        // The last argument differs per adapter (1, 2, 4, 5); mAdapter2 is later switched between
        // 2 and 3 through setType.
        mAdapter1= WorkPlaceSelectAdapter(this,mList1!!,1)
        mAdapter2= WorkPlaceSelectAdapter(this,mList2!!,2)
        mAdapter3= WorkPlaceSelectAdapter(this,mList3!!,4)
        mAdapter4= WorkPlaceSelectAdapter(this,mList4!!,5)

        // The first three adapters are given the incoming region id; mAdapter4 instead receives
        // the current search keyword in requestSearch.
        mAdapter1!!.setCurrentSelect(dcRegionId)
        mAdapter2!!.setCurrentSelect(dcRegionId)
        mAdapter3!!.setCurrentSelect(dcRegionId)

        // 设置适配器
        job_work_place_lv1.adapter=mAdapter1
        // lv2 and lv3 share mAdapter2, and both read mList2, so their click handlers behave alike.
        job_work_place_lv2.adapter=mAdapter2
        job_work_place_lv3.adapter=mAdapter2
        job_work_place_lv4.adapter=mAdapter3
        job_work_place_lv5.adapter=mAdapter4

        /******************数据处理*********************/
        // 当前选中地区，比如北京地区，provinceId=11,cityId=1101,districtId=110101
        var provinceId=0
        var cityId=0
        var districtId=0
        // Region ids are read by prefix length; for example "110101" gives province 11, city 1101
        // and district 110101, "1101" gives 11 and 1101, and a longer id such as "11010103" still
        // yields district 110101 from its first six digits.
        if(dcRegionId!=""){
            if(dcRegionId.length==2){
                provinceId=Common.toInt(dcRegionId,0)
            }else if(dcRegionId.length==4){
                provinceId=Common.toInt(dcRegionId.substring(0,2),0)
                cityId=Common.toInt(dcRegionId.substring(0,4),0)
            }else if(dcRegionId.length>=6){
                provinceId=Common.toInt(dcRegionId.substring(0,2),0)
                cityId=Common.toInt(dcRegionId.substring(0,4),0)
                districtId=Common.toInt(dcRegionId.substring(0,6),0)
            }
        }

        var diBiaoId=0
        // A mapPlaceId that differs from dcRegionId is parsed as a landmark id; when they are
        // equal diBiaoId stays 0 and no landmark request is made.
        if(mapPlaceId!=dcRegionId){
            diBiaoId=Common.toInt(mapPlaceId,0)
        }

        // 处理第一个listView的数据
        mList1!!.add(Dictionary(Common.toInt(resources.getString(R.string.website_id),0),WebSiteNameUtil.getJobProvinceName(this)+"全部",false))

        // 从数据库取地区
        mList1!!.addAll(DbManager(this).regionListByWebsiteId)
        // 设置第一列默认选择
        for(i in 0 until mList1!!.size){
            // A row is selected when its id equals either the province or the city prefix, so the
            // list may hold provinces or cities; mPosition1 keeps the last matching index.
            mList1!![i].select=mList1!![i].id==provinceId||mList1!![i].id==cityId
            if(mList1!![i].select) mPosition1=i
        }

        mAdapter1!!.notifyDataSetChanged()

        // 如果默认选择了市
        if(cityId>0){
            val list=ArrayList<Dictionary>()

            // With cityId 1101 the list starts with a "全部" row whose id is 1101, so that row is
            // selected by the cityId test in the loop below, followed by the children of 1101.
            list.add(Dictionary(cityId,"全部",false))

            list.addAll(DbManager(this).getRegionListById(cityId))

            // 设置默认选择
            for(i in 0 until list.size){
                list[i].select=list[i].id==cityId||list[i].id==districtId
                // mPosition2 moves only when a district row matches; otherwise it stays 0, the
                // "全部" row.
                if(districtId>0&&list[i].id==districtId) mPosition2=i
            }

            mList2!!.clear()
            mList2!!.addAll(list)
        }

        mAdapter2!!.notifyDataSetChanged()

        // 如果地标不为空
        if(diBiaoId>0){
            // Landmarks are requested for the district prefix of dcRegionId, not for the stored
            // mapPlaceId.
            requestDiBiao(districtId.toString())
        }

    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        job_work_place_back_iv.setOnClickListener(this)

        job_work_place_search_et.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the text restores the selection panel and hides the search list; any
                // other change sends a new search request, one per text change.
                if(s.isEmpty()){
                    job_work_place_selected_parent_ll.visibility= View.VISIBLE
                    job_work_place_lv5.visibility= View.GONE
                }else{
                    requestSearch(s.toString())
                }
            }
        })

        /***************选择地区列表第一列*****************/
        job_work_place_lv1.setOnItemClickListener { parent, view, position, id ->
            mPosition1=position
            val dictionary=mList1!![position]

            // 如果点击的是全部，则直接返回
            if(dictionary.value==WebSiteNameUtil.getJobProvinceName(this)+"全部"){
                val intent=Intent()
                // Choosing the whole province returns website_id as both region and map place id,
                // with the province name from getProvinceName as the text.
                intent.putExtra("dcRegionId",resources.getString(R.string.website_id))
                intent.putExtra("workPlaceStr",WebSiteNameUtil.getProvinceName(this))
                intent.putExtra("mapPlaceId",resources.getString(R.string.website_id))
                setResult(200,intent)
                finish()
            }else{
                // The list is rebuilt so only the clicked row is selected, then the second column
                // is reloaded for that region.
                val list1=ArrayList<Dictionary>()
                list1.addAll(mList1!!)

                for(i in 0 until list1.size){
                    list1[i].select=i==position
                }
                mList1!!.clear()
                mList1!!.addAll(list1)

                mAdapter1!!.notifyDataSetChanged()

                val list2=ArrayList<Dictionary>()
                // The "全部" row of the second column carries the parent region id, so choosing it
                // returns the first-column region.
                list2.add(Dictionary(mList1!![position].id,"全部",false))
                list2.addAll(DbManager(this).getRegionListById(mList1!![position].id))

                for(i in 0 until list2.size){
                    // Second-column rows are preselected by comparing against mSelectBean's id.
                    list2[i].select=list2[i].id== mSelectBean.id
                }

                mList2!!.clear()
                mList2!!.addAll(list2)
                mAdapter2!!.notifyDataSetChanged()
            }
        }

        /***************选择地区列表第二列*****************/
        job_work_place_lv2.setOnItemClickListener { parent, view, position, id ->
            mPosition2=position
            val dictionary=mList2!![position]
            // 如果点击的是全部，则直接返回
            if(dictionary.value=="全部"){
                val intent=Intent()
                intent.putExtra("dcRegionId",mList1!![mPosition1].id.toString())
                intent.putExtra("workPlaceStr",mList1!![mPosition1].value)
                intent.putExtra("mapPlaceId",mList1!![mPosition1].id.toString())
                setResult(200,intent)
                finish()
            }else{
                val list2=ArrayList<Dictionary>()
                list2.addAll(mList2!!)

                for(i in 0 until list2.size){
                    list2[i].select=i==position
                }
                mList2!!.clear()
                mList2!!.addAll(list2)
                mAdapter2!!.notifyDataSetChanged()

                // 请求地标数据
                requestDiBiao(mList2!![position].id.toString())
            }
        }

        /***************选择地区第三列*****************/
        job_work_place_lv3.setOnItemClickListener { parent, view, position, id ->
            mPosition2=position
            val dictionary=mList2!![position]
            // 如果点击的是全部，则直接返回
            if(dictionary.value=="全部"){
                val intent=Intent()
                intent.putExtra("dcRegionId",mList1!![mPosition1].id.toString())
                intent.putExtra("workPlaceStr",mList1!![mPosition1].value)
                intent.putExtra("mapPlaceId",mList1!![mPosition1].id.toString())
                setResult(200,intent)
                finish()
            }else{
                val list2=ArrayList<Dictionary>()
                list2.addAll(mList2!!)

                for(i in 0 until list2.size){
                    list2[i].select=i==position
                }
                mList2!!.clear()
                mList2!!.addAll(list2)
                mAdapter2!!.notifyDataSetChanged()

                // 请求地标数据
                requestDiBiao(mList2!![position].id.toString())
            }
        }

        /***************选择地标*****************/
        job_work_place_lv4.setOnItemClickListener { parent, view, position, id ->
            val dictionary=mList3!![position]

            // The landmark "全部" row (id -10) returns the second-column row at mPosition2 instead
            // of a landmark.
            if(dictionary.value=="全部"){
                val intent=Intent()
                intent.putExtra("dcRegionId",mList2!![mPosition2].id.toString())
                intent.putExtra("workPlaceStr",mList2!![mPosition2].value)
                intent.putExtra("mapPlaceId",mList2!![mPosition2].id.toString())
                setResult(200,intent)
                finish()
            }else{
                val intent=Intent()
                // A landmark returns the code built in requestDiBiao as dcRegionId and the
                // landmark id as mapPlaceId.
                intent.putExtra("dcRegionId",mList3!![position].hotPlaceID)
                intent.putExtra("workPlaceStr",mList3!![position].value)
                intent.putExtra("mapPlaceId",mList3!![position].id.toString())
                setResult(200,intent)
                finish()
            }
        }

         /***************搜索处理*****************/
         job_work_place_lv5.setOnItemClickListener { parent, view, position, id ->

             val intent=Intent()
             // Search results return the dcRegionId from the response and the numeric id; the 0 or
             // 1 flag set in requestSearch is not part of the result.
             intent.putExtra("dcRegionId",mList4!![position].hotPlaceID)
             intent.putExtra("workPlaceStr",mList4!![position].value)
             intent.putExtra("mapPlaceId",mList4!![position].id.toString())
             setResult(200,intent)
             finish()

         }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.common_back_iv->{
                finishActivity()
            }
            R.id.job_work_place_back_iv->{
                // 头部选择部分重置
                mAdapter2!!.setType(2)
                job_work_place_top_parent_ll.visibility= View.GONE
                job_work_place_top_parent_ll.animation=AnimationUtils.loadAnimation(this, R.anim.ani_left_sign_out)
            }
        }
    }

    /**
     * 请求地标
     */
    private fun requestDiBiao(regionid:String){
        // The dialog is shown before the request and dismissed in both callbacks.
        mMyLoadingDialog!!.show()
        ApiRequest.requestDiBiaoList("?regionid="+regionid,object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if(!TextUtils.isEmpty(response)){
                    // 地标数据展示
                    mAdapter2!!.setType(3)
                    // The slide-in animation runs only when the panel is hidden, so picking
                    // another subregion while it is open does not replay it.
                    if(job_work_place_top_parent_ll.visibility==View.GONE) {
                        job_work_place_top_parent_ll.visibility = View.VISIBLE
                        job_work_place_top_parent_ll.animation=AnimationUtils.loadAnimation(this@JobPartTimeWorkPlaceActivity, R.anim.ani_right_get_into)
                    }
                    mList3!!.clear()
                    // A sentinel row with id -10 heads the landmark list; the click handler
                    // recognises it by its "全部" text.
                    mList3!!.add(Dictionary(-10,"全部",false))

                    val list=ArrayList<DiBiaoBean>()
                    if(!TextUtils.isEmpty(response))
                        list.addAll(Gson().fromJson(response, object : TypeToken<List<DiBiaoBean>>(){}.type)!!)

                    // 添加地标列表
                    for(i in 0 until list.size){
                        val diBiaoBean=list[i]
                        // The third value is the landmark's dcRegionId plus its index padded to
                        // two digits; for dcRegionId "110101", index 3 gives "11010103" and index
                        // 12 gives "11010112".
                        mList3!!.add(Dictionary(Common.toInt(diBiaoBean.id,0),diBiaoBean.name,if(i<10)"${diBiaoBean.dcRegionId}0$i"  else "${diBiaoBean.dcRegionId}$i",false))
                    }
                    mAdapter3!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 搜索事件
     */
    private fun requestSearch(keyword:String){

        // The adapter is told the keyword before the request, one call per text change.
        mAdapter4!!.setCurrentSearchStrt(keyword)

        // The keyword is URL-encoded because it may contain Chinese or other reserved characters.
        ApiRequest.requestSearchWorkPlace("?keyword="+Uri.encode(keyword),object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // Each keystroke sends its own request, so a response is ignored unless its
                // keyword still matches the current text; this stops a late reply from overwriting
                // newer results.
                if(keyword!=job_work_place_search_et.text.toString()) return
                // An empty body falls back to the selection panel, the same state as clearing the
                // search text.
                if(TextUtils.isEmpty(response)){
                    job_work_place_selected_parent_ll.visibility=View.VISIBLE
                    job_work_place_lv5.visibility=View.GONE
                }else{
                    job_work_place_selected_parent_ll.visibility=View.GONE
                    job_work_place_lv5.visibility=View.VISIBLE

                    val list=ArrayList<WorkPlaceSearchBean>()
                    list.addAll(Gson().fromJson(response,object : TypeToken<List<WorkPlaceSearchBean>>(){}.type)!!)

                    mList4!!.clear()
                    for(i in 0 until list.size){
                        val searchBean=list[i]
                        val id=searchBean.id
                        // Ids containing "p" are stored with the letter removed and flag 1, so
                        // "p25" becomes id 25; other ids get flag 0, and any non-numeric id
                        // becomes 0 through Common.toInt.
                        if(id.contains("p")){
                            mList4!!.add(Dictionary(Common.toInt(id.replace("p",""),0),searchBean.name,searchBean.dcRegionId,false,1))
                        }else{
                            mList4!!.add(Dictionary(Common.toInt(searchBean.id,0),searchBean.name,searchBean.dcRegionId,false,0))
                        }
                    }

                    mAdapter4!!.notifyDataSetChanged()
                }
            }
            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 返回结果
     */
    private fun finishActivity(){
        val intent=Intent()
        // Backing out returns the values received in initView, so the caller's selection is kept.
        intent.putExtra("dcRegionId",dcRegionId)
        intent.putExtra("workPlaceStr",workPlaceStr)
        intent.putExtra("mapPlaceId",mapPlaceId)
        setResult(200,intent)
        finish()
    }


    /**
     * 返回事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is handled by finishActivity, which sets the result and finishes; other
        // keys go to the default handling.
        return if(keyCode==KeyEvent.KEYCODE_BACK){
            finishActivity()
            false
        }else{
            super.onKeyDown(keyCode, event)
        }
    }
}
