/*
 * Shows a bottom popup with up to three linked wheels for picking a province, city and district,
 * and reports the picked names and IDs to a listener. `flag` sets the depth: 1 shows only
 * provinces, 2 adds cities, 3 adds districts. The constructor fills parallel name and ID lists,
 * loading cities and districts from `DbManager.getRegionList` for the first entry at each level.
 * `showPupopW` builds the wheels from those lists, and `initListeners` reloads the lower wheels
 * whenever a higher one changes. On confirm, `onClick` reads each wheel's current position back
 * through the same lists.
 */
package com.zendaza.androidproject51rc.personal.process.popupwindown;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.utils.DbManager;
import com.zendaza.androidproject51rc.utils.PopupListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Every `*Strs` list and its matching `*Ids` list stay index-aligned, so one wheel position gives
 * both the shown name and its ID.
 */
public class AreaPopupWindown implements View.OnClickListener {

    private WheelView mProvinceWheelView, mCityWheelView, mAreaWheelView;
    private View contentView;
    private TextView area_confirm_tv, area_cancel_tv;
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Called only from the confirm button, after the popup is dismissed; cancel and outside taps
     * never call it.
     */
    private OnAreaDismissListener mOnAreaDismissListener;
    //省市区
    private String mProvinceStr = "", mCityStr = "", mAreaStr = "";
    /**
     * Start at -1 and are sent as -1 for any level the chosen `flag` leaves out. For example, with
     * flag 1 the city and area IDs stay -1 and their names stay empty.
     */
    private int mProvinceId = -1, mCityId = -1, mAreaId = -1;
    //省
    private ArrayList<Dictionary> mProvinceList;
    /**
     * Source of the province wheel's text, built once in the constructor from `mProvinceList` and
     * never rebuilt afterwards.
     */
    private ArrayList<String> mProvinceStrs;
    private ArrayList<Integer> mProvinceIds;
    //市
    private ArrayList<Dictionary> mCityList;
    private ArrayList<String> mCityStrs;
    private ArrayList<Integer> mCityIds;
    //区(区/县级市)
    private ArrayList<Dictionary> mAreaList;
    private ArrayList<String> mAreaStrs;
    private ArrayList<Integer> mAreaIds;

    /**
     * One shared style object is applied to every visible wheel, so they all look the same.
     */
    private WheelView.WheelViewStyle style;

    private String title;
    /**
     * Chooses how many levels are used (1 to 3). Any other value leaves every wheel unconfigured,
     * and confirm then sends the initial empty names and -1 IDs.
     */
    private int flag = 0;
    private String selectProvince = "";
    private String selectCity = "";
    private String selectArea = "";

    /**
     * Only changes the selected-item text color (blue when true, black otherwise).
     */
    private boolean isCp = false;

    /**
     * `mProvinceList` is kept by reference and indexed by wheel position later, so it must not
     * change while the popup is open. For flag 2 or 3 it must be non-empty, because the first
     * province is read with `get(0)`.
     */
    public AreaPopupWindown(Context context, String title, boolean isCp, OnAreaDismissListener mOnAreaDismissListener, ArrayList<Dictionary> mProvinceList, int flag, String selectProvince, String selectCity, String selectArea) {
        this.context = context;
        this.title = title;
        this.isCp = isCp;
        this.mProvinceList = mProvinceList;
        this.mOnAreaDismissListener = mOnAreaDismissListener;
        this.flag = flag;
        this.selectProvince = selectProvince;
        this.selectCity = selectCity;
        this.selectArea = selectArea;
        style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context, R.color.black1);
        style.textSize = 15;
        style.selectedTextSize = 17;
        style.holoBorderColor = ContextCompat.getColor(context, R.color.black3);
        if (isCp) {
            style.selectedTextColor = ContextCompat.getColor(context, R.color.text_blue);
        } else {
            style.selectedTextColor = ContextCompat.getColor(context, R.color.black);
        }

        mCityList = new ArrayList<Dictionary>();
        mAreaList = new ArrayList<Dictionary>();

        mProvinceStrs = new ArrayList<String>();
        mProvinceIds = new ArrayList<>();
        mCityStrs = new ArrayList<String>();
        mCityIds = new ArrayList<>();
        mAreaStrs = new ArrayList<String>();
        mAreaIds = new ArrayList<>();

        // The province lists are filled the same way in all three branches; the branches differ
        // only in how far down the hierarchy they preload.
        if (flag == 1) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                mProvinceStrs.add(mProvinceList.get(i).getValue());
                mProvinceIds.add(mProvinceList.get(i).getID());
            }
        } else if (flag == 2) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                mProvinceStrs.add(mProvinceList.get(i).getValue());
                mProvinceIds.add(mProvinceList.get(i).getID());
            }
            // The city wheel starts with the cities of the first province, matching the wheel's
            // initial position 0 rather than `selectProvince`.
            DbManager db = new DbManager(context);
            mCityList = db.getRegionList(mProvinceList.get(0).getID());
            for (int i = 0; i < mCityList.size(); i++) {
                mCityStrs.add(mCityList.get(i).getValue());
                mCityIds.add(mCityList.get(i).getID());
            }
        } else if (flag == 3) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                mProvinceStrs.add(mProvinceList.get(i).getValue());
                mProvinceIds.add(mProvinceList.get(i).getID());
            }
            DbManager db = new DbManager(context);
            mCityList = db.getRegionList(mProvinceList.get(0).getID());
            for (int i = 0; i < mCityList.size(); i++) {
                mCityStrs.add(mCityList.get(i).getValue());
                mCityIds.add(mCityList.get(i).getID());
            }
            // Districts are preloaded only when the first province has at least one city, since
            // the first city's ID is needed for the query.
            if (mCityList.size() > 0) {
                mAreaList = new DbManager(context).getRegionList(mCityList.get(0).getID());
                for (int i = 0; i < mAreaList.size(); i++) {
                    mAreaStrs.add(mAreaList.get(i).getValue());
                    mAreaIds.add(mAreaList.get(i).getID());
                }
            }
        }
    }

    /**
     * `parentId` must be the ID of a view inside the Activity passed as context; the popup is
     * anchored to it at the bottom. The context is cast to `Activity` here, so any other context
     * type fails.
     */
    public void showPupopW(final int parentId) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindown_choice_area, null);
        // The window fills the whole screen, so the area around the wheel panel belongs to the
        // popup's own layout and can take taps.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mProvinceWheelView = contentView.findViewById(R.id.area_province_wv);
        mCityWheelView = contentView.findViewById(R.id.area_city_wv);
        mAreaWheelView = contentView.findViewById(R.id.area_area_wv);
        area_confirm_tv = contentView.findViewById(R.id.area_confirm_tv);
        area_cancel_tv = contentView.findViewById(R.id.area_cancel_tv);
        LinearLayout layout = contentView.findViewById(R.id.popup_choice_alpha_ll);
        TextView area_title = contentView.findViewById(R.id.area_title_tv);
        area_title.setText(title);
        // Tapping the layout behind the panel closes the popup the same way cancel does, with no
        // callback.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Wheels for unused levels are hidden with GONE, which also lets the remaining wheels use
        // the freed width.
        if (flag == 1) {
            mCityWheelView.setVisibility(View.GONE);
            mAreaWheelView.setVisibility(View.GONE);

            mProvinceWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mProvinceWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mProvinceWheelView.setStyle(style); // 样式
            mProvinceWheelView.setWheelData(mProvinceStrs);

            // The preset selection is found by exact string match on the display name. With no
            // match, or a null preset, no `setSelection` call is made and the wheel keeps its
            // default position.
            for (int i = 0; i < mProvinceStrs.size(); i++) {
                if (mProvinceStrs.get(i).equals(selectProvince)) {
                    mProvinceWheelView.setSelection(i);
                    break;
                }
            }
        } else if (flag == 2) {
            mAreaWheelView.setVisibility(View.GONE);

            mProvinceWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mProvinceWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mProvinceWheelView.setStyle(style); // 样式
            mProvinceWheelView.setWheelData(mProvinceStrs);

            for (int i = 0; i < mProvinceStrs.size(); i++) {
                if (mProvinceStrs.get(i).equals(selectProvince)) {
                    mProvinceWheelView.setSelection(i);
                    break;
                }
            }

            mCityWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mCityWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mCityWheelView.setStyle(style); // 样式
            mCityWheelView.setWheelData(mCityStrs);

            for (int i = 0; i < mCityStrs.size(); i++) {
                if (mCityStrs.get(i).equals(selectCity)) {
                    mCityWheelView.setSelection(i);
                    break;
                }
            }
        } else if (flag == 3) {
            mProvinceWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mProvinceWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mProvinceWheelView.setStyle(style); // 样式
            mProvinceWheelView.setWheelData(mProvinceStrs);

            for (int i = 0; i < mProvinceStrs.size(); i++) {
                if (mProvinceStrs.get(i).equals(selectProvince)) {
                    mProvinceWheelView.setSelection(i);
                    break;
                }
            }

            mCityWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mCityWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mCityWheelView.setStyle(style); // 样式
            mCityWheelView.setWheelData(mCityStrs);

            for (int i = 0; i < mCityStrs.size(); i++) {
                if (mCityStrs.get(i).equals(selectCity)) {
                    mCityWheelView.setSelection(i);
                    break;
                }
            }

            mAreaWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            mAreaWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
            mAreaWheelView.setStyle(style); // 样式
            mAreaWheelView.setWheelData(mAreaStrs);

            for (int i = 0; i < mAreaStrs.size(); i++) {
                if (mAreaStrs.get(i).equals(selectArea)) {
                    mAreaWheelView.setSelection(i);
                    break;
                }
            }
        }

        // Listeners are attached only after every wheel has its data and preset position, so the
        // setup above does not go through the reload logic below.
        initListeners();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Dims the whole activity window to 70% opacity behind the popup. Nothing in this class
        // restores it; the dismiss listener set next is handed the activity for that work.
        backgroundAlpha(0.7f);
        popupWindow.setOnDismissListener(new PopupListener((Activity) context));
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        popupWindow.showAtLocation((View) ((Activity) context).findViewById(parentId), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Wires the cascade: a province change reloads cities (and for flag 3 also districts), a city
     * change reloads districts, and a district change records the chosen district.
     */
    private void initListeners() {
        area_confirm_tv.setOnClickListener(this);
        area_cancel_tv.setOnClickListener(this);
        mProvinceWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // `position` indexes `mProvinceList` directly. This holds because `mProvinceStrs`
                // was built from it in the same order.
                mProvinceStr = mProvinceList.get(position).getValue();
                mProvinceId = mProvinceList.get(position).getID();

                if (flag == 2) {
                    DbManager db = new DbManager(context);
                    mCityList = db.getRegionList(mProvinceList.get(position).getID());
                    mCityStrs.clear();
                    mCityIds.clear();
                    for (int i = 0; i < mCityList.size(); i++) {
                        mCityStrs.add(mCityList.get(i).getValue());
                        mCityIds.add(mCityList.get(i).getID());
                    }
                    // A province with no cities still gets one blank row, with ID 0, so the wheel
                    // is not empty. Confirm then reads index 0 and sends an empty city name and
                    // city ID 0, not -1.
                    if (mCityList.size() == 0) {
                        mCityStr = "";
                        mCityId = -1;
                        mCityStrs.add("");
                        mCityIds.add(0);
                    }
                    // The city list is cleared and rebuilt in place, so the wheel must be given
                    // the data again to show the new contents.
                    mCityWheelView.setWheelData(mCityStrs);

                    // Flag 2 tries to reselect the preset city in each newly loaded list. If the
                    // new province has no city of that name, the wheel keeps whatever position it
                    // already has.
                    for (int i = 0; i < mCityStrs.size(); i++) {
                        if (mCityStrs.get(i).equals(selectCity)) {
                            mCityWheelView.setSelection(i);
                            break;
                        }
                    }
                } else if (flag == 3) {
                    DbManager db = new DbManager(context);
                    mCityList = db.getRegionList(mProvinceList.get(position).getID());
                    mCityStrs.clear();
                    mCityIds.clear();
                    for (int i = 0; i < mCityList.size(); i++) {
                        mCityStrs.add(mCityList.get(i).getValue());
                        mCityIds.add(mCityList.get(i).getID());
                    }
                    if (mCityList.size() == 0) {
                        mCityStr = "";
                        mCityId = -1;
                        mCityStrs.add("");
                        mCityIds.add(0);
                    }
                    mCityWheelView.setWheelData(mCityStrs);

                    // District lists are cleared before branching, so each path below leaves
                    // exactly the new districts or a single blank placeholder row.
                    mAreaStrs.clear();
                    mAreaIds.clear();
                    if (mCityList.size() > 0) {
                        // Uses the city wheel's current position after its data has just been
                        // replaced. If that position is past the end of the new `mCityList`, `get`
                        // throws.
                        mAreaList = new DbManager(context).getRegionList(mCityList.get(mCityWheelView.getCurrentPosition()).getID());
                        if (mAreaList.size() > 0) {
                            for (int i = 0; i < mAreaList.size(); i++) {
                                mAreaStrs.add(mAreaList.get(i).getValue());
                                mAreaIds.add(mAreaList.get(i).getID());
                            }
                        } else {
                            mAreaStr = "";
                            mAreaId = -1;
                            mAreaStrs.add("");
                            mAreaIds.add(0);
                        }
                    } else {
                        mAreaStr = "";
                        mAreaId = -1;
                        mAreaStrs.add("");
                        mAreaIds.add(0);
                    }
                    mAreaWheelView.setWheelData(mAreaStrs);
                }
            }
        });

        // Only flag 3 shows districts, so for other flags a city change needs no work here.
        mCityWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                if (flag == 3) {
                    mAreaStrs.clear();
                    mAreaIds.clear();
                    // When the city wheel shows only the blank placeholder, `mCityList` is empty.
                    // Position 0 then fails this check, and the district wheel falls back to one
                    // blank row.
                    if (mCityList.size() > position) {
                        mCityStr = mCityList.get(position).getValue();
                        mCityId = mCityList.get(position).getID();
                        DbManager db = new DbManager(context);
                        mAreaList = db.getRegionList(mCityList.get(position).getID());
                        if (mAreaList.size() > 0) {
                            for (int i = 0; i < mAreaList.size(); i++) {
                                mAreaStrs.add(mAreaList.get(i).getValue());
                                mAreaIds.add(mAreaList.get(i).getID());
                            }
                        } else {
                            mAreaStr = "";
                            mAreaId = -1;
                            mAreaStrs.add("");
                            mAreaIds.add(0);
                        }
                    } else {
                        mAreaStr = "";
                        mAreaId = -1;
                        mAreaStrs.add("");
                        mAreaIds.add(0);
                    }
                    mAreaWheelView.setWheelData(mAreaStrs);
                }
            }
        });

        // Only records the district; confirm reads positions directly in any case, so these fields
        // matter mainly when no confirm happens.
        mAreaWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // An empty `mAreaList` means the wheel is showing the blank placeholder row, which
                // has no `Dictionary` entry to read.
                if (mAreaList != null) {
                    if (mAreaList.size() > 0) {
                        mAreaStr = mAreaList.get(position).getValue();
                        mAreaId = mAreaList.get(position).getID();
                    }
                }
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changing `alpha` on the activity window's attributes fades everything behind the popup;
        // values run from 0 (invisible) to 1 (opaque).
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the popup first; only confirm goes on to build and send a result.
        switch (v.getId()) {
            case R.id.area_confirm_tv:
                popupWindow.dismiss();
                if (mOnAreaDismissListener != null) {
                    // Values are read from the wheels' current positions through the parallel
                    // lists, not from the fields set by the listeners. For example, with flag 2,
                    // province at position 3 and a province that has no cities, this gives the
                    // fourth province's name and ID, an empty city name and city ID 0.
                    if (flag == 1) {
                        mProvinceStr = mProvinceStrs.get(mProvinceWheelView.getCurrentPosition());
                        mProvinceId = mProvinceIds.get(mProvinceWheelView.getCurrentPosition());
                    } else if (flag == 2) {
                        mProvinceStr = mProvinceStrs.get(mProvinceWheelView.getCurrentPosition());
                        mProvinceId = mProvinceIds.get(mProvinceWheelView.getCurrentPosition());
                        mCityStr = mCityStrs.get(mCityWheelView.getCurrentPosition());
                        mCityId = mCityIds.get(mCityWheelView.getCurrentPosition());
                    } else if (flag == 3) {
                        mProvinceStr = mProvinceStrs.get(mProvinceWheelView.getCurrentPosition());
                        mProvinceId = mProvinceIds.get(mProvinceWheelView.getCurrentPosition());
                        mCityStr = mCityStrs.get(mCityWheelView.getCurrentPosition());
                        mCityId = mCityIds.get(mCityWheelView.getCurrentPosition());
                        mAreaStr = mAreaStrs.get(mAreaWheelView.getCurrentPosition());
                        mAreaId = mAreaIds.get(mAreaWheelView.getCurrentPosition());
                    }

                    // `type` echoes `flag`, so the receiver knows which levels were actually
                    // picked; levels beyond it hold the empty name and -1.
                    mOnAreaDismissListener.AreaConfirmClick(flag, mProvinceStr, mCityStr, mAreaStr, mProvinceId, mCityId, mAreaId);
                }
                break;
            case R.id.area_cancel_tv:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * The receiver gets names and IDs for all three levels on every confirm, whatever the depth.
     */
    public interface OnAreaDismissListener {
        void AreaConfirmClick(int type, String provinceStr, String cityStr, String areaStr,
                              int provinceId, int cityId, int areaId);
    }
}
