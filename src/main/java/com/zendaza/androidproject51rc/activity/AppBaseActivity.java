package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;

import com.zendaza.androidproject51rc.base.BaseActivity;

/**
 * Base of the gen B screens that build their views in code: the layout (when getLayoutId names
 * one; 0 leaves setContentView to the subclass), then setupView, then initialized.
 */
public abstract class AppBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		setupView();
		initialized();
	}

	protected abstract int getLayoutId();

	protected abstract void setupView();

	protected abstract void initialized();
}
