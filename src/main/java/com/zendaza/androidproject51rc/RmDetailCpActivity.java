/*
 * Shows the companies taking part in one job fair as a paged list, fetching 30 rows per page from
 * WebService on an AsyncTask and appending pages as the user scrolls to the bottom. onResume
 * resets paging and the selection and reloads page 1, isReload lets the first non-empty reply
 * replace the old rows, and isLoadOver keeps the scroll listener from starting a second fetch
 * before the current one ends. Check boxes add or remove RmCompany objects in rmSelectList, which
 * the multi-company Apply joins into comma-separated extras for InviteCpActivity, while tapping a
 * row's right area applies for that one company. When the fair is running or out of date, the
 * apply bar and each row's check box and apply label are hidden.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RmCompany;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;

/**
 * 招聘会参会企业界面
 */
public class RmDetailCpActivity extends Activity {
	private TitleNormalLayout title_rmdetail_cp;//标题
	private Button btn_rmdetail_cp_apply;//申请按钮
	private LoadingProgressDialog lpd;
	private LinearLayout ll_rmdetailcp_invite;//底部区域
	private ListView lv_rmdetail_cp;//企业列表
	private LinearLayout ll_loadmore;//加载更多
	private RelativeLayout rl_rmdetailitem_show;
	/**
	 * Starts false, so scrolling does nothing until the first fetch ends; set true after every
	 * finished fetch, failed or not, and cleared when a new page is requested.
	 */
	private boolean isLoadOver;//判断页面是否加载结束
	private MyAdapter adapter;
	private String RmID;//招聘会ID
	private String RmPlaceName;//地点
	private String CityID,City;//城市
	private String StartDate,code;
	private Boolean IsRmOn,IsRmOutDate;//用来判断是否正在进行中或者已经过期
	/**
	 * The stored UserID as text, "0" when no user ID is saved.
	 */
	private String paMainID;
	/**
	 * Comma-joined values built by the multi-company Apply, one entry per selected company and in
	 * the same order in every string.
	 */
	private String strSelectedCp, strSelectedCpNames, 
						strSelectedCaMainIDs,
						strSelectedJobID, strSelectedJobNames;//选中企业的相关信息
	private ArrayList<RmCompany> rmCplist = new ArrayList<RmCompany>();
	/**
	 * Companies whose check box is ticked; getView reads it to restore check states, and onResume
	 * empties it.
	 */
	private ArrayList<RmCompany> rmSelectList = new ArrayList<RmCompany>();
	/**
	 * One-based page number sent to the service; pages hold 30 rows.
	 */
	private int iIndexPage = 1;
	public RelativeLayout rl_interview_show, rl_jobinviteitem_right;
	/**
	 * Total company count as reported by the first row of the latest non-empty page; compared with
	 * iIndexPage*30 to tell whether more pages exist.
	 */
	private int intCpCount;
	public String strLng;
    private String strAddress;
    private String strLat;
	/**
	 * True from onResume until a non-empty page arrives, so the old rows are cleared only once new
	 * rows are in hand.
	 */
	private boolean isReload = true;//判断是否要重新加载数据
	/** 事件监听器 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/* 申请 */
			case R.id.btn_rmdetail_cp_apply:
			{
				Apply();
			}
			break;
			default:
				break;
			}
			// Redraws every row after any click so check boxes follow rmSelectList again.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rmdetail_cp);
		
		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		Intent intent = getIntent();
		RmID = intent.getStringExtra("RmID");
		IsRmOn = intent.getBooleanExtra("IsRmOn", false);
		IsRmOutDate = intent.getBooleanExtra("IsRmOutDate", false);
		RmPlaceName = intent.getStringExtra("RmPlaceName");
		CityID = intent.getStringExtra("CityID");
		City = intent.getStringExtra("City");
		StartDate = intent.getStringExtra("StartDate");
		paMainID=String.valueOf(settings.getInt("UserID", 0));
		code=String.valueOf(settings.getString("Code", "0"));
		// bindWidgets must run before setListView, which uses the ListView it finds, and after the
		// extras above, because it reads IsRmOn and IsRmOutDate.
		bindWidgets();
		setListView();
	}
	
	@Override
	protected void onResume() {
		isReload = true;
		iIndexPage = 1;
		// The footer may have been removed when the last page was reached; the count check keeps
		// it from being added twice, as on the first resume after onCreate.
		if (lv_rmdetail_cp.getFooterViewsCount() == 0) {
			lv_rmdetail_cp.addFooterView(ll_loadmore);
		}
		// Every resume starts with no companies selected.
		rmSelectList.clear();
		initData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}
	
	/** 加载数据 */
	private void initData() {
		AsyncTask<Void, Void, ArrayList<RmCompany>> task = new AsyncTask<Void, Void, ArrayList<RmCompany>>() {
			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused by every later fetch.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(RmDetailCpActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<RmCompany> doInBackground(Void... arg0) {
				WebService client = new WebService();
				// The page size "30" must match the 30 used in onPostExecute and in the scroll
				// listener.
				return client.GetRmCompanyList(RmID, "30",
						Integer.toString(iIndexPage),paMainID,code);
				
			}

			@Override
			protected void onPostExecute(ArrayList<RmCompany> result) {
				lpd.dismiss();
				// On a network failure, the list is left unchanged; the page number goes back and
				// isLoadOver is set, so the next scroll asks for the failed page again.
				if (result == null) {
					Toast toast = Toast.makeText(RmDetailCpActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
					if (iIndexPage > 1) {
						iIndexPage--;
					}
					isLoadOver = true;
				} else {
					if (result.size() != 0) {
						if (isReload) {
							isReload = false;
							rmCplist.clear();
						}
						// Each page repeats the total, so the first row's count is used.
						intCpCount = result.get(0).getCount();
						for (int i = 0; i < result.size(); i++) {
							rmCplist.add(result.get(i));
						}
						// A short page is the last one; for 65 companies, pages of 30, 30 and 5
						// come back and the third removes the footer.
						if (result.size() < 30) {
							lv_rmdetail_cp.removeFooterView(ll_loadmore);
						}
					} else {
						// An empty first page clears the list and tells the user nothing was
						// found; an empty later page only removes the footer.
						if (iIndexPage == 1) {
							Toast toast = Toast.makeText(RmDetailCpActivity.this, "没有找到相关搜索结果！", Toast.LENGTH_SHORT);
							toast.show();
							rmCplist.clear();
						}
						lv_rmdetail_cp.removeFooterView(ll_loadmore);
					}
					adapter.notifyDataSetChanged();
					// Set only after the adapter is refreshed, so the next scroll sees the new
					// rows.
					isLoadOver = true;
					super.onPostExecute(result);
				}
			}
		};
		task.execute();
	}
	
	private void setListView() {
		ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_loadmore, null);
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		lv_rmdetail_cp.addFooterView(ll_loadmore);
		// 设置滑动监听
		lv_rmdetail_cp.setOnScrollListener(onScrollListener);
		// 设置适配器
		adapter = new MyAdapter();
		lv_rmdetail_cp.setAdapter(adapter);
	}
	
    /** listView滚动监听器 */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        	// Runs on each scroll state change; getCount includes the footer, so this fires when
        	// the last row or footer is visible and no fetch is running.
        	if (view.getLastVisiblePosition() == (view.getCount() - 1) && isLoadOver){
    			// Cleared before fetching so further state changes cannot start a duplicate
    			// request; in the last-page branch it stays false, so the toast appears once until
    			// the next load ends.
    			isLoadOver = false;
            	// With intCpCount 65: on page 2, 60 < 65 so page 3 is fetched; on page 3, 90 >= 65
            	// so the last-page toast shows.
            	if (iIndexPage*30 >= intCpCount) {
					lv_rmdetail_cp.removeFooterView(ll_loadmore);
					Toast toast = Toast.makeText(RmDetailCpActivity.this, "已经翻到最后一页！", Toast.LENGTH_SHORT);
	                toast.show();
				}else {
					iIndexPage++;
					initData();
				}
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }

    };
	
	/** 初始化控件 */
	private void bindWidgets() {
		title_rmdetail_cp = (TitleNormalLayout) findViewById(R.id.title_rmdetail_cp);
		title_rmdetail_cp.SetTitle("参会企业");
		//隐藏标题栏操作按钮
		title_rmdetail_cp.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		
		lv_rmdetail_cp = (ListView) findViewById(R.id.lv_rmdetail_cp);
		
		btn_rmdetail_cp_apply = (Button) findViewById(R.id.btn_rmdetail_cp_apply);
		btn_rmdetail_cp_apply.setOnClickListener(onClickListener);
		
		ll_rmdetailcp_invite = (LinearLayout) findViewById(R.id.ll_rmdetailcp_invite);
		//招聘会正在进行中或者已经结束都不显示底部
		if (IsRmOutDate || IsRmOn) {
			ll_rmdetailcp_invite.setVisibility(View.INVISIBLE);
		}
	}
	
	/** 多企业申请 */
	private void Apply() {
		SharedPreferences settings=getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// Without a login the user is sent to the account screen and the selection is left as it
		// is.
		if(!settings.getBoolean("BeLogined", false)){
			Toast toast = Toast.makeText(RmDetailCpActivity.this, "您还没有登录!", Toast.LENGTH_SHORT);
			toast.show();
			Intent intentLogin = new Intent(RmDetailCpActivity.this, AccountMangerActivity.class);
			startActivity(intentLogin);
		}else {
			if(rmSelectList.size()!=0){
				// The first selected company starts each string and later ones append with a
				// comma; only the text before the first comma of a job name is kept, so job names
				// "A,B" and "C" give JobNames "A,C".
				for (int i = 0; i < rmSelectList.size(); i++) {
					if (i == 0) {
						strSelectedCp = rmSelectList.get(i).getCpID();
						strSelectedCaMainIDs = rmSelectList.get(i).getCaMainId();
						strSelectedCpNames = rmSelectList.get(i).getCpName();
						strSelectedJobID = rmSelectList.get(i).getJobId();
						if (rmSelectList.get(i).getJobName().indexOf(",") > -1) {
							strSelectedJobNames = rmSelectList.get(i).getJobName().split(",")[0];
						} else {
							strSelectedJobNames = rmSelectList.get(i).getJobName();
						}
						
					} else {
						strSelectedCp += "," + rmSelectList.get(i).getCpID();
						strSelectedCaMainIDs += "," + rmSelectList.get(i).getCaMainId();
						strSelectedCpNames += "," + rmSelectList.get(i).getCpName();
						strSelectedJobID += "," + rmSelectList.get(i).getJobId();
						if (rmSelectList.get(i).getJobName().indexOf(",") > -1) {
							strSelectedJobNames += "," + rmSelectList.get(i).getJobName().split(",")[0];
						} else {
							strSelectedJobNames += "," + rmSelectList.get(i).getJobName();
						}
					}
				}
				// InviteCpActivity receives the joined lists under these keys together with the
				// fair details taken from this screen's own intent.
				Intent intentapply = new Intent(this, InviteCpActivity.class);
				intentapply.putExtra("JobIDs", strSelectedJobID);
				intentapply.putExtra("JobNames", strSelectedJobNames);
				intentapply.putExtra("CpIDs", strSelectedCp);
				intentapply.putExtra("CpNames", strSelectedCpNames);
				intentapply.putExtra("CaMainIDS", strSelectedCaMainIDs);
				intentapply.putExtra("RmID", RmID);
				intentapply.putExtra("RmPlaceName", RmPlaceName);
				intentapply.putExtra("CityID", CityID);
				intentapply.putExtra("City", City);
				intentapply.putExtra("StartDate", StartDate);

				startActivity(intentapply);
				adapter.notifyDataSetChanged();
			}else {
				// With nothing selected, DialogAlert is called with a prompt to choose at least
				// one company.
				DialogAlert("请至少选择一个。");
			}
		}
	}
	
	/** 单个申请 */
	private void Apply(String cpID, String jobName, String jobId, String cpName, String caMainId) {
		SharedPreferences settings=getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		if(!settings.getBoolean("BeLogined", false)){
			Toast toast = Toast.makeText(RmDetailCpActivity.this, "您还没有登录!", Toast.LENGTH_SHORT);
			toast.show();
			Intent intentLogin = new Intent(RmDetailCpActivity.this, AccountMangerActivity.class);
			startActivity(intentLogin);
		}else {
			Intent intentapply = new Intent(this, InviteCpActivity.class);
			intentapply.putExtra("JobIDs", jobId);
			intentapply.putExtra("JobNames", jobName);
			intentapply.putExtra("CpIDs", cpID);
			intentapply.putExtra("CpNames", cpName);
			intentapply.putExtra("CaMainIDS", caMainId);
			intentapply.putExtra("RmID", RmID);
			intentapply.putExtra("RmPlaceName", RmPlaceName);
			intentapply.putExtra("CityID", CityID);
			intentapply.putExtra("City", City);
			intentapply.putExtra("StartDate", StartDate);

			startActivity(intentapply);
			adapter.notifyDataSetChanged();
		}
	}
	 
	/**
	 * Builds a NormalAlertDialog titled with a prompt whose confirm button dismisses it.
	 */
	private void DialogAlert(String message) {
		final NormalAlertDialog nad = new NormalAlertDialog(this);
        nad.setTitle("提示");
        nad.setMessage(message);
        nad.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	nad.dismiss();
            }
        });
	}

	/** 企业列表适配器 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rmCplist.size();
		}

		@Override
		public Object getItem(int position) {
			return rmCplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, so all listeners and states below are set
			// afresh for each row.
			final RmCompany rmcompany = rmCplist.get(position);		
			LayoutInflater inflaterlist = LayoutInflater.from(RmDetailCpActivity.this);
			RelativeLayout rl_jobinvitelist_item = (RelativeLayout) inflaterlist.inflate(
					R.layout.item_rmdetail_cp, null);
			
			RelativeLayout layout = (RelativeLayout)rl_jobinvitelist_item
					.findViewById(R.id.rl_rmdetailitem_right);
			
			final CheckBox chk_jobinviteitem = (CheckBox) rl_jobinvitelist_item.findViewById(R.id.chk_jobinviteitem);
			final TextView tv_rmdetail_cp_item = (TextView) rl_jobinvitelist_item.findViewById(R.id.tv_rmdetail_cp_item);
			//招聘会正在进行中或者已经过时
			if (IsRmOn || IsRmOutDate) {
				chk_jobinviteitem.setVisibility(View.INVISIBLE);
				tv_rmdetail_cp_item.setVisibility(View.INVISIBLE);
			}
			// Booked companies cannot be ticked again.
			if (rmcompany.getIsBooked()) {
				chk_jobinviteitem.setEnabled(false);
			}else {
				chk_jobinviteitem.setEnabled(true);
			}
			chk_jobinviteitem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The list is updated from the box's new state; removal matches the same
					// RmCompany through equals.
					if (chk_jobinviteitem.isChecked()) {
						rmSelectList.add(rmcompany);
					}else {
						rmSelectList.remove(rmcompany);
					}
				}
			});
			// Restores the tick from rmSelectList; a selected entry that is booked is still shown
			// unticked.
			if (rmSelectList.size() != 0) {
				boolean isSelect = false;
				for (int i = 0; i < rmSelectList.size(); i++) {
					if (rmSelectList.get(i).equals(rmcompany)) {
						isSelect = true;
						if (rmSelectList.get(i).getIsBooked()) {
							isSelect = false;
						}
					}
				}
				if (isSelect) {
					chk_jobinviteitem.setChecked(true);
				}else {
					chk_jobinviteitem.setChecked(false);
				}
			}else {
				chk_jobinviteitem.setChecked(false);
			}
			TextView tv_rmdetail_cpname = (TextView) rl_jobinvitelist_item
					.findViewById(R.id.tv_rmdetailitem_cpname);
			TextView tv_rmdetail_item_address = (TextView)rl_jobinvitelist_item
					.findViewById(R.id.tv_rmdetail_item_address);
			TextView tv_rmdetial_ordertime = (TextView)rl_jobinvitelist_item
					.findViewById(R.id.tv_rmdetail_cp_item_ordertime);
			
			RelativeLayout rl_rmdetailitem_right = (RelativeLayout)rl_jobinvitelist_item
					.findViewById(R.id.rl_rmdetailitem_right);
			// Booked rows show a grey booked label with no icon in place of the apply label.
			if (rmcompany.getIsBooked()) {
				tv_rmdetail_cp_item.setCompoundDrawables(null, null, null, null);
				tv_rmdetail_cp_item.setText("已预约");
				tv_rmdetail_cp_item.setTextColor(0xff898989);
			}
			
			// Tapping the right area of an unbooked row ticks it and applies for that company
			// alone, passing only the first job name before a comma.
			rl_rmdetailitem_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!rmcompany.getIsBooked()) {
						chk_jobinviteitem.setChecked(true);
						if (rmcompany.getJobName().indexOf(",") > -1) {
							Apply(rmcompany.getCpID(), rmcompany.getJobName().split(",")[0], rmcompany.getJobId(), rmcompany.getCpName(), rmcompany.getCaMainId());
						}else {
							Apply(rmcompany.getCpID(), rmcompany.getJobName(), rmcompany.getJobId(), rmcompany.getCpName(), rmcompany.getCaMainId());
						}
					}
				}
			});
			
			rl_rmdetailitem_show = (RelativeLayout)rl_jobinvitelist_item
					.findViewById(R.id.rl_interview_show);
			// Tapping this area opens the company's detail screen with its job and company IDs.
			rl_rmdetailitem_show.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(RmDetailCpActivity.this, CpInfoActivity.class);
					intent.putExtra("JobId", rmcompany.getJobId());
					intent.putExtra("CompanyId", rmcompany.getCpID());
					intent.putExtra("CompanyName", rmcompany.getCpName());
					
					startActivity(intent);
					
				}
			});

			tv_rmdetail_cpname.setText(rmcompany.getCpName());
			
			//企业地址显示
			strAddress = rmcompany.getAddress();
	        strLat = rmcompany.getLat();
	        strLng = rmcompany.getLng();
	        // With either coordinate empty the address is shown as plain text without the map
	        // icon.
	        if ((strLat.length() < 1)
	                || (strLng.length() < 1))
	        {
	            tv_rmdetail_item_address.setCompoundDrawables(null, null, null, null);
	            tv_rmdetail_item_address.setText(rmcompany.getAddress());
	        }
	        else
	        {
	            if ((strLat.length() < 1)
	                    || (strLng.length() < 1))
	            {
	                tv_rmdetail_item_address.setText(rmcompany.getAddress());
	            }
	            else
	            {
	                // The drawable's resource ID is written as the img source; the ImageGetter
	                // parses it back to an int, loads that drawable and sizes it to its intrinsic
	                // bounds so the icon follows the address.
	                String html = strAddress + "<img src='" + R.drawable.ico_cpinfo_cpaddress + "'/>";
	    			Html.ImageGetter imgGetter = new Html.ImageGetter() {
	    			    @Override
	    			    public Drawable getDrawable(String source) {
	    			        int id = Integer.parseInt(source);
	    			        Drawable d = getResources().getDrawable(id);
	    			        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	    			        return d;  
	    			    }
	    			};
	    			CharSequence cs = Html.fromHtml(html, imgGetter, null);
	    			tv_rmdetail_item_address.setText(cs);
	            }
	        }

	        //点击地址显示地图
	        tv_rmdetail_item_address.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v)
	            {
	                // The map opens only when both coordinates are longer than one character; the
	                // extras are read from rmCplist by this row's position.
	                if (rmcompany.getLat().length() > 1
	                        && rmcompany.getLng().length() > 1)
	                {
	                    Intent intenMap = new Intent(RmDetailCpActivity.this, MapLocationActivity.class);
	                    intenMap.putExtra("CompanyName", rmCplist.get(position).getCpName());
	                    intenMap.putExtra("Address", rmCplist.get(position).getAddress());
	                    intenMap.putExtra("Lat", rmCplist.get(position).getLat());
	                    intenMap.putExtra("Lng", rmCplist.get(position).getLng());
	                    startActivity(intenMap);
	                }

	            }
	        });
			
			// The order time is shown in the year-month-day hour:minute format.
			tv_rmdetial_ordertime.setText(Common.GetNormalDate(rmcompany.getOrderdate(), "yyyy-MM-dd HH:mm"));
			// Clears any icon from the booked label again after the other views are set.
			if (rmcompany.getIsBooked()) {
				tv_rmdetail_cp_item.setCompoundDrawables(null, null, null, null);
			}
			return rl_jobinvitelist_item;
		}
		

	}
	
	
}
