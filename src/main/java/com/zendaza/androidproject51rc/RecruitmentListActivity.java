/*
 * Shows a paged list of recruitment fairs for the province ID stored under "ProvinceID" in the
 * "settings" preferences, fetching each page from WebService on an AsyncTask. onCreate requests
 * page 1, and onPostExecute appends every page to listRecrumentList, which MyAdapter reads
 * directly. Only on page 1 does it read the server's total count, build the adapter and attach the
 * load-more footer. The footer button works out the next page from how many rows are loaded (15
 * per page) and calls LoadListViewThread again until the loaded count equals the total. Tapping a
 * row opens RecruitmentMainActivity with that fair's ID.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RecruitmentList;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentListActivity extends Activity implements AbsListView.OnScrollListener {

	private ListView LVRecrumentList;
	/**
	 * Grows only by appending each fetched page. Row positions index straight into it, both in the
	 * adapter and in the item click handler.
	 */
	private List<RecruitmentList> listRecrumentList=new ArrayList<RecruitmentList>();
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private AlertDialog dialog;
	/**
	 * Total number of fairs reported with page 1. Comparing it with the list size tells when the
	 * last page has arrived.
	 */
	private int datasize;
	private View loadMoreView;
	private Button loadMoreButton;
	private MyAdapter adapter;
	/**
	 * Created during construction on the main thread, so the runnables it posts also run on the
	 * main thread.
	 */
	private Handler handler=new Handler();

	private TextView Title;
	private Button Return;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recruitment_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_normal);
		Title= (TextView) findViewById(R.id.Title);
		Return= (Button) findViewById(R.id.Return);
				
		// Inflated once and reused. It becomes a list footer only when the total exceeds one page.
		loadMoreView = this.getLayoutInflater().inflate(R.layout.loadmore_button, null);  
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);  
        
		Title.setText("招聘会");		
		LVRecrumentList= (ListView) findViewById(R.id.LVRecrumentList);

		Return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		LoadListViewThread(1);
	}

	@Override
	protected void onDestroy() {
		if(dialog!=null)
			dialog.dismiss();
		super.onDestroy();
	}

	private void LoadListViewThread(final int pages) {
		new AsyncTask<Void, Void,List<RecruitmentList>> () {

			@Override
			protected List<RecruitmentList> doInBackground(Void... params)
			{
				// Runs on the background thread. If no province was saved, 0 is sent.
				SharedPreferences pref=getSharedPreferences("settings", Context.MODE_PRIVATE);  
		        int dcProvinceID=pref.getInt("ProvinceID", 0);
		        
				// Only the province and the page number vary. The other arguments are always 0 or
				// empty strings.
				List<RecruitmentList> recruitmentList=new WebService().GetRecruitmengList(0,"","",String.valueOf(dcProvinceID),"",pages);
				return recruitmentList;
			}

			protected void onPreExecute() {
				// Only the first page shows a blocking progress dialog. Later pages show progress
				// through the footer button's text instead.
				if(pages==1)
				{
					dialog=new ProgressDialog(RecruitmentListActivity.this);  
					dialog.setTitle("请稍候……");  
					dialog.setMessage("正在获取招聘会信息……");  
					dialog.setCanceledOnTouchOutside(false);    
					dialog.show();
				}
				super.onPreExecute();
			}

			protected void onPostExecute (List<RecruitmentList> Result) 
			{
				dialog.dismiss();
				// The button is restored on both success and failure, so the user can press it
				// again after a network error.
				loadMoreButton.setText("查看更多...");  
				loadMoreButton.setEnabled(true);
				if(Result==null){
					Toast toast=Toast.makeText(RecruitmentListActivity.this, "网络链接错误！请检查！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					for(int i=0;i<Result.size();i++)
					{
						listRecrumentList.add(Result.get(i));
					}
					if(pages==1)
					{
						// The total comes from getCount() on the first record. An empty page gives
						// 0, so the size check below matches at once and the footer is removed.
						datasize=Result.isEmpty() ? 0 : Result.get(0).getCount();
						// The adapter and listeners are set up only on the first page. Later pages
						// just refresh the existing adapter.
						LoadRecrumentList();
					}
					else
					{
						adapter.notifyDataSetChanged();
					}
					// For example, with a total of 40 the pages bring 15, 15 and 10 rows. After
					// the third page the size reaches 40, the footer goes and the last-page toast
					// shows.
					if(listRecrumentList.size()==datasize)
					{
						if(pages!=1)
						{
							Toast toast=Toast.makeText(RecruitmentListActivity.this, "已经加载到最后一页", Toast.LENGTH_SHORT);
							toast.show();
						}						
						// On page 1 this also runs when the footer was never added, because the
						// total was 15 or less.
						LVRecrumentList.removeFooterView(loadMoreView);
					}
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	private void LoadRecrumentList(){
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View v) {  
				loadMoreButton.setEnabled(false);
				loadMoreButton.setText("正在加载中...");
				// With zero delay, loadMoreData runs on the main thread after this click handler
				// returns.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMoreData();
					}
				}, 0);

			}  
		}); 
		// The footer appears only when the total is more than one 15-row page.
		if(datasize>15)
		{
			LVRecrumentList.addFooterView(loadMoreView);
		}
		adapter = new MyAdapter(this);
		LVRecrumentList.setAdapter(adapter);
		LVRecrumentList.setOnScrollListener(this);
		LVRecrumentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(RecruitmentListActivity.this,RecruitmentMainActivity.class);
				intent.putExtra("RecruitmentID", listRecrumentList.get(position).getID());
				startActivity(intent);
			}			
		});
	}
	
	private void loadMoreData() {  
		int count = adapter.getCount();  
		// Assumes 15 rows per page. For example, 15 loaded rows request page 2, and 30 request
		// page 3.
		int pages=count/15+1;
		LoadListViewThread(pages);
	}  

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		this.visibleItemCount=visibleItemCount;
		// Index of the last row on screen, for example 10 + 8 - 1 = 17.
		visibleLastIndex=firstVisibleItem+visibleItemCount-1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount()-1;  
		int lastIndex = itemsLastIndex+1;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 5, "首页").setIcon(R.drawable.home);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:{
			Intent intent=new Intent(this,MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity to the front and finishes the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		}
		return false;
	}

	/**
	 * Reads the outer listRecrumentList directly. Appended rows appear after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return listRecrumentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			public TextView RecruitmentName;
			public TextView Date;
			public TextView Address;
		}


		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{

			ViewHolder holder;
			// Recycled rows reuse the TextViews stored in the tag, so findViewById runs only for
			// newly inflated rows.
			if(convertView==null)
			{
				convertView=mInflater.inflate(R.layout.recrumentlist_item, null);

				holder=new ViewHolder();

				holder.RecruitmentName=(TextView)convertView.findViewById(R.id.TVRecruitmentListName);
				holder.Date= (TextView) convertView.findViewById(R.id.TVRecruitmentListDate);
				holder.Address= (TextView) convertView.findViewById(R.id.TVRecruitmentListAddress);
				
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			//填充数据
			String strRecruitmentName=listRecrumentList.get(position).getRecruitmentNames();
			// Names longer than 16 characters are cut to their first 16 followed by "..".
			if(strRecruitmentName.length()>16)
			{
				strRecruitmentName=strRecruitmentName.substring(0, 16)+"..";
			}
			holder.RecruitmentName.setText(strRecruitmentName);
			// For a timestamp shaped "yyyy-MM-ddTHH:mm:ss+08:00", removing "+08:00" and replacing
			// T with a space gives "yyyy-MM-dd HH:mm:ss". substring(5, 16) then keeps "MM-dd
			// HH:mm".
			holder.Date.setText("时间："+listRecrumentList.get(position).getBeginTime().replace("+08:00", "").replace("T", " ").substring(5, 16)+"至"+listRecrumentList.get(position).getEndTime().replace("+08:00", "").replace("T", " ").substring(5, 16));
			holder.Address.setText("地址："+listRecrumentList.get(position).getPlace());
			
			return convertView;
		}


	}
}
