/*
 * Shows a full-screen popup anchored at the bottom with two linked wheels for choosing a position,
 * where the second wheel's list depends on the first wheel's index. The constructor turns the
 * caller's Dictionary lists into display strings and ids, and fills the second wheel's lists from
 * the first sub-list. showPupopW must be called next: it inflates the layout, preselects entries
 * by their text and attaches the listeners. Moving the first wheel rebuilds the shared
 * second-wheel lists, and the confirm button passes the second wheel's current string to the
 * PositionDismissListener.
 */
package com.zendaza.androidproject51rc.personal.process.popupwindown;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.utils.PopupListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 *  职位选择 两个联动 Popup
 */

public class PositionLDPopupWindown implements View.OnClickListener {
    private Context context;
    private String title;
    private View contentView;
    private PopupWindow popupWindow;
    private WheelView mPositionFirstWheelView;
    private WheelView mPositionSecondWheelView;

    private TextView area_cancel_tv;
    private TextView area_confirm_tv;

    private PositionDismissListener mPositionDismissListener;
    /**
     * Source entries for the first wheel. Its position 0 pairs with mPositionSecondList1 and its
     * position 1 with mPositionSecondList2.
     */
    private ArrayList<Dictionary> mPositionFirstList;
    private ArrayList<Dictionary> mPositionSecondList1;
    private ArrayList<Dictionary> mPositionSecondList2;

    /**
     * Display strings and ids built from the Dictionary lists are kept index-aligned, so entry i
     * of a string list and entry i of its id list come from the same Dictionary.
     */
    private ArrayList<String> mPositionFirstStrs;
    /**
     * Refilled in place when the first wheel moves. It is always the list last handed to the
     * second wheel, so onClick indexes it with that wheel's current position.
     */
    private ArrayList<String> mPositionSecondStrs;
    private ArrayList<Integer> mPositionFirstIds;
    private ArrayList<Integer> mPositionSecondIds;

    private String mSecondStr = "";


    /**
     * Preselection targets are matched by display text, not by id. A value that matches no entry
     * leaves the wheel at its default position.
     */
    private String selectPositionFirst = "";
    private String selectPositionSecond = "";
    private WheelView.WheelViewStyle style;


    public PositionLDPopupWindown(Context context, String title, PositionDismissListener listener,
                                  ArrayList<Dictionary> mPositionFirstList,
                                  ArrayList<Dictionary> mPositionSecondList1,
                                  ArrayList<Dictionary>  mPositionSecondList2,
                                  String selectPositionFirst,
                                  String selectPositionSecond) {
        this.context = context;
        this.title = title;
        this.mPositionFirstList = mPositionFirstList;
        this.mPositionDismissListener = listener;
        this.mPositionSecondList1 = mPositionSecondList1;
        this.mPositionSecondList2 = mPositionSecondList2;
        this.selectPositionFirst = selectPositionFirst;
        this.selectPositionSecond = selectPositionSecond;

        style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context,R.color.black1);
        style.textSize = 15;//这边设置你要显示文本的字体大小
        style.selectedTextColor = ContextCompat.getColor(context,R.color.black);
        style.selectedTextSize = 17;
        style.holoBorderColor = ContextCompat.getColor(context,R.color.black3);


        mPositionFirstStrs = new ArrayList<>();
        mPositionFirstIds = new ArrayList<>();


        mPositionSecondStrs = new ArrayList<>();
        mPositionSecondIds = new ArrayList<>();

        // Each Dictionary's value and numeric id are appended in the same pass, which keeps the
        // two lists aligned.
        for (int i =0;i<mPositionFirstList.size();i++)
        {
            mPositionFirstStrs.add(mPositionFirstList.get(i).getValue()) ;
            mPositionFirstIds.add(Integer.valueOf(mPositionFirstList.get(i).getID())) ;

        }
        // The second wheel starts from the first sub-list whatever selectPositionFirst is. The
        // first-wheel listener replaces this data when a position is selected.
        for (int i =0;i<  mPositionSecondList1.size(); i++)
        {
            mPositionSecondStrs.add(mPositionSecondList1.get(i).getValue()) ;
            mPositionSecondIds.add(Integer.valueOf(mPositionSecondList1.get(i).getID())) ;
        }

    }




    /**
     * view is the resource id of an anchor view looked up in the Activity, so context must be an
     * Activity or the casts here throw ClassCastException. Listeners are attached only after both
     * wheels have their data and preselection.
     */
    public void showPupopW(int view)
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindown_choice_area,null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPositionFirstWheelView = (WheelView) contentView.findViewById(R.id.area_province_wv);
        mPositionSecondWheelView = (WheelView) contentView.findViewById(R.id.area_city_wv);
        // The layout's third wheel is hidden because only two levels are picked here.
        WheelView areaWheelView = (WheelView)contentView.findViewById(R.id.area_area_wv);

        areaWheelView.setVisibility(View.GONE);

        area_confirm_tv = (TextView) contentView.findViewById(R.id.area_confirm_tv);
        area_cancel_tv = (TextView) contentView.findViewById(R.id.area_cancel_tv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.popup_choice_alpha_ll);
        TextView titleView = (TextView)contentView.findViewById(R.id.area_title_tv);
        titleView.setText(title);
        // The popup fills the screen, so this outer layout receives taps outside the panel and
        // closes the popup without notifying the listener.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        mPositionFirstWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        mPositionFirstWheelView.setSkin(WheelView.Skin.Holo);
        mPositionFirstWheelView.setStyle(style);
        mPositionFirstWheelView.setWheelData(mPositionFirstStrs);
        // The linear search stops at the first match, so when texts are duplicated the earliest
        // entry is selected.
        for (int i = 0;i<mPositionFirstStrs.size();i++)
        {
            if (TextUtils.equals(mPositionFirstStrs.get(i), selectPositionFirst))
            {
                mPositionFirstWheelView.setSelection(i);
                break;
            }
        }
        mPositionSecondWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        mPositionSecondWheelView.setSkin(WheelView.Skin.Holo);
        mPositionSecondWheelView.setStyle(style);
        mPositionSecondWheelView.setWheelData(mPositionSecondStrs);
        for (int i = 0;i<mPositionSecondStrs.size();i++)
        {
            if (TextUtils.equals(mPositionSecondStrs.get(i), selectPositionSecond)){
                mPositionSecondWheelView.setSelection(i);
                break;
            }
        }

        initListeners();

        //设置弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the host window to 70% opacity while the popup is open.
        backgroundAlpha(0.7f);
        popupWindow.setOnDismissListener(new PopupListener((Activity) context));
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        popupWindow.showAtLocation((View) ((Activity) context).findViewById(view), Gravity.BOTTOM, 0, 0);
    }


    private void initListeners()
    {

        area_confirm_tv.setOnClickListener(this);
        area_cancel_tv.setOnClickListener(this);


        // Example: choosing position 1 clears both second lists and refills them from
        // mPositionSecondList2. It then resets the second wheel to 0 and moves it to
        // selectPositionSecond if that text is in the new list. Any position other than 0 or 1
        // leaves the second wheel with an empty list.
        mPositionFirstWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Clearing comes first because the same list objects are reused. Without it, the
                // new entries would be appended after the old ones.
                mPositionSecondStrs.clear();
                mPositionSecondIds.clear();
                if (position == 0) {
                    for (int i = 0; i < mPositionSecondList1.size(); i++) {
                        mPositionSecondStrs.add(mPositionSecondList1.get(i).getValue());
                        mPositionSecondIds.add(Integer.valueOf(mPositionSecondList1.get(i).getID()));
                    }
                }
                else if (position == 1)
                {
                    for (int i = 0; i < mPositionSecondList2.size(); i++) {
                        mPositionSecondStrs.add(mPositionSecondList2.get(i).getValue());
                        mPositionSecondIds.add(Integer.valueOf(mPositionSecondList2.get(i).getID()));
                    }
                }
                mPositionSecondWheelView.setWheelData(mPositionSecondStrs);
                mPositionSecondWheelView.setSelection(0);
                for ( int i = 0;i<mPositionSecondStrs.size();i++) {
                    if (mPositionSecondStrs.get(i).equals(selectPositionSecond))
                    {
                        mPositionSecondWheelView.setSelection(i);
                        break;
                    }
                }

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
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.area_cancel_tv:{
                popupWindow.dismiss();

            }break;
            case R.id.area_confirm_tv:{

                // Only the confirm button notifies the listener. Cancel and outside taps close the
                // popup without a callback.
                popupWindow.dismiss();
                if (mPositionDismissListener != null)
                {

                    mSecondStr = mPositionSecondStrs.get(mPositionSecondWheelView.getCurrentPosition());
                   mPositionDismissListener.AreaConfirmClick(mSecondStr);

                }

            }break;
        }
    }


    /**
     * The callback receives only the second wheel's text. The first wheel's choice and the ids are
     * not passed.
     */
    public interface PositionDismissListener
    {
        void  AreaConfirmClick(String secondStr);
    }
}
