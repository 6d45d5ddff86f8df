package com.zendaza.androidproject51rc.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.ui.LoginLayout;
import com.zendaza.androidproject51rc.ui.RegisterLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

/**
 * The account screen that every page asks the user to sign in on: the log-in pane (user name and
 * password, the third-party sign-ins, forgotten password) and the register pane, one tab each.
 * Both panes finish this screen when they are done.
 */
public class AccountMangerActivity extends AppBaseActivity {
	private LoginLayout loginLayout;
	private RegisterLayout registerLayout;
	private FrameLayout fl_accountmanager_content;
	private TextView tv_accountmanager_login, tv_accountmanager_register;
	private TitleNormalLayout titleNormal;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account_manger;
	}

	@Override
	protected void setupView() {
		titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_accountmanager_title);
		titleNormal.SetTitle("用户登录");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		fl_accountmanager_content = (FrameLayout) findViewById(R.id.fl_accountmanager_content);
		tv_accountmanager_login = (TextView) findViewById(R.id.tv_accountmanager_login);
		tv_accountmanager_register = (TextView) findViewById(R.id.tv_accountmanager_register);
		loginLayout = new LoginLayout(this);
		registerLayout = new RegisterLayout(this);
		tv_accountmanager_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPane(0);
			}
		});
		tv_accountmanager_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPane(1);
			}
		});
	}

	@Override
	protected void initialized() {
		showPane(getIntent().getIntExtra("tabIndex", 0));
	}

	private void showPane(int index) {
		fl_accountmanager_content.removeAllViews();
		fl_accountmanager_content.addView(index == 1 ? registerLayout : loginLayout);
		titleNormal.SetTitle(index == 1 ? "用户注册" : "用户登录");
		tv_accountmanager_login.setTextColor(Color.parseColor(index == 1 ? "#666666" : "#FF7F00"));
		tv_accountmanager_register.setTextColor(Color.parseColor(index == 1 ? "#FF7F00" : "#666666"));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A password found again through ResetPwd* is saved in the settings: show it.
		loginLayout.loadDefaultUser();
	}

	@Override
	protected void onDestroy() {
		loginLayout.DestroyProcess();
		super.onDestroy();
	}
}
