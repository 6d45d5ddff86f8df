/*
 * Lets a signed-in user change the login password on a screen with an old-password field and a
 * new-password field. Once the layout is inflated, onViewCreated wires the listeners. Each field
 * gets a text watcher that shows a clear icon at its right edge while it has text, and a touch
 * listener that empties the field when that icon is tapped. Two eye icons switch each field
 * between masked and plain text, and two boolean flags track which state each field is in. The
 * save button checks both inputs, builds a JSON body with updatePwdParams and sends it through
 * ApiRequest.updateLoginPwd, closing the host activity after a successful reply.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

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

import org.json.JSONException
import org.json.JSONObject

class PaUpdatePwdFragment : BaseFragment(), View.OnClickListener {

    /**
     * Only ever used through safe calls, so showing or dismissing is skipped when no dialog is set
     * and the request goes ahead either way.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * True means the old-password field currently uses PasswordTransformationMethod. It starts
     * true, so the first tap on the eye icon reveals the text.
     */
    private var pwdOldIsHidden = true
    /**
     * Same role as pwdOldIsHidden, but for the new-password field and its eye icon.
     */
    private var pwdNewIsHidden = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pa_update_pwd, container, false)
    }

    /**
     * Runs after onCreateView has inflated the layout, so requireView and findViewById can resolve
     * every widget id that viewListener looks up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    /**
     * Sets up the eye icons, the save button, and a watcher and touch listener on each field. The
     * watcher and the touch listener work together: the touch handler only reacts while the
     * watcher has placed a right-side drawable.
     */
    private fun viewListener() {
        requireView().findViewById<ImageView>(R.id.pa_update_pwd_old_iv)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.pa_update_pwd_new_iv)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.pa_update_pwd_save_tv)
            .setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // With any text present, the clear icon goes into the right (third)
                    // compound-drawable slot. Clearing the text removes it again, which also
                    // switches off the tap-to-clear check in the touch listener below.
                    if (s.isNotEmpty()) {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(activity!!, R.mipmap.icon_input_close),
                                null
                            )
                    } else {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                            )
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(
                    view: View,
                    event: MotionEvent
                ): Boolean {
                    // Index 2 of compoundDrawables is the right-side drawable set by the watcher
                    // above, so a null value means the field is empty.
                    val drawable =
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                            .compoundDrawables[2]
                    //如果右边没有图片，不再处理
                    if (drawable == null) return false
                    //如果不是抬起事件，不再处理
                    if (event.action != MotionEvent.ACTION_UP) return false
                    // A tap clears the field only if it lands inside the icon's strip at the right
                    // edge. For example, with width 600, paddingRight 20 and an icon 48 wide, the
                    // threshold is 532: a release at x=540 clears the text, while one at x=500
                    // does not.
                    if (event.x > requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et).width
                        - requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                            .paddingRight - drawable.intrinsicWidth
                    ) {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                            .setText("")
                    }
                    // Returning false leaves the event unconsumed, so the EditText still handles
                    // it normally for focus and cursor placement.
                    return false
                }
            })
        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Mirrors the old-password watcher: the clear icon is shown only while the
                    // new-password field has text.
                    if (s.isNotEmpty()) {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(activity!!, R.mipmap.icon_input_close),
                                null
                            )
                    } else {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                            )
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
            .setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val drawable =
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                            .compoundDrawables[2]
                    //如果右边没有图片，不再处理
                    if (drawable == null) return false
                    //如果不是抬起事件，不再处理
                    if (event.action != MotionEvent.ACTION_UP) return false
                    // Same right-edge hit test as the old-password field, checked against this
                    // field's own width, padding and icon width.
                    if (event.x > requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et).width
                        - requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                            .paddingRight - drawable.intrinsicWidth
                    ) {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et).setText("")
                    }
                    return false
                }
            })
    }

    /**
     * Handles the save button and both eye toggles. Any other id falls through to the empty else
     * branch.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.pa_update_pwd_save_tv -> {
                val oldPwd =
                    requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et).text
                        .toString().trim()
                val newPwd =
                    requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et).text
                        .toString().trim()
                // The checks run in order and stop at the first failure, each with its own toast.
                // Both values are trimmed first, so a field holding only spaces counts as empty.
                // The two Common checks apply only to the new password.
                if (TextUtils.isEmpty(oldPwd)) {
                    toast("请填写原密码")
                } else if (TextUtils.isEmpty(newPwd)) {
                    toast("请填写新密码")
                } else if (!Common.pwdContainOther(newPwd)) {
                    toast("新密码只能使用字母、数字、横线、下划线、点")
                } else if (!Common.isCpPassword(newPwd)) {
                    toast("新密码8-20位字符，数字、字母、符号至少包含两类")
                } else {
                    // Reached only after every check passes. The request body is built from the
                    // trimmed values read above.
                    mMyLoadingDialog?.show()
                    ApiRequest.updateLoginPwd(
                        updatePwdParams(oldPwd, newPwd),
                        object : OkHttpUtils.ResultCallback<SuccessBean>() {
                            override fun onSuccess(response: SuccessBean) {
                                mMyLoadingDialog?.dismiss()
                                // If isSuccess is false, the loading dialog is dismissed and
                                // nothing else happens: no toast appears and the screen stays
                                // open.
                                if (response.isSuccess) {
                                    toast("密码修改成功")
                                    activity?.finish()
                                }
                            }

                            // Dismisses the dialog first, then shows whatever message the HTTP
                            // layer passes in.
                            override fun onFailure(msg: String) {
                                mMyLoadingDialog?.dismiss()
                                toast(msg)
                            }
                        })
                }
            }
            // The flag is flipped first, then the icon and the transformation method are set to
            // match the new state, so the flag always tells which branch the next tap will take.
            R.id.pa_update_pwd_old_iv -> if (pwdOldIsHidden) {
                pwdOldIsHidden = false
                requireView().findViewById<ImageView>(R.id.pa_update_pwd_old_iv)
                    .setImageResource(R.mipmap.icon_view)
                requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                    .transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                if (!TextUtils.isEmpty(
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et).text
                            .toString()
                    )
                ) {
                    // Puts the cursor after the last character once the text is shown in plain
                    // form. This branch skips the call when the field is empty, while the hide
                    // branch below calls it unconditionally with a length that may be zero.
                    requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                        .setSelection(
                            requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et).text
                                .toString().length
                        )
                }
            } else {
                pwdOldIsHidden = true
                requireView().findViewById<ImageView>(R.id.pa_update_pwd_old_iv)
                    .setImageResource(R.mipmap.icon_unview)
                requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                    .transformationMethod =
                    PasswordTransformationMethod.getInstance()
                requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et)
                    .setSelection(
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_old_et).text
                            .toString().length
                    )
            }
            // Same toggle logic as the old-password eye icon, driven by pwdNewIsHidden and applied
            // to the new-password field.
            R.id.pa_update_pwd_new_iv -> if (pwdNewIsHidden) {
                pwdNewIsHidden = false
                requireView().findViewById<ImageView>(R.id.pa_update_pwd_new_iv)
                    .setImageResource(R.mipmap.icon_view)
                requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                    .transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                if (!TextUtils.isEmpty(
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et).text
                            .toString()
                    )
                ) {
                    requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                        .setSelection(
                            requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et).text
                                .toString().length
                        )
                }
            } else {
                pwdNewIsHidden = true
                requireView().findViewById<ImageView>(R.id.pa_update_pwd_new_iv)
                    .setImageResource(R.mipmap.icon_unview)
                requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                    .transformationMethod =
                    PasswordTransformationMethod.getInstance()
                requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et)
                    .setSelection(
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_new_et).text
                            .toString().length
                    )
            }
            else -> {}
        }
    }

    /**
     * Builds the request body for updateLoginPwd. CaMainId comes from the caMain stored under
     * cpMain in SharePreferenceManager. OperateType is always 1, CheckPassword carries the old
     * password and Password carries the new one.
     */
    private fun updatePwdParams(oldPwd: String, newPwd: String): String {
        val jsonObject = JSONObject()
        try {
            val caMainBean: CaBaseInfoBean.CaMain = SharePreferenceManager.getInstance().cpMain.caMain
            jsonObject.put("CaMainId", caMainBean.id)
            jsonObject.put("OperateType", 1)
            jsonObject.put("CheckPassword", oldPwd)
            jsonObject.put("Password", newPwd)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only when a put throws JSONException. The stack trace is printed and an empty
        // string is passed on as the request body.
        return ""
    }

    private fun initView() {}

}
