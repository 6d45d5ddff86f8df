/*
 * Lets the user enter a part-time salary and pick one of three salary types, shown as three
 * tappable labels of which only the chosen one is highlighted. The launch extras "JZSelectSalary"
 * and "JZSelectSalaryType" (default 1) seed both the saved copy and the working copy. Tapping a
 * label calls setShowType, which updates the working type and restyles all three labels. Save
 * trims the entered amount, rejects an empty one, and returns the working pair. The back icon and
 * the hardware Back key return the launch pair untouched, and every exit uses result code 200.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity

class JZWorkSalaryActivity : BaseActivity(), View.OnClickListener {

    /**
     * This is the launch type, returned unchanged on cancel. If the caller passes no type, the
     * default of 1 selects the first label.
     */
    private var mSelectSalaryType:Int = 1 //默认
    /**
     * The working type is changed only by setShowType and is what Save returns.
     */
    private var mCurrentSelectSalaryType:Int = 0
    private var mSelectSalary:String = ""
    /**
     * The working salary is filled from the input field only when Save is pressed, so typing alone
     * never changes it.
     */
    private var mCurreentSelectSalary:String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_j_z_work_salary)

        initView()
        viewListener()
    }

    private fun initView(){
        findViewById<TextView>(R.id.cp_common_title_tv).text = "工作薪资"
        findViewById<TextView>(R.id.cp_common_right_tv).text = "保存"
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE

        //获取上一个页面传递来的数据 JZSelectSalary JZSelectSalaryType
        mSelectSalary = intent.getStringExtra("JZSelectSalary")!!
        mSelectSalaryType = intent.getIntExtra("JZSelectSalaryType",1)
        // The working copies start equal to the launch values, so saving without any changes
        // returns the same pair the caller sent.
        mCurreentSelectSalary = mSelectSalary
        mCurrentSelectSalaryType = mSelectSalaryType
        findViewById<EditText>(R.id.jz_work_salary_et).setText(mSelectSalary)
        // This places the cursor after the existing text; for example, a 4-character salary gives
        // selection index 4.
        findViewById<EditText>(R.id.jz_work_salary_et).setSelection(mSelectSalary.length)
        // This highlights the label for the passed type and also sets the working type to it.
        setShowType(mSelectSalaryType)
    }

    private fun viewListener(){
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)

        findViewById<TextView>(R.id.jz_work_salary_tv1).setOnClickListener(this)
        findViewById<TextView>(R.id.jz_work_salary_tv2).setOnClickListener(this)
        findViewById<TextView>(R.id.jz_work_salary_tv3).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_common_back_iv->{
                var intent = Intent()
                intent.putExtra("JZSelectSalary",mSelectSalary)
                intent.putExtra("JZSelectSalaryType",mSelectSalaryType)
                setResult(200,intent)
                finish()
            }
            R.id.cp_common_right_ll->{
                // The field is read and trimmed only at save time, so whitespace-only input
                // becomes empty and is refused.
                mCurreentSelectSalary = findViewById<EditText>(R.id.jz_work_salary_et).text.toString().trim()
                if(TextUtils.isEmpty(mCurreentSelectSalary)){
                    toast("请输入工作薪资")
                    return
                }
                var intent = Intent()
                intent.putExtra("JZSelectSalary",mCurreentSelectSalary)
                intent.putExtra("JZSelectSalaryType",mCurrentSelectSalaryType)
                setResult(200,intent)
                finish()
            }
            // Each label tap only changes the working type; nothing is returned to the caller
            // until Save or a back action.
            R.id.jz_work_salary_tv1->{
                setShowType(1)
            }
            R.id.jz_work_salary_tv2->{
                setShowType(2)
            }
            R.id.jz_work_salary_tv3->{
                setShowType(3)
            }
        }
    }

    //设置显示状态
    private fun setShowType(type:Int){
        // The type is recorded before the when. A value outside 1 to 3 is still stored, but no
        // branch runs, so the labels keep their previous styling.
        mCurrentSelectSalaryType = type
        // Each branch gives the chosen label the blue background with white text and the other two
        // the gray background with black text; for example, type 2 highlights only
        // jz_work_salary_tv2.
        when(type){
            1->{
                findViewById<TextView>(R.id.jz_work_salary_tv1).setBackgroundResource(R.drawable.shape_blue_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv2).setBackgroundResource(R.drawable.shape_gray_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv3).setBackgroundResource(R.drawable.shape_gray_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv1).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.white))
                findViewById<TextView>(R.id.jz_work_salary_tv2).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.black))
                findViewById<TextView>(R.id.jz_work_salary_tv3).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.black))
            }
            2->{
                findViewById<TextView>(R.id.jz_work_salary_tv1).setBackgroundResource(R.drawable.shape_gray_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv2).setBackgroundResource(R.drawable.shape_blue_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv3).setBackgroundResource(R.drawable.shape_gray_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv1).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.black))
                findViewById<TextView>(R.id.jz_work_salary_tv2).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.white))
                findViewById<TextView>(R.id.jz_work_salary_tv3).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.black))
            }
            3->{
                findViewById<TextView>(R.id.jz_work_salary_tv1).setBackgroundResource(R.drawable.shape_gray_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv2).setBackgroundResource(R.drawable.shape_gray_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv3).setBackgroundResource(R.drawable.shape_blue_5_bg)
                findViewById<TextView>(R.id.jz_work_salary_tv1).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.black))
                findViewById<TextView>(R.id.jz_work_salary_tv2).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.black))
                findViewById<TextView>(R.id.jz_work_salary_tv3).setTextColor(ContextCompat.getColor(this@JZWorkSalaryActivity,R.color.white))
            }
        }
    }




    /**
     * The hardware Back key behaves like the back icon, discarding any label taps and any typed
     * salary.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {

                var intent = Intent()
                intent.putExtra("JZSelectSalary",mSelectSalary)
                intent.putExtra("JZSelectSalaryType",mSelectSalaryType)
                setResult(200,intent)
                finish()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
