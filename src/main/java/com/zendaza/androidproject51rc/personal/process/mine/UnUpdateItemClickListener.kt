/*
 * Makes the clicked work-status item the only selected one and stores its id, as a string, in the
 * shared currentSelectedId that SubmitUpdateClickListener checks before submitting.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.view.View
import android.widget.AdapterView

import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter

import kotlin.jvm.internal.Ref.ObjectRef

/**
 * 工作状态item的点击监听器
 */
internal class UnUpdateItemClickListener(
    private val mWorkStatusList: ArrayList<Dictionary>,
    private val currentSelectedId: ObjectRef<String>,
    private val mWorkStatusAdapter: WorkStatusAdapter
) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The copy holds the same Dictionary objects, so isSelect changes reach the original list;
        // clearing and re-adding keeps the same list instance.
        val workStatusList = ArrayList<Dictionary>()
        workStatusList.addAll(mWorkStatusList)
        val size = workStatusList.size
        for (i in 0 until size) {
            if (i == position) {
                workStatusList[i].isSelect = true
                // If position is outside the list, every item is deselected and the previous id
                // stays.
                currentSelectedId.element = workStatusList[i].id.toString()
            } else {
                workStatusList[i].isSelect = false
            }
        }
        mWorkStatusList.clear()
        mWorkStatusList.addAll(workStatusList)
        mWorkStatusAdapter.notifyDataSetChanged()
    }
}
