/*
 * Edits one job posting. A single CpJobDetail held in jobInfo is the shared state: pickers and
 * child-screen results write into it, and fillViews copies it onto the form. Most row clicks open
 * a popup built from a DicManager or a dedicated layout, and its confirm handler writes the chosen
 * id into jobInfo and the chosen text into the row. The region, text and tag rows instead start
 * child activities, whose results come back through onActivityResult keyed by the request codes.
 * initData picks edit mode or new-job mode from the JobID extra and starts background loads
 * through doAsync. Save runs validateInput first and calls submitJob only if it passes.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.layout.CpJobRecommendSelect
import com.zendaza.androidproject51rc.cp.layout.CpJobWelfareSelectLayout
import com.zendaza.androidproject51rc.cp.bean.CpJobInfo as CpJobDetail
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_cp_job_edit.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.uiThread

class CpJobEditActivity : MySwipeBackActivity() {


    /**
     * Job being edited, read from the JobID extra in initData. A value of 0 means a new job, so
     * initData loads templates and welfare instead of an existing job's detail.
     */
    internal var jobId = 0

    /**
     * Average monthly salary in yuan for the current region and main job type, stored by
     * setMinSalary. The salary hint shows it, and updateSalaryWarning flags a chosen range whose
     * midpoint falls below it.
     */
    private var minSalary = 0

    /**
     * Working copy of the job: pickers and child-screen results write into it, validateInput
     * completes it and submitJob sends it.
     */
    internal var jobInfo = CpJobDetail()
    /**
     * Templates offered by showJobTemplateDialog and stored through setJobTemplates; when the list
     * is empty the dialog only shows a toast.
     */
    private var jobTemplates = arrayListOf<CpJobDetail>()

    /**
     * Shared by the main and second job-type pickers, which both recreate them before use, so
     * confirm handlers resolve wheel positions against the lists built for the open popup.
     */
    private var mainJobTypeManager = DicManager()
    private var secondJobTypeManager = DicManager()

    /**
     * Minimum and maximum salary wheels; the maximum list is rebuilt whenever the minimum wheel
     * moves, so it holds only codes above the chosen minimum.
     */
    private var salaryMinManager = DicManager()
    private var salaryMaxManager = DicManager()

    /**
     * Minimum and maximum age wheels, each headed by id 99 meaning no limit and followed by ages
     * 16 to 60.
     */
    private var ageMinManager = DicManager()
    private var ageMaxManager = DicManager()

    /**
     * Request codes for the child activities; onActivityResult uses them to tell which result came
     * back, so each must stay distinct.
     */
    private val requestRegion = 10001
    private val requestResponsibility = 10002
    private val requestDemand = 10003
    private val requestTags = 10004

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_job_edit
    }

    /**
     * Registers the shared click listener on the editable rows and the save button, and installs
     * watchers that keep the salary hint in step with the main job type, region and salary labels.
     * The watchers fire on any text change, including those made by fillViews and the picker
     * confirm handlers.
     */
    override fun bindWidgets(listener: View.OnClickListener) {

        setSupportActionBar(tb_cpjobedit_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cpjobedit_title.setNavigationOnClickListener {
            finish()
        }

        rl_cpjobedit_jobtemplate.setOnClickListener(listener)
        rl_cpjobedit_mainjobtype.setOnClickListener(listener)
        rl_cpjobedit_secondjobtype.setOnClickListener(listener)
        rl_cpjobedit_neednum.setOnClickListener(listener)
        rl_cpjobedit_employtype.setOnClickListener(listener)
        rl_cpjobedit_region.setOnClickListener(listener)
        rl_cpjobedit_enddate.setOnClickListener(listener)
        rl_cpjobedit_degree.setOnClickListener(listener)
        rl_cpjobedit_age.setOnClickListener(listener)
        rl_cpjobedit_exp.setOnClickListener(listener)
        rl_cpjobedit_responsibility.setOnClickListener(listener)
        rl_cpjobedit_demand.setOnClickListener(listener)
        rl_cpjobedit_salary.setOnClickListener(listener)
        rl_cpjobedit_mianyi.setOnClickListener(listener)
        rl_cpjobedit_fuli.setOnClickListener(listener)
        rl_cpjobedit_jobtag.setOnClickListener(listener)
        rl_cpjobedit_recommend.setOnClickListener(listener)

        tv_cpjobedit_save.setOnClickListener(listener)

        // The main job type and region watchers share one rule: with both labels filled, request
        // the average salary again; with either label empty, hide the hint.
        tv_cpjobedit_mainjobtype.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //变更工资提示： 何时变更：1、主要职类变化（且需要有地区） 2、地区变化（且需要有主要职类）  3、工资变化（且需要有地区和主要职类）
                if (tv_cpjobedit_mainjobtype.text.isNotEmpty() && tv_cpjobedit_region.text.isNotEmpty()) {
                    // Uses the ids already stored in jobInfo, so a confirm handler must set the id
                    // before it changes this label, as showMainJobTypePicker does.
                    loadJobTypeNames()
                } else {
                    tv_cpjobedit_salarywarn.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Same rule as the main job type watcher, triggered when a location result or fillViews
        // changes the region label.
        tv_cpjobedit_region.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                //变更工资提示： 何时变更：1、主要职类变化（且需要有地区） 2、地区变化（且需要有主要职类）  3、工资变化（且需要有地区和主要职类）
                if (tv_cpjobedit_mainjobtype.text.isNotEmpty() && tv_cpjobedit_region.text.isNotEmpty()) {
                    loadJobTypeNames()
                } else {
                    tv_cpjobedit_salarywarn.visibility = View.GONE
                }

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Salary changes only recheck the stored average and do not reload it.
        tv_cpjobedit_salary.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //变更工资提示： 何时变更：1、主要职类变化（且需要有地区） 2、地区变化（且需要有主要职类）  3、工资变化（且需要有地区和主要职类）
                if (tv_cpjobedit_mainjobtype.text.isNotEmpty() && tv_cpjobedit_region.text.isNotEmpty()) {
                    // With a range chosen, it is compared to the average; with the salary cleared,
                    // the hint falls back to the plain average text.
                    if (tv_cpjobedit_salary.text.isNotEmpty()) {
                        updateSalaryWarning()
                    } else {
                        val salaryText = "该岗位平均月薪为" + minSalary.toString() + "元"
                        tv_cpjobedit_salarywarn.text = salaryText
                    }
                } else {
                    tv_cpjobedit_salarywarn.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Copies jobInfo onto the name field and the row labels, and is called after a template is
     * picked. Setting the labels fires the text watchers above.
     */
    internal fun fillViews() {

        et_cpjobedit_jobname.setText(jobInfo.jobName())
        tv_cpjobedit_mainjobtype.text = jobInfo.mainJobTypeName()
        tv_cpjobedit_secondjobtype.text = jobInfo.secondJobTypeName()
        tv_cpjobedit_neednum.text = jobInfo.neededNumName()
        tv_cpjobedit_employtype.text = jobInfo.employTypeName()
        tv_cpjobedit_region.text = jobInfo.regionName()
        // The end date is shown as year-month-day, the same pattern initData uses.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        tv_cpjobedit_enddate.text = sdf.format(jobInfo.endDate())
        tv_cpjobedit_degree.text = jobInfo.degreeName()
        tv_cpjobedit_exp.text = jobInfo.expName()

        // Age 99 is the no-limit marker used by showAgePicker. For example, minAge 99 with maxAge
        // 35 shows 35岁以下, and minAge 25 with maxAge 99 shows 25岁以上. A pair without 99 and with
        // minAge 0 or below leaves the label empty.
        var ageName = ""
        if (jobInfo.minAge() == 99 && jobInfo.maxAge() == 99) {
            ageName = "不限"
        } else if (jobInfo.minAge() == 99) {
            ageName = "${jobInfo.maxAge()}岁以下"
        } else if (jobInfo.maxAge() == 99) {
            ageName = "${jobInfo.minAge()}岁以上"
        } else if (jobInfo.minAge() > 0) {
            ageName = "${jobInfo.minAge()}岁至${jobInfo.maxAge()}岁"
        }
        tv_cpjobedit_age.text = ageName

        tv_cpjobedit_demand.text = jobInfo.demand()
        tv_cpjobedit_responsibility.text = jobInfo.responsibility()

        // A negotiable flag of 1 shows as negotiable; any other value shows as not negotiable.
        tv_cpjobedit_mianyi.text = if (jobInfo.negotiable() == 1) "可面议" else "不可面议"
        tv_cpjobedit_fuli.text = jobInfo.welfareName()

        // Tags are stored joined with @ and shown joined with +, matching the two forms
        // CpJobTagsSelectActivity returns.
        tv_cpjobedit_jobtag.text = jobInfo.jobTags().replace("@", "+")

        // recommendDays holds one character per weekday, from 一 onward. Each character that
        // CommonUtils.toBoolean accepts as true adds that day. The string must not exceed seven
        // characters, because weekchar has seven entries.
        val weekchar = arrayOf("一", "二", "三", "四", "五", "六", "七")
        var RecommendShow = ""
        for ((index, item) in jobInfo.recommendDays().withIndex()) {
            if (CommonUtils.toBoolean(jobInfo.recommendDays().substring(index, index + 1))) {
                RecommendShow += ("、" + weekchar[index])
            }
        }
        // Drops the leading separator: days 一 and 三 build 、一、三, which is trimmed to 一、三 and shown
        // as 每周一、三推送. With no day selected, the label keeps its previous text.
        if (RecommendShow.isNotEmpty()) {
            RecommendShow = RecommendShow.substring(1)
        }
        if (RecommendShow.isNotEmpty()) {
            tv_cpjobedit_recommend.text = ("每周" + RecommendShow + "推送")
        }

        //salary
        var salaryName = ""

        // Salary code 16 is the top bracket with no upper bound, so it is labelled 50K以上. A code
        // of 0 leaves the label empty, and validateInput rejects that state.
        if (jobInfo.salaryCode() == 16) {
            salaryName = "50K以上"
        } else if (jobInfo.salaryCode() > 0) {
            salaryName = jobInfo.salaryMinName() + "至" + jobInfo.salaryMaxName()
        }
        tv_cpjobedit_salary.text = salaryName
    }

    /**
     * Estimates the chosen monthly salary from the salary label's text, not from jobInfo, and
     * compares it with minSalary. It therefore relies on the label format written by fillViews and
     * showSalaryPicker: either a range joined by 至 whose two parts each end in one unit character,
     * or a single value containing K.
     */
    private fun updateSalaryWarning() {
        val salaryText = tv_cpjobedit_salary.text

        var basicSalary = 0

        // Range case: one trailing character is cut from each side and the integer midpoint is
        // taken. For example, 3K至6K gives (3 + 6) / 2 = 4, times 1000 = 4000; a part that cannot
        // be parsed counts as the fallback 0 passed to CommonUtils.toInt.
        if (salaryText.indexOf("至") > -1) {
            val arrSalaryText=salaryText.split("至")
            val minSalaryK = CommonUtils.toInt(arrSalaryText[0].substring(0, arrSalaryText[0].length -1), 0)
            val maxSalaryK = CommonUtils.toInt(arrSalaryText[1].substring(0, arrSalaryText[1].length -1), 0)
            basicSalary = (minSalaryK + maxSalaryK) / 2 * 1000
        } else {
            // Single-value case, such as 50K以上: the digits before K give 50, so the estimate is
            // 50000.
            val salaryK = CommonUtils.toInt(salaryText.subSequence(0, salaryText.indexOf("K")).toString(), 0)
            basicSalary = salaryK * 1000
        }
        // Below the average, the hint warns that the salary is low; otherwise it shows the average
        // itself.
        if (basicSalary < minSalary) {
            tv_cpjobedit_salarywarn.text = "老铁，这些工资有点低啊，很不利于招聘哦"
        } else {
            val salaryText = "该岗位平均月薪为" + minSalary.toString() + "元"
            tv_cpjobedit_salarywarn.text = salaryText
        }

    }

    /**
     * Applies a welfare choice of one or two CpJobDetail entries to jobInfo and the welfare label;
     * any other list size changes nothing.
     */
    internal fun updateWelfare(arrSelectParent: ArrayList<CpJobDetail>) {

        if (arrSelectParent.size == 2) {
            val arrParentId = arrayListOf<String>()
            arrParentId.add(arrSelectParent[0].welfareName())
            arrParentId.add(arrSelectParent[1].welfareName())

            val arrChildId = arrayListOf<String>()
            arrChildId.add(arrSelectParent[0].welfareId())
            arrChildId.add(arrSelectParent[1].welfareId())

            // With two entries, their ids are combined by CommonUtils.getWelfareSelectString into
            // the stored welfare value, and CommonUtils.getWelfareNew builds the names that are
            // shown joined with +.
            val selectID = CommonUtils.getWelfareSelectString(arrChildId[0], arrChildId[1])
            jobInfo.setWelfare(selectID)
            val tempList = CommonUtils.getWelfareNew(arrParentId[0], arrParentId[1])
            tv_cpjobedit_fuli.text = tempList.joinToString(separator="+")

        } else if (arrSelectParent.size == 1) {
            // With one entry, its id and name are used directly.
            jobInfo.setWelfare(arrSelectParent[0].welfareId())
            tv_cpjobedit_fuli.text = arrSelectParent[0].welfareName()

            Log.e("cpJobInfo.Welfare111", jobInfo.welfareId())
            Log.e("tv_cpjobeditWelfare", tv_cpjobedit_fuli.text.toString())
        }
    }

    /**
     * Starts LoadSalaryAverage on a background thread, using the region and main job type ids held
     * in jobInfo at call time.
     */
    private fun loadJobTypeNames() {
        val regionId = jobInfo.regionId().toString()
        val mainJobTypeId = jobInfo.mainJobTypeId().toString()
        doAsync(task = LoadSalaryAverage(this, regionId, mainJobTypeId))
    }

    /**
     * Handles results from the location, text and tag screens. Only RESULT_OK with a data intent
     * is applied, so a cancelled screen leaves jobInfo and the labels untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }

            // Location result, using the same extra names the region click sends. Address is
            // required, while the numbers default to 0. Coordinates are stored as strings, and
            // setting the region label afterwards triggers the salary average reload.
            if (requestCode == requestRegion) {
                jobInfo.setAddress(data.getStringExtra("Address")!!)
                jobInfo.setRegionId(data.getIntExtra("RegionID", 0))
                jobInfo.setLatitude(data.getDoubleExtra("Lat", 0.0).toString())
                jobInfo.setLongitude(data.getDoubleExtra("Lng", 0.0).toString())

                // The label shows the region name looked up by id in the local dictionary
                // database, not the address text.
                tv_cpjobedit_region.text = DbManager(this).getOneRegionById(jobInfo.regionId()).getValue()

            } else if (requestCode == requestResponsibility) {
                // Text results come back under DataResult from CpJobTextEditActivity; the extra is
                // required.
                jobInfo.setResponsibility(data.getStringExtra("DataResult")!!)
                tv_cpjobedit_responsibility.text = jobInfo.responsibility()

            } else if (requestCode == requestDemand) {
                jobInfo.setDemand(data.getStringExtra("DataResult")!!)
                tv_cpjobedit_demand.text = jobInfo.demand()

            } else if (requestCode == requestTags) {
                // Tags are stored in their @-joined form and shown in the +-joined form from
                // DataShow.
                jobInfo.setTags(data.getStringExtra("DataResult")!!)
                tv_cpjobedit_jobtag.text = data.getStringExtra("DataShow")
            }
        }
    }

    override fun getClickListener(): View.OnClickListener {
        // Routes each row click to its picker or child screen; unknown ids are ignored.
        return View.OnClickListener { view ->

            when (view.id) {
                R.id.rl_cpjobedit_region -> {
                    val intent = Intent(this, CpJobLocEditActivity::class.java)
                    intent.putExtra("Lat", CommonUtils.toDouble(jobInfo.latitude(), 0.0))
                    intent.putExtra("Lng", CommonUtils.toDouble(jobInfo.longitude(), 0.0))
                    intent.putExtra("Address", jobInfo.address())
                    intent.putExtra("RegionID", jobInfo.regionId())
                    this.startActivityForResult(intent, requestRegion)
                }
                R.id.rl_cpjobedit_jobtemplate -> showJobTemplateDialog()
                R.id.rl_cpjobedit_mainjobtype -> {
                    showMainJobTypePicker()
                }
                R.id.rl_cpjobedit_secondjobtype -> showSecondJobTypePicker()
                R.id.rl_cpjobedit_neednum -> showNeedNumPicker()
                R.id.rl_cpjobedit_employtype -> showEmployTypePicker()
                R.id.rl_cpjobedit_degree -> showDegreePicker()
                R.id.rl_cpjobedit_age -> showAgePicker()
                R.id.rl_cpjobedit_exp -> showExpPicker()
                R.id.rl_cpjobedit_demand -> {
                    // DataType 2 opens the text screen as the requirements editor; its result
                    // returns under requestDemand.
                    val intent = Intent(this, CpJobTextEditActivity::class.java)
                    intent.putExtra("DataType", 2)
                    intent.putExtra("DataDetail", jobInfo.demand())
                    this.startActivityForResult(intent, requestDemand)
                }
                R.id.rl_cpjobedit_responsibility -> {
                    // DataType 1 opens the text screen as the responsibilities editor.
                    val intent = Intent(this, CpJobTextEditActivity::class.java)
                    intent.putExtra("DataType", 1)
                    intent.putExtra("DataDetail", jobInfo.responsibility())
                    this.startActivityForResult(intent, requestResponsibility)
                }
                R.id.rl_cpjobedit_salary -> {
                    //salary
                    showSalaryPicker()
                }
                R.id.rl_cpjobedit_mianyi -> {
                    showMianyiPicker()
                }
                R.id.rl_cpjobedit_enddate -> {
                    //end date
                    showEndDatePicker()
                }
                R.id.rl_cpjobedit_fuli -> {
                    showWelfarePicker()
                }
                R.id.rl_cpjobedit_jobtag -> {
                    // The current tags go in as their @-joined string, which the tag screen splits
                    // back into chips.
                    val intent = Intent(this, CpJobTagsSelectActivity::class.java)
                    intent.putExtra("SelectTags", jobInfo.jobTags())
                    this.startActivityForResult(intent, requestTags)
                }
                R.id.rl_cpjobedit_recommend -> {
                    showJobRecommendPicker()
                }
                R.id.tv_cpjobedit_save -> {
                    // Nothing is sent unless every check in validateInput passes.
                    if (validateInput()) {
                        submitJob()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Checks required fields in a fixed order, toasts the first one that fails and returns false.
     * On success it also fills the account ids from preferences and returns true. Need count and
     * experience use -1 as unselected, because their code 0 means no limit; the other pickers use
     * 0.
     */
    private fun validateInput(): Boolean {
        // The job name lives only in the edit text, so it is copied into jobInfo before being
        // checked.
        val jobName = et_cpjobedit_jobname.text.toString()
        jobInfo.setJobName(jobName)

        if (jobInfo.jobName().isEmpty()) {
            toast("请填写职位名称！")
        } else if (jobInfo.mainJobTypeId() == 0) {
            toast("请选择主要职位类别")
        } else if (jobInfo.neededNumCode() == -1) {
            toast("请选择招聘人数")
        } else if (jobInfo.employTypeCode() == 0 || jobInfo.employTypeCode() == 0) {
            toast("请选择招聘方式")
        } else if (jobInfo.regionId() == 0
                || (jobInfo.regionId().toString().length == 2
                && jobInfo.regionId() != 90 && jobInfo.regionId() != 91
                && jobInfo.regionId() != 92 && jobInfo.regionId() != 93)
        ) {
            // Reached when the region is unset or is a two-digit id other than 90 to 93. For
            // example, 32 fails, while 91 and a longer id such as 3201 pass.
            toast("请选择工作地点")
        } else if (jobInfo.degreeCode() == 0) {
            toast("请选择最低学历")
        } else if (jobInfo.expCode() == -1) {
            toast("请选择要求相关工作经验")
        } else if (jobInfo.responsibility().isEmpty()) {
            toast("请填写岗位职责")
        } else if (jobInfo.demand().isEmpty()) {
            toast("请填写岗位要求")
        } else if (jobInfo.salaryCode() == 0) {
            toast("请选择职位月薪范围")
        } else if (jobInfo.responsibility().length < 20) {
            // Length checks come after the emptiness checks, so an empty text gets the fill-in
            // message and a text of 1 to 19 characters gets this one.
            toast("岗位职责不能少于20个字符")
        } else if (jobInfo.demand().length < 20) {
            toast("岗位要求不能少于20个字符")
        } else {

            // The account ids are written only after all checks pass, just before submitJob sends
            // jobInfo.
            jobInfo.setCaMainId(getIntPref("CaMainID"))
            jobInfo.setCpMainId(getIntPref("CpMainID"))
            jobInfo.setCpCode(getSettingStringValue("CpCode"))

            return true
        }

        return false

    }

    /**
     * Saves jobInfo through CpApi.saveJob off the main thread, then hands the result to
     * SelectorSetupResultHandler on the UI thread.
     */
    private fun submitJob() {
        doAsync {
            val result = CpApi.saveJob(jobInfo)
            uiThread(SelectorSetupResultHandler(this@CpJobEditActivity, result))
        }
    }

    /**
     * Lets the user start from a saved job. The wheel lists each template by name, with its jobId
     * as the dictionary id, and preselects jobTemplateId.
     */
    private fun showJobTemplateDialog() {
        if (jobTemplates.size == 0) {
            toast("当前无可用模板！")
            return
        }

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val manager = DicManager()

        for (i in 0 until jobTemplates.size) {
            manager.addDic(Dictionary(jobTemplates[i].jobId(), jobTemplates[i].jobName()))
        }
        mainWheelView.setData(manager.getArrValues())
        mainWheelView.setSelectedItemPosition(manager.getCurrentIndex(jobInfo.jobTemplateId()))

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            tv_cpjobedit_jobtemplate.text = manager.getDicAtPosition(mainWheelView.currentItemPosition).getValue()
            // jobInfo becomes the template object held in jobTemplates, not a copy, so later edits
            // also change that list entry. The template's jobId is then stored as jobTemplateId.
            jobInfo = jobTemplates[mainWheelView.currentItemPosition]
            jobInfo.setJobTemplateId(manager.getDicAtPosition(mainWheelView.currentItemPosition).getID())
            fillViews()
            // fillViews writes the template's name, so the name field is cleared afterwards for a
            // new name to be typed.
            et_cpjobedit_jobname.setText("")
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Salary range popup with three wheels: minimum, a fixed 至 divider and maximum, all built from
     * the salary dictionaries in the local database.
     */
    private fun showSalaryPicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview_3, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main_1) as WheelPicker
        val mainWheelView2 = parent.findViewById(R.id.wp_popupwheelview_main_2) as WheelPicker
        val mainWheelView3 = parent.findViewById(R.id.wp_popupwheelview_main_3) as WheelPicker

        salaryMinManager.setDictionaries(DbManager(this).getSalaryDictionaries())
        salaryMaxManager = DicManager()

        // The initial maximum list holds codes above the larger of the current salary code and 2.
        // For example, code 5 offers codes above 5, and an unset code 0 offers only codes above 2.
        val arrMaxDic = arrayListOf<Dictionary>()
        for (item in DbManager(this).getSalaryDictionaries()) {
            if (item.getID() > Math.max(jobInfo.salaryCode(), 2)) {
                arrMaxDic.add(item)
            }
        }
        salaryMaxManager.setDictionaries(arrMaxDic)

        mainWheelView.setData(salaryMinManager.getArrValues())
        mainWheelView3.setData(salaryMaxManager.getArrValues())
        val tempSalaryUnits = java.util.ArrayList<String>()
        tempSalaryUnits.add("至")
        mainWheelView2.setData(tempSalaryUnits)

        // Moving the minimum wheel rebuilds the maximum list with codes above the chosen minimum,
        // then tries to keep the stored maximum code selected.
        mainWheelView.setOnItemSelectedListener { _, _, _ ->
            salaryMaxManager = DicManager()

            val arrSalaryTemp = arrayListOf<Dictionary>()
            for (item in DbManager(this).getSalaryDictionaries()) {
                if (item.getID() > salaryMinManager.getDicAtPosition(mainWheelView.currentItemPosition).getID()) {
                    arrSalaryTemp.add(item)
                }
            }

            salaryMaxManager.setDictionaries(arrSalaryTemp)
            mainWheelView3.setData(salaryMaxManager.getArrValues())
            val currentIndex = salaryMaxManager.getCurrentIndex(jobInfo.salaryMaxCode())
            mainWheelView3.setSelectedItemPosition(currentIndex)

        }

        // Initial positions come from the stored minimum and maximum codes.
        mainWheelView.setSelectedItemPosition(salaryMinManager.getCurrentIndex(jobInfo.salaryCode()))
        mainWheelView3.setSelectedItemPosition(salaryMaxManager.getCurrentIndex(jobInfo.salaryMaxCode()))

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            // A minimum of 16 needs no maximum: both bounds are stored as 16 and the label reads
            // 50K以上, which updateSalaryWarning reads as 50000.
            val minSelect = salaryMinManager.getDicAtPosition(mainWheelView.currentItemPosition).getID()
            val maxSelect = if (minSelect == 16) minSelect else salaryMaxManager.getDicAtPosition(mainWheelView3.currentItemPosition).getID()

            jobInfo.setMinSalary(minSelect)
            jobInfo.setMaxSalary(maxSelect)

            val salaryName = if (minSelect == 16) "50K以上" else salaryMinManager.getDicAtPosition(mainWheelView.currentItemPosition).getValue() + "至" + salaryMaxManager.getDicAtPosition(mainWheelView3.currentItemPosition).getValue()
            tv_cpjobedit_salary.text = salaryName
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Negotiable-flag popup with two fixed entries, 0 for not negotiable and 1 for negotiable,
     * matching how fillViews labels the flag.
     */
    private fun showMianyiPicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val manager = DicManager()

        manager.addDic(Dictionary(0, "不可面议"))
        manager.addDic(Dictionary(1, "可面议"))
        mainWheelView.setData(manager.getArrValues())
        mainWheelView.setSelectedItemPosition(manager.getCurrentIndex(jobInfo.negotiable()))

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            jobInfo.setNegotiable(manager.getDicAtPosition(mainWheelView.getCurrentItemPosition()).getID())
            tv_cpjobedit_mianyi.text = manager.getDicAtPosition(mainWheelView.getCurrentItemPosition()).getValue()
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Welfare popup: CpJobWelfareSelectLayout is preloaded with the stored welfare value. On
     * confirm, its selection value and display names replace jobInfo's welfare and the label.
     */
    private fun showWelfarePicker() {

        val dialog = PopupDialog(this)
        val parent = CpJobWelfareSelectLayout(this)

        parent.renderWelfares(jobInfo.welfareId())

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            jobInfo.setWelfare(parent.getWelfareSelect())
            tv_cpjobedit_fuli.text = parent.getWelfareNameSelect()
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Weekly push popup; CpJobRecommendSelect edits the per-day string.
     */
    private fun showJobRecommendPicker() {

        val dialog = PopupDialog(this)
        val parent = CpJobRecommendSelect(this)
        var daysString = jobInfo.recommendDays()
        // An unset value starts as seven 0 characters, one per weekday, so the layout opens on a
        // full week with no day chosen.
        if (daysString.isEmpty()) {
            daysString = "0000000"
        }

        parent.renderDays(daysString)

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {


            jobInfo.setRecommendDays(parent.getRecommendSelect())
            val RecommendShow = parent.getRecommednSelectShow()
            // An empty day list clears the label rather than showing a text with no days.
            if (RecommendShow.isNotEmpty()) {
                tv_cpjobedit_recommend.text = ("每周" + RecommendShow + "推送")
            } else {
                tv_cpjobedit_recommend.text = ""
            }

            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Opens the date picker on the stored end date. Selectable dates run from now to 23:59 on the
     * last day of the year after the stored date's year, so an end date in year Y allows picks up
     * to the end of Y + 1.
     */
    private fun showEndDatePicker() {

        val calendar = Calendar.getInstance()
        calendar.setTime(jobInfo.endDate())
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // The chosen date arrives in dateSetListener.
        val dialog = DatePickerDialog(this, dateSetListener, year, month, day)
        val datePickerView = dialog.datePicker
        datePickerView.minDate = Date().time//设置最小日期

        val yearaaa = SimpleDateFormat("yyyy-MM-dd HH:mm").parse((year + 1).toString() + "-12-31 23:59")
        datePickerView.maxDate = yearaaa.time//设置最大日期

        dialog.show()
    }

    /**
     * Employment-type popup built from the local database dictionaries. initData presets code 1
     * (全职) for new jobs, and validateInput rejects 0.
     */
    private fun showEmployTypePicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val manager = DicManager()

        manager.setDictionaries(DbManager(this).getEmployTypeDictionaries())
        mainWheelView.setData(manager.getArrValues())
        mainWheelView.setSelectedItemPosition(manager.getCurrentIndex(jobInfo.employTypeCode()))


        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            jobInfo.setEmployType(manager.getDicAtPosition(mainWheelView.currentItemPosition).getID())
            tv_cpjobedit_employtype.text = manager.getDicAtPosition(mainWheelView.currentItemPosition).getValue()
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Headcount popup with fixed codes 0 to 9. Code 0 means no limit and is valid, while
     * validateInput treats -1 as unselected.
     */
    private fun showNeedNumPicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val manager = DicManager()

        manager.addDic(Dictionary(0, "不限"))
        manager.addDic(Dictionary(1, "1人"))
        manager.addDic(Dictionary(2, "2人"))
        manager.addDic(Dictionary(3, "3~5人"))
        manager.addDic(Dictionary(4, "6~10人"))
        manager.addDic(Dictionary(5, "11~20人"))
        manager.addDic(Dictionary(6, "21~50人"))
        manager.addDic(Dictionary(7, "51~100人"))
        manager.addDic(Dictionary(8, "101~200人"))
        manager.addDic(Dictionary(9, "200人以上"))
        mainWheelView.setData(manager.getArrValues())
        mainWheelView.setSelectedItemPosition(manager.getCurrentIndex(jobInfo.neededNumCode()))


        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            jobInfo.setNeedNum(manager.getDicAtPosition(mainWheelView.currentItemPosition).getID())
            tv_cpjobedit_neednum.text = manager.getDicAtPosition(mainWheelView.currentItemPosition).getValue()
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Second job-type popup with two linked wheels. The first holds top-level types headed by a
     * 请选择 placeholder with id 0; the second holds the children of the chosen top-level type.
     */
    private fun showSecondJobTypePicker() {
        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main_1) as WheelPicker

        val mainWheelView2 = parent.findViewById(R.id.wp_popupwheelview_main_2) as WheelPicker
        mainJobTypeManager = DicManager()
        secondJobTypeManager = DicManager()

        mainJobTypeManager.setDictionaries(DbManager(this).getJobTypesByParentId(0))
        mainJobTypeManager.addDic(0, Dictionary(0, "请选择"))
        mainWheelView.setData(mainJobTypeManager.getArrValues())
        // The top-level wheel starts at the parent of the stored second job type, found in the
        // local database.
        mainWheelView.setSelectedItemPosition(mainJobTypeManager.getCurrentIndex(DbManager(this).getOneJobTypeById(jobInfo.secondJobTypeId()).getParentID()))

        // With no second type stored, the child wheel holds only the placeholder. Otherwise it
        // lists the children of the preselected parent, with the stored type selected.
        if (jobInfo.secondJobTypeId() == 0) {
            secondJobTypeManager.removeAllDic()
            secondJobTypeManager.addDic(0, Dictionary(0, "请选择"))
            mainWheelView2.setData(secondJobTypeManager.getArrValues())
            mainWheelView2.setSelectedItemPosition(0)
        } else {
            secondJobTypeManager.setDictionaries(DbManager(this).getJobTypesByParentId(mainJobTypeManager.getDicAtPosition(mainWheelView.currentItemPosition).getID()))
            mainWheelView2.setData(secondJobTypeManager.getArrValues())
            mainWheelView2.setSelectedItemPosition(secondJobTypeManager.getCurrentIndex(jobInfo.secondJobTypeId()))
        }

        // Moving the top-level wheel reloads the children, or only the placeholder at position 0,
        // and resets the child wheel to its first entry.
        mainWheelView.setOnItemSelectedListener { _, _, position ->
            if (mainWheelView.currentItemPosition == 0) {
                secondJobTypeManager.removeAllDic()
                secondJobTypeManager.addDic(0, Dictionary(0, "请选择"))
            } else {
                secondJobTypeManager.setDictionaries(DbManager(this).getJobTypesByParentId(mainJobTypeManager.getDicAtPosition(position).getID()))
            }
            mainWheelView2.setData(secondJobTypeManager.getArrValues())
            mainWheelView2.setSelectedItemPosition(0)
        }

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            // Choosing the placeholder clears the second type to 0 and empties the label;
            // otherwise the selected child's id and name are stored.
            if (mainJobTypeManager.getDicAtPosition(mainWheelView.currentItemPosition).getID() == 0) {
                jobInfo.setSecondJobType(0)
                tv_cpjobedit_secondjobtype.text = ""
            } else {
                jobInfo.setSecondJobType(secondJobTypeManager.getDicAtPosition(mainWheelView2.currentItemPosition).getID())
                tv_cpjobedit_secondjobtype.text = secondJobTypeManager.getDicAtPosition(mainWheelView2.currentItemPosition).getValue()
            }
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Main job-type popup with top-level types on the left and their children on the right, with
     * no placeholder entry.
     */
    private fun showMainJobTypePicker() {
        val context = this
        val dialog = PopupDialog(context)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main_1) as WheelPicker
        val mainWheelView2 = parent.findViewById(R.id.wp_popupwheelview_main_2) as WheelPicker

        mainJobTypeManager = DicManager()
        secondJobTypeManager = DicManager()

        mainJobTypeManager.setDictionaries(DbManager(context).getJobTypesByParentId(0))
        mainWheelView.setData(mainJobTypeManager.getArrValues())
        // The stored main type is a child, so both wheels are positioned through its parent from
        // the local database.
        mainWheelView.setSelectedItemPosition(mainJobTypeManager.getCurrentIndex(DbManager(context).getOneJobTypeById(jobInfo.mainJobTypeId()).getParentID()))

        secondJobTypeManager.setDictionaries(DbManager(context).getJobTypesByParentId(mainJobTypeManager.getDicAtPosition(mainWheelView.currentItemPosition).getID()))
        mainWheelView2.setData(secondJobTypeManager.getArrValues())
        mainWheelView2.setSelectedItemPosition(secondJobTypeManager.getCurrentIndex(jobInfo.mainJobTypeId()))

        // Changing the top-level wheel reloads its children and selects the first one.
        mainWheelView.setOnItemSelectedListener { _, _, position ->
            secondJobTypeManager.setDictionaries(DbManager(context).getJobTypesByParentId(mainJobTypeManager.getDicAtPosition(position).getID()))
            mainWheelView2.setData(secondJobTypeManager.getArrValues())
            mainWheelView2.setSelectedItemPosition(0)
        }

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            // Top-level id 56 is stored as the main type itself, with the label 其他; any other top
            // level stores the selected child.
            if (mainJobTypeManager.getDicAtPosition(mainWheelView.currentItemPosition).getID() == 56) {
                jobInfo.setMainJobType(56)
                tv_cpjobedit_mainjobtype.text = "其他"
            } else {
                jobInfo.setMainJobType(secondJobTypeManager.getDicAtPosition(mainWheelView2.currentItemPosition).getID())
                tv_cpjobedit_mainjobtype.text = secondJobTypeManager.getDicAtPosition(mainWheelView2.currentItemPosition).getValue()
            }

            // Runs LoadDemandResponsibility in the background for the stored id. Setting the label
            // above has already triggered the salary average reload.
            runLoadWithId(jobInfo.mainJobTypeId())
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Experience popup with fixed codes. Code 5, for new graduates, sits second in the list
     * although it is the largest code. Code 0 means no limit, so validateInput treats -1 as
     * unselected.
     */
    private fun showExpPicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val manager = DicManager()

        manager.addDic(Dictionary(0, "不限"))
        manager.addDic(Dictionary(5, "应届毕业生"))
        manager.addDic(Dictionary(1, "1-2年"))
        manager.addDic(Dictionary(2, "3-5年"))
        manager.addDic(Dictionary(3, "6-10年"))
        manager.addDic(Dictionary(4, "10年以上"))
        mainWheelView.setData(manager.getArrValues())
        mainWheelView.setSelectedItemPosition(manager.getCurrentIndex(jobInfo.expCode()))

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            jobInfo.setExp(manager.getDicAtPosition(mainWheelView.currentItemPosition).getID())
            tv_cpjobedit_exp.text = manager.getDicAtPosition(mainWheelView.currentItemPosition).getValue()
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Age range popup: a minimum wheel, a fixed 至 divider and a maximum wheel, in the same
     * three-wheel layout as the salary picker.
     */
    private fun showAgePicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview_3, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main_1) as WheelPicker
        val mainWheelView2 = parent.findViewById(R.id.wp_popupwheelview_main_2) as WheelPicker
        val mainWheelView3 = parent.findViewById(R.id.wp_popupwheelview_main_3) as WheelPicker

        ageMinManager = DicManager()
        ageMaxManager = DicManager()

        // Id 99 at position 0 marks no limit on either side, the same marker fillViews reads.
        ageMinManager.addDic(Dictionary(99, "不限"))
        ageMaxManager.addDic(Dictionary(99, "不限"))

        for (i in 16..60) {
            ageMinManager.addDic(Dictionary(i, i.toString() + "岁"))
            ageMaxManager.addDic(Dictionary(i, i.toString() + "岁"))
        }

        mainWheelView.setData(ageMinManager.getArrValues())
        mainWheelView3.setData(ageMaxManager.getArrValues())

        // Moving the minimum wheel rebuilds the maximum list. When the minimum is 不限, the list is
        // 不限 followed by 16 to 60; otherwise it is 不限 followed by the ages above the minimum. For
        // example, a minimum of 30 offers 不限 and 31 to 60, and a minimum of 60 offers only 不限.
        mainWheelView.setOnItemSelectedListener { _, _, _ ->
            ageMaxManager = DicManager()
            ageMaxManager.addDic(Dictionary(99, "不限"))
            if (mainWheelView.currentItemPosition == 0) {
                for (i in 16..60) {
                    ageMaxManager.addDic(Dictionary(i, i.toString() + "岁"))
                }
            } else {
                for (i in ageMinManager.getDicAtPosition(mainWheelView.currentItemPosition).getID() + 1..60) {
                    ageMaxManager.addDic(Dictionary(i, i.toString() + "岁"))
                }
            }
            mainWheelView3.setData(ageMaxManager.getArrValues())
        }

        val tempSalaryUnits = java.util.ArrayList<String>()
        tempSalaryUnits.add("至")
        mainWheelView2.setData(tempSalaryUnits)

        // Initial positions come from the stored ages.
        mainWheelView.setSelectedItemPosition(ageMinManager.getCurrentIndex(jobInfo.minAge()))
        mainWheelView3.setSelectedItemPosition(ageMaxManager.getCurrentIndex(jobInfo.maxAge()))

        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            val minAge = ageMinManager.getDicAtPosition(mainWheelView.currentItemPosition).getID()
            val maxAge = ageMaxManager.getDicAtPosition(mainWheelView3.currentItemPosition).getID()

            // Accepted when the maximum is above the minimum or the minimum is 不限 (99). A maximum
            // of 不限 is 99, so it passes for any real minimum and gives text such as 30岁至不限; both
            // sides at 不限 collapse to 不限.
            if ((maxAge > minAge) || (minAge > 98)) {
                jobInfo.setMinAge(minAge)
                jobInfo.setMaxAge(maxAge)
                var ageText = ageMinManager.getDicAtPosition(mainWheelView.currentItemPosition).getValue() + "至" + ageMaxManager.getDicAtPosition(mainWheelView3.currentItemPosition).getValue()
                if (ageText == "不限至不限") {
                    ageText = "不限"
                }
                tv_cpjobedit_age.text = ageText
            } else {
                toast("最小年龄不能超过最大年龄")
            }

            // The popup closes whether or not the range was accepted.
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Minimum-degree popup built from the local database; validateInput rejects code 0.
     */
    private fun showDegreePicker() {

        val dialog = PopupDialog(this)
        val parent = this.layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val mainWheelView = parent.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val manager = DicManager()

        manager.setDictionaries(DbManager(this).getDegreeDictionaries())
        mainWheelView.setData(manager.getArrValues())
        mainWheelView.setSelectedItemPosition(manager.getCurrentIndex(jobInfo.degreeCode()))


        parent.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        parent.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {

            jobInfo.setDegree(manager.getDicAtPosition(mainWheelView.currentItemPosition).getID())
            tv_cpjobedit_degree.text = manager.getDicAtPosition(mainWheelView.currentItemPosition).getValue()
            dialog.dismiss()
        }

        dialog.show(parent)
    }

    /**
     * Stores the picked end date. DatePicker months start at 0, hence month + 1. The text is not
     * zero-padded, so month 2 and day 5 give a label ending in -3-5, which the yyyy-MM-dd parse
     * still accepts.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        val strDate = "$year-${month + 1}-$day"
        val sf = SimpleDateFormat("yyyy-MM-dd")
        val dt = sf.parse(strDate)
        jobInfo.setEndDate(dt!!)
        tv_cpjobedit_enddate.text = strDate
    }

    /**
     * Chooses the screen mode from the JobID extra. A positive id loads that job's detail and
     * hides the template row; otherwise templates and welfare are loaded for a new job.
     */
    override fun initData() {
        jobId = intent.getIntExtra("JobID", 0)
        // The end date label is filled from the default jobInfo before any load.
        tv_cpjobedit_enddate.text = SimpleDateFormat("yyyy-MM-dd").format(jobInfo.endDate())
        if (jobId > 0) {
            loadJobDataByIds()
            ll_cpjobedit_jobtemplate.visibility = View.GONE
            tv_cpjobedit_title.text = "编辑职位"
        } else {
            loadEditData()
            tv_cpjobedit_title.text = "新增职位"

            // New jobs default to employment type 1, shown as 全职, while the label is still empty.
            if (tv_cpjobedit_employtype.text.isNullOrEmpty()) {
                jobInfo.setEmployType(1)
                tv_cpjobedit_employtype.text = "全职"
            }
            loadNewJobData()
        }

        // If both the main job type and region labels already have text, the salary average is
        // fetched and the chosen salary is checked against the current minSalary.
        if (tv_cpjobedit_mainjobtype.text.isNotEmpty() && tv_cpjobedit_region.text.isNotEmpty()) {
            loadJobTypeNames()
            if (tv_cpjobedit_salary.text.isNotEmpty()) updateSalaryWarning()
        }

        loadAsyncData()
    }

    /**
     * Replaces the working job object; this setter does not refresh the labels, which fillViews
     * does.
     */
    fun setJobInfo(info: CpJobDetail) {
        jobInfo = info
    }

    /**
     * Supplies the list shown by showJobTemplateDialog.
     */
    internal fun setJobTemplates(templates: ArrayList<CpJobDetail>) {
        jobTemplates = templates
    }

    /**
     * Stores the average used by the salary hint; the hint text is changed by the salary watcher
     * and updateSalaryWarning.
     */
    internal fun setMinSalary(salary: Int) {
        minSalary = salary
    }

    private fun loadAsyncData() {
        doAsync {
        }
    }

    /**
     * Runs LoadDemandResponsibility in the background for the given main job type id.
     */
    private fun runLoadWithId(id: Int) {
        doAsync(task = LoadDemandResponsibility(this, id))
    }

    /**
     * Edit mode: starts LoadJobDetail with the account ids and code read from preferences.
     */
    private fun loadJobDataByIds() {
        val CaMainID = getIntPref("CaMainID")
        val CpMainID = getIntPref("CpMainID")
        val CpCode = getSettingStringValue("CpCode")
        doAsync(task = LoadJobDetail(this, CaMainID, CpMainID, CpCode))
    }

    /**
     * New-job mode: starts LoadJobTemplates with the account id and code from preferences.
     */
    private fun loadEditData() {
        val CaMainID = getIntPref("CaMainID")
        val CpCode = getSettingStringValue("CpCode")
        doAsync(task = LoadJobTemplates(this, CaMainID, CpCode))
    }

    /**
     * Starts LoadWelfare with the same account values.
     */
    private fun loadNewJobData() {
        val CaMainID = getIntPref("CaMainID")
        val CpCode = getSettingStringValue("CpCode")
        doAsync(task = LoadWelfare(this, CaMainID, CpCode))
    }


    // 单击取消按钮时关闭弹窗
    private fun bindCancel(cancelView: View, dialog: PopupDialog) {
        cancelView.setOnClickListener { dialog.dismiss() }
    }
}
