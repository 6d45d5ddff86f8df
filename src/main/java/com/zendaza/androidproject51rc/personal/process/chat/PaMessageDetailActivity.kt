/*
 * Runs a one-to-one chat screen: it loads the history for the chatId passed in the launching
 * Intent, polls it every three seconds while the app is in front, and lets the user send text,
 * saved common phrases, emoji stickers and cropped photos. Each send first appends a local
 * ChatMessageListBean to mList, redraws and scrolls, then posts to the server; a successful post
 * triggers a history reload whose reply replaces mList. The bottom area shows one panel at a time
 * (common phrases, emoji pagers, or picture/camera/call actions) through setShowBottom, which also
 * controls the soft keyboard. Common phrases are kept by sending the server the whole user part of
 * the list, joined with $$##, after each add, edit or delete. A PayStatusEvent received over
 * EventBus either opens a five-second countdown dialog that checks the order's payment status
 * once, or shows the unpaid dialog directly.
 */
package com.zendaza.androidproject51rc.personal.process.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.MyFrViewPagerAdapter
import com.zendaza.androidproject51rc.company.adapter.message.MessageCYYAdapter
import com.zendaza.androidproject51rc.company.bean.ChatMessageListBean
import com.zendaza.androidproject51rc.company.bean.EmoijBean
import com.zendaza.androidproject51rc.company.bean.MsgCYYBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.PaMessageDetailAdapter
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.personal.process.mine.MyOrderActivity
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.KeybordUtils
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.WrapContentLinearLayoutManager
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_pa_message_detail.*
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements three listener interfaces, so this activity itself receives view clicks,
 * common-phrase row actions through MessageClick, and message posts from the chat adapter through
 * sendJob.
 */
class PaMessageDetailActivity : BaseActivity(), View.OnClickListener, MessageCYYAdapter.MessageCYYListener, PaMessageDetailAdapter.PaMessageDetailListener {
    /**
     * Internal rather than private, so other classes in the same module can read the chat id and
     * the loading dialog.
     */
    internal var chatId = ""
    internal var mMyLoadingDialog: MyLoadingDialog? = null
    private var name = ""
    private var cpName = ""
    private var mRequestData = ""
    /**
     * Set just before the first history request in initView; refresh clears it after forcing one
     * scroll to the newest message.
     */
    private var isFirstRequest = false
    private var mAdapter: PaMessageDetailAdapter? = null
    /**
     * Taken from the isService extra; when true the common-phrase toggle and both call buttons are
     * hidden in initView.
     */
    private var isService = false
    /**
     * Set by each applied history reply: true when the reply's size differs from mList's current
     * size, which tells refresh to scroll to the newest message.
     */
    private var isCanLocation = false
    private var mEmoijAdapter1: MyFrViewPagerAdapter? = null
    private var mEmoijAdapter2: MyFrViewPagerAdapter? = null
    private val fragmentList1 = ArrayList<Fragment>()
    private val fragmentList2 = ArrayList<Fragment>()
    private var mMessageCYYAdapter: MessageCYYAdapter? = null
    /**
     * Camera output file created by gotoCamera; onActivityResult hands it to the crop step when
     * capture returns RESULT_OK.
     */
    private var tempFile: File? = null
    private var successUpFileName = ""
    /**
     * Request codes that route onActivityResult: capture and pick both lead into cropping, and
     * only a crop result adds and sends an image.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102
    /**
     * Crop output location, rebuilt by each getCropImageIntent call and read back when
     * REQUEST_CROP_PHOTO returns, so the crop intent must be built before its result arrives.
     */
    private var uritempFile: Uri? = null
    private var isLoading = false
    /**
     * Page selector for history replies: 1 makes a reply replace mList through refresh, any other
     * value routes it to more.
     */
    private var pageNum = 1
    private var pageSize = 20
    private var isLoadingFailure = false
    // 是否可以请求更多
    private var mIsCanRequestMore = true
    /**
     * Backing list shared with mAdapter; created in setRecyclerView, replaced wholesale by refresh
     * and appended to by every local send.
     */
    private var mList: ArrayList<ChatMessageListBean>? = null
    private var mEmoidFragmentWtg1: PaEmoijFragment? = null
    private var mEmoidFragmentWtg2: PaEmoijFragment? = null
    private var mEmoidFragmentWtg3: PaEmoijFragment? = null
    private var mEmoidFragmentFrog1: PaEmoijFragment? = null
    private var mEmoidFragmentFrog2: PaEmoijFragment? = null
    private var mEmoidFragmentFrog3: PaEmoijFragment? = null
    private var mEmoijListWtg1: ArrayList<EmoijBean>? = null
    private var mEmoijListWtg2: ArrayList<EmoijBean>? = null
    private var mEmoijListWtg3: ArrayList<EmoijBean>? = null
    private var mEmoijListForg1: ArrayList<EmoijBean>? = null
    private var mEmoijListForg2: ArrayList<EmoijBean>? = null
    private var mEmoijListForg3: ArrayList<EmoijBean>? = null
    /**
     * Common phrases as last returned by the server. Entries at index 0 to 3 are never written
     * back; only entries from index 4 on form the joined string saved on add, edit or delete.
     */
    private var mCYYList: ArrayList<MsgCYYBean>? = null
    /**
     * Handler() binds to the looper of the thread that builds the activity, the main thread, so
     * the Timer's background thread can trigger a history request whose reply later touches views.
     * Ticks that arrive while MyApplication.mCurrentIsFront is false are dropped.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (MyApplication.mCurrentIsFront)
                requestHistoryMessageList()
        }
    }
    /**
     * Created in onResume only when null and cancelled and cleared in onDestroy, so one poller
     * exists per activity; it keeps firing while paused, and the handler's foreground check
     * filters those ticks.
     */
    private var mTimer: Timer? = null

    private var mMyDialog: MyDialog? = null
    private var mTimeUtils: TimeUtils? = null
    /**
     * Written by requestOrderType and read when the countdown ends, to choose between the success
     * toast and the unpaid dialog.
     */
    private var mPaySuccess = false
    private var caMainId = ""

    /**
     * Registers for PayStatusEvent before building the views; the matching unregister is in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_message_detail)
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Marks the chat as open in MyApplication.mPaIsChat; the flag is reset only in onDestroy, not
     * when the activity pauses.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.mPaIsChat = true
        val instance = SharePreferenceManager.getInstance()
        // paMoreHint becomes true the first time the more button is tapped, after which the new
        // badge stays hidden on every resume.
        if (instance.paMoreHint) {
            pa_message_detail_more_new_tv.visibility = View.GONE
        } else {
            pa_message_detail_more_new_tv.visibility = View.VISIBLE
        }
        // The null check stops repeated resumes from stacking a second timer. The first tick comes
        // after 3000 ms, then one every 3000 ms.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.sendEmptyMessage(0)
                }
            }, 3000, 3000)
        }

    }

    /**
     * chatId and name are read without a hasExtra check, so callers are expected to supply both;
     * cpName and caMainId stay empty unless their extras are present.
     */
    private fun initView() {
        chatId = intent.getStringExtra("chatId")
        name = intent.getStringExtra("name")
        if (intent.hasExtra("cpName")) {
            cpName = intent.getStringExtra("cpName")
        }
        if (intent.hasExtra("caMainId")) {
            caMainId = intent.getStringExtra("caMainId")
        }
        isService = intent.getBooleanExtra("isService", false)
        // INVISIBLE keeps the call buttons' layout space, while GONE removes the phrase toggle
        // from the layout entirely.
        if (isService) {
            pa_message_cyy_click_tv.visibility = View.GONE
            pa_message_voice_call_tv.visibility = View.INVISIBLE
            pa_message_video_call_tv.visibility = View.INVISIBLE
        } else {
            pa_message_cyy_click_tv.visibility = View.VISIBLE
            pa_message_voice_call_tv.visibility = View.VISIBLE
            pa_message_video_call_tv.visibility = View.VISIBLE
        }
        pa_message_detail_name_tv.text = name
        if (!TextUtils.isEmpty(cpName)) {
            pa_message_detail_company_tv.visibility = View.VISIBLE
            pa_message_detail_company_tv.text = cpName
        } else {
            pa_message_detail_company_tv.visibility = View.GONE
        }
        // 常用语列表
        mCYYList = ArrayList()
        // The adapter is given mCYYList itself, so clearing and refilling that list followed by
        // notifyDataSetChanged is how the phrase rows update.
        mMessageCYYAdapter = MessageCYYAdapter(this, mCYYList!!, this)
        pa_message_cyy_lv.adapter = mMessageCYYAdapter
        requestCYYList()
        // The first pager holds sticker ids 25 to 48 and the second ids 1 to 24, each split into
        // pages of 10, 10 and 4, with one PaEmoijFragment per page receiving its list as a
        // Serializable under the key lists. The chosen id later becomes the message text, so id 25
        // is sent as 25.gif.
        mEmoijListWtg1 = ArrayList()
        mEmoijListWtg1!!.add(EmoijBean(25, R.drawable.emo_wtg_1))
        mEmoijListWtg1!!.add(EmoijBean(26, R.drawable.emo_wtg_2))
        mEmoijListWtg1!!.add(EmoijBean(27, R.drawable.emo_wtg_3))
        mEmoijListWtg1!!.add(EmoijBean(28, R.drawable.emo_wtg_4))
        mEmoijListWtg1!!.add(EmoijBean(29, R.drawable.emo_wtg_5))
        mEmoijListWtg1!!.add(EmoijBean(30, R.drawable.emo_wtg_6))
        mEmoijListWtg1!!.add(EmoijBean(31, R.drawable.emo_wtg_7))
        mEmoijListWtg1!!.add(EmoijBean(32, R.drawable.emo_wtg_8))
        mEmoijListWtg1!!.add(EmoijBean(33, R.drawable.emo_wtg_9))
        mEmoijListWtg1!!.add(EmoijBean(34, R.drawable.emo_wtg_10))
        mEmoijListWtg2 = ArrayList()
        mEmoijListWtg2!!.add(EmoijBean(35, R.drawable.emo_wtg_11))
        mEmoijListWtg2!!.add(EmoijBean(36, R.drawable.emo_wtg_12))
        mEmoijListWtg2!!.add(EmoijBean(37, R.drawable.emo_wtg_13))
        mEmoijListWtg2!!.add(EmoijBean(38, R.drawable.emo_wtg_14))
        mEmoijListWtg2!!.add(EmoijBean(39, R.drawable.emo_wtg_15))
        mEmoijListWtg2!!.add(EmoijBean(40, R.drawable.emo_wtg_16))
        mEmoijListWtg2!!.add(EmoijBean(41, R.drawable.emo_wtg_17))
        mEmoijListWtg2!!.add(EmoijBean(42, R.drawable.emo_wtg_18))
        mEmoijListWtg2!!.add(EmoijBean(43, R.drawable.emo_wtg_19))
        mEmoijListWtg2!!.add(EmoijBean(44, R.drawable.emo_wtg_20))
        mEmoijListWtg3 = ArrayList()
        mEmoijListWtg3!!.add(EmoijBean(45, R.drawable.emo_wtg_21))
        mEmoijListWtg3!!.add(EmoijBean(46, R.drawable.emo_wtg_22))
        mEmoijListWtg3!!.add(EmoijBean(47, R.drawable.emo_wtg_23))
        mEmoijListWtg3!!.add(EmoijBean(48, R.drawable.emo_wtg_24))
        mEmoidFragmentWtg1 = PaEmoijFragment()
        val bundle11 = Bundle()
        bundle11.putSerializable("lists", mEmoijListWtg1!!)
        mEmoidFragmentWtg1!!.arguments = bundle11
        mEmoidFragmentWtg2 = PaEmoijFragment()
        val bundle12 = Bundle()
        bundle12.putSerializable("lists", mEmoijListWtg2!!)
        mEmoidFragmentWtg2!!.arguments = bundle12
        mEmoidFragmentWtg3 = PaEmoijFragment()
        val bundle13 = Bundle()
        bundle13.putSerializable("lists", mEmoijListWtg3!!)
        mEmoidFragmentWtg3!!.arguments = bundle13
        fragmentList1.add(mEmoidFragmentWtg1!!)
        fragmentList1.add(mEmoidFragmentWtg2!!)
        fragmentList1.add(mEmoidFragmentWtg3!!)
        // Both pager adapters use supportFragmentManager, and each holds exactly three fragments,
        // matching the three indicator dots.
        mEmoijAdapter1 = MyFrViewPagerAdapter(supportFragmentManager, fragmentList1)
        pa_message_emoji_vp1.adapter = mEmoijAdapter1

        mEmoijListForg1 = ArrayList()
        mEmoijListForg1!!.add(EmoijBean(1, R.drawable.emo_frog_1))
        mEmoijListForg1!!.add(EmoijBean(2, R.drawable.emo_frog_2))
        mEmoijListForg1!!.add(EmoijBean(3, R.drawable.emo_frog_3))
        mEmoijListForg1!!.add(EmoijBean(4, R.drawable.emo_frog_4))
        mEmoijListForg1!!.add(EmoijBean(5, R.drawable.emo_frog_5))
        mEmoijListForg1!!.add(EmoijBean(6, R.drawable.emo_frog_6))
        mEmoijListForg1!!.add(EmoijBean(7, R.drawable.emo_frog_7))
        mEmoijListForg1!!.add(EmoijBean(8, R.drawable.emo_frog_8))
        mEmoijListForg1!!.add(EmoijBean(9, R.drawable.emo_frog_9))
        mEmoijListForg1!!.add(EmoijBean(10, R.drawable.emo_frog_10))
        mEmoijListForg2 = ArrayList()
        mEmoijListForg2!!.add(EmoijBean(11, R.drawable.emo_frog_11))
        mEmoijListForg2!!.add(EmoijBean(12, R.drawable.emo_frog_12))
        mEmoijListForg2!!.add(EmoijBean(13, R.drawable.emo_frog_13))
        mEmoijListForg2!!.add(EmoijBean(14, R.drawable.emo_frog_14))
        mEmoijListForg2!!.add(EmoijBean(15, R.drawable.emo_frog_15))
        mEmoijListForg2!!.add(EmoijBean(16, R.drawable.emo_frog_16))
        mEmoijListForg2!!.add(EmoijBean(17, R.drawable.emo_frog_17))
        mEmoijListForg2!!.add(EmoijBean(18, R.drawable.emo_frog_18))
        mEmoijListForg2!!.add(EmoijBean(19, R.drawable.emo_frog_19))
        mEmoijListForg2!!.add(EmoijBean(20, R.drawable.emo_frog_20))
        mEmoijListForg3 = ArrayList()
        mEmoijListForg3!!.add(EmoijBean(21, R.drawable.emo_frog_21))
        mEmoijListForg3!!.add(EmoijBean(22, R.drawable.emo_frog_22))
        mEmoijListForg3!!.add(EmoijBean(23, R.drawable.emo_frog_23))
        mEmoijListForg3!!.add(EmoijBean(24, R.drawable.emo_frog_24))
        mEmoidFragmentFrog1 = PaEmoijFragment()
        val bundle21 = Bundle()
        bundle21.putSerializable("lists", mEmoijListForg1!!)
        mEmoidFragmentFrog1!!.arguments = bundle21
        mEmoidFragmentFrog2 = PaEmoijFragment()
        val bundle22 = Bundle()
        bundle22.putSerializable("lists", mEmoijListForg2!!)
        mEmoidFragmentFrog2!!.arguments = bundle22
        mEmoidFragmentFrog3 = PaEmoijFragment()
        val bundle23 = Bundle()
        bundle23.putSerializable("lists", mEmoijListForg3!!)
        mEmoidFragmentFrog3!!.arguments = bundle23
        fragmentList2.add(mEmoidFragmentFrog1!!)
        fragmentList2.add(mEmoidFragmentFrog2!!)
        fragmentList2.add(mEmoidFragmentFrog3!!)
        mEmoijAdapter2 = MyFrViewPagerAdapter(supportFragmentManager, fragmentList2)
        pa_message_emoji_vp2.adapter = mEmoijAdapter2

        // setRecyclerView has to precede the first history request, since refresh, every send path
        // and removeToBottom dereference mList and mAdapter with !!.
        setRecyclerView()
        isFirstRequest = true
        pageNum = 1
        requestHistoryMessageList()
    }

    private fun viewListener() {
        pa_message_detail_back_iv.setOnClickListener(this)
        pa_message_cyy_click_tv.setOnClickListener(this)
        pa_message_detail_emoij_iv.setOnClickListener(this)
        pa_message_detail_more_new_parent_ll.setOnClickListener(this)
        pa_message_detail_send_tv.setOnClickListener(this)
        pa_message_cyy_add_tv.setOnClickListener(this)
        pa_message_cyy_ok_tv.setOnClickListener(this)
        pa_message_cyy_setting_iv.setOnClickListener(this)
        pa_message_emoji_font_ll.setOnClickListener(this)
        pa_message_emoji_qlrc_ll.setOnClickListener(this)
        pa_message_more_picture_tv.setOnClickListener(this)
        pa_message_more_camera_tv.setOnClickListener(this)
        pa_message_location_tv.setOnClickListener(this)
        pa_message_voice_call_tv.setOnClickListener(this)
        pa_message_video_call_tv.setOnClickListener(this)
        pa_message_detail_parent_ll.setOnClickListener(this)
        // Both emoji pagers drive the same three indicator dots; only the visible pager changes
        // page, so the dots follow it. Positions above 2 match no branch, which fits the three
        // pages each pager holds.
        pa_message_emoji_vp1.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        pa_message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_selected_shape)
                        pa_message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                    }
                    1 -> {
                        pa_message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_selected_shape)
                        pa_message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                    }
                    2 -> {
                        pa_message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_selected_shape)
                    }
                }
            }

        })
        pa_message_emoji_vp2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        pa_message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_selected_shape)
                        pa_message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                    }
                    1 -> {
                        pa_message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_selected_shape)
                        pa_message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                    }
                    2 -> {
                        pa_message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                        pa_message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_selected_shape)
                    }
                }
            }

        })
        // Swaps the send button and the more button: any non-empty text shows send, an empty box
        // shows more. Whitespace-only text counts as non-empty here, though the send handler trims
        // it and sends nothing if the result is empty.
        pa_message_detail_input_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    pa_message_detail_send_tv.visibility = View.VISIBLE
                    pa_message_detail_more_new_parent_ll.visibility = View.GONE
                } else {
                    pa_message_detail_send_tv.visibility = View.GONE
                    pa_message_detail_more_new_parent_ll.visibility = View.VISIBLE
                }
            }
        })
        // On gaining focus, setShowBottom(-1) closes the panels but skips the keyboard hiding and
        // focus clearing that flags 0 to 3 perform, which would otherwise take focus straight back
        // from the input.
        pa_message_detail_input_et.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    setShowBottom(-1)
                    pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
                }

            }
        })
        // Any layout change of the input, such as the one caused by the soft keyboard opening,
        // scrolls the chat to its newest message while KeybordUtils().isSoftShowing reports the
        // keyboard as up.
        pa_message_detail_input_et.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (KeybordUtils().isSoftShowing(this@PaMessageDetailActivity)) {
                    removeToBottom()
                }
            }

        })
    }

    /**
     * Dispatches every view registered in viewListener; v is assumed non-null. Panel toggles check
     * the target panel's visibility: if hidden it is opened and the chat scrolled to its end,
     * otherwise all panels close.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.pa_message_detail_back_iv -> finish()
            R.id.pa_message_cyy_click_tv -> {
                if (pa_message_cyy_parent_ll.visibility != View.VISIBLE) {
                    setShowBottom(1)
                    // setShowBottom(1) does not change the toggle's arrow, so the up arrow is set
                    // here.
                    pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_pa_top), null)
                    removeToBottom()
                } else {
                    setShowBottom(0)
                    pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
                }
            }
            R.id.pa_message_detail_emoij_iv -> {
                if (pa_message_emoji_parent_ll.visibility != View.VISIBLE) {
                    setShowBottom(2)
                    pa_message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij_gray)
                    removeToBottom()
                } else {
                    setShowBottom(0)
                    pa_message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                }
            }
            // Opens the add dialog with empty text. The entries from index 4 on are joined with
            // $$## and the new text appended: with six entries A to F and new text G, the saved
            // string is E$$##F$$##G. Tag 1 only saves; any other tag also saves, then sends G as a
            // text message. Empty text shows a toast and leaves the dialog open.
            R.id.pa_message_cyy_add_tv -> CpHintDialogUtil.addOrUpdateCYYDialog(this@PaMessageDetailActivity, 2, "", object : CpHintDialogUtil.DialogSaveAndSendCYYListener {
                override fun DialogClose() {

                }

                override fun DialogButton(tag: Int, info: String) {
                    var msgStr = ""
                    for (i in 4 until mCYYList!!.size) {
                        if (TextUtils.isEmpty(msgStr)) {
                            msgStr = mCYYList!![i].msg
                        } else {
                            msgStr = msgStr + "$$##" + mCYYList!![i].msg
                        }
                    }
                    if (tag == 1) {
                        if (TextUtils.isEmpty(info)) {
                            toast("请输入您的常用语")
                        } else {
                            msgStr = if (TextUtils.isEmpty(msgStr)) info else msgStr + "$$##" + info
                            CpHintDialogUtil.closeCYYDialog()
                            cyyOperation(1, msgStr)
                        }
                    } else {
                        if (TextUtils.isEmpty(info)) {
                            toast("请输入您的常用语")
                        } else {
                            msgStr = if (TextUtils.isEmpty(msgStr)) info else msgStr + "$$##" + info
                            CpHintDialogUtil.closeCYYDialog()
                            cyyOperation(2, msgStr)
                            // Local row added before posting: type 1 marks text, matching the
                            // messageType 1 passed to sendMessage; the server's copy replaces it
                            // once the post succeeds and the history reloads.
                            mList!!.add(ChatMessageListBean("0", 1, 1, Date().toString(),
                                    info, SharePreferenceManager.getInstance().paMain.gender == "true",
                                    0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
                            // Copying mList out, clearing it and adding the copy back leaves the
                            // same entries in the same order; notifyDataSetChanged then redraws
                            // every row.
                            val mPAListChatListBean = ArrayList<ChatMessageListBean>()
                            mPAListChatListBean.addAll(mList!!)
                            mList!!.clear()
                            mList!!.addAll(mPAListChatListBean)
                            mAdapter!!.notifyDataSetChanged()
                            removeToBottom()
                            sendMessage(info, 1)
                        }
                    }
                }

            })
            // Enters edit mode: adapter type 1, add hidden, confirm shown, and the phrase list
            // jumps to index 4, the first entry the edit and delete paths write back.
            R.id.pa_message_cyy_setting_iv -> {
                pa_message_cyy_add_tv.visibility = View.GONE
                pa_message_cyy_ok_tv.visibility = View.VISIBLE
                pa_message_cyy_setting_iv.visibility = View.VISIBLE
                mMessageCYYAdapter!!.setType(1)
                pa_message_cyy_lv.setSelection(4)
                mMessageCYYAdapter!!.notifyDataSetChanged()
            }
            // Leaves edit mode and reloads the phrases; requestCYYList then resets the add,
            // confirm and setting controls according to the list size.
            R.id.pa_message_cyy_ok_tv -> {
                mMessageCYYAdapter!!.setType(2)
                mMessageCYYAdapter!!.notifyDataSetChanged()
                requestCYYList()
            }
            // Text is trimmed, so whitespace-only input sends nothing and stays in the box;
            // otherwise the box is cleared before the local row is added and the message posted.
            R.id.pa_message_detail_send_tv -> {
                val mContent = pa_message_detail_input_et.text.toString().trim()
                if (!TextUtils.isEmpty(mContent)) {
                    pa_message_detail_input_et.setText("")
                    mList!!.add(ChatMessageListBean("0", 1, 1, Date().toString(),
                            mContent, SharePreferenceManager.getInstance().paMain.gender == "true",
                            0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
                    val mPAListChatListBean = ArrayList<ChatMessageListBean>()
                    mPAListChatListBean.addAll(mList!!)
                    mList!!.clear()
                    mList!!.addAll(mPAListChatListBean)
                    mAdapter!!.notifyDataSetChanged()
                    removeToBottom()
                    sendMessage(mContent, 1)
                }
            }
            // Switching sticker sets resets both pagers to their first page, the same state
            // setShowBottom(2) sets when the panel opens.
            R.id.pa_message_emoji_font_ll -> {
                pa_message_emoji_font_ll.setBackgroundColor(ContextCompat.getColor(this@PaMessageDetailActivity, R.color.emoij_color))
                pa_message_emoji_qlrc_ll.setBackgroundColor(ContextCompat.getColor(this@PaMessageDetailActivity, R.color.white))
                pa_message_emoji_vp1.visibility = View.VISIBLE
                pa_message_emoji_vp2.visibility = View.GONE
                pa_message_emoji_vp1.currentItem = 0
                pa_message_emoji_vp2.currentItem = 0
            }
            R.id.pa_message_emoji_qlrc_ll -> {
                pa_message_emoji_font_ll.setBackgroundColor(ContextCompat.getColor(this@PaMessageDetailActivity, R.color.white))
                pa_message_emoji_qlrc_ll.setBackgroundColor(ContextCompat.getColor(this@PaMessageDetailActivity, R.color.emoij_color))
                pa_message_emoji_vp1.visibility = View.GONE
                pa_message_emoji_vp2.visibility = View.VISIBLE
                pa_message_emoji_vp1.currentItem = 0
                pa_message_emoji_vp2.currentItem = 0
            }
            // The first tap records paMoreHint, so onResume hides the badge from then on.
            R.id.pa_message_detail_more_new_parent_ll -> {
                val instance = SharePreferenceManager.getInstance()
                instance.paMoreHint = true
                pa_message_detail_more_new_tv.visibility = View.GONE
                if (pa_message_more_parent_ll.visibility != View.VISIBLE) {
                    setShowBottom(3)
                    pa_message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more_gray)
                    removeToBottom()
                } else {
                    setShowBottom(0)
                    pa_message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                }
            }
            R.id.pa_message_more_picture_tv -> picturePermission()
            R.id.pa_message_more_camera_tv -> cameraPermission()
            // Does not start a call: it sends a fixed text message asking the other side to start
            // a video call, then toasts. Nothing is sent while MyApplication.mVideoIsRunning is
            // true.
            R.id.pa_message_video_call_tv -> {
                if (MyApplication.mVideoIsRunning) {
                    toast("正在通话中")
                } else {
                    mList!!.add(ChatMessageListBean("0", 1, 1, Date().toString(),
                            "您好，请问现在方便视频通话吗？", SharePreferenceManager.getInstance().paMain.gender == "true",
                            0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
                    val mPAListChatListBean = ArrayList<ChatMessageListBean>()
                    mPAListChatListBean.addAll(mList!!)
                    mList!!.clear()
                    mList!!.addAll(mPAListChatListBean)
                    mAdapter!!.notifyDataSetChanged()
                    removeToBottom()
                    sendMessage("您好，请问现在方便视频通话吗？", 1)
                    toast("已询问企业，请等待企业发起视频通话")
                }
            }
            // Shows the loading dialog and posts a request built with VideoType 2; the reply is
            // handled by VideoCallResultCallback, which is given this activity.
            R.id.pa_message_voice_call_tv -> {
                if (MyApplication.mVideoIsRunning) {
                    toast("正在通话中")
                } else {
                    mMyLoadingDialog!!.show()
                    ApiRequest.requestAuthentionInfo(requestContactParams(chatId, 2), VideoCallResultCallback(this@PaMessageDetailActivity))
                }
            }
            // Tapping the page background closes every panel and hides the keyboard, then resets
            // the phrase toggle's arrow.
            R.id.pa_message_detail_parent_ll -> {
                setShowBottom(0)
                pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
            }
            else -> {

            }
        }
    }

    /**
     * Builds the JSON body for the call request from the chat id and the call type; on
     * JSONException it returns an empty string.
     */
    private fun requestContactParams(chatId: String, videoType: Int): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ChatId", chatId)
            jsonObject.put("VideoType", videoType)
            jsonObject.put("Nonce", "")
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Shows at most one bottom panel: 1 common phrases, 2 emoji, 3 more actions, 0 and -1 none.
     * Every flag of 0 or above first hides the soft keyboard and moves focus to the back button;
     * -1 skips that so it can run from the input's own focus listener. Each branch resets the
     * other toggles' icons, so only the open panel's icon is gray.
     */
    private fun setShowBottom(flag: Int) {
        if (flag >= 0) {
            val mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.hideSoftInputFromWindow(pa_message_detail_input_et.windowToken, 0)
            pa_message_detail_input_et.clearFocus()
            pa_message_detail_back_iv.requestFocus()
        }
        when (flag) {
            -1, 0 -> {
                pa_message_cyy_parent_ll.visibility = View.GONE
                pa_message_emoji_parent_ll.visibility = View.GONE
                pa_message_more_parent_ll.visibility = View.GONE
                pa_message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                pa_message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
            }
            1 -> {
                pa_message_cyy_parent_ll.visibility = View.VISIBLE
                pa_message_emoji_parent_ll.visibility = View.GONE
                pa_message_more_parent_ll.visibility = View.GONE
                pa_message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                pa_message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
            }
            // Opening the emoji panel starts on the first sticker set at page 0, with the first
            // tab highlighted.
            2 -> {
                pa_message_cyy_parent_ll.visibility = View.GONE
                pa_message_emoji_parent_ll.visibility = View.VISIBLE
                pa_message_more_parent_ll.visibility = View.GONE
                pa_message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij_gray)
                pa_message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
                pa_message_emoji_font_ll.setBackgroundColor(ContextCompat.getColor(this@PaMessageDetailActivity, R.color.emoij_color))
                pa_message_emoji_qlrc_ll.setBackgroundColor(ContextCompat.getColor(this@PaMessageDetailActivity, R.color.white))
                pa_message_emoji_vp1.visibility = View.VISIBLE
                pa_message_emoji_vp2.visibility = View.GONE
                pa_message_emoji_vp1.currentItem = 0
                pa_message_emoji_vp2.currentItem = 0
            }
            3 -> {
                pa_message_cyy_parent_ll.visibility = View.GONE
                pa_message_emoji_parent_ll.visibility = View.GONE
                pa_message_more_parent_ll.visibility = View.VISIBLE
                pa_message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                pa_message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more_gray)
                pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
            }
        }
    }

    /**
     * 请求常用语列表
     */
    private fun requestCYYList() {
        // The reply replaces mCYYList wholesale, so the adapter shows exactly what the server last
        // returned.
        ApiRequest.GetCommonWordList("", object : OkHttpUtils.ResultCallback<ArrayList<MsgCYYBean>>() {
            override fun onSuccess(response: ArrayList<MsgCYYBean>) {
                mCYYList!!.clear()
                // Only a non-empty reply is copied in, redrawn and made visible.
                if (response.size > 0) {
                    mCYYList!!.addAll(response)
                    mMessageCYYAdapter!!.notifyDataSetChanged()
                    pa_message_cyy_lv.visibility = View.VISIBLE
                }
                // Controls by size: exactly 4 shows add and hides setting, since nothing at index
                // 4 or above exists to edit; fewer than 4, or 5 to 9, shows add and setting; 10 or
                // more replaces the add label with a limit message and no icon. A list of 7 takes
                // the middle branch.
                if (mCYYList!!.size == 4) {
                    pa_message_cyy_add_tv.visibility = View.VISIBLE
                    pa_message_cyy_add_tv.text = "增加常用语"
                    pa_message_cyy_add_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_pa_message_cyy_add), null, null, null)
                    pa_message_cyy_ok_tv.visibility = View.GONE
                    pa_message_cyy_setting_iv.visibility = View.GONE
                } else if (mCYYList!!.size < 10) {
                    pa_message_cyy_add_tv.visibility = View.VISIBLE
                    pa_message_cyy_add_tv.text = "增加常用语"
                    pa_message_cyy_add_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_pa_message_cyy_add), null, null, null)
                    pa_message_cyy_ok_tv.visibility = View.GONE
                    pa_message_cyy_setting_iv.visibility = View.VISIBLE
                } else {
                    pa_message_cyy_add_tv.visibility = View.VISIBLE
                    pa_message_cyy_add_tv.text = "常用语数量已达到上限，可点击设置进行管理"
                    pa_message_cyy_add_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    pa_message_cyy_ok_tv.visibility = View.GONE
                    pa_message_cyy_setting_iv.visibility = View.VISIBLE
                }
            }

            // A failure message of "[]" is treated as an empty list and hides the phrase list
            // instead of showing a toast.
            override fun onFailure(msg: String) {
                if (msg == "[]") {
                    mCYYList!!.clear()
                    pa_message_cyy_lv.visibility = View.GONE
                } else
                    toast(msg)
            }
        })
    }

    /**
     * Row callback from MessageCYYAdapter: type 1 edits the phrase at position, type 2 asks to
     * delete it, type 3 sends it as-is.
     */
    override fun MessageClick(type: Int, position: Int) {
        if (type == 1) {
            CpHintDialogUtil.addOrUpdateCYYDialog(this@PaMessageDetailActivity, 2, mCYYList!![position].msg, object : CpHintDialogUtil.DialogSaveAndSendCYYListener {
                override fun DialogClose() {

                }

                override fun DialogButton(tag: Int, info: String) {
                    var msgStr = ""
                    // Like add and delete, the saved string holds the entries from index 4 on, with
                    // the one at position replaced by the edited text.
                    for (i in 4 until mCYYList!!.size) {
                        if (i == position) {
                            if (TextUtils.isEmpty(msgStr)) {
                                msgStr = info
                            } else {
                                msgStr = msgStr + "$$##" + info
                            }
                        } else {
                            if (TextUtils.isEmpty(msgStr)) {
                                msgStr = mCYYList!![i].msg
                            } else {
                                msgStr = msgStr + "$$##" + mCYYList!![i].msg
                            }
                        }
                    }
                    // Tag 1 only saves; any other tag saves and then sends the edited text. With
                    // entries E and F at index 4 and 5 and position 5 edited to X, the saved
                    // string is E$$##X. Empty text shows a toast and keeps the dialog open.
                    if (tag == 1) {
                        if (TextUtils.isEmpty(info)) {
                            toast("请输入您的常用语")
                        } else {
                            CpHintDialogUtil.closeCYYDialog()
                            cyyOperation(1, msgStr)
                        }
                    } else {
                        if (TextUtils.isEmpty(info)) {
                            toast("请输入您的常用语")
                        } else {

                            CpHintDialogUtil.closeCYYDialog()
                            cyyOperation(2, msgStr)
                            mList!!.add(ChatMessageListBean("0", 1, 1, Date().toString(),
                                    info, SharePreferenceManager.getInstance().paMain.gender == "true",
                                    0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
                            val mPAListChatListBean = ArrayList<ChatMessageListBean>()
                            mPAListChatListBean.addAll(mList!!)
                            mList!!.clear()
                            mList!!.addAll(mPAListChatListBean)
                            mAdapter!!.notifyDataSetChanged()
                            removeToBottom()
                            sendMessage(info, 1)
                        }
                    }
                }

            })
        } else if (type == 2) {
            CpHintDialogUtil.showCommonDialog(this@PaMessageDetailActivity, "", "确定要删除该条常用语么？", "", 0,
                    "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                override fun DialogClose() {

                }

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoLeft() {

                }

                // Joins the entries from index 4 on while skipping position, then saves the
                // result: deleting position 4 from E, F leaves F. This runs only on the dialog's
                // right-hand button; the other callbacks do nothing.
                override fun DialogTwoRight() {
                    var msgStr = ""
                    for (i in 4 until mCYYList!!.size) {
                        if (i != position) {
                            if (TextUtils.isEmpty(msgStr)) {
                                msgStr = mCYYList!![i].msg
                            } else {
                                msgStr = msgStr + "$$##" + mCYYList!![i].msg
                            }
                        }
                    }
                    cyyOperation(3, msgStr)
                }

            })
        } else if (type == 3) {
            // Closes the panels and the keyboard before sending the phrase at position, so the
            // whole chat is visible when it scrolls to the new row.
            setShowBottom(0)
            pa_message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaMessageDetailActivity, R.mipmap.icon_bottom), null)
            mList!!.add(ChatMessageListBean("0", 1, 1, Date().toString(),
                    mCYYList!![position].msg, SharePreferenceManager.getInstance().paMain.gender == "true",
                    0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
            val mPAListChatListBean = ArrayList<ChatMessageListBean>()
            mPAListChatListBean.addAll(mList!!)
            mList!!.clear()
            mList!!.addAll(mPAListChatListBean)
            mAdapter!!.notifyDataSetChanged()
            removeToBottom()
            sendMessage(mCYYList!![position].msg, 1)
        }
    }

    /**
     * Posts one message; callers have usually already added the local row. On success with a
     * non-empty chatId the history is reloaded, so the server list replaces the local rows; on
     * failure only a toast appears and the local row stays.
     */
    private fun sendMessage(message: String, messageType: Int) {
        ApiRequest.SendCpMessage(sendMsgParams(message, messageType), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                if (!TextUtils.isEmpty(response.chatId)) {
                    requestHistoryMessageList()
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }


    /**
     * 点击发送图片、文字或者emoji时，发送消息的参数
     */
    private fun sendMsgParams(message: String, messageType: Int): String {
        // For type 3 the message is a local file path: its bytes go in stream through
        // BitmapManagerUtils.getImageBinary with fileExt jpg, while the path itself is still sent
        // as message. On JSONException an empty string is returned.
        val jSonObject = JSONObject()
        try {
            jSonObject.put("chatId", chatId)
            jSonObject.put("message", message)
            jSonObject.put("messageType", messageType)
            if (messageType == 3) {
                jSonObject.put("stream", BitmapManagerUtils.getImageBinary(message))
                jSonObject.put("fileExt", "jpg")
            }
            return jSonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Public entry for a chosen sticker; the message text is the sticker id plus .gif, so id 7 is
     * sent as 7.gif with messageType 2 for both the local row and the post.
     */
    fun clickEmoij(mEmoijBean: EmoijBean) {
        mList!!.add(ChatMessageListBean("0", 2, 1, Date().toString(),
                mEmoijBean.emoijId.toString() + ".gif", SharePreferenceManager.getInstance().paMain.gender == "true",
                0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
        val mPAListChatListBean = ArrayList<ChatMessageListBean>()
        mPAListChatListBean.addAll(mList!!)
        mList!!.clear()
        mList!!.addAll(mPAListChatListBean)
        mAdapter!!.notifyDataSetChanged()
        removeToBottom()
        sendMessage(mEmoijBean.emoijId.toString() + ".gif", 2)
    }

    /**
     * 操作常用语
     *
     * @param flag 1：保存 2：保存并发送 3：删除
     */
    private fun cyyOperation(flag: Int, msgContent: String) {
        // All three flags post the same request carrying the full joined string, so the server's
        // user phrase list is replaced rather than patched; flag only picks the toast. On success
        // the list is reloaded, which also resets the edit controls.
        mMyLoadingDialog!!.show()
        ApiRequest.saveMessageCYY(saveCYYParam(msgContent), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                // A reply with isSuccess false only dismisses the loading dialog, with no toast.
                if (response.isSuccess) {
                    requestCYYList()
                    when (flag) {
                        1, 2 -> toast("保存成功")
                        3 -> toast("删除成功")
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * @param msgContent
     * 多个以$$##连接，例：Msg1$$##Msg2$$##Msg3
     */
    private fun saveCYYParam(msgContent: String): String {
        // Wraps the joined string under the key Msg; on JSONException an empty string is returned.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Msg", msgContent)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    // 拍照事件权限管理
    private fun cameraPermission() {
        // Below Android M, permissions are granted at install, so the camera opens directly.
        // throttleFirst keeps only the first emission in any two-second window, so repeated taps
        // within that window do not reach CameraPermissionConsumer again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)
            // requestEachCombined emits one result for both permissions, granted only when the
            // camera and storage are both granted.
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe(CameraPermissionConsumer(this))
        } else {
            gotoCamera()
        }
    }

    // 请求照片事件权限
    private fun picturePermission() {
        // Only read access is asked for, and requestEach emits one Permission per requested name,
        // here exactly one; the same two-second throttle applies before PicturePermissionConsumer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe(PicturePermissionConsumer(this))
        } else {
            gotoPhoto()
        }
    }

    /**
     * Internal, so it is reachable from the same module. Opens the system image picker wrapped in
     * a chooser; the result returns under REQUEST_PICK.
     */
    internal fun gotoPhoto() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val chooser = Intent.createChooser(intent, "请选择图片")
        startActivityForResult(chooser, REQUEST_PICK)
    }

    internal fun gotoCamera() {
        val dir = Environment.getExternalStorageDirectory()
        val dirPath = FileHelper.checkDirPath(dir.path + "/image/")
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        tempFile = File(dirPath, fileName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // The authority string has to match the app's declared FileProvider, and tempFile has
            // to lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@PaMessageDetailActivity, "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
            startActivityForResult(cameraIntent, REQUEST_CAPTURE)
        } else {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile))
            startActivityForResult(cameraIntent, REQUEST_CAPTURE)
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, so cancelling capture, pick or crop sends
     * nothing. Capture and pick both go to cropping; only the crop result adds a row and sends an
     * image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                doCropPhoto(tempFile!!)
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // A picked image comes back as a content Uri and is resolved to a file path, so it
                // can be cropped the same way as a captured file.
                val uri = data!!.data
                val realFilePathFromUri = FileHelper.getRealFilePathFromUri(this@PaMessageDetailActivity, uri)
                doCropPhoto(File(realFilePathFromUri))
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop output path becomes both the local row's content and the path
                // sendMsgParams reads the image bytes from.
                val mPhotoUri = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uritempFile)
                BitmapManagerUtils.getSmallBitmap(mPhotoUri)
                mList!!.add(ChatMessageListBean("0", 3, 1, Date().toString(),
                        mPhotoUri, SharePreferenceManager.getInstance().paMain.gender == "true",
                        0, SharePreferenceManager.getInstance().paMain.photoUrl, "", "", "", true, false))
                val mPAListChatListBean = ArrayList<ChatMessageListBean>()
                mPAListChatListBean.addAll(mList!!)
                mList!!.clear()
                mList!!.addAll(mPAListChatListBean)
                mAdapter!!.notifyDataSetChanged()
                removeToBottom()
                sendMessage(mPhotoUri, 3)
            }
        }
    }


    /**
     * 处理图片的剪切。
     */
    fun doCropPhoto(file: File) {
        // Catching Exception covers both a device with no activity for the crop action and a file
        // that FileProvider cannot map; either case ends in a toast instead of a crash.
        try {
            val intent = getCropImageIntent(file)
            startActivityForResult(intent, REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            // The toast is shown and the exception is logged, not rethrown.
            toast("连接图库程序失败！")
            e.printStackTrace()
        }

    }

    /**
     * Asks for a 600 by 750 output at the same 4:5 aspect ratio. return-data false makes the
     * cropper write to EXTRA_OUTPUT instead of returning a bitmap in the Intent. The output is a
     * file under external storage named small plus the current time in milliseconds, stored in
     * uritempFile for the result.
     */
    fun getCropImageIntent(file: File): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the cropper open the FileProvider content Uri used on N and
            // later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(getUriForFile(this, file), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 600)
        intent.putExtra("aspectY", 750)
        intent.putExtra("outputX", 600)
        intent.putExtra("outputY", 750)

        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)
        val dir = Environment.getExternalStorageDirectory()
        uritempFile = Uri.parse("file:///" + dir.path + "/" + "small" + Date().time + ".jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return intent
    }

    /**
     * Same split as gotoCamera: a content Uri from the app's FileProvider authority on N and
     * later, a plain file Uri below.
     */
    private fun getUriForFile(context: Context, file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.applicationContext, "com.zendaza.androidproject51rc.fileProvider", file)
        } else
            uri = Uri.fromFile(file)
        return uri
    }

    /**
     * 初始化recyclerview
     */
    private fun setRecyclerView() {
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so item updates skip a full relayout of the view itself.
        pa_message_chat_rv.setHasFixedSize(true)
        val layoutManager = WrapContentLinearLayoutManager(this@PaMessageDetailActivity, LinearLayoutManager.VERTICAL, false)
        pa_message_chat_rv.layoutManager = layoutManager
        mList = ArrayList()
        mAdapter = PaMessageDetailAdapter(this@PaMessageDetailActivity, mList!!, this)
        pa_message_chat_rv.adapter = mAdapter
        pa_message_chat_rv.addOnScrollListener(ChatScrollListener())
    }

    /**
     * 重新进入页面更新加载 或者 刷新数据
     *
     * @param mMessageList
     */
    private fun refresh(mMessageList: ArrayList<ChatMessageListBean>) {
        // Copies the input first, so the reply list and mList stay separate objects even when they
        // hold the same beans.
        val newList = ArrayList<ChatMessageListBean>()
        newList.addAll(mMessageList)
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(newList)
        mAdapter!!.notifyDataSetChanged()

        // The first refresh after initView scrolls to the newest message; later ones scroll only
        // when isCanLocation was set. With 12 rows shown and a 13-row reply it scrolls; after a
        // local send mList already holds 13, so a 13-row reply only redraws.
        if (isFirstRequest) {
            isFirstRequest = false
            removeToBottom()
        } else {
            LogUtil.logE("======", "isCanLocation=$isCanLocation")
            if (isCanLocation) {
                removeToBottom()
            }
        }
    }

    /**
     * 历史消息记录列表
     */
    private fun requestHistoryMessageList() {
        // chatId goes in the query string and the whole history comes back each time.
        ApiRequest.requestHistoryMessageList("?chatId=" + chatId, object : OkHttpUtils.ResultCallback<ArrayList<ChatMessageListBean>>() {
            override fun onSuccess(mMessageList: ArrayList<ChatMessageListBean>) {
                // Only a non-empty reply whose string form differs from the last applied one goes
                // on; a reply equal to mRequestData is dropped. This keeps the three-second poll
                // from redrawing and scrolling on every tick.
                if (mMessageList.size > 0 && mMessageList.toString() != mRequestData) {
                    // Stored before branching, so the next identical poll reply is skipped.
                    mRequestData = mMessageList.toString()
                    if (pageNum == 1) {
                        // Compared before refresh replaces mList, so it measures the change
                        // against the rows on screen, including local rows not yet confirmed.
                        isCanLocation = mMessageList.size != mList!!.size
                        refresh(mMessageList)
                    } else {
                        more(mMessageList)
                    }
                }
            }

            override fun onFailure(msg: String) {
                // A "[]" failure means the chat has no messages; refresh then empties mList, and
                // other failure messages are ignored.
                if (msg == "[]") {
                    refresh(ArrayList())
                }
            }
        })
    }

    /**
     * Builds a JSON body with the current pageNum and the given id; on JSONException it returns an
     * empty string.
     */
    private fun requestMsgListParams(cpMainId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("PageNo", pageNum)
            jsonObject.put("CpMainID", cpMainId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }


    /* 加载更多 */
    private fun more(mMessageList: ArrayList<ChatMessageListBean>) {

    }

    /**
     * Above 10 rows it installs a new LinearLayoutManager with stackFromEnd, positioned at the
     * last item, replacing the manager set before, including the WrapContentLinearLayoutManager
     * from setRecyclerView. At 10 rows or fewer it scrolls the current manager to the last
     * position.
     */
    private fun removeToBottom() {
        if (mList != null) {
            if (mList!!.size > 10) {
                val mLinearLayoutManager = LinearLayoutManager(this)
                mLinearLayoutManager.stackFromEnd = true
                mLinearLayoutManager.scrollToPositionWithOffset(mAdapter!!.itemCount - 1, Integer.MIN_VALUE)
                pa_message_chat_rv.layoutManager = mLinearLayoutManager
                return
            }
        }
        pa_message_chat_rv.scrollToPosition(mAdapter!!.itemCount - 1)
    }

    /**
     * Delivered on the main thread, so dialogs can be shown directly. paResultQueue 1 starts the
     * countdown that checks payment; otherwise status 2 or 3 shows the unpaid dialog at once, and
     * any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PaMessageDetailEvent(event: PayStatusEvent) {
        if (event.paResultQueue == 1) {
            showPayResultDialog()
        } else {
            if (event.status == 2 || event.status == 3) {
                PaHintDialogUtil.ResumeHasTitleDialog(this@PaMessageDetailActivity, "支付提示", "未支付成功，\n您可以到我的订单页面重新支付",
                        "", "暂不支付", "去支付", object : PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {

                    }

                    // DialogTwoCancel opens MyOrderActivity; the other two callbacks do nothing.
                    override fun DialogTwoCancel() {
                        startActivity(Intent(this@PaMessageDetailActivity, MyOrderActivity::class.java))
                    }

                    override fun DialogTwoConfirm() {

                    }

                })
            }
        }
    }

    /**
     * 查询定单支付状态
     */
    private fun requestOrderType() {
        // Looks up the order id stored in SharePreferenceManager; a missing hasPaid counts as
        // unpaid. When paid, the countdown is cancelled and the dialog closed before onFinish can
        // run, so the end-of-countdown branch does not fire; here the success toast shows only
        // when MyApplication.isTalentPay is 4.
        val instance = SharePreferenceManager.getInstance()
        ApiRequest.requestPayStatus("?orderid=" + instance.payOrderID, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (!TextUtils.isEmpty(response)) {
                    val jsonObject = JSONObject(response)
                    mPaySuccess = if (jsonObject.has("hasPaid")) {
                        Common.toBoolean(jsonObject.getString("hasPaid"))
                    } else false
                    if (mPaySuccess) {
                        mTimeUtils!!.cancel()
                        mMyDialog!!.dismiss()
                        if (MyApplication.isTalentPay == 4) {
                            toast("支付成功")
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Full-screen dialog that back and outside taps cannot close; it closes only through
     * requestOrderType or the countdown's end. TimeUtils gets 5000 ms with 1000 ms ticks and
     * writes the remaining seconds into pay_result_tv.
     */
    private fun showPayResultDialog() {
        val inflate = (LayoutInflater.from(this)).inflate(R.layout.dialog_show_hint_pay_result_layout, null)
        mMyDialog = MyDialog(this, 0, 0, inflate, R.style.dialogTheme)
        val window = mMyDialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mMyDialog!!.setCanceledOnTouchOutside(false)
        mMyDialog!!.setCancelable(false)
        val mTextView = inflate.findViewById<TextView>(R.id.pay_result_tv)
        mTimeUtils = TimeUtils(this, 5 * 1000L, 1000.toLong(), mTextView)
        mMyDialog!!.show()
        mTimeUtils!!.start()
    }

    /**
     * 计时器
     */
    private class TimeUtils : CountDownTimer {
        /**
         * A nested, not inner, class: it holds the activity explicitly and, being nested, can
         * still reach the activity's private members such as mTimeUtils, mMyDialog and
         * requestOrderType.
         */
        private var mShowTv: TextView? = null
        private val activity: PaMessageDetailActivity

        constructor(activity: PaMessageDetailActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: PaMessageDetailActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = mShowTv
        }

        fun onClickFinish() {}

        /**
         * Remaining seconds come from integer division, so 2999 ms shows 2; a tick in the 2000 to
         * 2999 ms range calls requestOrderType. onFinish passes 0: that is not 2 and is at most 0,
         * so the call cancels, closes the dialog and reports from mPaySuccess. Ticks with
         * millisUntilFinished above 0 never take that branch.
         */
        override fun onTick(millisUntilFinished: Long) {
            val l = millisUntilFinished / 1000
            mShowTv!!.text = l.toString()
            if (l == 2L) activity.requestOrderType()
            else if (millisUntilFinished <= 0) {
                activity.mTimeUtils!!.cancel()
                activity.mMyDialog!!.dismiss()
                if (activity.mPaySuccess) {
                    activity.toast("支付成功")
                } else {
                    PaHintDialogUtil.ResumeHasTitleDialog(activity, "支付提示", "未支付成功，\n您可以到我的订单页面重新支付", "", "暂不支付", "去支付", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoCancel() {
                            activity.startActivity(Intent(activity, MyOrderActivity::class.java))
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
         * Reuses onTick with 0 so the end-of-countdown work is written only once.
         */
        override fun onFinish() {
            onTick(0)
        }
    }

    /**
     * Adapter callback that posts a message without adding a local row; the row appears after the
     * post succeeds and the history reloads. Its arguments come in the opposite order to
     * sendMessage's.
     */
    override fun sendJob(messageType: Int, idStr: String) {
        sendMessage(idStr, messageType)
    }

    /**
     * Cancels the countdown and closes its dialog before super.onDestroy, then clears mPaIsChat,
     * unregisters from EventBus and stops the poll timer so no further ticks reach mHandler.
     */
    override fun onDestroy() {
        mTimeUtils?.cancel()
        mMyDialog?.dismiss()
        super.onDestroy()
        MyApplication.mPaIsChat=false
        EventBus.getDefault().unregister(this)
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }
}
