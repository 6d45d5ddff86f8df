/*
 * Lets the user pick a current residence region and then a nearby landmark within it, and hands
 * both back to the caller. initView reads the incoming extras, copies the live place into the grow
 * place and fetches landmarks for that region. Choosing a region in AreaPopupWindown runs
 * AreaConfirmClick, which updates the live and grow fields, clears the landmark box and fetches
 * landmarks again. requestDiBiao fills mLists, the text watcher filters it into mList for the
 * adapter, and tapping an entry sets the map place. The confirm button, the back icon and the back
 * key each return the six values with result code 100.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.WorkPlaceSelectAdapter
import com.zendaza.androidproject51rc.personal.bean.DiBiaoBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.AreaPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LiveNowPlaceActivity : BaseActivity(), View.OnClickListener,
    AreaPopupWindown.OnAreaDismissListener {

    /**
     * Full landmark list for the current region; each successful requestDiBiao call replaces its
     * contents, and the text watcher filters it.
     */
    private var mLists: ArrayList<Dictionary>? = null//下拉地点列表
    /**
     * Filtered subset shown by mAdapter; it is cleared and refilled in place, so it must stay the
     * same instance handed to the adapter.
     */
    private var mList: ArrayList<Dictionary>? = null
    /**
     * Top-level regions from getRegionList(0), passed to the area popup as its first level.
     */
    private var mProvinceList: ArrayList<Dictionary>? = null
    private var mAdapter: WorkPlaceSelectAdapter? = null
    private var mMapPlace: String = ""//地标地点
    private var mMapPlaceId: String = ""
    private var mLivePlace: String = ""//现居住地址
    private var mLivePlaceId: String = ""
    /**
     * Matches the live place for a province or city choice; for a district choice it keeps only
     * province plus city and the city id.
     */
    private var mGrowPlace: String = ""//成长地址
    private var mGrowPlaceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_now_place)
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "现居住地"
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_right_tv).text = "确定"
        findViewById<TextView>(R.id.live_now_place_tv).text = "请选择"

        mLists = ArrayList()
        mList = ArrayList()
        // The adapter keeps this list reference, and notifyDataSetChanged later redraws whatever
        // mList holds.
        mAdapter = WorkPlaceSelectAdapter(this, mList!!, 5)
        findViewById<ListView>(R.id.live_now_place__lv).adapter = mAdapter
        mProvinceList = ArrayList()
        // The empty list from the line above is replaced at once by the database result.
        mProvinceList = DbManager(this).getRegionList(0)

        mMapPlace = intent.getStringExtra("mMapPlace")//地标地点
        mMapPlaceId = intent.getStringExtra("mMapPlaceId")
        mLivePlace = intent.getStringExtra("mLivePlace")//居住地址
        mLivePlaceId = intent.getStringExtra("mLivePlaceId")

        // Copying the live place into the grow fields keeps them equal when the user leaves
        // without choosing a new region.
        if (!TextUtils.isEmpty(mLivePlace)) {
            mGrowPlace = mLivePlace
        }
        if (!TextUtils.isEmpty(mLivePlaceId)) {
            mGrowPlaceId = mLivePlaceId
        }
        if (!TextUtils.isEmpty(mLivePlace)) {
            findViewById<TextView>(R.id.live_now_place_tv).text = mLivePlace
            // Landmarks are fetched for the incoming region so typing can filter them at once.
            requestDiBiao(mLivePlaceId)
        }
        if (!TextUtils.isEmpty(mMapPlace)) {
            findViewById<EditText>(R.id.live_now_place_et).setText(mMapPlace)
            // The cursor goes to the trimmed length, so for "abc " it lands right after "c".
            findViewById<EditText>(R.id.live_now_place_et).setSelection(findViewById<EditText>(R.id.live_now_place_et).text.toString().trim().length)//将光标移至文字末尾
        }
        LogUtil.logE("------", "1-------------mMapPlace=" + mMapPlace + ",mLivePlace=" + mLivePlace)
    }

    private fun viewListener() {

        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.live_now_place_tv).setOnClickListener(this)

        // 地点输入框监听
        findViewById<EditText>(R.id.live_now_place_et).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The filter is rebuilt from scratch on each change. Matching is a plain substring
                // test, so typing "Park" keeps every entry whose value contains "Park".
                mList!!.clear()
                if (s.toString().isNotEmpty()) {
                    findViewById<ListView>(R.id.live_now_place__lv).visibility = View.VISIBLE
                    for (i in 0 until mLists!!.size) {
                        val strMc = mLists!![i].value
                        if (strMc.contains(s.toString())) {
                            mList!!.add(mLists!![i])
                        }
                    }
                } else {
                    // Emptying the box also drops the chosen landmark, so the screen then returns
                    // an empty map place and id.
                    mMapPlaceId = ""
                    mMapPlace = ""
                    findViewById<ListView>(R.id.live_now_place__lv).visibility = View.GONE
                }
                //刷新list中的数据
                mAdapter!!.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<ListView>(R.id.live_now_place__lv).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mMapPlace = mList!![position].value
            mMapPlaceId = mList!![position].id.toString()
            findViewById<EditText>(R.id.live_now_place_et).setText(mMapPlace)
            findViewById<EditText>(R.id.live_now_place_et).setSelection(findViewById<EditText>(R.id.live_now_place_et).text.toString().length)//将光标移至文字末尾
            // The setText above fires the watcher, which shows the list again, so hiding it has to
            // come after setText.
            findViewById<ListView>(R.id.live_now_place__lv).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {

        val intent: Intent
        when (v!!.id) {
            R.id.live_now_place_tv -> {
                // When the current label yields at least three parts, they preselect the popup.
                // Otherwise the popup opens with blank selections.
                val strs = Common.getSelectRegion(findViewById<TextView>(R.id.live_now_place_tv).text.toString().trim(), 3)
                if (strs != null && strs.size >= 3) {
                    AreaPopupWindown(this, "居住地点", false, this, mProvinceList, 3, strs!![0], strs!![1], strs!![2]).showPupopW(R.id.live_now_place_tv)
                } else {
                    AreaPopupWindown(this, "居住地点", false, this, mProvinceList, 3, "", "", "").showPupopW(R.id.live_now_place_tv)
                }
            }
            R.id.common_right_ll -> {

                //判断是否修改居住地点
                intent = Intent()
                val liveDi = findViewById<EditText>(R.id.live_now_place_et).text.toString()
                // With an empty landmark box, confirming is blocked only when both the live and
                // grow ids equal "-1".
                if (TextUtils.isEmpty(liveDi.trim())) {
                    if ((("-1" == mLivePlaceId) && ("-1" == mGrowPlaceId))) {
                        toast("请选择居住地点")
                    } else {
                        intent.putExtra("mLivePlace", mLivePlace)
                        intent.putExtra("mLivePlaceId", mLivePlaceId)
                        intent.putExtra("mMapPlace", mMapPlace)
                        intent.putExtra("mMapPlaceId", mMapPlaceId)
                        intent.putExtra("mGrowPlace", mGrowPlace)
                        intent.putExtra("mGrowPlaceId", mGrowPlaceId)
                        setResult(100, intent)
                        finish()
                    }
                } else {
                    // With text in the box, confirming is blocked only when mMapPlace equals "-1".
                    // Otherwise the typed or picked values are returned.
                    if ("-1" == mMapPlace) {
                        toast("呃...没有搜到该地标，建议换个地标名称试试。")
                    } else {
                        intent.putExtra("mLivePlace", mLivePlace)
                        intent.putExtra("mLivePlaceId", mLivePlaceId)
                        intent.putExtra("mMapPlace", mMapPlace)
                        intent.putExtra("mMapPlaceId", mMapPlaceId)
                        intent.putExtra("mGrowPlace", mGrowPlace)
                        intent.putExtra("mGrowPlaceId", mGrowPlaceId)
                        setResult(100, intent)
                        finish()
                    }
                }
            }
            // The back icon returns the current values without the checks that confirm applies.
            R.id.common_back_iv -> {

                intent = Intent()
                intent.putExtra("mLivePlace", mLivePlace)
                intent.putExtra("mLivePlaceId", mLivePlaceId)
                intent.putExtra("mMapPlace", mMapPlace)
                intent.putExtra("mMapPlaceId", mMapPlaceId)
                intent.putExtra("mGrowPlace", mGrowPlace)
                intent.putExtra("mGrowPlaceId", mGrowPlaceId)
                setResult(100, intent)
                finish()
            }

        }
    }

    /**
     * The depth is chosen by which names are empty. A province alone sets every id to the province
     * id. Province and city use the city id. A full choice sets the live id to the area id but the
     * grow id to the city id.
     */
    override fun AreaConfirmClick(flag: Int, mProvince: String, mCity: String, mArea: String, mProvinceId: Int, mCityId: Int, mAreaId: Int) {
        if ("" == mCity) {
            findViewById<TextView>(R.id.live_now_place_tv).text = mProvince
            mLivePlaceId = mProvinceId.toString()
            mLivePlace = mProvince
            mGrowPlace = mProvince
            mGrowPlaceId = mProvinceId.toString()
        } else if ("" == mArea) {
            findViewById<TextView>(R.id.live_now_place_tv).text = mProvince + mCity
            mLivePlaceId = mCityId.toString()
            mLivePlace = mProvince + mCity
            mGrowPlace = mProvince + mCity
            mGrowPlaceId = mCityId.toString()
        } else {
            findViewById<TextView>(R.id.live_now_place_tv).text = mProvince + mCity + mArea
            mLivePlaceId = mAreaId.toString()
            mLivePlace = mProvince + mCity + mArea
            mGrowPlace = mProvince + mCity
            mGrowPlaceId = mCityId.toString()
        }
        // Clearing the box runs the watcher's empty branch, which resets the map place and hides
        // the list, so a landmark from the old region is not carried over.
        findViewById<EditText>(R.id.live_now_place_et).setText("")
        findViewById<EditText>(R.id.live_now_place_et).hint = "填选附近地标"
        // Landmarks are reloaded for the most specific region id just chosen.
        requestDiBiao(mLivePlaceId)
    }

    //请求地标
    private fun requestDiBiao(regionid: String) {

        // The region id is sent as the query string appended to the request.
        ApiRequest.requestDiBiaoList("?regionid=$regionid", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (!TextUtils.isEmpty(response)) {
                    var mList: ArrayList<DiBiaoBean> = ArrayList()
                    // The response is parsed as a JSON array of DiBiaoBean. This local list is
                    // separate from the field of the same name.
                    mList = Gson().fromJson<List<DiBiaoBean>>(response, object : TypeToken<List<DiBiaoBean>>() {}.type) as ArrayList<DiBiaoBean>
                    mLists!!.clear()
                    for (i in 0 until mList.size) {
                        // Ids go through Common.toInt with 0 as the fallback, and each entry
                        // starts unselected.
                        mLists!!.add(Dictionary(Common.toInt(mList[i].Id, 0), mList[i].Name, false))
                    }
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    //按返回键操作：
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key returns the same six extras as the back icon, then finishes and returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("mLivePlace", mLivePlace)
            intent.putExtra("mLivePlaceId", mLivePlaceId)
            intent.putExtra("mMapPlace", mMapPlace)
            intent.putExtra("mMapPlaceId", mMapPlaceId)
            intent.putExtra("mGrowPlace", mGrowPlace)
            intent.putExtra("mGrowPlaceId", mGrowPlaceId)
            setResult(100, intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
