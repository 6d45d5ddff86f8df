/*
 * Builds the side menu panel from a layout and fills in the touch-site address from the site info.
 * Clicks on each row of the menu's inner LinearLayout are forwarded as view IDs to a listener
 * supplied by the caller. The click handlers are attached only when setOnSeletedListener is given
 * a non-null listener. changeSelectStatus marks one item as selected.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.SiteInfo;

public class LeftMenuLayout extends FrameLayout {
	public static final String TAG = "LeftMenuLayout";
	/**
	 * Order matters: index 0, the head, is ignored by changeSelectStatus, and its loop bounds also
	 * skip the last entry.
	 */
	public static final int[] RL_LEFTMENU_ITEMS = new int[] {
		R.id.rl_leftmenu_head,
		R.id.rl_leftmenu_index,R.id.rl_leftmenu_search,R.id.rl_leftmenu_membercenter,
		R.id.rl_leftmenu_salary,R.id.rl_leftmenu_rm,R.id.rl_leftmenu_govnews,
		R.id.rl_leftmenu_campus,R.id.rl_leftmenu_jobnews,R.id.rl_leftmenu_activity,
		R.id.rl_leftmenu_more,R.id.rl_leftmenu_msite};
	private Context context;
	private ScrollView sv_leftmenu;
	private View.OnClickListener LeftMenuItemsClick =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener may have been cleared after this handler was attached.
			if(mOnSeletedListener!=null){
				mOnSeletedListener.seletedChildView(v.getId());
			}
		}
	}; 
	public LeftMenuLayout(Context context) {
		super(context);
		this.context = context;
		drawViews(); 
	}
	private void drawViews() {
		ScrollView svLeftMenu = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.layout_leftmenu, null);
		sv_leftmenu = svLeftMenu;
		addView(svLeftMenu);
		
		TextView tv_layout_leftmenu_more_msite = (TextView)findViewById(R.id.tv_layout_leftmenu_more_msite);
		tv_layout_leftmenu_more_msite.setText("触屏版 "+new SiteInfo(context.getString(R.string.website_id)).getSiteMurl().replace("http://", ""));
	}
	
	private void initialized(){
		LinearLayout llTemp = (LinearLayout) sv_leftmenu.getChildAt(0);
		// Every direct child of the scroll view's first child is cast to RelativeLayout, so a
		// child of any other type would throw.
		for (int i = 0; i <llTemp.getChildCount(); i++) {
			if(mOnSeletedListener!=null){
				RelativeLayout rl_leftmenu_temp = (RelativeLayout) llTemp.getChildAt(i);
				rl_leftmenu_temp.setOnClickListener(LeftMenuItemsClick);
			}
		}
	}
	
	public void changeSelectStatus(int ViewID){
		// Passing the head ID leaves the current highlight unchanged.
		if(ViewID!=RL_LEFTMENU_ITEMS[0]){
			for (int i = 1; i <RL_LEFTMENU_ITEMS.length-1;i++) {
				RelativeLayout rl_leftmenu_temp = (RelativeLayout) sv_leftmenu.findViewById(RL_LEFTMENU_ITEMS[i]);
				// The fifth child of each item is the selection marker, so every item in the
				// loop's range needs at least five children.
				View view_leftmenu_temp = rl_leftmenu_temp.getChildAt(4);
				if(RL_LEFTMENU_ITEMS[i]==ViewID){
					view_leftmenu_temp.setVisibility(View.VISIBLE);
					// The selected item gets its marker and a translucent black background, while
					// every other item in range gets a transparent background.
					rl_leftmenu_temp.setBackgroundColor(Color.parseColor("#33000000"));
				}else{
					view_leftmenu_temp.setVisibility(View.GONE);
					rl_leftmenu_temp.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}
		}
	}
	
	private onSeletedListener mOnSeletedListener;
	//左边菜单选中监听接口
	public interface onSeletedListener {
		public void seletedChildView(int viewId);
	}
	//供调用者设置左边菜单选中监听
	public void setOnSeletedListener(onSeletedListener seletedListener){
		this.mOnSeletedListener =  seletedListener;
		// Each call attaches the same handler again. A null listener attaches nothing, and any
		// handlers already attached ignore clicks through their null check.
		initialized();
	}
}
