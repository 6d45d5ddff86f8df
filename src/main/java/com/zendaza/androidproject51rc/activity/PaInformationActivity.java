/*
 * Shows and edits a person's basic profile: name, sex, birth year and month, residence, household
 * registration place, growing-up place, mobile and email. onCreate binds the widgets, reads the
 * user ID, code and user name from the "settings" preferences, then fills the fields from the
 * "Values" string list in the launching intent. The region rows open RegionSelectActivity for a
 * result, and onActivityResult stores the returned ID and shows its full name through
 * DictionaryManager. The save button runs checkTextValue and then savePaInforDate, which sends the
 * fields through WebService.SavePaData on an AsyncTask behind a loading dialog and finishes the
 * activity when the reply is "1".
 */
package com.zendaza.androidproject51rc.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人资料/修改
 */
public class PaInformationActivity extends BaseActivity {

    private LinearLayout ll_painformationactivity;
    private RelativeLayout rl_painforactivity_boy, rl_painforactivity_girl;
    private TextView tv_painforactivity_boy, tv_painforactivity_girl;
    private EditText edtTxt_painforactivity_paname, edtTxt_painforactivity_mobile;
    private TextView tv_painforactivity_birthday, tv_painforactivity_address, tv_painforactivity_huji, tv_painforactivity_growplace, tv_painforactivity_email;
    private Button btn_painformation_save;
    private LinearLayout ll_painforactivity_birthday, ll_painforactivity_address, ll_painforactivity_huji, ll_painforactivity_growplace, ll_painforactivity_name, ll_painforactivity_mobile;
    private View view_painforactivity_boy, view_painforactivity_girl;

    /**
     * Holds "男" or "女", set from the intent and from taps on the sex rows; setSexDisplay treats
     * any other value as male, and the save step sends "true" only for "女".
     */
    private String strSex = "";
    private DatePickerDialog.OnDateSetListener DatePickerListener;    //日期选择器对象

    /**
     * strAddressID, strHujiID and strGrowPlaceID start from the intent values, are replaced by
     * onActivityResult, and are sent to SavePaData unchanged.
     */
    private String strAddressID = "";
    private String strHujiID = "";
    private String strGrowPlaceID = "";
    private String strCvMainID = ""; //简历主ID
    private String strEmail = "";
    /**
     * intPaMainID and strCode are read from preferences in bindWidgets, and default to 0 and ""
     * when the keys are missing.
     */
    private int intPaMainID;
    private String strCode;

    /**
     * These request codes go to startActivityForResult through showPlaceSelect and are switched on
     * in onActivityResult, so they must stay distinct.
     */
    public static final int RESULT_PAINFOR_LIVE = 20;
    public static final int RESULT_PAINFOR_GROW = 21;
    public static final int RESULT_PAINFOR_HUJI = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painformation);

        bindWidgets();
        // loadDefaultValue must run after bindWidgets, because it writes into the bound widgets
        // and falls back on the strEmail value read there.
        loadDefaultValue();
    }

    private void bindWidgets() {
        TitleNormalLayout titleNormalLayout = (TitleNormalLayout) findViewById(R.id.titlenormal_paninforactivity_title);
        titleNormalLayout.SetTitle("基本信息修改");
        titleNormalLayout.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);

        ll_painformationactivity = (LinearLayout) findViewById(R.id.ll_painformationactivity);
        // The form stays invisible until loadDefaultValue has filled it, and only then is it made
        // visible.
        ll_painformationactivity.setVisibility(View.INVISIBLE);

        rl_painforactivity_boy = (RelativeLayout) findViewById(R.id.rl_painforactivity_boy);
        rl_painforactivity_girl = (RelativeLayout) findViewById(R.id.rl_painforactivity_girl);

        tv_painforactivity_boy = (TextView) findViewById(R.id.tv_painforactivity_boy);
        tv_painforactivity_girl = (TextView) findViewById(R.id.tv_painforactivity_girl);

        view_painforactivity_boy = findViewById(R.id.view_painforactivity_boy);
        view_painforactivity_girl = findViewById(R.id.view_painforactivity_girl);

        rl_painforactivity_boy.setOnClickListener(sexSelectOnClick);
        rl_painforactivity_girl.setOnClickListener(sexSelectOnClick);

        edtTxt_painforactivity_paname = (EditText) findViewById(R.id.edtTxt_painforactivity_paname);

        tv_painforactivity_birthday = (TextView) findViewById(R.id.tv_painforactivity_birthday);
        tv_painforactivity_address = (TextView) findViewById(R.id.tv_painforactivity_address);
        tv_painforactivity_huji = (TextView) findViewById(R.id.tv_painforactivity_huji);
        tv_painforactivity_growplace = (TextView) findViewById(R.id.tv_painforactivity_growplace);
        edtTxt_painforactivity_mobile = (EditText) findViewById(R.id.edtTxt_painforactivity_mobile);
        tv_painforactivity_email = (TextView) findViewById(R.id.tv_painforactivity_email);
        btn_painformation_save = (Button) findViewById(R.id.btn_painformation_save);
        btn_painformation_save.setOnClickListener(btnOnClickListener);

        ll_painforactivity_birthday = (LinearLayout) findViewById(R.id.ll_painforactivity_birthday);
        ll_painforactivity_address = (LinearLayout) findViewById(R.id.ll_painforactivity_address);
        ll_painforactivity_huji = (LinearLayout) findViewById(R.id.ll_painforactivity_huji);
        ll_painforactivity_growplace = (LinearLayout) findViewById(R.id.ll_painforactivity_growplace);
        ll_painforactivity_birthday.setOnClickListener(btnOnClickListener);
        ll_painforactivity_address.setOnClickListener(btnOnClickListener);
        ll_painforactivity_huji.setOnClickListener(btnOnClickListener);
        ll_painforactivity_growplace.setOnClickListener(btnOnClickListener);

        ll_painforactivity_name = (LinearLayout) findViewById(R.id.ll_painforactivity_name);
        ll_painforactivity_mobile = (LinearLayout) findViewById(R.id.ll_painforactivity_mobile);

        ll_painforactivity_name.setOnClickListener(btnOnClickListener);
        ll_painforactivity_mobile.setOnClickListener(btnOnClickListener);

        // The date listener is created here, before any birthday click can hand it to a
        // DatePickerDialog.
        loadRmDate();

        SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
        intPaMainID = setting.getInt("UserID", 0);
        strCode = setting.getString("Code", "");
        strEmail = setting.getString("UserName", "");
    }

    /**
     * Expects the "Values" list to hold at least 13 entries: 0 name, 1 sex, 2 birthday text, 3
     * residence ID, 4 residence text, 5 growing-up ID, 6 growing-up text, 7 household ID, 8
     * household text, 9 mobile, 10 email, 11 résumé main ID, 12 mobile verify date. A shorter list
     * throws IndexOutOfBoundsException.
     */
    private void loadDefaultValue() {
        Intent intent = getIntent();
        ArrayList<String> values = intent.getStringArrayListExtra("Values");

        edtTxt_painforactivity_paname.setText(values.get(0));
        tv_painforactivity_birthday.setText(values.get(2));
        tv_painforactivity_address.setText(values.get(4));
        tv_painforactivity_huji.setText(values.get(8));
        tv_painforactivity_growplace.setText(values.get(6));
        edtTxt_painforactivity_mobile.setText(values.get(9));

        String MobileVerifyDate = values.get(12);

        // A non-blank verify date locks the mobile field, so a verified number cannot be edited
        // here.
        if (MobileVerifyDate.trim().length() != 0) {
            edtTxt_painforactivity_mobile.setEnabled(false);
        }


        // An empty or null email entry falls back to the user name stored in preferences.
        if (values.get(10) != null && values.get(10).length() >= 1) {
            tv_painforactivity_email.setText(values.get(10));
        } else {
            tv_painforactivity_email.setText(strEmail);
        }


        strSex = values.get(1);
        strAddressID = values.get(3);
        strHujiID = values.get(7);
        strGrowPlaceID = values.get(5);
        strCvMainID = values.get(11);

        setSexDisplay(strSex);
        ll_painformationactivity.setVisibility(View.VISIBLE);
    }

    //设置性别选择的显示
    private void setSexDisplay(String boy) {
        // Only the exact string "女" selects the female styling, so an empty sex value shows male
        // as selected.
        if (boy.equals("女")) {
            view_painforactivity_boy.setBackgroundColor(Color.parseColor("#E1DEDE"));
            view_painforactivity_girl.setBackgroundColor(Color.parseColor("#FF5A27"));
            rl_painforactivity_girl.setBackgroundColor(Color.parseColor("#FFF1EE"));
            rl_painforactivity_boy.setBackgroundColor(Color.parseColor("#FFFFFF"));

            tv_painforactivity_girl.setTextColor(Color.parseColor("#000000"));
            tv_painforactivity_boy.setTextColor(Color.parseColor("#818181"));
        } else {
            view_painforactivity_boy.setBackgroundColor(Color.parseColor("#FF5A27"));
            view_painforactivity_girl.setBackgroundColor(Color.parseColor("#E1DEDE"));
            rl_painforactivity_boy.setBackgroundColor(Color.parseColor("#FFF1EE"));
            rl_painforactivity_girl.setBackgroundColor(Color.parseColor("#FFFFFF"));

            tv_painforactivity_boy.setTextColor(Color.parseColor("#000000"));
            tv_painforactivity_girl.setTextColor(Color.parseColor("#818181"));
        }
    }

    /**
     * Updates both the highlight and strSex, so the value that gets saved always matches what is
     * shown.
     */
    private View.OnClickListener sexSelectOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_painforactivity_boy:
                    setSexDisplay("男");
                    strSex = "男";
                    break;
                case R.id.rl_painforactivity_girl:
                    setSexDisplay("女");
                    strSex = "女";
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_painforactivity_name:
                    edtTxt_painforactivity_paname.requestFocus();
                    break;

                case R.id.ll_painforactivity_birthday:
                    // The text is expected in the onDateSet form, a four-digit year plus "年", a
                    // two-digit month and "月". Stripping the two characters leaves six digits, so
                    // a year Y with month 05 gives year Y and month 5.
                    String txtBirthday = tv_painforactivity_birthday.getText().toString();
                    int year = 2015;
                    int month = 1;
                    if(txtBirthday.indexOf("年")>-1) {
                        txtBirthday = txtBirthday.replace("年","").replace("月","");
                        year = Integer.parseInt(txtBirthday.substring(0, 4));
                        month = Integer.parseInt(txtBirthday.substring(4, 6));
                    }else{
                        // With no "年" in the text, the picker opens twenty years before the
                        // current year, in January (month stays 1).
                        Time time = new Time();
                        time.setToNow();
                        year = time.year-20;
                    }
                    // DatePickerDialog months are zero-based, so month 5 is passed as 4. The day
                    // is fixed at 1 because only year and month are kept.
                    DatePickerDialog dpd = new DatePickerDialog(PaInformationActivity.this, DatePickerListener, year, month - 1, 1);
                    dpd.setCancelable(true);
                    dpd.show();
                    break;

                case R.id.ll_painforactivity_address:
                    // The residence picker passes null for IsShowThird, while the household and
                    // growing-up pickers pass "false". All three request a single selection under
                    // their own request code.
                    showPlaceSelect(null, RESULT_PAINFOR_LIVE);
                    break;

                case R.id.ll_painforactivity_huji:
                    showPlaceSelect("false", RESULT_PAINFOR_HUJI);
                    break;

                case R.id.ll_painforactivity_growplace:
                    showPlaceSelect("false", RESULT_PAINFOR_GROW);
                    break;

                case R.id.ll_painforactivity_mobile:
                    edtTxt_painforactivity_mobile.requestFocus();
                    break;


                case R.id.btn_painformation_save:

                    // The request is sent only when every field check passes, and the check has
                    // already shown its own message on failure.
                    if (checkTextValue()) {
                        savePaInforDate();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void showPlaceSelect(String IsShowThird, int FLAG) {
        Intent intent_regionselect = new Intent(this, RegionSelectActivity.class);
        intent_regionselect.putExtra("IsShowThird", IsShowThird);
        intent_regionselect.putExtra("IsSingle", "true");
        startActivityForResult(intent_regionselect, FLAG);
    }

    private void loadRmDate() {
        DatePickerListener = new DatePickerDialog.OnDateSetListener() {
            // Formats the chosen month with two digits, so year Y with monthOfYear 4 becomes
            // "Y年05月" and the day is dropped. The click handler and checkTextValue both parse this
            // exact shape.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String strShow = year + "年" + String.format("%02d", monthOfYear + 1) + "月";
                tv_painforactivity_birthday.setText(strShow);
            }
        };
    }

    /**
     * Created on the first save and reused by later saves. Both onPostExecute and the timeout
     * timer dismiss it.
     */
    LoadingProgressDialog lpd = null;

    private void savePaInforDate() {
    	new AsyncTask<Void, Void, String>() {
            // Set in onPostExecute; the timeout task reads it to decide whether the request is
            // still pending.
            boolean isDone = false;

    		
			@Override
    		protected void onPreExecute() {
    	        if(lpd==null){
    	        	lpd = LoadingProgressDialog.createDialog(PaInformationActivity.this);
    	        }
    	        lpd.setCancelable(false);
    	        lpd.show();
    			super.onPreExecute();
    		}

			@Override
			protected String doInBackground(Void... params) {
				// Starts the 10-second timeout clock as soon as background work begins.
				cancelSelfWhenTimeOut();
				String sex;
				// The service receives sex as a string flag: "true" for "女", "false" for anything
				// else.
				if (strSex.equals("女")) {
	                sex = "true";
	            } else {
	                sex = "false";
	            }
	            String birthday = tv_painforactivity_birthday.getText().toString();
	            // Strips the labels so "Y年05月" reaches the service as the digits of the year
	            // followed by "05".
	            birthday = birthday.replace("年","").replace("月","");
	            WebService webSer = new WebService();
	            // SavePaData's string reply goes to onPostExecute, which treats null as a
	            // connection timeout.
	            return webSer.SavePaData(intPaMainID, edtTxt_painforactivity_paname.getText().toString(),
	                    sex, birthday, strAddressID, strHujiID,
	                    strGrowPlaceID, edtTxt_painforactivity_mobile.getText().toString(), strCode,
	                    strCvMainID);
			}
            @Override
            protected void onPostExecute(String Result) {
                isDone = true;
            	lpd.dismiss();
                // A null reply shows the timeout toast, "-100" and "-3" get specific alerts, and
                // any other value except "1" is shown with its code. Only "1" gives the success
                // toast and closes the screen.
                if (Result == null) {
                    Toast toast = Toast.makeText(PaInformationActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (Result.equals("-100")) {
                        DialogAlert("参数错误。");
                    } else if (Result.equals("-3")) {
                        DialogAlert("程序错误。");
                    } else if (!Result.equals("1")) {
                        DialogAlert("其它错误，错误码：" + Result);
                    } else {
                        Toast toast = Toast.makeText(PaInformationActivity.this, "修改成功", Toast.LENGTH_LONG);
                        toast.show();
                        finish();
                    }
                }
                super.onPostExecute(Result);
            }

            // The TimerTask runs on the Timer's own thread after 10000 ms. If the result has not
            // arrived, it dismisses the dialog and cancels the TimerTask itself, not the
            // AsyncTask. Looper.prepare is needed before making a Toast on that non-UI thread, and
            // Looper.loop then keeps that thread running.
            private void cancelSelfWhenTimeOut() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    	if(!isDone){           
                    		lpd.dismiss();
                            this.cancel();
                            Looper.prepare();
                            Toast toast = Toast.makeText(PaInformationActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
                            toast.show();
                            Looper.loop();
                    	}
                    }
                }, 10000);


            }


    	}.execute();
    }

    /**
     * Builds an alert titled "提示" with the given message and a confirm button that dismisses it.
     */
    private void DialogAlert(String message) {
        final NormalAlertDialog nad = new NormalAlertDialog(this);
        nad.setTitle("提示");
        nad.setMessage(message);
        nad.setPositiveButton("确认", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nad.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the region picker returns without a selection, and then every field is
        // left as it was.
        if (data != null) {
            DictionaryManager dm = new DictionaryManager(this);
            switch (requestCode) {
                case RESULT_PAINFOR_LIVE:
                    strAddressID = data.getStringExtra("SelectResult");
                    tv_painforactivity_address.setText(dm.GetRegionByID(strAddressID).getFullName());

                    // When the growing-up place is still empty, it defaults to the residence ID
                    // with its last two characters removed, so an ID such as "1234" becomes "12".
                    // This assumes the returned ID has at least two characters.
                    if (tv_painforactivity_growplace.getText().toString().trim().length() < 1) {
                        strGrowPlaceID = strAddressID.substring(0, strAddressID.length() - 2);
                        tv_painforactivity_growplace.setText(dm.GetRegionByID(strGrowPlaceID).getFullName());
                    }

                    // Uses the same two-character shortening to fill an empty household
                    // registration place from the residence.
                    if (tv_painforactivity_huji.getText().toString().trim().length() < 1) {
                        strHujiID = strAddressID.substring(0, strAddressID.length() - 2);
                        tv_painforactivity_huji.setText(dm.GetRegionByID(strHujiID).getFullName());
                    }

                    break;
                case RESULT_PAINFOR_GROW:
                    strGrowPlaceID = data.getStringExtra("SelectResult");
                    tv_painforactivity_growplace.setText(dm.GetRegionByID(strGrowPlaceID).getFullName());
                    break;
                case RESULT_PAINFOR_HUJI:
                    strHujiID = data.getStringExtra("SelectResult");
                    tv_painforactivity_huji.setText(dm.GetRegionByID(strHujiID).getFullName());
                    break;
                default:
                    break;
            }
            // The dictionary connection is opened per result and closed here, after whichever
            // branch ran.
            dm.closeConnect();
        }
    }

    public static boolean isName(String Name) {

        boolean flag = false;
        //资料上的字数最好是2-6个汉字；
        if (Name.length() > 6 || Name.length() < 2) {
            //姓名长度错误
            return false;
        }


        String check = "^[\u4e00-\u9fff]+$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(Name.trim());
        flag = matcher.matches();
        return flag;
    }

    private boolean checkTextValue() {
        boolean result = true;
        String paname = edtTxt_painforactivity_paname.getText().toString();

        // This outer test accepts lengths 1 to 6, but isName rejects a single character, so a
        // one-character name gets the format message instead of the length message.
        if (!(paname.length() <= 6 && paname.length() >= 1)) {

            Toast toast = Toast.makeText(this, "姓名长度为2-6个汉字！", Toast.LENGTH_SHORT);
            toast.show();
            result = false;
        } else {
            if (!isName(paname)) {
                Toast toast = Toast.makeText(this, "姓名格式不正确，姓名只能输入汉字！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            }
        }
        // Each later check runs only while result is still true, so at most one toast appears and
        // it names the first failing field.
        if (result == true) {
            // After stripping the labels, at least four digits are needed for a year. Only years
            // are compared: with current year Y, a birth year of Y-12 is rejected and Y-13 is
            // accepted, whatever the month.
            String birthday = tv_painforactivity_birthday.getText().toString().replace("年", "").replace("月", "");
            if (!(birthday.length() >= 4)) {
                Toast toast = Toast.makeText(this, "请选择出生年月！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            } else {
                int year = Integer.parseInt(birthday.substring(0, 4));
                Time time = new Time();
                time.setToNow(); // 取得系统时间。
                int nowYear = time.year;
                if (nowYear - year < 13) {
                    Toast toast = Toast.makeText(this, "年龄必须大于12周岁！", Toast.LENGTH_SHORT);
                    toast.show();
                    result = false;
                }
            }
        }

        if (result == true) {
            // These place checks look at the displayed names, not the stored IDs, so a name shown
            // from the intent counts even if its ID entry was empty.
            if (tv_painforactivity_address.getText().toString().equals("")) {
                Toast toast = Toast.makeText(this, "请选择居住地！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            }
        }

        if (result == true) {
            if (tv_painforactivity_huji.getText().toString().equals("")) {
                Toast toast = Toast.makeText(this, "请选择户口所在地！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            }
        }

        if (result == true) {
            if (tv_painforactivity_growplace.getText().toString().equals("")) {
                Toast toast = Toast.makeText(this, "请选择成长所在地！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            }
        }

        if (result == true) {
            // An empty mobile is reported separately before the format check in Common.isMobileNO,
            // so the user sees which of the two problems applies.
            String mobile = edtTxt_painforactivity_mobile.getText().toString();
            if (mobile.equals("")) {
                Toast toast = Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            } else if (!Common.isMobileNO(mobile)) {
                Toast toast = Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT);
                toast.show();
                result = false;
            }
        }
        return result;
    }

}
