/*
 * Shows the chat list by embedding a CpMainChatLayout in ll_cpchatlist_main below this activity's
 * own toolbar, whose navigation icon closes the screen. initData creates, attaches and prepares
 * the layout; clicks go to a shared no-op listener.
 */
package com.zendaza.androidproject51rc.cp.activity;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.layout.CpMainChatLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.HashMap;

public final class CpChatListActivity extends MySwipeBackActivity {
    private CpMainChatLayout chatLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_chat_list;
    }

    @Override
    protected void bindWidgets(OnClickListener onClick) {
        setSupportActionBar((Toolbar) this.getView(R.id.tb_cpchatlist_title));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }
        actionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this.getView(R.id.tb_cpchatlist_title)).setNavigationOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpChatListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The layout is created with this activity as its context and added to the container, and
        // only then are inflateLayout and hideToolbar called on it, in that order.
        this.chatLayout = new CpMainChatLayout(this);
        ((LinearLayout) this.getView(R.id.ll_cpchatlist_main)).addView(this.chatLayout);
        CpMainChatLayout layout = this.chatLayout;
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        layout.inflateLayout();
        layout.hideToolbar();
    }

    /**
     * bindWidgets wires no widget to this listener, so the no-op instance only fills the slot the
     * base class asks for.
     */
    @Override
    protected OnClickListener getClickListener() {
        return ChatListNoOpListener.instance;
    }

    private HashMap viewCache;

    /**
     * Lazily built id-to-view cache; views that findViewById cannot find are looked up again on
     * each call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
