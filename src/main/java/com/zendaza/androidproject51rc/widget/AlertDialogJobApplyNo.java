/*
 * Shows a cancelable dialog from the alertdialog_jobapply_no layout with a single button, whose
 * click handler the caller supplies through setBtnOnClick. The context must be an Activity, since
 * it is cast to one, and nothing is built while that activity is finishing.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zendaza.androidproject51rc.R;

public class AlertDialogJobApplyNo {
	Context context;
	AlertDialog alertDialog;
	Button btn_alertjobapplyno;

	public AlertDialogJobApplyNo(Context context) {
		Activity activity = (Activity) context;
		// If the activity is finishing, context, alertDialog and the button stay null. Later calls
		// to setBtnOnClick or dismiss then have nothing to act on.
		if (!activity.isFinishing()) {
			this.context = context;
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(true);
			alertDialog.show(); // 一定要在setContentView之前调用
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.alertdialog_jobapply_no);
			btn_alertjobapplyno = (Button) window
					.findViewById(R.id.btn_alertjobapplyno);
		}
	}

	public void setBtnOnClick(View.OnClickListener onClickListener) {
		this.btn_alertjobapplyno.setOnClickListener(onClickListener);
	}

	public void dismiss() {
		this.alertDialog.dismiss();
	}

}
