/*
 * Runs the paid résumé-guidance screen: it loads the service options from the server into a grid,
 * lets the user pick one and opens the order confirmation screen with it, and also offers a share
 * popup and a chat with the consultant. Payment outcomes arrive as PayStatusEvent over EventBus. A
 * queued result opens a dialog with a five-second countdown; at two seconds left the countdown
 * polls the order's payment status, and at zero it shows a success or failure dialog. mList and
 * mSelectPosition link the grid to the pay button, while mPaySuccess, mMyDialog and mTimeUtils
 * link the poll, the timer and the event handler.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ResumeServiceAdapter
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopBean
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopListBean
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.PaConfirmOrderActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.view.MyGridView
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/*
简历指导
* */
class ResumeGuidanceActivity : BaseActivity(), View.OnClickListener {

    /**
     * Shown while the service list and chat-id requests run; it is created in onCreate before
     * initView, because initView starts the list request that calls show() on it.
     */
    private var mMyLoadingDialog: MyLoadingDialog?=null;
    private var mPopupWindow: PopupWindow?=null;
    /**
     * Service options, null until the list request returns a non-empty list; grid taps and the pay
     * button read it with !!.
     */
    private var mList: ArrayList<PaResumeTopListBean>?=null;
    private var mAdapter:ResumeServiceAdapter?=null;
    /**
     * Index into mList of the chosen service; it starts at 0 to match the first item that the list
     * request marks selected.
     */
    private var mSelectPosition=0;
    //支付成功与否
    private var mPaySuccess = false;
    //倒计时
    private var mTimeUtils: TimeUtils? = null;
    /**
     * Payment result dialog built in showPayResultDialog; either a successful poll or the
     * countdown reaching zero dismisses it.
     */
    private var mMyDialog: MyDialog?=null;
    /**
     * Title, text, logo and link sent to every share target; shareUrl is also what the copy action
     * puts on the clipboard.
     */
    private var strSiteName = "1V1简历优化，提升面试邀约率-示例招聘平台";
    private var strShareContent = "专属职业导师，陪伴式服务，快速获取心意offer。";
    private var strLogoUrl = "https://images.example/imageFolder/SiteTopic/pic_cv1v1_share.png";
    private var shareUrl = "https://share.example/topic/paService";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_guidance)
        // Registration must come before any payment event can arrive so that ResumeGuidanceEvent
        // receives it; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mMyLoadingDialog= MyLoadingDialog(this);
        initView();
        viewListener();
    }

    /**
     * Builds the share popup before the first click can show it, then starts loading the service
     * list.
     */
    private fun initView() {
        //初始化分享
        initSharePopupWindown();
        requestOrderTypeList();
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.resume_guidance_back_iv).setOnClickListener(this);
        findViewById<ImageView>(R.id.resume_guidance_share_iv).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.resume_guidance_contact).setOnClickListener(this);
        findViewById<TextView>(R.id.resume_guidance_pay_tv).setOnClickListener(this);
        // Keeps exactly one service selected: the tapped position is flagged and stored, and every
        // other item is cleared.
        findViewById<MyGridView>(R.id.service_list_lv).setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //选择服务
                for (i in 0 until mList!!.size) {
                    // Example: tapping position 2 in a list of 4 sets mSelectPosition to 2, flags
                    // item 2, and clears items 0, 1 and 3.
                    if (i == position) {
                        mSelectPosition=i;
                        mList!![i].isSelected = true;
                    } else {
                        mList!![i].isSelected = false;
                    }
                }
                // Redraws the grid so the selection highlight moves to the tapped item.
                mAdapter!!.notifyDataSetChanged();
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.resume_guidance_back_iv -> finish();
            //联系导师
            R.id.resume_guidance_contact -> goChat();
            //支付
            R.id.resume_guidance_pay_tv -> {
                // Sends the selected service's id, its name prefixed with the screen title, and
                // its price; source 2 and the empty cvMainId are fixed for this screen.
                val intent= Intent(this, PaConfirmOrderActivity::class.java);
                intent.putExtra("source",2);
                intent.putExtra("orderService", mList!![mSelectPosition].getId());
                intent.putExtra("orderName","简历指导-" + mList!![mSelectPosition].getServiceName());
                intent.putExtra("nowPrice", mList!![mSelectPosition].getMoney());
                intent.putExtra("cvMainId", "");
                startActivity(intent);
            }
            //分享
            R.id.resume_guidance_share_iv -> {
                // The popup is anchored to the back icon's window with Gravity.BOTTOM, so it
                // slides up from the bottom; the dimming set here is cleared by every popup
                // action, which sets the alpha back to 1.
                mPopupWindow!!.showAtLocation(findViewById<ImageView>(R.id.resume_guidance_back_iv), Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.7f);
            }
        }
    }

    //获取下单数据
    private fun requestOrderTypeList(){
        mMyLoadingDialog!!.show();
        // The query asks for OrderType 4 services; on success the first service is preselected, to
        // agree with mSelectPosition's starting value of 0.
        ApiRequest.requestOrderList("?OrderType=4",object : OkHttpUtils.ResultCallback<PaResumeTopBean>() {
            override fun onSuccess(response: PaResumeTopBean) {
                mMyLoadingDialog!!.dismiss();
                // A null or empty service list leaves mList null and sets no adapter.
                if (response.getService() != null && response.getService().size > 0) {
                    for (i in 0 until response.getService().size) {
                        if (i == 0){
                            response.getService()[i].isSelected = true;
                        } else {
                            response.getService()[i].isSelected = false;
                        }
                    }
                    // A new list is created and filled from the response, and a new adapter is
                    // built over it.
                    mList = arrayListOf();
                    mList!!.addAll(response.getService());
                    mAdapter = ResumeServiceAdapter(this@ResumeGuidanceActivity, mList);
                    findViewById<MyGridView>(R.id.service_list_lv).adapter = mAdapter;
                }
            }

            // A failure only hides the loader; the grid stays empty and nothing retries.
            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss();
            }
        })
    }

    /**
     * 初始化分享窗口
     */
    private fun initSharePopupWindown(){
        val view = LayoutInflater.from(this).inflate(R.layout.popup_cp_job_share_layout, null);
        // Full width, height wrapped to content, focusable so it takes input while shown.
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPopupWindowView1(view);
        mPopupWindow!!.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        mPopupWindow!!.isTouchable=true;
        mPopupWindow!!.isFocusable=true;
        // A background drawable is set so the popup can react to outside touches and be dismissed
        // by them.
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable());
        mPopupWindow!!.setOnDismissListener(PopupListener(this));
        mPopupWindow!!.animationStyle = R.style.popup_anim_style;
    }

    /**
     * layout1点击监听
     * @param view view
     */
    private fun setPopupWindowView1(view: View) {
        val mWechatTv = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_tv);
        val mMomentsTv = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_friend_tv);
        val mQQTv = view.findViewById<TextView>(R.id.cp_job_popup_share_QQ_tv);
        val mCopyTv = view.findViewById<TextView>(R.id.cp_job_popup_share_copy_tv);
        val mPictureTv = view.findViewById<TextView>(R.id.cp_job_popup_share_picture_tv);
        val mCancelTv = view.findViewById<TextView>(R.id.cp_job_popup_share_layout_cancel_tv);
        // Sharing as a picture is not offered on this screen.
        mPictureTv.visibility=View.GONE;
        //微信好友
        mWechatTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The share is only attempted if the WeChat package is installed; in both cases
                // the popup closes and the dimming is cleared.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl);
                } else {
                    toast("您当前尚未安装微信客户端");
                }
                mPopupWindow!!.dismiss();
                backgroundAlpha(1f);
            }
        })
        //朋友圈
        mMomentsTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same package check as the WeChat friend share, but the target is Moments.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl);
                } else {
                    toast("您当前尚未安装微信客户端");
                }
                mPopupWindow!!.dismiss();
                backgroundAlpha(1f);
            }
        })
        //QQ
        mQQTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Checks for the QQ package instead of WeChat before sharing.
                if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                    ShareSdkUtils.share(QQ.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl);
                } else {
                    toast("您当前尚未安装QQ客户端");
                }
                mPopupWindow!!.dismiss();
                backgroundAlpha(1f);
            }
        })
        //复制
        mCopyTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                toast("已复制");
                mPopupWindow!!.dismiss();
                backgroundAlpha(1f);
                // The clipboard receives shareUrl as a raw URI clip.
                val clipboardManager = this@ResumeGuidanceActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
                clipboardManager.setPrimaryClip(ClipData.newRawUri("Label",Uri.parse(shareUrl)));
            }

        })
        //取消
        mCancelTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPopupWindow!!.dismiss();
                backgroundAlpha(1f);
            }
        })
    }

    /**
     * Runs on the main thread. A queue result of 1 takes priority and starts the countdown dialog;
     * otherwise status 2 or 3 shows the unpaid prompt, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ResumeGuidanceEvent(event : PayStatusEvent) {
        if (event.getPaResultQueue() == 1) {
            showPayResultDialog()
        }else if (event.getStatus() == 2 || event.getStatus() == 3){
            PaHintDialogUtil.ResumeHasTitleDialog(this,"支付提示", "未支付成功，\n您可以到我的订单页面重新支付","","暂不支付","去支付", object : PaHintDialogUtil.DialogOnclickListener{
                override fun DialogTwoConfirm() {

                }

                override fun DialogOneConfirm() {

                }

                // Only this callback does anything; it opens the order list so the user can pay
                // again.
                override fun DialogTwoCancel() {
                    startActivity(Intent(this@ResumeGuidanceActivity, MyOrderActivity::class.java))
                }
            })
        }

    }

    //获取当前订单状态
    private fun requestOrderType() {
        // Polls using the pay order id stored in SharePreferenceManager. hasPaid is read as a
        // string through Common.toBoolean, and a missing key counts as unpaid.
        ApiRequest.requestPayStatus("?orderid=" + SharePreferenceManager.getInstance().payOrderID,object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (!TextUtils.isEmpty(response)) {
                    val object1 = JSONObject(response);
                    mPaySuccess = if (object1.has("hasPaid")) Common.toBoolean(object1.getString("hasPaid")) else false;
                    // On success the countdown is stopped and its dialog closed early, so the
                    // timer's zero branch never runs; a success dialog follows only when
                    // MyApplication.isTalentPay equals 4.
                    if (mPaySuccess) {
                        mTimeUtils!!.cancel();
                        mMyDialog!!.dismiss();
                        if (MyApplication.isTalentPay == 4) {
                            PaHintDialogUtil.ResumeGuidanceScuuessDialog(this@ResumeGuidanceActivity,"您已完成付款，\n职业导师会尽快与您联系！","联系导师","查看订单",object : PaHintDialogUtil.DialogOnclickListener{
                                override fun DialogTwoConfirm() {
                                    toast("跳转到与导师聊聊页面")
                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoCancel() {
                                    startActivity(Intent(this@ResumeGuidanceActivity, MyOrderActivity::class.java));
                                }
                            });
                        }
                    }
                }
            }

            // A failed poll only shows the message; mPaySuccess keeps its earlier value, which the
            // countdown then reports at zero.
            override fun onFailure(msg: String) {
                toast(msg);
            }
        })
    }

    //显示支付结果弹框
    private fun showPayResultDialog() {
        // Full-screen dialog that touches and back presses cannot dismiss; only the poll or the
        // timer closes it.
        val mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_show_hint_pay_result_layout, null);
        mMyDialog = MyDialog(this,0,0, mDialogView,R.style.dialogTheme);
        mMyDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mMyDialog!!.setCanceledOnTouchOutside(false);
        mMyDialog!!.setCancelable(false);
        val mResultTv = mDialogView.findViewById<TextView>(R.id.pay_result_tv);
        // 5000 ms total with 1000 ms ticks, written into pay_result_tv as whole seconds remaining.
        mTimeUtils = TimeUtils(this, 5000, 1000, mResultTv);
        mMyDialog!!.show();
        mTimeUtils!!.start();
    }
    /**
     * Countdown tied to this activity; it reads and changes the activity's private fields
     * mTimeUtils, mMyDialog and mPaySuccess, and calls requestOrderType.
     */
    class TimeUtils : CountDownTimer {
        private var mShowTv: TextView ?=null;
        private var activity: ResumeGuidanceActivity;

        constructor(activity: ResumeGuidanceActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval){
            this.activity = activity;
        }
        constructor(activity: ResumeGuidanceActivity, millisInFuture: Long, countDownInterval: Long,mShowTv : TextView) : super(millisInFuture, countDownInterval){
            this.activity = activity;
            this.mShowTv = mShowTv;
        }

        /**
         * Routes the end of the countdown through onTick with 0, so the result dialogs are shown
         * in one place.
         */
        override fun onFinish() {
            //倒计时结束时按剩余0处理
            onTick(0)
        }

        /**
         * Seconds come from integer division: 2999 ms remaining gives 2, which triggers the single
         * status poll, while 0 from onFinish takes the result branch.
         */
        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.text = (millisUntilFinished / 1000).toString()
            val time = millisUntilFinished / 1000;
            if (time == 2L) {
                //请求当前订单的支付状态
                activity.requestOrderType();
            }else if(millisUntilFinished <= 0){
                // Stops the timer and closes the countdown dialog before the outcome dialog
                // appears.
                activity.mTimeUtils!!.cancel();
                activity.mMyDialog!!.dismiss();
                // Decided by whatever the poll at two seconds stored; if the poll failed or has
                // not answered, the failure prompt is shown.
                if (activity.mPaySuccess) {
                    //支付成功
                    PaHintDialogUtil.ResumeGuidanceScuuessDialog(activity,"您已完成付款，\n职业导师会尽快与您联系！","联系导师","查看订单",object : PaHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoConfirm() {
                            activity.toast("跳转到与导师聊聊页面")
                        }

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoCancel() {
                            activity.startActivity(Intent(activity, MyOrderActivity::class.java));
                        }
                    });
                }else {
                    //支付未成功
                    PaHintDialogUtil.ResumeHasTitleDialog(activity,"支付提示", "未支付成功，\n您可以到我的订单页面重新支付","","暂不支付","去支付", object : PaHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoConfirm() {

                        }

                        override fun DialogOneConfirm() {

                        }

                        // As in the event handler, this callback opens the order list and the
                        // others do nothing.
                        override fun DialogTwoCancel() {
                            activity.startActivity(Intent(activity, MyOrderActivity::class.java))
                        }
                    })
                }
            }
        }

        fun onClickFinish(){

        }
    }

    /**
     * 聊天
     */
    private fun goChat() {
        // Asks the server for a chat id using getChatIdParams; success opens the message screen in
        // service mode with that id and the consultant name stored in paMain.
        mMyLoadingDialog!!.show();
        ApiRequest.requestChatId(getChatIdParams(),object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss();
                val intent = Intent(this@ResumeGuidanceActivity, PaMessageDetailActivity::class.java);
                intent.putExtra("isService", true);
                intent.putExtra("chatId", response.getChatId());
                intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName);
                startActivity(intent);
            }

            // The loader is hidden on both outcomes; on failure the server message is shown.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss();
                toast(msg);
            }
        })
    }

    /**
     * Builds the request body from fixed Message and MessageType values plus the stored consultant
     * id; if JSON building throws, an empty string is sent.
     */
    private fun getChatIdParams() : String {
        var headJson = JSONObject();
        try {
            headJson.put("Message", "2");
            headJson.put("MessageType", 7);
            headJson.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId);
            return headJson.toString();
        } catch (e: JSONException) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Cancelling the timer stops later ticks from touching dialogs after the activity is gone;
     * unregistering matches the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimeUtils?.cancel();
        EventBus.getDefault().unregister(this);
    }
}
