/*
 * A company page section listing environment pictures, other pictures and videos, each as a text
 * row. loadData fetches them on a background task and builds the rows on the main thread. Video
 * rows open VideoViewActivity. A flag keeps the list from being rebuilt after one successful load.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.VideoViewActivity;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.CpImageListWTG;
import com.zendaza.androidproject51rc.bean.CpImageMainWTG;

/**
 * The campus company's page of pictures and videos (WebServiceWTG.GetCpImageByCpMainID): its
 * environment pictures, other pictures and videos, one row each; a video row plays the video.
 */
public class CpMainImageLayout extends LinearLayout {
	private LinearLayout ll_cpmainimage_list;
	private TextView tv_cpmainimage_none;
	/**
	 * Set only after a non-null result, so a failed load can be retried by calling loadData again.
	 */
	private boolean loaded;

	public CpMainImageLayout(Context context) {
		super(context);
		View v = LayoutInflater.from(context).inflate(R.layout.layout_cpmain_image, null);
		addView(v);
		ll_cpmainimage_list = (LinearLayout) v.findViewById(R.id.ll_cpmainimage_list);
		tv_cpmainimage_none = (TextView) v.findViewById(R.id.tv_cpmainimage_none);
	}

	public void loadData(final String CpMainID) {
		if (loaded) {
			return;
		}
		new AsyncTask<Void, Void, CpImageListWTG>() {
			@Override
			protected CpImageListWTG doInBackground(Void... params) {
				// Runs off the main thread; a null result is treated as a network error.
				return WebServiceWTG.GetCpImageByCpMainID(CpMainID);
			}

			@Override
			protected void onPostExecute(CpImageListWTG result) {
				if (result == null) {
					// Only the text changes; the view keeps its current visibility.
					tv_cpmainimage_none.setText("网络链接错误！请检查！");
					return;
				}
				loaded = true;
				// Clears earlier rows before the three lists are added in order: environment,
				// other pictures, videos.
				ll_cpmainimage_list.removeAllViews();
				addRows(result.getArrEnvironment(), false);
				addRows(result.getArrOtherImage(), false);
				addRows(result.getArrVideos(), true);
				// The "none" view shows only when all three lists together gave no rows.
				tv_cpmainimage_none.setVisibility(ll_cpmainimage_list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	private void addRows(java.util.List<CpImageMainWTG> images, final boolean video) {
		for (final CpImageMainWTG image : images) {
			TextView row = new TextView(getContext());
			// Padding values are pixels, not dp.
			row.setPadding(20, 20, 20, 20);
			row.setText((video ? "视频：" : "图片：") + image.getContentText());
			// Picture rows have no click action; only video rows open the player with the item's
			// URL.
			if (video) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), VideoViewActivity.class);
						intent.putExtra("VideoUrl", image.getUrl());
						getContext().startActivity(intent);
					}
				});
			}
			ll_cpmainimage_list.addView(row);
		}
	}
}
