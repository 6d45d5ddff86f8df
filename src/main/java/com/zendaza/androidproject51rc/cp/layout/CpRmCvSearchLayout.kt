/*
 * Lets the user build a CpCvSearchCondition by choosing a region from a two-level wheel, a place
 * from a list fetched for that region, a job type through a separate selection screen, and a
 * keyword, then opens CpCvSearchResultActivity with that condition. The region ID starts from a
 * string resource and sets both the region label and which place list is loaded in the background.
 * Choosing a different region clears any chosen place and reloads the list. placeDictionaries
 * stays null until the first load finishes, and until then the place popup does not open.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.activity.CpCvSearchResultActivity
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.pa.activity.PaJobTypeSelectActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.Serializable

class CpRmCvSearchLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Set only on the UI thread by getRmPlaceList, and replaced on each reload; if two loads
     * overlap, the one that finishes last wins.
     */
    private var placeDictionaries: ArrayList<Dictionary>? = null
    private val searchCondition = CpCvSearchCondition(1)
    private val regionManager: DicManager
    private val subRegionManager: DicManager

    init {
        // The region ID is kept as a string and parsed to an int with a fallback of 0 wherever it
        // is used.
        searchCondition.regionID = stringResource(R.string.website_id)
        val dbManager = DbManager(context)
        val dic = dbManager.getOneDictionary(CommonUtils.parseInt(searchCondition.regionID, 0))
        findViewById<TextView>(R.id.tv_cprmcvsearch_recentregion).text = dic.value
        getRmPlaceList()
        regionManager = DicManager()
        subRegionManager = DicManager()
    }

    override fun bindWidgets(listener: View.OnClickListener) {
        findViewById<RelativeLayout>(R.id.rl_cprmcvsearch_recentregion).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cprmcvsearch_jobregion).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cprmcvsearch_jobtype).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_cprmcvsearch_searchconfirm).setOnClickListener(listener)
    }

    override fun getClickListener() = View.OnClickListener {
        when (it.id) {
            R.id.rl_cprmcvsearch_recentregion -> showRegionPopup()
            R.id.rl_cprmcvsearch_jobregion -> showPlacePopup()
            // Only the current jobTypeID is sent; the chosen job type comes back to the host
            // activity under the condition's request code. This requires the context to be a
            // CpMainActivity.
            R.id.rl_cprmcvsearch_jobtype -> {
                val intent = Intent(context, PaJobTypeSelectActivity::class.java)
                intent.putExtra("JobTypeSelect", searchCondition.jobTypeID)
                intent.putExtra("CpSelect", true)
                (context as CpMainActivity).startActivityForResult(intent, searchCondition.INT_CVRMSEARCHRESULT_JOBTYPE)
            }
            R.id.btn_cprmcvsearch_searchconfirm -> startSearch()
        }
    }

    /**
     * Preferences are read on the calling thread, the API call runs off the main thread, and the
     * result is assigned on the UI thread, so showPlacePopup reads it on that same thread.
     */
    private fun getRmPlaceList() {
        val caMainID = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        doAsync {
            val dictionaries = CpApi.getRmPlaces(caMainID, code, CommonUtils.parseInt(searchCondition.regionID, 0))
            uiThread {
                placeDictionaries = dictionaries
            }
        }
    }

    /**
     * The keyword is read from the field when the search button is pressed, not as it is typed.
     */
    private fun startSearch() {
        searchCondition.strKeyWord = findViewById<EditText>(R.id.et_tv_cprmcvsearch_keyword).text.toString()
        val intent = Intent(context, CpCvSearchResultActivity::class.java)
        intent.putExtra("SearchCondition", searchCondition as Serializable)
        context.startActivity(intent)
    }

    private fun showRegionPopup() {
        val popup = PopupDialog(context)
        val popRoot = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.layout_popup_wheelview_2, null)
        val wheel1 = popRoot.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheel2 = popRoot.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)

        regionManager.dictionaries = DbManager(context).getChildDics(0)
        wheel1.data = regionManager.arrValues

        val selectedRegion = DbManager(context).getOneDictionary(CommonUtils.parseInt(searchCondition.regionID, 0))
        // A top-level region (parentID 0) selects itself on the first wheel, and a sub-region
        // selects its parent. For example, a stored region whose parentID is 5 puts the first
        // wheel on entry 5.
        wheel1.setSelectedItemPosition(regionManager.getCurrentIndex(if (selectedRegion.parentID == 0) selectedRegion.id else selectedRegion.parentID))

        // the first sub entry stands for the whole selected region
        subRegionManager.dictionaries = DbManager(context).getChildDics(regionManager.getDicAtPosition(wheel1.currentItemPosition).id)
        subRegionManager.dictionaries.add(0, Dictionary(regionManager.getDicAtPosition(wheel1.currentItemPosition).id, regionManager.getDicAtPosition(wheel1.currentItemPosition).value + "全部"))
        wheel2.data = subRegionManager.arrValues
        wheel2.setSelectedItemPosition(subRegionManager.getCurrentIndex(CommonUtils.parseInt(searchCondition.regionID, 0)))

        // Rebuilds the second wheel for the newly chosen parent in the same way and resets it to
        // the "all" entry.
        wheel1.setOnItemSelectedListener { _, _, i ->
            subRegionManager.dictionaries = DbManager(context).getChildDics(regionManager.getDicAtPosition(i).id)
            subRegionManager.dictionaries.add(0, Dictionary(regionManager.getDicAtPosition(i).id, regionManager.getDicAtPosition(i).value + "全部"))
            wheel2.data = subRegionManager.arrValues
            wheel2.setSelectedItemPosition(0)
        }

        popRoot.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { popup.dismiss() }
        popRoot.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val newRegionID = subRegionManager.getDicAtPosition(wheel2.currentItemPosition).id.toString()
            // Places belong to a region, so only a real change of region clears the chosen place
            // and its label.
            if (newRegionID != searchCondition.regionID) {
                searchCondition.dcRmPlaceID = ""
                findViewById<TextView>(R.id.tv_cprmcvsearch_jobregion).text = ""
            }
            searchCondition.regionID = newRegionID
            findViewById<TextView>(R.id.tv_cprmcvsearch_recentregion).text = subRegionManager.getDicAtPosition(wheel2.currentItemPosition).value
            popup.dismiss()
            // The place list is reloaded on every confirm, even when the region is unchanged.
            getRmPlaceList()
        }
        popup.show(popRoot)
    }

    override fun getLayoutResId() = R.layout.layout_cp_rmcvsearch

    private fun showPlacePopup() {
        // No popup opens before the first load finishes or when the region has no places.
        if (placeDictionaries == null || placeDictionaries?.size == 0) return
        val popup = PopupDialog(context)
        val popRoot = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.layout_popup_wheelview, null)
        val wheel = popRoot.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val dicManager = DicManager()
        dicManager.dictionaries = placeDictionaries ?: return
        // Id 0 is used as "no place". The placeholder is added only when the list does not already
        // start with an id-0 entry.
        if (dicManager.getDicAtPosition(0).id != 0) {
            dicManager.addDic(0, Dictionary(0, "请选择"))
        }
        wheel.data = dicManager.arrValues
        // A place ID that does not parse falls back to 0, which selects the placeholder entry.
        wheel.setSelectedItemPosition(dicManager.getCurrentIndex(CommonUtils.parseInt(searchCondition.dcRmPlaceID, 0)))
        popRoot.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { popup.dismiss() }
        popRoot.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val tvPlace = findViewById<TextView>(R.id.tv_cprmcvsearch_jobregion)
            // Confirming the placeholder clears the place filter instead of storing "0".
            if (dicManager.getDicAtPosition(wheel.currentItemPosition).id == 0) {
                searchCondition.dcRmPlaceID = ""
                tvPlace.text = ""
            } else {
                searchCondition.dcRmPlaceID = dicManager.getDicAtPosition(wheel.currentItemPosition).id.toString()
                tvPlace.text = dicManager.getDicAtPosition(wheel.currentItemPosition).value
            }
            popup.dismiss()
        }
        popup.show(popRoot)
    }
}
