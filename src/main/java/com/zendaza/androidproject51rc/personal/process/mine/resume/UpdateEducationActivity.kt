/*
 * Lets the user add or edit one education entry of a resume, then save it to the server or delete
 * it there. initView reads the intent to choose add mode (flag 1) or edit mode (flag 2), fills the
 * views from the passed bean, and builds the year, month and dictionary lists. viewListener then
 * routes every tappable view to onClick. Each field change, whether it comes from a child activity
 * result, the date popup or a dictionary popup, writes to both mCvViewEducationBean and its
 * TextView, so the bean alone feeds validation and the JSON body. Saving and deleting show the
 * loading dialog and close the screen only when the server answers "true".
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewEducationBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as its own click listener and as the confirm listener for both popup types, so the confirm
 * callbacks must work out which picker fired.
 */
class UpdateEducationActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener {

	private var mMyLoadingDialog: MyLoadingDialog? = null
	/**
	 * Read once from the intent in initView; requestParams sends the record ID for any value other
	 * than 1.
	 */
	private var flag = 0 //1:新增教育经历，2：修改教育经历
	/**
	 * Used only to decide whether the delete button is shown, so an entry cannot be deleted here
	 * when it is the only one.
	 */
	private var educationSize = 0 //教育经历数量
	/**
	 * Holds every edited value. It is created empty in add mode, so it is non-null after initView,
	 * and every later !! read relies on that call order.
	 */
	private var mCvViewEducationBean: CvViewEducationBean? = null
	//学历，学历类型
	private var mEducationList: ArrayList<Dictionary>? = null
	/**
	 * Loaded from DbManager at the end of initView and passed as the option lists of the
	 * dictionary popups.
	 */
	private var mEducationTypeList: ArrayList<Dictionary>? = null
	//年份，月份
	private var mYearList: ArrayList<String> = ArrayList()
	private var mMonthList: ArrayList<String> = ArrayList()
	/**
	 * Set by onClick just before a dictionary popup opens; DictionaryConfirmClick reads it to
	 * decide which field the choice belongs to.
	 */
	private var mIsSelectedType = 1 // 1:学历  2：学历类型
	/**
	 * Taken from the bean when editing and from the mCvMainId extra when adding; sent as CvMainID
	 * on save.
	 */
	private var mCvMainId = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_education_update)
		// initView must run before viewListener and before any click, since it creates the bean
		// and the loading dialog that the handlers dereference.
		initView()
		viewListener()
	}

	override fun cpAddNewJob() {}

	private fun initView() {
		mMyLoadingDialog = MyLoadingDialog(this)
		findViewById<TextView>(R.id.common_title_tv).text = "教育经历"
		findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
		findViewById<TextView>(R.id.common_right_tv).text = "保存"
		flag = intent.getIntExtra("flag", 0)
		educationSize = intent.getIntExtra("educationSize", 0)
		// Delete is offered only in edit mode and only when more than one entry exists.
		if (flag == 2) {
			if (educationSize > 1) {
				findViewById<Button>(R.id.education_delete_btn).visibility = View.VISIBLE
			} else {
				findViewById<Button>(R.id.education_delete_btn).visibility = View.GONE
			}

			// In edit mode the education extra is required; the non-null cast throws if it is
			// absent.
			mCvViewEducationBean = intent.getSerializableExtra("education") as CvViewEducationBean
			findViewById<TextView>(R.id.education_update_name_tv).text = mCvViewEducationBean!!.graduateCollage
			if (!TextUtils.isEmpty(mCvViewEducationBean!!.graduation)) {
				// graduation is kept as six characters, year then month. The first four become the
				// year and the last two the month, so year Y with month 07 shows as Y年07月. Any
				// other length leaves the view text as laid out.
				if (mCvViewEducationBean!!.graduation.length == 6) {
					var year = mCvViewEducationBean!!.graduation.substring(0, 4)
					var month = mCvViewEducationBean!!.graduation.substring(4, 6)
					findViewById<TextView>(R.id.education_update_time_tv).text = "$year" + "年" + "$month" + "月"
				}
			}

			findViewById<TextView>(R.id.education_update_xueli_tv).text = mCvViewEducationBean!!.degreeValue
			findViewById<TextView>(R.id.education_update_xueli_type_tv).text = mCvViewEducationBean!!.eduTypeValue
			findViewById<TextView>(R.id.education_update_xueli_majoy_name_tv).text = mCvViewEducationBean!!.majorName
			findViewById<TextView>(R.id.education_update_xueli_majoy_type_tv).text = mCvViewEducationBean!!.major
			findViewById<TextView>(R.id.education_update_experience_tv).text = mCvViewEducationBean!!.details
			mCvMainId = mCvViewEducationBean!!.cvMainID

		} else {
			findViewById<Button>(R.id.education_delete_btn).visibility = View.GONE
			// Start the major and details fields as empty strings, so the save checks and the
			// child screens read blanks instead of unset values.
			mCvViewEducationBean = CvViewEducationBean()
			mCvViewEducationBean!!.dcMajorID = ""
			mCvViewEducationBean!!.major = ""
			mCvViewEducationBean!!.details = ""
			mCvMainId=intent.getStringExtra("mCvMainId")
		}
		mYearList = ArrayList()
		mMonthList = ArrayList()
		//年份：当前年份+2 至 1950
		val mYear = Calendar.getInstance().get(Calendar.YEAR) + 2
		var i: Int = mYear
		val min: Int = 1950
		while (i >= min) {
			mYearList.add(i.toString())
			i--
		}
		var j = 1
		val max = 12
		while (j <= max) {
			// Months are zero-padded from 01 to 12, so a picked year plus month always gives the
			// six-character graduation string checked elsewhere.
			if (j < 10) {
				mMonthList.add("0$j")
			} else {
				mMonthList.add(j.toString())
			}
			j++
		}
		//数据
		mEducationList = DbManager(this).education
		mEducationTypeList = DbManager(this).educationType
	}

	private fun viewListener() {
		findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_name_tv).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_time_tv).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_xueli_tv).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_xueli_type_tv).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_xueli_majoy_name_tv).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_xueli_majoy_type_tv).setOnClickListener(this)
		findViewById<TextView>(R.id.education_update_experience_tv).setOnClickListener(this)
		findViewById<Button>(R.id.education_delete_btn).setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		// The view id picks the field being edited; each picker branch passes the bean's current
		// value so the picker opens on the existing choice.
		when (v!!.id) {
			R.id.education_delete_btn -> { //删除教育经历
				// Deletion runs only from DialogTwoConfirm; the other two callbacks do nothing.
				PaHintDialogUtil.showLRTwoDialog(this, "确定要删除嘛？", "删除", "取消", object : PaHintDialogUtil.DialogOnclickListener {
					override fun DialogOneConfirm() {}

					override fun DialogTwoConfirm() {
						deleteEducation()
					}

					override fun DialogTwoCancel() {}
				})
			}
			R.id.common_back_iv -> { //返回
				finish()
			}
			// The checks run in field order and stop at the first empty one, showing its hint.
			// Details are optional and never checked.
			R.id.common_right_ll -> { //保存
				if (TextUtils.isEmpty(mCvViewEducationBean!!.graduateCollage)) {
					toast("请填写毕业学校")
					return
				}
				if (TextUtils.isEmpty(mCvViewEducationBean!!.graduation)) {
					toast("请选择毕业时间")
					return
				}
				if (TextUtils.isEmpty(mCvViewEducationBean!!.degree)) {
					toast("请选择学历")
					return
				}
				if (TextUtils.isEmpty(mCvViewEducationBean!!.eduType)) {
					toast("请选择学历类型")
					return
				}
				if (TextUtils.isEmpty(mCvViewEducationBean!!.majorName)) {
					toast("请填写专业名称")
					return
				}
				// dcMajorID is checked rather than the major text, because the ID is what
				// requestParams sends.
				if (TextUtils.isEmpty(mCvViewEducationBean!!.dcMajorID)) {
					toast("请选择专业类别")
					return
				}
				saveEducation()
			}

			R.id.education_update_name_tv -> { //毕业学校
				// Request code 111 is applied in onActivityResult only when the child also returns
				// result code 111. Codes 112, 113 and 114 pair up the same way.
				val intent = Intent(this, GraduatedSchoolActivity::class.java)
				intent.putExtra("graduateColleage", mCvViewEducationBean!!.graduateCollage)
				startActivityForResult(intent, 111)
			}

			R.id.education_update_time_tv -> { //毕业时间
				// A stored six-character graduation opens the picker at its own year and month.
				// Otherwise the picker starts three years before the current year, at month 07.
				if (!TextUtils.isEmpty(mCvViewEducationBean!!.graduation)
					&& mCvViewEducationBean!!.graduation.length == 6) {
					var year = mCvViewEducationBean!!.graduation.substring(0, 4)
					var month = mCvViewEducationBean!!.graduation.substring(4, 6)
					// The 2 passed here is the flag that DateConfirmClick checks before storing
					// the date.
					DatePopupWindown(this, this, mYearList, mMonthList, "毕业时间", 2, year, month).showPupopW(R.id.education_update_time_tv)
				} else {
					//默认日期=当前年份-3
					val mSimpleDateFormat = SimpleDateFormat("yyyy")
					val mTimeStamp = System.currentTimeMillis()
					val mDateY = mSimpleDateFormat.format(Date(mTimeStamp))
					DatePopupWindown(this, this, mYearList, mMonthList, "毕业时间", 2, (Common.toInt(mDateY, 0) - 3).toString(), "07").showPupopW(R.id.education_update_time_tv)
				}

			}

			R.id.education_update_xueli_tv -> { //学历
				// mIsSelectedType must be set before the popup opens, because both dictionary
				// popups report through the same DictionaryConfirmClick.
				mIsSelectedType = 1
				if (TextUtils.isEmpty(mCvViewEducationBean!!.degreeValue)) {
					// With no degree chosen yet, 大专 is passed as the preset value. All dictionary
					// popups are shown against the graduation time view.
					DictionaryPopupWindown(this, true, 0, "学历", this, mEducationList, null, null, 1, "大专", "", "").showPupopW(R.id.education_update_time_tv)

				} else {
					DictionaryPopupWindown(this, true, 0, "学历", this, mEducationList, null, null, 1, mCvViewEducationBean!!.degreeValue, "", "").showPupopW(R.id.education_update_time_tv)
				}
			}
			R.id.education_update_xueli_type_tv -> { //学历类型
				mIsSelectedType = 2
				if (TextUtils.isEmpty(mCvViewEducationBean!!.eduTypeValue)) {
					// Both branches pass eduTypeValue in the same slot and differ only in the next
					// argument, which is 统招 when nothing has been chosen yet.
					DictionaryPopupWindown(this, true, 0, "学历类型", this, mEducationTypeList, null, null, 1, mCvViewEducationBean!!.eduTypeValue, "统招", "").showPupopW(R.id.education_update_time_tv)
				} else {
					DictionaryPopupWindown(this, true, 0, "学历类型", this, mEducationTypeList, null, null, 1, mCvViewEducationBean!!.eduTypeValue, mCvViewEducationBean!!.eduTypeValue, "").showPupopW(R.id.education_update_time_tv)
				}

			}

			R.id.education_update_xueli_majoy_name_tv -> { //专业名称
				val intent = Intent(this, ProfessionalNameActivity::class.java)
				intent.putExtra("professionName", mCvViewEducationBean!!.majorName)
				startActivityForResult(intent, 112)
			}

			R.id.education_update_xueli_majoy_type_tv -> { //专业类别
				val intent = Intent(this, ProfessionalTypeActivity::class.java)
				intent.putExtra("makorTypeId", mCvViewEducationBean!!.dcMajorID)
				intent.putExtra("majorType", mCvViewEducationBean!!.major)
				startActivityForResult(intent, 113)
			}

			R.id.education_update_experience_tv -> { //教学生活
				val intent = Intent(this, StudyExpActivity::class.java)
				// An empty details value is handed to StudyExpActivity as the literal string
				// "null".
				if (TextUtils.isEmpty(mCvViewEducationBean!!.details)) {
					intent.putExtra("desc", "null")
				} else {
					intent.putExtra("desc", mCvViewEducationBean!!.details)
				}
				startActivityForResult(intent, 114)
			}
		}
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Results are applied only when the request code and result code match; any other return
		// leaves the bean and views untouched.
		if (requestCode == 111 && resultCode == 111) {
			mCvViewEducationBean!!.graduateCollage = data!!.getStringExtra("graduateColleage")
			findViewById<TextView>(R.id.education_update_name_tv).text = mCvViewEducationBean!!.graduateCollage
		} else if (requestCode == 112 && resultCode == 112) {
			// Choosing a major name also returns its type and type ID, so the major-type field is
			// refreshed as well.
			mCvViewEducationBean!!.majorName = data!!.getStringExtra("professionName")
			mCvViewEducationBean!!.major = data.getStringExtra("professionType")
			mCvViewEducationBean!!.dcMajorID = data.getStringExtra("professionTypeId")
			findViewById<TextView>(R.id.education_update_xueli_majoy_name_tv).text = mCvViewEducationBean!!.majorName
			findViewById<TextView>(R.id.education_update_xueli_majoy_type_tv).text = mCvViewEducationBean!!.major
		} else if (requestCode == 113 && resultCode == 113) {
			mCvViewEducationBean!!.dcMajorID = data!!.getStringExtra("makorTypeId")
			mCvViewEducationBean!!.major = data.getStringExtra("majorType")
			findViewById<TextView>(R.id.education_update_xueli_majoy_type_tv).text = mCvViewEducationBean!!.major
		} else if (requestCode == 114 && resultCode == 114) {
			mCvViewEducationBean!!.details = data!!.getStringExtra("desc")
			findViewById<TextView>(R.id.education_update_experience_tv).text = mCvViewEducationBean!!.details
		}
	}

	/**
	 * Acts only on flag 2. The year and month are stored as one concatenated string, so a
	 * four-digit year and a two-digit month give the six characters that initView and onClick
	 * expect.
	 */
	override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mAreaStr: String?) {
		if (flag == 2) {
			//毕业时间
			findViewById<TextView>(R.id.education_update_time_tv).text = "$mYearStr" + "年" + "$mMonthStr" + "月"

			mCvViewEducationBean!!.graduation = "$mYearStr$mMonthStr"
		}
	}

	/**
	 * Only the first column's text and ID are used; the ID is stored as the string code sent to
	 * the server.
	 */
	override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
		if (mIsSelectedType == 1) {
			mCvViewEducationBean!!.degreeValue = mFirstStr
			mCvViewEducationBean!!.degree = mFirstId.toString()
			findViewById<TextView>(R.id.education_update_xueli_tv).text = mCvViewEducationBean!!.degreeValue
			// Picking 初中 or 高中 also fills in the education type, the major type (fixed ID 1106)
			// and the major name, so the save checks pass without opening those pickers. Other
			// degrees leave those fields as they were.
			if ("初中".equals(mCvViewEducationBean!!.degreeValue) || "高中".equals(mCvViewEducationBean!!.degreeValue)) {
				mCvViewEducationBean!!.eduTypeValue = "统招"
				mCvViewEducationBean!!.eduType = "1"
				findViewById<TextView>(R.id.education_update_xueli_type_tv).text = mCvViewEducationBean!!.eduTypeValue
				mCvViewEducationBean!!.dcMajorID = "1106"
				mCvViewEducationBean!!.major = "未划分专业"
				findViewById<TextView>(R.id.education_update_xueli_majoy_type_tv).text = mCvViewEducationBean!!.major
				mCvViewEducationBean!!.majorName = "无"
				findViewById<TextView>(R.id.education_update_xueli_majoy_name_tv).text = mCvViewEducationBean!!.majorName
			}
		} else if (mIsSelectedType == 2) {
			mCvViewEducationBean!!.eduTypeValue = mFirstStr
			mCvViewEducationBean!!.eduType = mFirstId.toString()
			findViewById<TextView>(R.id.education_update_xueli_type_tv).text = mCvViewEducationBean!!.eduTypeValue
		}
	}

	/**
	 * Only a response body of exactly "true" closes the screen. Any other successful body just
	 * hides the loading dialog and leaves the form open with no message.
	 */
	private fun saveEducation() {
		mMyLoadingDialog!!.show()
		ApiRequest.SaveEducationInfo(requestParams(), object : OkHttpUtils.ResultCallback<String>() {
			override fun onSuccess(response: String) {
				mMyLoadingDialog!!.dismiss()
				if ("true" == response) {
					toast("保存成功")
					finish()
				}
			}

			override fun onFailure(msg: String) {
				mMyLoadingDialog!!.dismiss()
				toast(msg)
			}
		})
	}

	/**
	 * Both branches build the same keys, and only a flag other than 1 adds the record ID. Details
	 * are left out when empty or equal to the placeholder 请填写. On a JSONException an empty string
	 * is returned and sent as the body.
	 */
	private fun requestParams(): String {
		val jsonObject = JSONObject()
		try {
			if (flag == 1) {
				jsonObject.put("CvMainID", mCvMainId)
				jsonObject.put("GraduateCollage", mCvViewEducationBean!!.graduateCollage)
				jsonObject.put("Graduation", mCvViewEducationBean!!.graduation)
				jsonObject.put("Degree", mCvViewEducationBean!!.degree)
				jsonObject.put("EduType", mCvViewEducationBean!!.eduType)
				jsonObject.put("MajorName", mCvViewEducationBean!!.majorName)
				jsonObject.put("DcMajorID", mCvViewEducationBean!!.dcMajorID)
				if (!TextUtils.isEmpty(mCvViewEducationBean!!.details)) {
					if ("请填写" != mCvViewEducationBean!!.details) {
						jsonObject.put("Details", mCvViewEducationBean!!.details)
					}
				}
			} else {
				// ID names the record to update; it comes from the bean passed in edit mode.
				jsonObject.put("ID", mCvViewEducationBean!!.id)
				jsonObject.put("CvMainID", mCvMainId)
				jsonObject.put("GraduateCollage", mCvViewEducationBean!!.graduateCollage)
				jsonObject.put("Graduation", mCvViewEducationBean!!.graduation)
				jsonObject.put("Degree", mCvViewEducationBean!!.degree)
				jsonObject.put("EduType", mCvViewEducationBean!!.eduType)
				jsonObject.put("MajorName", mCvViewEducationBean!!.majorName)
				jsonObject.put("DcMajorID", mCvViewEducationBean!!.dcMajorID)
				if (!TextUtils.isEmpty(mCvViewEducationBean!!.details)) {
					if ("请填写" != mCvViewEducationBean!!.details) {
						jsonObject.put("Details", mCvViewEducationBean!!.details)
					}
				}
			}
			return jsonObject.toString()
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return ""
	}

	/**
	 * Uses the same success rule as saveEducation: only a "true" body shows the toast and closes
	 * the screen.
	 */
	private fun deleteEducation() {
		mMyLoadingDialog!!.show()
		ApiRequest.DeleteEducationInfo(requestParams1(), object : OkHttpUtils.ResultCallback<String>() {
			override fun onSuccess(response: String) {
				mMyLoadingDialog!!.dismiss()
				if ("true" == response) {
					toast("删除成功")
					finish()
				}
			}

			override fun onFailure(msg: String) {
				mMyLoadingDialog!!.dismiss()
				toast(msg)
			}
		})
	}

	private fun requestParams1(): String {
		val jsonObject = JSONObject()
		try {
			// The delete body carries only the record ID, under the key Id.
			jsonObject.put("Id", mCvViewEducationBean!!.id)
			return jsonObject.toString()
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return ""

	}
}
