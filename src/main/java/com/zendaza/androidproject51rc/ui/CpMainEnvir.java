/*
 * Shows a company's environment photos in a pager, with a caption line, an "n of total" line and a
 * count of 有用 (useful) marks. On loadData it fetches the photo list through WebService, then
 * downloads the photos one after another and adds one page per photo. The fetched list in
 * cpImageMainWTGs is shared with the page listener, the click listener and the praise task, and
 * all of them index it by page position. A click on the count sends a praise request and, on
 * success, raises the matching item's count on the device. Each web task starts a 10-second Timer
 * that shows a timeout toast unless the task has finished.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CpImageMainWTG;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CpMainEnvir extends FrameLayout {
	private ViewPager vp_cpmainphoto_switcher;
	private AdapterViewPager adapterViewPager;
	private ImageButton ib_cpmainphoto_pre;
	private ImageButton ib_cpmainphoto_next;
	private TextView tv_cpmainphoto_pictitle;
	private TextView tv_cpmainphoto_summary;
	private TextView tv_cpmainphoto_zan;

	private LoadingProgressDialog lpd;
	/**
	 * Set from the list fetch; page index i always shows item i, because exactly one view is added
	 * per item, even when a download fails.
	 */
	private ArrayList<CpImageMainWTG> cpImageMainWTGs;

	private String CpMainID;
	private Context context;

	/**
	 * Becomes true when the list fetch returns, whatever the result, so later loadData calls do
	 * not fetch again.
	 */
	private boolean isLoadOver = false;
	/**
	 * The same list object is passed to AdapterViewPager when it is bound; GetImageThread appends
	 * to it and notifies the adapter after the last photo.
	 */
	private List<View> views = new ArrayList<View>();

	public CpMainEnvir(Context context) {
		super(context);
		this.context = context;
		// drawViews must come first, because bindWidgets looks its widgets up inside the layout
		// that drawViews adds.
		drawViews();
		bindWidgets();
	}

	private void bindWidgets() {
		vp_cpmainphoto_switcher = (ViewPager) findViewById(R.id.vp_cpmainphoto_switcher);
		vp_cpmainphoto_switcher
				.setOnPageChangeListener(new GuidePageChangeListener());
		adapterViewPager = new AdapterViewPager(views);
		vp_cpmainphoto_switcher.setAdapter(adapterViewPager);
		ib_cpmainphoto_pre = (ImageButton) findViewById(R.id.ib_cpmainphoto_pre);
		ib_cpmainphoto_pre.setOnClickListener(onClickListener);
		ib_cpmainphoto_next = (ImageButton) findViewById(R.id.ib_cpmainphoto_next);
		ib_cpmainphoto_next.setOnClickListener(onClickListener);
		tv_cpmainphoto_pictitle = (TextView) findViewById(R.id.tv_cpmainphoto_pictitle);
		tv_cpmainphoto_summary = (TextView) findViewById(R.id.tv_cpmainphoto_summary);
		tv_cpmainphoto_zan = (TextView) findViewById(R.id.tv_cpmainphoto_zan);
		tv_cpmainphoto_zan.setOnClickListener(onClickListener);
	}

	private void drawViews() {
		final ScrollView svViewMain = (ScrollView) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_cpmain_photo, null);
		addView(svViewMain);
	}
	
	/**
	 * 异步调用方法，更新有用
	 */
	public void UpdateCpEnvirPraiseByID(final int id){
		new AsyncTask<Void, Void, String>(){
			boolean isDone = false;
			@Override
			protected String doInBackground(Void... arg0) {
				// The timer starts before the blocking web call, so the 10 seconds include the
				// whole request.
				cancelSelfWhenTimeOut();
				String result = WebService.UpdatecpImgPraiseByID(id);
				return result;
			}
			
			/**
			 * 超时处理
			 */
			private void cancelSelfWhenTimeOut() {
				// 启动一条线程，10秒后关闭线程，如果还没下载完成则Dialog取消掉，并出现超时提示
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// isDone is set in onPostExecute, so a request that finishes within 10 s
						// makes this a no-op. A Timer thread has no Looper, so prepare() is needed
						// before a Toast can show; loop() then runs until the quit posted below.
						if (isDone) {
							// 什么都不做，已经下载完成
						} else {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}

				}, 10000);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone = true;
				if(lpd.isShowing()){
					lpd.dismiss();
				}
				// Only "-3" counts as failure. Any other reply raises the local count by one
				// instead of fetching the list again; e.g. an item with count 4 becomes 5 and the
				// label reads 有用（5）.
				if(!result.equals("-3")){
					for(int i = 0;i<cpImageMainWTGs.size();i++){
						// The click handler made id with the same Common.toInt conversion, so the
						// item that was clicked matches here; the loop stops at the first match.
						if(Common.toInt(cpImageMainWTGs.get(i).getID(), 0) == id){
							cpImageMainWTGs.get(i).setClickCount(cpImageMainWTGs.get(i).getClickCount()+1);
							tv_cpmainphoto_zan.setText("有用（"+cpImageMainWTGs.get(i).getClickCount()+"）");
							break;
						}
					}	
					adapterViewPager.notifyDataSetChanged();
				}else{
					Toast.makeText(context, "网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	/**
	 * CpMainID is stored on every call, but the list is fetched only until one fetch has returned.
	 */
	public void loadData(String CpMainID) {
		this.CpMainID = CpMainID;
		if (!isLoadOver) {
			getCpMainImage();
		}
	}

	private void getCpMainImage() {
		new AsyncTask<Void, Void, ArrayList<CpImageMainWTG>>() {
			boolean isDone = false;
			@Override
			protected ArrayList<CpImageMainWTG> doInBackground(Void... arg0) {
				cancelSelfWhenTimeOut();
				ArrayList<CpImageMainWTG> cpImageMainWTGs = WebService
						.GetCommentCpEnvironment(CpMainID);
				return cpImageMainWTGs;
			}

			/**
			 * 超时处理
			 */
			private void cancelSelfWhenTimeOut() {
				// 启动一条线程，10秒后关闭线程，如果还没下载完成则Dialog取消掉，并出现超时提示
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (isDone) {
							// 什么都不做，已经下载完成
						} else {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();
							Looper.prepare();
							Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT).show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}

				}, 10000);
			}

			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused by every task of this view.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<CpImageMainWTG> result) {
				isDone = true;
				isLoadOver = true;
				lpd.dismiss();
				// Stored before the null check, so the field can be null after a failed fetch.
				cpImageMainWTGs = result;
				// A null result shows an error toast; an empty list goes on to setResultView,
				// which shows the no-data layout.
				if (result != null) {
					setResultView(result);
				} else {
					Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT)
							.show();
				}

				super.onPostExecute(result);
			}

		}.execute();
	}
	
	/**
	 * 异步获取图片信息
	 * @param iIndex
	 */
	private void GetImageThread(final int iIndex){			
		new AsyncTask<Void, Void, Bitmap>(){
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				String strUrl = "";
				Bitmap bt = null;
				// Any exception from getImage leaves bt null, so this photo gets an empty page rather
				// than stopping the chain.
				strUrl="http://down.jobsite.example/ImageFolder/operational/Environment/"+cpImageMainWTGs.get(iIndex).getUrl(); 
				try {
					bt=Common.getImage(strUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}			 
				return bt;
			}
			
			@Override
			protected void onPreExecute() {
				// The dialog is shown again for each photo and stays up through the chain; only
				// the last photo's task dismisses it.
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}
			
			protected void onPostExecute(Bitmap bt) {
				ImageView img1=new ImageView(context);
				if(bt!=null){
					float bitmapWidth =bt.getWidth();
					Matrix matrix=new Matrix();
					// Width and height both get the screen-to-bitmap width ratio, which keeps the
					// aspect ratio; e.g. a 540x300 bitmap on a 1080-wide screen gets scale 2.0 and
					// becomes 1080x600.
					float scaleWidth=(float)Common.getScreenWidth(context)/bitmapWidth;
					matrix.postScale(scaleWidth, scaleWidth);
					Bitmap bitmapnew = Bitmap.createBitmap(bt, 0, 0,  
							(int)bitmapWidth, bt.getHeight(), matrix,true); 
					img1.setImageBitmap(bitmapnew);
					img1.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				// An empty ImageView is still added when the bitmap is null.
				views.add(img1);
				// Photos download one at a time: each task starts the next index from
				// onPostExecute, so views fill in list order. The pager refresh and first-page
				// setup happen only after the last index. A null bitmap adds an empty page,
				// so pages stay in step with the list.
				if(iIndex+1<cpImageMainWTGs.size())
				{
					GetImageThread(iIndex+1);
				}else{
					if(lpd.isShowing()){
						lpd.dismiss();
					}
					adapterViewPager.notifyDataSetChanged();
					setFirstPage();
				}
				
			}
		}.execute();		
	}

	/**
	 * Sets up the arrows and texts for page 0 once loading ends, since the pager reports no
	 * selection for its starting page; the previous arrow is hidden.
	 */
	private void setFirstPage() {
		ib_cpmainphoto_next.setVisibility(android.view.View.VISIBLE);
		ib_cpmainphoto_pre.setVisibility(android.view.View.VISIBLE);
		tv_cpmainphoto_pictitle.setText(cpImageMainWTGs.get(0).getContentText());
		ib_cpmainphoto_pre.setVisibility(android.view.View.INVISIBLE);
		tv_cpmainphoto_summary.setText("第1张，共" + cpImageMainWTGs.size()
				+ "张");
		tv_cpmainphoto_zan.setText("有用（"+cpImageMainWTGs.get(0).getClickCount()+"）");
	}

	private void setResultView(ArrayList<CpImageMainWTG> result) {
		// An empty list replaces the whole content, pager included, with the no-data notice.
		if (result.size() == 0) {
			NoDataLayout dataLayout = new NoDataLayout(context);
			dataLayout.setNoticeText(true, "该企业暂无形象图");
			removeAllViews();
			addView(dataLayout);
		} else {
			// Starts the download chain; each later index is started from the previous task's
			// onPostExecute.
			GetImageThread(0);
		}
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * For example, page index 1 of 5 leaves both arrows visible and sets the summary to
		 * 第2张，共5张.
		 */
		public void onPageSelected(int arg0) {
			ib_cpmainphoto_next.setVisibility(android.view.View.VISIBLE);
			ib_cpmainphoto_pre.setVisibility(android.view.View.VISIBLE);
			tv_cpmainphoto_pictitle.setText(cpImageMainWTGs.get(arg0)
					.getContentText());
			if (arg0 == 0) {
				ib_cpmainphoto_pre.setVisibility(android.view.View.INVISIBLE);
			}
			// With a single photo, index 0 is both first and last, so both arrows are hidden.
			if (arg0 == cpImageMainWTGs.size() - 1) {
				ib_cpmainphoto_next.setVisibility(android.view.View.INVISIBLE);
			}
			tv_cpmainphoto_summary.setText("第" + (arg0 + 1) + "张，共"
					+ cpImageMainWTGs.size() + "张");
			tv_cpmainphoto_zan.setText("有用（"+cpImageMainWTGs.get(arg0).getClickCount()+"）");
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_cpmainphoto_pre:
				// ViewPager limits the requested item to its page range, so presses past either
				// end stay on the current page.
				vp_cpmainphoto_switcher
						.setCurrentItem(vp_cpmainphoto_switcher
								.getCurrentItem() - 1);
				break;
			case R.id.ib_cpmainphoto_next:
				vp_cpmainphoto_switcher
						.setCurrentItem(vp_cpmainphoto_switcher
								.getCurrentItem() + 1);
				break;
			case R.id.tv_cpmainphoto_zan:
				// Praises the item on the current page, using its ID converted to int.
				UpdateCpEnvirPraiseByID(Common.toInt(cpImageMainWTGs
						.get(vp_cpmainphoto_switcher.getCurrentItem()).getID(),0));
				break;
			default:
				break;
			}
		}
	};

}
