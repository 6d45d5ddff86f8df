/*
 * Shows a pull-to-refresh, endlessly scrolling list of recommended CVs and lets the user view,
 * chat with, favorite or invite each one. loadPage fetches a page off the main thread and then, on
 * the UI thread, either replaces cvList (page 1) or appends to it before notifying the adapter.
 * BaseAdapter binds each CpCvItem into a row, loading head photos through a shared LRU bitmap
 * cache. The favorite and invite buttons depend on the job dictionaries that loadDictionaries
 * fetches. showPicker lets the user choose a job, then calls favorCv or inviteCv, which report the
 * server's result code as a toast.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.util.LruCache
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity
import com.zendaza.androidproject51rc.cp.bean.CpCvList as CpCvItem
import com.zendaza.androidproject51rc.cp.base.ChatOnlineManager
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.base.CvInfoManager
import com.zendaza.androidproject51rc.widget.PopupDialog

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.layout_recyclerview_public.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpCvRecommendListLayout(context: Context) : BaseFrameLayout(context) {

    /**
     * Null until loadDictionaries finishes; showPicker does nothing while it is null or empty.
     */
    private var dictionaries: ArrayList<Dictionary>? = null
    /**
     * The adapter reads this field directly, so assigning a new list on page 1 is seen on the next
     * notifyDataSetChanged.
     */
    private var cvList = ArrayList<CpCvItem>()
    private var page = 1
    private var noData: Boolean? = false
    private var adapter: BaseAdapter? = null
    private var scrollListener: EndlessRecyclerOnScrollListener? = null

    /**
     * Measured in kilobytes, so the cache budget and sizeOf share one unit. For example, a 256 MB
     * heap gives 262144 KB and a cacheSize of 52428 KB.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize = maxMemory / 5
    private val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // Returns the bitmap's pixel-buffer size in KB, so each entry counts against cacheSize
            // by its memory use rather than as one item.
            return (bitmap!!.rowBytes * bitmap.height) / 1024
        }
    }

    /**
     * Runs at construction, so the list, adapter and scroll listener exist before inflateLayout or
     * a refresh can call loadPage.
     */
    init {
        initList()
    }

    override fun getLayoutResId(): Int = R.layout.layout_recyclerview_public

    override fun getClickListener(): View.OnClickListener = NoopClickListener

    /**
     * Loads only while the list is empty. A later call after rows have arrived does nothing, but
     * one after a failed or empty load tries again.
     */
    fun inflateLayout() {
        if (cvList.size > 0) return
        loadPage()
        loadDictionaries()
    }

    override fun bindWidgets(listener: OnClickListener) {
        // Resetting page to 1 makes loadPage replace the list instead of appending to it.
        srl_rv_main.setOnRefreshListener({
            page = 1
            loadPage()
        })
    }

    private fun loadDictionaries() {
        //加载职位字典
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")
        // The result is assigned on the UI thread, so showPicker, which runs there too, reads
        // dictionaries from a single thread.
        doAsync {
            val result = CpApi.loadDictionaries(caMainId, cpCode)
            uiThread {
                dictionaries = result
            }
        }
    }

    private fun initList() {
        //设置刷新器等
        val layoutManager = LinearLayoutManager(context)
        rv_rv_main.setLayoutManager(layoutManager)
        adapter = BaseAdapter()
        rv_rv_main.setAdapter(adapter)
        rv_rv_main.setEmptyViewText("呀！啥都没有\n当前没有推荐的简历！")
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            // The listener supplies the next page number. loadPage appends that page because it is
            // not 1.
            override fun onLoadMore(current_page: Int) {
                page = current_page
                loadPage()
            }
        }
        rv_rv_main.addOnScrollListener(scrollListener!!)
    }

    private fun loadPage() {
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")
        // Captures the page before going to the background, so a later change to page cannot alter
        // this request or how its result is merged.
        val requestPage = page
        doAsync {
            uiThread {
                if (requestPage == 1) {
                    // The spinner is shown only for a first-page load. Later pages load without
                    // it.
                    srl_rv_main.setRefreshing(true)
                }
            }
            val result = CpApi.loadPage(caMainId, cpCode, requestPage)
            uiThread {
                // Runs for every outcome, so the spinner stops even when the request fails.
                srl_rv_main.setRefreshing(false)
                rv_rv_main.enableEmptyView()
                // A null result means the request failed. The list is left as it was and the
                // adapter is not notified.
                if (result == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                } else if (result.size == 0) {
                    noData = true
                    // An empty later page leaves the list and adapter untouched. An empty first
                    // page clears the list, so the empty view can show.
                    if (requestPage != 1) return@uiThread
                    cvList = result
                } else {
                    if (requestPage == 1) {
                        cvList = result
                    } else {
                        for (i in result.indices) {
                            cvList.add(result[i])
                        }
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The row count follows whichever list cvList currently holds.
         */
        override fun getItemCount(): Int = cvList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_cp_cvlist, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as ViewHolder
            val cv = cvList[position]
            // Listeners below are set again on every bind, so a recycled row always acts on the CV
            // it currently shows.
            h.nameView.text = CvInfoManager().getCvNameInfo(context, cv)
            h.jobView.text = "推荐职位：${cv.jobName}"
            if (cv.paPhoto.isNotEmpty()) {
                // photos are stored in folders of 100000, named "L" plus the zero-padded 9-digit upper bound
                var folder = cv.paMainID / 100000 + 1
                folder *= 100000
                var folderStr = "${folder}"
                for (i in 1..(9 - folder.toString().length)) {
                    folderStr = "0$folderStr"
                }
                folderStr = "L$folderStr"
                loadHeadImage("http://images.example/imagefolder/Photo/$folderStr/Processed/${cv.paPhoto}", h.photoView)
            } else if (cv.gender) {
                h.photoView.setImageResource(R.drawable.pic_cpcvlist_head_woman)
            } else {
                h.photoView.setImageResource(R.drawable.pic_cpcvlist_head_man)
            }
            // relatedWorkYears 0 shows a no-experience label and 11 shows a more-than-ten-years
            // label. Any other value is printed as a year count.
            val basicInfo =
                    "${if (cv.gender) "女" else "男"} | ${cv.age}岁 | ${cv.livePlaceName} | ${if (cv.relatedWorkYears == 0) "无工作经验" else if (cv.relatedWorkYears == 11) "10年以上工作经验" else "${cv.relatedWorkYears}年工作经验"} | ${cv.degreeName}"
            h.basicInfoView.text = basicInfo
            // A new formatter is built on each bind, and addDate is shown as year-month-day.
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            h.dateView.text = "推荐日期：${formatter.format(cv.addDate)}"
            h.itemLayout.setOnClickListener({
                val i = Intent(context, CpCvViewActivity::class.java)
                i.putExtra("CvMainID", cv.cvMainID)
                context.startActivity(i)
            })
            h.chatView.setOnClickListener({
                // The prefs are read when the chat button is clicked, not when the row is bound.
                ChatOnlineManager(context).beginChat(getIntPref("CaMainID"), getIntPref("CpMainID"), getStringPref("CpCode"), cv.cvMainID, cv.paName, cv.jobID)
            })
            h.inviteView.setOnClickListener({
                // Type 2 opens the picker in invite mode.
                showPicker(cv.cvMainID, 2)
            })
            h.favorView.setOnClickListener({
                // Type 1 opens the picker in favorite mode.
                showPicker(cv.cvMainID, 1)
            })
        }

        private fun loadHeadImage(url: String, imageView: ImageView) {
            // A new task is made per call and shares bitmapCache with every other row.
            val task = ImageLoadTask(imageView, bitmapCache, true)
            task.setPlaceholder(BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvlist_head_man))
            val result = task.getCachedBitmap(url)
            // On a cache hit the bitmap is rounded and set at once, with no background work.
            if (result != null) {
                imageView.setImageBitmap(CommonUtils.toRoundBitmap(result))
            } else {
                // On a miss the default man head is shown until the task fills the view.
                imageView.setImageResource(R.drawable.pic_cpcvlist_head_man)
                task.execute(url)
            }
        }

        /**
         * Views are looked up once per inflated row and reused on every rebind.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val itemLayout = viewRoot.findViewById(R.id.ll_itemcpcvlist_main) as LinearLayout
            val jobView = viewRoot.findViewById(R.id.tv_itemcpcvlist_recommendjob) as TextView
            val chatView = viewRoot.findViewById(R.id.tv_itemcpcvlist_chat) as TextView
            val photoView = viewRoot.findViewById(R.id.iv_itemcpcvlist_photo) as ImageView
            val nameView = viewRoot.findViewById(R.id.tv_itemcpcvlist_cvname) as TextView
            val basicInfoView = viewRoot.findViewById(R.id.tv_itemcpcvlist_cvbasicinfo) as TextView
            val dateView = viewRoot.findViewById(R.id.tv_itemcpcvlist_date) as TextView
            val favorView = viewRoot.findViewById(R.id.tv_itemcpcvlist_favor) as TextView
            val inviteView = viewRoot.findViewById(R.id.tv_itemcpcvlist_invite) as TextView
        }
    }

    // type 1: add to favorites, 2: send an invitation, 3: only pick a job
    private fun showPicker(cvMainId: Int, type: Int) {
        // Returns without a dialog or message until dictionaries have loaded with at least one
        // entry.
        if (dictionaries == null || dictionaries!!.size == 0) return
        val dialog = PopupDialog(context)
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_popup_wheelview_notice, null)
        if (type == 2) {
            // Members of type 1 get a toast instead of the invite dialog, and no picker is shown.
            if (getIntPref("CpMemberType") == 1) {
                showToast("未经过认证的的企业不能使用此功能，请到电脑端进行企业认证")
                return
            }
            val notice = view.findViewById(R.id.tv_popupwheelview_notice) as TextView
            notice.visibility = View.VISIBLE
            // Html.fromHtml renders the points figures in red inside the notice.
            val noticeText = Html.fromHtml("发送应聘邀请需要<font color='red'>5</font>个积分，求职者没有申请该职位返还<font color='red'>3</font>积分")
            notice.text = noticeText
        } else if (type == 3) {
            val notice = view.findViewById(R.id.tv_popupwheelview_title) as TextView
            notice.visibility = View.VISIBLE
            notice.text = "选择一个适合他的职位"
        }
        val wheelPicker = view.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val dm = DicManager()
        dm.setDictionaries(dictionaries)
        // Wheel entries come from the dictionary list, and the picker starts at the first one.
        wheelPicker.setData(dm.arrValues)
        wheelPicker.selectedItemPosition = 0
        // Cancel only dismisses the dialog.
        view.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(DismissClickListener(dialog))
        // Confirm reads the wheel's current position and sends the id of the entry there to
        // favorCv or inviteCv. For type 3 it only dismisses.
        view.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener({
            if (type == 1) {
                val dic = dm.getDicAtPosition(wheelPicker.currentItemPosition)
                favorCv(cvMainId, dic.id)
            } else if (type == 2) {
                val dic = dm.getDicAtPosition(wheelPicker.currentItemPosition)
                inviteCv(cvMainId, dic.id)
            }
            dialog.dismiss()
        })
        dialog.show(view)
    }

    private fun inviteCv(cvMainId: Int, id: Int) {
        doAsync {
            // The prefs are read on the background thread just before the request is made.
            val caMainId = getIntPref("CaMainID")
            val cpMainId = getIntPref("CpMainID")
            val cpCode = getStringPref("CpCode")
            val result = CpApi.inviteCv(caMainId, cpMainId, cpCode, cvMainId, id)
            uiThread {
                // Known result codes map to messages; "1" is success. Any code not listed gets a
                // generic retry message.
                val msg = when (result) {
                    "1" -> "发送应聘邀请成功！"
                    "-2" -> "参数错误！请退出后重试！"
                    "-3" -> "发送失败，您可能30天之内对此用户发过应聘邀请！"
                    "-4" -> "每天做多只能发送200个应聘邀请！"
                    "-100" -> getStringResource(R.string.notice_dataerror)
                    "-101" -> getStringResource(R.string.notice_neterror)
                    else -> "未知错误，请稍后重试！"
                }
                showToast(msg)
            }
        }
    }

    private fun favorCv(cvMainId: Int, id: Int) {
        doAsync {
            val caMainId = getIntPref("CaMainID")
            val cpMainId = getIntPref("CpMainID")
            val cpCode = getStringPref("CpCode")
            val result = CpApi.favorCv(caMainId, cpMainId, cpCode, cvMainId, id)
            uiThread {
                // "1" is success. Any code not listed is reported as the CV having already been
                // favorited.
                val msg = when (result) {
                    "1" -> "收藏成功！"
                    "-2" -> "参数错误！请退出后重试！"
                    "-100" -> getStringResource(R.string.notice_dataerror)
                    "-101" -> getStringResource(R.string.notice_neterror)
                    else -> "收藏失败，该简历您已经收藏过！"
                }
                showToast(msg)
            }
        }
    }

    /**
     * getClickListener returns this listener. Its when has no branches, so clicks do nothing.
     */
    internal object NoopClickListener : OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {

            }
        }
    }

    internal class DismissClickListener(dialog: PopupDialog) : OnClickListener {
        private var dialog: PopupDialog? = null
        override fun onClick(v: View?) {
            // The safe call makes a click with no dialog do nothing.
            dialog?.dismiss()
        }

        init {
            this.dialog = dialog
        }
    }
}
