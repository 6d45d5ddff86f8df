/*
 * Builds the screen that lists which companies viewed the user's CVs, fetched from the web service
 * and shown in a ListView. The constructor reads the user ID and code from the "settings"
 * preferences, inflates the layout hidden, wires a list header whose dropdown filters by CV, and
 * starts a background thread that loads the user's CV list. InitData runs the view-log fetch only
 * until one succeeds, and it clears the "Concern" preference. Picking a CV in the dropdown stores
 * its ID in strCvMainIds and fetches again. The loader thread hands listCvAll to the UI thread
 * through the volatile isCvLoadOver flag.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMainActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.CvVisited;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

/**
 * 类说明 谁关注我界面
 */
public class WhoConcernLayout extends FrameLayout {
	private LinearLayout ll_whoconcern_list;
	private ListView lv_whoconcern_list;
	private RelativeLayout rl_jobinvitelayout_head;
	private TextView tv_whoconcernhead_relative;
	private ImageView iv_whoconcernhead_triangle;
	private PopupWindow popupWindow;
	private RelativeLayout rl_whoconcernhead_relative;
	private Context context;
	private MyAdapter adapter;
	/**
	 * Rows shown by MyAdapter. It is replaced by a successful non-empty fetch, and cleared when a
	 * fetch returns no rows.
	 */
	private ArrayList<CvVisited> cvVisitedList = new ArrayList<CvVisited>();
	private RelativeLayout rl_whoconcern_main;
	private RelativeLayout rl_whoconcern_no;
	private TextView tv_whoconcern_no;
	private LoadingProgressDialog lpd;
	/**
	 * Set by the loader thread only after listCvAll is assigned. UI code reads listCvAll only when
	 * this is true.
	 */
	private volatile boolean isCvLoadOver = false;
	/**
	 * CV filter sent with each view-log request. It stays null until a CV is picked, and becomes
	 * "" when the picked entry has ID 0.
	 */
	private String strCvMainIds;
	/**
	 * After loading, index 0 holds the entry added locally. A size below 2 therefore means the
	 * service returned no CVs.
	 */
	private volatile ArrayList<CvList> listCvAll = new ArrayList<CvList>();
	private String paMainID;
	private String code;

	/**
	 * 方法说明 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public WhoConcernLayout(Context context) {
		super(context);
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		// A missing "UserID" becomes "0", so the Integer.parseInt in loadCvList always gets
		// digits.
		paMainID = String.valueOf(settings.getInt("UserID", 0));
		code = String.valueOf(settings.getString("Code", "0"));
		// Order matters: bindWidgets looks up views in the layout that drawViews inflates, and
		// setListView uses the ListView that bindWidgets finds.
		drawViews();
		bindWidgets();
		setListView();
		loadCvList();
	}

	/**
	 * 方法说明 加载cv列表
	 */
	private void loadCvList() {
		new Thread() {
			public void run() {
				ArrayList<CvList> loadedList = (ArrayList<CvList>) (new WebService()
						.GetApplyCvList(Integer.parseInt(paMainID), code));
				if (loadedList == null) {
					loadedList = new ArrayList<CvList>();
				}
				// The local entry is inserted first, so it is the first row in the dropdown. The
				// service's CVs follow it.
				CvList cvList = new CvList();
				cvList.setName("相关简历");
				loadedList.add(0, cvList);
				// The list must be assigned before the flag is set. Otherwise a click could see
				// the flag as true while the list still holds only the old empty list.
				listCvAll = loadedList;
				isCvLoadOver = true;
			};
		}.start();
	}

	/**
	 * 方法说明 初始化数据
	 */
	public void InitData() {
		// The list becomes visible only after a successful fetch. A failed fetch leaves it
		// invisible, so the next InitData call tries again.
		if (ll_whoconcern_list.getVisibility() == View.INVISIBLE) {
			getWhoConcernList();
		}
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Concern", false);
		editor.commit();
	}

	/**
	 * 方法说明 获取谁关注我列表
	 */
	private void getWhoConcernList() {
		new AsyncTask<Void, Void, ArrayList<CvVisited>>() {
			@Override
			protected void onPreExecute() {
				// Created once and reused by later fetches, such as those triggered by the filter
				// dropdown.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<CvVisited> doInBackground(Void... params) {
				// Runs off the UI thread. strCvMainIds is read here as set by the last dropdown
				// pick.
				return new WebService().GetCvViewLog(paMainID, code,
						strCvMainIds);
			}

			@Override
			protected void onPostExecute(ArrayList<CvVisited> Result) {
				lpd.dismiss();
				if (Result == null) {
					// On failure the list is left untouched and still hidden.
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						cvVisitedList = Result;
						rl_whoconcern_no.setVisibility(View.GONE);
						rl_whoconcern_main.setVisibility(View.VISIBLE);
					} else {
						String strText = "";
						// If the CV list has loaded and holds only the local entry, the user has
						// no CVs, so the prompt to complete a resume is shown. Otherwise the
						// generic no-records text is used. Example: service returns null → list
						// size 1 → resume prompt.
						if (isCvLoadOver && listCvAll.size() < 2) {
							strText = "亲，您没有完整的简历，HR关注不到您，建议您<font color='#FF5A27'>立即完善简历</font>";
						} else {
							strText = "亲，没有谁在关注我的记录，建议您去我们职位库看看，会发现不一样的惊喜";
						}
						// Html.fromHtml is needed because the resume prompt carries a font tag for
						// its orange highlight.
						tv_whoconcern_no.setText(Html.fromHtml(strText));
						rl_whoconcern_no.setVisibility(View.VISIBLE);
						rl_whoconcern_main.setVisibility(View.GONE);
						// Cleared so the adapter shows no rows from a previous filter behind the
						// empty-state panel.
						cvVisitedList.clear();
					}
					adapter.notifyDataSetChanged();
					ll_whoconcern_list.setVisibility(View.VISIBLE);
					super.onPostExecute(Result);
				}
			}
		}.execute();

	}

	/**
	 * 方法说明 隐藏下拉框
	 */
	public void hidPopWindow() {
		// Works before the dropdown has ever opened, because bindWidgets creates an empty
		// PopupWindow.
		popupWindow.dismiss();
	}

	/**
	 * 方法说明 设置列表
	 */
	private void setListView() {
		rl_jobinvitelayout_head = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_whoconcern_head, null);
		// The header is added before setAdapter, as older ListView versions require. Passing false
		// keeps the header from being selected like a data row.
		lv_whoconcern_list.addHeaderView(rl_jobinvitelayout_head, null, false);
		tv_whoconcernhead_relative = (TextView) rl_jobinvitelayout_head
				.findViewById(R.id.tv_whoconcernhead_relative);
		rl_whoconcernhead_relative = (RelativeLayout) rl_jobinvitelayout_head
				.findViewById(R.id.rl_whoconcernhead_relative);
		iv_whoconcernhead_triangle = (ImageView) rl_jobinvitelayout_head
				.findViewById(R.id.iv_whoconcernhead_triangle);
		rl_whoconcernhead_relative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dropdown is built from listCvAll, so it opens only after the loader thread
				// finishes. Until then a toast asks the user to wait.
				if (isCvLoadOver) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
						iv_whoconcernhead_triangle
								.setImageResource(R.drawable.ico_triangle);
					} else {
						iv_whoconcernhead_triangle
								.setImageResource(R.drawable.ico_triangle_orange);
						showPopWindow();
					}
				} else {
					Toast toast = Toast.makeText(context, "简历还在努力加载中请稍候~",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		adapter = new MyAdapter();
		lv_whoconcern_list.setAdapter(adapter);
	}

	/**
	 * 方法说明 显示下拉框
	 */
	private void showPopWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_popup_main = (LinearLayout) layoutInflater.inflate(
				R.layout.popwindow_whoconcern_cvlist, null); // 自定义布局文件-主要的弹出框
		LinearLayout ll_popup_cvList = (LinearLayout) ll_popup_main
				.findViewById(R.id.ll_pupupwindow_cvlist);
		// One row per entry, the local first entry included. Each row's click handler captures its
		// own CvList.
		for (int i = 0; i < listCvAll.size(); i++) {
			final CvList cvList = listCvAll.get(i);
			LinearLayout ll_whoconcerncvlist_items = (LinearLayout) layoutInflater
					.inflate(R.layout.items_whoconcern_cvlist, null);
			TextView tv_cvlist_item = (TextView) ll_whoconcerncvlist_items
					.findViewById(R.id.tv_cvlist_item);
			tv_cvlist_item.setText(cvList.getName());
			ll_whoconcerncvlist_items.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An ID of 0 maps to an empty filter string instead of "0".
					if (cvList.getID() == 0) {
						strCvMainIds = "";
					} else {
						strCvMainIds = cvList.getID() + "";
					}
					tv_whoconcernhead_relative.setText(cvList.getName());
					iv_whoconcernhead_triangle
							.setImageResource(R.drawable.ico_triangle);
					popupWindow.dismiss();
					getWhoConcernList();
				}
			});
			ll_popup_cvList.addView(ll_whoconcerncvlist_items);
		}
		// The popup is full-size, so a tap outside the CV rows lands on this background and closes
		// it.
		ll_popup_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				iv_whoconcernhead_triangle
						.setImageResource(R.drawable.ico_triangle);
			}
		});
		// A new window is built on each open, replacing the placeholder or the previous one.
		popupWindow = new PopupWindow(ll_popup_main, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.showAsDropDown(rl_whoconcernhead_relative, 0, 0); // 相对于筛选栏进行定位
	}

	/**
	 * 方法说明 绑定控件
	 */
	private void bindWidgets() {
		lv_whoconcern_list = (ListView) ll_whoconcern_list
				.findViewById(R.id.lv_whoconcern_list);
		rl_whoconcern_main = (RelativeLayout) ll_whoconcern_list
				.findViewById(R.id.rl_whoconcern_main);
		rl_whoconcern_no = (RelativeLayout) ll_whoconcern_list
				.findViewById(R.id.rl_whoconcern_no);
		rl_whoconcern_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same test as the resume prompt, so the panel opens the CV screen only
				// when that prompt is showing.
				if(isCvLoadOver && listCvAll.size()<2){
					Intent intentcv = new Intent(context,MyCvActivity.class);
					context.startActivity(intentcv);
				}
			}
		});
		tv_whoconcern_no = (TextView) ll_whoconcern_list
				.findViewById(R.id.tv_whoconcern_no);
		// Placeholder so that popupWindow is never null before showPopWindow first runs.
		popupWindow = new PopupWindow(context);
	}

	/**
	 * 方法说明 加载布局
	 */
	private void drawViews() {
		ll_whoconcern_list = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_whoconcern, null);
		addView(ll_whoconcern_list);
		// Hidden until the first successful fetch. InitData reads this visibility as "not yet
		// loaded".
		ll_whoconcern_list.setVisibility(View.INVISIBLE);
	}

	/**
	 * 类说明 适配器
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * Serves cvVisitedList, which the enclosing class swaps or clears before calling
		 * notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return cvVisitedList.size();
		}

		@Override
		public Object getItem(int position) {
			return cvVisitedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CvVisited cvVisitedTemp = new CvVisited();
			cvVisitedTemp = cvVisitedList.get(position);
			final CvVisited cvVisited = cvVisitedTemp;
			LinearLayout ll_whococenrnlist_item = (LinearLayout) LayoutInflater
					.from(getContext()).inflate(R.layout.items_whoconcern, null);
			TextView tv_whoconcernitem_jobname = (TextView) ll_whococenrnlist_item
					.findViewById(R.id.tv_whoconcernitem_jobname);
			TextView tv_whoconcernitem_address = (TextView) ll_whococenrnlist_item
					.findViewById(R.id.tv_whoconcernitem_address);
			TextView tv_whoconcernitem_lookjl = (TextView) ll_whococenrnlist_item
					.findViewById(R.id.tv_whoconcernitem_lookjl);
			TextView tv_whoconcernitem_looktime = (TextView) ll_whococenrnlist_item
					.findViewById(R.id.tv_whoconcernitem_looktime);
			LinearLayout ll_whoconcernitem_main = (LinearLayout) ll_whococenrnlist_item
					.findViewById(R.id.ll_whoconcernitem_main);
			ll_whoconcernitem_main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The company ID and name go to the company home screen as extras.
					intent.putExtra("CompanyId", cvVisited.getCompanyID());
					intent.putExtra("CompanyName", cvVisited.getCompanyName());
					intent.setClass(context, CpMainActivity.class); // 跳转到企业主页
					context.startActivity(intent);
				}
			});
			tv_whoconcernitem_jobname.setText(cvVisited.getCompanyName());
			// Companies without a licence lose the text view's compound drawable.
			if (!cvVisited.getHasLicence()) {
				tv_whoconcernitem_jobname.setCompoundDrawables(null, null,
						null, null);
			}
			String str_region = cvVisited.getRegionID();// 地区
			// A dictionary connection is opened and closed for each row, just to turn the region
			// ID into its full name.
			DictionaryManager dm = new DictionaryManager(context);
			str_region = dm.GetRegionByID(str_region).getFullName();
			dm.closeConnect();
			tv_whoconcernitem_address
					.setText(str_region + cvVisited.getAddress());
			tv_whoconcernitem_lookjl.setText(cvVisited.getCvName());
			// The visit date is shown as month-day hour:minute, for example 03-15 09:30.
			tv_whoconcernitem_looktime.setText(Common.GetNormalDate(
					cvVisited.getVisitDate(), "MM-dd HH:mm"));
			return ll_whococenrnlist_item;
		}
	}

}
