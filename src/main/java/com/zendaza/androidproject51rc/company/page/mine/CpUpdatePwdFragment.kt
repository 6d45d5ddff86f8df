/*
 * Lets a company account change its login password with two password fields, each having a clear
 * icon and a show/hide toggle. onViewCreated wires the listeners, and onClick handles both toggles
 * and the save. Each field's text watcher adds the close drawable when the field has text, and its
 * touch listener clears the text on a tap over that drawable, which makes the watcher remove the
 * drawable again. Saving validates the input, builds the body in updatePwdParams, and finishes the
 * host activity once the server reports success.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.fragment_cp_update_pwd.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 企业账号信息-修改密码
 */

class CpUpdatePwdFragment : BaseFragment(), View.OnClickListener {

    /**
     * True means the matching field is masked; each toggle in onClick flips it together with the
     * icon and the transformation method, so the three stay in step.
     */
    private var pwdOldIsHidden = true
    private var pwdNewIsHidden = true
    /**
     * Created in onCreate and dereferenced with !! in the save path, so onCreate must run before
     * any save click; the request shows it and both callbacks dismiss it.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cp_update_pwd, container, false)
    }

    /**
     * The synthetic view properties resolve only after onCreateView has inflated the layout, so
     * listeners are attached here rather than in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {

    }

    private fun viewListener() {
        cp_update_pwd_old_iv.setOnClickListener(this)
        cp_update_pwd_new_iv.setOnClickListener(this)
        cp_update_pwd_save_tv.setOnClickListener(this)

        cp_update_pwd_old_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Shows the close drawable exactly when the field has text; the touch listener below
            // relies on that drawable being present to decide whether to clear.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    //显示右侧清除按钮
                    cp_update_pwd_old_et.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            activity!!,
                            R.mipmap.icon_input_close
                        ),
                        null
                    )
                } else {
                    //不显示右侧清除按钮
                    cp_update_pwd_old_et.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        cp_update_pwd_old_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                // right-side clear icon set by the watcher above.
                val rightState = 2
                val drawable = cp_update_pwd_old_et.compoundDrawables[rightState]
                //如果右边没有图片，不再处理
                if (drawable == null) return false
                //如果不是抬起事件，不再处理
                if (event!!.action != MotionEvent.ACTION_UP) return false
                // Hit test for the icon area: with width 600, paddingRight 20 and a 40-pixel icon,
                // an ACTION_UP at x greater than 540 clears the field, and taps inside the right
                // padding count too.
                if (event.x > cp_update_pwd_old_et.width - cp_update_pwd_old_et.paddingRight
                    - drawable.intrinsicWidth
                ) {
                    // Clearing fires onTextChanged with empty text, which removes the icon, so the
                    // next touch returns early at the null-drawable check.
                    cp_update_pwd_old_et.setText("")
                }
                // Returning false lets the EditText process the same event normally, so focus and
                // cursor placement still happen.
                return false
            }
        })

        cp_update_pwd_new_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    //显示右侧清除按钮
                    cp_update_pwd_new_et.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            activity!!,
                            R.mipmap.icon_input_close
                        ),
                        null
                    )
                } else {
                    //不显示右侧清除按钮
                    cp_update_pwd_new_et.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Same clear-on-tap logic as the old-password field, with the same index and hit-test
        // arithmetic.
        cp_update_pwd_new_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val rightState = 2
                val drawable = cp_update_pwd_new_et.compoundDrawables[rightState]
                //如果右边没有图片，不再处理
                if (drawable == null) return false
                //如果不是抬起事件，不再处理
                if (event!!.action != MotionEvent.ACTION_UP) return false
                if (event.x > cp_update_pwd_new_et.width - cp_update_pwd_new_et.paddingRight
                    - drawable.intrinsicWidth
                ) {
                    cp_update_pwd_new_et.setText("")
                }
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_update_pwd_old_iv -> {
                // Showing uses HideReturnsTransformationMethod for plain text and hiding uses
                // PasswordTransformationMethod; each branch then puts the cursor after the last
                // character.
                if (pwdOldIsHidden) {
                    pwdOldIsHidden = false
                    cp_update_pwd_old_iv.setImageResource(R.mipmap.icon_view)
                    cp_update_pwd_old_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    if (!TextUtils.isEmpty(cp_update_pwd_old_et.text.toString())) {
                        cp_update_pwd_old_et.setSelection(cp_update_pwd_old_et.text.toString().length)
                    }
                } else {
                    pwdOldIsHidden = true
                    cp_update_pwd_old_iv.setImageResource(R.mipmap.icon_unview)
                    cp_update_pwd_old_et.transformationMethod = PasswordTransformationMethod.getInstance()
                    // Unlike the show branch, this call has no empty check; setSelection(0) on
                    // empty text is still a valid position.
                    cp_update_pwd_old_et.setSelection(cp_update_pwd_old_et.text.toString().length)
                }
            }
            R.id.cp_update_pwd_new_iv -> {
                if (pwdNewIsHidden) {
                    pwdNewIsHidden = false
                    cp_update_pwd_new_iv.setImageResource(R.mipmap.icon_view)
                    cp_update_pwd_new_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    if (!TextUtils.isEmpty(cp_update_pwd_new_et.text.toString())) {
                        cp_update_pwd_new_et.setSelection(cp_update_pwd_new_et.text.toString().length)
                    }
                } else {
                    pwdNewIsHidden = true
                    cp_update_pwd_new_iv.setImageResource(R.mipmap.icon_unview)
                    cp_update_pwd_new_et.transformationMethod = PasswordTransformationMethod.getInstance()
                    cp_update_pwd_new_et.setSelection(cp_update_pwd_new_et.text.toString().length)
                }
            }
            R.id.cp_update_pwd_save_tv -> {
                // Both values are trimmed, so leading or trailing spaces are neither validated nor
                // sent.
                val oldPwd = cp_update_pwd_old_et.text.toString().trim() //原密码
                val newPwd = cp_update_pwd_new_et.text.toString().trim() //新密码
                // Checks run in order and stop at the first failure with a toast: old password
                // present, new password present, allowed characters, then length and character
                // classes; the old password gets only the presence check.
                if (TextUtils.isEmpty(oldPwd)) {
                    toast("请填写原密码")
                } else if (TextUtils.isEmpty(newPwd)) {
                    toast("请填写新密码")
                } else if (!Common.pwdContainOther(newPwd)) {
                    toast("新密码只能使用字母、数字、横线、下划线、点")
                } else if (!Common.isCpPassword(newPwd)) {
                    toast("新密码8-20位字符，数字、字母、符号至少包含两类")
                } else {
                    //更新密码
                    mMyLoadingDialog!!.show()
                    ApiRequest.updateLoginPwd(updatePwdParams(oldPwd,newPwd), object : OkHttpUtils.ResultCallback<SuccessBean>(){
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()
                            // A response whose isSuccess is false only dismisses the loading
                            // dialog, showing no message and leaving the page open.
                            if (response.isSuccess) {
                                //密码修改成功
                                toast("密码修改成功")
                                // activity is nullable here, so finish runs only while the
                                // fragment is still attached.
                                activity?.finish()
                            }

                        }

                        // Failure dismisses the dialog and shows the message passed by OkHttpUtils
                        // as a toast.
                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }

                    })

                }
            }
        }
    }

    /**
     * 修改密码参数
     *
     * @param oldPwd 原密码
     * @param newPwd 新密码
     */
    private fun updatePwdParams(oldPwd:String, newPwd:String): String {
        // Builds the JSON body: CaMainId comes from the company login data in
        // SharePreferenceManager, OperateType is fixed at 1, and the old and new passwords go
        // under CheckPassword and Password.
        val jsonObject = JSONObject()
        return try {
            val cpMain = SharePreferenceManager.getInstance()!!.cpMain
            val caMain = cpMain.caMain
            jsonObject.put("CaMainId",caMain!!.id)
            jsonObject.put("OperateType",1)
            jsonObject.put("CheckPassword",oldPwd)
            jsonObject.put("Password",newPwd)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

}
