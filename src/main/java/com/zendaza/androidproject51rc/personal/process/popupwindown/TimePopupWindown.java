/*
 * Shows a full-screen popup anchored at the bottom with two wheels for choosing a pair of time
 * values. The second wheel shows timeList2 when the first wheel is at index 0 and timeList3
 * otherwise. The constructor copies the three lists and builds the wheel style; showPupopW
 * inflates the layout, preselects both wheels by text, attaches the listeners and shows the window
 * after a short delay. The isFirstShow flag, shared between that preselection and the first
 * wheel's listener, keeps the preselection from being overwritten. The confirm button reports both
 * chosen strings through OnTimeDismissListener.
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

/**
 * 选择时间
 */

public class TimePopupWindown implements View.OnClickListener {
    private Context context;
    private String title;
    private View contentView;
    private PopupWindow popupWindow;
    private WheelView mTimeWheelView1;
    private WheelView mTimeWheelView2;
    private WheelView mTimeWheelView3;
    private TextView date_cancel_tv;
    private TextView date_confirm_tv;
    /**
     * Copies are filled in the constructor, so later changes to the caller's lists don't alter
     * what the wheels show. mTimeList2 backs the second wheel when the first wheel is at 0, and
     * mTimeList3 backs it otherwise.
     */
    private List<String> mTimeList1 = new ArrayList<>();
    private List<String> mTimeList2 = new ArrayList<>();
    private List<String> mTimeList3 = new ArrayList<>();
    private int flag = 0;
    private OnTimeDismissListener mOnTimeDismissListener;
    private String selectTime1 = "";
    private String selectTime2 = "";
    /**
     * Stays true until the first wheel's listener runs once. Every later call swaps the second
     * wheel's data.
     */
    private boolean isFirstShow = true;
    private WheelView.WheelViewStyle style;
    public TimePopupWindown(Context context, OnTimeDismissListener mOnTimeDismissListener,List<String> timeList1,List<String> timeList2,List<String> timeList3,String title, String selectTime1, String selectTime2) {
        this.context = context;
        // addAll throws NullPointerException if any of the three lists passed in is null.
        mTimeList1.addAll(timeList1);
        mTimeList2.addAll(timeList2);
        mTimeList3.addAll(timeList3);
        this.title = title;
        this.mOnTimeDismissListener = mOnTimeDismissListener;
        this.selectTime1 = selectTime1;
        this.selectTime2 = selectTime2;
        style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context,R.color.black1);
        style.textSize = 15;//这边设置你要显示文本的字体大小
        style.selectedTextColor = ContextCompat.getColor(context,R.color.black);
        style.selectedTextSize = 17;
        style.holoBorderColor = ContextCompat.getColor(context,R.color.black3);


    }

    /**
     * view is the resource id of an anchor view looked up in the Activity, so context must be an
     * Activity because of the casts below.
     */
    public void showPupopW(int view)
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choice_date,null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mTimeWheelView1 = (WheelView) contentView.findViewById(R.id.date_year_wv);
        mTimeWheelView2 = (WheelView) contentView.findViewById(R.id.date_month_wv);
        mTimeWheelView3 = (WheelView) contentView.findViewById(R.id.date_area_wv);

        date_confirm_tv = (TextView) contentView.findViewById(R.id.date_confirm_tv);
        date_cancel_tv = (TextView) contentView.findViewById(R.id.date_cancel_tv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.popup_choice_date_alpha_ll);

        TextView titleView = (TextView)contentView.findViewById(R.id.two_selected_title_tv);

        titleView.setText(title);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        mTimeWheelView1.setVisibility(View.VISIBLE);
        mTimeWheelView2.setVisibility(View.VISIBLE);
        // The layout's third wheel is hidden because only two values are picked.
        mTimeWheelView3.setVisibility(View.GONE);

        mTimeWheelView1.setWheelAdapter(new ArrayWheelAdapter(context));

        mTimeWheelView2.setWheelAdapter(new ArrayWheelAdapter(context));



        mTimeWheelView1.setWheelData(mTimeList1);
        mTimeWheelView1.setSkin(WheelView.Skin.Holo);
        mTimeWheelView1.setStyle(style);
        // Stays 0 when selectTime1 matches no entry, so the second wheel then uses mTimeList2.
        // Example: with mTimeList1 = ["A","B"] and selectTime1 "B", selectIndex1 becomes 1, so the
        // second wheel loads mTimeList3 and selectTime2 is searched there.
        int selectIndex1 = 0;
        for (int i = 0; i < mTimeList1.size(); i++) {
            if (mTimeList1.get(i).equals(selectTime1)) {
                mTimeWheelView1.setSelection(i);
                selectIndex1 = i;

                break;
            }
        }

        // The initial second list is chosen by the first wheel's preselected position, the same
        // rule that later changes use.
        if (selectIndex1 == 0)
        {
            mTimeWheelView2.setWheelData(mTimeList2);
            mTimeWheelView2.setSkin(WheelView.Skin.Holo);
            mTimeWheelView2.setStyle(style);
            for (int i = 0; i < mTimeList2.size(); i++) {
                if (mTimeList2.get(i).equals(selectTime2)) {
                    mTimeWheelView2.setSelection(i);
                    break;
                }
            }
        }
        else {
            mTimeWheelView2.setWheelData(mTimeList3);
            mTimeWheelView2.setSkin(WheelView.Skin.Holo);
            mTimeWheelView2.setStyle(style);
            for (int i = 0; i < mTimeList3.size(); i++) {
                if (mTimeList3.get(i).equals(selectTime2)) {
                    mTimeWheelView2.setSelection(i);
                    break;
                }
            }
        }





        initListeners();

        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupListener((Activity) context));
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        // new Handler() binds to the calling thread's Looper, so showPupopW must run on a thread
        // that has one, such as the main thread. The popup appears and the screen dims about 100
        // ms after the call, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) ((Activity) context).findViewById(view), Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.7f);
            }
        },100);

    }


    private void initListeners()
    {

        date_confirm_tv.setOnClickListener(this);
        date_cancel_tv.setOnClickListener(this);

        mTimeWheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

                // The first callback is ignored so it does not replace the second-wheel data and
                // preselection chosen in showPupopW. Swapping lists here resets the second
                // wheel's position.
                if (!isFirstShow) {
                    // Uses the same index rule as the initial fill: position 0 selects mTimeList2,
                    // and any other position selects mTimeList3.
                    if (position == 0) {
                        mTimeWheelView2.setWheelData(mTimeList2);
                    }
                    else {
                        mTimeWheelView2.setWheelData(mTimeList3);
                    }
                    mTimeWheelView2.setSelection(0);
                }
                isFirstShow = false;
            }


        });


        mTimeWheelView2.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });


    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha)
    {
        // The window attributes are read, changed and written back, because setAttributes is what
        // makes the new alpha take effect.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_cancel_tv:{
                popupWindow.dismiss();

            }break;
            // Only confirm calls the listener. Cancel and taps outside the panel close the popup
            // without a callback.
            case R.id.date_confirm_tv:{
                popupWindow.dismiss();
                if (mOnTimeDismissListener != null) {
                    // The list read for time2 must follow the same index rule that filled the
                    // second wheel, or the reported string would come from the wrong list.
                    // Example: with the first wheel at 2 and the second wheel at 1, the listener
                    // gets mTimeList1.get(2) and mTimeList3.get(1).
                    if (mTimeWheelView1.getCurrentPosition() == 0)
                    {
                        mOnTimeDismissListener.DateConfirmClick(mTimeList1.get(mTimeWheelView1.getCurrentPosition()),mTimeList2.get(mTimeWheelView2.getCurrentPosition()));
                    }
                    else {
                        mOnTimeDismissListener.DateConfirmClick(mTimeList1.get(mTimeWheelView1.getCurrentPosition()),mTimeList3.get(mTimeWheelView2.getCurrentPosition()));
                    }

                }

            }break;
            default:
                break;
        }

    }


    /**
     * The callback receives the first wheel's text, plus the second wheel's text taken from
     * whichever list that wheel currently shows.
     */
    public interface OnTimeDismissListener
    {
        void DateConfirmClick(String time1,String time2);
    }
}
