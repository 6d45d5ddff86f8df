/*
 * Shows the current account's chat conversations as a scrolling list, loaded from the server in
 * the background. Each row shows an avatar, a name, a time, the last message and an unread count.
 * Every load goes through loadChats, which replaces the shared chatList and redraws the adapter. A
 * load starts on first display while the list is empty, on pull-to-refresh, on reaching the end of
 * the list, and on an explicit reload. Fetched avatars go into one memory cache shared by all
 * rows, and tapping a row opens the chat screen for that conversation.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.cp.activity.CpChatMainActivity
import com.zendaza.androidproject51rc.pa.bean.ChatListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.text.SimpleDateFormat

class CpMainChatLayout(cxt: Context) : BaseFrameLayout(cxt) {

    /**
     * loadChats replaces this list, and the adapter reads it by position. The replacement happens
     * only inside uiThread, so rows never see it change mid-bind.
     */
    private var chatList = ArrayList<ChatListItem>()
    private var adapter: BaseAdapter? = null
    private var scrollListener: EndlessRecyclerOnScrollListener? = null

    /**
     * The heap limit is in kilobytes, so the cache is limited and charged in KB. For example, a
     * 256 MB heap gives 262144 KB and a cache of 262144 / 5 = 52428 KB.
     */
    private val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize = maxMemory / 5
    private val bitmapCache = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            // Charges each bitmap its pixel bytes in KB. A bitmap 100 rows tall with 400-byte rows
            // costs 40, and integer division counts a bitmap under 1 KB as 0.
            return value!!.rowBytes * value.height / 1024
        }
    }

    /**
     * initViews looks views up by id, so the layout named by getLayoutResId must already be
     * inflated when this block runs.
     */
    init {
        initViews()
    }

    override fun getLayoutResId() = R.layout.layout_cpmain_chat

    override fun getClickListener(): View.OnClickListener = ViewIdClickListener

    override fun bindWidgets(clickListener: OnClickListener?) {
        // Pull-to-refresh does a full load and then scrolls back to the top. The passed
        // clickListener is not used here.
        findViewById<SwipeRefreshLayout>(R.id.srl_cpmainchat_main).setOnRefreshListener { loadChats() }
    }

    private fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).layoutManager = layoutManager
        adapter = BaseAdapter()
        findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).adapter = adapter
        findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).setEmptyViewText("呀！啥都没有\n你可以主动与求职者聊聊哦~")

        // Reaching the end calls loadChats(true), which fetches the whole list again but keeps the
        // current scroll position. The page number is ignored.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(page: Int) {
                loadChats(true)
            }
        }
        findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).addOnScrollListener(scrollListener!!)
    }

    /**
     * Both preferences are read on the calling thread before the background work starts. The
     * spinner is turned on from inside the background block, so it can appear after the request is
     * already running.
     */
    private fun loadChats(keepPosition: Boolean = false) {
        val caId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")
        doAsync {
            uiThread {
                findViewById<SwipeRefreshLayout>(R.id.srl_cpmainchat_main).isRefreshing = true
            }
            // This is a blocking call on the background thread. A null result means the request
            // failed.
            val list = CpApi.getChatList(caId, cpCode)

            uiThread {
                findViewById<SwipeRefreshLayout>(R.id.srl_cpmainchat_main).isRefreshing = false
                findViewById<SwipeRefreshLayout>(R.id.srl_cpmainchat_main).isRefreshing = false
                // The empty-view text is enabled after every response, failed or not. On failure
                // the toast is shown and the old list and rows stay as they were.
                findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).enableEmptyView()
                if (list == null) {
                    showToast(context.getString(R.string.notice_neterror))
                    return@uiThread
                }
                // The whole list is replaced, not appended. Unless started by scrolling, the load
                // shows from the top again.
                chatList = list
                if (!keepPosition) {
                    findViewById<RecyclerViewBlank>(R.id.rv_cpmainchat_main).scrollToPosition(0)
                }
                // A full redraw is used because the whole list object was swapped.
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    fun inflateLayout() {
        // This only loads while nothing is held. An empty server result leaves the size at 0, so
        // the next call fetches again.
        if (chatList.size == 0) {
            loadChats()
        }
    }

    fun hideToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.tb_cpmainchat_title)
        toolbar.visibility = View.GONE
    }

    fun reloadChats() {
        // Always does a full load and scrolls back to the top.
        loadChats()
    }

    private object ViewIdClickListener : OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
            }
        }
    }

    private inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        inner class ViewHolder(var viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            var logoView: ImageView = viewRoot.findViewById(R.id.iv_itempamainchatlist_logo)
            var companyNameView: TextView = viewRoot.findViewById(R.id.tv_itempamainchatlist_cpname)
            var dateView: TextView = viewRoot.findViewById(R.id.tv_itempamainchatlist_date)
            var msgView: TextView = viewRoot.findViewById(R.id.tv_itempamainchatlist_msg)
            var countView: TextView = viewRoot.findViewById(R.id.tv_itempamainchatlist_count)
            var logoMaskView: View = viewRoot.findViewById(R.id.view_itempamainchatlist_logomask)
        }

        private fun loadHeadImage(fullUrl: String, targetView: ImageView) {
            // The task is given the shared bitmapCache. A cached bitmap is rounded and shown at
            // once; otherwise the man placeholder is shown while the task fetches the URL.
            val loadTask = ImageLoadTask(targetView, bitmapCache, true)
            loadTask.setPlaceholder(BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvlist_head_man))
            val cachedBitmap = loadTask.getCachedBitmap(fullUrl)
            if (cachedBitmap != null) {
                targetView.setImageBitmap(CommonUtils.roundBitmap(cachedBitmap))
            } else {
                targetView.setImageResource(R.drawable.pic_cpcvlist_head_man)
                loadTask.execute(fullUrl)
            }
        }

        fun inflateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val root = LayoutInflater.from(context).inflate(R.layout.item_pamain_chatlist, parent, false)
            return ViewHolder(root)
        }

        fun bindHolder(holder: ViewHolder, position: Int) {
            val item = chatList[position]
            holder.companyNameView.text = item.name
            // A new formatter is made on every bind. It uses the default locale and time zone and
            // shows month-day and 24-hour time.
            holder.dateView.text = SimpleDateFormat("MM-dd HH:mm").format(item.lastSendDate)
            holder.msgView.text = item.message
            // A remote photo is loaded only when the row has a photo name and the CpMemberType
            // preference is above 1. Otherwise gender picks a local drawable, with true giving the
            // woman image.
            if (item.photoUrl.isNotEmpty() && getIntPref("CpMemberType") > 1) {
                // Photos are stored in folders grouped per 100000 ids, named "L" plus a zero-padded 9-digit number
                val folderId = (item.paMainID / 100000 + 1) * 100000
                var folderStr = "$folderId"
                // 300000 has six digits, so three zeros are added, giving "000300000" and then
                // "L000300000". With nine or more digits the range is empty and nothing is added.
                for (i in 1..(9 - folderId.toString().length)) {
                    folderStr = "0$folderStr"
                }
                folderStr = "L$folderStr"
                loadHeadImage("http://down.jobsite.example/imagefolder/Photo/$folderStr/Processed/${item.photoUrl}", holder.logoView)
            } else {
                if (item.gender) {
                    holder.logoView.setImageResource(R.drawable.pic_cpcvlist_head_woman)
                } else {
                    holder.logoView.setImageResource(R.drawable.pic_cpcvlist_head_man)
                }
            }
            // online must not be null here, or the bind throws.
            if (item.online!!) {
                // An online row has its mask hidden. An offline row shows the mask over the
                // avatar.
                holder.logoMaskView.visibility = View.GONE
            } else {
                holder.logoMaskView.visibility = View.VISIBLE
            }
            // The badge shows only for positive counts. Its text is set either way.
            if (item.noViewCount > 0) {
                holder.countView.visibility = View.VISIBLE
            } else {
                holder.countView.visibility = View.GONE
            }
            holder.countView.text = item.noViewCount.toString() + ""

            // A new listener is made on each bind and captures this row's item. A recycled holder
            // therefore opens the conversation it currently shows.
            holder.viewRoot.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, CpChatMainActivity::class.java)
                    intent.putExtra("CvMainID", item.cvMainID)
                    // The chat screen receives name under the key "CvName".
                    intent.putExtra("CvName", item.name)
                    context.startActivity(intent)
                }
            })
        }

        override fun getItemCount() = chatList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindHolder(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return inflateHolder(parent, viewType)
        }
    }

}
