/*
 * Static helpers that each inflate a dialog layout, wrap it in a MyDialog with the dialogTheme
 * style, size its window, fill in the texts passed in and show it at once. Every dialog turns off
 * the back key and outside taps, so it closes only from its own click handlers, which call dismiss
 * before they report the choice to a caller-supplied callback. Three callback interfaces carry the
 * results: plain confirm and cancel events, a resume or job id string, or the confirm button
 * itself for download progress. The two list dialogs keep a selection flag on the caller's beans
 * and read it back when confirm is pressed.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.login.MobTechActivity;
import com.zendaza.androidproject51rc.login.PaPrivateActivity;
import com.zendaza.androidproject51rc.login.personal.PaProtocolActivity;
import com.zendaza.androidproject51rc.personal.adapter.JobApplyListAdapter;
import com.zendaza.androidproject51rc.personal.adapter.JobDetailCvListAdapter;
import com.zendaza.androidproject51rc.personal.bean.CvCreateTuiJianColleageBean;
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean;
import com.zendaza.androidproject51rc.personal.bean.job.SelectCVBeanList;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：各种提示
 */
public class PaHintDialogUtil {

    /**
     * Callback for the plain dialogs: DialogTwoConfirm and DialogTwoCancel answer the two-button
     * dialogs, and DialogOneConfirm is fired here only by the coupon dialog's close icon.
     */
    public interface DialogOnclickListener {
        void DialogOneConfirm();

        void DialogTwoConfirm();

        void DialogTwoCancel();
    }

    /**
     * Callback for the list dialogs: DialogConfirm gets the id of the one chosen resume, or the
     * chosen job ids joined by commas, and DialogCancel reports closing through a cancel control.
     */
    public interface DialogJobSearchOnclickListener {
        void DialogConfirm(String jobId);

        void DialogCancel();
    }

    /**
     * Callback for the download dialog: DialogConfirm receives the confirm Button so the caller
     * can rewrite its label as the download progresses, and that label decides whether a tap opens
     * the file.
     */
    public interface DialogDownLoadOnclickListener {
        void DialogConfirm(Button confirmBtn);

        void DialogCancel();
    }

    /*****
     * 右面一个按钮
     *
     * @param msg
     * @param buttonText
     * @param listener
     */
    public static void showCommonDialog(Context context, String msg, String buttonText,String cancelText, final DialogOnclickListener listener) {
        // Two-choice prompt built on layout_dialog_login_hint: msg goes in the title view,
        // buttonText on the button that reports DialogTwoConfirm, and cancelText on the text view
        // that reports DialogTwoCancel.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_login_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        // Width is fixed at 280dp converted to pixels for the current density, for example 280 ×
        // 3.0 = 840 px on a density-3 screen, while the height follows the content.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        // With both flags false, neither an outside tap nor the back key closes the dialog, so the
        // click handlers below are the only exits and each one has to dismiss explicitly.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTitleTv = layout.findViewById(R.id.layout_dialog_login_hint_title_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_dialog_login_hint_cancel_tv);
        Button confirmBtn = layout.findViewById(R.id.layout_dialog_login_hint_register_btn);

        mTitleTv.setText(msg);
        confirmBtn.setText(buttonText);
        mCancelTv.setText(cancelText);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener always sees this dialog
                // already closed when it reacts.
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        // Show is called only after every control is wired, so no tap can reach a control without
        // a listener.
        dialog.show();
    }

    /**
     * 用户协议和隐私协议弹框
     *
     * @param mContext
     * @param listener
     */
    public static void showPrivateDialog(final Context mContext, final DialogOnclickListener listener) {
        // Consent dialog whose body is built from seven pieces: a plain lead-in, three clickable
        // document titles with plain separators between them, and a closing sentence. The agree
        // and decline controls report DialogTwoConfirm and DialogTwoCancel.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_dialog_private_hint, null);
        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, mContext.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.private_title);
        TextView mCancelTv = layout.findViewById(R.id.private_cancel);
        TextView mConfirmTv = layout.findViewById(R.id.private_confirm);

        // Lead-in sentence; its trailing newline starts the list of document titles on a new line.
        SpannableString spannableStrings1 = new SpannableString("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，我们需要收集你的设备信息，操作日志等个人信息。您可在“设置”中查看、变更、删除个人信息并管理你的授权。\n你可以阅读");
        final SpannableString spannableString1 = new SpannableString("《服务协议》");
        //设置超链接涉及到的文件
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A link tap dismisses the dialog and starts the document screen; the listener
                // gets no callback on this path.
                dialog.dismiss();
                Intent intent = new Intent(mContext, PaProtocolActivity.class);
                // The agreement address is the base from RequestUrlUtil plus a fixed path and
                // query, passed under the "url" extra key.
                intent.putExtra("url", RequestUrlUtil.INSTANCE.getREQUEST_M_URL() + "/personal/sys/agreement?AppPara=1");
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link style first, and the two lines after it then
                // override the colour with green1 and remove the underline, so they must come
                // after it.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.green1));//设置文件颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The separators carry no span, so only the titles themselves respond to taps.
        SpannableString spannableStrings2 = new SpannableString("、");
        final SpannableString spannableStrings3 = new SpannableString("《隐私协议》");
        //设置超链接涉及到的文件
        spannableStrings3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, PaPrivateActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.green1));//设置文件颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 0, spannableStrings3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableStrings4 = new SpannableString("、");
        final SpannableString spannableStrings5 = new SpannableString("《MobTech隐私协议》");
        //设置超链接涉及到的文件
        spannableStrings5.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, MobTechActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.green1));//设置文件颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 0, spannableStrings5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableStrings6 = new SpannableString("了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。");
        // Appending keeps each span attached to its own piece, giving one styled body whose link
        // ranges line up with the three titles.
        mTextContentTv.append(spannableStrings1);
        mTextContentTv.append(spannableString1);
        mTextContentTv.append(spannableStrings2);
        mTextContentTv.append(spannableStrings3);
        mTextContentTv.append(spannableStrings4);
        mTextContentTv.append(spannableStrings5);
        mTextContentTv.append(spannableStrings6);
        // Without LinkMovementMethod the TextView does not route touches to a ClickableSpan, so
        // the titles would be coloured but would do nothing.
        mTextContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTextContentTv.setGravity(Gravity.LEFT);

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        dialog.show();
    }

    /*****
     * 中间一个按钮
     *
     * @param msg
     * @param buttonText
     * @param listener
     */
    public static void showCommonOneDialog(Context context, String msg, String buttonText,String cancelText, final DialogOnclickListener listener) {
        // Uses the same layout and wiring as showCommonDialog, but the cancel view is hidden right
        // after it is filled, so only the confirm button can be reached and the user cannot
        // trigger DialogTwoCancel.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_login_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTitleTv = layout.findViewById(R.id.layout_dialog_login_hint_title_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_dialog_login_hint_cancel_tv);
        Button confirmBtn = layout.findViewById(R.id.layout_dialog_login_hint_register_btn);

        mTitleTv.setText(msg);
        confirmBtn.setText(buttonText);
        mCancelTv.setText(cancelText);
        // GONE also removes the view's space, so the confirm button stands alone in the row.
        mCancelTv.setVisibility(View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        dialog.show();
    }


    /*****
     * 两个按钮的提示框
     *
     * @param context
     * @param msg
     * @param cancelText
     * @param confirmText
     * @param listener
     */
    public static void showCommonDialog1(Context context, String msg, String cancelText, String confirmText, final DialogOnclickListener listener) {
        // Two-button prompt on layout_dialog_login_hint1; here cancelText comes before confirmText
        // in the parameters, the reverse of showLRDialog.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_login_hint1, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.layout_dialog_login_hint_title_tv1);
        TextView mCancelTv = layout.findViewById(R.id.layout_dialog_login_hint_cancel_tv1);
        Button confirmBtn = layout.findViewById(R.id.layout_dialog_login_hint_register_btn1);

        mTextContentTv.setText(msg);
        confirmBtn.setText(confirmText);
        mCancelTv.setText(cancelText);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        dialog.show();
    }

    /******
     * 两个按钮的提示框--第一个确定，第二个取消
     *
     * @param context
     * @param msg
     * @param confirmText
     * @param cancelText
     * @param listener
     */
    public static void showLRDialog(Context context, String msg, String confirmText, String cancelText, final DialogOnclickListener listener) {
        // Prompt on layout_dialog_bind_hint: the left button gets confirmText and fires
        // DialogTwoConfirm, and the right button gets cancelText and fires DialogTwoCancel.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_bind_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.layout_dialog_bind_hint_title_tv);
        Button mLeftBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint_username_btn);
        Button mRightBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint_register_btn);

        mTextContentTv.setText(msg);
        mLeftBottomBtn.setText(confirmText);
        mRightBottomBtn.setText(cancelText);

        mLeftBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mRightBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        dialog.show();
    }

    /******
     * 两个按钮的提示框--第一个确定，第二个取消
     *
     * @param context
     * @param msg
     * @param confirmText
     * @param cancelText
     * @param listener
     */
    public static void showLRTwoDialog(Context context, String msg, String confirmText, String cancelText, final DialogOnclickListener listener) {
        // Wired the same way as showLRDialog; only the layout, layout_dialog_bind2_hint, and its
        // view ids differ.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_bind2_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.layout_dialog_bind_hint2_title_tv);
        Button mLeftBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint2_username_btn);
        Button mRightBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint2_register_btn);

        mTextContentTv.setText(msg);
        mLeftBottomBtn.setText(confirmText);
        mRightBottomBtn.setText(cancelText);

        mLeftBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mRightBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        dialog.show();
    }


    /*****
     *
     * @param title 标题
     * @param info  内容
     * @param confirmText
     * @param cancelText
     * @param listener
     */
    public static void showLRTwoTitleDialog(Context context, String title, String info, String confirmText, String cancelText, final DialogOnclickListener listener) {
        // Adds a separate title above the info text using layout_dialog_bind3_hint; the left
        // button is labelled with cancelText and the right one with confirmText.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_bind3_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTitleTv = layout.findViewById(R.id.layout_dialog_bind_hint3_title_tv);
        TextView mInfoTv = layout.findViewById(R.id.layout_dialog_bind_hint3_info_tv);
        Button mLeftBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint3_cancel_btn);
        Button mRightBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint3_confirm_btn);

        mTitleTv.setText(title);
        mInfoTv.setText(info);
        mLeftBottomBtn.setText(cancelText);
        mRightBottomBtn.setText(confirmText);

        mLeftBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mRightBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        dialog.show();
    }

    /**
     * Download prompt whose confirm button can be tapped more than once: each tap first hands the
     * button to the listener, and the dialog opens filepath and closes only when the button's
     * label then reads the finished label.
     */
    public static void showDownloadDialog(Context context, String filepath, String msg, String buttonText, String cancelText, final DialogDownLoadOnclickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_download_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.layout_dialog_login_hint_title_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_dialog_login_hint_cancel_tv);
        final Button layout_dialog_login_hint_register_btn = layout.findViewById(R.id.layout_dialog_login_hint_register_btn);

        mTextContentTv.setText(msg);
        layout_dialog_login_hint_register_btn.setText(buttonText);
        mCancelTv.setText(cancelText);

        layout_dialog_login_hint_register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the label check, so a listener that sets the finished
                // text synchronously gets the file opened on this same tap, while a label set
                // later takes effect on the next tap.
                listener.DialogConfirm(layout_dialog_login_hint_register_btn);
                // The label is compared after trimming; any other text, such as a progress
                // message, leaves the dialog open and the file untouched.
                if ("下载完成，打开文件".equals(layout_dialog_login_hint_register_btn.getText().toString().trim())) {
                    FileUtils.JumpFileSelect(context, filepath);
                    dialog.dismiss();
                }
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog first, then tells the listener so it can react to the
                // cancelled download.
                dialog.dismiss();
                listener.DialogCancel();
            }
        });
        dialog.show();
    }

    /*****
     * 显示政策协议
     *
     * @param mContext
     */
    public static void showHintProtocolDialog(Context mContext, final DialogOnclickListener listener) {
        // Protocol notice with fixed content in a 280×350dp window; its one wired control is the
        // OK text, which only dismisses.
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_hint_protocol_layout, null);
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, mContext.getResources().getDisplayMetrics());
        // The height is fixed too, unlike most dialogs here, so the layout has to fit in 350dp,
        // for example 1050 px at density 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, mContext.getResources().getDisplayMetrics());
        dialog.getWindow().setLayout(width, height);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mOKTv = layout.findViewById(R.id.dialog_protocol_ok_tv);
        mOKTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /*****
     * 显示优惠券获取后的弹框
     *
     * @param mContext
     * @param couponPrice
     * @param couponType  2--满8天使用
     *                    其他--没有门槛
     * @param listener
     */
    public static void showHintYhqDialog(Context mContext, String couponPrice, String couponType, final DialogOnclickListener listener) {
        // Coupon notice sized to its content in both directions; it shows the amount and a voucher
        // description, and closes only through the close icon, which fires DialogOneConfirm.
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_hint_yhq_layout, null);
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTitle1Tv = layout.findViewById(R.id.dialog_yhq_title1_tv);
        TextView mTitle2Tv = layout.findViewById(R.id.dialog_yhq_title2_tv);
        TextView mTitle3Tv = layout.findViewById(R.id.dialog_yhq_title3_tv);
        TextView mTitle4Tv = layout.findViewById(R.id.dialog_yhq_title4_tv);
        ImageView mCloseIv = layout.findViewById(R.id.dialog_yhq_close_iv);

        // The amount is shown with the yuan suffix added, for example "20" is shown as "20元".
        mTitle2Tv.setText(couponPrice + "元");
        // Putting the literal first makes the comparison null-safe: couponType "2" picks the
        // voucher text for topping of 8 days or more, and any other value, null included, picks
        // the no-threshold text.
        if ("2".equals(couponType)) {
            mTitle3Tv.setText("置顶8天及以上代金券1张");
        } else {
            mTitle3Tv.setText("无门槛代金券1张");
        }

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogOneConfirm();
            }
        });

        dialog.show();

    }

    /*****
     * 简历支付成功后的弹框
     *
     * @param mContext
     * @param mCvTopNote
     */
    public static void showPaySuccessDialog(Context mContext, String mCvTopNote, final DialogOnclickListener listener) {
        // Square 320×320dp notice showing mCvTopNote: the look action fires DialogTwoConfirm, the
        // order action fires DialogTwoCancel, and the close icon dismisses with no callback.
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_hint_resume_top_layout, null);
        final MyDialog mCvTopDialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mContext.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mContext.getResources().getDisplayMetrics());
        mCvTopDialog.getWindow().setLayout(width, height);

        mCvTopDialog.setCanceledOnTouchOutside(false);
        mCvTopDialog.setCancelable(false);

        TextView mTitleTv = layout.findViewById(R.id.dialog_resume_top_title_tv);
        TextView mLookTv = layout.findViewById(R.id.dialog_resume_top_search_tv);
        TextView mToPayTv = layout.findViewById(R.id.dialog_resume_top_order_tv);
        ImageView mCloseIv = layout.findViewById(R.id.dialog_resume_top_close_iv);

        mTitleTv.setText(mCvTopNote);

        mLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCvTopDialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });

        mToPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCvTopDialog.dismiss();
                listener.DialogTwoCancel();
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCvTopDialog.dismiss();
            }
        });

        mCvTopDialog.show();
    }

    /*****
     *
     * @param context
     * @param isCpInfo
     * @param mUpdateUrl
     * @param mUpdateInfo
     * @param singleFlag
     */
    public static void showAPPUpdateDialog(Context context, boolean isCpInfo, String mUpdateUrl, String mUpdateInfo, boolean singleFlag, final DialogOnclickListener listener) {
        // Update prompt whose look depends on isCpInfo and whose buttons depend on singleFlag; the
        // update text can scroll inside its own view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_app_update, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(context, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView mTopIv = layout.findViewById(R.id.app_update_top_iv);
        TextView mUpdateTitleTv = layout.findViewById(R.id.app_update_title_tv);
        TextView mUpdateInfoTv = layout.findViewById(R.id.app_update_info_tv);
        LinearLayout mLeftRightLl = layout.findViewById(R.id.app_update_ll1);
        Button mUpdateDelayBtn = layout.findViewById(R.id.app_update_btn1);
        Button mUpdateNowBtn = layout.findViewById(R.id.app_update_btn2);
        Button mUpdateSingleBtn = layout.findViewById(R.id.app_update_btn3);

        // ScrollingMovementMethod lets the TextView scroll long release notes when its layout
        // limits its height, so they do not stretch the 280dp dialog.
        mUpdateInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // isCpInfo swaps the background of both update buttons and the top image; the delay button
        // keeps its layout style in either case.
        if (isCpInfo) {
            mUpdateNowBtn.setBackgroundResource(R.drawable.shape_blue_20_layout);
            mUpdateSingleBtn.setBackgroundResource(R.drawable.shape_blue_20_layout);

            mTopIv.setImageResource(R.mipmap.icon_cp_update);
        } else {
            mUpdateNowBtn.setBackgroundResource(R.drawable.shape_login_button_bg);
            mUpdateSingleBtn.setBackgroundResource(R.drawable.shape_login_button_bg);

            mTopIv.setImageResource(R.mipmap.icon_app_update);
        }

        mUpdateInfoTv.setText(mUpdateInfo);

        // singleFlag true hides the delay and update pair and shows one update button, leaving no
        // way to postpone; false shows the pair and hides the single button, so exactly one of the
        // two is visible.
        if (singleFlag) {
            mLeftRightLl.setVisibility(View.GONE);
            mUpdateSingleBtn.setVisibility(View.VISIBLE);
        } else {
            mLeftRightLl.setVisibility(View.VISIBLE);
            mUpdateSingleBtn.setVisibility(View.GONE);
        }

        // Delay reports DialogTwoCancel, and both the paired update button and the single one
        // report DialogTwoConfirm, so the caller does not need to know which row was shown.
        mUpdateDelayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        mUpdateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });

        mUpdateSingleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });

        dialog.show();
    }

    /*****
     * 人才购买成功后的弹框
     *
     * @param mContext
     * @param listener
     */
    public static void showTalentPaySuccessDialog(Context mContext, final DialogOnclickListener listener) {
        // Notice after a talent purchase, sized from the screen rather than in dp: close only
        // dismisses, the start text fires DialogTwoCancel and the view text fires
        // DialogTwoConfirm.
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_hint_talent_layout, null);
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills in the default display's size in pixels, which the lines below use.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // 80 is subtracted in raw pixels, not dp, and the height keeps a 3:2 ratio with integer
        // division: a 1080 px wide screen gives a width of 1000 and a height of 2000 / 3 = 666.
        int width = displayMetrics.widthPixels - 80;
        int height = width * 2 / 3;

        dialog.getWindow().setLayout(width, height);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView mTalentPayCloseIv = layout.findViewById(R.id.dialog_talent_pay_success_close_iv);
        TextView mShowCenterTv = layout.findViewById(R.id.dialog_show_hint_talent_start_tv);
        TextView mViewTalentTv = layout.findViewById(R.id.dialog_show_hint_talent_view_tv);

        // setFlags replaces all of the paint's flags with the underline flag alone, which clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        mViewTalentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mViewTalentTv.getPaint().setAntiAlias(true);

        mTalentPayCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        mShowCenterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        mViewTalentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });

        dialog.show();
    }

    /*****
     * 简历投递列表
     *
     * @param mContext
     * @param listener
     */
    public static void showHintCvListDialog(Context mContext, final List<SelectCVBeanList> cvList, final DialogJobSearchOnclickListener listener) {
        // Single-choice resume picker: the selection lives in each bean's select flag on the
        // caller's list, the first entry starts selected, a row tap moves the selection, and
        // confirm reports the selected resume's id.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The width is the screen width minus 40dp as converted by DensityUtils.dp2px, and the
        // height wraps the content.
        int mPopWidth = displayMetrics.widthPixels - DensityUtils.dp2px(mContext, 40);

        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_hint_job_list_layout, null);
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);
        dialog.getWindow().setLayout(mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView mCloseIv = layout.findViewById(R.id.hint_job_list_close_iv);
        ListView mCvListLv = layout.findViewById(R.id.hint_job_list_lv);
        TextView mHintTitleTv = layout.findViewById(R.id.hint_job_list_title_tv);
        TextView mHintTv = layout.findViewById(R.id.hint_cv_list_hint_tv);
        TextView mCvLvApplyTv = layout.findViewById(R.id.hint_job_list_caozuo_apply_tv);
        LinearLayout mCvLvCaozuoLl = layout.findViewById(R.id.hint_cv_list_caozuo_ll);
        TextView mCvLvCaozuoCancelTv = layout.findViewById(R.id.hint_cv_list_caozuo_cancel_tv);
        TextView mCvLvCaozuoConfirmTv = layout.findViewById(R.id.hint_cv_list_caozuo_confirm_tv);
        // Sets the layout up for picking: the single apply text and the title are hidden, and the
        // cancel/confirm row and the hint text are shown.
        mCvLvApplyTv.setVisibility(View.GONE);
        mCvLvCaozuoLl.setVisibility(View.VISIBLE);
        mHintTitleTv.setVisibility(View.GONE);
        mHintTv.setVisibility(View.VISIBLE);

        //初始默认选中第一个
        for (int i = 0; i < cvList.size(); i++) {
            if (i == 0) {
                cvList.get(i).setSelect(true);
            } else {
                cvList.get(i).setSelect(false);
            }
        }
        // The adapter is built on cvList itself, so the flags and the clear/addAll below are what
        // it renders.
        final JobDetailCvListAdapter mAdapter = new JobDetailCvListAdapter(mContext, cvList);
        mCvListLv.setAdapter(mAdapter);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogCancel();
            }
        });
        mCvLvCaozuoCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogCancel();
            }
        });

        // A scratch list reused on every tap; it holds the same bean objects as cvList, not
        // copies.
        final List<SelectCVBeanList> tempSelectCvList = new ArrayList<>();
        mCvListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes a snapshot of cvList, marks only the tapped position as selected, then
                // writes the same beans back in the same order before refreshing, so exactly one
                // flag is true, at the tapped position.
                tempSelectCvList.clear();
                tempSelectCvList.addAll(cvList);

                for (int i = 0; i < tempSelectCvList.size(); i++) {
                    if (i == position) {
                        tempSelectCvList.get(i).setSelect(true);
                    } else {
                        tempSelectCvList.get(i).setSelect(false);
                    }
                }

                cvList.clear();
                cvList.addAll(tempSelectCvList);
                mAdapter.notifyDataSetChanged();
            }
        });

        mCvLvCaozuoConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the picker keeps only one flag true, the loop normally fires
                // DialogConfirm once with that resume's id, and it fires nothing for an empty
                // list.
                dialog.dismiss();
                for (int j = 0; j < cvList.size(); j++) {
                    if (cvList.get(j).isSelect()) {
                        listener.DialogConfirm(cvList.get(j).getId());
                    }
                }
            }
        });

        dialog.show();
    }

    /*****
     * 推荐职位列表的提示---弹框方式
     *
     * @param mContext
     * @param jobList
     * @param listener
     */
    public static void showHintJobTuiJianListDialog(Context mContext, CvCreateTuiJianColleageBean tuiJianColleageBean, final List<JobListRecomendBean> jobList, final DialogJobSearchOnclickListener listener) {
        // Multi-choice picker for recommended jobs: it shows a headline and at most the first six
        // jobs, all unselected, toggles a job on each tap, and on confirm reports the chosen ids
        // joined by commas, or shows a toast if none is chosen.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int mPopWidth = displayMetrics.widthPixels - DensityUtils.dp2px(mContext, 40);

        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_hint_job_list_tuijian_layout, null);
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);
        // The height is width / 2 * 3 with the integer division done first, for example a width of
        // 961 gives 480 * 3 = 1440.
        dialog.getWindow().setLayout(mPopWidth, mPopWidth / 2 * 3);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView mCloseIv = layout.findViewById(R.id.hint_job_list_tuijian_close_iv);
        ListView mCvListLv = layout.findViewById(R.id.hint_job_list_tuijian_lv);
        TextView mHintTitleTv = layout.findViewById(R.id.hint_job_list_tuijian_title_tv);
        TextView mCvLvCaozuoCancelTv = layout.findViewById(R.id.hint_cv_list_caozuo_cancel_tv);
        TextView mCvLvCaozuoConfirmTv = layout.findViewById(R.id.hint_cv_list_caozuo_confirm_tv);

        // The personal headline appears only when the bean exists and its count is above 10; a
        // count of 10 or less, or a null bean, falls back to the generic line.
        if (tuiJianColleageBean != null && tuiJianColleageBean.getCount() > 10) {
            String secondTitle = "你有" + tuiJianColleageBean.getCount() + "位" + tuiJianColleageBean.getCollege() + "的校友近期也正在这里找工作。遇见合适的职位要立即申请，抢占先机。";
            if (!TextUtils.isEmpty(secondTitle)) {
                // The count's digits are wrapped in a font tag to colour them; String.replace
                // changes every occurrence of those digits in the sentence, including any inside
                // the college name.
                String highLightColor = "" + tuiJianColleageBean.getCount();
                secondTitle = secondTitle.replace(highLightColor, "<font color='" + "#FF4A33" + "'>" + highLightColor + "</font>");
                // Html.fromHtml with a mode flag exists from API 24 (N); older releases use the
                // single-argument form for the same markup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mHintTitleTv.setText(Html.fromHtml(secondTitle, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mHintTitleTv.setText(Html.fromHtml(secondTitle));
                }
            }
        } else {
            mHintTitleTv.setText("机会稍纵即逝，遇见适合的职位要快来投递抢得先机哦~");
        }

        // tempList copies references only, so the beans are the caller's objects, and clearing
        // their flags below clears them on jobList as well.
        final List<JobListRecomendBean> tempList = new ArrayList<>();
        //最多显示6条
        if (jobList != null && jobList.size() > 6) {
            tempList.addAll(jobList.subList(0, 6));
        } else if (jobList != null) {
            tempList.addAll(jobList);
        }

        for (int i = 0; i < tempList.size(); i++) {
            tempList.get(i).setSelect(false);
        }

        final JobApplyListAdapter mAdapter = new JobApplyListAdapter(mContext, tempList);
        mCvListLv.setAdapter(mAdapter);

        // The close icon dismisses without calling either callback.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mCvListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies, toggles and restores: it flips the tapped bean's flag and refills
                // tempList with the same beans in the same order, so any number of jobs can be
                // selected at once.
                List<JobListRecomendBean> selectList = new ArrayList<>();

                selectList.addAll(tempList);

                if (selectList.get(position).isSelect()) {
                    selectList.get(position).setSelect(false);
                } else {
                    selectList.get(position).setSelect(true);
                }

                tempList.clear();
                tempList.addAll(selectList);
                mAdapter.notifyDataSetChanged();
            }
        });

        mCvLvCaozuoCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogCancel();
            }
        });

        mCvLvCaozuoConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "params" marks that nothing has been collected yet: the first selected id
                // replaces it and later ones are appended after a comma, for example selected ids
                // 11 then 15 give "11,15".
                String jobId = "params";
                for (int j = 0; j < tempList.size(); j++) {
                    if (tempList.get(j).isSelect()) {
                        if ("params".equals(jobId)) {
                            jobId = tempList.get(j).getJobId();
                        } else {
                            jobId = jobId + "," + tempList.get(j).getJobId();
                        }
                    }
                }

                // If the marker is still there no job was selected, so a toast asks for a choice
                // and the dialog stays open.
                if ("params".equals(jobId)) {
                    toast("请选择职位进行投递");
                    return;
                } else {
                    dialog.dismiss();
                    listener.DialogConfirm(jobId);
                }
            }
        });

        dialog.show();
    }

    /***
     * 确认框，点击内容拨打电话
     *
     * @param mContext
     * @param msg
     * @param confirmText
     * @param cancelText
     * @param listener
     */
    public static void showIdentityDialog(final Context mContext, String msg, String confirmText, String cancelText, final DialogOnclickListener listener) {
        // Confirm prompt on the login hint layout: a fixed number literal inside msg is shown in a
        // highlight colour, and tapping the message opens the dialer with that number.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_dialog_login_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, mContext.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.layout_dialog_login_hint_title_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_dialog_login_hint_cancel_tv);
        Button confirmBtn = layout.findViewById(R.id.layout_dialog_login_hint_register_btn);

        // When msg is empty or null the text view keeps the layout's own text; otherwise every
        // occurrence of the literal is wrapped in a font tag and the whole message is parsed as
        // HTML, so characters such as '<' in msg are read as markup.
        if (!TextUtils.isEmpty(msg)) {
            String highLightColor = "13000000000";

            msg = msg.replace(highLightColor, "<font color='" + "#FF4A33" + "'>" + highLightColor
                    + "</font>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTextContentTv.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTextContentTv.setText(Html.fromHtml(msg));
            }
        }

        confirmBtn.setText(confirmText);
        mCancelTv.setText(cancelText);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });

        // Tapping the message dismisses the dialog without calling the listener.
        mTextContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Builds a tel: URI from the same literal that is highlighted above.
                String PERMISSION_CALL_PHONE = "tel:" + "13000000000";

                // ACTION_DIAL only opens the dialer with the number filled in and the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent.setData(Uri.parse(PERMISSION_CALL_PHONE));

                // 开启系统拨号器
                mContext.startActivity(intent);
            }
        });

        dialog.show();
    }

    /*******
     * 单个按钮确认即可
     *
     * @param mContext
     * @param msg
     * @param buttonText
     */
    public static void showOneConfirm(Context mContext, String msg, String buttonText, final DialogOnclickListener listener) {
        // Single-button notice on the login hint layout: the cancel view is hidden and given no
        // listener, so confirm, which fires DialogTwoConfirm, is the only way out.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_dialog_login_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, mContext.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.layout_dialog_login_hint_title_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_dialog_login_hint_cancel_tv);
        Button confirmBtn = layout.findViewById(R.id.layout_dialog_login_hint_register_btn);

        mTextContentTv.setText(msg);
        confirmBtn.setText(buttonText);
        mCancelTv.setVisibility(View.GONE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });

        dialog.show();
    }

    /****
     * 带标题的提示框
     *
     * @param title
     * @param subtitle
     * @param info
     * @param cancel
     * @param confirm
     */
    public static void ResumeHasTitleDialog(final Context mContext, String title, String subtitle, String info, String cancel, String confirm, final DialogOnclickListener listener) {
        // Titled prompt with a subtitle, optional info text, two buttons and a close icon; the
        // left button shows cancel, the right shows confirm, and the close icon dismisses without
        // a callback.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_dialog_bind4_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, mContext.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextContentTv = layout.findViewById(R.id.title_tv);
        ImageView mCloseIv = layout.findViewById(R.id.close_iv);
        TextView mSubTitleTv = layout.findViewById(R.id.layout_dialog_bind_hint2_title_tv);
        TextView mInfoTv = layout.findViewById(R.id.layout_dialog_bind_hint2_info_tv);
        Button mLeftBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint2_username_btn);
        Button mRightBottomBtn = layout.findViewById(R.id.layout_dialog_bind_hint2_register_btn);

        mTextContentTv.setText(title);
        mSubTitleTv.setText(subtitle);
        // When info is empty or null the info row is set to GONE, so no blank line is left between
        // the subtitle and the buttons.
        if (!TextUtils.isEmpty(info)) {
            mInfoTv.setVisibility(View.VISIBLE);
            mInfoTv.setText(info);
        } else {
            mInfoTv.setVisibility(View.GONE);
        }
        mLeftBottomBtn.setText(cancel);
        mRightBottomBtn.setText(confirm);
        mLeftBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mRightBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*****
     * 简历指导申请成功
     *
     * @param mContext
     * @param info
     * @param confirm
     * @param cancel
     * @param listener
     */
    public static void ResumeGuidanceScuuessDialog(Context mContext, String info, String confirm, String cancel, final DialogOnclickListener listener) {
        // Success notice 320dp wide: confirm fires DialogTwoConfirm, cancel fires DialogTwoCancel,
        // and a close icon dismisses with no callback.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_dialog_resume_guidance_hint, null);

        /*****
         * 自定义对话框
         */
        final MyDialog dialog = new MyDialog(mContext, 0, 0, layout, R.style.dialogTheme);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mContext.getResources().getDisplayMetrics());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView mCloseIv = layout.findViewById(R.id.close_iv);
        TextView mTextContentTv = layout.findViewById(R.id.info_tv);
        Button mCancelBtn = layout.findViewById(R.id.cancel_btn);
        Button mConfirmBtn = layout.findViewById(R.id.confirm_btn);

        mTextContentTv.setText(info);
        mConfirmBtn.setText(confirm);
        mCancelBtn.setText(cancel);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.DialogTwoConfirm();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.DialogTwoCancel();
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a short, centred toast built on MyApplication.mBaseContext, so it needs no Context
     * argument; the job picker uses it when confirm is pressed with nothing selected.
     */
    private static void toast(String Msg) {

        Toast toast = Toast.makeText(MyApplication.mBaseContext, Msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
