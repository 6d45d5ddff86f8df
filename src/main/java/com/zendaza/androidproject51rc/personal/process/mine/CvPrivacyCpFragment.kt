/*
 * Lists the hidden-company entries read from the locally stored hideConditions of the PaMain
 * record. It also lets the user open PrivacyAddCpActivity to add more, until the list holds 100
 * entries. The fragment registers with EventBus in onCreate and unregisters in onDestroy. Any
 * UpdatePrivacyCpEvent posted during that span reruns setData on the main thread, which reloads
 * the list from preferences.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.adapter.CvPrivacyCpAdapter
import com.zendaza.androidproject51rc.personal.event.UpdatePrivacyCpEvent
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CvPrivacyCpFragment : BaseFragment(), View.OnClickListener {

    private var mList: ArrayList<String>? = null
    private var mCvPrivacyCpAdapter: CvPrivacyCpAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. Registering here rather than in onCreateView keeps
        // updatePrivacy live even while the view is rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cv_privacy_cp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {
        mList = ArrayList()
        // The adapter shares this list reference, so setData only needs to refill it and notify.
        mCvPrivacyCpAdapter = CvPrivacyCpAdapter(activity, mList)
        requireView().findViewById<ListView>(R.id.cv_privacy_cp_lv).adapter = mCvPrivacyCpAdapter
        setData()
    }

    private fun setData() {
        val sharePreferenceManager: SharePreferenceManager =
            SharePreferenceManager.getInstance()
        // A null or empty value leaves the list as it is.
        val hideConditions: String? = sharePreferenceManager.getPaMain().hideConditions
        if (!TextUtils.isEmpty(hideConditions)) {
            // Hidden companies are stored as "<a><b>...": strip the outer brackets and split
            val temp = hideConditions!!.substring(1, hideConditions.length - 1)
            // Example: "<A><B>" becomes "A><B" after stripping, then ["A", "B"]. A single "<A>"
            // gives ["A"].
            val hides = temp.split("><")
            // Clearing first stops a reload triggered by the event from duplicating entries.
            mList!!.clear()
            mList!!.addAll(hides)
            mCvPrivacyCpAdapter!!.notifyDataSetChanged()
        }
    }

    private fun viewListener() {
        requireView().findViewById<Button>(R.id.cv_privacy_cp_add_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cv_privacy_cp_add_btn -> {
                if (mList != null) {
                    // Once 100 entries are shown, the add screen is not opened. A null list skips
                    // the check.
                    if (mList?.size!! >= 100) {
                        toast("已达到添加上限")
                        return
                    }
                }
                startActivity(Intent(activity, PrivacyAddCpActivity::class.java))
            }
        }
    }

    /**
     * MAIN thread mode is needed because setData touches the adapter, and adapter updates must
     * happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePrivacy(event: UpdatePrivacyCpEvent) {
        setData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
