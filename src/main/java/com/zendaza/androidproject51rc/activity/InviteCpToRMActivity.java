/*
 * Switches one frame between two job lists, the applied and the saved. Each pane is built lazily
 * on its first tab click and reused afterwards. Every click detaches what is shown, attaches the
 * chosen pane and calls its bindData, so each tab reloads its list on every visit. onCreate opens
 * the applied list by clicking its tab.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.InviteCpApplyLayout;
import com.zendaza.androidproject51rc.ui.InviteCpFavratelayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

/**
 * Invite companies to a job fair: pick jobs from the ones I applied to or the ones I saved;
 * both lists hand the picked jobs to InviteCpActivity.
 */
public class InviteCpToRMActivity extends BaseActivity {
	/**
	 * Both are null until their tab is first clicked, and the click listeners create them.
	 */
	private InviteCpApplyLayout inviteCpApplyLayout;
	private InviteCpFavratelayout inviteCpFavratelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecp_torm);
		((TitleNormalLayout) findViewById(R.id.title_invitecptorm)).SetTitle("邀请企业参会");
		final FrameLayout fl_invitecptorm_main = (FrameLayout) findViewById(R.id.fl_invitecptorm_main);
		TextView tv_invitecptorm_apply = (TextView) findViewById(R.id.tv_invitecptorm_apply);
		TextView tv_invitecptorm_favrate = (TextView) findViewById(R.id.tv_invitecptorm_favrate);
		tv_invitecptorm_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inviteCpApplyLayout == null) {
					inviteCpApplyLayout = new InviteCpApplyLayout(InviteCpToRMActivity.this);
				}
				fl_invitecptorm_main.removeAllViews();
				fl_invitecptorm_main.addView(inviteCpApplyLayout);
				inviteCpApplyLayout.bindData();
			}
		});
		tv_invitecptorm_favrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inviteCpFavratelayout == null) {
					inviteCpFavratelayout = new InviteCpFavratelayout(InviteCpToRMActivity.this);
				}
				fl_invitecptorm_main.removeAllViews();
				fl_invitecptorm_main.addView(inviteCpFavratelayout);
				inviteCpFavratelayout.bindData();
			}
		});
		// performClick runs the listener above, which builds the applied pane and loads it, so
		// this call must come after setOnClickListener.
		tv_invitecptorm_apply.performClick();
	}
}
