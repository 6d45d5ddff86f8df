/*
 * Shows a list of résumé cards in a RecyclerView and handles the dialog behind a card's refresh
 * button. A card with a CV shows its name, a completeness score, its view count, its refresh time
 * and buttons that open other screens. A card without one shows an image that opens a CV-creation
 * screen. The refresh dialog lets the user pick a job status from a local database list and, if
 * they choose, enter a new 11-digit phone number with an SMS code. Submitting goes through
 * updateCvStatus, which confirms the phone change first when one is pending and then calls
 * updateWorkStatus. mHintDialog holds the current dialog so the network callbacks can dismiss it,
 * and the host is told through CvListOnclickListener once the server answers "true".
 */
package com.zendaza.androidproject51rc.personal.adapter

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeTopActivity
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import java.io.Serializable
import java.text.SimpleDateFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * Binding, getItemCount and the click handlers all read the list live, so changes to it show only
 * after a notify call and a rebind. mCvListOnclickListener is invoked only after a successful
 * job-status update.
 */
class CvListAdapter(
    var context: Context,
    var list: ArrayList<CvListBean>,
    var mCvListOnclickListener: CvListOnclickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Created once from the adapter's context and reused for every item inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds -1 when no item is selected. Any other value must be a valid index into list, because
     * the add-CV click handler passes it straight to list.get.
     */
    private var mSelectPosition = -1

    /**
     * A new dialog is assigned each time initCvLongUnUpdateDialog runs. The request callbacks
     * dismiss whichever dialog this field points to at the moment they complete.
     */
    private var mHintDialog: MyDialog? = null

    companion object {
        /**
         * The only view type getItemViewType returns, so every row uses the same holder.
         */
        private var TYPE_NORMAL = 1 //正常
    }

    /**
     * Stores the index with no range check. Call it before the add-CV image is clicked if the
     * selected bean should travel with the intent.
     */
    public fun setPosition(position: Int) {
        mSelectPosition = position
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied.
        // The width of the inner card is set instead in MyViewHolder's init block.
        val view: View = inflater.inflate(R.layout.layout_cv_list, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyViewHolder
        // Both formats are created anew on each bind. Only the first one, year-month-day
        // hour:minute, is used, for the refresh time.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val simpleDateFormat2 = SimpleDateFormat("yyyy/MM/dd HH:mm")

        val cvListBean = list.get(position)
        // A bean with a CV shows the detail card and hides the add image. A bean without one shows
        // only the add image.
        if (cvListBean.isHasCV) {
            holder.layout_cv_list_layout1_rl.visibility = View.VISIBLE
            holder.layout_cv_list_layout3_iv.visibility = View.GONE

            holder.cv_list_name_tv.text = cvListBean.getName()
            // calculationScore turns the cvLevel flag string into points, and the text gets a
            // points suffix. For example, "0110010000" scores 60, or 65 when a photo URL is
            // stored.
            holder.cv_list_score_tv.text = (calculationScore(cvListBean.getCvLevel())).toString() + "分"
            holder.cv_list_view_num_tv.text = "浏览:" + cvListBean.getViewNumber() + "次    更新:" + simpleDateFormat.format(cvListBean.getRefreshDate())
            // The pin icon depends only on whether a top end date is present. The date's value is
            // never compared with the current time.
            if (cvListBean.getTopEndDate() == null) {
                holder.item_cv_list_isToping_iv.visibility = View.GONE
            } else {
                holder.item_cv_list_isToping_iv.visibility = View.VISIBLE
            }
            // A positive cvStatus counts as a finished CV and shows the refresh and set-top row.
            // Zero or a negative value hides that row and shows a prompt to complete the CV.
            if (cvListBean.getCvStatus() > 0) {
                holder.cv_list_update_tv.text = "修改简历"
                holder.cv_list_operation_ll.visibility = View.VISIBLE
            } else {
                holder.cv_list_update_tv.text = "简历未完善，请先完善简历"
                holder.cv_list_operation_ll.visibility = View.GONE
            }

        } else {
            holder.layout_cv_list_layout1_rl.visibility = View.GONE
            holder.layout_cv_list_layout3_iv.visibility = View.VISIBLE
        }

        // The click reads list at the position captured when this holder was bound. The list must
        // therefore be rebound after items move, or the click opens the wrong id. Clicks do
        // nothing for beans without a CV.
        holder.layout_cv_list_layout1_rl.setOnClickListener {
            if (list.get(position).isHasCV) {
                val intent = Intent(context, MyResumeInfoActivity::class.java)
                intent.putExtra("flag", 2)
                intent.putExtra("cvId", list.get(position).id)
                context.startActivity(intent)
            }
        }

        // Opens the CV-creation screen with flag 1. When a selection exists, it sets tag true and
        // sends the selected bean. The cast to Serializable throws at click time if CvListBean
        // does not implement it.
        holder.layout_cv_list_layout3_iv.setOnClickListener {
            val intent = Intent(context, OneMinuteCVActivity::class.java)
            intent.putExtra("flag", 1)
            if (mSelectPosition != -1) {
                intent.putExtra("tag", true)
                intent.putExtra("CvListBean", list.get(mSelectPosition) as Serializable)
            } else {
                intent.putExtra("tag", false)
            }
            context.startActivity(intent)
        }

        holder.layout_cv_list_layout3_iv.setOnClickListener {
            val intent = Intent(context, OneMinuteCVActivity::class.java)
            intent.putExtra("flag", 1)
            if (mSelectPosition != -1) {
                intent.putExtra("tag", true)
                intent.putExtra("CvListBean", list.get(mSelectPosition) as Serializable)
            } else {
                intent.putExtra("tag", false)
            }
            context.startActivity(intent)
        }

        // Opens the set-top screen with this card's id as cvMainId and a fixed city text.
        holder.cv_list_settop_tv.setOnClickListener {
            val intent = Intent(context, ResumeTopActivity::class.java)
            intent.putExtra("cvMainId", list.get(position).id)
            intent.putExtra("city", "城市")
            context.startActivity(intent)
        }

        // Flag 2 selects the refresh-current-CV layout of the dialog, with its cancel and update
        // buttons, instead of the single bottom button used for flag 1.
        holder.cv_list_refresh_tv.setOnClickListener {
            initCvLongUnUpdateDialog(2)

        }

        //默认第一次加载线条显示长短
        if (list.size > 1) {
            // With more than one item, only the first row shows the second line. With one item it
            // always shows. The bottom line below appears only on the last row, so a single row at
            // position 0 shows both lines.
            if (position == 0) {
                holder.layout_cv_list_second_line_tv.visibility = View.VISIBLE
            } else {
                holder.layout_cv_list_second_line_tv.visibility = View.GONE
            }
        } else {
            holder.layout_cv_list_second_line_tv.visibility = View.VISIBLE
        }


        //最后一项显示线条
        if (position == list.size - 1) {
            holder.layout_cv_list_line_tv.visibility = View.VISIBLE
        } else {
            holder.layout_cv_list_line_tv.visibility = View.GONE
        }

    }

    private fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.getLayoutPosition()
    }


    /**
     * Mirrors the live list size. Empty lists bind no rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up each child view once per holder. The init block then fixes the card width from the
     * list size at the moment the holder is created.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var layout_cv_list_parent_rl: RelativeLayout = view.findViewById(R.id.layout_cv_list_parent_rl)
        var layout_cv_list_line_tv: TextView = view.findViewById(R.id.layout_cv_list_line_tv) //线，根据列表数量，显示不同的线
        var layout_cv_list_second_line_tv: TextView = view.findViewById(R.id.layout_cv_list_second_line_tv)//第一次加载，根据列表数量，显示不同长短的线

        var layout_cv_list_layout1_rl: RelativeLayout = view.findViewById(R.id.layout_cv_list_layout1_rl)//有简历时的简历信息
        var cv_list_view_num_tv: TextView = view.findViewById(R.id.cv_list_view_num_tv)
        var cv_list_name_tv: TextView = view.findViewById(R.id.cv_list_name_tv)
        var cv_list_score_tv: TextView = view.findViewById(R.id.cv_list_score_tv)
        var cv_list_update_tv: TextView = view.findViewById(R.id.cv_list_update_tv)
        var cv_list_refresh_tv: TextView = view.findViewById(R.id.cv_list_refresh_tv)
        var cv_list_settop_tv: TextView = view.findViewById(R.id.cv_list_settop_tv)
        var item_cv_list_isToping_iv: ImageView = view.findViewById(R.id.item_cv_list_isToping_iv)
        var cv_list_operation_ll: LinearLayout = view.findViewById(R.id.cv_list_operation_ll)
        var layout_cv_list_layout3_iv: ImageView = view.findViewById(R.id.layout_cv_list_layout3_iv)//完善简历

        init {
            // With several items, the card is 11/12 of the screen width (1080 px gives 990 px).
            // With one item, it is the screen width minus 20 dp (1080 px at density 3 gives 1020
            // px). Holders created earlier keep their width if the list size changes later. The
            // cast requires the card's parent in the layout to be a LinearLayout.
            if (list.size > 1) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(dm)
                val layoutParams = layout_cv_list_parent_rl.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = dm.widthPixels * 11 / 12
            } else {

                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(dm)
                val layoutParams = layout_cv_list_parent_rl.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = (dm.widthPixels - DensityUtils.dp2px(context, 20F))
            }

        }
    }

    //计算分数
    private fun calculationScore(cvLevel: String): Int {
        // Treats characters 1 to 9 of cvLevel as flags and ignores character 0. Each '1' adds that
        // section's weight: 20, 20, 10, 5, 20, 5, 5, 5, 5. A shorter string checks only the
        // indices it has, so an empty string scores 0 from flags. All flags together give 95, and
        // a stored photo adds 5, for a maximum of 100.
        var score = 0
        if (cvLevel.length > 1) {
            val substring = cvLevel.substring(1, 2)
            if ("1" == substring) {//个人信息和毕业院校
                score += 20
            }
        }
        if (cvLevel.length > 2) {
            val substring = cvLevel.substring(2, 3)
            if ("1" == substring) {//求职意向
                score += 20
            }
        }
        if (cvLevel.length > 3) {
            val substring = cvLevel.substring(3, 4)
            if ("1" == substring) {//语言能力
                score += 10
            }
        }
        if (cvLevel.length > 4) {
            val substring = cvLevel.substring(4, 5)
            if ("1" == substring) {//证书能力
                score += 5
            }
        }
        if (cvLevel.length > 5) {
            val substring = cvLevel.substring(5, 6)
            if ("1" == substring) {//工作经验
                score += 20
            }
        }
        if (cvLevel.length > 6) {
            val substring = cvLevel.substring(6, 7)
            if ("1" == substring) {//项目经验
                score += 5
            }
        }
        if (cvLevel.length > 7) {
            val substring = cvLevel.substring(7, 8)
            if ("1" == substring) {//培训经验
                score += 5
            }
        }
        if (cvLevel.length > 8) {
            val substring = cvLevel.substring(8, 9)
            if ("1" == substring) {//教育经历
                score += 5
            }
        }
        if (cvLevel.length > 9) {
            val substring = cvLevel.substring(9, 10)
            if ("1" == substring) {//其他信息
                score += 5
            }
        }
        // If paMain is null, the ?. yields null, TextUtils.isEmpty returns true and no photo
        // points are added.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain?.photoUrl)) {
            score += 5 //照片
        }
        return score
    }

    /**
     * Counts down on the code button. Each tick disables clicks and shows the seconds left, and
     * onFinish restores the retry text and makes the button clickable again. Only the
     * three-argument constructor sets mShowTv. Starting a timer built with the two-argument one
     * would throw on the first tick because of the !! dereference.
     */
    private inner class TimeUtils : CountDownTimer {
        private var mShowTv: TextView? = null

        constructor(millisInFuture: Long, countDownInterval: Long) :
                super(millisInFuture, countDownInterval)

        constructor(millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) :
                super(millisInFuture, countDownInterval) {
            this.mShowTv = mShowTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division truncates, so 59,500 ms left shows as 59.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重发"
        }

        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true
        }
    }

    /**
     * 长时间未更新
     */
    private fun initCvLongUnUpdateDialog(flag: Int) {
        // Builds a fresh dialog on every call. Its state lives in these locals, which the
        // listeners capture. isUpdatePhone is true only while the phone input holds 11 characters
        // different from the stored mobile. isShowUpdatePhone tracks edit mode. currentSelectedId
        // stays empty until a status is preset or picked.
        var isUpdatePhone = false //是否修改手机号
        var isShowUpdatePhone = false //是否点击修改手机号
        var currentSelectedId = ""

        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cv_long_un_update, null)
        // 320 dp is converted to pixels for the window width, for example 960 px at density 3. The
        // window is configured before show is called at the end.
        mHintDialog = MyDialog(context, 0, 0, view, R.style.dialogTheme)
        mHintDialog!!.getWindow()!!.setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, context.resources.displayMetrics).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mHintDialog!!.setCanceledOnTouchOutside(true)
        mHintDialog!!.setCancelable(true)

        val layout_dialog_cv_hint_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_hint_tv)
        val layout_dialog_cv_update_parent_ll2 = view.findViewById<LinearLayout>(R.id.layout_dialog_cv_update_parent_ll2)
        val layout_dialog_cv_update_parent_cancel_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_update_parent_cancel_tv)
        val layout_dialog_cv_update_parent_update_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_update_parent_update_tv)
        val layout_dialog_cv_long_un_update_phone_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_phone_tv)
        val layout_dialog_cv_long_un_update_phone_et = view.findViewById<EditText>(R.id.layout_dialog_cv_long_un_update_phone_et)
        val layout_dialog_cv_long_un_update_phone_edit_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_phone_edit_tv)
        val layout_dialog_cv_long_un_update_code_ll = view.findViewById<LinearLayout>(R.id.layout_dialog_cv_long_un_update_code_ll)
        val layout_dialog_cv_long_un_update_code_et = view.findViewById<EditText>(R.id.layout_dialog_cv_long_un_update_code_et)
        val layout_dialog_cv_long_un_update_code_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_code_tv)
        val layout_dialog_cv_long_un_update_lv = view.findViewById<ListView>(R.id.layout_dialog_cv_long_un_update_lv)
        val layout_dialog_cv_long_un_update_btn = view.findViewById<Button>(R.id.layout_dialog_cv_long_un_update_btn)
        val layout_dialog_cv_long_un_update_code_line_tv = view.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_code_line_tv)

        // Flag 1 shows the hint text and the single bottom button. Any other value shows the
        // cancel and update pair instead. Both submit buttons run the same validation chain.
        if (flag == 1) {//长时间未更新
            layout_dialog_cv_hint_tv.visibility = View.VISIBLE
            layout_dialog_cv_long_un_update_btn.visibility = View.VISIBLE

            layout_dialog_cv_update_parent_ll2.visibility = View.GONE
        } else {//刷新当前简历
            layout_dialog_cv_hint_tv.visibility = View.GONE
            layout_dialog_cv_long_un_update_btn.visibility = View.GONE

            layout_dialog_cv_update_parent_ll2.visibility = View.VISIBLE
        }


        // Reads paMain without a null check, so it must already be set when the dialog opens.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobile)) {
            layout_dialog_cv_long_un_update_phone_tv.text = SharePreferenceManager.getInstance().paMain.mobile
        }
        //求职状态
        val dbManager = DbManager(context)
        // Marks the database entry whose ID, as a string, equals the stored dcCareerStatus and
        // presets currentSelectedId from it. If nothing matches, the id stays empty and submitting
        // asks the user to choose a status.
        val workStatusList = dbManager.jobStatus
        for (i in workStatusList.indices) {
            if (workStatusList.get(i).getID().toString() == SharePreferenceManager.getInstance().paMain.dcCareerStatus) {
                workStatusList.get(i).setSelect(true)
                currentSelectedId = SharePreferenceManager.getInstance().paMain.dcCareerStatus!!
            } else {
                workStatusList.get(i).setSelect(false)
            }
        }

        val workStatusAdapter = WorkStatusAdapter(context, workStatusList, 1)
        layout_dialog_cv_long_un_update_lv.adapter = workStatusAdapter


        // Copies the list, marks only the clicked index, records its ID and then refills
        // workStatusList. That is the same list instance the adapter holds, so
        // notifyDataSetChanged redraws it with a single selection. The copy holds the same
        // Dictionary objects, so setSelect changes them directly.
        layout_dialog_cv_long_un_update_lv.setOnItemClickListener { parent, view, position, id ->
            //求职状态
            var mList = java.util.ArrayList<Dictionary>()
            mList.addAll(workStatusList)
            for (i in mList.indices) {
                if (i == position) {
                    mList.get(position).setSelect(true)
                    currentSelectedId = mList.get(position).getID().toString()
                } else {
                    mList.get(i).setSelect(false)
                }
            }
            workStatusList.clear()
            workStatusList.addAll(mList)
            workStatusAdapter.notifyDataSetChanged()
        }


        // Toggles edit mode. Leaving it clears the phone input and hides the code row and
        // keyboard. Entering it hides the stored number, shows the empty input with its underline
        // and requests the keyboard. The code row stays hidden until the watcher sees a valid new
        // number.
        layout_dialog_cv_long_un_update_phone_edit_tv.setOnClickListener {
            if (isShowUpdatePhone) {
                layout_dialog_cv_long_un_update_phone_edit_tv.text = "修改手机号"
                isShowUpdatePhone = false

                //不显示修改手机核心区域，显示文本，清空输入框内容，隐藏验证码，隐藏输入框下方下划线
                layout_dialog_cv_long_un_update_phone_tv.visibility = View.VISIBLE
                layout_dialog_cv_long_un_update_phone_et.visibility = View.GONE
                layout_dialog_cv_long_un_update_code_ll.visibility = View.GONE
                layout_dialog_cv_long_un_update_phone_et.setText("")
                layout_dialog_cv_long_un_update_code_line_tv.visibility = View.GONE

                //隐藏键盘
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(layout_dialog_cv_long_un_update_phone_tv.windowToken, 0)
            } else {
                layout_dialog_cv_long_un_update_phone_edit_tv.text = "取消修改"
                isShowUpdatePhone = true

                //不显示文本，显示修改手机号核心区域，显示输入框下方下划线
                layout_dialog_cv_long_un_update_phone_tv.visibility = View.GONE
                layout_dialog_cv_long_un_update_phone_et.visibility = View.VISIBLE
                layout_dialog_cv_long_un_update_code_ll.visibility = View.GONE
                layout_dialog_cv_long_un_update_code_line_tv.visibility = View.VISIBLE
                layout_dialog_cv_long_un_update_phone_et.requestFocus()
                // After a previous cancel the input was cleared, so this usually puts the cursor
                // at 0.
                layout_dialog_cv_long_un_update_phone_et.setSelection(layout_dialog_cv_long_un_update_phone_et.text.toString().trim().length)


                //显示键盘
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // toggleSoftInput shows the keyboard when it is hidden, after focus moves to the
                // phone input.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        // Requires a non-empty phone number. It then opens the DX dialog, and the token that
        // dialog returns is passed with the code TextView to requestYZMData, which drives that
        // view's countdown.
        layout_dialog_cv_long_un_update_code_tv.setOnClickListener { //(1)短信验证码
            var phone = layout_dialog_cv_long_un_update_phone_et.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号")
            } else {
                CpHintDialogUtil.showDXDialog(context, object : CpHintDialogUtil.DialogDXOnclickListener {
                    override fun setDXToken(token: String) {
                        requestYZMData(phone, layout_dialog_cv_long_un_update_code_tv, token = token)
                    }

                    override fun setDXFailure(msg: String) {
                        toast(msg)
                    }
                })
            }
        }

        //监听输入框的内容改变
        layout_dialog_cv_long_un_update_phone_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Checks the untrimmed length against 11 but compares the trimmed text with the stored
            // mobile. A matching number raises a toast and keeps the code row hidden, and any
            // other length resets isUpdatePhone to false.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {//当输入内容不为空
                    if (s.length == 11) {
                        if (SharePreferenceManager.getInstance().paMain.mobile == s.toString().trim()) {
                            toast("与当前手机号一致，无法进行修改")
                            layout_dialog_cv_long_un_update_code_ll.visibility = View.GONE
                            isUpdatePhone = false
                        } else {
                            layout_dialog_cv_long_un_update_code_ll.visibility = View.VISIBLE
                            isUpdatePhone = true
                        }
                    } else {
                        layout_dialog_cv_long_un_update_code_ll.visibility = View.GONE
                        isUpdatePhone = false
                    }
                } else {
                    layout_dialog_cv_long_un_update_code_ll.visibility = View.GONE
                    isUpdatePhone = false
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Validation order: in edit mode, the phone must be non-empty. If isUpdatePhone is set,
        // the code and a status must then be present and the phone change is submitted. In edit
        // mode without isUpdatePhone, for example with 10 digits or the same number, the phone is
        // ignored and only the status is sent. Outside edit mode only a status is required.
        layout_dialog_cv_long_un_update_btn.setOnClickListener {
            val phone = layout_dialog_cv_long_un_update_phone_et.text.toString().trim()
            val yzm = layout_dialog_cv_long_un_update_code_et.text.toString().trim()


            if (isShowUpdatePhone) {
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入新手机号")
                } else {
                    if (isUpdatePhone) {
                        if (TextUtils.isEmpty(yzm)) {
                            toast("请输入验证码")
                        } else {
                            if (TextUtils.isEmpty(currentSelectedId)) {
                                toast("请选择当前状态")
                            } else {
                                updateCvStatus(true, phone, yzm, currentSelectedId)
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(currentSelectedId)) {
                            toast("请选择当前状态")
                        } else {
                            updateCvStatus(false, phone, yzm, currentSelectedId)
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(currentSelectedId)) {
                    toast("请选择当前状态")
                } else {
                    updateCvStatus(false, phone, yzm, currentSelectedId)
                }
            }
        }

        // Closes the dialog without sending anything. The dialog can also be dismissed by touching
        // outside it or pressing back.
        layout_dialog_cv_update_parent_cancel_tv.setOnClickListener {
            mHintDialog!!.dismiss()
        }

        // Runs the same validation chain as the bottom button, for the flag-2 layout.
        layout_dialog_cv_update_parent_update_tv.setOnClickListener {
            val phone = layout_dialog_cv_long_un_update_phone_et.text.toString().trim()
            val yzm = layout_dialog_cv_long_un_update_code_et.text.toString().trim()


            if (isShowUpdatePhone) {
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入新手机号")
                } else {
                    if (isUpdatePhone) {
                        if (TextUtils.isEmpty(yzm)) {
                            toast("请输入验证码")
                        } else {
                            if (TextUtils.isEmpty(currentSelectedId)) {
                                toast("请选择当前状态")
                            } else {
                                updateCvStatus(true, phone, yzm, currentSelectedId)
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(currentSelectedId)) {
                            toast("请选择当前状态")
                        } else {
                            updateCvStatus(false, phone, yzm, currentSelectedId)
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(currentSelectedId)) {
                    toast("请选择当前状态")
                } else {
                    updateCvStatus(false, phone, yzm, currentSelectedId)
                }
            }
        }



        // Shown only after every view and listener is wired.
        mHintDialog!!.show()
    }

    /**
     * 更新简历状态
     */
    fun updateCvStatus(isUpdatePhone: Boolean, phone: String, yzm: String, mCurrentWorkStatus: String?) {

        // When a phone change is requested, confirmUpdatePhone must succeed before
        // updateWorkStatus runs. Its failure shows a toast and stops there, so the status is not
        // sent. Without a phone change, the status update is sent directly.
        if (isUpdatePhone) {
            ApiRequest.confirmUpdatePhone(confirmUpdatePhoneParams(phone, yzm), object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    if (mHintDialog != null) {
                        if (mHintDialog!!.isShowing) {
                            mHintDialog!!.dismiss()
                        }
                    }
                    updateWorkStatus(mCurrentWorkStatus)
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
        } else {
            updateWorkStatus(mCurrentWorkStatus)
        }
    }

    /**
     * 发送短信验证码
     */
    fun requestYZMData(phone: String, mTitleTv: TextView, token: String) {
        // The countdown length comes from response.seconds and defaults to 60,000 ms, for example
        // 90 seconds gives 90,000 ms, ticking every 1,000 ms. Each successful request starts a new
        // timer on mTitleTv, and the timer is not stored in any field.
        ApiRequest.requestRZYZM(requestYZMParams(phone, token), object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                var seconds = 60000L
                if (response.seconds != null) {
                    seconds = (response.seconds!!.toLong()) * 1000L
                }
                val timeUtils = TimeUtils(seconds, 1000, mTitleTv)
                timeUtils.start()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Builds the SMS request body from the DX token and the mobile number. If a JSONException
     * occurs, it returns an empty string.
     */
    private fun requestYZMParams(phone: String, token: String): String {
        val jsonObject = JSONObject()

        return try {
            jsonObject.put("DxToken", token)
            jsonObject.put("Mobile", phone)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * 确认修改手机号
     */
    private fun confirmUpdatePhoneParams(phone: String, yzm: String): String {
        // Builds the phone-change body with OperateType "3", the new mobile and the code the user
        // entered. If a JSONException occurs, it returns an empty string.
        val jsonObject = JSONObject()

        return try {
            jsonObject.put("OperateType", "3") // 操作类型
            jsonObject.put("Mobile", phone) // 手机号
            jsonObject.put("CerCode", yzm) // 验证码
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 更新求职状态
     */
    private fun updateWorkStatus(mCurrentWorkStatus: String?) {
        // Only a body equal to "true" counts as success. That shows a toast, dismisses the dialog
        // and notifies the host. Any other body gives no feedback and leaves the dialog open.
        ApiRequest.UpdateWorkStatus(requestWorkStatusParams(mCurrentWorkStatus), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (true.toString() == response) {
                    toast("更新成功")
                    if (mHintDialog != null) {
                        if (mHintDialog!!.isShowing) {
                            mHintDialog!!.dismiss()
                        }
                    }

                    mCvListOnclickListener.cvListOnclickListener()
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })


    }

    /**
     * Builds the status body with OperateType "10". On Android's org.json, putting a null value
     * removes the key, so a null status sends only OperateType.
     */
    private fun requestWorkStatusParams(mCurrentWorkStatus: String?): String {
        val jsonObject = JSONObject()

        return try {
            jsonObject.put("OperateType", "10")
            jsonObject.put("dcCareerStatus", mCurrentWorkStatus)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Invoked after a successful status update so the host can reload its data.
     */
    interface CvListOnclickListener {
        fun cvListOnclickListener()
    }

    /**
     * Shows a short toast centered on the screen instead of at the default position.
     */
    fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                .apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()
    }
}
