/*
 * Shows a settings menu of four rows, each opening its own screen, under a toolbar whose
 * navigation icon closes this one. bindWidgets wires the toolbar and rows and also reads the
 * "AccountType" string extra from the launching intent into accountType. The row click listener
 * forwards that value to the account, basic info and logo screens, but not to the environment
 * screen. Clicks on any other view return without starting anything.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.HashMap;

public final class CpSettingsActivity extends MySwipeBackActivity {
    private HashMap _$_findViewCache;
    /**
     * Starts as the empty string from the constructor and is replaced in bindWidgets.
     */
    private String accountType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_settings;
    }

    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(R.id.tb_cpsetting_title));
        ActionBar supportActionBar = this.getSupportActionBar();
        // getSupportActionBar is dereferenced without a null check, relying on the toolbar
        // installed just above.
        supportActionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this._$_findCachedViewById(R.id.tb_cpsetting_title)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpSettingsActivity.this.finish();
            }
        });
        ((RelativeLayout) this._$_findCachedViewById(R.id.rl_cpsetting_basicinfo)).setOnClickListener(listener);
        ((RelativeLayout) this._$_findCachedViewById(R.id.rl_cpsetting_account)).setOnClickListener(listener);
        ((RelativeLayout) this._$_findCachedViewById(R.id.rl_cpsetting_environment)).setOnClickListener(listener);
        ((RelativeLayout) this._$_findCachedViewById(R.id.rl_cpsetting_logo)).setOnClickListener(listener);
        // Intent.getStringExtra returns null when the extra is absent, so a launch without
        // "AccountType" replaces the empty default with null, and that null is forwarded to the
        // child screens.
        this.accountType = this.getIntent().getStringExtra("AccountType");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent;
                // Each case only builds its intent and the single startActivity below launches it;
                // the default branch returns first, so no intent is started for other ids.
                switch (view.getId()) {
                    case R.id.rl_cpsetting_account:
                        intent = new Intent(CpSettingsActivity.this, CpAccountActivity.class);
                        intent.putExtra("AccountType", CpSettingsActivity.getAccountType(CpSettingsActivity.this));
                        break;
                    case R.id.rl_cpsetting_basicinfo:
                        intent = new Intent(CpSettingsActivity.this, CpBasicInfoActivity.class);
                        intent.putExtra("AccountType", CpSettingsActivity.getAccountType(CpSettingsActivity.this));
                        break;
                    case R.id.rl_cpsetting_environment:
                        intent = new Intent(CpSettingsActivity.this, CpEnvironmentActivity.class);
                        break;
                    case R.id.rl_cpsetting_logo:
                        intent = new Intent(CpSettingsActivity.this, CpLogoActivity.class);
                        intent.putExtra("AccountType", CpSettingsActivity.getAccountType(CpSettingsActivity.this));
                        break;
                    default:
                        return;
                }

                CpSettingsActivity.this.startActivity(intent);
            }
        };
    }

    /**
     * Static accessor that lets the click listener read the private account type through the
     * activity instance.
     */
    public static final String getAccountType(CpSettingsActivity activity) {
        return activity.accountType;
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

    /**
     * Gives accountType a non-null starting value, which stays in place until bindWidgets reads
     * the intent.
     */
    public CpSettingsActivity() {
        this.accountType = "";
    }
}
