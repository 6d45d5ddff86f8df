/*
 * A fragment that shows a static value-added services page. onCreateView inflates the layout, then
 * onViewCreated fills six text views with fixed descriptions that embed the site name. It then
 * makes this fragment the click listener for four toggle views. Clicks reach onClick, which
 * switches visibility between two containers in each of two collapsible sections. The helpers read
 * the fragment's `view`, so they must run only after the layout has been inflated.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.utils.WebSiteManager

/**
 * Implements OnClickListener itself, so a single onClick serves all four toggle views and tells
 * them apart by view id.
 */
class CpValueAddServiceFragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_value_add, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers dereference `view`, which is non-null only after onCreateView has returned,
        // so they are called here.
        initView()
        viewListener()
    }

    private fun initView() {
        // Each text creates a new WebSiteManager, looks up the site by the website_id string
        // resource and interpolates its siteName. The `!!` makes a null site for that id throw
        // here. tv3 and tv4 receive identical text.
        view!!.findViewById<TextView>(R.id.value_add_tv3).text =
                "依托${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网二十多年人力资源行业经验的积累和心理学资历的全职研发团队，基于现代人才测评理论和技术及严格规范的程序，进行开发和修订，经大量施测和应用，测评量表具备良好的信度和效度指标。专业、全面的人才测评服务，帮助企业实施招聘甄选、晋升、人才盘点、领导力评估、人才梯队建设、培养体系搭建等，提升企业组织能力和品牌形象。"
        view!!.findViewById<TextView>(R.id.value_add_tv4).text =
                "依托${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网二十多年人力资源行业经验的积累和心理学资历的全职研发团队，基于现代人才测评理论和技术及严格规范的程序，进行开发和修订，经大量施测和应用，测评量表具备良好的信度和效度指标。专业、全面的人才测评服务，帮助企业实施招聘甄选、晋升、人才盘点、领导力评估、人才梯队建设、培养体系搭建等，提升企业组织能力和品牌形象。"
        view!!.findViewById<TextView>(R.id.value_add_tv5).text =
                "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网拥有专业面试官团队，根据公司战略、产品特性、业务发展及人才市场供给状况，采取结构化面试、情景模拟面试、无领导小组讨论面试、压力面试等多种方法进行面试评估分析，有效甄别人才。"
        view!!.findViewById<TextView>(R.id.value_add_tv6).text =
                "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网倾力打造的线下品牌活动”遇鉴HR“，通过举办人力资源高峰论坛、主题培训、沙龙等，邀约人力资源精英与业内资深大咖共同解读人才发展新趋势，为HR提供专业化、系统化的人力资源知识指导和培训。"
        view!!.findViewById<TextView>(R.id.value_add_tv7).text =
                "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网作为山东本土网络求职招聘平台，拥有专业的市场团队，与百余所高校和场馆长期合作，掌握大量招聘会资源，帮助企业轻松完成招聘会报名、线下宣传等工作。"
        view!!.findViewById<TextView>(R.id.value_add_tv8).text =
                "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网拥有专业的职业生涯规划导师团队，为企业员工提供个性化职业生涯规划服务，确保员工和企业发展方向深度融合；同时帮助企业发现高价值员工，使其从企业战略高度规划自己的未来，最终实现企业与员工的共同发展。"

    }

    private fun viewListener() {
        // Without these registrations onClick would never be called for the toggles.
        view!!.findViewById<TextView>(R.id.value_add_rcdsj_expand_tv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.value_add_rcdsj_shouqi_tv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.value_add_rccp_expand_tv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.value_add_rccp_shouqi_tv).setOnClickListener(this)
    }

    // Expand / collapse ("shouqi") toggles for the two service sections
    override fun onClick(v: View?) {
        // Each section has an ll1 and an ll2 container, and one branch shows exactly one of them.
        // Expand hides ll1 and shows ll2; the collapse branch reverses this.
        when (v!!.id) {
            R.id.value_add_rcdsj_expand_tv -> {
                // GONE rather than INVISIBLE, so the hidden container takes no space in the
                // layout.
                view!!.findViewById<LinearLayout>(R.id.value_add_rcdsj_parent_ll1).visibility =
                        LinearLayout.GONE
                view!!.findViewById<LinearLayout>(R.id.value_add_rcdsj_parent_ll2).visibility =
                        LinearLayout.VISIBLE
            }
            R.id.value_add_rcdsj_shouqi_tv -> {
                view!!.findViewById<LinearLayout>(R.id.value_add_rcdsj_parent_ll1).visibility =
                        LinearLayout.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.value_add_rcdsj_parent_ll2).visibility =
                        LinearLayout.GONE
            }
            // Same swap for the rccp section, independent of the rcdsj section's state.
            R.id.value_add_rccp_expand_tv -> {
                view!!.findViewById<LinearLayout>(R.id.value_add_rccp_parent_ll1).visibility =
                        LinearLayout.GONE
                view!!.findViewById<LinearLayout>(R.id.value_add_rccp_parent_ll2).visibility =
                        LinearLayout.VISIBLE
            }
            R.id.value_add_rccp_shouqi_tv -> {
                view!!.findViewById<LinearLayout>(R.id.value_add_rccp_parent_ll1).visibility =
                        LinearLayout.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.value_add_rccp_parent_ll2).visibility =
                        LinearLayout.GONE
            }
            else -> {}
        }
    }

}
