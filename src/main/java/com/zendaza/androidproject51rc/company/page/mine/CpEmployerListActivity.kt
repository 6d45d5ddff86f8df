/*
 * Shows one of three lists of a company's profile entries and lets the user view, add, edit or
 * delete them. The "mFlag" extra picks the list: 1 for ProductBean, 2 for LeaderBean, 3 for
 * CpCourseBean. initView builds the matching list, its adapter and a bottom popup once. onResume
 * then calls requestCpIntroduce on every return to the screen, so changes made in
 * CpEmployerDetailActivity appear afterwards. Adapter row callbacks open that detail screen for
 * editing or confirm a delete, and each successful delete runs the same refetch.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CpDeveloperAdapter
import com.zendaza.androidproject51rc.company.adapter.CpManagerAdapter
import com.zendaza.androidproject51rc.company.adapter.CpProductIntroduceAdapter
import com.zendaza.androidproject51rc.company.bean.CpCourseBean
import com.zendaza.androidproject51rc.company.bean.LeaderBean
import com.zendaza.androidproject51rc.company.bean.ProductBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_cp_employer_list.*

import org.json.JSONException
import org.json.JSONObject

class CpEmployerListActivity : BaseActivity(), View.OnClickListener, CpProductIntroduceAdapter.CpProductListener, CpManagerAdapter.CpManagerListener, CpDeveloperAdapter.CpDeveloperListener {

    /**
     * Built by initPhotoPopupWindown during initView, so it is set before any click handler can
     * use it with !!.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Selects the list, adapter, title text and detail-screen mode. A value outside 1–3 creates no
     * list, and the success branch of requestCpIntroduce then updates nothing.
     */
    private var mFlag = 1
    /**
     * Read only when mFlag is 3. A value of 1 shows the add row and is also passed to
     * CpDeveloperAdapter; any other value hides the add row.
     */
    private var source = 1
    /**
     * Sent as the companyid query value on every data fetch.
     */
    private var companyid: String = ""
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_employer_list)
        // Created before the first onResume, because requestCpIntroduce shows it with !! right
        // away.
        mMyLoadingDialog = MyLoadingDialog(this)
        // Registers this screen with CloseActivityUtil; onDestroy removes it again with
        // exitActivity.
        CloseActivityUtil.addActivity(this)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on first start, right after onCreate. It is the only load path, so data is
        // refetched on every return to this screen.
        requestCpIntroduce()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Defaults to the product list when the extra is absent.
        mFlag = intent.getIntExtra("mFlag", 1)
        companyid = intent.getStringExtra("companyid")
        // Only the branch taken here creates its list and adapter, and the other two stay null.
        // Every later use of mList1–3 is therefore guarded by the same mFlag value.
        when (mFlag) {
            1 -> {
                cp_employer_list_line_tv1.visibility = View.VISIBLE
                cp_employer_list_lv1.visibility = View.VISIBLE
                // requestCpIntroduce clears and refills this same instance rather than replacing
                // it, so the adapter keeps the reference it was given here.
                mList1 = ArrayList()
                mAdapter1 = CpProductIntroduceAdapter(this, mList1, this)
                cp_employer_list_lv1.adapter = mAdapter1
            }
            2 -> {
                cp_employer_list_line_tv1.visibility = View.VISIBLE
                cp_employer_list_lv1.visibility = View.VISIBLE
                mList2 = ArrayList()
                mAdapter2 = CpManagerAdapter(this, mList2, this)
                cp_employer_list_lv1.adapter = mAdapter2
            }
            // The third kind uses the second list view and line. The item-tap popup is wired only
            // on cp_employer_list_lv1, so these rows open no popup.
            3 -> {
                source = intent.getIntExtra("source", 1)
                if (source == 1) {
                    cp_employer_list_add_ll.visibility = View.VISIBLE
                } else {
                    cp_employer_list_add_ll.visibility = View.GONE
                }
                cp_employer_list_line_tv2.visibility = View.VISIBLE
                cp_employer_list_lv2.visibility = View.VISIBLE
                mList3 = ArrayList()
                mAdapter3 = CpDeveloperAdapter(this, mList3, this, source)
                cp_employer_list_lv2.adapter = mAdapter3
            }
        }

        //设置弹窗
        initPhotoPopupWindown()

    }

    /**
     * Popup child views, assigned in setPopupWindowView and shared by the product and manager
     * cases.
     */
    private var take_view_detail_iv: ImageView? = null
    private var take_view_detail_iv2: ImageView? = null
    private var take_view_detail_title_tv: TextView? = null
    private var take_view_detail_detail_tv: TextView? = null

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_employer_list_add_tv.setOnClickListener(this)
        // Fills the shared popup from the tapped entry and slides it in from the bottom; position
        // indexes directly into the current list.
        cp_employer_list_lv1.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (mFlag == 1) {
                    // Products use the rounded image view and managers use the circular one.
                    // Toggling the visibility of both keeps only one image showing in the shared
                    // popup.
                    take_view_detail_iv!!.visibility = View.VISIBLE
                    take_view_detail_iv2!!.visibility = View.GONE
                    Glide.with(this@CpEmployerListActivity).load(mList1!![position].fileUrl.replace("https", "http"))
                            .transform(GlideRoundTransform(this@CpEmployerListActivity, 5))
                            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                            .into(take_view_detail_iv)
                    take_view_detail_title_tv!!.text = mList1!![position].title
                    take_view_detail_detail_tv!!.text = mList1!![position].description
                    // The back icon only supplies a window token for the popup.
                    // backgroundAlpha(0.7f) dims the screen, and the popup's close icon restores
                    // it with backgroundAlpha(1f).
                    popupWindow!!.showAtLocation(cp_common_back_iv, Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                } else if (mFlag == 2) {
                    take_view_detail_iv!!.visibility = View.GONE
                    take_view_detail_iv2!!.visibility = View.VISIBLE
                    Glide.with(this@CpEmployerListActivity).load(mList2!![position].fileUrl.replace("https", "http"))
                            .transform(GlideCircleTransform(this@CpEmployerListActivity))
                            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                            .into(take_view_detail_iv2)
                    // Shows the manager's name and title on one line, separated by four spaces.
                    take_view_detail_title_tv!!.text = mList2!![position].name + "    " + mList2!![position].title
                    take_view_detail_detail_tv!!.text = mList2!![position].description
                    popupWindow!!.showAtLocation(cp_common_back_iv, Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }

            }

        }
    }

    override fun onClick(v: View?) {
        // Assumes the click always comes with a view.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            // Adding passes only mFlag, with no bean and no mOperaType. The edit paths below also
            // pass mOperaType 2 and the entry itself.
            R.id.cp_employer_list_add_tv -> if (mFlag == 1) {
                val intent = Intent(this@CpEmployerListActivity, CpEmployerDetailActivity::class.java)
                intent.putExtra("mFlag", 1)
                startActivity(intent)
            } else if (mFlag == 2) {
                val intent = Intent(this@CpEmployerListActivity, CpEmployerDetailActivity::class.java)
                intent.putExtra("mFlag", 2)
                startActivity(intent)
            } else if (mFlag == 3) {
                val intent = Intent(this@CpEmployerListActivity, CpEmployerDetailActivity::class.java)
                intent.putExtra("mFlag", 3)
                startActivity(intent)
            }
        }
    }

    /**
     * Product entries and adapter; used only when mFlag is 1.
     */
    private var mList1: ArrayList<ProductBean>? = null
    private var mAdapter1: CpProductIntroduceAdapter? = null

    /**
     * Called by CpProductIntroduceAdapter: flag 1 edits the entry at position, flag 2 asks before
     * deleting it. Other flag values are ignored.
     */
    override fun CpProductClickListener(position: Int, flag: Int) {
        if (flag == 1) {
            val intent = Intent(this@CpEmployerListActivity, CpEmployerDetailActivity::class.java)
            intent.putExtra("mFlag", 1)
            intent.putExtra("mOperaType", 2)
            // The bean goes into the Intent as an extra under its class name as key; the detail
            // screen reads it back under that key.
            intent.putExtra("ProductBean", mList1!![position])
            startActivity(intent)
        } else if (flag == 2) {
            // Only DialogTwoRight acts. Closing the dialog or pressing the left button leaves the
            // entry untouched.
            CpHintDialogUtil.showCommonDialog(this, "", "确定要删除这条产品介绍？", "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                override fun DialogClose() {

                }

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoLeft() {
                }

                override fun DialogTwoRight() {
                    // Deletion is sent by the entry's id; the list is rebuilt from the server
                    // afterwards rather than edited locally.
                    deleteInfo(mList1!![position].id)
                }
            })
        }
    }

    /**
     * Manager entries and adapter; used only when mFlag is 2.
     */
    private var mList2: ArrayList<LeaderBean>? = null
    private var mAdapter2: CpManagerAdapter? = null

    /**
     * Same edit and delete contract as CpProductClickListener. Managers also delete through
     * deleteInfo, so products and managers share one delete request.
     */
    override fun CpManagerClickListener(position: Int, flag: Int) {
        if (flag == 1) {
            val intent = Intent(this@CpEmployerListActivity, CpEmployerDetailActivity::class.java)
            intent.putExtra("mFlag", 2)
            intent.putExtra("mOperaType", 2)
            intent.putExtra("LeaderBean", mList2!![position])
            startActivity(intent)
        } else if (flag == 2) {
            CpHintDialogUtil.showCommonDialog(this, "", "确定要删除这条高管介绍？", "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                override fun DialogClose() {

                }

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoLeft() {
                }

                override fun DialogTwoRight() {
                    deleteInfo(mList2!![position].id)
                }
            })
        }
    }

    /**
     * Course entries and adapter; used only when mFlag is 3.
     */
    private var mList3: ArrayList<CpCourseBean>? = null
    private var mAdapter3: CpDeveloperAdapter? = null

    /**
     * Same contract again, but deletion goes through deleteDeveloperInfo and its own endpoint.
     */
    override fun CpDeveloperClickListener(position: Int, flag: Int) {
        if (flag == 1) {
            val intent = Intent(this@CpEmployerListActivity, CpEmployerDetailActivity::class.java)
            intent.putExtra("mFlag", 3)
            intent.putExtra("mOperaType", 2)
            intent.putExtra("CpCourseBean", mList3!![position])
            startActivity(intent)
        } else if (flag == 2) {
            CpHintDialogUtil.showCommonDialog(this, "", "确定要删除这条发展历程？", "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                override fun DialogClose() {

                }

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoLeft() {
                }

                override fun DialogTwoRight() {
                    deleteDeveloperInfo(mList3!![position].id)
                }
            })
        }
    }

    /**
     * 删除 高管和 产品介绍 接口
     */
    private fun deleteInfo(imageId: String) {
        // The loading dialog is dismissed on both success and failure. A response with isSuccess
        // false shows no toast and does not refresh the list.
        mMyLoadingDialog!!.show()
        ApiRequest.deleteCpImage(requestParams(imageId), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("删除成功")
                    requestCpIntroduce()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }


    /**
     * Builds the JSON body, e.g. imageId "42" gives {"Id":"42"}; returns an empty string if the
     * put throws.
     */
    private fun requestParams(imageId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Id", imageId)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Follows the same flow as deleteInfo, calling ApiRequest.deleteDeveloper instead. On success
     * it triggers the same full refetch.
     */
    private fun deleteDeveloperInfo(imageId: String){
        mMyLoadingDialog!!.show()
        ApiRequest.deleteDeveloper(requestDeveloperParams(imageId),object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("删除成功")
                    requestCpIntroduce()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }


    /**
     * Produces the same {"Id": ...} body shape as requestParams.
     */
    private fun requestDeveloperParams(imageId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Id", imageId)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 弹窗
     */
    private fun initPhotoPopupWindown() {
        // Inflated without a parent, so the popup's size comes from the constructor: full width,
        // content height, focusable.
        val popupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_take_view_detail, null)
        Common.getScreenHeight(this)
        popupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        setPopupWindowView(popupWindowView)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        //设置弹出窗体可点击
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // Giving the popup a background drawable is the usual way to let outside touches and the
        // back key dismiss it.
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        // Runs on any dismissal, including outside touches, which do not pass through the close
        // icon's handler.
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style   //设置动画
    }

    private fun setPopupWindowView(popupWindowView: View) {
        // Each id must exist in popup_take_view_detail, or the cast here fails.
        val take_view_detail_iv_close = popupWindowView.findViewById<View>(R.id.take_view_detail_close_iv) as ImageView
        take_view_detail_iv = popupWindowView.findViewById<View>(R.id.take_view_detail_iv) as ImageView
        take_view_detail_iv2 = popupWindowView.findViewById<View>(R.id.take_view_detail_iv2) as ImageView
        take_view_detail_title_tv = popupWindowView.findViewById<View>(R.id.take_view_detail_title_tv) as TextView
        take_view_detail_detail_tv = popupWindowView.findViewById<View>(R.id.take_view_detail_detail_tv) as TextView
        take_view_detail_iv_close.setOnClickListener {
            // Dismisses and undims together, so the screen never stays at 0.7 alpha after this
            // close path.
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    /**
     * 请求 数据
     */
    @SuppressLint("SetTextI18n")
    private fun requestCpIntroduce() {
        mMyLoadingDialog!!.show()
        // companyid is appended as the raw query value.
        ApiRequest.requestCpIntroduceData("?companyid=" + companyid, object : OkHttpUtils.ResultCallback<CpBaseBean>() {
            override fun onSuccess(response: CpBaseBean) {
                mMyLoadingDialog!!.dismiss()
                // Only the slice of the response that matches mFlag is read; the other collections
                // are ignored.
                if (mFlag == 1) {
                    val num = response.product.size
                    // The title shows the count out of a fixed 3, with the count in a coloured
                    // HTML span. For example, 2 products render as 2 over 3.
                    var strDetail = "产品介绍<font color='#7857FF'>" + num + "</font>/3"
                    // The flags overload of Html.fromHtml exists from API 24; older devices use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cp_common_title_tv.text = Html.fromHtml(strDetail, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        cp_common_title_tv.text = Html.fromHtml(strDetail)
                    }
                    // At exactly 3 entries the add row is hidden; for example, 2 entries keep it
                    // visible with the add label.
                    if (num == 3) {
                        cp_employer_list_add_ll.visibility = View.GONE
                    } else {
                        cp_employer_list_add_ll.visibility = View.VISIBLE
                        cp_employer_list_add_tv.text = "添加产品介绍"
                    }
                    // The list is replaced in place and then the adapter is notified; skipping the
                    // notify would leave rows out of sync with the list.
                    mList1!!.clear()
                    mList1!!.addAll(response.product)
                    mAdapter1!!.notifyDataSetChanged()
                } else if (mFlag == 2) {
                    val num = response.leader.size
                    var strDetail = "高管介绍<font color='#7857FF'>" + num + "</font>/3"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cp_common_title_tv.text = Html.fromHtml(strDetail, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        cp_common_title_tv.text = Html.fromHtml(strDetail)
                    }
                    if (num == 3) {
                        cp_employer_list_add_ll.visibility = View.GONE
                    } else {
                        cp_employer_list_add_ll.visibility = View.VISIBLE
                        cp_employer_list_add_tv.text = "添加高管介绍"
                    }
                    mList2!!.clear()
                    mList2!!.addAll(response.leader)
                    mAdapter2!!.notifyDataSetChanged()
                } else if (mFlag == 3) {
                    response.course.size
                    // Courses get a plain title with no count, and the add row depends only on
                    // source, not on how many entries exist.
                    cp_common_title_tv.text = "发展历程"

                    if (source == 1) {
                        cp_employer_list_add_ll.visibility = View.VISIBLE
                        cp_employer_list_add_tv.text = "添加大事记"
                    } else {
                        cp_employer_list_add_ll.visibility = View.GONE
                    }
                    mList3!!.clear()
                    mList3!!.addAll(response.course)
                    mAdapter3!!.notifyDataSetChanged()
                }
            }

            // On failure the lists keep whatever they showed before, and only the message is
            // toasted.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this screen from CloseActivityUtil, undoing the addActivity call in onCreate.
        CloseActivityUtil.exitActivity(this)
    }

}
