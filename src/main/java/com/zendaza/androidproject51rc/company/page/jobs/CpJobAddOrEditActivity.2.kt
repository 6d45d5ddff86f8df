package com.zendaza.androidproject51rc.company.page.jobs

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown

/**
 * Screen for adding or editing a job posting, with full-time, part-time and internship fields in
 * one layout. The activity is itself the click listener for every field, tab, clear (X) area and
 * the publish button, so its onClick has to tell the views apart by id; a view left out of
 * viewListener does not respond to taps. It also receives the dismiss callbacks of the dictionary,
 * date and time popups, which is how a picked value gets back to the form. viewListener must run
 * only after the layout holding all these ids is set: findViewById returns null for a missing id,
 * and the following setOnClickListener call then throws a NullPointerException.
 */
class CpJobAddOrEditActivity : BaseActivity(),
        View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener,
        DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {

    // Attaches the shared click listener to the back button and the
    // job add/edit fields and buttons on the screen.
    private fun viewListener() {
        //返回
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        //全职
        findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setOnClickListener(this)
        //兼职
        findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setOnClickListener(this)
        //实习
        findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setOnClickListener(this)
        //选择公司
        findViewById<LinearLayout>(R.id.new_cp_job_add_cpname_ll).setOnClickListener(this)
        //选择模板
        findViewById<LinearLayout>(R.id.new_cp_job_add_muban_ll).setOnClickListener(this)
        //主要职能
        findViewById<LinearLayout>(R.id.new_cp_job_add_jobtype_main_ll).setOnClickListener(this)
        //次要职能
        findViewById<LinearLayout>(R.id.new_cp_job_add_jobtype_second_ll).setOnClickListener(this)
        //招聘人数
        findViewById<LinearLayout>(R.id.new_cp_job_add_neednum_ll).setOnClickListener(this)
        //工作地点
        findViewById<LinearLayout>(R.id.new_cp_job_add_workplace_ll).setOnClickListener(this)
        //选择截止日期
        findViewById<LinearLayout>(R.id.new_cp_job_add_jiezhi_date_ll).setOnClickListener(this)
        //选择学历
        findViewById<LinearLayout>(R.id.new_cp_job_add_xueli_ll).setOnClickListener(this)
        //选择经验
        findViewById<LinearLayout>(R.id.new_cp_job_add_jy_ll).setOnClickListener(this)
        //选择年龄
        findViewById<LinearLayout>(R.id.new_cp_job_add_age_ll).setOnClickListener(this)
        //选择职位描述
        findViewById<LinearLayout>(R.id.new_cp_job_add_job_des_ll).setOnClickListener(this)
        //选择工资
        findViewById<LinearLayout>(R.id.new_cp_job_add_salary_ll).setOnClickListener(this)
        //选择福利
        findViewById<LinearLayout>(R.id.new_cp_job_add_fuli_ll).setOnClickListener(this)
        //选择面试邀约
        findViewById<LinearLayout>(R.id.new_cp_job_add_job_yh_ll).setOnClickListener(this)
        //选择简历推荐
        findViewById<LinearLayout>(R.id.new_cp_job_add_cv_tj_ll).setOnClickListener(this)
        //岗位名称
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jobname_ll).setOnClickListener(this)
        //兼职类型
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jianzhi_type_ll).setOnClickListener(this)
        //兼职人数
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_need_num_ll).setOnClickListener(this)
        //兼职学历
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_xueli_ll).setOnClickListener(this)
        //上班地点
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_place_ll).setOnClickListener(this)
        //面试
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_mianshu_ll).setOnClickListener(this)
        //工资
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_salary_ll).setOnClickListener(this)
        //周期
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_zhouqi_ll).setOnClickListener(this)
        //福利待遇
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_fldy_ll).setOnClickListener(this)
        //结算方式
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jzlx_ll).setOnClickListener(this)
        //实习开始日期
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).setOnClickListener(this)
        //实习结束日期
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).setOnClickListener(this)
        //上班时间
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).setOnClickListener(this)
        //下班时间
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).setOnClickListener(this)
        //X 实习开始日期
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).setOnClickListener(this)
        //X 实习结束日期
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).setOnClickListener(this)
        //X 上班时间
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).setOnClickListener(this)
        //X 下班时间
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).setOnClickListener(this)
        //截止时间
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jiezhi_ll).setOnClickListener(this)
        //发布
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_publish_tv).setOnClickListener(this)
    }
}
