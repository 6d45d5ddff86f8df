/*
 * Hosts two search panes stacked in one content frame and switches between them by visibility, not
 * by removing views, so each pane keeps its state across switches. The constructor calls
 * setSwitcher(0), so the normal pane shows first. Choosing the map pane calls its init on every
 * switch, not only the first. The remaining public methods forward picked results, the history
 * reload and the map lifecycle calls (resume, pause, destroy, recycle) to the matching pane, so
 * the hosting screen must relay its own lifecycle here.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.util.ArrayList;

/**
 * The main screen's job search pane: the normal search (keyword, region, job type, industry and
 * the search history) and the map search, switched by the two title tabs (0 normal, 1 map).
 */
public class MainSearchLayout extends FrameLayout {
	private ScrollerContainer.OnSlideListener mOnSlideListener;
	private ScrollerContainer scroller;
	private NormalSearchLayout normalSearchLayout;
	private MapSearchLayout mapSearchLayout;
	private FrameLayout fl_mainsearch_content;
	private TextView tv_mainsearch_normal, tv_mainsearch_map;

	public MainSearchLayout(Context context) {
		super(context);
		LinearLayout ll_mainsearch = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_main_search, null);
		addView(ll_mainsearch);
		// findViewById on this frame finds the ids because the inflated layout was just added as
		// its child.
		fl_mainsearch_content = (FrameLayout) findViewById(R.id.fl_mainsearch_content);
		tv_mainsearch_normal = (TextView) findViewById(R.id.tv_mainsearch_normal);
		tv_mainsearch_map = (TextView) findViewById(R.id.tv_mainsearch_map);
		normalSearchLayout = new NormalSearchLayout(context);
		mapSearchLayout = new MapSearchLayout(context);
		// Both panes are added up front; setSwitcher only decides which one is visible.
		fl_mainsearch_content.addView(normalSearchLayout);
		fl_mainsearch_content.addView(mapSearchLayout);
		findViewById(R.id.ll_mainsearch_showmenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSlideListener != null)
					mOnSlideListener.toRight();
			}
		});
		tv_mainsearch_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSwitcher(0);
			}
		});
		tv_mainsearch_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSwitcher(1);
			}
		});
		setSwitcher(0);
	}

	public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void setScroller(ScrollerContainer scroller) {
		this.scroller = scroller;
	}

	/**
	 * Any index other than 1 selects the normal pane, so both 0 and 5 show it. The active tab gets
	 * the orange colour and the other tab gets grey.
	 */
	public void setSwitcher(int index) {
		boolean map = index == 1;
		normalSearchLayout.setVisibility(map ? GONE : VISIBLE);
		mapSearchLayout.setVisibility(map ? VISIBLE : GONE);
		tv_mainsearch_normal.setTextColor(map ? Color.GRAY : Color.parseColor("#FFFF5A27"));
		tv_mainsearch_map.setTextColor(map ? Color.parseColor("#FFFF5A27") : Color.GRAY);
		if (map) {
			// Runs on every switch to the map, so MapSearchLayout.init is called again each time
			// the map tab is chosen.
			mapSearchLayout.init();
		}
	}

	@SuppressWarnings("unchecked")
	public void setResultFromMain(int requestCode, ArrayList<String> result) {
		// Passes the picked values straight to the normal pane; the map pane never receives them.
		normalSearchLayout.setActivityResultFromMain(requestCode, result);
	}

	public void loadPaSearchJobLog() {
		normalSearchLayout.loadPaSearchJobLog();
	}

	public void mapOnResume() {
		mapSearchLayout.mapOnResume();
	}

	public void mapOnPause() {
		mapSearchLayout.mapOnPause();
	}

	public void mapOnDestroy() {
		mapSearchLayout.mapOnDestroy();
	}

	public void recyleMap() {
		mapSearchLayout.recyleMap();
	}
}
