/*
 * Shows chat list items from PaApi.fetchChatList in a pull-to-refresh RecyclerView, keyed by the
 * PaMainID preference and the Code setting. A load starts from inflateLayout, a swipe refresh or
 * the endless-scroll listener. Each goes through loadChatList, whose AsyncTask replaces chatList
 * on success and notifies the adapter. The inner adapter binds each row, strips HTML from the
 * message and loads logos through one LruCache shared by every row. The keepScrollPosition flag
 * carries a scroll-triggered load's intent into the next loadChatList call.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaChatMainActivity
import com.zendaza.androidproject51rc.pa.bean.ChatListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import java.text.SimpleDateFormat
import java.util.regex.Pattern

@SuppressLint("ViewConstructor")
class PaMainChatLayout(context: Context) : BaseFrameLayout(context) {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    private lateinit var adapter: BaseAdapter
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    private var chatList: ArrayList<ChatListItem> = arrayListOf()
    /**
     * Set only by onLoadMore and consumed by the next loadChatList call, so the list stays where
     * the user scrolled instead of jumping to the top.
     */
    private var keepScrollPosition = false
    //缓存
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize = maxMemory / 5// 取五分之一最大内存作为最大缓存
    private val lruCache = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // Measured in KB to match cacheSize, for example a 100x100 ARGB_8888 bitmap has 400
            // row bytes, 400*100/1024 = 39 KB.
            return bitmap.rowBytes * bitmap.height / 1024 // 每行的字节数乘以高度，再转化为kb
        }
    }

    init {
        // Runs after the base class constructor and relies on bindWidgets having already assigned
        // recyclerView, because reading the lateinit field earlier would throw.
        initRecyclerView()
    }

    override fun bindWidgets(onClickListener: OnClickListener) {
        swipeRefreshLayout = findViewById(R.id.srl_pamainchat_main) as SwipeRefreshLayout
        // A manual refresh leaves keepScrollPosition false, so the reloaded list scrolls back to
        // the top.
        swipeRefreshLayout.setOnRefreshListener({
            loadChatList()
        })
        recyclerView = findViewById(R.id.rv_pamainchat_main) as RecyclerViewBlank
    }

    override fun getLayoutResId() = R.layout.layout_pamain_chat

    override fun getClickListener(): OnClickListener = PaMainChatLayoutClickListener

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        adapter = BaseAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
                DividerItemDecoration(context, 1))
        recyclerView.setEmptyViewText("呀！啥都没有\n你可以主动与企业聊聊哦~")
        // The page number is ignored. Loading more refetches the full list but keeps the scroll position.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(page: Int) {
                keepScrollPosition = true
                loadChatList()
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * 加载所有聊天列表项目
     */
    private fun loadChatList() {
        // Preferences are read on the calling thread before the task starts, so doInBackground
        // only uses these captured values.
        val mainId = getIntPref("PaMainID")
        val code = getSettingStringValue("Code")
        // The flag is copied and reset at once, so only the load triggered by onLoadMore keeps its
        // position and any later refresh scrolls to the top again.
        val keepPosition = keepScrollPosition
        keepScrollPosition = false
        val loadTask = object : AsyncTask<Void, Void, ArrayList<ChatListItem>?>() {
            override fun onPreExecute() {
                super.onPreExecute()
                swipeRefreshLayout.isRefreshing = true
            }

            override fun onPostExecute(result: ArrayList<ChatListItem>?) {
                super.onPostExecute(result)
                swipeRefreshLayout.isRefreshing = false
                // The empty view is enabled before the null check, so it can appear after a failed
                // first load while chatList is still empty.
                recyclerView.enableEmptyView()
                // On a network failure the previous chatList stays bound and only a toast is
                // shown.
                if (result == null) {
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                // The list is replaced, not appended. That is why it rebinds everything and,
                // unless loading more, scrolls to the top.
                chatList = result
                if (!keepPosition) {
                    recyclerView.scrollToPosition(0)
                }
                adapter.notifyDataSetChanged()
            }

            // Runs off the UI thread, and its result is delivered to onPostExecute on the UI
            // thread.
            override fun doInBackground(vararg params: Void?): ArrayList<ChatListItem>? {
                return PaApi.fetchChatList(mainId, code)
            }

        }

        loadTask.execute()
    }

    private inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return inflateViewHolder(group, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindChatItem(holder as ViewHolder, position)
        }

        override fun getItemCount(): Int {
            return chatList.count()
        }

        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val rootView: View
            val logoView: ImageView
            val nameView: TextView
            val dateView: TextView
            val messageView: TextView
            val countView: TextView
            val logoMaskView: View

            init {
                rootView = viewRoot
                logoView = rootView.findViewById(R.id.iv_itempamainchatlist_logo) as ImageView
                nameView = rootView.findViewById(R.id.tv_itempamainchatlist_cpname) as TextView
                dateView = rootView.findViewById(R.id.tv_itempamainchatlist_date) as TextView
                messageView = rootView.findViewById(R.id.tv_itempamainchatlist_msg) as TextView
                countView = rootView.findViewById(R.id.tv_itempamainchatlist_count) as TextView
                logoMaskView = viewRoot.findViewById(R.id.view_itempamainchatlist_logomask)
            }
        }

        /**
         * html解析>>>
         */
        private val scriptRegex = "<script[^>]*?>[\\s\\S]*?<\\/script>"
        private val styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>"
        private val htmlRegex = "<[^>]+>"
        private val whitespaceRegex = "\\s*|\t|\r|\n"
        /**
         * Exact "<br />" becomes a space first. Script and style blocks are then removed with
         * their contents, before the generic tag pass, which would otherwise leave their inner
         * text. For example, "<p>Hi<br />there</p><script>x()</script>" becomes "Hi there".
         */
        fun stripHtml(htmlStrs: String): String {
            var resultStr = htmlStrs
            // br to whitespace
            resultStr = resultStr.replace("<br />", " ");
            // 定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<\\/script> }
            var p_script = Pattern.compile(scriptRegex, Pattern.CASE_INSENSITIVE)
            var m_script = p_script.matcher(resultStr)
            resultStr = m_script.replaceAll("") // 过滤script标签

            // 定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<\\/style> }
            var p_style = Pattern.compile(styleRegex, Pattern.CASE_INSENSITIVE)
            var m_style = p_style.matcher(resultStr)
            resultStr = m_style.replaceAll("") // 过滤style标签

            // 定义HTML标签的正则表达式
            var p_html = Pattern.compile(htmlRegex, Pattern.CASE_INSENSITIVE)
            var m_html = p_html.matcher(resultStr)
            resultStr = m_html.replaceAll("") // 过滤html标签

            // Trimming removes whitespace left where leading or trailing tags were stripped.
            return resultStr.trim()
        }

        /**
         * html解析<<<
         */
        fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val viewRoot = LayoutInflater.from(context)
                    .inflate(R.layout.item_pamain_chatlist, parent, false)
            return ViewHolder(viewRoot)
        }

        fun bindChatItem(holder: ViewHolder, position: Int) {
            val chatItem = chatList[position]

            holder.nameView.text = chatItem.name
            // The pattern has no year and uses the default time zone, so March 5 at 14:07 shows as
            // "03-05 14:07".
            val formatter = SimpleDateFormat("MM-dd HH:mm")
            holder.dateView.text = formatter.format(chatItem.lastSendDate)
            val msg = stripHtml(chatItem.message)
            holder.messageView.text = msg

            // An empty photoUrl skips image loading and shows the bundled no-logo drawable.
            if (chatItem.photoUrl.length > 0) {
                loadImage(chatItem.photoUrl, holder.logoView)
            } else {
                holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
            }

            // The mask view is hidden for online contacts and shown over the logo for offline
            // ones.
            if (chatItem.online!!) {
                holder.logoMaskView.visibility = View.GONE
            } else {
                holder.logoMaskView.visibility = View.VISIBLE
            }

            val countTextView = holder.countView
            // The badge is visible only for a count above zero, but its text is always set, so a
            // zero count still writes "0" into the hidden view.
            if (chatItem.noViewCount > 0) {
                countTextView.visibility = View.VISIBLE
            } else {
                countTextView.visibility = View.GONE
            }
            countTextView.text = chatItem.noViewCount.toString() + ""

            // The listener is replaced on every bind and captures this position's chatItem, so a
            // recycled row opens the conversation it currently shows.
            holder.rootView.setOnClickListener {
                // 进入聊天界面
                val intent = Intent(context, PaChatMainActivity::class.java)
                intent.putExtra("CaMainID", chatItem.caMainID)
                intent.putExtra("CvMainID", chatItem.cvMainID)
                intent.putExtra("ChatTitle", chatItem.name)
                context.startActivity(intent)
            }
        }

        /**
         * 加载图片
         */
        private fun loadImage(url: String, view: ImageView) {
            val task = ImageLoadTask(view, lruCache)
            // The placeholder is decoded from resources on every call and handed to the task
            // before the cache lookup.
            val placeBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.pic_joblist_nologo)
            task.setPlaceholder(placeBitmap)
            // A non-null cached bitmap is shown immediately and the task is never executed.
            // Otherwise the no-logo image is shown until the task runs.
            val cache = task.getCachedBitmap(url)
            if (cache != null) {
                view.setImageBitmap(cache)
            } else {
                view.setImageResource(R.drawable.pic_joblist_nologo)
                task.execute(url)
            }
        }

    }

    /**
     * Public entry point that starts the first chat list load.
     */
    fun inflateLayout() {
        loadChatList()
    }
}
