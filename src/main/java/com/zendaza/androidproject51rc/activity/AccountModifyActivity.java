/*
 * Shows one of two panes in a single frame and highlights the chosen tab: the password pane at
 * index 0 and the user-name pane at index 1. The base class runs setupView before initialized, so
 * both panes and both tab listeners exist before initialized opens the password pane.
 */
package com.zendaza.androidproject51rc.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.ui.AccountModifyPwdLayout;
import com.zendaza.androidproject51rc.ui.AccountModifyUsernameLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

/**
 * Account settings of the signed-in user (member centre): change the password or the user name,
 * one tab each. Each pane finishes this screen when its change is saved.
 */
public class AccountModifyActivity extends AppBaseActivity {
	/**
	 * Both panes are built once in setupView and kept; a tab switch reattaches the same pane
	 * object rather than building a new one.
	 */
	private AccountModifyPwdLayout modifyPwdLayout;
	private AccountModifyUsernameLayout modifyUsernameLayout;
	private FrameLayout fl_accountmodify_content;
	private TextView tv_accountmodify_pwd, tv_accountmodify_username;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account_modify;
	}

	@Override
	protected void setupView() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_accountmodify_title);
		titleNormal.SetTitle("账号设置");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		fl_accountmodify_content = (FrameLayout) findViewById(R.id.fl_accountmodify_content);
		tv_accountmodify_pwd = (TextView) findViewById(R.id.tv_accountmodify_pwd);
		tv_accountmodify_username = (TextView) findViewById(R.id.tv_accountmodify_username);
		modifyPwdLayout = new AccountModifyPwdLayout(this);
		modifyUsernameLayout = new AccountModifyUsernameLayout(this);
		tv_accountmodify_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPane(0);
			}
		});
		tv_accountmodify_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPane(1);
			}
		});
	}

	@Override
	protected void initialized() {
		showPane(0);
	}

	/**
	 * Any index other than 1 falls back to the password pane, so showPane(5) shows the password
	 * pane. removeAllViews comes first because a view can have only one parent, and the frame
	 * holds one pane at a time. The selected tab gets #FF7F00 and the other gets #666666.
	 */
	private void showPane(int index) {
		fl_accountmodify_content.removeAllViews();
		fl_accountmodify_content.addView(index == 1 ? modifyUsernameLayout : modifyPwdLayout);
		tv_accountmodify_pwd.setTextColor(Color.parseColor(index == 1 ? "#666666" : "#FF7F00"));
		tv_accountmodify_username.setTextColor(Color.parseColor(index == 1 ? "#FF7F00" : "#666666"));
	}
}
