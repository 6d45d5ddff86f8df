package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

/**
 * Resume detail screen. The status bar, action buttons and guide overlay depend on whether the
 * resume came from an application (apply), from a viewed record (download), or from neither.
 */
class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener,
CvDetailTabAdapter.CvDetailTabListener {
    /**
     * 引导页显示数量
     */
    private var isViewNum: Int = 0
    /**
     * 获取到的简历详情数据
     */
    private var mCvDetailBean: CvDetailBean? = null

    /**
     * 之前是否查看过
     */
    private var mHasViewContact: Boolean = false

    /**
     * 是否合适
     */
    private var mCvFlag: Int = 1

    /**
     * 面试状态
     */
    private var mCvInterview: Int = 1

    /**
     * 简历状态
     */
    private var mCvState: Int = 1
    /**
     * 下载信息
     */
    private var downloadInfo: String = ""
    /**
     * 不可下载信息
     */
    private var disableInfo: String = ""
    /**
     * 下载按钮状态 1电话沟通 2申请VIP套餐 3去认证 4购买下载数 5下载简历
     */
    private var mButtonState: Int = 1

    /**
     * 标签信息
     */
    private var mTagInfo: String = ""

    /**
     * 给控件赋值
     */
    private fun setShowCvListData() {
        //初始化tab部分
        if(mCvDetailBean!!.apply != null){
            // mCvDetailBean must already be loaded, because every access uses !! and throws on
            // null.
            findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.VISIBLE

            // Reply "0" is the unanswered case. Any other value takes the answered branch, but
            // only "1", "2" and "5" set the evaluate and reserve buttons.
            if(mCvDetailBean!!.apply.reply == "0"){
                //未回复
                findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.GONE

                //设置状态
                findViewById<TextView>(R.id.cv_detail_status_tv).text = "待答复"
                findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                // The expected-reply hint appears only when remindDate is non-empty.
                if(!TextUtils.isEmpty(mCvDetailBean!!.apply.remindDate)){
                    findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
                }

                //设置引导页
                if(isViewNum < 3){
                    findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.VISIBLE
                    isViewNum++
                    if(isViewNum >= 3){
                        // This caps the stored count at 3.
                        isViewNum = 3
                    }
                    // The guide shows at most three times across visits, and the count is
                    // persisted. For example, a stored 2 shows the guide once more and saves 3,
                    // and from then on the guide stays hidden.
                    SharePreferenceManager.getInstance().setCPCvDetail(isViewNum)
                } else {
                    findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.GONE
                }

                // The guide image follows mHasViewContact and is set even when the guide itself
                // stays hidden.
                if(mHasViewContact){
                    findViewById<ImageView>(R.id.cv_detail_yindao_iv).setImageResource(R.mipmap.icon_cv_yindao1)
                } else {
                    findViewById<ImageView>(R.id.cv_detail_yindao_iv).setImageResource(R.mipmap.icon_cv_yindao2)
                }

                val handler = Handler()
                // The guide is hidden 5000 ms later whether or not it was shown this time.
                handler.postDelayed(object: Runnable {
                    override fun run() {
                        findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.GONE
                    }
                },5000)
            } else {
                //已回复
                findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
                //评价按钮
                if(mCvDetailBean!!.apply.reply == "1" || mCvDetailBean!!.apply.reply == "2" || mCvDetailBean!!.apply.reply == "5"){
                    findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
                    mCvFlag = 1
                    //显示储备or改为合适 按钮
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.VISIBLE
                    if(mCvDetailBean!!.apply.reply == "1"){
                        //合适
                        //根据是否已经约面 来设置"标签"或"状态"
                        mCvState = 2
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "改为储备"
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this,R.mipmap.icon_cv_chubei),null,null)
                        // Once an interview exists, the status reads "已约面试" and the reserve toggle
                        // is removed.
                        if(mCvDetailBean!!.interview == null){
                            findViewById<TextView>(R.id.cv_detail_status_tv).text = "符合要求"
                            findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                        } else {
                            findViewById<TextView>(R.id.cv_detail_status_tv).text = "已约面试"
                            findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                            //隐藏改为储备按钮
                            findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                            findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE
                        }
                    } else if(mCvDetailBean!!.apply.reply == "2"){
                        mCvState = 1
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "改为合适"
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this,R.mipmap.icon_cv_heshi),null,null)
                        findViewById<TextView>(R.id.cv_detail_status_tv).text = "储备"
                        findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                    } else if(mCvDetailBean!!.apply.reply == "5"){
                        mCvState = 1
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "改为合适"
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this,R.mipmap.icon_cv_heshi),null,null)
                        findViewById<TextView>(R.id.cv_detail_status_tv).text = "储备（自动）"
                        findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                    }

                    //聊天直接显示
                    findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
                    //电话沟通,获取认证,下载简历,申请会员套餐
                    if(SharePreferenceManager.getInstance().getCpMain() != null && SharePreferenceManager.getInstance().getCpMain().cpMain.memberType < 2){
                        //未认证
                        findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "去认证"
                        mButtonState = 3
                    } else {
                        // This branch is reached only when memberType is 2 or more, or when
                        // getCpMain() is null. The bottom bar becomes visible only once the
                        // download query answers. A failed query hides the bar entirely.
                        ApiRequest.requestDownload(requestDownParams(),object :
                            OkHttpUtils.ResultCallback<CvDownloadBean>() {
                            override fun onSuccess(response: CvDownloadBean) {
                                // Inside run, a bare disableInfo or downloadInfo means the
                                // response's member before the activity's field. That is why the
                                // assignment below needs the qualified receiver to store the value
                                // on the activity.
                                response.run {
                                    findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.VISIBLE
                                    // disableInfo wins over downloadInfo. If its text contains
                                    // "购买下载数", the button offers buying downloads (state 4). Any
                                    // other non-empty text offers the VIP package (state 2).
                                    if(!TextUtils.isEmpty(disableInfo)){
                                        //购买下载数或申请VIP套餐
                                        if(disableInfo.contains("购买下载数")){
                                            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "购买下载数"
                                            mButtonState = 4
                                        } else {
                                            //未开通
                                            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "申请VIP套餐"
                                            mButtonState = 2
                                        }
                                    } else if(!TextUtils.isEmpty(downloadInfo)){
                                        //直接下载
                                        this@CvDetailActivity.downloadInfo = downloadInfo
                                        findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "下载简历"
                                        mButtonState = 5
                                    } else {
                                        // If hasDownload isn't 1 and both info strings are empty,
                                        // the button text and mButtonState keep whatever they held
                                        // before the request.
                                        if(hasDownload == 1){
                                            //电话沟通
                                            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "电话沟通"
                                            mButtonState = 1
                                            //认证会员且简历未公开时不显示约面试
                                            if(SharePreferenceManager.getInstance().getCpMain() != null && SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2 && !mCvDetailBean!!.cvMain.isOpen()){
                                                findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.GONE
                                                findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.GONE
                                            } else {
                                                // The reply is checked again here because this
                                                // branch runs for replies "1", "2" and "5". Only "1"
                                                // keeps the interview button.
                                                if(mCvDetailBean!!.apply.reply == "2" || mCvDetailBean!!.apply.reply == "5"){
                                                    //简历已经是储备状态不出现约面试按钮了
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.GONE
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.GONE
                                                } else {
                                                    //约面试
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "约面试"
                                                    mCvInterview = 1
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onFailure(msg: String) {
                                findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.GONE
                            }
                        })
                    }
                }
            }
        } else {
            // With no application, a viewed record drives the status. When the state is "true" but
            // there is no interview, none of these branches match, so the status text and reserve
            // button are left as they were.
            if(mCvDetailBean!!.download != null){
                //查看过的简历
                findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.VISIBLE
                //查看状态
                if(TextUtils.isEmpty(mCvDetailBean!!.download.state)){
                    // An empty state means not yet handled. The reserve button is relabelled "不合适"
                    // and mCvState is 2.
                    findViewById<TextView>(R.id.cv_detail_status_tv).text = "待处理"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "不合适"
                    mCvState = 2
                    mTagInfo = "待处理"
                } else if (mCvDetailBean!!.download.state == "false"){
                    findViewById<TextView>(R.id.cv_detail_status_tv).text = "不合适"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.black))
                    mTagInfo = "不合适"
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE
                } else if(mCvDetailBean!!.download.state == "true" && mCvDetailBean!!.interview != null ){
                    findViewById<TextView>(R.id.cv_detail_status_tv).text = "已约面试"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                    mTagInfo = "已约面试"
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE
                }
            } else {
                // With neither an application nor a viewed record, the status bar is hidden. The
                // buttons below are still shown.
                findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.GONE
            }

            // Without an application, the phone and interview buttons are always offered and no
            // download query is made.
            findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
            //评价按钮
            findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
            mCvFlag = 1

            //聊天
            findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "电话沟通"
            mButtonState = 1

            //约面试
            findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "约面试"
            mCvInterview = 1
        }
        // The content view replaces the empty placeholder only after every field above has been
        // filled.
        findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
    }

}
