/*
 * Shows the resume-top purchase screen: a grid of paid service packages and a grid of discount
 * coupons, both filled from one order-list request that reruns on every onResume. Tapping an
 * unclaimed coupon opens a share popup, and a completed WeChat Moments share calls requestDJQData,
 * which reports the coupon amount; that dialog's DialogTwoCancel callback reloads the lists.
 * Tapping a package's buy button opens PaConfirmOrderActivity with the package and the claimed
 * coupons. Payment results arrive as PayStatusEvent on the main thread. A queued result opens a
 * five-second countdown dialog whose TimeUtils polls the pay status at two seconds left and, at
 * zero, shows a success or retry dialog chosen by mPaySuccess.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopBean
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopDJQBean
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopListBean
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.personal.process.mine.MyOrderActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.view.MyGridView
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself on EventBus in onCreate and unregisters in onDestroy, so paResumeTopEvent only
 * receives events between those two calls.
 */
class ResumeTopActivity : BaseActivity(), View.OnClickListener {


    /**
     * Backing list for the package grid. The adapter holds this same instance, so requestData
     * refreshes the grid by clearing and refilling it and then calling notifyDataSetChanged.
     */
    private val mPaResumeTopList = ArrayList<PaResumeTopListBean>()
    /**
     * Backing list for the coupon grid, filled with a copy of the response's discount entries.
     * Later in-place edits to mPaResumeTopBean.discount in the buy handler do not reach it.
     */
    private val mPaResumeTopDJQBeanList = ArrayList<PaResumeTopDJQBean>()
    private var mPaResumeTopListAdapter: PaResumeTopListAdapter? = null
    private var mPaResumeTopDJQListAdapter: PaResumeTopDJQListAdapter? = null

    var cvMainId: Int = 0
    /**
     * Written by requestOrderType from the hasPaid field and read by TimeUtils when the countdown
     * reaches zero to choose the success or retry dialog. Nothing here resets it, so it keeps its
     * last value between payments.
     */
    var mPaySuccess = false
    /**
     * mMyDialog and mTimeUtils are created together in showPayResultDialog. TimeUtils and
     * requestOrderType both dereference them, so those must only run after that method.
     */
    var mMyDialog: MyDialog? = null
    var mTimeUtils: TimeUtils? = null
    /**
     * Last successful order-list response. The buy handler reads and trims its discount list, so
     * it must be set before a package row can be tapped. That holds because rows exist only once
     * this same response has filled the grid.
     */
    var mPaResumeTopBean: PaResumeTopBean? = null
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Read from a required intent extra (the !! in initView throws if it is absent) and used in
     * the third share message variant.
     */
    var city = ""
    /**
     * Copied from the tapped coupon's discountType just before showShare.
     */
    var shareType = "0"
    var popupWindow: PopupWindow? = null
    /**
     * False from the start of requestData until its success callback, and it stays false if the
     * request fails. Coupon taps do not open the share popup while it is false.
     */
    var requestEnded = false//请求接口是否完毕
    /**
     * Sent as DiscountType by requestParams and passed to the coupon dialog. A coupon tap sets it
     * to "1" or "2" before opening the share popup, so the requestDJQData call after a share asks
     * about the kind of coupon that was tapped.
     */
    var disCountType = "1"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_top)
        // Pairs with the unregister call in onDestroy, so PayStatusEvent is delivered only while
        // this activity exists.
        EventBus.getDefault().register(this)
        // Created before anything else needs it, because requestData, triggered from onResume,
        // shows it.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val title_tv = findViewById<TextView>(R.id.common_title_tv)
        title_tv.text = "简历置顶"
        // Every caller puts the resume id as a String; 0 when absent. It is forwarded to the confirm
        // page as a String, not an Int.
        cvMainId = Common.toInt(intent.getStringExtra("cvMainId"), 0)
        city = intent.getStringExtra("city")!!
        // Both adapters wrap the activity's own lists rather than copies, so the grids show
        // whatever requestData puts into those lists after a notify.
        mPaResumeTopListAdapter = PaResumeTopListAdapter(this, mPaResumeTopList)
        val pa_resume_top_taocan_gv = findViewById<MyGridView>(R.id.pa_resume_top_taocan_gv)
        pa_resume_top_taocan_gv.adapter = mPaResumeTopListAdapter
        mPaResumeTopDJQListAdapter =
            PaResumeTopDJQListAdapter(this, mPaResumeTopDJQBeanList)
        val pa_resume_top_daijinquan_gv = findViewById<MyGridView>(R.id.pa_resume_top_daijinquan_gv)
        pa_resume_top_daijinquan_gv.adapter = mPaResumeTopDJQListAdapter
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_resume_top_protocol_tv).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // Only the back arrow and the protocol link are registered with this listener, in
        // viewListener.
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.pa_resume_top_protocol_tv -> {
                // All the protocol dialog's callbacks are empty, so closing it has no effect on
                // this screen.
                PaHintDialogUtil.showHintProtocolDialog(this, object :
                    PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoConfirm() {
                    }

                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoCancel() {
                    }
                })
            }
        }
    }

    /**
     * Called from the share listener's onComplete after a Moments share. Posts the current
     * disCountType and, when the reply has a non-empty money field, shows the coupon dialog for
     * that amount. A missing or empty money field closes the loader and triggers no dialog and no
     * reload.
     */
    fun requestDJQData() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestDJQ(requestParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                mMyLoadingDialog!!.dismiss()
                if (!TextUtils.isEmpty(response)) {
                    val jsonObject = JSONObject(response)
                    var money = ""
                    if (jsonObject.has("money")) {
                        money = jsonObject.getString("money")
                    }
                    if (!TextUtils.isEmpty(money)) {
                        PaHintDialogUtil.showHintYhqDialog(
                            this@ResumeTopActivity,
                            money,
                            disCountType,
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogTwoCancel() {
                                    // Reloads both grids so the coupon list reflects the server's
                                    // current claim state.
                                    requestData()
                                }

                                override fun DialogTwoConfirm() {
                                }

                                override fun DialogOneConfirm() {
                                }
                            })
                    }

                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the request body: for example, disCountType "2" gives {"DiscountType":"2"}. It
     * returns an empty string only if JSONObject.put throws.
     */
    private fun requestParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("DiscountType", disCountType)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Runs on every onResume, so returning from the confirm-order page, or any other screen,
     * reloads both grids.
     */
    fun requestData() {
        // Cleared first so that coupon taps made during the load fail the adapter's requestEnded
        // check.
        requestEnded = false
        mMyLoadingDialog!!.show()
        // The query is fixed. The response's service list fills the package grid, and its discount
        // list fills the coupon grid.
        val params_str = "?OrderType=1"
        ApiRequest.requestOrderList(params_str, object : OkHttpUtils.ResultCallback<PaResumeTopBean>() {
            override fun onSuccess(response: PaResumeTopBean?) {
                mMyLoadingDialog!!.dismiss()
                mPaResumeTopBean = response
                mPaResumeTopList.clear()
                // The whole service list replaces the previous contents rather than being merged
                // with them.
                mPaResumeTopList.addAll(response!!.service)
                mPaResumeTopListAdapter!!.notifyDataSetChanged()
                // Re-enables coupon sharing now that mPaResumeTopBean matches the newly loaded
                // lists.
                requestEnded = true
                // A null or empty discount list hides the whole coupon section instead of showing
                // an empty grid. The previous coupons stay in mPaResumeTopDJQBeanList but are not
                // visible.
                if (response.discount != null && response.discount.size > 0) {
                    findViewById<LinearLayout>(R.id.pa_resume_top_daijinquan_ll).visibility =
                        View.VISIBLE
                    mPaResumeTopDJQBeanList.clear()
                    mPaResumeTopDJQBeanList.addAll(response.discount)
                    mPaResumeTopDJQListAdapter!!.notifyDataSetChanged()
                } else {
                    findViewById<LinearLayout>(R.id.pa_resume_top_daijinquan_ll).visibility =
                        View.GONE
                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    //分享
    fun showShare() {
        // Returns early while the popup is open, so repeated taps do not stack popups. A dismissed
        // popup is replaced by a fresh one on the next call.
        if (popupWindow != null && popupWindow!!.isShowing) {
            return
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null)
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.animationStyle = R.style.Popupwindow

        // 获得location[]中的坐标
        val location = IntArray(2)
        findViewById<LinearLayout>(R.id.pa_resume_top_parent_ll).getLocationOnScreen(location)
        // Shown at the bottom of the screen across the full width, with the root layout supplying
        // the window to attach to.
        popupWindow!!.showAtLocation(
            findViewById<LinearLayout>(R.id.pa_resume_top_parent_ll),
            Gravity.BOTTOM,
            0,
            0
        )
        val share_wechat_circle_ll =
            contentView.findViewById<LinearLayout>(R.id.share_wechat_circle_ll)
        share_wechat_circle_ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks for the WeChat package before sharing. Without it, only a toast appears
                // and the popup stays open.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    toast("分享操作正在后台进行...")
                    // nextInt(9) returns 0 to 8, and each of the three messages below gets three
                    // of those values. For example, 4 picks the second text and 5 falls through to
                    // the city text.
                    val random = Random().nextInt(9)
                    // The site name comes from the configured website id, and the 网 suffix is
                    // appended to it.
                    val webSite = WebSiteManager().getWebSite(getString(R.string.website_id))!!
                    val website_name = webSite.siteName + "网"
                    val resume_top_url =
                        RequestUrlUtil.REQUEST_M_URL + "/personal/js/joblist"
                    val resume_top_img_url = MyContant.WECHAT_SHARE_LOGO
                    val msg_str: String
                    when (random) {
                        0, 3, 6 -> msg_str = "亲，用过" + website_name + "找工作么？新增一大波招聘信息，快来看。"
                        1, 4, 7 -> msg_str = "听说朋友圈里有人在找工作？推荐${website_name}。"
                        else -> msg_str = city + "找工作的你，快来" + website_name + "，好多高薪岗位在招聘。"
                    }
                    //显示微信朋友圈分享
                    val platform = ShareSDK.getPlatform(WechatMoments.NAME)
                    // The title and the text are both the chosen message, and both URL fields
                    // point at the same page.
                    val sp = Platform.ShareParams()
                    sp.setShareType(Platform.SHARE_WEBPAGE)
                    sp.setTitle(msg_str)
                    sp.setTitleUrl(resume_top_url)
                    sp.setText(msg_str)
                    sp.setUrl(resume_top_url)
                    sp.setImageUrl(resume_top_img_url)
                    // Only onComplete triggers the coupon request. An error shows a toast and is
                    // logged, and a cancel does nothing, so neither case requests a coupon.
                    platform.platformActionListener = object : PlatformActionListener {
                        override fun onError(
                            arg0: Platform?,
                            arg1: Int,
                            arg2: Throwable?
                        ) {
                            arg2?.printStackTrace()
                            toast("分享失败")
                            LogUtil.logE("======", "分享失败" + arg2.toString())
                        }

                        override fun onComplete(
                            arg0: Platform?,
                            arg1: Int,
                            arg2: HashMap<String, Any>?
                        ) {
                            requestDJQData()
                        }

                        override fun onCancel(arg0: Platform?, arg1: Int) {

                        }
                    }
                    // The popup is dismissed right after share is called, without waiting for any
                    // listener callback.
                    platform.share(sp)
                    popupWindow!!.dismiss()
                } else {
                    toast("您当前尚未安装微信客户端")
                }
            }
        })
        // Whenever the popup closes, restores full window opacity, undoing the 0.7 dimming applied
        // below.
        popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(1f)
            }
        })
        // Dims the activity behind the popup while it is open.
        backgroundAlpha(0.7f)
    }

    /**
     * Delivered on the main thread. A paResultQueue of 1 starts the countdown check. Otherwise,
     * only status 2 or 3 produces the retry prompt, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: PayStatusEvent) {
        if (event.paResultQueue == 1) {
            showPayResultDialog()
        } else {
            if (event.status == 2 || event.status == 3) {
                PaHintDialogUtil.showLRTwoDialog(
                    this,
                    "未支付成功，您可以到我的订单页面重新支付",
                    "暂不支付",
                    "去支付",
                    object : PaHintDialogUtil.DialogOnclickListener {
                        // In this dialog, the DialogTwoCancel callback opens MyOrderActivity; the
                        // other two callbacks do nothing.
                        override fun DialogTwoCancel() {
                            startActivity(Intent(this@ResumeTopActivity, MyOrderActivity::class.java))
                        }

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoConfirm() {

                        }
                    })
            }
        }
    }



    /**
     * Package grid adapter. Each row shows the discount, the name, the struck-through original
     * price and the current price, and its buy button opens PaConfirmOrderActivity.
     */
    inner class PaResumeTopListAdapter(
        val context: Context,
        val list: List<PaResumeTopListBean>
    ) :
        BaseAdapter() {


        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Holder reuse: a row is inflated and its views cached in the tag only when
            // convertView is null; otherwise the cached holder is reused.
            var vh: PaResuemTopViewHolder? = null
            val view: View
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_pa_resume_top_layout, null)
                vh = PaResuemTopViewHolder()
                vh.item_pa_resume_top_zhekou_tv = view.findViewById(R.id.item_pa_resume_top_zhekou_tv)
                vh.item_pa_resume_top_title_tv = view.findViewById(R.id.item_pa_resume_top_title_tv)
                vh.item_pa_resume_top_price_old_tv= view.findViewById(R.id.item_pa_resume_top_price_old_tv)
                vh.item_pa_resume_top_price_new_tv= view.findViewById(R.id.item_pa_resume_top_price_new_tv)
                vh.item_pa_resume_top_buy_tv= view.findViewById(R.id.item_pa_resume_top_buy_tv)
                view.tag = vh
            } else {
                view = convertView
                vh = view.tag as PaResuemTopViewHolder
            }
            // The server strings are shown with unit suffixes appended: for example, discount
            // "8.5" becomes 8.5折 and price "30" becomes 30元.
            vh.item_pa_resume_top_zhekou_tv!!.text = list[position].discount + "折"
            vh.item_pa_resume_top_title_tv!!.text = list[position].serviceName
            vh.item_pa_resume_top_price_old_tv!!.text = list[position].price + "元"
            vh.item_pa_resume_top_price_new_tv!!.text = list[position].money + "元"

            // Setting the flag again on a recycled row changes nothing, because OR keeps the flag
            // set once it is on.
            val paint =vh.item_pa_resume_top_price_old_tv!!.paint
            // Strike-through is added to the existing paint flags on this view.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
            // A new listener is attached on each bind so that it captures the current position.
            // The intent carries the package id, name and current price, plus the resume id.
            vh.item_pa_resume_top_buy_tv!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(this@ResumeTopActivity, PaConfirmOrderActivity::class.java)
                    intent.putExtra("source", 1)
                    intent.putExtra("orderService", list[position].id)
                    intent.putExtra("orderName", list[position].serviceName)
                    intent.putExtra("nowPrice", list[position].money)
                    intent.putExtra("cvMainId", cvMainId.toString())
                    val newList = ArrayList<PaResumeTopDJQBean>()
                    // Keeps only coupons with id > 0, the ones the coupon grid marks as claimed;
                    // for example, ids [0, 12, -1, 7] become [12, 7]. The filter rewrites
                    // mPaResumeTopBean.discount in place, so the bean holds only claimed coupons
                    // until the next requestData replaces it.
                    for (i in 0 until mPaResumeTopBean!!.discount.size) {
                        val element = mPaResumeTopBean!!.discount.get(i)
                        if (element.id > 0) {
                            newList.add(element)
                        }
                    }
                    mPaResumeTopBean!!.discount.clear()
                    mPaResumeTopBean!!.discount.addAll(newList)
                    // The whole bean, with its trimmed discount list, is passed as a Serializable
                    // extra.
                    intent.putExtra("discountInfo", mPaResumeTopBean as Serializable)
                    startActivity(intent)
                }

            })
            return view
        }



        /**
         * Caches the row's five views so that findViewById runs only when a row is first inflated.
         */
        inner class PaResuemTopViewHolder {
            var item_pa_resume_top_zhekou_tv: TextView? = null
            var item_pa_resume_top_title_tv: TextView? = null
            var item_pa_resume_top_price_old_tv: TextView? = null
            var item_pa_resume_top_price_new_tv: TextView? = null
            var item_pa_resume_top_buy_tv:TextView? = null
        }
    }

    /**
     * Coupon grid adapter. Each row contains two layouts, one per discountType; a bind shows one
     * and hides the other, and an id > 0 marks the coupon as already claimed.
     */
    inner class PaResumeTopDJQListAdapter(
        val context: Context,
        val list: List<PaResumeTopDJQBean>
    ) :
        BaseAdapter() {


        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var vh: PaResuemTopViewHolder? = null
            val view: View
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_pa_resume_top_djq_layout, null)
                vh = PaResuemTopViewHolder()
                vh.item_pa_resume_top_psq_ll = view.findViewById(R.id.item_pa_resume_top_psq_ll)
                vh.item_pa_resume_top_gd_ll = view.findViewById(R.id.item_pa_resume_top_gd_ll)
                vh.item_pa_resume_top_djq_content_ll= view.findViewById(R.id.item_pa_resume_top_djq_content_ll)
                vh.item_pa_resume_top_djq_title_tv = view.findViewById(R.id.item_pa_resume_top_djq_title_tv)
                vh.item_pa_resume_top_djq_price_tv= view.findViewById(R.id.item_pa_resume_top_djq_price_tv)
                vh.item_pa_resume_top_djq_share_tv= view.findViewById(R.id.item_pa_resume_top_djq_share_tv)

                vh.item_pa_resume_top_gd_djq_content_ll= view.findViewById(R.id.item_pa_resume_top_gd_djq_content_ll)
                vh.item_pa_resume_top_gd_djq_price_tv = view.findViewById(R.id.item_pa_resume_top_gd_djq_price_tv)
                vh.item_pa_resume_top_gd_djq_title_tv= view.findViewById(R.id.item_pa_resume_top_gd_djq_title_tv)
                vh.item_pa_resume_top_gd_djq_time_tv= view.findViewById(R.id.item_pa_resume_top_gd_djq_time_tv)
                vh.item_pa_resume_top_gd_djq_share_tv= view.findViewById(R.id.item_pa_resume_top_gd_djq_share_tv)
                view.tag = vh
            } else {
                view = convertView
                vh = view.tag as PaResuemTopViewHolder
            }
            // Used only to format the validity range of claimed type "2" coupons.
            var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // A discountType other than "1" or "2" changes nothing in this block, so a recycled
            // row keeps the layout and texts of its previous item.
            if ("1" == list[position].discountType) {
                vh.item_pa_resume_top_psq_ll!!.visibility = View.VISIBLE
                vh.item_pa_resume_top_gd_ll!!.visibility = View.GONE
                // Claimed rows (id > 0) get the selected backgrounds and the claimed label.
                // Unclaimed rows get the unselected backgrounds and a share-to-claim label.
                if (list[position].id > 0) {
                    vh.item_pa_resume_top_djq_share_tv!!.text = "已领取"
                    vh.item_pa_resume_top_djq_content_ll!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_left_select)
                    vh.item_pa_resume_top_djq_share_tv!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_right_select)
                } else {
                    vh.item_pa_resume_top_djq_share_tv!!.text = "分享即可\n领取"
                    vh.item_pa_resume_top_djq_content_ll!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_left_unselect)
                    vh.item_pa_resume_top_djq_share_tv!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_right_unselect)
                }
                vh.item_pa_resume_top_djq_price_tv!!.text =list[position].money
            } else if ("2" == list[position].discountType) {
                vh.item_pa_resume_top_psq_ll!!.visibility = View.GONE
                vh.item_pa_resume_top_gd_ll!!.visibility = View.VISIBLE
                if (list[position].id > 0) {
                    vh.item_pa_resume_top_gd_djq_share_tv!!.text = "已领取"
                    vh.item_pa_resume_top_gd_djq_content_ll!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_left_select)
                    vh.item_pa_resume_top_gd_djq_share_tv!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_right_select)
                    vh.item_pa_resume_top_gd_djq_time_tv!!.visibility = View.VISIBLE
                    // beginDate and endDate are parsed by Common.toDate and printed as yyyy-MM-dd,
                    // joined by 至 after the 有效期 prefix.
                    vh.item_pa_resume_top_gd_djq_time_tv!!.text = "有效期：" + simpleDateFormat.format(Common.toDate(list[position].beginDate)) + "至" + simpleDateFormat.format(Common.toDate(list[position].endDate))
                } else {
                    vh.item_pa_resume_top_gd_djq_share_tv!!.text = "分享即可\n领取"
                    vh.item_pa_resume_top_gd_djq_content_ll!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_left_unselect)
                    vh.item_pa_resume_top_gd_djq_share_tv!!.background = ContextCompat.getDrawable(this@ResumeTopActivity, R.mipmap.bg_djq_right_unselect)
                    vh.item_pa_resume_top_gd_djq_time_tv!!.visibility = View.GONE
                }
                vh.item_pa_resume_top_gd_djq_title_tv!!.text = list[position].detail
                vh.item_pa_resume_top_gd_djq_price_tv!!.text =list[position].money
            }

            // Both listeners are attached on every bind, whichever layout is visible. The listener
            // on the visible layout decides the disCountType sent after sharing: "1" for this
            // layout and "2" for the other.
            vh.item_pa_resume_top_psq_ll!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Opens the share popup only for an unclaimed coupon after the list has
                    // loaded. Otherwise the already-claimed toast appears, including while
                    // requestData is still running.
                    if (list[position].id <= 0 && requestEnded) {
                        disCountType = "1"
                        shareType = list[position].discountType
                        showShare()
                    } else {
                        toast("您已领取")
                    }
                }

            })
            vh.item_pa_resume_top_gd_ll!!.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if (list[position].id <= 0 && requestEnded) {
                        disCountType = "2"
                        shareType = list[position].discountType
                        showShare()
                    } else {
                        toast("您已领取")
                    }
                }

            })
            return view
        }



        /**
         * Caches both layout variants' views so that either variant can be shown on a reused row.
         */
        inner class PaResuemTopViewHolder {
            var item_pa_resume_top_psq_ll:LinearLayout? = null
            var item_pa_resume_top_gd_ll:LinearLayout? = null
            var item_pa_resume_top_djq_content_ll: LinearLayout? = null
            var item_pa_resume_top_djq_title_tv: TextView? = null
            var item_pa_resume_top_djq_price_tv: TextView? = null
            var item_pa_resume_top_djq_share_tv: TextView? = null
            var item_pa_resume_top_gd_djq_content_ll: LinearLayout? = null
            var item_pa_resume_top_gd_djq_price_tv: TextView? = null
            var item_pa_resume_top_gd_djq_title_tv: TextView? = null
            var item_pa_resume_top_gd_djq_time_tv: TextView? = null
            var item_pa_resume_top_gd_djq_share_tv: TextView? = null
        }
    }

    /**
     * Opens a full-screen dialog that cannot be cancelled by back or by an outside touch, then
     * starts a 5000 ms countdown with 1000 ms ticks that writes the seconds left into
     * pay_result_tv. The dialog closes only through TimeUtils at zero, or through requestOrderType
     * on a confirmed payment.
     */
    private fun showPayResultDialog() {
        val contentHintView =
            LayoutInflater.from(this).inflate(R.layout.dialog_show_hint_pay_result_layout, null)
        mMyDialog = MyDialog(
            this@ResumeTopActivity,
            0,
            0,
            contentHintView,
            R.style.dialogTheme
        )
        val window = mMyDialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mMyDialog!!.setCanceledOnTouchOutside(false)
        mMyDialog!!.setCancelable(false)
        val pay_result_tv = contentHintView.findViewById<TextView>(R.id.pay_result_tv)
        // mTimeUtils is replaced on each call; this new timer and dialog are the ones that
        // TimeUtils and requestOrderType later cancel and dismiss.
        mTimeUtils =
            TimeUtils(this@ResumeTopActivity, 5000, 1000, pay_result_tv)
        mMyDialog!!.show()
        mTimeUtils!!.start()
    }

    /**
     * Countdown that drives the pay-result dialog: it shows the whole seconds left, requests the
     * pay status at two seconds left, and closes the dialog at zero.
     */
    class TimeUtils : CountDownTimer {
        private var mShowTv: TextView? = null
        private val activity: ResumeTopActivity

        //有参构造
        constructor(activity: ResumeTopActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        //有参构造
        constructor(activity: ResumeTopActivity, millisInFuture: Long, countDownInterval: Long, showTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            mShowTv = showTv
        }


        /**
         * Routes the end of the countdown through onTick(0), so the zero branch does the closing.
         */
        override fun onFinish() {
            onTick(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds come from integer division: for example, 2980 ms shows 2 and 999 ms
            // shows 0.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + ""
            // Only a tick whose whole-second value is 2 sends the status request, for example a
            // tick at 2980 ms. With 1000 ms ticks this normally happens once per countdown,
            // leaving about two seconds for the reply before zero.
            if (millisUntilFinished / 1000 == 2L) {
                activity.requestOrderType()
            } else if (millisUntilFinished <= 0) {
                activity.mTimeUtils!!.cancel()
                activity.mMyDialog!!.dismiss()
                // Reads the flag set by requestOrderType. If no reply has arrived by now, the
                // value left from earlier decides.
                if (activity.mPaySuccess) {
                    PaHintDialogUtil.showPaySuccessDialog(activity, SharePreferenceManager.getInstance().payServiceName, object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoConfirm() {
                            // The success path opens PaMainActivity with flag 1, then finishes
                            // this screen so that back does not return to it.
                            val intent = Intent(activity, PaMainActivity::class.java)
                            intent.putExtra("flag", 1)
                            intent.putExtra("cvMainId", "null")
                            activity.startActivity(intent)
                            activity.finish()
                        }

                        override fun DialogTwoCancel() {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    MyOrderActivity::class.java
                                )
                            )
                        }

                        override fun DialogOneConfirm() {

                        }
                    })
                } else {
                    // Here, the DialogTwoConfirm callback opens MyOrderActivity. In the event
                    // handler's similar dialog, DialogTwoCancel has that role, and the two button
                    // labels are given in the opposite order.
                    PaHintDialogUtil.showLRTwoDialog(
                        activity,
                        "未支付成功，您可以到我的订单页面重新支付",
                        "去支付",
                        "暂不支付",
                        object : PaHintDialogUtil.DialogOnclickListener {
                            override fun DialogTwoConfirm() {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        MyOrderActivity::class.java
                                    )
                                )
                            }

                            override fun DialogTwoCancel() {

                            }

                            override fun DialogOneConfirm() {

                            }
                        })
                }
            }
        }

        fun onClickFinish() {
        }
    }

    //请求订单类型异步线程
    private fun requestOrderType() {
        // The order id is read from SharePreferenceManager, so it must be saved before the
        // countdown reaches two seconds.
        val params_str = "?orderid=" + SharePreferenceManager.getInstance().payOrderID
        ApiRequest.requestPayStatus(params_str, object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String?) {
                    // hasPaid defaults to false when the key is missing. An empty response leaves
                    // mPaySuccess unchanged.
                    var hasPaid = false
                    if (!TextUtils.isEmpty(response)) {
                        val jsonObject = JSONObject(response)
                        if (jsonObject.has("hasPaid")) {
                            hasPaid = Common.toBoolean(jsonObject.getString("hasPaid"))
                        }
                        mPaySuccess = hasPaid
                        // A confirmed payment stops the countdown and closes the dialog at once,
                        // so the zero branch of TimeUtils does not run for this payment.
                        if (mPaySuccess) {
                            //支付成功
                            mTimeUtils!!.cancel()
                            mMyDialog!!.dismiss()
                            // The success dialog is shown only when MyApplication.isTalentPay is
                            // 2. For any other value, the countdown dialog closes with no further
                            // dialog.
                            if (MyApplication.isTalentPay == 2) {
                                PaHintDialogUtil.showPaySuccessDialog(
                                    this@ResumeTopActivity,
                                    SharePreferenceManager.getInstance().payServiceName,
                                    object : PaHintDialogUtil.DialogOnclickListener {
                                        // Confirm opens JobSearchActivity with flag 0 and type 1
                                        // and finishes this screen; cancel opens the order list.
                                        override fun DialogTwoConfirm() {
                                            val intent = Intent(
                                                this@ResumeTopActivity,
                                                JobSearchActivity::class.java
                                            )
                                            intent.putExtra("flag", 0)
                                            intent.putExtra("type", 1)
                                            startActivity(intent)
                                            finish()
                                        }

                                        override fun DialogTwoCancel() {
                                            startActivity(
                                                Intent(
                                                    this@ResumeTopActivity,
                                                    MyOrderActivity::class.java
                                                )
                                            )
                                        }

                                        override fun DialogOneConfirm() {

                                        }
                                    })
                            }
                        }
                    }


                }

                override fun onFailure(msg: String?) {
                    // A failed status request only shows a toast. The countdown keeps running, and
                    // its zero branch decides from the current mPaySuccess.
                    toast(msg)
                }
            })

    }

    /**
     * Reloads both grids whenever the screen becomes visible again, including the first time it is
     * shown.
     */
    override fun onResume() {
        super.onResume()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
