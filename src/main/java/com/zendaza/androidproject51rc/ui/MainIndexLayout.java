/*
 * Builds the home screen. It inflates the main index layout into this frame, looks up the title
 * bar, banner image and address text, and fills the banner either from a locally saved picture or
 * from the site's mobile address. Taps on the menu, keyword-search, banner-hide and tile views all
 * go to one shared click listener: it handles the first three itself and forwards any other view
 * id to the listener passed to setOnSeletedListener. The tiles only get that click listener once
 * setOnSeletedListener is called. The host calls setNotificationInfo to turn badge icons on or off
 * from saved preference flags.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.KeyWordsSearchActivity;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.io.File;

/**
 * Holds a single inflated child, so every view lookup below searches that child's tree.
 */
public class MainIndexLayout extends FrameLayout {
	public final static String TAG = "MainIndexLayout";

	private LinearLayout ll_mainindex;

	private TitleIndexLayout tml_main_index_titlemain;// 标题栏

	private RelativeLayout rl_titleindex_keywordsearh;

	private ImageView iv_layoutmainindex_topimg;

	private TextView tv_mainindex_murl;

	/**
	 * Receives toRight() when the title bar's menu button is tapped; it may stay null, which the
	 * click handler checks.
	 */
	private ScrollerContainer.OnSlideListener mOnSlideListener;

	/**
	 * Used for preferences, string lookups and starting activities; hidMainTopImg casts it to
	 * Activity, so the host must pass an Activity.
	 */
	private Context context;

	/**
	 * Order matters: drawViews attaches the inflated tree so the findViewById calls in bindWidgets
	 * succeed, and loadIndexImg needs the image and text views that bindWidgets looks up.
	 */
	public MainIndexLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
		loadIndexImg();
	}

	private void drawViews() {
		// Inflated without a parent, so the layout root's own layout attributes are not applied;
		// addView then gives it this frame's default layout parameters.
		ll_mainindex = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_main_index, null);
		this.addView(ll_mainindex);
	}

	/**
	 * 载入图片
	 */
	private void loadIndexImg() {
		// The images directory under external storage is created if absent; whether Index.png
		// exists inside it decides which banner behaviour applies.
		String LocalImgPath = Environment.getExternalStorageDirectory()
				+ "/.Zendaza/images";
		if (!new File(LocalImgPath).exists())
			new File(LocalImgPath).mkdirs();

		File LocalIndexImg = new File(LocalImgPath + "/Index.png");
		// Saved banner: it is drawn stretched to the view's bounds, and it is clickable only when
		// the settings preferences hold a non-empty IndexImgUrl, which a tap then opens with a
		// VIEW intent.
		if (LocalIndexImg.exists()) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			Bitmap bm;
			bm = BitmapFactory
					.decodeFile(LocalImgPath + "/Index.png", option);
			iv_layoutmainindex_topimg.setImageBitmap(bm);
			iv_layoutmainindex_topimg.setScaleType(ImageView.ScaleType.FIT_XY);

			SharedPreferences sp = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			final String Url = sp.getString("IndexImgUrl", "");
			if (Url.length() > 0)
				iv_layoutmainindex_topimg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Uri uri = Uri.parse(Url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
				});
		} else {
			tv_mainindex_murl.setVisibility(View.VISIBLE);
			tv_mainindex_murl.setText(new SiteInfo(context
					.getString(R.string.website_id)).getSiteMurl().replace(
					"http://", ""));
			iv_layoutmainindex_topimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Uri uri = Uri.parse(new SiteInfo(context
							.getString(R.string.website_id)).getSiteMurl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 有新通知时显示提示标记
	 */
	public void setNotificationInfo() {
		// Each flag defaults to false, so a missing key hides its badge.
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		if (sp.getBoolean("ApplyAnswer", false))
			findViewById(R.id.iv_layoutmainindex_ico_jobapply_notice)
					.setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_layoutmainindex_ico_jobapply_notice)
					.setVisibility(View.GONE);

		if (sp.getBoolean("Jobinvite", false))
			findViewById(R.id.iv_layoutmainindex_ico_cpinvit_notice)
					.setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_layoutmainindex_ico_cpinvit_notice)
					.setVisibility(View.GONE);

		// The Jobinvite check, this one and the combined check below all write the same cpinvit
		// badge, so only the last one decides it: the badge shows when any of Concern, Jobinvite
		// or Interview is true.
		if (sp.getBoolean("Interview", false))
			findViewById(R.id.iv_layoutmainindex_ico_cpinvit_notice)
					.setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_layoutmainindex_ico_cpinvit_notice)
					.setVisibility(View.GONE);

		if (sp.getBoolean("Concern", false) || sp.getBoolean("Jobinvite", false)
				|| sp.getBoolean("Interview", false))
			findViewById(R.id.iv_layoutmainindex_ico_cpinvit_notice)
					.setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_layoutmainindex_ico_cpinvit_notice)
					.setVisibility(View.GONE);
	}

	/**
	 * Looks up the views that the click handler and loadIndexImg need. The menu, banner-hide and
	 * keyword-search views get the shared listener here, before any selection listener exists,
	 * because the handler deals with their ids itself.
	 */
	private void bindWidgets() {
		this.tml_main_index_titlemain = (TitleIndexLayout) ll_mainindex
				.findViewById(R.id.rl_main_index_titlemain);

		LinearLayout ll_titlemain_showmenu = (LinearLayout) tml_main_index_titlemain
				.findViewById(R.id.ll_titleindex_showmenu);
		ll_titlemain_showmenu.setOnClickListener(onClickListener);

		ImageView iv_mainindex_topclose = (ImageView) ll_mainindex
				.findViewById(R.id.iv_layoutmainindex_tophid);
		iv_mainindex_topclose.setOnClickListener(onClickListener);

		rl_titleindex_keywordsearh = (RelativeLayout) findViewById(R.id.rl_titleindex_keywordsearh);
		rl_titleindex_keywordsearh.setOnClickListener(onClickListener);

		iv_layoutmainindex_topimg = (ImageView) findViewById(R.id.iv_layoutmainindex_topimg);

		tv_mainindex_murl = (TextView) findViewById(R.id.tv_mainindex_murl);
	}

	/**
	 * Makes the banner region invisible but still laid out, and shrinks it to a tenth of the
	 * screen height; on a 1920-pixel-tall screen it becomes 192 pixels.
	 */
	private void hidMainTopImg() {
		RelativeLayout rl_mainindex_top = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_topimg);
		rl_mainindex_top.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams params = rl_mainindex_top.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenH = dm.heightPixels;
		params.height = screenH / 10;
		rl_mainindex_top.setLayoutParams(params);
	}

	/**
	 * 设置滑动监听器
	 * 
	 * @param onSlideListener
	 */
	public void setOnSlideListener(
			ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 设置选择监听器
	 * 
	 * @param seletedListener
	 */
	public void setOnSeletedListener(
			onMainIndexClickListener seletedListener) {
		// The listener is stored before initialized() wires the tiles, so the handler's default
		// branch never runs with a null listener.
		mOnIndexItemsListener = seletedListener;
		initialized();
	}

	/**
	 * 初始化
	 */
	private void initialized() {
		RelativeLayout rl_mainindex_search = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_search);
		rl_mainindex_search.setOnClickListener(onClickListener);

		RelativeLayout rl_mainindex_near = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_near);
		rl_mainindex_near.setOnClickListener(onClickListener);

		RelativeLayout rl_layoutmainindex_ico_jobapply = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_jobapply);
		rl_layoutmainindex_ico_jobapply.setOnClickListener(onClickListener);

		RelativeLayout rl_layoutmainindex_ico_cpinvit = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_cpinvit);
		rl_layoutmainindex_ico_cpinvit.setOnClickListener(onClickListener);

		RelativeLayout rl_mainindex_mycv = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_mycv);
		rl_mainindex_mycv.setOnClickListener(onClickListener);

		RelativeLayout rl_mainindex_rm = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_rm);
		rl_mainindex_rm.setOnClickListener(onClickListener);

		RelativeLayout rl_mainindex_campus = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_campus);
		rl_mainindex_campus.setOnClickListener(onClickListener);

		RelativeLayout rl_mainindex_live = (RelativeLayout) ll_mainindex
				.findViewById(R.id.rl_layoutmainindex_ico_live);
		rl_mainindex_live.setOnClickListener(onClickListener);

		ImageView iv_mainindex_bottom_salary = (ImageView) ll_mainindex
				.findViewById(R.id.iv_layoutmainindex_bottom_salary);
		iv_mainindex_bottom_salary.setOnClickListener(onClickListener);

		ImageView iv_mainindex_bottom_govnews = (ImageView) ll_mainindex
				.findViewById(R.id.iv_layoutmainindex_bottom_govnews);
		iv_mainindex_bottom_govnews.setOnClickListener(onClickListener);

		ImageView iv_mainindex_bottom_jobnews = (ImageView) ll_mainindex
				.findViewById(R.id.iv_layoutmainindex_bottom_jobnews);
		iv_mainindex_bottom_jobnews.setOnClickListener(onClickListener);
	}

	/**
	 * 响应控件点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The ids handled here stay inside this layout or start an activity. Every other id
			// reaches this handler only through initialized() and is passed on to the selection
			// listener.
			switch (v.getId()) {
			case R.id.ll_titleindex_showmenu:// 显示菜单按扭
				if (mOnSlideListener != null)
					mOnSlideListener.toRight();
				break;
			case R.id.iv_layoutmainindex_tophid:// 隐藏广告图片
				hidMainTopImg();
				break;
			case R.id.rl_titleindex_keywordsearh:// 关键字搜索
				Intent intent = new Intent(context,
						KeyWordsSearchActivity.class);
				context.startActivity(intent);
				break;
			default:
				mOnIndexItemsListener.clickMainIndexView(v.getId());
				break;
			}
		}
	};

	/**
	 * Implemented by the host to act on a tapped tile or bottom image, given that view's resource
	 * id.
	 */
	public interface onMainIndexClickListener {
		public void clickMainIndexView(int id);
	}

	private onMainIndexClickListener mOnIndexItemsListener;
}
