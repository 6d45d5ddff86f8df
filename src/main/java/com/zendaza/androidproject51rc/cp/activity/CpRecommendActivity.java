/*
 * Shows a single recommendation list under a toolbar whose navigation icon closes the screen.
 * bindWidgets sets up the toolbar. initData creates the list layout, adds it to the main linear
 * container and then calls its inflateLayout. Clicks go to a shared listener that takes no action.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.layout.CpCvRecommendListLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.HashMap;

public final class CpRecommendActivity extends MySwipeBackActivity {
    private HashMap _$_findViewCache;
    /**
     * Created in initData, so it is null until that method has run.
     */
    private CpCvRecommendListLayout recommendLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_recommend;
    }

    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(R.id.tb_cprecommend_title));
        ActionBar supportActionBar = this.getSupportActionBar();
        // getSupportActionBar is dereferenced without a null check, relying on the toolbar
        // installed just above.
        supportActionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this._$_findCachedViewById(R.id.tb_cprecommend_title)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpRecommendActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        this.recommendLayout = new CpCvRecommendListLayout(this);
        LinearLayout mainLayout = (LinearLayout) this._$_findCachedViewById(R.id.ll_cprecommend_main);
        // The layout is added to the container before inflateLayout runs, so it is already in the
        // view hierarchy when it builds its contents.
        mainLayout.addView(this.recommendLayout);
        this.recommendLayout.inflateLayout();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return CpRecommendNoOpClickListener.INSTANCE;
    }

    /**
     * Caches lookups by id; a null result counts as a miss, so a missing view is searched for
     * again on each call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
