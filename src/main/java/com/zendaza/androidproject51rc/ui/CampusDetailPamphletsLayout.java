/*
 * A frame view that loads one pamphlet for a company and campus pair, shows its title, HTML
 * description and optional attachment, and then lists other pamphlets of the same company as
 * links. Control runs from BindData to loadCampusDetailPamphlets and, only on a found pamphlet, on
 * to loadExpirePamphletsList, and both tasks share the lpd dialog. A found pamphlet replaces
 * strCompanyID and strCampusID with the server's values and pushes the company id and name to the
 * hosting CampusDetailActivity, so the context must be that activity. The second list leaves out
 * the pamphlet already on screen, and tapping any other one restarts the detail activity for it.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CampusDetailActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.PamphletsDetail;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.List;

public class CampusDetailPamphletsLayout extends FrameLayout {

	private RelativeLayout rl_pamphletsdetail_none;
	private ScrollView sv_pamphletsdetail;
	TextView tv_pamphletsdetail_title;
	TextView tv_pamphletsdetail_content;
	TextView tv_pamphletsdetail_attach;
	LinearLayout ll_expirepamphlets_list;
	LinearLayout ll_expirepamphlets_attach;

	LinearLayout ll_campusdetail_pamphlets;
	LoadingProgressDialog lpd = null;

	private Context context;
	private Activity activity;
	private String strCompanyID;
	/**
	 * Replaced with the loaded pamphlet's id, which the second task then uses to skip the pamphlet
	 * already shown.
	 */
	private String strCampusID;

	public CampusDetailPamphletsLayout(Context context, String companyID,
			String campusID) {
		super(context);
		this.context = context;
		// A context that is not an Activity makes this cast throw ClassCastException.
		activity = (Activity) context;
		strCompanyID = companyID;
		strCampusID = campusID;
		
		drawViews();
		bindWidgets();
	}

	private void drawViews() {

		ll_campusdetail_pamphlets = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_campusdetail_pamphlets,
				null);
		this.addView(ll_campusdetail_pamphlets);

	}

	private void bindWidgets() {
		tv_pamphletsdetail_title = (TextView) ll_campusdetail_pamphlets
				.findViewById(R.id.tv_pamphletsdetail_title);
		tv_pamphletsdetail_content = (TextView) ll_campusdetail_pamphlets
				.findViewById(R.id.tv_pamphletsdetail_content);
		tv_pamphletsdetail_attach = (TextView) ll_campusdetail_pamphlets
				.findViewById(R.id.tv_pamphletsdetail_attach);
		ll_expirepamphlets_attach = (LinearLayout) ll_campusdetail_pamphlets
				.findViewById(R.id.ll_pamphletsdetail_attach);
		ll_expirepamphlets_list = (LinearLayout) ll_campusdetail_pamphlets
				.findViewById(R.id.ll_expirepamphlets_list);
		sv_pamphletsdetail = (ScrollView) ll_campusdetail_pamphlets
				.findViewById(R.id.sv_pamphletsdetail);
		rl_pamphletsdetail_none = (RelativeLayout) ll_campusdetail_pamphlets
				.findViewById(R.id.rl_pamphletsdetail_none);
		
		rl_pamphletsdetail_none.setVisibility(View.GONE);
		// INVISIBLE, not GONE, marks the not-yet-loaded state that BindData checks.
		sv_pamphletsdetail.setVisibility(View.INVISIBLE);
	}

	public void BindData() {
		// Only a found pamphlet makes the scroll view VISIBLE, so a failed or empty load can be
		// retried by calling this again.
		if (sv_pamphletsdetail.getVisibility() != View.VISIBLE) {
			loadCampusDetailPamphlets();
		}					
	}
	
	private void loadCampusDetailPamphlets() {
		new AsyncTask<Void, Void, PamphletsDetail>() {

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected PamphletsDetail doInBackground(Void... params) {
				WebService ws = new WebService();
				return ws.GetPamphletsDetail(strCompanyID, strCampusID);
			}

			@Override
			protected void onPostExecute(PamphletsDetail Result) {
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！请检查！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// A non-null, non-empty ID means the pamphlet exists; otherwise the none panel
					// is shown instead of the content.
					if (Result.getID() != null && !Result.getID().equals("")) {
						rl_pamphletsdetail_none.setVisibility(View.GONE);

						// These fields are overwritten before loadExpirePamphletsList starts, so
						// that task reads the server's ids, not the constructor's.
						strCompanyID = Result.getCompanyID();
						strCampusID = Result.getID();
						
						((CampusDetailActivity) context).setCompanyID(strCompanyID);
						((CampusDetailActivity) context).setCompanyTitle(Result.getCompanyName());
						
						tv_pamphletsdetail_title.setText(Result.getTitle());

						String strContent = Result.getDescription();
						// An empty description leaves the content view with whatever text the
						// layout gives it.
						if (strContent.length() > 0) {
							tv_pamphletsdetail_content.setText(Html.fromHtml(strContent));
						}
						final String strAttachment = Result.getAttachmentName();
						// An empty attachment name hides the whole attachment row, so no link is
						// offered.
						if (strAttachment.length() < 1) {
							ll_expirepamphlets_attach.setVisibility(View.GONE);
						} else {
							tv_pamphletsdetail_attach.setText(strAttachment);
							
							ll_expirepamphlets_attach.setOnClickListener(new View.OnClickListener(){
					        	public void onClick(View v){
					        		// The attachment name is appended to a fixed download folder
					        		// URL, and ACTION_VIEW hands the URL to whichever app handles
					        		// it.
					        		String strURL = "http://down.jobsite.example/imagefolder/operational/newsattachment/" + strAttachment;
									Intent intent = new Intent();
									intent.setData(Uri.parse(strURL));
									intent.setAction(Intent.ACTION_VIEW);
									context.startActivity(intent);
					        	}
					        });
						}

						sv_pamphletsdetail.setVisibility(View.VISIBLE);

						// The second list is loaded only after a found pamphlet, so it never runs
						// after a failed or empty detail load.
						loadExpirePamphletsList();

					} else {
						rl_pamphletsdetail_none.setVisibility(View.VISIBLE);
						sv_pamphletsdetail.setVisibility(View.GONE);
					}
					super.onPostExecute(Result);
				}

			}
		}.execute();
	}

	private void loadExpirePamphletsList() {
		new AsyncTask<Void, Void, List<PamphletsDetail>>() {

			@Override
			protected void onPreExecute() {
				// This is the same dialog the first task dismissed just before starting this one,
				// so it is shown again for the second request.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected List<PamphletsDetail> doInBackground(Void... params) {
				WebService ws = new WebService();
				return ws.GetSchoolNewsExpire(strCompanyID);
			}

			@Override
			protected void onPostExecute(List<PamphletsDetail> Result) {
				lpd.dismiss();
				// A null or empty result adds no rows and shows no message.
				if (Result != null && Result.size() > 0) {
					LayoutInflater mLayoutInflater = LayoutInflater
							.from(getContext());
					for (int i = 0; i < Result.size(); i++) {
						PamphletsDetail paDetail = Result.get(i);
						// Skips the entry whose company and id both match the pamphlet shown
						// above.
						if (paDetail.getCompanyID().equals(strCompanyID)&&paDetail.getID().equals(strCampusID)){
							continue;
						}
						
						LinearLayout ll_expire_item = (LinearLayout) mLayoutInflater
								.inflate(R.layout.items_expirepamphletslist,
										null);
						TextView tv_expireitem_title = (TextView) ll_expire_item
								.findViewById(R.id.tv_itemsexpirepamphlets_title);

						// A final copy is needed so each row's click listener captures its own
						// pamphlet id.
						final String strItemCampusID = paDetail.getID();

						tv_expireitem_title.setText(paDetail.getTitle());

						ll_expire_item.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent it = new Intent(
												context,
												CampusDetailActivity.class);
										// The new detail screen gets an empty company id, this
										// pamphlet's id and tab page 2, and the current activity
										// is then finished so it leaves the back stack.
										it.putExtra("CompanyID", "");
										it.putExtra("CampusID", strItemCampusID);
										it.putExtra("TabPage", "2");
										
										activity.startActivity(it);
										activity.finish();
									}
								});

						// Rows are added in result order, and nothing clears them first.
						ll_expirepamphlets_list.addView(ll_expire_item);
					}
				}
			}
		}.execute();
	}

}
