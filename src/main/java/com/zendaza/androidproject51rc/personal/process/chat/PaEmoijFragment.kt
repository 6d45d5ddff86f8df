/*
 * Shows one page of chat emoticons in a grid and passes a tapped emoticon to the hosting chat
 * screen. Its view is inflated first. Once the view exists, the list is read from the arguments
 * and given to the grid's adapter. The item-click listener uses the same list. The tap is handled
 * only when the host is a PaMessageDetailActivity, whose clickEmoij does the sending.
 */
package com.zendaza.androidproject51rc.personal.process.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.message.EmoijAdapter
import com.zendaza.androidproject51rc.company.bean.EmoijBean

/**
 * 聊天表情页（arguments 中 "lists" 为本页表情，点击交给 PaMessageDetailActivity 发送）
 */
class PaEmoijFragment : BaseFragment() {

    private var mList: ArrayList<EmoijBean>? = null//表情集合

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pa_emoij, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "lists" argument must hold an ArrayList of EmoijBean; requireArguments throws when
        // the fragment was created without arguments.
        mList = requireArguments().getSerializable("lists") as ArrayList<EmoijBean>
        val gridView = view.findViewById<GridView>(R.id.pa_emoij_gv)
        gridView.adapter = EmoijAdapter(requireActivity(), mList!!)
        // The grid position indexes the same list the adapter draws, so position n is the emoticon
        // shown in cell n; the cast fails under any other host activity.
        gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            (activity as PaMessageDetailActivity).clickEmoij(mList!![position])
        }
    }
}
