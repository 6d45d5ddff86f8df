/*
 * Inflates the static promised-service layout, passing false so the container is not attached
 * here; the fragment keeps no state and wires no listeners or requests.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment

/**
 * 产品中心-承诺式服务：静态介绍页，购买由产品中心底部的“购买”发出通知
 */
class CpPromisedServiceFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_promised_service, container, false)
    }
}
