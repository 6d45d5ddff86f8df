/*
 * Lets the user search for a company by name and save the typed name as a blocked company. Each
 * text change passes the text to the adapter as its keyword and either sends a search or hides the
 * result list. A search reply replaces the contents of mList, the same list handed to the adapter
 * in initView. Saving sends a JSON body, and only a "true" reply refreshes the stored user
 * profile, posts UpdatePrivacyCpEvent and closes the screen. initView must run before
 * viewListener, because the listeners use mAdapter and mList through !!.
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
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.PrivacySearchCpAdapter
import com.zendaza.androidproject51rc.personal.bean.PaMainBean
import com.zendaza.androidproject51rc.personal.bean.PrivacyCpBean
import com.zendaza.androidproject51rc.personal.event.UpdatePrivacyCpEvent
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_privacy_add_cp.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class PrivacyAddCpActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created once in initView and shared with the adapter; search results are copied into it in
     * place, so the adapter keeps reading the same list object.
     */
    private var mList: ArrayList<PrivacyCpBean>? = null

    private var mAdapter: PrivacySearchCpAdapter? = null
    /**
     * Shown while the save request runs and dismissed on both success and failure.
     */
    private var mMyLoadingDialog : MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_add_cp)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        common_title_tv.text = "屏蔽企业"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "保存"
        mList = ArrayList<PrivacyCpBean>()
        mAdapter = PrivacySearchCpAdapter(this,mList!!)
        privacy_add_cp_lv.adapter = mAdapter
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)

        //监听输入框，实现搜索功能
        privacy_add_cp_name_et!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mAdapter!!.setKeyword(s.toString())
                // An empty field hides the list instead of searching, and a reply that arrives
                // after the field is cleared is ignored by the empty-text check in onSuccess.
                if(!TextUtils.isEmpty(s.toString())){
                    requestSearchData(s.toString())
                }else{
                    privacy_add_cp_lv.visibility = View.GONE
                }
            }
        })


        privacy_add_cp_lv!!.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Copying the row's name into the field fires onTextChanged again, which starts a
                // new search for that name.
                privacy_add_cp_name_et.setText(mList!![position].name)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> kotlin.run { finish() }
            R.id.common_right_ll ->{
                // The name is trimmed, so a name made only of spaces counts as empty and shows the
                // prompt instead of saving.
                val mCpName = privacy_add_cp_name_et.text.toString().trim()
                if(TextUtils.isEmpty(mCpName)){
                    toast("请填写企业名称")
                }else{
                    savePrivacyCp(mCpName)
                }
            }
        }
    }

    /*请求企业数据*/
    private fun requestSearchData(keyWord: String) {
        // The keyword is URL-encoded as UTF-8 into the KeyWord query parameter; for example, "a b"
        // is sent as "?KeyWord=a+b".
        ApiRequest.RequestSearchCpData("?KeyWord=" + URLEncoder.encode(keyWord, "UTF-8"), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // The reply is parsed only if it is non-empty, contains "[", and the field still
                // holds text; otherwise the list keeps its earlier rows.
                if (!TextUtils.isEmpty(response) && response.contains("[") && !TextUtils.isEmpty(privacy_add_cp_name_et.text.toString())) {
                    privacy_add_cp_lv.visibility = View.VISIBLE
                    val tempArrayList = ArrayList<PrivacyCpBean>()
                    val mJsonArray = JSONArray(response)
                    val mSize = mJsonArray.length()
                    for (i in 0 until mSize) {
                        val bean = PrivacyCpBean()
                        val mJson = mJsonArray.getJSONObject(i)
                        // A key that is missing from an entry leaves that bean field at its
                        // default value.
                        if (mJson.has("id")) {
                            bean.id = mJson.getString("id")
                        }
                        if (mJson.has("secondId")) {
                            bean.secondId = mJson.getString("secondId")
                        }
                        if (mJson.has("name")) {
                            bean.name = mJson.getString("name")
                        }
                        tempArrayList.add(bean)
                    }
                    // Rows are built in a separate list first, so mList is cleared only after
                    // every entry in the reply has been read.
                    mList!!.clear()
                    mList!!.addAll(tempArrayList)
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    private fun savePrivacyCp(mCpName: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.SaveOrDeletePrivacyCp(requestParams(mCpName), object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // Only the exact body "true" counts as success; any other reply closes the dialog
                // and shows no message.
                if("true" == response){
                    toast("添加成功")
                    requestUserPersonData()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * Builds a body such as {"OperateType":"11","ShieldWord":"Acme"} from the name, and returns an
     * empty string if a put throws JSONException.
     */
    private fun requestParams(mCpName : String) : String{
        val mJson = JSONObject()
        try {
            mJson.put("OperateType","11")
            mJson.put("ShieldWord",mCpName)
            return mJson.toString()
        }catch (e : JSONException){
            e.printStackTrace()
        }
        return ""
    }

    /*更新用户信息*/
    private fun requestUserPersonData() {
        // The profile is fetched again so that the stored copy is updated before other screens are
        // told through the event.
        ApiRequest.requestPaMain(object : OkHttpUtils.ResultCallback<PaMainBean>() {
            override fun onSuccess(bean: PaMainBean) {
                SharePreferenceManager.getInstance().setPaMain(bean)
                EventBus.getDefault().post(UpdatePrivacyCpEvent())
                // The screen closes only after the profile is stored and the event is posted; if
                // the request fails, the screen stays open and shows the message.
                finish()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }

        })

    }
}
