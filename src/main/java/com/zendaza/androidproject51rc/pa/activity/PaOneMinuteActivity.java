/*
 * Hosts a PaOneMinuteLayout inside a scroll view and sets the screen up from the launching intent.
 * initData reads "FromRegister" and "flag": flag 1 gives the evaluation title, shows the skip and
 * back controls and sets the app-wide CrashApplication.isEvaluationMode; any other value hides
 * them and clears it. The layout built there then receives activity results, saved state,
 * permission results and the location unregistration on destroy, so each of those callbacks
 * depends on initData having run first. Skipping posts a PaOneMinuteFinishEvent on the default
 * EventBus before closing, while the back icon only closes.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.CrashApplication;
import com.zendaza.androidproject51rc.pa.event.PaOneMinuteFinishEvent;
import com.zendaza.androidproject51rc.pa.layout.PaOneMinuteLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;
import com.baidu.mapapi.SDKInitializer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Description: 一分钟简历填写页
 */

public final class PaOneMinuteActivity extends MySwipeBackActivity {

    /**
     * Read from the intent in initData and handed to the layout before it is added to the screen.
     */
    private boolean fromRegister;

    private PaOneMinuteLayout layout;

    /**
     * 1 selects evaluation mode; any other value, including the default 0, selects the resume-form
     * mode.
     */
    private Integer flag = 0;

    /**
     * Created lazily; maps a view id to the view found for it.
     */
    private HashMap _$_findViewCache;

    /**
     * The first lookup of an id calls findViewById and stores the result. A stored null makes get
     * return null, so that id is searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if(_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View view = (View)_$_findViewCache.get(Integer.valueOf(i));
        if(view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pa_one_minute;
    }

    @Override
    protected void bindWidgets(@org.jetbrains.annotations.NotNull android.view.View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        // The toolbar becomes the action bar with its own title hidden, because the title is shown
        // in the tv_paoneminute_title text view set in initData.
        setSupportActionBar((Toolbar)_$_findCachedViewById(R.id.tb_paoneminute_title));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when there is no action bar; throwNpe turns that into a
        // NullPointerException here instead of at the call below.
        if(actionBar == null) {
            Intrinsics.throwNpe();
        }
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initData() {
        fromRegister = getIntent().getBooleanExtra("FromRegister", false);

        // getIntExtra returns 0 when the extra is absent, so a missing flag takes the resume-form
        // branch.
        flag = getIntent().getIntExtra("flag",0);
        if (flag !=null && flag == 1){
            TextView tvPaoneminuteTitle = (TextView) _$_findCachedViewById(R.id.tv_paoneminute_title);
            Intrinsics.checkExpressionValueIsNotNull(tvPaoneminuteTitle, "tv_paoneminute_title");
            tvPaoneminuteTitle.setText("做测评找工作");

            TextView tv_paoneminute_jump_tv = (TextView) _$_findCachedViewById(R.id.tv_paoneminute_jump_tv);
            Intrinsics.checkExpressionValueIsNotNull(tv_paoneminute_jump_tv, "tv_paoneminute_jump_tv");
            tv_paoneminute_jump_tv.setVisibility(View.VISIBLE);

            ImageView tv_paoneminute_back_iv = (ImageView) _$_findCachedViewById(R.id.tv_paoneminute_back_iv);
            Intrinsics.checkExpressionValueIsNotNull(tv_paoneminute_back_iv, "tv_paoneminute_back_iv");
            tv_paoneminute_back_iv.setVisibility(View.VISIBLE);
            // A static flag that is rewritten on every entry to this screen, so the instance
            // opened most recently decides the mode.
            CrashApplication.isEvaluationMode = true;
        } else {
            TextView tvPaoneminuteTitle = (TextView) _$_findCachedViewById(R.id.tv_paoneminute_title);
            Intrinsics.checkExpressionValueIsNotNull(tvPaoneminuteTitle, "tv_paoneminute_title");
            tvPaoneminuteTitle.setText("1分钟填写简历");

            TextView tv_paoneminute_jump_tv = (TextView) _$_findCachedViewById(R.id.tv_paoneminute_jump_tv);
            Intrinsics.checkExpressionValueIsNotNull(tv_paoneminute_jump_tv, "tv_paoneminute_jump_tv");
            tv_paoneminute_jump_tv.setVisibility(View.GONE);

            ImageView tv_paoneminute_back_iv = (ImageView) _$_findCachedViewById(R.id.tv_paoneminute_back_iv);
            Intrinsics.checkExpressionValueIsNotNull(tv_paoneminute_back_iv, "tv_paoneminute_back_iv");
            tv_paoneminute_back_iv.setVisibility(View.GONE);
            CrashApplication.isEvaluationMode = false;
        }
        // Built after the header is set up; fromRegister must be set on it before it is shown.
        layout = new PaOneMinuteLayout(this);
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        layout.setFromRegister(fromRegister);

        ScrollView svPaoneLayout = (ScrollView) _$_findCachedViewById(R.id.sv_paone_layout);
        // A ScrollView holds at most one direct child, so this assumes sv_paone_layout starts
        // empty.
        svPaoneLayout.addView(layout);

        ImageView tv_paoneminute_back_iv = (ImageView) _$_findCachedViewById(R.id.tv_paoneminute_back_iv);
        if (tv_paoneminute_back_iv == null) {
            Intrinsics.throwNpe();
        }
        // The back icon is visible only in evaluation mode; it closes the screen without posting
        // the finish event.
        tv_paoneminute_back_iv.setOnClickListener(new ImageView.OnClickListener(){
            @Override
            public final void onClick(View view) {
                finish();
            }

        });
        TextView tv_paoneminute_jump_tv = (TextView) _$_findCachedViewById(R.id.tv_paoneminute_jump_tv);
        if (tv_paoneminute_jump_tv == null) {
            Intrinsics.throwNpe();
        }
        tv_paoneminute_jump_tv.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public final void onClick(View view) {
                // 跳过:发送完成事件后关闭页面
                EventBus.getDefault().post(new PaOneMinuteFinishEvent());
                finish();
            }
        });
    }

    @Override
    protected android.view.View.OnClickListener getClickListener() {
        // Clicks routed through the base class are ignored; the two controls that act are wired
        // directly in initData.
        return EmptyClickListener.INSTANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or other results are not forwarded to the layout.
        if(resultCode != -1)
            return;
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        layout.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialised with the application context before super.onCreate, so it is in place before
        // the layout is built there.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        // layout is assigned only in initData, so this relies on initData having run inside
        // super.onCreate. Otherwise the Intrinsics.throwNpe() branch is reached.
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        // savedInstanceState is null on a fresh launch and is passed on unchanged.
        layout.handleSavedState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        layout.unregisterLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @org.jetbrains.annotations.NotNull String permissions[], @org.jetbrains.annotations.NotNull int grantResults[]) {
        // These checks throw if either array is null before anything reaches the layout.
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        // The request code is forwarded unfiltered, so matching codes to requests is left to the
        // layout.
        layout.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
