/*
 * Shows a paged list of résumés from CpApi. The list comes either from a résumé search or a
 * job-fair search, chosen by the searchType of the CpCvSearchCondition passed in the intent, and
 * each row can be opened, chatted about, invited or collected. initData reads the condition and
 * starts two background loads: the result page, and the dictionary list that later fills the wheel
 * popup. loadCvList fills the shared cvList on the UI thread, replacing it for page 1 and
 * appending later pages; pull-to-refresh resets pageNo to 1, and the endless scroll listener sets
 * it to the next page. BaseAdapter binds cvList rows, loads photos through an LRU bitmap cache,
 * and sends the invite and favorite buttons to showPopup, which calls sendInvite or collectCv once
 * a choice is confirmed.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.Intent
import android.os.Bundle
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.bean.CpCvList as CpCvItem
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition
import com.zendaza.androidproject51rc.cp.base.ChatOnlineManager
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.base.CvInfoManager
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.SimpleDateFormat

class CpCvSearchResultActivity : MySwipeBackActivity() {

    /**
     * Filled in the background by loadDictionaries. Until it arrives, or if it comes back null or
     * empty, showPopup returns at once, so invite and favorite taps do nothing.
     */
    private var dictionaries: ArrayList<Dictionary>? = null

    /**
     * Stays at its initial value until initData replaces it with the intent's condition.
     * loadCvList writes the account settings onto it, and its pageNo decides whether results
     * replace or extend the list.
     */
    private var searchCondition = CpCvSearchCondition(0)
    /**
     * Backing list for BaseAdapter. It is reassigned rather than cleared on page 1, which works
     * because the adapter always reads this property instead of keeping its own reference.
     */
    private var cvList = ArrayList<CpCvItem>()

    /**
     * Created in setupRecyclerView. loadCvList's UI callback dereferences it with !!, so it must
     * exist before any result arrives.
     */
    private var adapter: BaseAdapter? = null
    private var listEmpty: Boolean? = false

    //初始化图片缓存
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * maxMemory is in kilobytes, so the cache holds a fifth of the heap limit in KB; for example,
     * a 256 MB limit is 262144 KB and gives a 52428 KB cache.
     */
    private val cacheSize = maxMemory / 5
    private val bitmapCache =
            object : LruCache<String, Bitmap>(cacheSize) {
                // Reports each bitmap's size in KB (row bytes times height, divided by 1024) to
                // match cacheSize's unit; a 200x200 ARGB_8888 bitmap counts as 800 * 200 / 1024 =
                // 156.
                override fun sizeOf(key: String, value: Bitmap): Int {
                    return value!!.rowBytes * value.height / 1024
                }
            }

    /**
     * Its onLoadMore drives paging by writing the page number into searchCondition.pageNo.
     */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null

    override fun getLayoutId() = R.layout.activity_cp_cv_search_result

    override fun getClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            when (it.id) {

            }
        }
    }

    /**
     * Casts the SearchCondition extra without a check, so starting this screen without a
     * CpCvSearchCondition under that key throws. searchType 0 selects the résumé-search title; any
     * other value selects the job-fair one, and the same test picks the API in loadCvList and the
     * row text in onBindViewHolder.
     */
    override fun initData() {
        searchCondition = intent.getSerializableExtra("SearchCondition") as CpCvSearchCondition
        if (searchCondition.searchType == 0) {
            findViewById<TextView>(R.id.tv_cpcvsearchresult_title).text = "搜索简历"
        } else {
            findViewById<TextView>(R.id.tv_cpcvsearchresult_title).text = "招聘会简历"
        }
        loadCvList()
        loadDictionaries()
    }

    /**
     * Settings are read on the calling thread before doAsync. The result is assigned inside
     * uiThread, so showPopup, which runs on the main thread, only ever sees a list that has fully
     * returned.
     */
    private fun loadDictionaries() {
        val caMainId = getSettingIntValue("CaMainID")
        val cpCode = getSettingStringValue("CpCode")
        doAsync {
            val dictionaries = CpApi.getDictionaries(caMainId, cpCode)
            uiThread {
                this@CpCvSearchResultActivity.dictionaries = dictionaries
            }
        }
    }

    /**
     * op 1 collects, op 2 invites and op 3 only shows a title line; confirm acts only for ops 1
     * and 2, so with op 3 it just dismisses. Invites are refused before the popup is built when
     * CpMemberType is 1. The wheel shows dicManager's values, and the confirmed index is mapped
     * back through the same DicManager, so positions line up with dictionary entries.
     */
    private fun showPopup(cvMainId: Int, op: Int) {
        if (dictionaries == null || dictionaries!!.size == 0) return
        val popup = PopupDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_popup_wheelview_notice, null)
        if (op == 2) {
            if (getSettingIntValue("CpMemberType") == 1) {
                showNotice("未经过认证的的企业不能使用此功能，请到电脑端进行企业认证")
                return
            }
            val textNotice = view.findViewById<TextView>(R.id.tv_popupwheelview_notice)
            textNotice.visibility = View.VISIBLE
            textNotice.text = Html.fromHtml("发送应聘邀请需要<font color='red'>5</font>个积分，求职者没有申请该职位返还<font color='red'>3</font>积分")
        } else if (op == 3) {
            val textTitle = view.findViewById<TextView>(R.id.tv_popupwheelview_title)
            textTitle.visibility = View.VISIBLE
            textTitle.text = "选择一个适合他的职位"
        }
        val wheel = view.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val dicManager = DicManager()
        dicManager.dictionaries = dictionaries
        wheel.data = dicManager.getArrValues()
        wheel.selectedItemPosition = 0
        view.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener { popup.dismiss() }
        view.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            if (op == 1) {
                val dic = dicManager.getDicAtPosition(wheel.currentItemPosition)
                collectCv(cvMainId, dic.ID)
            } else if (op == 2) {
                val dic = dicManager.getDicAtPosition(wheel.currentItemPosition)
                sendInvite(cvMainId, dic.ID)
            }
            popup.dismiss()
        }
        popup.show(view)
    }

    /**
     * Reads the settings and runs the request on a background thread, then maps the returned code
     * string to a message on the UI thread. Any code not listed, including null, gets the generic
     * unknown-error text.
     */
    private fun sendInvite(cvMainId: Int, jobDir: Int) {
        doAsync {
            val caMainId = getSettingIntValue("CaMainID")
            val cpMainId = getSettingIntValue("CpMainID")
            val cpCode = getSettingStringValue("CpCode")
            val result = CpApi.inviteCv(caMainId, cpMainId, cpCode, cvMainId, jobDir)
            uiThread {
                val resultText = when (result) {
                    "1" -> "发送应聘邀请成功！"
                    "-2" -> "参数错误！请退出后重试！"
                    "-3" -> "发送失败，您可能30天之内对此用户发过应聘邀请！"
                    "-4" -> "每天做多只能发送200个应聘邀请！"
                    "-100" -> getString(R.string.notice_dataerror)
                    "-101" -> getString(R.string.notice_neterror)
                    else -> "未知错误，请稍后重试！"
                }
                showNotice(resultText)
            }
        }
    }

    /**
     * Same flow as sendInvite, but every code other than 1, -2, -100 and -101 is reported as the
     * résumé already being collected.
     */
    private fun collectCv(cvMainId: Int, jobDir: Int) {
        doAsync {
            val caMainId = getSettingIntValue("CaMainID")
            val cpMainId = getSettingIntValue("CpMainID")
            val cpCode = getSettingStringValue("CpCode")
            val result = CpApi.collectCv(caMainId, cpMainId, cpCode, cvMainId, jobDir)
            uiThread {
                val resultText = when (result) {
                    "1" -> "收藏成功！"
                    "-2" -> "参数错误！请退出后重试！"
                    "-100" -> getString(R.string.notice_dataerror)
                    "-101" -> getString(R.string.notice_neterror)
                    else -> "收藏失败，该简历您已经收藏过！"
                }
                showNotice(resultText)
            }
        }
    }

    /**
     * Copies the account identifiers into searchCondition on every call, so each page request
     * carries them. The first uiThread block only queues the spinner; the search itself then runs
     * on the background thread.
     */
    private fun loadCvList() {
        searchCondition.caMainID = getSettingIntValue("CaMainID")
        searchCondition.strCode = getSettingStringValue("CpCode")
        searchCondition.cpMainID = getSettingIntValue("CpMainID")
        doAsync {
            uiThread {
                // Only the first page shows the refresh spinner; later pages load without it while
                // the list scrolls.
                if (searchCondition.pageNo == 1) {
                    val layout = findViewById<SwipeRefreshLayout>(R.id.srl_cpcvsearchresult_main)
                    layout.isRefreshing = true
                }
            }
            val items: ArrayList<CpCvItem>?
            if (searchCondition.searchType == 0)
                items = CpApi.searchResume(searchCondition)
            else
                items = CpApi.searchJobFair(searchCondition)
            uiThread {
                val layout = findViewById<SwipeRefreshLayout>(R.id.srl_cpcvsearchresult_main)
                layout.isRefreshing = false
                // A null result is reported as a network error and leaves cvList unchanged.
                if (items == null) {
                    showNotice(getString(R.string.notice_neterror))
                    return@uiThread
                }
                // An empty page 1 clears the list, while an empty later page keeps the rows
                // already shown. Both paths turn on the empty view.
                if (items.size == 0) {
                    listEmpty = true
                    if (searchCondition.pageNo == 1) {
                        cvList = items
                        adapter!!.notifyDataSetChanged()
                    }
                    findViewById<RecyclerViewBlank>(R.id.rv_cpcvsearchresult_main).enableEmptyView()
                    return@uiThread
                }
                // Page 1 replaces the list, as after pull-to-refresh; any later page is appended
                // after the rows already held.
                if (searchCondition.pageNo == 1) {
                    cvList = items
                } else {
                    for (i in 0 until items.size) {
                        cvList.add(items[i])
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Pull-to-refresh restarts from page 1, which makes loadCvList replace cvList instead of
     * appending to it.
     */
    override fun bindWidgets(listener: View.OnClickListener?) {
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_cpcvsearchresult_title))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.tb_cpcvsearchresult_title).setNavigationOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.srl_cpcvsearchresult_main).setOnRefreshListener {
            searchCondition.pageNo = 1
            loadCvList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerViewBlank>(R.id.rv_cpcvsearchresult_main).layoutManager = layoutManager
        adapter = BaseAdapter()
        findViewById<RecyclerViewBlank>(R.id.rv_cpcvsearchresult_main).adapter = adapter
        findViewById<RecyclerViewBlank>(R.id.rv_cpcvsearchresult_main).setEmptyViewText("呀！啥都没有\n当前搜索条件下无结果，尝试扩大搜索条件。")
        // The listener counts pages itself; onLoadMore copies that number into pageNo, so
        // loadCvList appends the new page.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int) {
                searchCondition.pageNo = currentPage
                loadCvList()
            }
        }
        findViewById<RecyclerViewBlank>(R.id.rv_cpcvsearchresult_main).addOnScrollListener(scrollListener!!)
    }

    inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A fresh CvInfoManager builds the name line on each bind. The listeners below are
            // also set again on every bind, so each one captures the item now at this position.
            val cvItem = cvList[position]
            val textBuilder = CvInfoManager()
            holder.cvNameView.text = textBuilder.getCvNameInfo(this@CpCvSearchResultActivity, cvItem)
            if (searchCondition.searchType == 0) {
                holder.recommendJobView.text = "期望月薪" + cvItem.dcSalaryName + " | 毕业于" + cvItem.college
            } else {
                holder.recommendJobView.text = "场馆：" + cvItem.rmPlaceName
            }
            // A non-empty paPhoto loads from a folder derived from paMainID. Otherwise a gender
            // placeholder is shown; gender true selects the woman image here and the 女 label
            // below.
            if (cvItem.paPhoto.isNotEmpty()) {
                // photo folder: next multiple of 100000 above the id, zero-padded to 9 digits
                val id = (cvItem.paMainID / 100000 + 1) * 100000
                var tb = id.toString()
                for (i in 0..8 - id.toString().length) {
                    tb = "0$tb"
                }
                val dbcode = "L" + tb
                val filePath = "http://down.jobsite.example/imagefolder/Photo/$dbcode/Processed/" + cvItem.paPhoto
                loadImage(filePath, holder.photoView)
            } else {
                if (cvItem.gender) {
                    holder.photoView.setImageResource(R.drawable.pic_cpcvlist_head_woman)
                } else {
                    holder.photoView.setImageResource(R.drawable.pic_cpcvlist_head_man)
                }
            }
            var info = (if (cvItem.gender) "女 | " else "男 | ") + cvItem.age + "岁 | "
            info += cvItem.degreeName + " | "
            // Work years 0 and 11 get fixed labels; every other value is printed as a plain number
            // of years.
            info += if (cvItem.relatedWorkYears == 0) {
                "无工作经验"
            } else if (cvItem.relatedWorkYears == 11) {
                "10年以上工作经验"
            } else {
                cvItem.relatedWorkYears.toString() + "年工作经验"
            }
            info += " | " + cvItem.livePlaceName
            holder.basicInfoView.text = info
            // Created on each bind; formats addDate as year-month-day.
            val format = SimpleDateFormat("yyyy-MM-dd")
            holder.dateView.text = "登录日期：" + format.format(cvItem.addDate)
            // Opens the detail screen, passing the item's cvMainID as the CvMainID extra.
            holder.mainLayout.setOnClickListener {
                val intent = Intent(this@CpCvSearchResultActivity, CpCvViewActivity::class.java)
                intent.putExtra("CvMainID", cvItem.cvMainID)
                startActivity(intent)
            }
            // Settings are read at tap time, and the chat starts for this item's cvMainID and
            // paName with a final argument of 0.
            holder.chatView.setOnClickListener {
                val chatLauncher = ChatOnlineManager(this@CpCvSearchResultActivity)
                val caMainId = getSettingIntValue("CaMainID")
                val cpMainId = getSettingIntValue("CpMainID")
                val cpCode = getSettingStringValue("CpCode")
                chatLauncher.beginChat(caMainId, cpMainId, cpCode, cvItem.cvMainID, cvItem.paName, 0)
            }
            // Invite (op 2) and favorite (op 1) both go through showPopup, which does nothing
            // until the dictionaries have loaded.
            holder.inviteView.setOnClickListener {
                showPopup(cvItem.cvMainID, 2)
            }
            holder.favorView.setOnClickListener {
                showPopup(cvItem.cvMainID, 1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(this@CpCvSearchResultActivity).inflate(R.layout.item_cp_cvlist, parent, false))
        }

        /**
         * Reads the activity's current cvList each time, so a list reassigned in loadCvList shows
         * up after notifyDataSetChanged.
         */
        override fun getItemCount(): Int {
            return cvList.size
        }

        /**
         * Looks up each row widget once, when the row is inflated; each cast throws if
         * item_cp_cvlist lacks that id.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val mainLayout: LinearLayout = viewRoot.findViewById(R.id.ll_itemcpcvlist_main) as LinearLayout
            val recommendJobView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_recommendjob) as TextView
            val chatView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_chat) as TextView
            val photoView: ImageView = viewRoot.findViewById(R.id.iv_itemcpcvlist_photo) as ImageView
            val cvNameView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_cvname) as TextView
            val basicInfoView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_cvbasicinfo) as TextView
            val dateView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_date) as TextView
            val favorView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_favor) as TextView
            val inviteView: TextView = viewRoot.findViewById(R.id.tv_itemcpcvlist_invite) as TextView
        }

        /**
         * The task is built with the shared bitmapCache and is asked for a cached bitmap first. If
         * one is found it is shown rounded at once; otherwise the man placeholder is shown and the
         * task is started on the path.
         */
        private fun loadImage(path: String, imageView: ImageView) {
            val task = ImageLoadTask(imageView, bitmapCache, true)
            task.setPlaceholder(BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvlist_head_man))
            val cachedImage = task.getCachedBitmap(path)
            if (cachedImage != null) {
                imageView.setImageBitmap(CommonUtils.toRoundBitmap(cachedImage))
            } else {
                imageView.setImageResource(R.drawable.pic_cpcvlist_head_man)
                task.execute(path)
            }
        }
    }
}
