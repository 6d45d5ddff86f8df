/*
 * Lets the user pick a home location by typing a keyword, listing server search matches and saving
 * the chosen place to the profile. Each text change calls requestSearch, which refills mList, the
 * list shared with the adapter. Tapping a row copies its id, category and name into the fields and
 * sets flag to 2. Save sends requestParams only when flag is 2, and writes the place back to the
 * cached paMain only when the server replies "true". onCreate runs initView before viewListener,
 * so the prefilled text is set before the text watcher exists and does not start a search.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.WorkPlaceSelectAdapter
import com.zendaza.androidproject51rc.personal.bean.WorkPlaceSearchBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_home_location.*

import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class HomeLocationActivity :BaseActivity(),View.OnClickListener{

    private var mMyLoadingDialog:MyLoadingDialog?=null//加载框
    private var mList:ArrayList<Dictionary>?=null;
    private var mAdapter:WorkPlaceSelectAdapter?=null
    private var mapPlace = ""//地点名称
    private var mapPlaceId = ""//对应的id
    private var livePlaceId="" //对应的大类
    /**
     * Holds the last text that came from a stored or tapped place. onTextChanged compares against
     * it so that setting that text from code does not start a new search.
     */
    private var mSelectStr="" //对当前输入的字符做缓存
    /**
     * Save reads this value, and only 2 leads to a request. Typing any new text moves it to 1
     * until a list row is tapped.
     */
    private var flag =0//flag = 0  输入框没有值  flag = 1 输入框有值但是搜不到  flag = 2 有值并点击编辑保存

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_location)
        mMyLoadingDialog = MyLoadingDialog(this);
        initView()
        viewListener()

    }

    private fun initView(){
        common_title_tv.text="家的位置"
        common_right_ll.visibility= View.VISIBLE;

        common_right_tv.text="保存"

        // With a saved place, the screen opens in the "chosen" state, so the user can press save
        // again without searching.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)){
            home_location_search_et.setText(SharePreferenceManager.getInstance().paMain.mapPlace)
            home_location_search_et.setSelection(home_location_search_et.text.toString().trim().length)
            mapPlaceId = SharePreferenceManager.getInstance().paMain.dcMapPlaceID!!
            mapPlace = SharePreferenceManager.getInstance().paMain.mapPlace!!
            livePlaceId=SharePreferenceManager.getInstance().paMain.livePlace!!
            mSelectStr = SharePreferenceManager.getInstance().paMain.mapPlace!!;
            flag = 2
        }

    }
   private  fun viewListener(){
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
       // The adapter gets this same list instance, so search results are shown by clearing and
       // refilling it in place and then calling notifyDataSetChanged, not by replacing it.
       mList = ArrayList<Dictionary>();
       mAdapter = WorkPlaceSelectAdapter(this,mList!!,5)
       home_location_lv.adapter = mAdapter
       home_location_search_et.addTextChangedListener(object :TextWatcher{
           override fun afterTextChanged(s: Editable) {

           }

           override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

           }

           override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length>0){
                    // After a row tap, the box is set to a value equal to mSelectStr, so this
                    // check skips a search and keeps flag at 2. Any other text, even one letter
                    // off, searches and sets flag to 1.
                    if (mSelectStr !=s.toString()){
                        requestSearch(s.toString())
                        flag = 1
                    }

                }else{
                    // Clearing the box empties the results and brings back the form. A reply that
                    // is still in flight is dropped by the keyword check in requestSearch.
                    flag = 0
                    home_location_lv.visibility=View.GONE
                    home_location_parent_ll.visibility= View.VISIBLE
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()

                }
           }
       })

       home_location_lv.onItemClickListener = object : AdapterView.OnItemClickListener{
           override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
               home_location_lv.visibility = View.GONE
               home_location_parent_ll.visibility=View.VISIBLE
               flag = 2;
               // An ID of 0 is sent as an empty DcMapPlaceID rather than "0". For example, a row
               // with ID 0 gives mapPlaceId "" and a row with ID 57 gives "57".
               mapPlaceId = if (mList!![position].ID==0) "" else mList!![position].ID.toString()
               livePlaceId = mList!![position].hotPlaceID.toString()
               mapPlace = mList!![position].value
               // mSelectStr must be set before setText on the next line, because setText fires
               // onTextChanged at once, and the match is what keeps flag at 2.
               mSelectStr = mList!![position].value
               home_location_search_et.setText(mList!![position].value)
               home_location_search_et.setSelection(home_location_search_et.text.toString().trim().length)
           }
       }
    }
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.common_back_iv->{
                finish()
            }
            R.id.common_right_ll->{

                // Only an empty box (0) and unmatched text (1) are handled here. Every other value
                // falls to else and saves.
                when(flag){
                    0->{
                        toast("请输入家的位置")
                    }
                    1->{
                        toast("呃...没有搜到该地标，建议换个地标名称试试。")
                    }
                    else->{
                        ApiRequest.saveCVBaseInfo(requestParams(),object :OkHttpUtils.ResultCallback<String>(){
                            override fun onSuccess(response: String) {
                                mMyLoadingDialog!!.dismiss();
                                // Any reply other than the exact string "true" leaves the screen
                                // open with no message and the cache unchanged.
                                if ("true" == response){//保存成功
                                    toast("保存成功")
                                    // The cache is updated only after the server accepts the
                                    // change, so the stored place always matches what was last
                                    // saved.
                                    val paMain = SharePreferenceManager.getInstance().paMain
                                    paMain.mapPlace = mapPlace
                                    paMain.dcMapPlaceID = mapPlaceId
                                    paMain.livePlace = livePlaceId
                                    //保存地点修改到缓存中
                                    SharePreferenceManager.getInstance().paMain = paMain
                                    finish()
                                }
                            }

                            override fun onFailure(msg: String) {
                                mMyLoadingDialog!!.dismiss();
                                toast(msg)
                            }

                        })
                    }
                }



            }
        }
    }
    //拼凑参数
    private fun requestParams():String{
        // Fields other than the place are resent from the cached profile, so the request carries
        // the current values of those fields alongside the new place.
        val paMain = SharePreferenceManager.getInstance().paMain
        val obj = JSONObject()
        try {
            obj.put("OperateType",13)
            obj.put("Name",paMain.name)//要提交
            obj.put("Gender",paMain.gender)//要提交
            obj.put("BirthDay",paMain.birthDay)//要提交
            obj.put("LivePlace",livePlaceId)
            obj.put("DcMapPlaceID",mapPlaceId)//地点的id
            obj.put("AccountPlace",paMain.accountPlace)//要提交
            obj.put("GrowPlace",paMain.growPlace)//要提交

            // On a JSONException, the method falls through and returns "", and that empty string
            // is what saveCVBaseInfo is then given.
            return obj.toString();

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    //请求家的位置
    private fun requestSearch(keyword:String){
        // Only non-empty keywords are searched. The adapter is given the keyword before the
        // request is sent.
        if (!TextUtils.isEmpty(keyword)){
            mAdapter!!.setCurrentSearchStrt(keyword)
            ApiRequest.requestSearchWorkPlaceHome("?keyword=" + URLEncoder.encode(keyword, "UTF-8"),object :OkHttpUtils.ResultCallback<String>(){
                override fun onSuccess(response: String) {
                    // A response for text that is no longer in the box is ignored.
                    if (keyword != home_location_search_et.text.toString()) return
                    // Old rows are cleared even when the reply is empty. The list is then emptied,
                    // but which view is showing stays as it was.
                    mList!!.clear()
                    if (!TextUtils.isEmpty(response)){
                        home_location_lv.visibility=View.VISIBLE
                        home_location_parent_ll.visibility=View.GONE
                        var arrayList : ArrayList<WorkPlaceSearchBean> = ArrayList<WorkPlaceSearchBean>();
                        arrayList.addAll(Gson().fromJson<List<WorkPlaceSearchBean>>(response,object : TypeToken<List<WorkPlaceSearchBean>>() {}.type))
                        for (i in 0..arrayList.size-1){
                            // Each id is turned into a string and parsed with a default of 0, so
                            // an id that cannot be parsed becomes 0. That 0 then saves as an empty
                            // place id when the row is tapped.
                            mList!!.add(Dictionary(Common.toInt(arrayList[i].id.toString(),0),arrayList[i].name,arrayList[i].dcRegionId,false,1))
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }

            })
        }

    }
}
