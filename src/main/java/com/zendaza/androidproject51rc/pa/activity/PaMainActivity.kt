package com.zendaza.androidproject51rc.pa.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.pa.layout.PaCvMainLayout
import com.zendaza.androidproject51rc.pa.layout.PaMainChatLayout
import com.zendaza.androidproject51rc.pa.layout.PaMainCvLayout
import com.zendaza.androidproject51rc.pa.layout.PaMainInvitLayout
import com.zendaza.androidproject51rc.pa.layout.PaMainJobLayout
import com.zendaza.androidproject51rc.pa.layout.PaMainMyLayout
import com.zendaza.androidproject51rc.view.BaseActivity

/**
 * The job seeker's main screen: hosts the five tabs of pa/layout (jobs, CV, invitations, chat, me) above a bar of five
 * buttons; a tab is built when first shown.
 */
class PaMainActivity : BaseActivity() {
    private val tabIds = intArrayOf(R.id.tv_pamain_job, R.id.tv_pamain_cv, R.id.tv_pamain_invit, R.id.tv_pamain_chat, R.id.tv_pamain_my)
    private val pages = arrayOfNulls<BaseFrameLayout>(5)
    private var shown = 0

    override fun getLayoutId() = R.layout.activity_pa_main_tabs

    override fun bindWidgets(listener: View.OnClickListener) {
        for (id in tabIds) findViewById<View>(id).setOnClickListener(listener)
    }

    override fun getClickListener() = View.OnClickListener { view -> selectPage(tabIds.indexOf(view.id), false) }

    override fun initData() {
        selectPage(intent.getIntExtra("tabIndex", 0), false)
    }

    /** The keyword PaJobKeywordSearchActivity picked goes to the job tab. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PaMainJobLayout.KEYWORD_REQUEST && resultCode == Activity.RESULT_OK) {
            (pages[0] as PaMainJobLayout).searchKeyword(data?.getStringExtra("KeyWord"))
        }
        // the CV tab's screens and pickers answer here: the one-minute form's, an editor's (the shown CV reloads), the photo's and the attachment's
        val cvTab = pages[1] as? PaMainCvLayout
        if (cvTab != null && shown == 1) when {
            cvTab.paOneMinuteLayout != null -> cvTab.paOneMinuteLayout!!.handleActivityResult(requestCode, resultCode, data)
            requestCode == PaCvMainLayout.REQUEST_CODE_EDIT -> cvTab.refreshCurrentCv()
            else -> cvTab.dispatchCvActivityResult(requestCode, resultCode, data)
        }
        // the my tab's photo: the gallery's, the camera's and the crop's answers
        val myTab = pages[4] as? PaMainMyLayout
        if (myTab != null && shown == 4) myTab.handleActivityResult(requestCode, resultCode, data)
    }

    /** Shows tab [index]; with [reload] the tab is built anew, so it loads its data again. */
    fun selectPage(index: Int, reload: Boolean) {
        if (reload || pages[index] == null) {
            pages[index] = when (index) {
                0 -> PaMainJobLayout(this)
                1 -> PaMainCvLayout(this)
                2 -> PaMainInvitLayout(this)
                3 -> PaMainChatLayout(this)
                else -> PaMainMyLayout(this).apply {
                    // a logout (or a login the my tab finds invalid): the CV tab drops the account's CVs, the job tab (the default CV's jobs) is built anew
                    setOnPaLoginOutListener(object : PaMainMyLayout.OnPaLoginOutListener {
                        override fun onLogout() {
                            (pages[1] as? PaMainCvLayout)?.clearCvListItems()
                            pages[0] = null
                        }
                    })
                }
            }
        }
        // the tabs that load their data when shown
        when (val page = pages[index]) {
            is PaMainCvLayout -> page.refresh()
            is PaMainInvitLayout -> page.inflateLayout()
            is PaMainChatLayout -> page.inflateLayout()
            is PaMainMyLayout -> page.inflateLayout()
        }
        val container = findViewById<FrameLayout>(R.id.fl_pamain_content)
        container.removeAllViews()
        container.addView(pages[index])
        shown = index
        for (i in tabIds.indices) findViewById<TextView>(tabIds[i]).isSelected = i == index
    }
}
