/*
 * Lets the user add or edit one language-ability entry of a résumé, then save it to the server or
 * delete it there. onCreate inflates the layout and runs initView, which reads the intent's flag
 * and either fills the form from a passed-in CvViewLanguageBean (flag 2) or starts from an empty
 * bean; viewListener then routes the tappable views to onClick. mCvViewLanguageBean is the main
 * shared state: option taps and the language picker's DictionaryConfirmClick callback write codes
 * into it, while chengdu, readWrite and spoken only repaint the option rows. Saving checks the
 * bean, turns it into JSON with requestParams and posts it; deleting sends only the entry id.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewLanguageBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * @content----编辑/添加语言能力
 */
class UpdateLanguageAbilityActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener {
	/**
	 * Form state that gets sent on save. languageType, mastery, readWrite and spoken hold string
	 * codes, and "0" means no choice for the last two. In edit mode this is the object taken from
	 * the intent, so its id is the one sent to the server.
	 */
	private var mCvViewLanguageBean: CvViewLanguageBean? = null
	/**
	 * Language options read from the local database at the end of initView. They are passed to the
	 * picker popup only when the language label is tapped.
	 */
	private var mLanuageList: ArrayList<Dictionary>? = null
	/**
	 * Résumé id sent as CvMainID. In edit mode it comes from the bean's cvMainID; otherwise it
	 * comes from the "mCvMainId" intent extra.
	 */
	private var mCvMainId = ""
	/**
	 * Created in initView. It is shown before each network call and dismissed in both the success
	 * and failure callbacks.
	 */
	private var mMyLoadingDialog: MyLoadingDialog? = null
	// 字段类型 1是新加 2是修改
	private var flag: Int = 0


	/**
	 * setContentView must run before the two helpers because both look views up by id. initView
	 * also creates the loading dialog and the bean, which onClick later dereferences with !!.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_language_ability)
		initView()
		viewListener()
	}


	/**
	 * Sets the header title and the save label, then fills the form according to the "flag" extra.
	 * A value of 2 loads an existing entry; any other value, including 0 when the extra is absent,
	 * starts from a blank bean.
	 */
	private fun initView() {
		mMyLoadingDialog = MyLoadingDialog(this)
		val mHeadTitleTv = findViewById<TextView>(R.id.common_title_tv)
		// 顶部标题
		mHeadTitleTv.text = "语言能力"
		val mSave = findViewById<LinearLayout>(R.id.common_right_ll)
		mSave.visibility = View.VISIBLE
		val mTvSave = findViewById<TextView>(R.id.common_right_tv)
		mTvSave.text = "保存"
		// 接受字段类型
		flag = intent.getIntExtra("flag",0)
		// Only flag 2 counts as edit mode, and the delete button becomes visible only in this
		// branch.
		if (flag == 2) {
			val mDelete = findViewById<Button>(R.id.language_abi_update_delete_btn)
			mDelete.visibility = View.VISIBLE
			// serializable转过来的
			mCvViewLanguageBean = intent.getSerializableExtra("language") as CvViewLanguageBean?
			val mName = findViewById<TextView>(R.id.language_abi_update_name_tv)
			mName.text = mCvViewLanguageBean!!.languageValue
			val mScore = findViewById<EditText>(R.id.language_abi_update_score_et)
			mScore.setText(mCvViewLanguageBean!!.score)
			// 拉光标到文本末尾
			(findViewById<View>(R.id.language_abi_update_score_et) as EditText).setSelection((findViewById<View>(R.id.language_abi_update_score_et) as EditText).text.toString().trim().length)
			// Repaints the three option rows from the stored codes so the saved choices show as
			// selected. A code that matches none of a helper's cases leaves that row as the layout
			// draws it.
			chengdu(mCvViewLanguageBean!!.mastery)
			readWrite(mCvViewLanguageBean!!.readWrite)
			spoken(mCvViewLanguageBean!!.spoken)
			// Throws if the passed bean has no cvMainID.
			mCvMainId = mCvViewLanguageBean!!.cvMainID!!
		} else {
			val mDelete = findViewById<Button>(R.id.language_abi_update_delete_btn)
			mDelete.visibility = View.GONE
			// A fresh bean has no languageType or mastery yet, so saving stays blocked until both
			// are chosen.
			mCvViewLanguageBean = CvViewLanguageBean()
			// Throws if the caller did not put a "mCvMainId" string extra in the intent.
			mCvMainId = intent.getStringExtra("mCvMainId")!!
		}
		// Loaded after both branches and used only when the language picker opens.
		mLanuageList = DbManager(this).languageList
	}

	/**
	 * Registers this activity as the click listener for the back icon, the save area, the language
	 * label, the delete button and the eleven option views. onClick then dispatches on the view
	 * id.
	 */
	private fun viewListener() {
		//  返回键监听
		findViewById<ImageView>(R.id.common_back_iv)
			.setOnClickListener(this)
		//  保存
		findViewById<LinearLayout>(R.id.common_right_ll)
			.setOnClickListener(this)
    	//  语种
    	findViewById<TextView>(R.id.language_abi_update_name_tv)
			.setOnClickListener(this)
    	//  删除
    	findViewById<Button>(R.id.language_abi_update_delete_btn)
			.setOnClickListener(this)
    	//  掌握程度 1
    	findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
			.setOnClickListener(this)
    	//  掌握程度 2
    	findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
			.setOnClickListener(this)
    	//  掌握程度 3
    	findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
			.setOnClickListener(this)
    	//  掌握程度 4
    	findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
			.setOnClickListener(this)
    	//  掌握程度 5
    	findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
			.setOnClickListener(this)
    	//  读写能力 1
    	findViewById<TextView>(R.id.language_abi_update_rw_tv1)
			.setOnClickListener(this)
    	//  读写能力 2
    	findViewById<TextView>(R.id.language_abi_update_rw_tv2)
			.setOnClickListener(this)
    	//  读写能力 3
    	findViewById<TextView>(R.id.language_abi_update_rw_tv3)
			.setOnClickListener(this)
    	//  听说能力 1
    	findViewById<TextView>(R.id.language_abi_update_ls_tv1)
			.setOnClickListener(this)
    	//  听说能力 2
    	findViewById<TextView>(R.id.language_abi_update_ls_tv2)
			.setOnClickListener(this)
    	//  听说能力 3
		findViewById<TextView>(R.id.language_abi_update_ls_tv3)
			.setOnClickListener(this)
	}

	//  单击事件监听
	override fun onClick(view: View?) {
		// The view is asserted non-null. Ids that are not listed fall through to the empty else
		// branch.
		when (view!!.id) {
			//  返回键监听
			R.id.common_back_iv -> finish()
				//  保存
				R.id.common_right_ll -> {
				// The score is read only when saving. It is trimmed and not otherwise validated,
				// so an empty field is sent as an empty Score.
				val mScore = findViewById<EditText>(R.id.language_abi_update_score_et)
				val inputScore = mScore.text.toString().trim()

				// 语种
				if (TextUtils.isEmpty(mCvViewLanguageBean!!.languageType)) {
					// Language is checked before mastery, so when both are missing only the
					// language prompt is shown.
					toast("请选择语种")
				} else if (TextUtils.isEmpty(mCvViewLanguageBean!!.mastery)) {
					// 掌握程度
					toast("请选择掌握程度")
				} else {
					// The reading-writing and spoken levels are optional and are not checked
					// before saving.
					saveLanuageAbility(inputScore)
				}
			}
				//  删除
				R.id.language_abi_update_delete_btn -> PaHintDialogUtil.showLRTwoDialog(this@UpdateLanguageAbilityActivity, "确定要删除嘛？", "删除", "取消", object : PaHintDialogUtil.DialogOnclickListener {
					// Only DialogTwoConfirm starts the delete. This callback and DialogTwoCancel
					// do nothing, so those choices just leave the entry in place.
					override fun DialogOneConfirm() {

					}

					override fun DialogTwoConfirm() {
						deleteLanuageAbility()
					}

					override fun DialogTwoCancel() {

					}
				})
			//  掌握程度 1
			R.id.language_abi_update_chengdu_tv0 -> {
				// Mastery cannot be cleared: tapping the selected level again only reapplies it.
				// The stored code is the view index plus one, so tv0 stores "1" and tv4 stores
				// "5".
				mCvViewLanguageBean!!.mastery = "1"
				chengdu("1")
			}
			//  掌握程度 2
			R.id.language_abi_update_chengdu_tv1 -> {
				mCvViewLanguageBean!!.mastery = "2"
				chengdu("2")
			}
			//  掌握程度 3
			R.id.language_abi_update_chengdu_tv2 -> {
				mCvViewLanguageBean!!.mastery = "3"
				chengdu("3")
			}
			//  掌握程度 4
			R.id.language_abi_update_chengdu_tv3 -> {
				mCvViewLanguageBean!!.mastery = "4"
				chengdu("4")
			}
			//  掌握程度 5
			R.id.language_abi_update_chengdu_tv4 -> {
				mCvViewLanguageBean!!.mastery = "5"
				chengdu("5")
			}
			//  语种
			R.id.language_abi_update_name_tv -> {
				// The trimmed label text is passed to the popup along with mLanuageList. The
				// chosen item comes back through DictionaryConfirmClick.
				val mName = findViewById<TextView>(R.id.language_abi_update_name_tv)
				val mNameStr = mName.text.toString().trim()
				DictionaryPopupWindown(this@UpdateLanguageAbilityActivity,
						true, 0, "语种", this@UpdateLanguageAbilityActivity, mLanuageList,
						null, null, 1, mNameStr, "", "")
					.showPupopW(R.id.language_abi_update_name_tv)
			}
			//  读写能力 1
			R.id.language_abi_update_rw_tv1 -> if ("1" == mCvViewLanguageBean!!.readWrite) {
				//取消选择
				mCvViewLanguageBean!!.readWrite = "0"
				// Tapping the level that is already selected resets the code to "0". That clears
				// all three highlights and makes requestParams leave ReadWrite out. For example,
				// with readWrite "1", a tap on tv1 stores "0".
				readWrite("0")
			} else {
				//选择
				mCvViewLanguageBean!!.readWrite = "1"
				// Picking level 1 while level 2 or 3 is set replaces that level, because only one
				// code is stored.
				readWrite("1")
			}
			//  读写能力 2
			R.id.language_abi_update_rw_tv2 -> if ("2" == mCvViewLanguageBean!!.readWrite) {
				// Uses the same toggle as level 1: a second tap on level 2 clears the row back to
				// "0".
				mCvViewLanguageBean!!.readWrite = "0"
				readWrite("0")
			} else {
				mCvViewLanguageBean!!.readWrite = "2"
				readWrite("2")
			}
			//  读写能力 3
			R.id.language_abi_update_rw_tv3 -> if ("3" == mCvViewLanguageBean!!.readWrite) {
				// Uses the same toggle for level 3, compared against the code "3".
				mCvViewLanguageBean!!.readWrite = "0"
				readWrite("0")
			} else {
				mCvViewLanguageBean!!.readWrite = "3"
				readWrite("3")
			}
			//  听说能力 1
			R.id.language_abi_update_ls_tv1 -> if ("1" == mCvViewLanguageBean!!.spoken) {
				// Spoken uses the same toggle scheme as reading-writing but on its own field, so
				// the two rows change independently.
				mCvViewLanguageBean!!.spoken = "0"
				spoken("0")
			}else{
				mCvViewLanguageBean!!.spoken = "1"
				spoken("1")
			}
			//  听说能力 2
			R.id.language_abi_update_ls_tv2 -> if ("2" == mCvViewLanguageBean!!.spoken) {
				//取消选择
				mCvViewLanguageBean!!.spoken = "0"
				// A second tap on spoken level 2 clears the whole row; a first tap replaces any
				// other spoken level.
				spoken("0")
			}else {
				//选择
				mCvViewLanguageBean!!.spoken = "2"
				spoken("2")
			}
			//  听说能力 3
			R.id.language_abi_update_ls_tv3 -> if ("3" == mCvViewLanguageBean!!.spoken) {
				//取消选择
				mCvViewLanguageBean!!.spoken = "0"
				// A second tap on level 3 stores "0", so requestParams leaves Spoken out.
				spoken("0")
			}else{
				//选择
				mCvViewLanguageBean!!.spoken = "3"
				spoken("3")
			}
			else -> {
			}
		}
	}

	/**
	 * Repaints the three spoken options for one code. "0" gives all three black text on the
	 * unselected shape. "1" to "3" give the matching view white text on the selected shape and
	 * reset the other two. Any other code changes nothing. This method only touches views, so the
	 * caller must set mCvViewLanguageBean.spoken itself.
	 */
	private fun spoken(position: String) {
		when (position) {
			"0" -> {
				//未选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"1" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"2" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"3" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv3)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv1)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_ls_tv2)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			else -> {
			}
		}
	}


	/**
	 * Does for the reading-writing row what spoken does for the spoken row, with the same codes
	 * "0" to "3". It changes views only and leaves mCvViewLanguageBean.readWrite to the caller.
	 */
	private fun readWrite(position: String) {
		when (position) {
			"0" -> {
				//未选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"1" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"2" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"3" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv3)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv1)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_rw_tv2)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			else -> {
			}
		}
	}


	/**
	 * Marks one of the five mastery options as selected, choosing the view whose index is the code
	 * minus one, so "3" highlights chengdu_tv2. There is no "0" case, so this method never clears
	 * all five. Any other code leaves the row unchanged.
	 */
	private fun chengdu(position: String) {
		when (position) {
			"1" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw4 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw4.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw4Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw4Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw5 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw5.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw5Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw5Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"2" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw4 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw4.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw4Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw4Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw5 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw5.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw5Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw5Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"3" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw4 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw4.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw4Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw4Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw5 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw5.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw5Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw5Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"4" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw4 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw4.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw4Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw4Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw5 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw5.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw5Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw5Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			"5" -> {
				//选择
				val mRw1 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw1.setTextColor(ContextCompat.getColor(this, R.color.white))
				val mRw1Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv4)
				mRw1Bg.setBackgroundResource(R.drawable.shape_lanuage_selected)
				val mRw2 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw2.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw2Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv3)
				mRw2Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw3 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw3Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv2)
				mRw3Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw4 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw4.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw4Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv1)
				mRw4Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
				val mRw5 = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw5.setTextColor(ContextCompat.getColor(this, R.color.black))
				val mRw5Bg = findViewById<TextView>(R.id.language_abi_update_chengdu_tv0)
				mRw5Bg.setBackgroundResource(R.drawable.shape_lanuage_unselected)
			}
			else -> {
			}
		}
	}


	/**
	 * Callback from the picker. It shows the chosen name and stores the chosen numeric id as the
	 * language code, so id 3 becomes "3". The flag parameter shadows the class field, which keeps
	 * the add/edit mode unchanged.
	 */
	override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
		// 语言 回调
		val mName = findViewById<TextView>(R.id.language_abi_update_name_tv)
		mName.text = mFirstStr
		mCvViewLanguageBean!!.languageType=mFirstId.toString()
	}

	/**
	 * Required by the popup listener interface; this screen takes no action on it.
	 */
	override fun cpAddNewJob() {

	}


	/**
	 * Shows the loading dialog and posts the JSON built by requestParams. The screen closes only
	 * when the response body is exactly "true". Any other successful body just dismisses the
	 * dialog with no message and leaves the form open for another try.
	 */
	private fun saveLanuageAbility(score: String) {
		mMyLoadingDialog!!.show()
		ApiRequest.SaveLanuageAbility(requestParams(score), object : OkHttpUtils.ResultCallback<String>() {
			override fun onSuccess(response: String) {
				mMyLoadingDialog!!.dismiss()
				if ("true" == response) {
					toast("保存成功")
					finish()
				}
			}

			// The message from the failure callback is shown as it is, and the form stays open.
			override fun onFailure(msg: String) {
				mMyLoadingDialog!!.dismiss()
				toast(msg)
			}
		})
	}

	/**
	 * Builds the save body. Both branches send CvMainID, LanguageType, Mastery and Score. The
	 * bean's ID is added only when flag is not 1. ReadWrite and Spoken are left out when their
	 * code is "0".
	 */
	private fun requestParams(score: String): String {
		val jsonObject = JSONObject()

		try {
			if (flag == 1) {
				jsonObject.put("CvMainID", mCvMainId)
				jsonObject.put("LanguageType", mCvViewLanguageBean!!.languageType)
				jsonObject.put("Mastery", mCvViewLanguageBean!!.mastery)
				// For example, readWrite "0" with spoken "2" gives a body with no ReadWrite key
				// and Spoken set to "2".
				if (!("0" == mCvViewLanguageBean!!.readWrite)) {
					jsonObject.put("ReadWrite", mCvViewLanguageBean!!.readWrite)
				}
				if (!("0" == mCvViewLanguageBean!!.spoken)) {
					jsonObject.put("Spoken", mCvViewLanguageBean!!.spoken)
				}
				jsonObject.put("Score", score)
			} else {
				// Any flag other than 1 reaches this branch, so the bean's id is included even
				// when flag came in as 0.
				jsonObject.put("ID", mCvViewLanguageBean!!.id)
				jsonObject.put("CvMainID", mCvMainId)
				jsonObject.put("LanguageType", mCvViewLanguageBean!!.languageType)
				jsonObject.put("Mastery", mCvViewLanguageBean!!.mastery)
				if (!("0" == mCvViewLanguageBean!!.readWrite)) {
					jsonObject.put("ReadWrite", mCvViewLanguageBean!!.readWrite)
				}
				if (!("0" == mCvViewLanguageBean!!.spoken)) {
					jsonObject.put("Spoken", mCvViewLanguageBean!!.spoken)
				}
				jsonObject.put("Score", score)
			}

			// The string returned here is the whole request body handed to
			// ApiRequest.SaveLanuageAbility.
			return jsonObject.toString()
		} catch (e: JSONException) {
			// On a JSONException the stack trace is printed and the method falls through to return
			// an empty string. That empty string is still sent as the body.
			e.printStackTrace()
		}

		return ""
	}

	/**
	 * Same flow as saving: the loading dialog is shown, and the screen closes only on a "true"
	 * response body. Other bodies or failures leave the screen open.
	 */
	private fun deleteLanuageAbility() {
		mMyLoadingDialog!!.show()
		// The body comes from requestParams1 and carries only the entry's id.
		ApiRequest.DELETELANUAGEABILITY(requestParams1(), object : OkHttpUtils.ResultCallback<String>() {
			override fun onSuccess(response: String) {
				mMyLoadingDialog!!.dismiss()
				if ("true" == response) {
					toast("删除成功")
					finish()
				}
			}

			// The failure message is shown and the entry stays on the screen.
			override fun onFailure(msg: String) {
				mMyLoadingDialog!!.dismiss()
				toast(msg)
			}
		})
	}

	/**
	 * Uses the key "Id", while the save body uses "ID". The two bodies are built separately, so
	 * editing one does not affect the other.
	 */
	private fun requestParams1(): String {
		val jsonObject = JSONObject()
		try {
			// The id comes from the bean passed in edit mode; the delete button is visible only in
			// that mode.
			jsonObject.put("Id", mCvViewLanguageBean!!.id)
			return jsonObject.toString()
		} catch (e: JSONException) {
			// A JSONException leads to an empty body being returned and sent, just as in
			// requestParams.
			e.printStackTrace()
		}

		return ""
	}

}
