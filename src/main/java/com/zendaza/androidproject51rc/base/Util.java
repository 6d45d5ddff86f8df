package com.zendaza.androidproject51rc.base;

import android.app.Activity;
import android.widget.Toast;

/**
 * Helpers of the QQ sign-in: a message toast that may be called from any thread.
 */
public class Util {

	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
