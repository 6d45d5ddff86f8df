/*
 * Shows a non-cancelable dialog from the popuprm_bookrm layout, whose two buttons are already
 * defined in that layout. Callers attach listeners with setPositiveButton and setNegativeButton
 * and close it with dismiss().
 */
package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zendaza.androidproject51rc.R;

public class BookRmAlertDialog {
	Context context;
	AlertDialog alertDialog;
	Button btn_popubrmbook_invitecp;
	Button btn_popubrmbook_cancel;

	public BookRmAlertDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.show(); // 一定要在setContentView之前调用
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.popuprm_bookrm);

		this.btn_popubrmbook_invitecp = (Button) window
				.findViewById(R.id.btn_popubrmbook_invitecp);
		this.btn_popubrmbook_cancel = (Button) window
				.findViewById(R.id.btn_popubrmbook_cancel);
	}

	/**
	 * Unlike the other dialogs, the button text and styling come from the layout; this only
	 * attaches the listener. Each listener must call dismiss() itself if the dialog should close,
	 * since cancel is disabled.
	 */
	public void setPositiveButton(View.OnClickListener listener) {
		this.btn_popubrmbook_invitecp.setOnClickListener(listener);
	}

	public void setNegativeButton( View.OnClickListener listener) {
		this.btn_popubrmbook_cancel.setOnClickListener(listener);
	}

	public void dismiss() {
		this.alertDialog.dismiss();
	}
}
