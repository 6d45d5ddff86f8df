/*
 * Builds and shows the company-side modal dialogs: a general hint with an optional icon and one or
 * two buttons, a real-name payment notice, a captcha popup, a callback-request form, an SMS resend
 * form, a common-phrase editor, and a mobile verification form. Each show method inflates a layout
 * and wraps it in a MyDialog that is 280dp wide and as tall as its content. It then fills the
 * views, wires click handlers that mostly dismiss and then report to a listener supplied by the
 * caller, and calls show() last. The verification form chains into the captcha dialog, then a code
 * request, then a countdown on the code button, and it reuses the general hint for one error case.
 * The phrase-editor and verification dialogs live in static fields, so callers close them later
 * through closeCYYDialog and closeCertDialog.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.bean.CodeBean;
import com.zendaza.androidproject51rc.company.bean.CpLoginOrRegisterBean;
import com.zendaza.androidproject51rc.company.bean.SuccessBean;
import com.zendaza.androidproject51rc.company.page.mine.MyOrderInfoActivity;
import com.zendaza.androidproject51rc.contant.MyContant;
import com.zendaza.androidproject51rc.http.company.ApiRequest;
import com.zendaza.androidproject51rc.http.company.OkHttpUtils;
import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;
import com.dingxiang.mobile.captcha.DXCaptchaView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Has only static members, so all dialog references and the toggle flag are shared by every caller
 * in the process.
 */
public class CpHintDialogUtil {
    /**
     * Toggle state for the verification dialog's switch. Being static, it survives between
     * dialogs: a new cpmobileCert dialog starts with whatever the last one left, and true only
     * before the first toggle.
     */
    private static boolean isOpen = true;
    /**
     * Reference to the phrase-editor dialog, kept so that closeCYYDialog can dismiss it from
     * outside, for example after the listener has saved the phrase. A new call to
     * addOrUpdateCYYDialog overwrites it.
     */
    public static MyDialog mCYYMyDialog;
    /**
     * Reference to the verification dialog, set by cpmobileCert and cleared by closeCertDialog.
     * Confirm does not dismiss the dialog, so the caller closes it through closeCertDialog.
     */
    private static MyDialog mCertDialog;

    /**
     * 显示和关闭dialog
     */
    public static void showCommonDialog(Context context, String title, String hint1, String hint2,
                                        int headPicId, String left, String right, DialogOnclickListener listener) {
        // Inflating with a null parent is fine here because MyDialog receives the view and the
        // window size is set explicitly just below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_common_hint,null);
        // The two zeros and the theme go to MyDialog's constructor, and their meaning is defined
        // there. Each show method builds its dialog the same way.
        final MyDialog dialog = new  MyDialog(context,0,0, view,R.style.dialogTheme);
        // Converts 280dp to pixels for the current screen. For example, at density 3.0 the width
        // is 840 pixels, and the height wraps the content.
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        dialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Neither an outside touch nor the back key closes the dialog, so the listener is only
        // ever told about a close through the buttons below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        RelativeLayout cp_common_hint_top_rl = view.findViewById(R.id.cp_common_hint_top_rl);
        LinearLayout cp_common_hint_top_ll = view.findViewById(R.id.cp_common_hint_top_ll);
        TextView cp_common_hint_title_tv = view.findViewById(R.id.cp_common_hint_title_tv);
        ImageView cp_common_hint_close_iv = view.findViewById(R.id.cp_common_hint_close_iv);
        TextView cp_common_hint_title_ver_tv = view.findViewById(R.id.cp_common_hint_title_ver_tv);
        ImageView cp_common_hint_close_ver_iv = view.findViewById(R.id.cp_common_hint_close_ver_iv);
        ImageView cp_common_hint_iv = view.findViewById(R.id.cp_common_hint_iv);
        TextView cp_common_hint_info_tv = view.findViewById(R.id.cp_common_hint_info_tv);
        TextView cp_common_hint_info2_tv = view.findViewById(R.id.cp_common_hint_info2_tv);
        LinearLayout cp_common_hint_two_ll = view.findViewById(R.id.cp_common_hint_two_ll);
        TextView cp_common_hint_left_tv = view.findViewById(R.id.cp_common_hint_left_tv);
        TextView cp_common_hint_right_tv = view.findViewById(R.id.cp_common_hint_right_tv);
        TextView cp_common_hint_one_tv = view.findViewById(R.id.cp_common_hint_one_tv);

        // 是否显示标题并赋值
        if (headPicId==-1){
            cp_common_hint_top_ll.setVisibility(View.VISIBLE);
            cp_common_hint_top_rl.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)){
                cp_common_hint_title_ver_tv.setVisibility(View.VISIBLE);
                cp_common_hint_title_ver_tv.setText(title);
            }else {
                cp_common_hint_title_ver_tv.setVisibility(View.GONE);
            }
        }else {
            cp_common_hint_top_ll.setVisibility(View.GONE);
            cp_common_hint_top_rl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)){
                cp_common_hint_title_tv.setVisibility(View.VISIBLE);
                cp_common_hint_title_tv.setText(title);
            }else {
                cp_common_hint_title_tv.setVisibility(View.GONE);
            }
        }
        // 显示第一行标题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            cp_common_hint_info_tv.setText(Html.fromHtml(hint1,Html.FROM_HTML_MODE_LEGACY));
        }else {
            cp_common_hint_info_tv.setText(Html.fromHtml(hint1));
        }
        // 是否显示第二行标题并赋值
        if (!TextUtils.isEmpty(hint2)){
            cp_common_hint_info2_tv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint2)){
                // When the marker phrase is present, the text between it and the first full-width
                // comma is shown in red. For example, "请记住分机号8021，..." gives split[0]
                // "请记住分机号8021", so aa is "8021", and every "8021" in hint2 is wrapped in a red
                // font tag. With no comma, split[0] is the whole string.
                if (hint2.contains("请记住分机号")){
                    String[] split = hint2.split("，");
                    String aa = split[0];
                    aa = aa.replace("请记住分机号","");
                    // String.replace changes every occurrence of aa, not just the first, so a
                    // number repeated later in the text is also colored.
                    String replace = hint2.replace(aa,"<font color='#FF1041'>"+aa+"</font>");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        cp_common_hint_info2_tv.setText(Html.fromHtml(replace,Html.FROM_HTML_MODE_LEGACY));
                    }else {
                        cp_common_hint_info2_tv.setText(Html.fromHtml(replace));
                    }
                }else {
                    // Without the marker, the second line is set as plain text, so any HTML tags
                    // in it appear literally.
                    cp_common_hint_info2_tv.setText(hint2);
                }
            }
        }
        // 是否显示图标并赋值
        if (headPicId>0){
            cp_common_hint_iv.setVisibility(View.VISIBLE);
            cp_common_hint_iv.setImageResource(headPicId);
        }
        // 是否显示下方pink按钮，两个或者一个
        if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)){
            cp_common_hint_two_ll.setVisibility(View.VISIBLE);
            cp_common_hint_left_tv.setText(left);
            cp_common_hint_right_tv.setText(right);
        }else if (!TextUtils.isEmpty(left) && TextUtils.isEmpty(right)){
            cp_common_hint_one_tv.setVisibility(View.VISIBLE);
            cp_common_hint_one_tv.setText(left);
        }
        // 关闭按钮
        cp_common_hint_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogClose();
            }
        });
        // The second close icon belongs to the header used when headPicId is -1, and it reports
        // the same DialogClose.
        cp_common_hint_close_ver_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogClose();
            }
        });
        // pink左侧按钮
        cp_common_hint_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoLeft();
            }
        });
        // pink右侧按钮
        cp_common_hint_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoRight();
            }
        });
        // 底部只有确定按钮
        cp_common_hint_one_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogOneConfirm();
            }
        });

        // show() comes after every view and listener is set up, so the dialog never appears
        // half-filled.
        dialog.show();
    }

    /**
     * 显示和关闭dialog
     */
    public static void showLoginFailureDialog(Context context, CpLoginOrRegisterBean.RealNameLimit realNameLimit,
                                              DialogOnclickListener listener) {
        // Uses the same 280dp fixed-size, non-cancelable setup as showCommonDialog, but with the
        // real-name notice layout. realNameLimit must not be null, since its getters are read
        // right away.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_login_failure_hint,null);
        final MyDialog dialog = new  MyDialog(context,0,0, view,R.style.dialogTheme);
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        dialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView cp_login_failure_close_iv = view.findViewById(R.id.cp_login_failure_close_iv);
        TextView cp_login_failure_title_tv = view.findViewById(R.id.cp_login_failure_title_tv);
        TextView cp_login_failure_account_tv = view.findViewById(R.id.cp_login_failure_account_tv);
        TextView cp_login_failure_info_tv = view.findViewById(R.id.cp_login_failure_info_tv);
        TextView cp_login_failure_copy_tv = view.findViewById(R.id.cp_login_failure_copy_tv);
        TextView cp_login_failure_huiyuan_tv = view.findViewById(R.id.cp_login_failure_huiyuan_tv);
        TextView cp_login_failure_know_tv = view.findViewById(R.id.cp_login_failure_know_tv);

        // The money value from realNameLimit is joined in as it is, with no formatting, so it
        // appears exactly as the bean returns it.
        cp_login_failure_account_tv.setText("请使用“示例企业”的对公账号汇款"
                +realNameLimit.getRealNameMoney()+"元进行实名认证。");
        // The newline-separated block below is also the text the copy button puts on the
        // clipboard, so changing its wording changes what users paste.
        cp_login_failure_info_tv.setText("认证金额："+"￥"+realNameLimit.getRealNameMoney()+"元" +
                "（请务必汇入指定金额）\n"+"收款账号： "+realNameLimit.getAccount()
                + "\n开户行：    "+realNameLimit.getBankName()+"\n收款人：    "+realNameLimit.getReceiver()
                + "\n联行号：    "+realNameLimit.getJointNo());
        // Picks the contact line from two optional numbers. With both present it reads
        // "service/consultant", with one it shows that one, and with neither the contact line is
        // left out.
        if (TextUtils.isEmpty(realNameLimit.getServiceTelephone())){
            if (TextUtils.isEmpty(realNameLimit.getConsultantMobile())){
                cp_login_failure_huiyuan_tv.setText("认证结果通过短信发送到手机："+realNameLimit.getMobile()
                        +"。\n您的会员编号是："+realNameLimit.getCpMainId());
            }else {
                cp_login_failure_huiyuan_tv.setText("认证结果通过短信发送到手机："+realNameLimit.getMobile()
                        +"。\n您的会员编号是："+realNameLimit.getCpMainId()+"\n联系方式："+realNameLimit.getConsultantMobile());
            }
        }else {
            if (TextUtils.isEmpty(realNameLimit.getConsultantMobile())){
                cp_login_failure_huiyuan_tv.setText("认证结果通过短信发送到手机："+realNameLimit.getMobile()
                        +"。\n您的会员编号是："+realNameLimit.getCpMainId()+"\n联系方式："+realNameLimit.getServiceTelephone());
            }else {
                cp_login_failure_huiyuan_tv.setText("认证结果通过短信发送到手机："+realNameLimit.getMobile()
                        +"。\n您的会员编号是："+realNameLimit.getCpMainId()+"\n联系方式："
                        +realNameLimit.getServiceTelephone()+"/"+realNameLimit.getConsultantMobile());
            }
        }

        // 关闭按钮
        cp_login_failure_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogClose();
            }
        });
        // 复制按钮
        cp_login_failure_copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copy成功提示
                toast("已复制");
                // 复制账户到剪贴板
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The whole info text is copied as plain text, not just the account. The
                // dialog stays open, and DialogTwoLeft is called after copying.
                cmb.setPrimaryClip(ClipData.newPlainText("Label",
                        cp_login_failure_info_tv.getText().toString().trim()));

                listener.DialogTwoLeft();
            }
        });
        // 我知道了按钮
        cp_login_failure_know_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoRight();
            }
        });

        dialog.show();
    }

    /**
     * 显示和关闭dialog
     */
    public static void showDXDialog(Context context, DialogDXOnclickListener listener) {
        // Unlike the other dialogs, this one can be closed by an outside touch or the back key. In
        // that case no listener method is called.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_dx,null);
        final MyDialog dialog = new  MyDialog(context,0,0, view,R.style.dialogTheme);
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        dialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        DXCaptchaView view_dd = view.findViewById(R.id.dxCaptcha);
        // The captcha view must be initialised with the app id before startToLoad, or it has
        // nothing to load against.
        view_dd.init(MyContant.DXContant.DX_APPID);
        view_dd.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> result){
                // Only a success event with a non-empty token acts. Every other event is ignored,
                // so the dialog stays open for a retry, and setDXFailure is never called from
                // here.
                switch (event){
                    case DXCAPTCHA_SUCCESS:
                        // 成功
                        String token = result.get("token");
                        // The token is handed to the listener before the dialog is dismissed, so
                        // callers such as cpmobileCert start their request while the captcha
                        // dialog is closing.
                        if(!TextUtils.isEmpty(token)){
                            listener.setDXToken(token);
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * 发送回调
     */
    public static void showPriorityCallBackDialog(Context context, DialogPriorityOnclickListener listener) {
        // Reads the stored company record from SharePreferenceManager to prefill the contact
        // fields and to build a dial link to the consultant. The context must be a BaseActivity,
        // since validation toasts cast to it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_priority_hint,null);
        final MyDialog dialog = new  MyDialog(context,0,0, view,R.style.dialogTheme);
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        dialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView cp_priority_hint_close_iv = view.findViewById(R.id.cp_priority_hint_close_iv);
        EditText cp_priority_hint_linkman_et = view.findViewById(R.id.cp_priority_hint_linkman_et);
        TextView cp_priority_hint_mobile_et = view.findViewById(R.id.cp_priority_hint_mobile_et);
        TextView cp_priority_hint_left_tv = view.findViewById(R.id.cp_priority_hint_left_tv);
        TextView cp_priority_hint_right_tv = view.findViewById(R.id.cp_priority_hint_right_tv);
        TextView cp_priority_hint_info_tv = view.findViewById(R.id.cp_priority_hint_info_tv);

        // 顾问电话可点击拨打
        SpannableString spannable_priority_left = new SpannableString("您的顾问将半小时内跟您取得联系，您也可以拨打");
        SpannableString spannable_priority_phone;
        String callStr = "";
        // Prefers the consultant's mobile. Otherwise it uses the telephone, showing all of it but
        // dialing only the part before "转". For example, "0532-1234转8021" displays in full and
        // dials "0532-1234". With neither number, the middle span is left out.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile())){
            callStr = SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile();
            spannable_priority_phone = new SpannableString(SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile());
        }else if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())){
            callStr = SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone().split("转")[0];
            spannable_priority_phone = new SpannableString(SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone());
        }else {
            spannable_priority_phone = null;
        }
        SpannableString spannable_priority_right = new SpannableString("与顾问取得联系");
        // Copied to a final local because the anonymous ClickableSpan can only capture effectively
        // final variables, and callStr is reassigned above.
        final String finalCallStr = callStr;
        if (spannable_priority_phone != null) {
            spannable_priority_phone.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.text_cp_gray));       //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    dialog.dismiss();
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + finalCallStr));
                    context.startActivity(intent);
                }
            },0,spannable_priority_phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cp_priority_hint_info_tv.append(spannable_priority_left);
        if (spannable_priority_phone != null) {
            cp_priority_hint_info_tv.append(spannable_priority_phone);
        }
        cp_priority_hint_info_tv.append(spannable_priority_right);
        //开启span的点击
        cp_priority_hint_info_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // Prefills the contact name and puts the cursor at its end. The phone field falls back to
        // the landline when the contact has no mobile.
        if (SharePreferenceManager.getInstance().getCpMain()!=null){
            cp_priority_hint_linkman_et.setText(SharePreferenceManager.getInstance().getCpMain().getCaMain().getName());
            cp_priority_hint_linkman_et.setSelection(cp_priority_hint_linkman_et.getText().toString().trim().length());
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile())){
                cp_priority_hint_mobile_et.setText(SharePreferenceManager.getInstance().getCpMain().getCaMain().getTelephone());
            }else {
                cp_priority_hint_mobile_et.setText(SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile());
            }
        }

        // 关闭按钮
        cp_priority_hint_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogClose();
            }
        });
        // 返回按钮
        cp_priority_hint_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoLeft();
            }
        });
        // pink确定按钮，发送回调
        cp_priority_hint_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before checking, so input of only spaces counts as empty
                // and keeps the dialog open with a toast.
                String linkman = cp_priority_hint_linkman_et.getText().toString().trim();
                String mobile = cp_priority_hint_mobile_et.getText().toString().trim();
                if (TextUtils.isEmpty(linkman)){
                    ((BaseActivity)context).toast("请填写联系人");
                }else if (TextUtils.isEmpty(mobile)){
                    ((BaseActivity)context).toast("请填写手机号");
                }else {
                    dialog.dismiss();
                    // Dismisses before reporting, and passes the trimmed name and number as typed,
                    // with no format check on the number.
                    listener.DialogTwoRight(linkman,mobile);
                }
            }
        });

        dialog.show();
    }

    /**
     * 发送短信
     */
    public static void sendSmsMessageDialog(Context context,String orderId, String hint, DialogOnclickListener listener) {
        // Prefills the stored contact mobile if there is one and sends the SMS itself through
        // ApiRequest. The context must be a MyOrderInfoActivity, because each toast here casts to
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_dg_hint,null);
        final MyDialog dialog = new  MyDialog(context,0,0, view,R.style.dialogTheme);
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        dialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView cp_dg_close_iv = view.findViewById(R.id.cp_dg_close_iv);
        TextView cp_dg_info_tv = view.findViewById(R.id.cp_dg_info_tv);
        EditText cp_dg_phone_et = view.findViewById(R.id.cp_dg_phone_et);
        TextView cp_dg_send_tv = view.findViewById(R.id.cp_dg_send_tv);

        cp_dg_info_tv.setText(hint);
        // The cursor is put after the prefilled number, so users can edit it or add to it right
        // away.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile())){
            cp_dg_phone_et.setText(SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile());
            cp_dg_phone_et.setSelection(SharePreferenceManager.getInstance()
                    .getCpMain().getCaMain().getMobile().length());
        }
        // 关闭按钮
        cp_dg_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogClose();
            }
        });
        // pink确定按钮，发送短信
        cp_dg_send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = cp_dg_phone_et.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)){
                    ((MyOrderInfoActivity)context).toast("请填写手机号");
                }else {
                    // The request body is the JSON built by requestParams from the order id and
                    // the typed number.
                    ApiRequest.sendCpSms(requestParams(orderId,mobile), new OkHttpUtils.ResultCallback<SuccessBean>() {
                        @Override
                        public void onSuccess(SuccessBean successBean) {
                            // The dialog closes only when the server reports success. A response
                            // with success false leaves it open with no message.
                            if (successBean.isSuccess()){
                                dialog.dismiss();
                                ((MyOrderInfoActivity)context).toast("发送成功");
                            }
                        }

                        @Override
                        public void onFailure(String str) {
                            // On failure, the dialog stays open. The listener hears DialogTwoLeft
                            // before the error text is toasted.
                            listener.DialogTwoLeft();
                            ((MyOrderInfoActivity)context).toast(str);
                        }
                    });
                }
            }
        });

        dialog.show();
    }

    /**
     * 添加或者编辑常用语
     */
    public static void addOrUpdateCYYDialog(Context context, int itemIndex, String oldContent,
                                            DialogSaveAndSendCYYListener listener) {
        // Stores the dialog in the static mCYYMyDialog instead of a local. Neither save button
        // dismisses it, so the listener decides when to call closeCYYDialog, for example after a
        // successful save.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_cyy_hint,null);
        mCYYMyDialog = new MyDialog(context,0,0, view,R.style.dialogTheme);
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        mCYYMyDialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        mCYYMyDialog.setCanceledOnTouchOutside(false);
        mCYYMyDialog.setCancelable(false);

        ImageView dialog_cp_cyy_close_iv = view.findViewById(R.id.dialog_cp_cyy_close_iv);
        TextView dialog_cp_cyy_title_tv = view.findViewById(R.id.dialog_cp_cyy_title_tv);
        EditText dialog_cp_cyy_et = view.findViewById(R.id.dialog_cp_cyy_et);
        TextView dialog_cp_cyy_num_tv = view.findViewById(R.id.dialog_cp_cyy_num_tv);
        TextView dialog_cp_cyy_save_tv = view.findViewById(R.id.dialog_cp_cyy_save_tv);
        TextView dialog_cp_cyy_save_send_tv = view.findViewById(R.id.dialog_cp_cyy_save_send_tv);

        // 样式设置
        if (itemIndex==1){
            dialog_cp_cyy_save_tv.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            dialog_cp_cyy_save_send_tv.setBackgroundResource(R.drawable.shape_blue_5_bg);
        }else {
            dialog_cp_cyy_save_tv.setTextColor(ContextCompat.getColor(context,R.color.pink2));
            dialog_cp_cyy_save_send_tv.setBackgroundResource(R.drawable.shape_pink_5_bg);
        }

        // 设置标题、动态数、旧值
        if (TextUtils.isEmpty(oldContent)){
            dialog_cp_cyy_title_tv.setText("添加常用语");
        }else {
            dialog_cp_cyy_title_tv.setText("编辑常用语");
            dialog_cp_cyy_et.setText(oldContent);
            dialog_cp_cyy_et.setSelection(oldContent.length());
            dialog_cp_cyy_num_tv.setText(oldContent.length()+"/30");
        }
        // 监听动态数改变
        dialog_cp_cyy_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog_cp_cyy_num_tv.setText(s.length()+"/30");
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 关闭
        dialog_cp_cyy_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through closeCYYDialog so the static reference is cleared as well, before
                // the listener is told.
                closeCYYDialog();
                listener.DialogClose();
            }
        });
        // 添加或者编辑常用语
        dialog_cp_cyy_save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 means save only and type 2 means save and send. Both pass the trimmed
                // text, which may be empty, and the listener must handle that.
                listener.DialogButton(1,dialog_cp_cyy_et.getText().toString().trim());
            }
        });
        // 添加常用语并发送
        dialog_cp_cyy_save_send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.DialogButton(2,dialog_cp_cyy_et.getText().toString().trim());
            }
        });

        mCYYMyDialog.show();
    }

    /**
     * 手机号认证
     */
    public static void cpmobileCert(Context context,DialogCpMobileCert listener) {
        // The toggle icon is drawn from the static isOpen, so the dialog shows the last chosen
        // state rather than always starting on.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_mobile_cert_hint,null);
        mCertDialog = new  MyDialog(context,0,0, view,R.style.dialogTheme);
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,context.getResources().getDisplayMetrics());
        mCertDialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        mCertDialog.setCanceledOnTouchOutside(false);
        mCertDialog.setCancelable(false);

        ImageView cp_mobile_cert_close_iv = view.findViewById(R.id.cp_mobile_cert_close_iv);
        EditText cp_mobile_cert_mobile_et = view.findViewById(R.id.cp_mobile_cert_mobile_et);
        TextView cp_mobile_cert_open_tv = view.findViewById(R.id.cp_mobile_cert_open_tv);
        EditText cp_mobile_cert_code_et = view.findViewById(R.id.cp_mobile_cert_code_et);
        TextView cp_mobile_cert_code_tv = view.findViewById(R.id.cp_mobile_cert_code_tv);
        TextView cp_mobile_cert_cancel_tv = view.findViewById(R.id.cp_mobile_cert_cancel_tv);
        TextView cp_mobile_cert_confirm_tv = view.findViewById(R.id.cp_mobile_cert_confirm_tv);
        cp_mobile_cert_open_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                isOpen ? R.mipmap.icon_cp_userinfo_selected : R.mipmap.icon_cp_userinfo_unselect),null,null,null);

        // 初始化电话赋值
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile())){
            cp_mobile_cert_mobile_et.setText(SharePreferenceManager.getInstance().getCpMain().getCaMain().getMobile());
            cp_mobile_cert_mobile_et.setSelection(SharePreferenceManager.getInstance()
                    .getCpMain().getCaMain().getMobile().length());
        }

        // 关闭
        cp_mobile_cert_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener is called before the dialog closes, the reverse of the order
                // used in the other dialogs.
                listener.DialogClose();
                closeCertDialog();
            }
        });
        // 开启
        cp_mobile_cert_open_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared isOpen flag and redraws the left icon to match. The new value
                // is what confirm later passes to the listener.
                if (isOpen){
                    isOpen = false;
                    cp_mobile_cert_open_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                            R.mipmap.icon_cp_userinfo_unselect),null,null,null);
                }else {
                    isOpen = true;
                    cp_mobile_cert_open_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                            R.mipmap.icon_cp_userinfo_selected),null,null,null);
                }
            }
        });
        // 获取验证码
        cp_mobile_cert_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Getting a code takes three steps: a non-empty number, then a passed captcha,
                // then the code request carrying the captcha token. Tapping with an empty number
                // only shows a toast.
                String mobile = cp_mobile_cert_mobile_et.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)){
                    toast("请输入手机号");
                }else {
                    showDXDialog(context, new DialogDXOnclickListener() {
                        @Override
                        public void setDXToken(String token) {
                            // 顶象验证通过，发送验证码
                            ApiRequest.requestUpdatePhoneCode("?mobile="+mobile+"&DxToken="+token,
                                    new OkHttpUtils.ResultCallback<CodeBean>() {
                                        @Override
                                        public void onSuccess(CodeBean codeBean) {
                                            toast("验证码已发送");
                                            // Grays the button and starts a countdown of the
                                            // server's seconds value times 1000 ms, ticking each
                                            // second. For example, "60" gives 60000 ms, and the
                                            // button is unclickable until onFinish.
                                            cp_mobile_cert_code_tv.setTextColor(ContextCompat.
                                                    getColor(context,R.color.text_gray));
                                            new TimeUtils(Common.toLong(codeBean.getSeconds(),0L)
                                                    *1000,1000,cp_mobile_cert_code_tv).start();
                                        }

                                        @Override
                                        public void onFailure(String str) {
                                            // A too-frequent-request error gets a blocking hint
                                            // with the failure icon and a single acknowledge
                                            // button. Its callbacks do nothing, so tapping it only
                                            // closes that hint. Other errors are shown as a toast.
                                            if (str.contains("发送验证码次数过于频繁")){
                                                showCommonDialog(context, "", str, "", R.mipmap.icon_cp_failure,
                                                        "我知道了", "", new DialogOnclickListener() {
                                                            @Override
                                                            public void DialogClose() {
                                                            }
                                                            @Override
                                                            public void DialogTwoLeft() {
                                                            }
                                                            @Override
                                                            public void DialogTwoRight() {
                                                            }

                                                            @Override
                                                            public void DialogOneConfirm() {
                                                            }
                                                        });
                                            }else {
                                                toast(str);
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void setDXFailure(String str) {

                        }

                    });
                }
            }

        });
        // 取消
        cp_mobile_cert_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports DialogTwoLeft and then clears the static dialog through
                // closeCertDialog.
                listener.DialogTwoLeft();
                closeCertDialog();
            }
        });
        // 确定
        cp_mobile_cert_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = cp_mobile_cert_mobile_et.getText().toString().trim();
                String code = cp_mobile_cert_code_et.getText().toString().trim();
                // After both fields pass the check, the dialog stays open, and the listener gets
                // the number, the code and the current switch state.
                if (TextUtils.isEmpty(mobile)){
                    toast("请输入手机号");
                }else if (TextUtils.isEmpty(code)){
                    toast("请输入验证码");
                }else {
                    listener.DialogTwoRight(mobile,code,isOpen);
                }
            }
        });

        mCertDialog.show();
    }
    /**
     * Counts down on a code button, showing the seconds left and blocking taps until it finishes.
     */
    private static class TimeUtils extends CountDownTimer {
        private TextView mShowTv = null;

        public TimeUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * This constructor is the one used in this class, and it binds the countdown to the button
         * it should update.
         */
        public TimeUtils(long millisInFuture, long countDownInterval, TextView mShowTv) {
            super(millisInFuture, countDownInterval);
            this.mShowTv = mShowTv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick rather than once, so the button stays unclickable for the whole
            // countdown.
            mShowTv.setClickable(false);
            // Integer division drops fractions, so 59500 ms left shows as "59秒后重新获取".
            mShowTv.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            mShowTv.setText("重新获取");
            // Uses the application context for the color because the timer does not keep the
            // activity context.
            mShowTv.setTextColor(ContextCompat.getColor(MyApplication.mBaseContext,R.color.text_blue));
            mShowTv.setClickable(true);
        }
    }
    /**
     * Dismisses and then drops the reference, so a second call does nothing and a new cpmobileCert
     * call starts fresh.
     */
    public static void closeCertDialog(){
        if (mCertDialog!=null){
            mCertDialog.dismiss();
            mCertDialog = null;
        }
    }
    /**
     * Same pattern as closeCertDialog, applied to the phrase-editor dialog.
     */
    public static void closeCYYDialog(){
        if (mCYYMyDialog!=null){
            mCYYMyDialog.dismiss();
            mCYYMyDialog = null;
        }
    }
    // request请求json参数
    private static String requestParams(String orderId, String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("OrderId", orderId);
            object.put("Mobile", mobile);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Callback set for showCommonDialog and showLoginFailureDialog. The login notice uses
     * DialogTwoLeft for copy and DialogTwoRight for acknowledge, and never calls DialogOneConfirm.
     */
    public interface DialogOnclickListener{
        void DialogClose();
        void DialogTwoLeft();
        void DialogTwoRight();
        void DialogOneConfirm();
    }
    /**
     * Captcha result callback. showDXDialog only ever calls setDXToken, and only with a non-empty
     * token.
     */
    public interface DialogDXOnclickListener{
        void setDXToken(String token);
        void setDXFailure(String str);
    }
    /**
     * Callback for the callback-request form. DialogTwoRight receives the trimmed contact name and
     * number, both non-empty.
     */
    public interface DialogPriorityOnclickListener{
        void DialogClose();
        void DialogTwoLeft();
        void DialogTwoRight(String name,String mobile);
    }
    /**
     * Callback for the phrase editor. DialogButton gets 1 for save and 2 for save and send, along
     * with the trimmed text.
     */
    public interface DialogSaveAndSendCYYListener{
        void DialogClose();
        void DialogButton(int type,String content);
    }
    /**
     * Callback for the verification form. DialogTwoRight gets the number, the code and the switch
     * state.
     */
    public interface DialogCpMobileCert{
        void DialogClose();
        void DialogTwoLeft();
        void DialogTwoRight(String mobile,String code,boolean isOpen);
    }
    /**
     * Uses the application context, so it works from the static handlers without an activity. The
     * toast is centered on screen.
     */
    private static void toast(String text) {
        Toast toast = Toast.makeText(MyApplication.mBaseContext, text, Toast.LENGTH_SHORT );//居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
