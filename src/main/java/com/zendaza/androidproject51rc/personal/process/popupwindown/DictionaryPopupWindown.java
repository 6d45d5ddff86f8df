/*
 * Shows a bottom popup with up to three wheel pickers filled from Dictionary lists, and reports
 * the chosen values and IDs to a listener. The constructor copies each needed Dictionary list into
 * parallel value and ID lists. showPupopW then inflates the layout, sets up extra widgets by
 * currentFlag, fills and preselects the wheels by flag, wires the listeners, dims the host window
 * and shows the popup after a short delay. For currentFlag 3 and 4 the first wheel's listener
 * refilters the second wheel. The confirm handler reads each wheel's current position from the
 * parallel lists before calling DictionaryConfirmClick.
 */
package com.zendaza.androidproject51rc.personal.process.popupwindown;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.utils.LogUtil;
import com.zendaza.androidproject51rc.utils.PopupListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own confirm and cancel labels. Each showPupopW call builds a
 * fresh layout and PopupWindow, replacing the views held in the fields. The context is cast to
 * Activity throughout, so it must be one.
 */
public class DictionaryPopupWindown implements View.OnClickListener {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private WheelView.WheelViewStyle style;
    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private WheelView mThirdWheelView;
    private WheelView mCurrentWheelView;
    /**
     * Set to true only for currentFlag 3 and 4. The first call of the first wheel's selection
     * listener clears it.
     */
    private boolean isInitDatas;//是否是初始化载入的数据
    private TextView area_confirm_tv;
    private TextView area_cancel_tv;
    private TextView apply_score_hint_tv;

    /**
     * Values the code checks: 1, 3 and 4 show the middle wheel holding "至"; 2 shows the
     * add-location footer; 5 shows the HTML hint. 3 and 4 also filter the second wheel against the
     * first wheel's value.
     */
    private int currentFlag = 0;//构建实例时，用于判断显示内容
    private int flag = 0;//用于判断使用几个滚动轴，1、使用一个滚动轴，2、使用二个滚动轴，3、使用三个滚动轴
    private String title;//滚动轴标题

    /**
     * Source entries for wheel one. mFirstStrs and mFirstIds hold their values and IDs at matching
     * indexes. mFirstStr and mFirstId hold the picked value and ID, starting as "" and -1.
     */
    private ArrayList<Dictionary> mFirstList;
    private ArrayList<String> mFirstStrs;
    private String mFirstStr = "";
    private ArrayList<Integer> mFirstIds;
    private int mFirstId = -1;

    /**
     * Same roles for wheel two. For currentFlag 3 and 4, mSecondStrs and mSecondIds are rebuilt
     * from a filtered subset of mSecondList, so their indexes can differ from mSecondList's.
     */
    private ArrayList<Dictionary> mSecondList;
    private ArrayList<String> mSecondStrs;
    private String mSecondStr = "";
    private ArrayList<Integer> mSecondIds;
    private int mSecondId = -1;

    /**
     * Same roles for wheel three. These lists are filled only when flag is 3.
     */
    private ArrayList<Dictionary> mThirdList;
    private ArrayList<String> mThirdStrs;
    private String mThirdStr = "";
    private ArrayList<Integer> mThirdIds;
    private int mThirdId = -1;

    private OnDictionaryDismissListener mOnDictionaryDismissListener;
    /**
     * Preset picks, matched with equals against the wheel strings to set each wheel's starting
     * position. For currentFlag 3 and 4, selectFirst also drives the first filtering of wheel two.
     * For currentFlag 5, selectSecond also supplies the hint's HTML text.
     */
    private String selectFirst = "";
    private String selectSecond = "";
    private String selectThird = "";

    /**
     * 选择字典表的回调接口
     */
    public interface OnDictionaryDismissListener {
        /**
         * Receives flag plus three values and three IDs. For wheels beyond flag, the callback
         * passes whatever the fields hold: "" and -1 unless a selection listener already set them.
         */
        void DictionaryConfirmClick(int flag, String firstStr, String secondStr, String thirdStr, int firstId, int secondId, int thirdId);
        /**
         * Called only from the footer shown for currentFlag 2, right before the popup is
         * dismissed.
         */
        void cpAddNewJob();
    }

    /**
     * PopupWindown的构造器
     *
     * @param context                     上下文
     * @param useBlackText                是否使用黑色字体
     * @param currentFlag                 当前进行选择的标识,根据此标识，选择相应的内容
     * @param title                       滚动轴的标题
     * @param onDictionaryDismissListener 回调接口
     * @param firstList                   滚动轴1的数据
     * @param secondList                  滚动轴2的数据
     * @param thirdList                   滚动轴3的数据
     * @param flag                        滚动轴的数量（1、一个；2、两个；3、三个）
     * @param cFirstStr                   已选择的第一个字段
     * @param cSecondStr                  已选择的第二个字段
     * @param cThirdStr                   已选择的第三个字段
     */
    public DictionaryPopupWindown(Context context, boolean useBlackText, int currentFlag, String title, OnDictionaryDismissListener onDictionaryDismissListener, ArrayList<Dictionary> firstList, ArrayList<Dictionary> secondList, ArrayList<Dictionary> thirdList, int flag, String cFirstStr, String cSecondStr, String cThirdStr) {
        this.context = context;
        this.currentFlag = currentFlag;
        this.title = title;

        this.mFirstList = firstList;
        this.mSecondList = secondList;
        this.mThirdList = thirdList;
        this.mOnDictionaryDismissListener = onDictionaryDismissListener;

        this.flag = flag;
        this.selectFirst = cFirstStr;
        this.selectSecond = cSecondStr;
        this.selectThird = cThirdStr;

        // One style object is shared by every wheel, including the middle one. Only the selected
        // text color depends on useBlackText.
        style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context, R.color.black1);   //文本颜色
        style.textSize = 15;                //文本大小
        style.selectedTextSize = 17;        //选中文本大小
        style.holoBorderColor = ContextCompat.getColor(context, R.color.black3);//分隔线颜色
        if (useBlackText) {
            style.selectedTextColor = ContextCompat.getColor(context, R.color.black);//被选中文本颜色
        } else {
            style.selectedTextColor = ContextCompat.getColor(context, R.color.text_blue);//被选中文本颜色
        }

        mFirstStrs = new ArrayList<>();
        mFirstIds = new ArrayList<>();
        mSecondStrs = new ArrayList<>();
        mSecondIds = new ArrayList<>();
        mThirdStrs = new ArrayList<>();
        mThirdIds = new ArrayList<>();

        //转换滚动轴的对象到list。对于显示和选择的记录关联。
        if (this.flag == 1) {
            for (int i = 0; i < firstList.size(); i++) {
                mFirstStrs.add(firstList.get(i).getValue());
                mFirstIds.add(firstList.get(i).getID());
            }
        } else if (this.flag == 2) {
            for (int i = 0; i < firstList.size(); i++) {
                mFirstStrs.add(firstList.get(i).getValue());
                mFirstIds.add(firstList.get(i).getID());
            }
            for (int i = 0; i < secondList.size(); i++) {
                mSecondStrs.add(secondList.get(i).getValue());
                mSecondIds.add(secondList.get(i).getID());
            }
        } else if (this.flag == 3) {
            for (int i = 0; i < firstList.size(); i++) {
                mFirstStrs.add(firstList.get(i).getValue());
                mFirstIds.add(firstList.get(i).getID());
            }
            for (int i = 0; i < secondList.size(); i++) {
                mSecondStrs.add(secondList.get(i).getValue());
                mSecondIds.add(secondList.get(i).getID());
            }
            for (int i = 0; i < thirdList.size(); i++) {
                mThirdStrs.add(thirdList.get(i).getValue());
                mThirdIds.add(thirdList.get(i).getID());
            }
        }
    }

    public void showPupopW(int resID) {
        // The layout is inflated with no parent. The popup window is recreated on every call.
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindown_choice_area, null);

        //匹配设备屏幕
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        mFirstWheelView = (WheelView) contentView.findViewById(R.id.area_province_wv);

        mSecondWheelView = (WheelView) contentView.findViewById(R.id.area_city_wv);

        mThirdWheelView = (WheelView) contentView.findViewById(R.id.area_area_wv);

        mCurrentWheelView = (WheelView) contentView
                .findViewById(R.id.area_current_wv);

        area_confirm_tv = (TextView) contentView
                .findViewById(R.id.area_confirm_tv);

        area_cancel_tv = (TextView) contentView
                .findViewById(R.id.area_cancel_tv);

        apply_score_hint_tv = (TextView) contentView
                .findViewById(R.id.apply_score_hint_tv);
        LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.popup_choice_alpha_ll);
        TextView title_tv = (TextView) contentView.findViewById(R.id.area_title_tv);
        title_tv.setText(title);
        mLinearLayout.setOnClickListener(new OnClickListener() {//点击外部触发
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Html.fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N). Older devices use the
        // one-argument form. An empty or null selectSecond hides the hint.
        if (currentFlag == 5) {//如果是显示申请简历所需积分，则需要使用该控件显示提示内容
            if (TextUtils.isEmpty(selectSecond)) {//如果所需积分为空
                apply_score_hint_tv.setVisibility(View.GONE);
            } else {
                apply_score_hint_tv.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apply_score_hint_tv.setText(Html.fromHtml(selectSecond, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    apply_score_hint_tv.setText(Html.fromHtml(selectSecond));
                }
            }
        } else {
            apply_score_hint_tv.setVisibility(View.GONE);
        }

        // The middle wheel holds one fixed item, "至", placed between wheel one and wheel two for
        // range choices.
        if(currentFlag == 1 || currentFlag == 3 || currentFlag == 4){
            mCurrentWheelView.setVisibility(View.VISIBLE);
            mCurrentWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mCurrentWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mCurrentWheelView.setStyle(style); // 设置样式控件

            ArrayList<String> values = new ArrayList<>();
            values.add("至");
            mCurrentWheelView.setWheelData(values);//设置显示的1维集合
            mCurrentWheelView.setSelection(0);//设置选中项

            if (currentFlag == 3) {
                isInitDatas = true;//更新滚动轴1时，如果是初始化数据，则不需要对滚动轴2内容进行判断，直接选择展示，否则就要对mSecondWheelView所展示的内容重新进行判断。
                if (!"不限".equals(selectFirst)) {//选择的期望月薪不等于不限时，应当排除小于自己期望月薪的低薪资
                    // Keeps "不限" plus entries whose Common.toInt value (default 0) is at least
                    // selectFirst's. With plain numbers 5000, 8000 and 10000 and selectFirst 8000,
                    // wheel two gets "不限", 8000 and 10000.
                    ArrayList<Dictionary> tempList = new ArrayList<>();
                    for (int i = 0; i < mSecondList.size(); i++) {
                        if ("不限".equals(mSecondList.get(i).getValue()) || Common.toInt(mSecondList.get(i).getValue(), 0) >= Common.toInt(selectFirst, 0)) {//当前所在区间
                            tempList.add(mSecondList.get(i));
                        }
                    }
                    // Value and ID lists are cleared and refilled together so their indexes stay
                    // aligned. This runs before setWheelData below, so wheel two starts out
                    // filtered.
                    mSecondStrs.clear();
                    mSecondIds.clear();
                    for (int i = 0; i < tempList.size(); i++) {
                        mSecondStrs.add(tempList.get(i).getValue());
                        mSecondIds.add(tempList.get(i).getID());
                    }
                } else {//如果选择的是不限
                    mSecondStrs.clear();
                    mSecondIds.clear();
                    for (int i = 0; i < mSecondList.size(); i++) {
                        mSecondStrs.add(mSecondList.get(i).getValue());
                        mSecondIds.add(mSecondList.get(i).getID());
                    }
                }
            } else if (currentFlag == 4) {
                isInitDatas = true;//更新滚动轴1时，如果是初始化数据，则不需要对滚动轴2内容进行判断，直接选择展示，否则就要对mSecondWheelView所展示的内容重新进行判断。
                // mSecondList must not be empty here, because its last entry is always read by
                // index size minus one.
                ArrayList<Dictionary> tempList = new ArrayList<>();
                if ("50K".equals(selectFirst)) {//如果滚动轴1选中的是50K，那么滚动轴2就只显示最后一项
                    tempList.add(mSecondList.get(mSecondList.size() - 1));
                } else {
                    // The loop stops before the last entry. It compares numbers as doubles after
                    // removing "K", keeping only strictly greater ones. With selectFirst "10K" and
                    // entries "8K", "10K", "12K" and a last item, the result is "12K" followed by
                    // that last item.
                    for (int i = 0; i < mSecondList.size() - 1; i++) {
                        if (Common.toDouble(mSecondList.get(i).getValue().replace("K", ""), 0) > Common.toDouble(selectFirst.replace("K", ""), 0)) {//当前所在区间
                            tempList.add(mSecondList.get(i));
                        }
                    }
                    tempList.add(mSecondList.get(mSecondList.size() - 1));//最后一项不参与比较，始终保留
                }
                mSecondStrs.clear();
                mSecondIds.clear();
                for (int i = 0; i < tempList.size(); i++) {
                    mSecondStrs.add(tempList.get(i).getValue());
                    mSecondIds.add(tempList.get(i).getID());
                }
            }
        }else if(currentFlag == 2){
            mCurrentWheelView.setVisibility(View.GONE);
            LinearLayout mPopupBottomLl = (LinearLayout) contentView.findViewById(R.id.popup_bottom_ll);
            TextView mPopupBottomTv = (TextView) contentView.findViewById(R.id.popup_bottom_tv);
            mPopupBottomLl.setVisibility(View.VISIBLE);
            if (title.contains("工作地点")) {
                mPopupBottomTv.setText("新增工作地点");
            } else if (title.contains("面试地点")) {
                mPopupBottomTv.setText("新增面试地点");
            }
            // Tapping the footer calls cpAddNewJob on the listener and then closes the popup.
            mPopupBottomLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //新增地点的操作
                    mOnDictionaryDismissListener.cpAddNewJob();
                    popupWindow.dismiss();
                }
            });
        }else {
            mCurrentWheelView.setVisibility(View.GONE);
        }

        // flag decides which wheels show: 1 hides two and three, 2 hides three, 3 shows all.
        // Hidden wheels get no adapter or data.
        if (flag == 1) {
            mSecondWheelView.setVisibility(View.GONE);
            mThirdWheelView.setVisibility(View.GONE);

            mFirstWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mFirstWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mFirstWheelView.setStyle(style); // 设置样式控件

            mFirstWheelView.setWheelData(mFirstStrs);//设置显示的1维集合

            // The first string equal to the preset wins. If nothing matches, setSelection is not
            // called for that wheel.
            for (int i = 0; i < mFirstStrs.size(); i++) {
                if (mFirstStrs.get(i).equals(selectFirst)) {
                    mFirstWheelView.setSelection(i);//设置选中项
                    break;
                }
            }
        } else if (flag == 2) {
            mThirdWheelView.setVisibility(View.GONE);
            mFirstWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mFirstWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mFirstWheelView.setStyle(style); // 设置样式控件
            mFirstWheelView.setWheelData(mFirstStrs);//设置显示的1维集合

            for (int i = 0; i < mFirstStrs.size(); i++) {
                if (mFirstStrs.get(i).equals(selectFirst)) {
                    mFirstWheelView.setSelection(i);//设置选中项
                    break;
                }
            }

            mSecondWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mSecondWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mSecondWheelView.setStyle(style); // 设置样式控件
            // For currentFlag 3 and 4 this list was already filtered above, so selectSecond is
            // searched only among the remaining entries.
            mSecondWheelView.setWheelData(mSecondStrs);//设置显示的2维集合

            for (int i = 0; i < mSecondStrs.size(); i++) {
                if (mSecondStrs.get(i).equals(selectSecond)) {
                    mSecondWheelView.setSelection(i);//设置选中项
                    break;
                }
            }
        } else if (flag == 3) {
            mFirstWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mFirstWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mFirstWheelView.setStyle(style); // 设置样式控件

            mFirstWheelView.setWheelData(mFirstStrs);//设置显示的1维集合

            for (int i = 0; i < mFirstStrs.size(); i++) {
                if (mFirstStrs.get(i).equals(selectFirst)) {
                    mFirstWheelView.setSelection(i);//设置选中项
                    break;
                }
            }

            mSecondWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mSecondWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mSecondWheelView.setStyle(style); // 设置样式控件

            mSecondWheelView.setWheelData(mSecondStrs);//设置显示的2维集合

            for (int i = 0; i < mSecondStrs.size(); i++) {
                LogUtil.logE("======", "mSecondStrs.get(i)=" + mSecondStrs.get(i) + ",selectSecond=" + selectSecond);
                if (mSecondStrs.get(i).equals(selectSecond)) {
                    mSecondWheelView.setSelection(i);//设置选中项
                    break;
                }
            }

            mThirdWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mThirdWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mThirdWheelView.setStyle(style); // 设置样式控件

            mThirdWheelView.setWheelData(mThirdStrs);//设置显示的3维集合

            for (int i = 0; i < mThirdStrs.size(); i++) {
                if (mThirdStrs.get(i).equals(selectThird)) {
                    mThirdWheelView.setSelection(i);//设置选中项
                    break;
                }
            }
        }
        // Listeners are attached after the wheels are filled and preselected. isInitDatas makes
        // the first call of the first wheel's listener keep the filtering already done above.
        initListeners();

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//点击其它地方消失
        // Dims the host window to 70% opacity while the popup is open. The dismiss listener
        // receives the same Activity.
        backgroundAlpha(0.7f);//设置屏幕透明度

        popupWindow.setOnDismissListener(new PopupListener((Activity) context));
        // 设置好参数之后再show
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        // Handler() binds to the calling thread's Looper, so this method must run on such a
        // thread. After 100 ms the popup is shown at the bottom, anchored to the view with id
        // resID in the activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.showAtLocation((View) ((Activity) context).findViewById(resID), Gravity.BOTTOM, 0, 0);
            }
        }, 100);
    }

    /**
     * Confirm and cancel go to onClick. Each wheel's listener records its own pick, and the first
     * wheel's listener also rebuilds wheel two for currentFlag 3 and 4.
     */
    private void initListeners() {
        area_confirm_tv.setOnClickListener(this);
        area_cancel_tv.setOnClickListener(this);
        mFirstWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // When isInitDatas is set, this call only clears the flag, so the initial
                // filtering is not redone.
                if (!isInitDatas) {
                    if (currentFlag == 3) {
                        // The filter uses the entry at the wheel position in the unfiltered
                        // mFirstList. It follows the same rule as the initial currentFlag 3
                        // filtering in showPupopW.
                        if (!"不限".equals(mFirstList.get(position).getValue())) {//选择的期望月薪不等于不限时，应当排除小于自己期望月薪的低薪资
                            ArrayList<Dictionary> tempList = new ArrayList<>();
                            for (int i = 0; i < mSecondList.size(); i++) {
                                if ("不限".equals(mSecondList.get(i).getValue()) || Common.toInt(mSecondList.get(i).getValue(), 0) >= Common.toInt(mFirstList.get(position).getValue(), 0)) {//当前所在区间
                                    tempList.add(mSecondList.get(i));
                                }
                            }
                            mSecondStrs.clear();
                            mSecondIds.clear();
                            for (int i = 0; i < tempList.size(); i++) {
                                mSecondStrs.add(tempList.get(i).getValue());
                                mSecondIds.add(tempList.get(i).getID());
                            }
                            // Replacing wheel two's data each time keeps the wheel in step with
                            // the rebuilt mSecondStrs and mSecondIds.
                            mSecondWheelView.setWheelData(mSecondStrs);
                        } else {
                            mSecondStrs.clear();
                            mSecondIds.clear();
                            for (int i = 0; i < mSecondList.size(); i++) {
                                mSecondStrs.add(mSecondList.get(i).getValue());
                                mSecondIds.add(mSecondList.get(i).getID());
                            }
                            mSecondWheelView.setWheelData(mSecondStrs);
                        }
                    } else if (currentFlag == 4) {
                        ArrayList<Dictionary> tempList = new ArrayList<>();
                        // Same rule as the initial currentFlag 4 filtering: "50K" leaves only the
                        // last entry. Otherwise, entries strictly above the picked value are kept,
                        // plus the last entry.
                        if ("50K".equals(mFirstList.get(position).getValue())) {//如果滚动轴1选中的是50K，那么滚动轴2就只显示最后一项
                            tempList.add(mSecondList.get(mSecondList.size() - 1));
                        } else {
                            for (int i = 0; i < mSecondList.size() - 1; i++) {
                                if (Common.toDouble(mSecondList.get(i).getValue().replace("K", ""), 0) > Common.toDouble(mFirstList.get(position).getValue().replace("K", ""), 0)) {//当前所在区间
                                    tempList.add(mSecondList.get(i));
                                }
                            }
                            tempList.add(mSecondList.get(mSecondList.size() - 1));//最后一项不参与比较，始终保留
                        }
                        mSecondStrs.clear();
                        mSecondIds.clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            mSecondStrs.add(tempList.get(i).getValue());
                            mSecondIds.add(tempList.get(i).getID());
                        }
                        mSecondWheelView.setWheelData(mSecondStrs);
                    }
                } else {//更新滚动轴1时，如果是初始化数据，则不需要对滚动轴2内容进行判断，直接选择展示，否则就要对mSecondWheelView所展示的内容重新进行判断。
                    isInitDatas = false;
                }
                // Recorded on every call, including the skipped first one.
                mFirstStr = mFirstList.get(position).getValue();
                mFirstId = mFirstList.get(position).getID();
            }
        });
        mSecondWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Reads mSecondList at the wheel position. For flag 2 and 3, the confirm handler
                // overwrites these from mSecondStrs and mSecondIds.
                mSecondStr = mSecondList.get(position).getValue();
                mSecondId = mSecondList.get(position).getID();
            }
        });
        mThirdWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Reads mThirdList at the wheel position. For flag 3, confirm overwrites these
                // from the parallel lists.
                mThirdStr = mThirdList.get(position).getValue();
                mThirdId = mThirdList.get(position).getID();
            }
        });
    }

    /**
     * Sets the alpha attribute of the host Activity's window, where 1.0 is fully opaque.
     * showPupopW passes 0.7.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and cancel ids are handled; other views do nothing.
        switch (v.getId()) {
            case R.id.area_cancel_tv:
                popupWindow.dismiss();
                return;

            case R.id.area_confirm_tv:
                // The popup is dismissed first, and the wheel views still report their positions
                // afterwards. With no listener set, confirm only closes the popup.
                popupWindow.dismiss();
                if (mOnDictionaryDismissListener != null) {
                    // Each value and ID comes from the parallel lists at the wheel's current
                    // position, so a value and its ID always come from the same index.
                    if (flag == 1) {
                        mFirstStr = mFirstStrs.get(mFirstWheelView.getCurrentPosition());
                        mFirstId = mFirstIds.get(mFirstWheelView.getCurrentPosition());
                    } else if (flag == 2) {
                        mFirstStr = mFirstStrs.get(mFirstWheelView.getCurrentPosition());
                        mFirstId = mFirstIds.get(mFirstWheelView.getCurrentPosition());
                        mSecondStr = mSecondStrs.get(mSecondWheelView.getCurrentPosition());
                        mSecondId = mSecondIds.get(mSecondWheelView.getCurrentPosition());
                    } else if (flag == 3) {
                        mFirstStr = mFirstStrs.get(mFirstWheelView.getCurrentPosition());
                        mFirstId = mFirstIds.get(mFirstWheelView.getCurrentPosition());
                        mSecondStr = mSecondStrs.get(mSecondWheelView.getCurrentPosition());
                        mSecondId = mSecondIds.get(mSecondWheelView.getCurrentPosition());
                        mThirdStr = mThirdStrs.get(mThirdWheelView.getCurrentPosition());
                        mThirdId = mThirdIds.get(mThirdWheelView.getCurrentPosition());
                    }
                    //回调
                    mOnDictionaryDismissListener.DictionaryConfirmClick(flag, mFirstStr, mSecondStr, mThirdStr, mFirstId, mSecondId, mThirdId);
                }
                return;
        }
    }
}
