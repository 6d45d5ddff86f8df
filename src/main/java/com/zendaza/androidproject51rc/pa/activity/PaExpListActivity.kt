/*
 * Shows the work-experience entries of one CV in a pull-to-refresh list and opens
 * PaExpEditActivity to add or change an entry. initData takes the CV id from the launching intent.
 * loadExpList fetches the entries off the main thread through PaApi.queryExpList on every resume
 * and every pull, replaces expInfoList, and notifies the inner adapter, which renders that list.
 * The add button and a row tap both pass a CvExpInfo to the editor under DataKey: a fresh one for
 * adding, or the row's own object for editing. The add button is shown only while fewer than 20
 * entries exist.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

class PaExpListActivity : MySwipeBackActivity() {

    /**
     * Keys for intent extras and bundle values. The two params are read through getIntParam and
     * getStringParam, and the CV id is read from the launching intent.
     */
    private val MainIdKey = "PaMainID"
    private val CodeKey = "Code"
    private val CvMainIdKey = "CvMainID"
    private val DataKey = "ExpInfo"

    private lateinit var toolbar: Toolbar
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    private lateinit var addButton: FloatingActionButton

    /**
     * Stays 0 if the launching intent carries no CvMainID extra.
     */
    private var cvMainId = 0

    private lateinit var adapter: BaseAdapter
    /**
     * Replaced as a whole by each successful load, never changed in place. The adapter reads
     * whichever list is current.
     */
    private var expInfoList = ArrayList<CvExpInfo>()

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_exp_list
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_paexplist_title) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) { finish() }
        })

        refreshLayout = findViewById(R.id.srl_paexplist_main) as SwipeRefreshLayout
        refreshLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() { loadExpList() }
        })

        recyclerView = findViewById(R.id.rv_paexplist_main) as RecyclerViewBlank

        addButton = findViewById(R.id.fab_paexplist_addedu) as FloatingActionButton
        addButton.setOnClickListener(onClickListener)
    }

    override fun initData() {
        // Must run before any load, because loadExpList and the add button both use cvMainId.
        cvMainId = intent.getIntExtra(CvMainIdKey, 0)
    }

    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener{
            override fun onClick(v: View) {
                when(v.id){
                    R.id.fab_paexplist_addedu -> {
                        val intent = Intent(this@PaExpListActivity, PaExpEditActivity::class.java)
                        val bundle = Bundle()
                        val info = CvExpInfo()
                        info.cvMainID = cvMainId
                        // The new entry carries only the CV id, so the editor can tell which CV it
                        // belongs to. All its other fields keep their defaults.
                        bundle.putSerializable(DataKey, info)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // recyclerView and addButton are lateinit and only bindWidgets assigns them, so this must
        // stay after super.onCreate.
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes changes saved in PaExpEditActivity show up when the user
        // comes back.
        loadExpList()
    }

    private fun setupRecyclerView(){
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        adapter = BaseAdapter()
        recyclerView.adapter = adapter
        recyclerView.setEmptyViewText("呀！啥都没有\n点击右下角添加按钮添加一份工作经历吧~")

        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A fast scroll (dy 250) hides the button. A smaller one shows it again only under
                // the 20-entry cap, so with 20 entries it stays hidden.
                if(dy > 200){
                    addButton.hide()
                } else{
                    if(expInfoList.size < 20) addButton.show() else addButton.hide()
                }
            }
        })
    }

    private fun loadExpList(){
        // Both params are read on the main thread, before the task starts, and then captured for
        // the background call.
        val mainId = getIntParam(MainIdKey)
        val code = getStringParam(CodeKey)
        object : AsyncTask<Void, Void, ArrayList<CvExpInfo>?>(){
            override fun onPreExecute() {
                super.onPreExecute()
                refreshLayout.isRefreshing = true
            }

            override fun doInBackground(vararg params: Void?): ArrayList<CvExpInfo>? {
                return PaApi.queryExpList(mainId, code, cvMainId)
            }

            override fun onPostExecute(result: ArrayList<CvExpInfo>?) {
                super.onPostExecute(result)
                refreshLayout.isRefreshing = false
                recyclerView.enableEmptyView()
                // A null result counts as a network error, and the previously shown list stays as
                // it was.
                if(result == null){
                    showNotice(getString(R.string.notice_neterror))
                } else{
                    expInfoList = result
                    if(result.size < 20) addButton.show() else addButton.hide()
                }
                // Runs in both branches, so the spinner stops and the list is redrawn even after a
                // failure.
                adapter.notifyDataSetChanged()
            }
        }.execute()
    }

    private inner class BaseAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemRoot = LayoutInflater.from(this@PaExpListActivity).inflate(R.layout.item_paexp_list, parent, false)
            return ViewHolder(itemRoot)
        }

        override fun getItemCount(): Int {
            return expInfoList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Safe because onCreateViewHolder always builds the inner ViewHolder.
            holder as ViewHolder
            val info = expInfoList[position]
            holder.cpNameView.text = info.cpName

            var beginDate = ""
            if(info.beginDate.isNotEmpty()) {
                // Dates are in year-then-month form: "201903" becomes "2019年03月". A non-empty
                // value shorter than 4 characters would make substring throw.
                beginDate = info.beginDate.substring(0, 4) + "年" + info.beginDate.substring(4) + "月"
            }
            var endDate = ""
            if(info.endDate.isNotEmpty()){
                // "999999" marks a position that is still ongoing
                endDate = if(info.endDate == "999999") "今"
                else info.endDate.substring(0, 4) + "年" + info.endDate.substring(4) + "月"
            }
            // The date range appears only when there is a begin date. With a begin date and no end
            // date it ends in "至" followed by nothing.
            if(beginDate.isNotEmpty()){
                holder.dateView.text = "$beginDate" + "至" + "$endDate"
            }else{
                holder.dateView.text = ""
            }
            val INFO1_FORMAT = "%s | %s"
            holder.info1View.text = INFO1_FORMAT.format(info.industryName, info.cpSizeName)
            val INFO2_FORMAT = "%s | %s | 下属%s"
            holder.info2View.text = INFO2_FORMAT.format(info.jobName, info.dcJobTypeName, info.lowerName)
            // An empty description is hidden, so the row leaves no blank gap. The text is cleared
            // as well, because holders are reused for other rows.
            if(info.desc.isNotEmpty()){
                holder.descView.visibility = View.VISIBLE
                holder.descView.text = info.desc
            }else{
                holder.descView.visibility = View.GONE
                holder.descView.text = ""
            }

            // The listener is set again on each bind, so it always points at the entry now shown
            // in that row, not at an entry from an earlier bind.
            holder.itemRoot.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(this@PaExpListActivity, PaExpEditActivity::class.java)
                    val bundle = Bundle()
                    // The row's own entry is passed, with its cvMainID, so the editor opens filled
                    // in.
                    bundle.putSerializable(DataKey, info)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
        }

        /**
         * Looks each view up once per inflated row, so binding does not search the layout again.
         */
        inner class ViewHolder(viewRoot: View):RecyclerView.ViewHolder(viewRoot){
            val itemRoot = viewRoot
            val cpNameView = itemRoot.findViewById(R.id.tv_itempaexplist_cpname) as TextView
            val dateView = itemRoot.findViewById(R.id.tv_itempaexplist_date) as TextView
            val info1View = itemRoot.findViewById(R.id.tv_itempaexplist_info1) as TextView
            val info2View = itemRoot.findViewById(R.id.tv_itempaexplist_info2) as TextView
            val descView = itemRoot.findViewById(R.id.tv_itempaexplist_desc) as TextView
        }
    }
}
