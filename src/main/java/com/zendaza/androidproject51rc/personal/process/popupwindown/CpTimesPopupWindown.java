/*
 * Shows a full-screen popup anchored to the bottom of an Activity, with two wheel pickers and a
 * title, and reports the two picked strings to a callback when confirm is tapped. The constructor
 * copies both option lists, keeps the initial selections and builds one wheel style. showPupopW
 * then inflates the layout, fills and preselects the wheels, wires the click listeners, and shows
 * the popup after a short delay while dimming the host window. The context must be an Activity,
 * since it is cast to one for the anchor lookup and the dimming.
 */
package com.zendaza.androidproject51rc.personal.process.popupwindown;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.PopupListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CpTimesPopupWindown implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private TextView two_selected_title_tv,cp_dates_confirm_tv,cp_dates_cancel_tv;
    private WheelView mTimeWheelView1,mTimeWheelView2;
    private WheelView.WheelViewStyle style;
    private List<String> mTimeList1=new ArrayList<>();
    private List<String> mTimeList2=new ArrayList<>();
    private OnTimeDismissListener mOnTimeDismissListener;
    private  String title;
    private String selectTime1="",selectTime2="";
    /**
     * Both lists are copied into this object's own lists, so later changes to the caller's lists
     * do not reach the wheels. A null list throws a NullPointerException at addAll. selectTime1
     * and selectTime2 are used only to preselect rows.
     */
    public CpTimesPopupWindown(Context context, OnTimeDismissListener mOnTimeDismissListener, List<String> timeList1,
                               List<String> timeList2,String title,String selectTime1, String selectTime2) {
        this.context = context;
        this.mTimeList1.addAll(timeList1);
        this.mTimeList2.addAll(timeList2);
        this.title=title;
        this.mOnTimeDismissListener = mOnTimeDismissListener;
        this.selectTime1=selectTime1;
        this.selectTime2=selectTime2;
        // One style object is applied to both wheels, so a change here affects both pickers.
        style = new WheelView.WheelViewStyle();//配置轮子
        style.textColor = ContextCompat.getColor(context, R.color.black1);
        style.textSize = 15;
        style.selectedTextColor = ContextCompat.getColor(context, R.color.text_blue);
        style.selectedTextSize = 17;
        style.holoBorderColor = ContextCompat.getColor(context, R.color.black3);

    }


    /**
     * viewId must name a view in the Activity's current layout, because it is the anchor for
     * showAtLocation. Each call inflates new content and a new PopupWindow and replaces the
     * fields.
     */
    public void showPupopW(final int viewId) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choice_dates_cp, null);
        // MATCH_PARENT in both directions lets the backdrop layout cover the whole screen, and the
        // final true makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mTimeWheelView1 = contentView.findViewById(R.id.cp_dates_hour_wv);
        mTimeWheelView2 = contentView.findViewById(R.id.cp_dates_minute_wv);
        two_selected_title_tv=contentView.findViewById(R.id.two_selected_title_tv);
        cp_dates_confirm_tv=contentView.findViewById(R.id.cp_dates_confirm_tv);
        cp_dates_cancel_tv=contentView.findViewById(R.id.cp_dates_cancel_tv);
        LinearLayout popup_choice_cp_dates_alpha_ll = contentView.findViewById(R.id.popup_choice_cp_dates_alpha_ll);

        two_selected_title_tv.setText(title);
        // Tapping the backdrop only dismisses the popup, so the callback is not invoked.
        popup_choice_cp_dates_alpha_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mTimeWheelView1.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        mTimeWheelView1.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mTimeWheelView1.setStyle(style); // 设置样式
        mTimeWheelView1.setWheelData(mTimeList1); // 数据集合
        //设置默认选项
        for (int i=0;i<mTimeList1.size();i++){
            if (mTimeList1.get(i).equals(selectTime1)){
                mTimeWheelView1.setSelection(i);
                break;
            }
        }

        mTimeWheelView2.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        mTimeWheelView2.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mTimeWheelView2.setStyle(style); // 设置样式
        mTimeWheelView2.setWheelData(mTimeList2); // 数据集合
        //设置默认选项
        for (int i=0;i<mTimeList2.size();i++){
            if (mTimeList2.get(i).equals(selectTime2)){
                mTimeWheelView2.setSelection(i);
                break;
            }
        }
        initListeners();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dismiss handling is delegated to PopupListener, which is given the host Activity.
        popupWindow.setOnDismissListener(new PopupListener((Activity) context));
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        Handler handler=new Handler();
        // new Handler() binds to the calling thread's looper, so showing is deferred 100 ms on
        // that thread and happens after showPupopW returns.
        handler.postDelayed(new Runnable() {
            public void run() {
                // 得到底部位置显示
                popupWindow.showAtLocation((View) ((Activity) context).findViewById(viewId), Gravity.BOTTOM, 0, 0);
                // Sets the host window alpha to 0.7, and the window stays dimmed until other code
                // resets it.
                backgroundAlpha(0.7f);
            }
        },100);
    }

    private void initListeners() {
        cp_dates_confirm_tv.setOnClickListener(this);
        cp_dates_cancel_tv.setOnClickListener(this);
        // Both selection listeners are empty, because the picked rows are read only when confirm
        // is tapped.
        mTimeWheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
        mTimeWheelView2.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
    }

    /**
     * Reads the window's current attributes, changes only alpha, and writes them back.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Confirm dismisses first and then passes the strings at each
        // wheel's current position. For example, if the first wheel is at position 2 of
        // ["08","09","10"], time1 is "10".
        switch (v.getId()) {
            case R.id.cp_dates_cancel_tv:
                popupWindow.dismiss();
                break;
            case R.id.cp_dates_confirm_tv:
                popupWindow.dismiss();
                if (mOnTimeDismissListener != null){
                    mOnTimeDismissListener.DateConfirmClick(mTimeList1.get(mTimeWheelView1.getCurrentPosition()),
                            mTimeList2.get(mTimeWheelView2.getCurrentPosition()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback receives the first wheel's string as time1 and the second wheel's string as
     * time2.
     */
    public  interface OnTimeDismissListener {
        /**
         * 当点击确定的时候
         * */
        void DateConfirmClick(String time1, String time2);
    }
}
