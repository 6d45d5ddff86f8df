/*
 * Shows three job panes in a ViewPager, recommended, favourite and viewed, with the list order,
 * tab order and loadPage branches matching. No pane is loaded directly in onCreate. loadCvMainId
 * first fetches the job seeker's CV list in the background and then loads whichever page is
 * current, so the recommended page receives a CV ID. Later page changes load the selected pane
 * through loadPage.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.ui.FavouriteJobsLayout;
import com.zendaza.androidproject51rc.ui.JobLookedLayout;
import com.zendaza.androidproject51rc.ui.JobRecommendLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The member centre's recommended jobs: recommended (for the first CV), favourite and viewed jobs
 * as three tabs of one pager.
 */
public class RecommendJobActivity extends BaseActivity {
	private ViewPager vp_recommendjob;
	private JobRecommendLayout jobRecommendLayout;
	private FavouriteJobsLayout favouriteJobsLayout;
	private JobLookedLayout jobLookedLayout;
	/**
	 * Stays empty until the CV list returns with at least one entry. With no CV, or a null result,
	 * the recommended pane gets the empty value, and so does a tab switch made before the list
	 * returns.
	 */
	private String cvMainId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_job);
		TitleNormalLayout title = (TitleNormalLayout) findViewById(R.id.titlenormal_recommendjob);
		((TextView) title.findViewById(R.id.tv_titlenormal_title)).setText("推荐职位");
		title.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		jobRecommendLayout = new JobRecommendLayout(this);
		favouriteJobsLayout = new FavouriteJobsLayout(this);
		jobLookedLayout = new JobLookedLayout(this);
		ArrayList<View> views = new ArrayList<View>();
		views.add(jobRecommendLayout);
		views.add(favouriteJobsLayout);
		views.add(jobLookedLayout);
		vp_recommendjob = (ViewPager) findViewById(R.id.vp_recommendjob);
		vp_recommendjob.setAdapter(new AdapterViewPager(views));
		int[] tabs = {R.id.tv_recommendjob_recommend, R.id.tv_recommendjob_favourite, R.id.tv_recommendjob_looked};
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vp_recommendjob.setCurrentItem(index);
				}
			});
		}
		vp_recommendjob.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				loadPage(position);
			}
		});
		loadCvMainId();
	}

	/**
	 * Positions other than 0 and 1 fall to the viewed pane; with three pages that is only position
	 * 2.
	 */
	private void loadPage(int position) {
		if (position == 0) {
			jobRecommendLayout.InitData(cvMainId);
		} else if (position == 1) {
			favouriteJobsLayout.InitData();
		} else {
			jobLookedLayout.InitData();
		}
	}

	// The recommendations are made for the job seeker's first CV.
	private void loadCvMainId() {
		// UserID reads as 0 when settings hold none; both values go to the server as they are
		// read.
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		final int paMainId = settings.getInt("UserID", 0);
		final String code = settings.getString("Code", "0");
		new AsyncTask<Void, Void, List<CvList>>() {
			@Override
			protected List<CvList> doInBackground(Void... params) {
				return new WebService().GetApplyCvList(paMainId, code);
			}

			@Override
			protected void onPostExecute(List<CvList> result) {
				if (result != null && result.size() > 0) {
					cvMainId = String.valueOf(result.get(0).getID());
				}
				// Runs after every result, empty or null included, so the current page is loaded
				// once the call returns. For example, with no CV, page 0 is loaded with an empty
				// ID.
				loadPage(vp_recommendjob.getCurrentItem());
			}
		}.execute();
	}
}
