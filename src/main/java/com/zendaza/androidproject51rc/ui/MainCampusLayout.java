/*
 * Builds the campus pane from layout_main_campus. Its content frame holds one of two child views,
 * the campus talk view or the pamphlets view, and each child is created on first use. The two tab
 * buttons swap which child sits in the frame and reuse the same instance on every switch. The
 * title's return button passes control to the slide listener given to setOnSlideListener. Picks
 * from the main screen reach the talk view only after it exists, so init or the talk tab must run
 * before setResultFromMain has any effect.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

/**
 * The main screen's campus pane: campus talks (by region and school) and brochures.
 */
public class MainCampusLayout extends FrameLayout {
	private ScrollerContainer mScroller;
	/**
	 * Null until setOnSlideListener is called; until then the return button does nothing.
	 */
	private ScrollerContainer.OnSlideListener mOnSlideListener;
	private CampusTalkLayout campusTalkLayout;
	private CampusPamphletsLayout campusPamphletsLayout;
	private FrameLayout fl_maincampus_main;

	public MainCampusLayout(Context context) {
		super(context);
		// Inflated with no parent, so the root's own layout attributes are ignored; addView then
		// gives it this frame's default params.
		LinearLayout ll_maincampus = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_main_campus, null);
		addView(ll_maincampus);
		TitleActivityLayout title = (TitleActivityLayout) ll_maincampus.findViewById(R.id.title_maincampus);
		title.setTitle("校园招聘");
		title.showReturnButton();
		title.setReturnButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSlideListener != null) {
					mOnSlideListener.toRight();
				}
			}
		}, R.drawable.btn_leftmenu);
		fl_maincampus_main = (FrameLayout) ll_maincampus.findViewById(R.id.fl_maincampus_main);
		ll_maincampus.findViewById(R.id.tv_maincampus_talk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTalks();
			}
		});
		ll_maincampus.findViewById(R.id.tv_maincampus_pamphlets).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built once and reused, so later taps move the same instance back into the frame.
				if (campusPamphletsLayout == null) {
					campusPamphletsLayout = new CampusPamphletsLayout(getContext());
				}
				// The frame holds one child at a time, so the talk view is detached before the
				// pamphlets view is added.
				fl_maincampus_main.removeAllViews();
				fl_maincampus_main.addView(campusPamphletsLayout);
				// Called on every tap, so the brochure list is bound again each time the tab is
				// shown.
				campusPamphletsLayout.bindCampusTalkList();
			}
		});
	}

	public void setScroller(ScrollerContainer scroller) {
		mScroller = scroller;
	}

	public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** Shows the campus talks; they load when first built. */
	public void init() {
		// Does nothing once the talk view exists, so a later init keeps whichever tab is currently
		// showing.
		if (campusTalkLayout == null) {
			showTalks();
		}
	}

	private void showTalks() {
		if (campusTalkLayout == null) {
			campusTalkLayout = new CampusTalkLayout(getContext());
		}
		fl_maincampus_main.removeAllViews();
		fl_maincampus_main.addView(campusTalkLayout);
	}

	/** Region (11) and school (12) picked for the campus talks. */
	public void setResultFromMain(int requestCode, String result) {
		// Dropped silently if the talk view has not been created yet.
		if (campusTalkLayout != null) {
			campusTalkLayout.setResultFromMain(requestCode, result);
		}
	}
}
