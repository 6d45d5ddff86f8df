package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

/**
 * Tells the user to choose a region first. The constructor shows it with the default notice;
 * setNotice replaces the text; its button closes it.
 */
public class AlertDialogNoSelectRegion {
	private AlertDialog alertDialog;
	private TextView tv_notice;

	public AlertDialogNoSelectRegion(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(true);
		alertDialog.show(); // 一定要在setContentView之前调用
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_noselectregion);
		tv_notice = (TextView) window.findViewById(R.id.tv_alertdialognoselectregion_notice);
		Button btn_ok = (Button) window.findViewById(R.id.btn_alertdialognoselectregion_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	public void setNotice(String notice) {
		tv_notice.setText(notice);
	}
}
