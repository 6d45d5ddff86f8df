/*
 * Shows a paged list of RmPa records for the RmID passed in the intent, fetching 30 rows per page
 * from WebService on a background AsyncTask. onCreate calls bindWidgets, which starts the first
 * fetch, and then setListView, which attaches the load-more footer, the scroll listener and the
 * adapter. The fetch's onPostExecute appends rows to RmpaList and calls notifyDataSetChanged on
 * the adapter. The scroll listener and the task share iIndexPage, intPaCount and isLoadOver: the
 * flag holds back a new request until the previous one completes, and the page index is rolled
 * back when a fetch fails.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RmPa;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

public class RmDetailPaActivity extends Activity {
	private TitleNormalLayout title_rmdetail_pa;
	private ListView lv_rmdetail_pa;
	private String RmID;//招聘会ID
	private LinearLayout ll_loadmore;
	/**
	 * One-based page number, sent to the service as a string.
	 */
	protected int iIndexPage=1;
	/**
	 * Total number of records, taken from the Count of the first row returned; the scroll listener
	 * compares it with iIndexPage*30 to detect the last page.
	 */
	protected int intPaCount;
	/**
	 * True while no fetch is in flight; the scroll listener clears it before it requests another
	 * page.
	 */
	protected boolean isLoadOver=true;
	private ArrayList<RmPa> RmpaList = new ArrayList<RmPa>();
	private MyAdapter adapter;
	private LoadingProgressDialog lpd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rmdetail_pa);
		RmID=this.getIntent().getStringExtra("RmID");
		bindWidgets();
		setListView();
	}
	@Override
	protected void onDestroy() {
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}
	private void setListView(){
		ll_loadmore=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		lv_rmdetail_pa.addFooterView(ll_loadmore);
		lv_rmdetail_pa.setOnScrollListener(onScrollListener);
		adapter=new MyAdapter();
		lv_rmdetail_pa.setAdapter(adapter);
	}
	private void bindWidgets(){
		title_rmdetail_pa=(TitleNormalLayout) findViewById(R.id.title_rmdetail_pa);
		title_rmdetail_pa.SetTitle("参会个人");
		title_rmdetail_pa.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		lv_rmdetail_pa=(ListView) findViewById(R.id.lv_rmdetail_pa);
		// The fetch starts before setListView creates the adapter; this works because
		// onPostExecute runs on the main thread only after onCreate has returned.
		initData();
	}
	private void initData(){
		new AsyncTask<Void, Void, ArrayList<RmPa>>(){
			
			@Override
			protected void onPreExecute() {
				// A single dialog is reused for every page and cannot be cancelled while loading.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(RmDetailPaActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			@Override
			protected ArrayList<RmPa> doInBackground(Void... params) {
				WebService ws=new WebService();
				// The page size "30" must match the 30 used in the checks in onPostExecute and
				// onScrollStateChanged.
				return ws.GetRmPaList(RmID,"30",Integer.toString(iIndexPage));
			}
			@Override
			protected void onPostExecute(ArrayList<RmPa> result) {
				lpd.dismiss();
				isLoadOver=true;
				if (result==null) {
					// A null result means the request failed, so the page increment is undone and
					// the next scroll retries the same page; a failure on page 3, for example,
					// sets iIndexPage back to 2.
					if (iIndexPage>1) {
						iIndexPage--;
					}
					Toast toast= Toast.makeText(RmDetailPaActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (result.size()!=0) {
						// Integer.parseInt throws NumberFormatException if Count is not numeric.
						intPaCount=Integer.parseInt(result.get(0).getCount());
						for(int i=0;i<result.size();i++){
							RmpaList.add(result.get(i));
						}
						// A short page is treated as the last one; for example, 12 rows on page 2
						// removes the footer.
						if (result.size()<30) {
							lv_rmdetail_pa.removeFooterView(ll_loadmore);
						}
					} else {
						// An empty later page keeps the rows already shown from earlier pages.
						if (iIndexPage==1) {
							Toast toast= Toast.makeText(RmDetailPaActivity.this, "没有找到相关搜索结果！", Toast.LENGTH_SHORT);
							toast.show();
							RmpaList.clear();
						}
						lv_rmdetail_pa.removeFooterView(ll_loadmore);
					}
					adapter.notifyDataSetChanged();
					super.onPostExecute(result);
				}
			}
		}.execute();
	}
	private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires on a scroll state change while the last position is visible; getCount includes
			// the footer, so this means the footer is on screen.
			if (view.getLastVisiblePosition()==view.getCount()-1&&isLoadOver) {
				isLoadOver=false;
				// With intPaCount 75, page 2 gives 60 < 75, so page 3 is fetched; after page 3, 90
				// >= 75 gives the last-page toast.
				if (iIndexPage*30>=intPaCount) {
					lv_rmdetail_pa.removeFooterView(ll_loadmore);
					Toast toast= Toast.makeText(RmDetailPaActivity.this, "已经翻到最后一页！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					iIndexPage++;
					initData();
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {}
	};
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return RmpaList.size();
		}

		@Override
		public Object getItem(int position) {
			return RmpaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			// Every call inflates a new row view and ignores convertView.
			RmPa rmpa=RmpaList.get(postion);
			RelativeLayout rl_palist_item = (RelativeLayout)(LayoutInflater.from(RmDetailPaActivity.this).inflate(R.layout.item_rmdetail_pa, null));
			TextView tv_rldetail_jobname=(TextView) rl_palist_item.findViewById(R.id.tv_rldetail_jobname);
			TextView tv_rmdetail_item_address=(TextView) rl_palist_item.findViewById(R.id.tv_rmdetail_item_address);
			TextView tv_rmdetail_cp_item_ordertime=(TextView) rl_palist_item.findViewById(R.id.tv_rmdetail_cp_item_ordertime);
			// An empty job name shows fixed text; otherwise each literal "anyType{}" in the name
			// is replaced.
			if (rmpa.getJobName().equals("")) {
				tv_rldetail_jobname.setText("应届毕业生");
			} else {
				tv_rldetail_jobname.setText(rmpa.getJobName().replace("anyType{}", "无"));
			}
			// Builds gender[/age岁][/degree]/work years. An age of 0 and an empty degree are left
			// out. Html.fromHtml turns the &nbsp; entities into spaces before the place.
			String strdetail=rmpa.getGender();
			if (rmpa.getAge()!=0) {
				strdetail=strdetail+"/"+rmpa.getAge()+"岁";
			}
			if (!rmpa.getDegree().equals("")) {
				strdetail=strdetail+"/"+rmpa.getDegree();
			}
			tv_rmdetail_item_address.setText(Html.fromHtml(strdetail+"/"+rmpa.getRelatedWorkYears()+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+rmpa.getPlace()));
			// The add date is reformatted with the "MM-dd HH-mm" pattern by Common.GetNormalDate.
			tv_rmdetail_cp_item_ordertime.setText(Common.GetNormalDate(rmpa.getAddDate(), "MM-dd HH-mm"));
			return rl_palist_item;
		}	
	}
}
