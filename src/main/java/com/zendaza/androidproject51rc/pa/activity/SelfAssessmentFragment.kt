/*
 * Inflates the list, attaches an inline adapter over the assessments list, then loads the talent
 * assessments on a background thread. On the UI thread it refills the list with the items whose
 * hasTest is "1", notifies the adapter and enables the empty view. The adapter reads the
 * assessments list directly, so the list changes only on the UI thread, just before
 * notifyDataSetChanged.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.TalentAssessmentItem
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The "自我测评" tab of MyAssessmentActivity: the talent assessments the job seeker has taken (hasTest "1"). */
class SelfAssessmentFragment : Fragment() {
    /**
     * Backs the adapter; cleared and refilled on each load.
     */
    private val assessments = ArrayList<TalentAssessmentItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_self_assessment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerViewBlank>(R.id.self_assessment_rcv)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Uses the platform's two-line row: text1 shows the name and text2 the
                // description.
                return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = assessments[position].name
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = assessments[position].description
            }

            override fun getItemCount() = assessments.size
        }
        recyclerView.setEmptyViewText("呀！啥都没有")
        // activity!! throws if the fragment is no longer attached. A missing PaMainID reads as 0
        // and a missing Code as "".
        val preferences = activity!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        doAsync {
            val result = PaApi.getTalentAssessments(preferences.getInt("PaMainID", 0), preferences.getString("Code", "") ?: "")
            uiThread {
                // The list is cleared first, so a null result leaves it empty rather than stale.
                assessments.clear()
                // The safe call skips a null result; filterTo appends only the matching items to
                // the cleared list.
                result?.filterTo(assessments) { "1" == it.hasTest }
                recyclerView.adapter!!.notifyDataSetChanged()
                // The empty view is enabled only after the load has finished.
                recyclerView.enableEmptyView()
            }
        }
    }
}
