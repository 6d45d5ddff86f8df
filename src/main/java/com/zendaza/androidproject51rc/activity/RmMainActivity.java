/*
 * Extends the fair detail screen with a view of my fairs. super.onCreate inflates activity_rm_main
 * through contentLayout and starts loading the fair. The title's right button then hides the
 * detail scroll view, shows the my-fairs tabs and opens the orders tab. The two tab listeners swap
 * their pane into one frame.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.ui.MyInvitationLayout;
import com.zendaza.androidproject51rc.ui.MyOrderLayout;
import com.zendaza.androidproject51rc.ui.TitleMainRmLayout;

/**
 * A job fair opened from the fair lists ("RmID"). The title's right button shows my fairs:
 * the fairs I booked and the invitations I received.
 */
public class RmMainActivity extends RmDetailActivity {
	private MyOrderLayout myOrderLayout;
	private MyInvitationLayout myInvitationLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FrameLayout fl_rmmain_my = (FrameLayout) findViewById(R.id.fl_rmmain_my);
		final View ll_rmmain_mytabs = findViewById(R.id.ll_rmmain_mytabs);
		final TextView tv_rmmain_myorder = (TextView) findViewById(R.id.tv_rmmain_myorder);
		final TextView tv_rmmain_myinvitation = (TextView) findViewById(R.id.tv_rmmain_myinvitation);
		((TitleMainRmLayout) findViewById(R.id.title_rmmain)).SetRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_rmmain_mytabs.setVisibility(View.VISIBLE);
				findViewById(R.id.sv_rmdetail).setVisibility(View.GONE);
				// performClick goes through the orders listener below, so the orders pane is built
				// or reloaded the same way a tap would do it.
				tv_rmmain_myorder.performClick();
			}
		});
		tv_rmmain_myorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the layout loads when built; BindData loads again only after an empty or failed load
				if (myOrderLayout == null) {
					myOrderLayout = new MyOrderLayout(RmMainActivity.this);
				} else {
					myOrderLayout.BindData();
				}
				fl_rmmain_my.removeAllViews();
				fl_rmmain_my.addView(myOrderLayout);
			}
		});
		tv_rmmain_myinvitation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the orders pane, the invitation pane is loaded by BindData on every
				// click, its first one included.
				if (myInvitationLayout == null) {
					myInvitationLayout = new MyInvitationLayout(RmMainActivity.this);
				}
				fl_rmmain_my.removeAllViews();
				fl_rmmain_my.addView(myInvitationLayout);
				myInvitationLayout.BindData();
			}
		});
	}

	@Override
	protected int contentLayout() {
		return R.layout.activity_rm_main;
	}

	/**
	 * loadDetail in the base class calls this, so the fair's name goes to this screen's
	 * title_rmmain instead of title_rmdetail.
	 */
	@Override
	protected void setTitleText(String title) {
		((TitleMainRmLayout) findViewById(R.id.title_rmmain)).SetTitle(title);
	}
}
