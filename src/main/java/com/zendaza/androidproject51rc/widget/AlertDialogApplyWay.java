/*
 * Builds and immediately shows a dialog from the alertdialog_applyway layout, with a detail text
 * and a close image button that dismisses it. All view lookup happens in the constructor, so
 * setMessage and setOptionButton only fill in the text and wire the two optional buttons.
 * setOptionButton's apply button opens the given address in a viewing activity.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

public class AlertDialogApplyWay {
	private Context context;
	private AlertDialog alertDialog;
	private TextView tv_content;
	private Button btn_alertdialogapplyway_dismiss;
	private Button btn_alertdialogapplyway_apply;
	private ImageButton ib_alertdialogapplyway_close;

	public AlertDialogApplyWay(Context context) {
		this.context = context;
		this.alertDialog = new AlertDialog.Builder(context).create();
		// Back presses and outside taps do not close it, so only the close image button, the
		// dismiss button or dismiss() can remove it.
		this.alertDialog.setCancelable(false);
		// 一定要在setContentView之前调用
		this.alertDialog.show(); 
		Window window = this.alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_applyway);
		this.btn_alertdialogapplyway_dismiss = (Button) window.findViewById(R.id.btn_alertdialogapplyway_dismiss);
		this.btn_alertdialogapplyway_apply = (Button) window.findViewById(R.id.btn_alertdialogapplyway_apply);
		this.tv_content = (TextView) window.findViewById(R.id.tv_alertdialogapplyway_detail);
		this.ib_alertdialogapplyway_close = (ImageButton)window.findViewById(R.id.ib_alertdialogapplyway_close);
		this.ib_alertdialogapplyway_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
			}
		});
	}

	public void setMessage(String message) {
		this.tv_content.setText(message);
	}

	public void dismiss() {
		this.alertDialog.dismiss();
	}
	
	/**
	 * strUrl is captured here but read only when apply is tapped, so it must be non-null by then.
	 */
	public void setOptionButton(final String strUrl){
		this.btn_alertdialogapplyway_dismiss.setVisibility(View.VISIBLE);
		this.btn_alertdialogapplyway_apply.setVisibility(View.VISIBLE);
		this.btn_alertdialogapplyway_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		 this.btn_alertdialogapplyway_apply.setOnClickListener(new View.OnClickListener() {
			    
		            @Override
		            public void onClick(View v) {
		            	String url = strUrl;
		            	if( url.indexOf("http://")==-1 && url.indexOf("https://")==-1 )
		            		url = "http://" + url;

		            	Uri uri = Uri.parse(url);
		            	Intent it  = new Intent(Intent.ACTION_VIEW,uri);
		            	context.startActivity(it);
		            }
		        });

	}
}
