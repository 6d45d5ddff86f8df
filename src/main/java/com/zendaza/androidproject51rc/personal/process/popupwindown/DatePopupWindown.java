/*
 * Shows a popup with up to three wheel pickers for year, month and day, and reports the picked
 * text through OnDateDismissListener when the confirm text is tapped. A constructor copies the
 * caller's lists and preselected values. showPupopW then inflates the layout, fills and preselects
 * the wheels according to flag, wires the listeners through initListeners and shows the window
 * after a 100 ms delay. Flag 1 uses the year wheel only, flag 2 year and month, and flags 3 to 5
 * all three; flag 4 limits the current year and month to today onward, and flag 5 limits them to
 * today and earlier. The wheel listeners share the lists, the two Calendar fields and the three
 * isInitDatas switches, so showPupopW must run before any listener or onClick, and context must be
 * an Activity because it is cast to one.
 */
package com.zendaza.androidproject51rc.personal.process.popupwindown;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.PopupListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so onClick below serves both the confirm and cancel
 * texts, told apart by view id.
 */
public class DatePopupWindown implements View.OnClickListener {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * One style object shared by all three wheels and built the same way in each constructor: text
     * colours from R.color.black1, black and black3, with size 15 for normal rows and 17 for the
     * selected row.
     */
    private WheelView.WheelViewStyle style;
    private WheelView mYearWheelView;
    private WheelView mMonthWheelView;
    private WheelView mDayWheelView;
    /**
     * Private copies filled with addAll. Flags 4 and 5 clear and refill the month and day lists in
     * place, which leaves the caller's lists untouched.
     */
    private List<String> mYearList=new ArrayList<>();
    private List<String> mMonthList=new ArrayList<>();
    private List<String> mDayList=new ArrayList<>();
    private TextView date_confirm_tv;
    private TextView date_cancel_tv;
    /**
     * Results handed to DateConfirmClick, empty at start. Since flag never changes after
     * construction, flag 1 always reports an empty month and day, and flag 2 always reports an
     * empty day.
     */
    private String mYearStr="";
    private String mMonthStr="";
    private String mDayStr="";
    private String title;
    private OnDateDismissListener mOnDateDismissListener;
    /**
     * Chooses the wheels and list rules: 1 year, 2 year and month, 3 plain year-month-day, 4 and 5
     * year-month-day limited around today; set only by the constructors.
     */
    private int flag=0;
    /**
     * These are matched with equals against list entries, so they must use the same text as the
     * lists, for example "05" rather than "5" for the rebuilt month lists.
     */
    private String selectYear="";//选中的年
    private String selectMonth="";//选中的月
    private String selectDay="";//选中的日
    /**
     * mCalendar is a scratch calendar set to the first day of the month being listed and used for
     * getActualMaximum. mCalendar1 is only read and holds the moment of construction, which serves
     * as today.
     */
    private Calendar mCalendar=null;
    private Calendar mCalendar1=null;
    /**
     * One-shot switches set in showPupopW for flags 4 and 5. isInitDatas1 and isInitDatas2 make
     * the first year-wheel callback skip rebuilding months and days, and isInitDatas3 does the
     * same for the first month-wheel callback, so the lists built for the preselected date stay in
     * place; each is cleared on first use.
     */
    private boolean isInitDatas1=false;
    private boolean isInitDatas2=false;
    private boolean isInitDatas3=false;

    /**
     * Year-only form: the month and day lists start empty and selectDay stays empty. Only flags 4
     * and 5 fill those lists again in showPupopW.
     */
    public DatePopupWindown(Context context, OnDateDismissListener mOnDateDismissListener, List<String> mYearList, String title, int flag,String selectYear,String selectMonth) {
        this.context = context;
        this.mYearList.addAll(mYearList);
        this.title=title;
        this.mOnDateDismissListener = mOnDateDismissListener;
        this.flag=flag;
        this.selectYear=selectYear;
        this.selectMonth=selectMonth;
        mCalendar=Calendar.getInstance();
        mCalendar1=Calendar.getInstance();
        style=new WheelView.WheelViewStyle();
        style.textColor=ContextCompat.getColor(context,R.color.black1);
        style.textSize=15;
        style.selectedTextColor=ContextCompat.getColor(context,R.color.black);
        style.selectedTextSize=17;
        style.holoBorderColor=ContextCompat.getColor(context,R.color.black3);
    }

    /**
     * Year and month form. The day list starts empty and selectDay stays empty, so no day can be
     * preselected.
     */
    public DatePopupWindown(Context context, OnDateDismissListener mOnDateDismissListener, List<String> mYearList, List<String> mMonthList, String title, int flag, String selectYear, String selectMonth) {
        this.context = context;
        this.mYearList.addAll(mYearList);
        this.mMonthList.addAll(mMonthList);
        this.title=title;
        this.mOnDateDismissListener = mOnDateDismissListener;
        this.flag=flag;
        this.selectYear=selectYear;
        this.selectMonth=selectMonth;
        mCalendar=Calendar.getInstance();
        mCalendar1=Calendar.getInstance();
        style=new WheelView.WheelViewStyle();
        style.textColor=ContextCompat.getColor(context,R.color.black1);
        style.textSize=15;
        style.selectedTextColor=ContextCompat.getColor(context,R.color.black);
        style.selectedTextSize=17;
        style.holoBorderColor=ContextCompat.getColor(context,R.color.black3);
    }

    /**
     * Full form, and the only constructor that sets selectDay.
     */
    public DatePopupWindown(Context context, OnDateDismissListener mOnDateDismissListener, List<String> mYearList, List<String> mMonthList, List<String> mDayList, String title, int flag, String selectYear, String selectMonth,String selectDay) {
        this.context = context;
        this.mYearList.addAll(mYearList);
        this.mMonthList.addAll(mMonthList);
        this.mDayList.addAll(mDayList);
        this.title=title;
        this.mOnDateDismissListener = mOnDateDismissListener;
        this.flag=flag;
        this.selectYear=selectYear;
        this.selectMonth=selectMonth;
        this.selectDay=selectDay;
        mCalendar=Calendar.getInstance();
        mCalendar1=Calendar.getInstance();
        style=new WheelView.WheelViewStyle();
        style.textColor=ContextCompat.getColor(context,R.color.black1);
        style.textSize=15;
        style.selectedTextColor=ContextCompat.getColor(context,R.color.black);
        style.selectedTextSize=17;
        style.holoBorderColor=ContextCompat.getColor(context,R.color.black3);
    }

    /**
     * viewId must name a view in the Activity's current layout; it anchors showAtLocation with
     * Gravity.BOTTOM. Each call inflates a new content view and PopupWindow, replacing the fields
     * that the listeners and onClick use.
     */
    public void showPupopW(final int viewId){
        contentView= LayoutInflater.from(context).inflate(R.layout.popupwindow_choice_date,null);
        // MATCH_PARENT on both sides makes the popup fill the screen; the last argument already
        // makes it focusable.
        popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mYearWheelView=(WheelView)contentView.findViewById(R.id.date_year_wv);
        mMonthWheelView=(WheelView)contentView.findViewById(R.id.date_month_wv);
        mDayWheelView=(WheelView)contentView.findViewById(R.id.date_area_wv);
        date_confirm_tv=(TextView)contentView.findViewById(R.id.date_confirm_tv);
        date_cancel_tv=(TextView)contentView.findViewById(R.id.date_cancel_tv);
        LinearLayout chioce_date_alpha_ll=(LinearLayout)contentView.findViewById(R.id.popup_choice_date_alpha_ll);
        TextView two_selected_title_tv=(TextView)contentView.findViewById(R.id.two_selected_title_tv);
        two_selected_title_tv.setText(title);
        // Tapping this layout dismisses the popup without calling the listener, the same as
        // cancel.
        chioce_date_alpha_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Flag 1 hides the month wheel and loads only the years. The day wheel's visibility is
        // left as the layout sets it.
        if(flag==1){
            mMonthWheelView.setVisibility(View.GONE);
            mYearWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mYearWheelView.setWheelData(mYearList);  // 数据集合
            mYearWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mYearWheelView.setStyle(style); // 设置样式
            // Preselects the first entry equal to selectYear. If nothing matches, setSelection is
            // not called.
            for(int i=0;i<mYearList.size();i++){
                if(mYearList.get(i).equals(selectYear)){
                    mYearWheelView.setSelection(i);
                    break;
                }
            }
        }else if(flag==2){
            mMonthWheelView.setVisibility(View.VISIBLE);
            mYearWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
            mMonthWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
            mYearWheelView.setWheelData(mYearList);
            mMonthWheelView.setWheelData(mMonthList);
            mYearWheelView.setSkin(WheelView.Skin.Holo);
            mYearWheelView.setStyle(style);
            for(int i=0;i<mYearList.size();i++){
                if(mYearList.get(i).equals(selectYear)){
                    mYearWheelView.setSelection(i);
                    break;
                }
            }
            mMonthWheelView.setSkin(WheelView.Skin.Holo);
            mMonthWheelView.setStyle(style);
            for(int i=0;i<mMonthList.size();i++){
                if(mMonthList.get(i).equals(selectMonth)){
                    mMonthWheelView.setSelection(i);
                    break;
                }
            }
        }else if(flag==3||flag==4||flag==5){
            mMonthWheelView.setVisibility(View.VISIBLE);
            mDayWheelView.setVisibility(View.VISIBLE);
            mYearWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
            mMonthWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
            mDayWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
            mYearWheelView.setWheelData(mYearList);
            mMonthWheelView.setWheelData(mMonthList);
            mDayWheelView.setWheelData(mDayList);
            // Flag 4 arms all three switches, then rebuilds the months. For the current year it
            // lists the current month to 12. For another year whose title contains one of the
            // three labels, it lists 1 up to the month before the current one, because
            // Calendar.MONTH is zero-based. Otherwise it lists 1 to 12. With the fifth month
            // current (MONTH = 4), this gives 05 to 12, 01 to 04, or 01 to 12, and the label case
            // is empty during the first month.
            if(flag==4){
                isInitDatas1=true;
                isInitDatas2=true;
                isInitDatas3=true;
                mMonthList.clear();
                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(selectYear,0)){
                    for(int nm=mCalendar1.get(Calendar.MONTH)+1;nm<=12;nm++){
                        // Zero-padded two-digit text: 7 becomes "07" and 11 stays "11".
                        if(nm<10){
                            mMonthList.add("0"+nm);
                        }else{
                            mMonthList.add(""+nm);
                        }
                    }
                }else if(title.contains("截止日期")||title.contains("开始日期")||title.contains("结束日期")){
                    for(int nm=1;nm<=mCalendar1.get(Calendar.MONTH);nm++){
                        if(nm<10){
                            mMonthList.add("0"+nm);
                        }else{
                            mMonthList.add(""+nm);
                        }
                    }
                }else{
                    for(int nm=1;nm<=12;nm++){
                        if(nm<10){
                            mMonthList.add("0"+nm);
                        }else{
                            mMonthList.add(""+nm);
                        }
                    }
                }
                mMonthWheelView.setWheelData(mMonthList);
                mDayList.clear();
                // Day 1 is set so that a month shorter than today's date does not roll over. For
                // example, on the 31st, February would otherwise resolve to March. Outside the
                // selected current month, the length is taken from selectYear and selectMonth,
                // falling back to the current month when they cannot be read.
                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(selectYear,0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(selectMonth,0)){
                    mCalendar.set(Calendar.YEAR,Common.toInt(selectYear,0));
                    mCalendar.set(Calendar.DAY_OF_MONTH,1);
                    mCalendar.set(Calendar.MONTH,Common.toInt(selectMonth,0)-1);
                }else{
                    mCalendar.set(Calendar.YEAR,Common.toInt(selectYear,mCalendar1.get(Calendar.YEAR)));
                    mCalendar.set(Calendar.DAY_OF_MONTH,1);
                    mCalendar.set(Calendar.MONTH,Common.toInt(selectMonth,mCalendar1.get(Calendar.MONTH)+1)-1);
                }
                // The day list starts at today only when the preselected year and month are
                // today's. On the 20th of a 30-day month it holds 20 to 30; any other month gets 1
                // through getActualMaximum, for example 29 for February in a leap year.
                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(selectYear,0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(selectMonth,0)){
                    for(int nd=mCalendar1.get(Calendar.DAY_OF_MONTH);nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++) {
                        if(nd<10){
                            mDayList.add("0"+nd);
                        }else{
                            mDayList.add(""+nd);
                        }
                    }
                }else{
                    for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++){
                        if(nd<10){
                            mDayList.add("0"+nd);
                        }else{
                            mDayList.add(""+nd);
                        }
                    }
                }
                mDayWheelView.setWheelData(mDayList);
            }else if(flag==5){
                isInitDatas1=true;
                isInitDatas2=true;
                isInitDatas3=true;
                mMonthList.clear();
                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(selectYear,0)){
                    for(int nm=1;nm<=mCalendar1.get(Calendar.MONTH)+1;nm++){
                        if(nm<10){
                            mMonthList.add("0"+nm);
                        }else{
                            mMonthList.add(""+nm);
                        }
                    }
                }else{
                    for(int nm=1;nm<=12;nm++){
                        if(nm<10){
                            mMonthList.add("0"+nm);
                        }else{
                            mMonthList.add(""+nm);
                        }
                    }
                }
                mMonthWheelView.setWheelData(mMonthList);
                mDayList.clear();
                // Same calendar setup as for flag 4, so getActualMaximum below returns the length
                // of the preselected month.
                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(selectYear,0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(selectMonth,0)){
                    mCalendar.set(Calendar.YEAR,Common.toInt(selectYear,0));
                    mCalendar.set(Calendar.DAY_OF_MONTH,1);
                    mCalendar.set(Calendar.MONTH,Common.toInt(selectMonth,0)-1);
                }else{
                    mCalendar.set(Calendar.YEAR,Common.toInt(selectYear,mCalendar1.get(Calendar.YEAR)));
                    mCalendar.set(Calendar.DAY_OF_MONTH,1);
                    mCalendar.set(Calendar.MONTH,Common.toInt(selectMonth,mCalendar1.get(Calendar.MONTH)+1)-1);
                }
                // In today's month the days run from 1 to today, for example 01 to 20 on the 20th;
                // any other month lists the whole month.
                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(selectYear,0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(selectMonth,0)){
                    for(int nd=1;nd<=mCalendar1.get(Calendar.DAY_OF_MONTH);nd++) {
                        if(nd<10){
                            mDayList.add("0"+nd);
                        }else{
                            mDayList.add(""+nd);
                        }
                    }
                }else{
                    for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++){
                        if(nd<10){
                            mDayList.add("0"+nd);
                        }else{
                            mDayList.add(""+nd);
                        }
                    }
                }
                mDayWheelView.setWheelData(mDayList);
            }
        }
        // Runs for every flag after the branch above. For flags 1 and 2 it repeats the skin, style
        // and selection already set; for flags 3 to 5 it is the only place they are set.
        mYearWheelView.setSkin(WheelView.Skin.Holo);
        mYearWheelView.setStyle(style);
        for(int i=0;i<mYearList.size();i++){
            if(mYearList.get(i).equals(selectYear)){
                mYearWheelView.setSelection(i);
                break;
            }
        }
        // The month and day wheels are styled and preselected for every flag, hidden or not. For
        // flags 4 and 5, selectMonth is matched against the rebuilt list, so a month outside the
        // allowed range is not selected.
        mMonthWheelView.setSkin(WheelView.Skin.Holo);
        mMonthWheelView.setStyle(style);
        for(int i=0;i<mMonthList.size();i++){
            if(mMonthList.get(i).equals(selectMonth)){
                mMonthWheelView.setSelection(i);
                break;
            }
        }
        mDayWheelView.setSkin(WheelView.Skin.Holo);
        mDayWheelView.setStyle(style);

        // Outside the full constructor, selectDay is empty and matches no padded day, so the day
        // wheel gets no selection here.
        for(int i=0;i<mDayList.size();i++){
            if(mDayList.get(i).equals(selectDay)){
                mDayWheelView.setSelection(i);
                break;
            }
        }
        // Attached after the wheels hold their data, since the listeners read the lists and the
        // current positions of all wheels.
        initListeners();
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setFocusable(true); // 设置popupwindow可获取焦点
        // Sets a background drawable alongside touchable and focusable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置popuwindow背景
        // Dims the Activity window to 0.7 alpha. The PopupListener passed to setOnDismissListener
        // receives the same Activity.
        backgroundAlpha(0.7f);
        popupWindow.setOnDismissListener(new PopupListener((Activity) context));

        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        // Shows the popup after 100 ms through a Handler on the calling thread's Looper, anchored
        // at the bottom of the Activity view viewId, and applies the 0.7 dim again as it appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) ((Activity)context).findViewById(viewId),Gravity.BOTTOM,0,0);
                backgroundAlpha(0.7f);
            }
        },100);
    }

    /**
     * Confirm and cancel go to onClick. The year listener rebuilds the months and then the days
     * from the chosen year. The month listener rebuilds the days from the chosen year and month.
     * Both read the other wheel through getCurrentPosition.
     */
    private void initListeners(){
            date_confirm_tv.setOnClickListener(this);
            date_cancel_tv.setOnClickListener(this);
            mYearWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    //滚动月
                    ArrayList<String> dayStrs=new ArrayList<>();
                    // A list holding one empty string, which the month wheel shows when the year
                    // entry "至今" is chosen.
                    dayStrs.add("");
                    if(!"至今".equals(mYearList.get(position))){
                        // Flag 4 rebuilds the months by the same three rules as showPupopW, using
                        // the year now under the wheel. The first callback after showPupopW only
                        // clears isInitDatas1.
                        if(flag==4){
                            if(isInitDatas1){
                                isInitDatas1=false;
                            }else{
                                mMonthList.clear();
                                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(mYearList.get(position),0)){
                                    for(int nm=mCalendar1.get(Calendar.MONTH)+1;nm<=12;nm++){
                                        if(nm<10){
                                            mMonthList.add("0"+nm);
                                        }else{
                                            mMonthList.add(""+nm);
                                        }
                                    }
                                }else if(title.contains("截止日期")||title.contains("开始日期")||title.contains("结束日期")){
                                    for(int nm=1;nm<=mCalendar1.get(Calendar.MONTH);nm++){
                                        if(nm<10){
                                            mMonthList.add("0"+nm);
                                        }else{
                                            mMonthList.add(""+nm);
                                        }
                                    }
                                }else{
                                    for(int nm=1;nm<=12;nm++){
                                        if(nm<10){
                                            mMonthList.add("0"+nm);
                                        }else{
                                            mMonthList.add(""+nm);
                                        }
                                    }
                                }
                                mMonthWheelView.setWheelData(mMonthList);
                            }
                        }else if(flag==5){
                            if(isInitDatas1){
                                isInitDatas1=false;
                            }else{
                                mMonthList.clear();
                                if(mCalendar1.get(Calendar.YEAR)==Common.toInt(mYearList.get(position),0)){
                                    for(int nm=1;nm<=mCalendar1.get(Calendar.MONTH)+1;nm++){
                                        if(nm<10){
                                            mMonthList.add("0"+nm);
                                        }else{
                                            mMonthList.add(""+nm);
                                        }
                                    }
                                }else{
                                    for(int nm=1;nm<=12;nm++){
                                        if(nm<10){
                                            mMonthList.add("0"+nm);
                                        }else{
                                            mMonthList.add(""+nm);
                                        }
                                    }
                                }
                                mMonthWheelView.setWheelData(mMonthList);
                            }
                        }else{
                            // Other flags keep mMonthList as built; setting it again brings the
                            // months back after the blank "至今" list.
                            mMonthWheelView.setWheelData(mMonthList);
                        }
                    }else{
                        mMonthWheelView.setWheelData(dayStrs);

                    }
                    //滚动日
                    if(flag==3){
                        mDayList.clear();
                        mCalendar.set(Calendar.YEAR,Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0));
                        mCalendar.set(Calendar.DAY_OF_MONTH,1);
                        mCalendar.set(Calendar.MONTH,Common.toInt(mMonthList.get(mMonthWheelView.getCurrentPosition()),0)-1);
                        for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++){
                            if(nd<10){
                                mDayList.add("0"+nd);
                            }else{
                                mDayList.add(""+nd);
                            }
                        }
                        mDayWheelView.setWheelData(mDayList);
                    }else if(flag==4){
                        if(isInitDatas2){
                            isInitDatas2=false;
                        }else{
                            mDayList.clear();
                            mCalendar.set(Calendar.YEAR,Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0));
                            mCalendar.set(Calendar.DAY_OF_MONTH,1);
                            // Clamps the month position to 0 when the month list has shrunk below
                            // it. For example, a wheel left at position 10 after the list fell to
                            // 8 entries reads the first month.
                            int monthNo=mMonthWheelView.getCurrentPosition()>=mMonthList.size()?0:mMonthWheelView.getCurrentPosition();
                            mCalendar.set(Calendar.MONTH,Common.toInt(mMonthList.get(monthNo),0)-1);
                            // Lists days from today to the month's end only when the wheels show
                            // today's year and month; otherwise it lists the whole month.
                            if(mCalendar1.get(Calendar.YEAR)==Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(mMonthList.get(monthNo),0)){
                                for(int nd=mCalendar1.get(Calendar.DAY_OF_MONTH);nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++) {
                                    if(nd<10){
                                        mDayList.add("0"+nd);
                                    }else{
                                        mDayList.add(""+nd);
                                    }
                                }
                            }else{
                                for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++)
                                    if(nd<10){
                                        mDayList.add("0"+nd);
                                    }else{
                                        mDayList.add(""+nd);
                                    }
                            }
                            mDayWheelView.setWheelData(mDayList);
                        }
                    }else if(flag==5){
                        // Flag 5 follows the same steps but lists 1 to today in today's month. Its
                        // first callback after showPupopW only clears isInitDatas2.
                        if(isInitDatas2){
                            isInitDatas2=false;
                        }else{
                            mDayList.clear();
                            mCalendar.set(Calendar.YEAR,Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0));
                            mCalendar.set(Calendar.DAY_OF_MONTH,1);
                            int monthNo=mMonthWheelView.getCurrentPosition()>=mMonthList.size()?0:mMonthWheelView.getCurrentPosition();
                            mCalendar.set(Calendar.MONTH,Common.toInt(mMonthList.get(monthNo),0)-1);
                            if(mCalendar1.get(Calendar.YEAR)==Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(mMonthList.get(monthNo),0)){
                                for(int nd=1;nd<=mCalendar1.get(Calendar.DAY_OF_MONTH);nd++){
                                    if(nd<10){
                                        mDayList.add("0"+nd);
                                    }else{
                                        mDayList.add(""+nd);
                                    }
                                }
                            }else{
                                for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++){
                                    if(nd<10){
                                        mDayList.add("0"+nd);
                                    }else{
                                        mDayList.add(""+nd);
                                    }
                                }
                            }
                            mDayWheelView.setWheelData(mDayList);
                        }
                    }
                }
            });
            mMonthWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    // Sets the scratch calendar to the first day of the month under the wheels,
                    // with the same clamp on the month position, before any flag check. Every
                    // branch below then reads getActualMaximum from it.
                    mCalendar.set(Calendar.YEAR,Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0));
                    mCalendar.set(Calendar.DAY_OF_MONTH,1);
                    int monthNo=mMonthWheelView.getCurrentPosition()>=mMonthList.size()?0:mMonthWheelView.getCurrentPosition();
                    mCalendar.set(Calendar.MONTH,Common.toInt(mMonthList.get(monthNo),0)-1);
                    if(flag==4){
                        // Flag 4 skips only its first callback after showPupopW. After that it
                        // lists today to the month's end in today's month, and the whole month
                        // otherwise.
                        if(isInitDatas3){
                            isInitDatas3=false;
                        }else {
                            mDayList.clear();
                            if (mCalendar1.get(Calendar.YEAR) == Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()), 0) && (mCalendar1.get(Calendar.MONTH) + 1) == Common.toInt(mMonthList.get(monthNo), 0)) {
                                for (int nd = mCalendar1.get(Calendar.DAY_OF_MONTH); nd <= mCalendar.getActualMaximum(Calendar.DATE); nd++) {
                                    if (nd < 10) {
                                        mDayList.add("0" + nd);
                                    } else {
                                        mDayList.add("" + nd);
                                    }
                                }
                            } else {
                                for (int nd = 1; nd <= mCalendar.getActualMaximum(Calendar.DATE); nd++)
                                    if (nd < 10) {
                                        mDayList.add("0" + nd);
                                    } else {
                                        mDayList.add("" + nd);
                                    }
                            }
                            mDayWheelView.setWheelData(mDayList);
                        }
                    }else if(flag==5){
                        // Flag 5 likewise skips once, then lists 1 to today in today's month, and
                        // the whole month otherwise.
                        if(isInitDatas3){
                            isInitDatas3=false;
                        }else{
                            mDayList.clear();
                            if(mCalendar1.get(Calendar.YEAR)==Common.toInt(mYearList.get(mYearWheelView.getCurrentPosition()),0)&&(mCalendar1.get(Calendar.MONTH)+1)==Common.toInt(mMonthList.get(monthNo),0)){
                                for(int nd=1;nd<=mCalendar1.get(Calendar.DAY_OF_MONTH);nd++) {
                                    if(nd<10){
                                        mDayList.add("0"+nd);
                                    }else{
                                        mDayList.add(""+nd);
                                    }
                                }
                            }else{
                                for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++)
                                    if(nd<10){
                                        mDayList.add("0"+nd);
                                    }else{
                                        mDayList.add(""+nd);
                                    }
                            }
                            mDayWheelView.setWheelData(mDayList);
                        }
                    }else{
                        // Flags 1 to 3 always rebuild the full month. For flags 1 and 2 the day
                        // list is filled even though onClick does not read it for those flags.
                        mDayList.clear();
                        for(int nd=1;nd<=mCalendar.getActualMaximum(Calendar.DATE);nd++){
                            if(nd<10){
                                mDayList.add("0"+nd);
                            }else{
                                mDayList.add(""+nd);
                            }
                        }
                        mDayWheelView.setWheelData(mDayList);
                    }
                }
            });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Reads the Activity window's attributes, changes alpha and writes them back. showPupopW
        // passes 0.7.
        WindowManager.LayoutParams lp =((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Confirm dismisses the popup first, then reads the wheel positions only when a listener
        // was given. Cancel only dismisses.
        switch (view.getId()){
            case R.id.date_confirm_tv:
                popupWindow.dismiss();
                if(mOnDateDismissListener!=null){
                    if(flag==1){
                        mYearStr=mYearList.get(mYearWheelView.getCurrentPosition());
                    }else if(flag==2){
                        mYearStr=mYearList.get(mYearWheelView.getCurrentPosition());
                        mMonthStr=mMonthList.get(mMonthWheelView.getCurrentPosition());
                    }else if(flag==3||flag==4||flag==5){
                        mYearStr=mYearList.get(mYearWheelView.getCurrentPosition());
                        // The month index is clamped to 0, as in the listeners; the year and day
                        // positions are used as they are.
                        mMonthStr=mMonthList.get(mMonthWheelView.getCurrentPosition()>=mMonthList.size()?0:mMonthWheelView.getCurrentPosition());
                        mDayStr=mDayList.get(mDayWheelView.getCurrentPosition());
                    }
                    // flag is passed back with the strings: only the year is set for flag 1, year
                    // and month for flag 2, and all three for flags 3 to 5. Strings that are never
                    // set stay empty.
                    mOnDateDismissListener.DateConfirmClick(flag,mYearStr,mMonthStr,mDayStr);
                }
                break;
            case R.id.date_cancel_tv:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the confirmed picks as the text of the chosen list entries: as the caller gave
     * them, or zero-padded like "05" for rebuilt lists. It is not called on cancel or on a tap on
     * the dismiss layout.
     */
    public interface OnDateDismissListener{
        /**
         * 日期选中确定按钮的事件
         * @param flag
         * @param year
         * @param month
         * @param day
         */
        void DateConfirmClick(int flag,String year,String month,String day);
    }
}
