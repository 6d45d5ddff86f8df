/*
 * Shows the education entries of one résumé in a pull-to-refresh list and opens an edit screen to
 * add or change an entry. The résumé id comes from the launching intent. Each onResume and each
 * pull starts an AsyncTask that fetches the entries on a background thread, then hands them to
 * onEduListLoaded on the main thread. That method stops the spinner, replaces eduInfoList and
 * redraws. The adapter reads eduInfoList directly, so that list is the shared state between
 * loading and display. The add button is offered only while fewer than five entries exist, both
 * after a load and while scrolling.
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
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

class PaEduListActivity:MySwipeBackActivity() {
    private lateinit var toolbar:Toolbar
    private lateinit var refreshLayout:SwipeRefreshLayout
    private lateinit var recyclerView:RecyclerViewBlank
    private lateinit var fab:FloatingActionButton

    /**
     * Stays 0 when the intent carries no "CvMainID". It is sent with every list request and
     * stamped onto new entries.
     */
    private var cvMainId=0
    private lateinit var adapter: BaseAdapter
    /**
     * Backs the adapter. It is replaced as a whole only when a load succeeds, so a failed load
     * keeps the previous entries on screen.
     */
    private var eduInfoList=ArrayList<CvEduInfo>()

    override fun getLayoutId()= R.layout.activity_pa_edu_list

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar=findViewById(R.id.tb_paedulist_title)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }

        refreshLayout=findViewById(R.id.srl_paedulist_main)
        refreshLayout.setOnRefreshListener { loadEduList() }

        recyclerView=findViewById(R.id.rv_paedulist_main)

        fab=findViewById(R.id.fab_paedulist_addedu)
        fab.setOnClickListener(onClickListener)
    }

    override fun initData() {
        cvMainId=intent.getIntExtra("CvMainID",0)
    }

    override fun getClickListener()= View.OnClickListener{
        when(it.id){

            R.id.fab_paedulist_addedu-> {
                val intent= Intent(this,PaEduEditActivity::class.java)
                val bundle=Bundle()
                // A fresh entry carrying only the résumé id tells the edit screen which résumé the
                // new record belongs to. "eduCount" passes how many entries already exist.
                bundle.putSerializable("EduInfo",CvEduInfo().apply { setCvMainID(cvMainId) })
                intent.putExtras(bundle)
                intent.putExtra("eduCount",eduInfoList.size)
                startActivity(intent)
            }
            else->{}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on recyclerView and fab being bound before this point, because reading an unset
        // lateinit property throws.
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes entries added or edited on the edit screen appear after
        // returning here.
        loadEduList()
    }

    private fun setupRecyclerView(){
        val layoutManager= LinearLayoutManager(this)
        recyclerView.layoutManager=layoutManager
        adapter= BaseAdapter()
        recyclerView.adapter=adapter

        recyclerView.setEmptyViewText("呀！啥都没有\n点击右下角添加按钮添加一份教育经历吧~")
        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A single scroll step of more than 200 pixels downward hides the button.
                // Otherwise the five-entry limit decides: dy 50 with 3 entries shows it, while dy
                // 50 with 5 entries hides it.
                if (dy>200){
                    fab.hide()
                }else if (eduInfoList.size<5){
                    fab.show()
                }else{
                    fab.hide()
                }
            }
        })
    }

    private fun loadEduList(){
        // The login values are read on the main thread before the task starts and are captured by
        // it.
        val paMainId=getIntValue("PaMainID")
        val code=getStringValue("Code")
        object : AsyncTask<Void, Void, ArrayList<CvEduInfo>?>(){
            override fun onPreExecute() {
                super.onPreExecute()
                refreshLayout.isRefreshing=true
            }

            override fun doInBackground(vararg params: Void?): ArrayList<CvEduInfo>? {
                // A null result stands for a failed request and is handled in onEduListLoaded.
                return PaApi.CpInfoApi.getEduList(paMainId,code,cvMainId)
            }

            override fun onPostExecute(result: ArrayList<CvEduInfo>?) {
                onEduListLoaded(result)
            }
        }.execute()
    }

    private fun onEduListLoaded(result:ArrayList<CvEduInfo>?){
        refreshLayout.isRefreshing=false
        recyclerView.enableEmptyView()
        // On failure only a message is shown. The redraw below still runs, now with the old list.
        if (result==null){
            showMessage(getString(R.string.notice_neterror))
        }else{
            eduInfoList=result
            // the add button is only offered while fewer than five entries exist
            if (result.size>=5){
                fab.hide()
            }else{
                fab.show()
            }
        }
        adapter.notifyDataSetChanged()
    }

    private inner class BaseAdapter: RecyclerView.Adapter<BaseAdapter.ViewHolder>(){
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val b=eduInfoList[position]

            holder!!.schoolNameView.text=b.schoolName

            val graduateDate=b.graduateDate

            // The date is read as a four-digit year followed by the month, so "201906" becomes
            // "2019年06月毕业". A non-empty value shorter than four characters makes substring throw.
            holder.graduateDateView.text=if (graduateDate.isNotEmpty())"${graduateDate.substring(0,4)}年" +
                    "${graduateDate.substring(4)}月毕业" else ""

            holder.infoView.text="${b.dcMajorName} | ${b.majorName} | ${b.degreeName}（${b.eduTypeName}）"

            // Clicking a row opens the edit screen with that row's own entry and the current entry
            // count.
            holder.rootView.setOnClickListener {
                val intent= Intent(this@PaEduListActivity,PaEduEditActivity::class.java)
                val bundle=Bundle()
                bundle.putSerializable("EduInfo",b)
                intent.putExtras(bundle)
                intent.putExtra("eduCount",eduInfoList.size)
                startActivity(intent)
            }

            // An empty eduExp hides its view and clears the text. This matters because recycled
            // holders would otherwise keep the previous row's text.
            when(b.eduExp.isNotEmpty()){
                true->{
                    holder.expView.visibility=View.VISIBLE
                    holder.expView.text=b.eduExp
                }
                false->{
                    holder.expView.visibility=View.GONE
                    holder.expView.text=""
                }
            }
        }

        /**
         * Reading the field on every call means a replaced list is picked up on the next
         * notifyDataSetChanged.
         */
        override fun getItemCount()= eduInfoList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view=LayoutInflater.from(this@PaEduListActivity)
                    .inflate(R.layout.item_paedu_list,parent,false)
            val holder=ViewHolder(view)
            return holder
        }

        /**
         * Looks up each row's views once when the holder is created, so binding only sets text and
         * visibility.
         */
        inner class ViewHolder(viewRoot: View): RecyclerView.ViewHolder(viewRoot){
            val rootView=viewRoot
            val schoolNameView=itemView.findViewById<TextView>(R.id.tv_itempaedulist_schoolname)
            val editView=itemView.findViewById<TextView>(R.id.tv_itempaedulist_edit)
            val graduateDateView=itemView.findViewById<TextView>(R.id.tv_itempaedulist_gradate)
            val infoView=itemView.findViewById<TextView>(R.id.tv_itempaedulist_info)
            val expView=itemView.findViewById<TextView>(R.id.tv_itempaedulist_exp)
        }
    }
}
