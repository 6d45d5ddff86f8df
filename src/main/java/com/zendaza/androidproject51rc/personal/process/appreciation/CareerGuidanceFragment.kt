package com.zendaza.androidproject51rc.personal.process.appreciation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.ResumeGuidanceActivity
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.fragment_career_guidance.*
import org.json.JSONException
import org.json.JSONObject

class CareerGuidanceFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created in onViewCreated; goChat relies on it being set.
     */
    private var myLoadingDialog: MyLoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_career_guidance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myLoadingDialog = MyLoadingDialog(activity)
        initView()
        viewListener()
    }

    private fun viewListener() {
        career_guidance_parent_rl.setOnClickListener(this)
        caree_guidance_jyzx_rl.setOnClickListener(this)
        caree_guidance_jzlfx_rl.setOnClickListener(this)
        caree_guidance_ytby_rl.setOnClickListener(this)
        caree_guidance_zwtj_rl.setOnClickListener(this)

        jlzd_contact_ll.setOnClickListener(this)
        jyzx_contact_ll.setOnClickListener(this)
        jzlfx_contact_ll.setOnClickListener(this)
        zwtj_contact_ll.setOnClickListener(this)
        ytby_contact_ll.setOnClickListener(this)
    }

    /**
     * Each of the ten views registered in viewListener has a branch here. Only the two guidance
     * entries open screens directly, and every other one goes through goChat.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.caree_guidance_jyzx_rl -> startActivity(Intent(activity, CareerGuidanceActivity::class.java))
            R.id.caree_guidance_jzlfx_rl, R.id.jzlfx_contact_ll -> goChat()
            R.id.caree_guidance_ytby_rl, R.id.ytby_contact_ll -> goChat()
            R.id.caree_guidance_zwtj_rl, R.id.zwtj_contact_ll -> goChat()
            R.id.career_guidance_parent_rl -> startActivity(Intent(activity, ResumeGuidanceActivity::class.java))
            R.id.jlzd_contact_ll -> goChat()
            R.id.jyzx_contact_ll -> goChat()
        }
    }
    

    /**
     * Shows the loading dialog and posts the body from requestChatIdParams. On success it opens
     * PaMessageDetailActivity as a service chat with the returned chatId and the stored consultant
     * name, and on failure it toasts the returned message.
     */
    private fun goChat() {
        myLoadingDialog!!.show()
        ApiRequest.requestChatId(requestChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has been detached in the meantime.
                myLoadingDialog!!.dismiss()
                // Skips starting the chat when the response arrives after the fragment has left
                // its activity.
                if (!isAdded) return
                val intent = Intent(activity, PaMessageDetailActivity::class.java)
                intent.putExtra("isService", true)
                intent.putExtra("chatId", response.chatId)
                intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(intent)
            }

            override fun onFailure(msg: String) {
                myLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * Builds the request body with Message "2", MessageType 7 and the stored consultant id. If a
     * put throws JSONException, an empty string is sent instead.
     */
    private fun requestChatIdParams(): String {
        val json = JSONObject()
        try {
            json.put("Message", "2")
            json.put("MessageType", 7)
            json.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId) //专员ID
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    private fun initView() {

    }
}
