/*
 * Shows one résumé as a list row: the row layout is inflated into this frame, and setters fill in
 * the name, refresh date, score ring, view count, head photo and two privacy toggles. Both toggles
 * share one checked-change listener. Flipping either toggle moves its text gravity, disables it,
 * and sends the new setting to WebService.UpDateOpenSet on an AsyncTask, using the user ID and
 * code from the "settings" preferences and the cvMainID held here. Any result other than "1" puts
 * the toggle back to its previous state through setCvHidden or setNameHidden.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.widget.RoundProgressBar;

/*
 * 我的简历项目布局
 */
public class ItemsMyCvLayout extends FrameLayout {
	
	private TextView tv_items_mycv_cvname;
	private TextView tv_items_mycv_refreshdate;
	private RoundProgressBar rpb_items_mycv_score;
	private RoundProgressBar rpb_items_mycv_viewnum;
	private ToggleButton tbtn_items_mycv_cvhid;
	private ToggleButton tbtn_items_mycv_namehid;
	private RelativeLayout rl_mycv_cvmain;
	private ImageView iv_cvheadphoto;
	/**
	 * Sent as the résumé id in every toggle request, so setCvMainID must be called before the user
	 * can flip a toggle; otherwise the default 0 is sent.
	 */
	private int cvMainID;
	
	private Context context;
	public ItemsMyCvLayout(Context context) {
		super(context);
		this.context = context;
		// The order matters: bindWidgets searches inside rl_mycv_cvmain, which only exists after
		// drawViews, so swapping the two calls would throw a NullPointerException.
		drawViews();
		bindWidgets();
	}
	
	public void setHeadPhotoOnclick(View.OnClickListener clickListener){
		iv_cvheadphoto.setOnClickListener(clickListener);
	}
	
	public ImageView getHeadPhoto(){
		return iv_cvheadphoto;
	}
	
	public void setHeadPhoto(Bitmap bitmap){
		iv_cvheadphoto.setImageBitmap(bitmap);
	}
	
	public void setCvName(String CvName) {
		tv_items_mycv_cvname.setText(CvName);
	}
	
	public void setRefreshDate(String RefreshDate) {
		tv_items_mycv_refreshdate.setText("更新日期:"+RefreshDate);
	}
	
	/**
	 * Only the not-full case changes the ring colour, to grey; a full score leaves whatever colour
	 * the ring already has.
	 */
	public void setCvScore(int Score, boolean isFull) {
		rpb_items_mycv_score.setProgress(Score);
		
		if (!isFull) {
			rpb_items_mycv_score.setCricleProgressColor(Color.parseColor("#FF919191"));
		}
	}
	
	public void setViewNum(int ViewNum) {
		// The view count is shown as text in the centre of the ring, not as its progress.
		rpb_items_mycv_viewnum.setStrTextCenter(""+ViewNum);
	}
	
	/**
	 * Checked means the résumé is shown: hidden gives unchecked with right gravity, shown gives
	 * checked with left gravity. The listener is detached first so this setChecked does not send a
	 * web request, then reattached.
	 */
	public void setCvHidden(boolean IsHidden) {
		tbtn_items_mycv_cvhid.setOnCheckedChangeListener(null);
		if (IsHidden) {
			tbtn_items_mycv_cvhid.setChecked(false);
			tbtn_items_mycv_cvhid.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		} else {
			tbtn_items_mycv_cvhid.setChecked(true);
			tbtn_items_mycv_cvhid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		tbtn_items_mycv_cvhid.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	/**
	 * Mirrors setCvHidden for the name toggle, with the listener suspended in the same way.
	 */
	public void setNameHidden(boolean IsHidden) {
		tbtn_items_mycv_namehid.setOnCheckedChangeListener(null);
		if (IsHidden) {
			tbtn_items_mycv_namehid.setChecked(false);
			tbtn_items_mycv_namehid.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		} else {
			tbtn_items_mycv_namehid.setChecked(true);
			tbtn_items_mycv_namehid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		tbtn_items_mycv_namehid.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	/*
	 * 事件绑定
	 */
	private void bindWidgets() {
		tv_items_mycv_cvname = (TextView)rl_mycv_cvmain.findViewById(R.id.tv_items_mycv_cvname);
		tv_items_mycv_refreshdate = (TextView)rl_mycv_cvmain.findViewById(R.id.tv_items_mycv_refreshdate);
		rpb_items_mycv_score = (RoundProgressBar)rl_mycv_cvmain.findViewById(R.id.rpb_items_mycv_score);
		rpb_items_mycv_viewnum = (RoundProgressBar)rl_mycv_cvmain.findViewById(R.id.rpb_items_mycv_viewnum);
		tbtn_items_mycv_namehid = (ToggleButton)rl_mycv_cvmain.findViewById(R.id.tbtn_items_mycv_namehid);
		// Both toggles get the same listener instance, which tells them apart by view id.
		tbtn_items_mycv_namehid.setOnCheckedChangeListener(onCheckedChangeListener);
		tbtn_items_mycv_cvhid = (ToggleButton)rl_mycv_cvmain.findViewById(R.id.tbtn_items_mycv_cvhid);
		tbtn_items_mycv_cvhid.setOnCheckedChangeListener(onCheckedChangeListener);
		
		
		//简历头像
		iv_cvheadphoto = (ImageView)rl_mycv_cvmain.findViewById(R.id.iv_items_mycv_head);
	}
	
	/**
	 * Gravity moves at once for quick feedback, and the button stays disabled until onPostExecute
	 * so a second flip cannot start an overlapping request.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			switch(buttonView.getId()) {
			case R.id.tbtn_items_mycv_namehid:
				if (isChecked) {
					tbtn_items_mycv_namehid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				} else {
					tbtn_items_mycv_namehid.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				
				tbtn_items_mycv_namehid.setEnabled(false);
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... arg0) {
						SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
						// If nothing is stored, the user ID falls back to 0 and the code to "0";
						// the ID is turned into a String here and parsed back to an int for the
						// call.
						String paMainID = String.valueOf(settings.getInt("UserID", 0));
						String code = String.valueOf(settings.getString("Code", "0"));
						// The flag is inverted from the checked state: for example, switching the
						// name toggle on gives isChecked true, which sends "0".
						String isHidden = "1";
						if (isChecked) {
							isHidden = "0";
						}
						// The last argument is false on this name path; the résumé branch below
						// passes true.
						return new WebService().UpDateOpenSet(""+cvMainID, isHidden, Integer.parseInt(paMainID), code, false);
					}
					
					@Override
					protected void onPostExecute(String result) {
						tbtn_items_mycv_namehid.setEnabled(true);
						
						// Only "1" counts as success. "" shows a network-error toast and "0" a
						// plain failure toast; any other value shows nothing but still reverts.
						// For example, a failed request with isChecked true calls
						// setNameHidden(true), which unchecks the toggle without firing a new
						// request.
						if (!result.equals("1")) {
							if (result.equals("")) {
								Toast toast = Toast.makeText(context, "网络链接错误，修改失败，请稍候重试！", Toast.LENGTH_SHORT);
								toast.show();
							} else if (result.equals("0")) {
								Toast toast = Toast.makeText(context, "修改失败，请稍候重试！", Toast.LENGTH_SHORT);
								toast.show();
							}
							setNameHidden(isChecked);
						}
					}

					
				}.execute();
				break;
			// The résumé-visibility toggle follows the same steps as the name branch.
			case R.id.tbtn_items_mycv_cvhid:
				if (isChecked) {
					tbtn_items_mycv_cvhid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				} else {
					tbtn_items_mycv_cvhid.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				
				tbtn_items_mycv_cvhid.setEnabled(false);
				new AsyncTask<Void, Void, String>() {


					@Override
					protected String doInBackground(Void... arg0) {
						SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
						String paMainID = String.valueOf(settings.getInt("UserID", 0));
						String code = String.valueOf(settings.getString("Code", "0"));
						String isHidden = "1";
						if (isChecked) {
							isHidden = "0";
						}
						return new WebService().UpDateOpenSet(""+cvMainID, isHidden, Integer.parseInt(paMainID), code, true);
					}
					
					@Override
					protected void onPostExecute(String result) {
						tbtn_items_mycv_cvhid.setEnabled(true);
						
						if (!result.equals("1")) {
							if (result.equals("")) {
								Toast toast = Toast.makeText(context, "网络链接错误，修改失败，请稍候重试！", Toast.LENGTH_SHORT);
								toast.show();
							} else if (result.equals("0")) {
								Toast toast = Toast.makeText(context, "修改失败，请稍候重试！", Toast.LENGTH_SHORT);
								toast.show();
							}
							// Reverts through setCvHidden, which suspends the listener so the
							// revert sends no request.
							setCvHidden(isChecked);
						}
					}

					
				}.execute();
				break;
			}
			
		}
		
	};

	/*
	 * 用java代码绘制View
	 */
	private void drawViews() {
		// The layout is inflated with no parent and then added as this frame's only child.
		rl_mycv_cvmain = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.items_mycv_cvlist, null);
		addView(rl_mycv_cvmain);
	}

	public int getCvMainID() {
		return cvMainID;
	}

	public void setCvMainID(int cvMainID) {
		this.cvMainID = cvMainID;
	}
	
	
}
