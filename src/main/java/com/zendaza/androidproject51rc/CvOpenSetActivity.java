/*
 * Shows visibility switches for up to three of the signed-in user's résumés and sends each change
 * to the server. onCreate fills StringList with two row labels, then LoadCvListThread fetches the
 * résumé list in the background under a progress dialog. onPostExecute stores the list in
 * listCvList and, for indexes 0 to 2, reveals a name label and a CornerListView backed by a
 * MyAdapter tied to that index. Each adapter renders the two rows from listCvList's hidden flags,
 * and a checkbox click starts a CopyDataBases thread that posts the new value with the stored user
 * ID and code.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.CornerListView;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;

import java.util.ArrayList;
import java.util.List;

public class CvOpenSetActivity extends Activity {
	
	private TextView Title;
	
	private Button Return;
	private CornerListView CLVMenu1;
	private CornerListView CLVMenu2;
	private CornerListView CLVMenu3;
	private TextView TVCvName1;
	private TextView TVCvName2;
	private TextView TVCvName3;
	
	/**
	 * Row labels shared by every MyAdapter; position 0 is the résumé-visibility row and position 1
	 * the name-visibility row, and both getView and the click handler rely on that order.
	 */
	private List<String> StringList = new ArrayList<String>();
	/**
	 * Set in onPostExecute and read by every adapter through its CvIndex; it stays null until the
	 * fetch finishes, and it is null afterwards if the fetch returned nothing.
	 */
	private List<CvList> listCvList;
	/**
	 * Holds only the adapter created last; each list view keeps its own adapter reference.
	 */
	private MyAdapter adapter;
	private AlertDialog dialog;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_cv_open_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_normal);
		
		Title = (TextView) findViewById(R.id.Title);
		
		Return=(Button) findViewById(R.id.Return);
		CLVMenu1=(CornerListView) findViewById(R.id.CLVCvOpenSet1);
		CLVMenu2=(CornerListView) findViewById(R.id.CLVCvOpenSet2);
		CLVMenu3=(CornerListView) findViewById(R.id.CLVCvOpenSet3);
		
		TVCvName1=(TextView) findViewById(R.id.TVCvOpenSetCvName1);
		TVCvName2=(TextView) findViewById(R.id.TVCvOpenSetCvName2);
		TVCvName3=(TextView) findViewById(R.id.TVCvOpenSetCvName3);

		StringList.add("简历公开");
		StringList.add("姓名公开");


		
		Title.setText("公开设置");
		
		// Started after the labels are filled, since the adapters built when the fetch completes
		// read StringList for their row count.
		LoadCvListThread();
	
		
		Return.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);	
				finish();
			}
		});


	}
	// 获取简历列表的线程
		private void LoadCvListThread() {
			 new AsyncTask<Void, Void, List<CvList>>() {
				 
				 @Override
				protected List<CvList> doInBackground(Void... params) { 
						SharedPreferences setting=getSharedPreferences("settings", 
								Context.MODE_PRIVATE);
		                // With no stored login the request still goes out, with user ID 0 and code
		                // "0".
		                int paMainID =setting.getInt("UserID", 0);
		                String Code=setting.getString("Code", "0");                  
				        List<CvList> cvList= new WebService().GetPaCvList(String.valueOf(paMainID),Code);
				        return cvList;  
				}
				 @Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(CvOpenSetActivity.this);
					dialog.setTitle("请稍候……");
					dialog.setMessage("正在获取简历信息……");
					// 点击对话框外部时不关闭对话框
				    dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					super.onPreExecute();
				}
				 @Override
				protected void onPostExecute(List<CvList> Result) {					
					super.onPostExecute(Result);
					dialog.dismiss();
					// Assigned before the null check so the adapters built below can read it by
					// index.
					listCvList=Result;
					if(Result==null){//返回为空
						Toast toast = Toast.makeText(CvOpenSetActivity.this, "网络链接失败！请检查网络！或者您当前账户下没有简历，您需要创建一份简历！", Toast.LENGTH_SHORT);
						toast.show();
					}else{
						// Only indexes 0, 1 and 2 have matching views, so a fourth or later résumé
						// gets no view, and an empty list leaves everything hidden.
						for(int i=0;i<Result.size();i++){
							// 加载出几个简历
							switch(i){
							case 0:
								TVCvName1.setVisibility(View.VISIBLE);
								CLVMenu1.setVisibility(View.VISIBLE);
								TVCvName1.setText(Result.get(i).getName());
								adapter = new MyAdapter(CvOpenSetActivity.this,i);
								CLVMenu1.setAdapter(adapter);
								// Run after setAdapter so the helper works on the rows this
								// adapter has just supplied.
								Common.setListViewHeightBasedOnChildren(CLVMenu1);
								
								break;
							case 1:
								TVCvName2.setVisibility(View.VISIBLE);
								CLVMenu2.setVisibility(View.VISIBLE);
								TVCvName2.setText(Result.get(i).getName());
								adapter = new MyAdapter(CvOpenSetActivity.this,i);
								CLVMenu2.setAdapter(adapter);
								Common.setListViewHeightBasedOnChildren(CLVMenu2);
							
								break;
							case 2:
								TVCvName3.setVisibility(View.VISIBLE);
								CLVMenu3.setVisibility(View.VISIBLE);
								TVCvName3.setText(Result.get(i).getName());
								adapter = new MyAdapter(CvOpenSetActivity.this,i);
								CLVMenu3.setAdapter(adapter);
								Common.setListViewHeightBasedOnChildren(CLVMenu3);
								break;
								
							}				
						}
						
					}

				}
				 
			}.execute();
		}

		
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        menu.add(Menu.NONE, Menu.FIRST, 5, "首页").setIcon(R.drawable.home);
	        return true;
	    }
	     @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	         case Menu.FIRST://首页
	         {
	            Intent intent = new Intent(this, MainActivity.class);
	            // Clear-top brings an existing MainActivity forward and removes the activities
	            // above it in the task.
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            break;
	         }         
	         }
	        return false;
	    }
	    
	    
     /**
      * Feeds one résumé's two switch rows; CvIndex picks the entry in listCvList whose flags and
      * ID those rows use.
      */
     private class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			private int CvIndex;
			public MyAdapter(Context context,int CvIndex) {
				mInflater = LayoutInflater.from(context);
				this.CvIndex=CvIndex;
			}
			public int getCount() {
				return StringList.size();
			}
			public Object getItem(int arg0) {
				return null;
			}
			public long getItemId(int arg0) {
				return 0;
			}

			/**
			 * Reuses convertView through the ViewHolder kept in its tag, so the child lookups run
			 * only when a new row is inflated.
			 */
			public View getView(final int position, View convertView, ViewGroup parent) {
		         final ViewHolder holder; 
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.cv_opensetting_item, null);
					holder = new ViewHolder();
					holder.TextTitle=(TextView) convertView.findViewById(R.id.TVCvOpenSettingItemTxt);
					holder.ChkSwitcher=(CheckBox) convertView.findViewById(R.id.CHKCvOpenSettingSwitcher);
					convertView.setTag(holder);
				}else{
					  holder = (ViewHolder) convertView.getTag();
				}
				holder.TextTitle.setText(StringList.get(position));
				
				// Because && binds tighter than ||, the box is cleared when row 0 meets a résumé
				// whose IsCvHidden is "true" or row 1 meets one whose IsNameHidden is "true";
				// otherwise the checkbox keeps the state it already has.
				if(position==0&&(listCvList.get(CvIndex).getIsCvHidden()).equals("true")||position==1&&(listCvList.get(CvIndex).getIsNameHidden()).equals("true")){
					holder.ChkSwitcher.setChecked(false);
				}
				holder.ChkSwitcher.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				        // Maps the checkbox state after the click to the value sent: checked sends
				        // "0", unchecked sends "1".
				        String isHidden ="0";
						if(!holder.ChkSwitcher.isChecked()){
							isHidden ="1";
						}
						// Row 0 marks the update as the résumé setting (isCv true) and row 1 as
						// the name setting.
						if(position==0){
							 new CopyDataBases(listCvList.get(CvIndex).getID(),isHidden,true).start();	
						}else {
							 new CopyDataBases(listCvList.get(CvIndex).getID(),isHidden,false).start();	
						}
						 
					}
				});
				return convertView;
			}
	        public class ViewHolder {
					public TextView TextTitle;
					public CheckBox ChkSwitcher;
			}
		}
		/**
		 * Sends one visibility update on a plain background thread; nothing reports the outcome
		 * back to the screen.
		 */
		private class CopyDataBases extends Thread {
			private Boolean isCv;
			int CvMainID;
			String isHidden;
			
			public CopyDataBases(int CvMainID,String isHidden, Boolean isCv) {
				this.CvMainID = CvMainID;
				this.isHidden = isHidden;
				this.isCv = isCv;
			}
			@Override
			public void run() {

				SharedPreferences setting=getSharedPreferences("settings", 
						Context.MODE_PRIVATE);
                int  PaMainID =setting.getInt("UserID", 0);
                String Code=setting.getString("Code", "0");
				// The return value of UpDateOpenSet is discarded.
				new WebService().UpDateOpenSet(String.valueOf(CvMainID),isHidden,PaMainID,Code,isCv);// 联网更新公开设置
			}
		}
	    
}
