/*
 * Builds the employer-side résumé search form. It is a long list of condition rows, and tapping a
 * row either opens a wheel popup or starts a selection activity. Each choice writes its id into
 * one shared CpCvSearchCondition and its readable label into the row's TextView. Selection
 * activities answer through onSelectResult, keyed by request codes that the condition object
 * defines. Submitting checks the location fields, copies the free-text boxes into the condition,
 * opens CpCvSearchResultActivity with it and records it in a history of at most ten entries, which
 * is serialized to a private file and shown as tappable rows. inflateLayout must run for the
 * history rows and the server job list to appear, and the job picker refuses to open until that
 * background fetch has finished with a non-empty list.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.parseIntOrDefault
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.activity.CpCvSearchResultActivity
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.pa.activity.PaIndustrySelectActivity
import com.zendaza.androidproject51rc.pa.activity.PaJobTypeSelectActivity
import com.zendaza.androidproject51rc.pa.activity.PaRegionSelectActivity
import com.zendaza.androidproject51rc.widget.PopupDialog

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.ArrayList
import java.util.Calendar

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpCvSearchLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Single mutable condition shared by every picker, activity result and submit; the clear
     * action swaps in a fresh instance rather than blanking its fields.
     */
    private var searchCondition = CpCvSearchCondition(0)
    /**
     * Job list from the server; it stays null until the background fetch in loadRemoteData
     * completes on the UI thread, and showJobPicker checks for that.
     */
    private var dictionaries: ArrayList<Dictionary>? = null
    // Search history
    private var searchHistory = ArrayList<CpCvSearchCondition>()
    /**
     * Together with historyFileName this forms the absolute path read by getSearchHistory and
     * written by saveSearchHistory; both create the folder and the file when they are missing.
     */
    private val historyDirPath = "/data/data/com.zendaza.androidproject51rc/files/"
    private val historyFileName = "cp_cvsearchcondition.dat"

    /**
     * Kotlin runs this block in declaration order, after the properties above it and before the
     * DicManager fields below. Both region ids start at the website_id string resource, so a fresh
     * form already passes the location check in submitSearch. The matching labels come from the
     * DbManager dictionary, with a non-numeric id falling back to lookup id 0. The view lookups
     * assume the base class has already inflated the layout given by getLayoutResId.
     */
    init {
        searchCondition.regionID = getStringResource(R.string.website_id)
        searchCondition.recentRegionID = getStringResource(R.string.website_id)
        findViewById<TextView>(R.id.tv_cpcvsearch_recentregion).text = DbManager(context).getDictionaryById(searchCondition.regionID.parseIntOrDefault(0)).value
        findViewById<TextView>(R.id.tv_cpcvsearch_jobregion).text = DbManager(context).getDictionaryById(searchCondition.regionID.parseIntOrDefault(0)).value
    }

    /**
     * Min and max lists for the age picker. They are fields rather than locals because the min
     * wheel's listener replaces the max list and the confirm handler must read the replaced one.
     */
    private var dicAgeMin = DicManager()
    private var dicAgeMax = DicManager()
    // Not used by this layout
    private val spareDicManager1 = DicManager()
    private val spareDicManager2 = DicManager()
    /**
     * Two-level lists shared by the mobile place, account place and major pickers. Each of those
     * pickers overwrites them when it opens, and its first-wheel listener reloads dicCity when the
     * first wheel moves.
     */
    private var dicProvince = DicManager()
    private var dicCity = DicManager()

    /**
     * One listener serves every row registered in bindWidgets and dispatches on the view id. An id
     * added there needs a branch here, and a branch here never fires unless bindWidgets registers
     * that id.
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            when (v.id) {
                // Toggles the extra conditions panel and swaps the label and arrow icon to match
                // the new state.
                R.id.ll_cpcvsearch_showmore -> {
                    if (findViewById<LinearLayout>(R.id.ll_cpcvsearch_morecondition).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.ll_cpcvsearch_morecondition).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_cpcvsearch_showmore).text = "展开更多搜索条件"
                        val drawable = ContextCompat.getDrawable(context, R.drawable.ico_multiselct_down)
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // are set to its minimum size first; a drawable with empty bounds draws
                        // nothing.
                        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        findViewById<TextView>(R.id.tv_cpcvsearch_showmore).setCompoundDrawables(null, null, drawable, null)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_cpcvsearch_morecondition).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cpcvsearch_showmore).text = "收起更多搜索条件"
                        val drawable = ContextCompat.getDrawable(context, R.drawable.ico_multiselct_up)
                        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        findViewById<TextView>(R.id.tv_cpcvsearch_showmore).setCompoundDrawables(null, null, drawable, null)
                    }
                }
                R.id.rl_cpcvsearch_jobregion -> {
                    // Job region select
                    val intent = Intent(context, PaRegionSelectActivity::class.java)
                    // The current id is passed so the selection screen can preselect it, and the
                    // result comes back to onSelectResult under INT_CVSEARCHRESULT_REGION. The
                    // context must be a CpMainActivity or the cast below throws
                    // ClassCastException.
                    intent.putExtra("RegionSelect", searchCondition.regionID)
                    intent.putExtra("CpSelect", true)
                    (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVSEARCHRESULT_REGION)
                }
                // Unlike the other rows, the job picker starts a search straight from its confirm
                // button.
                R.id.rl_cpcvsearch_jobselect -> showJobPicker()
                R.id.rl_cpcvsearch_jobtype -> {
                    // Job type select
                    val intent = Intent(context, PaJobTypeSelectActivity::class.java)
                    intent.putExtra("JobTypeSelect", searchCondition.jobTypeID)
                    intent.putExtra("CpSelect", true)
                    (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVSEARCHRESULT_JOBTYPE)
                }
                R.id.rl_cpcvsearch_recentregion -> {
                    // Recent Job Region
                    val intent = Intent(context, PaRegionSelectActivity::class.java)
                    // Same region screen as the job region row, but seeded with recentRegionID and
                    // answered into it through its own request code.
                    intent.putExtra("RegionSelect", searchCondition.recentRegionID)
                    intent.putExtra("CpSelect", true)
                    (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVSEARCHRESULT_RECENTREGION)
                }
                R.id.rl_cpcvsearch_industry -> startExpectIndustrySelect()
                R.id.rl_cpcvsearch_exp -> showExperiencePicker()
                R.id.rl_cpcvsearch_lower -> showLowerPicker()
                R.id.rl_cpcvsearch_recentindustry -> startRecentIndustrySelect()
                R.id.rl_cpcvsearch_recentjobtype -> startRecentJobTypeSelect()
                R.id.rl_cpcvsearch_employtype -> showEmployTypePicker()
                R.id.rl_cpcvsearch_salary -> showSalaryPicker()
                R.id.rl_cpcvsearch_degree -> showEducationPicker()
                R.id.rl_cpcvsearch_major -> showMajorPicker()
                R.id.rl_cpcvsearch_graduatedate -> showGraduationPicker()
                R.id.rl_cpcvsearch_language -> showLanguagePicker()
                R.id.rl_cpcvsearch_accountplace -> showAccountPlacePicker()
                R.id.rl_cpcvsearch_age -> showAgePicker()
                R.id.rl_cpcvsearch_hight -> showHeightPicker()
                R.id.rl_cpcvsearch_mobileplace -> showMobilePlacePicker()
                R.id.rl_cpcvsearch_gender -> showGenderPicker()
                R.id.rl_cpcvsearch_online -> showOnlinePicker()
                R.id.ll_cpcvsearch_clear -> {
                    // Reset search condition
                    searchCondition = CpCvSearchCondition(0)
                    // resetSearchCondition must run after the new instance is made, because it
                    // writes the default region ids into whichever object searchCondition holds at
                    // that moment.
                    resetSearchCondition()
                    showToast("搜索条件已清空！")
                }
                // submitSearch may stop at validation; the form state is kept either way.
                R.id.btn_cpcvsearch_searchconfirm -> submitSearch()
            }
        }
    }

    /**
     * Receives results from the selection activities. The request code picks which condition field
     * and which label to update, and an unknown code returns without touching anything. For a
     * known code the intent must be non-null and carry SelectResultID, or the !! throws; the label
     * text comes from SelectResultValue. For example, INT_CVSEARCHRESULT_RECENTJOBTYPE writes
     * jobTypeIDExpect and the current job type label.
     */
    fun onSelectResult(intent: Intent?, requestCode: Int) {
        val tv: TextView
        if (requestCode == searchCondition.INT_CVSEARCHRESULT_REGION) {
            searchCondition.regionID = intent!!.getStringExtra("SelectResultID")!!
            tv = findViewById(R.id.tv_cpcvsearch_jobregion)
        } else if (requestCode == searchCondition.INT_CVSEARCHRESULT_JOBTYPE) {
            searchCondition.jobTypeID = intent!!.getStringExtra("SelectResultID")!!
            tv = findViewById(R.id.tv_cpcvsearch_jobtype)
        } else if (requestCode == searchCondition.INT_CVSEARCHRESULT_RECENTREGION) {
            searchCondition.recentRegionID = intent!!.getStringExtra("SelectResultID")!!
            tv = findViewById(R.id.tv_cpcvsearch_recentregion)
        } else if (requestCode == searchCondition.INT_CVSEARCHRESULT_RECENTJOBTYPE) {
            searchCondition.jobTypeIDExpect = intent!!.getStringExtra("SelectResultID")!!
            tv = findViewById(R.id.tv_cpcvsearch_recentjobtype)
        } else if (requestCode == searchCondition.INT_CVSEARCHRESULT_RECENTINDUSTRY) {
            searchCondition.dcIndustryIDExpect = intent!!.getStringExtra("SelectResultID")!!
            tv = findViewById(R.id.tv_cpcvsearch_recentindustry)
        } else if (requestCode == searchCondition.INT_CVSEARCHRESULT_INDUSTRY) {
            searchCondition.dcIndustryID = intent!!.getStringExtra("SelectResultID")!!
            tv = findViewById(R.id.tv_cpcvsearch_industry)
        } else {
            return
        }
        // Reached only for matched codes, since the else branch returned, so tv is always assigned
        // here.
        tv.text = intent!!.getStringExtra("SelectResultValue")
    }

    /**
     * Fills the screen: it starts the job list fetch, which finishes later, and reads the saved
     * history synchronously.
     */
    fun inflateLayout() {
        loadRemoteData()
        // Load search history list
        loadSearchHistory()
    }

    /**
     * The preference values are read on the calling thread before the background block starts. The
     * CpApi call runs off the main thread, and its result is stored on the UI thread, so
     * dictionaries is only ever written there.
     */
    private fun loadRemoteData() {
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")
        doAsync {
            val dictionaries = CpApi.getDictionaries(caMainId, cpCode)
            uiThread {
                // Qualified with the layout because the local val of the same name shadows the
                // field inside the block.
                this@CpCvSearchLayout.dictionaries = dictionaries
            }
        }
    }

    /**
     * Reset the search condition
     */
    private fun resetSearchCondition() {
        // Blanks every text box and condition label so the screen matches the fresh condition
        // object swapped in by the clear action.
        findViewById<EditText>(R.id.et_tv_cpcvsearch_keyword).setText("")
        findViewById<TextView>(R.id.tv_cpcvsearch_jobtype).text = ""
        // Region ids and labels return to the same website_id default used in init, so a cleared
        // form still passes the location check in submitSearch.
        searchCondition.regionID = getStringResource(R.string.website_id)
        searchCondition.recentRegionID = getStringResource(R.string.website_id)
        findViewById<TextView>(R.id.tv_cpcvsearch_recentregion).text = DbManager(context).getDictionaryById(searchCondition.regionID.parseIntOrDefault(0)).value
        findViewById<TextView>(R.id.tv_cpcvsearch_jobregion).text = DbManager(context).getDictionaryById(searchCondition.regionID.parseIntOrDefault(0)).value
        findViewById<TextView>(R.id.tv_cpcvsearch_industry).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_exp).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_lower).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_recentindustry).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_recentjobtype).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_employtype).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_salary).text = ""
        findViewById<EditText>(R.id.et_tv_cpcvsearch_school).setText("")
        findViewById<TextView>(R.id.tv_cpcvsearch_degree).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_major).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_graduatedate).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_language).text = ""
        findViewById<EditText>(R.id.et_tv_cpcvsearch_majorname).setText("")
        findViewById<TextView>(R.id.tv_cpcvsearch_accountplace).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_age).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_hight).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_mobileplace).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_gender).text = ""
        findViewById<TextView>(R.id.tv_cpcvsearch_online).text = ""
        findViewById<EditText>(R.id.et_tv_cpcvsearch_cvmainid).setText("")
    }

    /**
     * Checks the location fields, copies the four free-text boxes into the condition, opens the
     * result screen and then records the search in history. The history is saved after the
     * activity is started, so a failure while writing the file is only logged and does not block
     * the search.
     */
    private fun submitSearch() {
        // Verify the submitting data
        if (searchCondition.regionID.isEmpty() && searchCondition.recentRegionID.isEmpty() && searchCondition.mobilePlace.isEmpty()) {
            showToast("期望工作地点、当前所在地、手机号所在地必须至少选择一项")
            return
        }

        // Set the search keyword
        searchCondition.jobID = 0
        // jobID was reset to 0 on the line above, so a job chosen in the job picker never carries
        // into a search from the form. The text boxes are read only here, at submit time, because
        // nothing else copies them into the condition.
        searchCondition.strKeyWord = findViewById<EditText>(R.id.et_tv_cpcvsearch_keyword).text.toString()
        searchCondition.cvMainID = findViewById<EditText>(R.id.et_tv_cpcvsearch_cvmainid).text.toString()
        searchCondition.strCollege = findViewById<EditText>(R.id.et_tv_cpcvsearch_school).text.toString()
        searchCondition.strMajorName = findViewById<EditText>(R.id.et_tv_cpcvsearch_majorname).text.toString()

        val intent = Intent(context, CpCvSearchResultActivity::class.java)
        // The same objects are later written with ObjectOutputStream, so CpCvSearchCondition has
        // to be Serializable, which also lets it travel as this extra.
        intent.putExtra("SearchCondition", searchCondition)
        context.startActivity(intent)

        // Save the search condition
        try {
            // true makes saveSearchHistory name the current condition from the form and add it to
            // history; any exception from the file work is caught below.
            saveSearchHistory(true)
        } catch (e: Exception) {
            Log.e("saveSearchHistory", e.toString())
        }
    }

    /**
     * Retrieve the search history list from file
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun getSearchHistory(): ArrayList<CpCvSearchCondition> {
        // Reads the whole history list back in one readObject call. A missing folder or file is
        // created first, so the first call opens an empty file; ObjectInputStream then fails to
        // read its stream header and throws, and loadSearchHistory catches that and keeps the
        // in-memory list. The result is cast without checking element types.
        val file = File(historyDirPath + historyFileName)
        //如果path中的文件夹目录不存在，则创建文件及文件夹
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs() // 创建文件夹
        }
        if (!file.exists()) {
            file.createNewFile()
        }

        val fis = FileInputStream(file.toString())
        // use closes the file stream on success and on exception; the ObjectInputStream only wraps
        // it and needs no separate close.
        return fis.use {
            val ois = ObjectInputStream(fis)
            ois.readObject() as ArrayList<CpCvSearchCondition>
        }
    }

    /**
     * Save the search to local file
     */
    private fun saveSearchHistory(isConfirmSearch: Boolean) {
        // Rewrites the whole history file. With isConfirmSearch true it first names the current
        // condition from the form labels and adds it as the newest entry when no entry has the
        // same name. With false it only stores searchHistory as it stands, which is how a removal
        // is saved. Either way the history rows are rebuilt afterwards, and exceptions from
        // opening the file propagate to the caller.
        val file = File(historyDirPath + historyFileName)
        //如果path中的文件夹目录不存在，则创建文件及文件夹
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs() // 创建文件夹
        }
        if (!file.exists()) {
            file.createNewFile()
        }

        // Opening the FileOutputStream empties the file at once, before the new list is written
        // further down.
        val fos = FileOutputStream(file.toString())
        val oos = ObjectOutputStream(fos)
        try {
        if (isConfirmSearch) {
            // Set the search condition's name
            var name = findViewById<EditText>(R.id.et_tv_cpcvsearch_keyword).text.toString().trim()
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_jobregion).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_jobregion).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_jobtype).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_jobtype).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_recentregion).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_recentregion).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_industry).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_industry).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_exp).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_exp).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_lower).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_lower).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_recentindustry).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_recentindustry).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_recentjobtype).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_recentjobtype).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_employtype).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_employtype).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_salary).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_salary).text
            name += if (findViewById<EditText>(R.id.et_tv_cpcvsearch_school).text.toString().isEmpty()) "" else "+" + findViewById<EditText>(R.id.et_tv_cpcvsearch_school).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_degree).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_degree).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_major).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_major).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_graduatedate).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_graduatedate).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_language).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_language).text
            name += if (findViewById<EditText>(R.id.et_tv_cpcvsearch_majorname).text.toString().isEmpty()) "" else "+" + findViewById<EditText>(R.id.et_tv_cpcvsearch_majorname).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_accountplace).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_accountplace).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_age).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_age).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_hight).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_hight).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_mobileplace).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_mobileplace).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_gender).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_gender).text
            name += if (findViewById<TextView>(R.id.tv_cpcvsearch_online).text.isEmpty()) "" else "+" + findViewById<TextView>(R.id.tv_cpcvsearch_online).text
            name += if (findViewById<EditText>(R.id.et_tv_cpcvsearch_cvmainid).text.toString().isEmpty()) "" else "+" + findViewById<EditText>(R.id.et_tv_cpcvsearch_cvmainid).text
            // With an empty keyword the first appended part leaves a leading +, which is dropped
            // here, so job region A and gender 男 alone become A+男.
            if (name.substring(0, 1) == "+") {
                name = name.substring(1)
            }
            searchCondition.name = name

            // Load search history from local file
            loadSearchHistory()

            // Two conditions count as the same search when their built names match exactly, even
            // if their ids differ. On a match nothing is added, but the list is still rewritten.
            var isNewCondition = true
            for (item in searchHistory) {
                if (name == item.name) {
                    isNewCondition = false
                }
            }
            if (isNewCondition) {
                // Add the new search condition
                if (searchHistory.size >= 10) {
                    // Removes entries from the end until fewer than ten remain, so after the
                    // insert below the list holds at most ten. A full list of ten loses its last,
                    // oldest entry, and the new one goes in front.
                    val size = searchHistory.size
                    for (i in 0 until size) {
                        if (searchHistory.size < 10) {
                            break
                        }
                        searchHistory.removeAt(searchHistory.size - 1)
                    }
                }
                // Inserted at index 0 so the newest search is listed first.
                searchHistory.add(0, searchCondition)
            }
        }
        // Save the search history
        oos.writeObject(searchHistory)
        } finally {
            // Closing the ObjectOutputStream flushes it and also closes the FileOutputStream
            // beneath it, even when building the name or writing fails.
            oos.close()
        }

        // Load the search history view
        buildSearchHistoryViews()
    }

    /**
     * Load the search history view by adding views
     */
    private fun loadSearchHistory() {
        // Read the search history from file
        try {
            // On any failure, including the empty file on first run, the old list is kept and the
            // error only logged; the rows are still rebuilt from it below.
            searchHistory = getSearchHistory()
        } catch (e: Exception) {
            Log.e("arrSearchHistory", e.toString())
        }
        buildSearchHistoryViews()
    }

    /**
     * Rebuilds the history container from scratch: each call removes all rows first, then inflates
     * one row per entry in list order. The container is only made visible here, and only when
     * there is at least one entry.
     */
    private fun buildSearchHistoryViews() {
        findViewById<LinearLayout>(R.id.ll_cpcvsearch_searchhistory).removeAllViews()
        if (searchHistory.size > 0) {
            for (item in searchHistory) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflated without a parent; addView below attaches it with the container's
                // default layout params.
                val itemView = inflater.inflate(R.layout.item_cp_searchhistory, null)
                itemView.findViewById<TextView>(R.id.tv_itemcpsearchhistory_main).text = item.name
                // Deleting removes this exact entry object, rewrites the file through
                // saveSearchHistory(false) and redraws the rows.
                itemView.findViewById<View>(R.id.iv_itemcpsearchhistory_remove).setOnClickListener {
                    // Delete the condition from the history list
                    searchHistory.remove(item)
                    // Resave the history list
                    saveSearchHistory(false)
                    // Reload the search history list
                    buildSearchHistoryViews()
                }
                // Tapping a row reruns the saved condition directly; the condition is not loaded
                // back into the form and the history order does not change.
                itemView.setOnClickListener {
                    // Configure the search condition and submit
                    val intent = Intent(context, CpCvSearchResultActivity::class.java)
                    intent.putExtra("SearchCondition", item)
                    context.startActivity(intent)
                }
                findViewById<LinearLayout>(R.id.ll_cpcvsearch_searchhistory).addView(itemView)
            }

            findViewById<LinearLayout>(R.id.ll_cpcvsearch_searchhistory).visibility = View.VISIBLE
        }
    }

    /**
     * Needs the server job list from loadRemoteData; until the fetch finishes, or when it returns
     * no jobs, only a toast is shown. Confirming stores the chosen job id and label and starts the
     * result screen at once, without the location check or the history save that submitSearch
     * performs.
     */
    private fun showJobPicker() {
        if (dictionaries == null) {
            showToast("请先发布职位！")
            return
        } else if (dictionaries!!.size == 0) {
            showToast("请先发布职位！")
            return
        }
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        // The wheel shows arrValues, and each position read back from the wheel is mapped to an
        // entry through getDicAtPosition on the same manager, so the data and the lookups must
        // come from one manager; every picker below follows this pattern.
        dicManager.setDictionaries(dictionaries)
        wheelView.data = dicManager.arrValues
        // The current jobID is passed to getCurrentIndex to preselect the wheel; it is 0 after
        // each submit from the form.
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.jobID))
        // Cancel here only dismisses, so the chosen job stays.
        picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(CpWheelCancelListener(popupDialog))
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.jobID = dicManager.getDicAtPosition(wheelView.currentItemPosition).id
            findViewById<TextView>(R.id.tv_cpcvsearch_jobselect).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            // Handle the event
            popupDialog.dismiss()
            // Submit the search action
            val intent = Intent(context, CpCvSearchResultActivity::class.java)
            intent.putExtra("SearchCondition", searchCondition)
            context.startActivity(intent)
        }
        popupDialog.show(picker)
    }

    /**
     * Two fixed entries with ids 0 and 1. The chosen id is stored as a string in sessionID, and an
     * empty sessionID parses to 0 for preselection.
     */
    private fun showOnlinePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(0, "不限"))
        dicManager.addDic(Dictionary(1, "在线"))
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.sessionID.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        // Most pickers relabel their cancel button to 清空 so that it clears: it empties the
        // condition field and the row label, then closes the popup.
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.sessionID = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_online).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.sessionID = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_online).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * The no-limit entry uses id 2 so that 0 and 1 can stand for the two genders. An empty
     * strGender parses to the default 2, which preselects the no-limit entry.
     */
    private fun showGenderPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(2, "不限"))
        dicManager.addDic(Dictionary(0, "男"))
        dicManager.addDic(Dictionary(1, "女"))
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.strGender.parseIntOrDefault(2)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.strGender = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_gender).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.strGender = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_gender).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Two linked wheels over the region dictionary. The first lists the children of id 0, and the
     * second lists the children of the entry selected in the first. Only the second wheel's id is
     * stored, in mobilePlace.
     */
    private fun showMobilePlacePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview_2, null)
        val wheelViewProvince = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheelViewCity = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        // Build the child list dictionary manager
        dicProvince.setDictionaries(DbManager(context).getChildDictionaries(0))
        wheelViewProvince.data = dicProvince.arrValues
        // Set the default value
        wheelViewProvince.setSelectedItemPosition(dicProvince.getCurrentIndex(DbManager(context).getDictionaryById(searchCondition.mobilePlace.parseIntOrDefault(0)).parentID))

        dicCity.setDictionaries(DbManager(context).getChildDictionaries(dicProvince.getDicAtPosition(wheelViewProvince.currentItemPosition).id))
        wheelViewCity.data = dicCity.arrValues
        wheelViewCity.setSelectedItemPosition(dicCity.getCurrentIndex(searchCondition.mobilePlace.parseIntOrDefault(0)))

        // Moving the first wheel replaces the shared dicCity list and resets the second wheel to
        // its top, so the confirm handler reads a position from the current list.
        wheelViewProvince.setOnItemSelectedListener { picker, data, position ->
            dicCity.setDictionaries(DbManager(context).getChildDictionaries(dicProvince.getDicAtPosition(position).id))

            wheelViewCity.data = dicCity.arrValues
            wheelViewCity.setSelectedItemPosition(0)
        }

        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.mobilePlace = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_mobileplace).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.mobilePlace = dicCity.getDicAtPosition(wheelViewCity.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_mobileplace).text = dicCity.getDicAtPosition(wheelViewCity.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Min and max wheels share one list: a no-limit entry with id 99, then 140 to 230 cm, 92
     * entries in all; the middle wheel only shows the separator. The result is stored as min:max
     * ids, for example 160:175, or 99:175 when the minimum is left at no limit.
     */
    private fun showHeightPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview_3, null)
        val wheelViewMin = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheelViewRange = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        val wheelViewMax = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_3)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(99, "不限"))
        for (i in 140..230) {
            dicManager.addDic(Dictionary(i, i.toString() + "cm"))
        }
        wheelViewMin.data = dicManager.arrValues
        wheelViewMax.data = dicManager.arrValues
        val arrRange = ArrayList<String>()
        arrRange.add("至")
        wheelViewRange.data = arrRange
        // Check the value of the condition
        if (searchCondition.height.indexOf(":") > -1) {
            val strMinValue = searchCondition.height.substring(0, searchCondition.height.indexOf(":"))
            wheelViewMin.setSelectedItemPosition(dicManager.getCurrentIndex(strMinValue.parseIntOrDefault(0)))
            val strMaxValue = searchCondition.height.substring(searchCondition.height.indexOf(":") + 1)
            wheelViewMax.setSelectedItemPosition(dicManager.getCurrentIndex(strMaxValue.parseIntOrDefault(0)))
        }
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.height = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_hight).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            // The label joins the two entry texts with 至, for example 160cm至175cm, while the
            // stored form keeps the numeric ids.
            searchCondition.height = dicManager.getDicAtPosition(wheelViewMin.currentItemPosition).id.toString() + ":" + dicManager.getDicAtPosition(wheelViewMax.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_hight).text = (dicManager.getDicAtPosition(wheelViewMin.currentItemPosition).value
                    + "至" + dicManager.getDicAtPosition(wheelViewMax.currentItemPosition).value)
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Ages 16 to 60 plus a no-limit entry with id 99. Both lists are rebuilt each time the popup
     * opens, and choosing a minimum narrows the maximum list to ages above it.
     */
    private fun showAgePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview_3, null)
        val wheelViewMin = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheelViewRange = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        val wheelViewMax = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_3)
        // Build the dictionary managers
        dicAgeMin = DicManager()
        dicAgeMax = DicManager()
        dicAgeMin.addDic(Dictionary(99, "不限"))
        dicAgeMax.addDic(Dictionary(99, "不限"))
        for (i in 16..60) {
            dicAgeMin.addDic(Dictionary(i, i.toString() + "岁"))
            dicAgeMax.addDic(Dictionary(i, i.toString() + "岁"))
        }
        wheelViewMin.data = dicAgeMin.arrValues
        wheelViewMax.data = dicAgeMax.arrValues
        // Set the listener
        wheelViewMin.setOnItemSelectedListener { picker, data, position ->
            // Get the related item list
            dicAgeMax = DicManager()
            dicAgeMax.addDic(Dictionary(99, "不限"))
            // Position 0 is no limit, which restores the full 16 to 60 list; otherwise the max
            // list starts one year above the chosen minimum. Picking 30 leaves no limit plus 31 to
            // 60, 31 entries in all.
            if (wheelViewMin.currentItemPosition == 0) {
                for (i in 16..60) {
                    dicAgeMax.addDic(Dictionary(i, i.toString() + "岁"))
                }
            } else {
                var id = dicAgeMin.getDicAtPosition(wheelViewMin.currentItemPosition).id
                // The pre-increment skips the minimum itself and stops after 60.
                while (++id < 61) {
                    dicAgeMax.addDic(Dictionary(id, id.toString() + "岁"))
                }
            }
            wheelViewMax.data = dicAgeMax.arrValues
        }

        val arrRange = ArrayList<String>()
        arrRange.add("至")
        wheelViewRange.data = arrRange
        // Check the value of the condition
        val arrAge = searchCondition.age.split(":")
        if (arrAge.size == 2) {
            wheelViewMin.setSelectedItemPosition(dicAgeMin.getCurrentIndex(arrAge[0].parseIntOrDefault(99)))
            wheelViewMax.setSelectedItemPosition(dicAgeMax.getCurrentIndex(arrAge[1].parseIntOrDefault(99)))
        }

        // Cancel only closes the popup; unlike the other pickers that relabel it to 清空, this one
        // keeps the current age.
        picker.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(AgeCancelListener(popupDialog))
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val minAge = dicAgeMin.getDicAtPosition(wheelViewMin.currentItemPosition).id
            val maxAge = dicAgeMax.getDicAtPosition(wheelViewMax.currentItemPosition).id
            // Accepted when the max is above the min, or when the min is no limit (99); min 30
            // with max no limit passes because 99 > 30. Otherwise a toast is shown and the age is
            // left unchanged, and the popup closes in both cases.
            if (maxAge > minAge || minAge > 98) {
                searchCondition.age = dicAgeMin.getDicAtPosition(wheelViewMin.currentItemPosition).id.toString() + ":" +
                        dicAgeMax.getDicAtPosition(wheelViewMax.currentItemPosition).id.toString()
                // Handle the event
                var strTemp = dicAgeMin.getDicAtPosition(wheelViewMin.currentItemPosition).value + "至" + dicAgeMax.getDicAtPosition(wheelViewMax.currentItemPosition).value
                // Two no-limit choices are shown as a single 不限 label, while the stored value
                // stays 99:99.
                if (strTemp == "不限至不限") {
                    strTemp = "不限"
                }
                findViewById<TextView>(R.id.tv_cpcvsearch_age).text = strTemp
            } else {
                showToast("最小年龄不能超过最大年龄")
            }
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Same two-level region picker as the mobile place one, but it reads and writes accountPlace
     * and its label.
     */
    private fun showAccountPlacePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview_2, null)
        val wheelViewProvince = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheelViewCity = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        // Build the child list dictionary manager
        dicProvince.setDictionaries(DbManager(context).getChildDictionaries(0))
        wheelViewProvince.data = dicProvince.arrValues

        // Set the default value
        wheelViewProvince.setSelectedItemPosition(dicProvince.getCurrentIndex(DbManager(context).getDictionaryById(searchCondition.accountPlace.parseIntOrDefault(0)).parentID))
        dicCity.setDictionaries(DbManager(context).getChildDictionaries(dicProvince.getDicAtPosition(wheelViewProvince.currentItemPosition).id))
        wheelViewCity.data = dicCity.arrValues
        wheelViewCity.setSelectedItemPosition(dicCity.getCurrentIndex(searchCondition.accountPlace.parseIntOrDefault(0)))

        wheelViewProvince.setOnItemSelectedListener { picker, data, position ->
            dicCity.setDictionaries(DbManager(context).getChildDictionaries(dicProvince.getDicAtPosition(position).id))

            wheelViewCity.data = dicCity.arrValues
            wheelViewCity.setSelectedItemPosition(0)
        }

        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.accountPlace = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_accountplace).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.accountPlace = dicCity.getDicAtPosition(wheelViewCity.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_accountplace).text = dicCity.getDicAtPosition(wheelViewCity.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Entries come from DbManager's language list, and an empty strLanguage parses to 0 for
     * preselection.
     */
    private fun showLanguagePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.setDictionaries(DbManager(context).languageList)
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.strLanguage.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.strLanguage = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_language).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.strLanguage = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_language).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * With current year Y the list holds Y+1 and later, each year from Y down to Y-9, and Y-10 and
     * earlier: twelve entries whose ids are the year numbers. The stored value is the chosen year
     * as text.
     */
    private fun showGraduationPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        val calendar = Calendar.getInstance()
        dicManager.addDic(Dictionary(calendar.get(Calendar.YEAR) + 1, (calendar.get(Calendar.YEAR) + 1).toString() + "及以后"))
        // downTo keeps the years newest first, after the open-ended entry placed before them.
        for (i in calendar.get(Calendar.YEAR) downTo calendar.get(Calendar.YEAR) - 9) {
            dicManager.addDic(Dictionary(i, i.toString()))
        }
        dicManager.addDic(Dictionary(calendar.get(Calendar.YEAR) - 10, (calendar.get(Calendar.YEAR) - 10).toString() + "及以前"))
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.graduation.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.graduation = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_graduatedate).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.graduation = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_graduatedate).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Same two-level pattern as the region pickers, but over the major dictionary, reusing the
     * dicProvince and dicCity fields for parent and child majors. Only the child id is stored, in
     * dcMajorID.
     */
    private fun showMajorPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview_2, null)
        val wheelViewParent = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheelViewChild = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        // Build the child list dictionary manager
        dicProvince.setDictionaries(DbManager(context).getMajorChildren(0))
        wheelViewParent.data = dicProvince.arrValues
        // Set the default value
        wheelViewParent.setSelectedItemPosition(dicProvince.getCurrentIndex(DbManager(context).getMajorById(searchCondition.dcMajorID.parseIntOrDefault(0)).parentID))
        dicCity.setDictionaries(DbManager(context).getMajorChildren(dicProvince.getDicAtPosition(wheelViewParent.currentItemPosition).id))
        wheelViewChild.data = dicCity.arrValues
        wheelViewChild.setSelectedItemPosition(dicCity.getCurrentIndex(searchCondition.dcMajorID.parseIntOrDefault(0)))
        wheelViewParent.setOnItemSelectedListener { picker, data, position ->
            dicCity.setDictionaries(DbManager(context).getMajorChildren(dicProvince.getDicAtPosition(position).id))

            wheelViewChild.data = dicCity.arrValues
            wheelViewChild.setSelectedItemPosition(0)
        }

        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.dcMajorID = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_major).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.dcMajorID = dicCity.getDicAtPosition(wheelViewChild.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_major).text = dicCity.getDicAtPosition(wheelViewChild.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Nine fixed levels with ids 0 to 8 in list order; an empty strEducation parses to 0, the id
     * of the first level.
     */
    private fun showEducationPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(0, "初中、高中、中技、中专"))
        dicManager.addDic(Dictionary(1, "大专及以下"))
        dicManager.addDic(Dictionary(2, "大专"))
        dicManager.addDic(Dictionary(3, "大专及本科"))
        dicManager.addDic(Dictionary(4, "大专及以上"))
        dicManager.addDic(Dictionary(5, "本科"))
        dicManager.addDic(Dictionary(6, "本科及以上"))
        dicManager.addDic(Dictionary(7, "硕士"))
        dicManager.addDic(Dictionary(8, "博士"))
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.strEducation.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.strEducation = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_degree).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.strEducation = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_degree).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Seven fixed bands with ids 1 to 7; the chosen id is stored as text in strSalary.
     */
    private fun showSalaryPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(1, "1K-2K"))
        dicManager.addDic(Dictionary(2, "2K-3K"))
        dicManager.addDic(Dictionary(3, "3K-5K"))
        dicManager.addDic(Dictionary(4, "5K-8K"))
        dicManager.addDic(Dictionary(5, "8K-15K"))
        dicManager.addDic(Dictionary(6, "15K-30K"))
        dicManager.addDic(Dictionary(7, "30K以上"))
        wheelView.data = dicManager.arrValues
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.strSalary.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.strSalary = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_salary).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            if (dicManager.getDicAtPosition(wheelView.currentItemPosition).id == 0) {
                searchCondition.strSalary = ""
                // Handle the event
                findViewById<TextView>(R.id.tv_cpcvsearch_salary).text = ""
            } else {
                searchCondition.strSalary = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
                // Handle the event
                findViewById<TextView>(R.id.tv_cpcvsearch_salary).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value

            }
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Entries come from DbManager's employ type list, and the chosen id goes to dcEmployType.
     */
    private fun showEmployTypePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.setDictionaries(DbManager(context).employTypeList)
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.dcEmployType.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.dcEmployType = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_employtype).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.dcEmployType = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_employtype).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Opens the job type screen for the current job type, seeded with jobTypeIDExpect and titled
     * through the Title extra; the result returns to onSelectResult under
     * INT_CVSEARCHRESULT_RECENTJOBTYPE.
     */
    private fun startRecentJobTypeSelect() {
        val intent = Intent(context, PaJobTypeSelectActivity::class.java)
        intent.putExtra("JobTypeSelect", searchCondition.jobTypeIDExpect)
        intent.putExtra("CpSelect", true)
        intent.putExtra("Title", "当前工作职位")
        (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVSEARCHRESULT_RECENTJOBTYPE)
    }

    /**
     * Industry screen for the current industry, answered into dcIndustryIDExpect under
     * INT_CVSEARCHRESULT_RECENTINDUSTRY.
     */
    private fun startRecentIndustrySelect() {
        val intent = Intent(context, PaIndustrySelectActivity::class.java)
        intent.putExtra("IndustrySelect", searchCondition.dcIndustryIDExpect)
        intent.putExtra("CpSelect", true)
        intent.putExtra("Title", "现从事行业")
        (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVSEARCHRESULT_RECENTINDUSTRY)
    }

    /**
     * Industry select
     */
    private fun startExpectIndustrySelect() {
        // Same industry screen, but seeded from and answered into dcIndustryID under
        // INT_CVSEARCHRESULT_INDUSTRY.
        val intent = Intent(context, PaIndustrySelectActivity::class.java)
        intent.putExtra("IndustrySelect", searchCondition.dcIndustryID)
        intent.putExtra("CpSelect", true)
        intent.putExtra("Title", "期望从事行业")
        (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVSEARCHRESULT_INDUSTRY)
    }

    /**
     * Five fixed bands with ids 0 to 4; an empty strExperience parses to 0, the id of the first
     * band.
     */
    private fun showExperiencePicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(0, "无工作经验"))
        dicManager.addDic(Dictionary(1, "1-2年"))
        dicManager.addDic(Dictionary(2, "3-5年"))
        dicManager.addDic(Dictionary(3, "6-10年"))
        dicManager.addDic(Dictionary(4, "10年以上"))
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.strExperience.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.strExperience = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_exp).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.strExperience = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_exp).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Entries come from DbManager's lowerNumList and are stored in dcLowerID, with the same clear
     * and confirm handling as the other single-list pickers.
     */
    private fun showLowerPicker() {
        val popupDialog = PopupDialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val picker = inflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelView = picker.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        // Build the dictionary manager
        val dicManager = DicManager()
        dicManager.setDictionaries(DbManager(context).lowerNumList)
        wheelView.data = dicManager.arrValues
        wheelView.setSelectedItemPosition(dicManager.getCurrentIndex(searchCondition.dcLowerID.parseIntOrDefault(0)))
        val popupCancel = picker.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
        popupCancel.text = "清空"
        popupCancel.setOnClickListener {
            searchCondition.dcLowerID = ""
            // Handle the cancel event
            findViewById<TextView>(R.id.tv_cpcvsearch_lower).text = ""
            popupDialog.dismiss()
        }
        picker.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            searchCondition.dcLowerID = dicManager.getDicAtPosition(wheelView.currentItemPosition).id.toString()
            // Handle the event
            findViewById<TextView>(R.id.tv_cpcvsearch_lower).text = dicManager.getDicAtPosition(wheelView.currentItemPosition).value
            popupDialog.dismiss()
        }
        popupDialog.show(picker)
    }

    /**
     * Closes the dialog it was built with and changes nothing else; the job picker's cancel button
     * uses it.
     */
    private class CpWheelCancelListener(private val popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            popupDialog.dismiss()
        }
    }

    /**
     * Same dismiss-only behaviour as CpWheelCancelListener; the age picker uses it so that cancel
     * keeps the current age.
     */
    private class AgeCancelListener(private val popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            popupDialog.dismiss()
        }
    }

    /**
     * Registers the one shared listener from getClickListener on each tappable row and button;
     * this set of ids must match the when branches there.
     */
    override fun bindWidgets(listener: View.OnClickListener) {
        findViewById<View>(R.id.ll_cpcvsearch_showmore).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_jobregion).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_jobtype).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_recentregion).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_industry).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_exp).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_lower).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_recentindustry).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_recentjobtype).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_employtype).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_salary).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_degree).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_major).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_graduatedate).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_language).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_accountplace).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_age).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_hight).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_mobileplace).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_gender).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_online).setOnClickListener(listener)
        findViewById<View>(R.id.ll_cpcvsearch_clear).setOnClickListener(listener)
        findViewById<View>(R.id.btn_cpcvsearch_searchconfirm).setOnClickListener(listener)
        findViewById<View>(R.id.rl_cpcvsearch_jobselect).setOnClickListener(listener)
    }

    /**
     * Layout inflated for this view; every R.id looked up in the class has to exist in it.
     */
    override fun getLayoutResId(): Int =
        R.layout.layout_cp_cvsearch
}
