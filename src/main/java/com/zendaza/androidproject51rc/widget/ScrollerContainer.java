package com.zendaza.androidproject51rc.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The slide menu of the main screen: child 0 is the menu, child 1 the pane shown over it.
 * slideToRight moves the pane right to uncover the menu, slideToLeft brings it back over the menu,
 * switchView puts another pane in place of the current one. While the menu is open a tap on the
 * pane's visible edge closes it.
 */
public class ScrollerContainer extends FrameLayout {

	/** What a pane's menu button asks its host for: show the pane (toLeft) or the menu (toRight). */
	public interface OnSlideListener {
		void toLeft();

		void toRight();
	}

	private static final int DURATION = 300;
	private boolean panelInvisible;

	public ScrollerContainer(Context context) {
		super(context);
	}

	/** True while the pane is moved aside and the menu is open. */
	public boolean isPanelInvisible() {
		return panelInvisible;
	}

	public void slideToRight() {
		panelInvisible = true;
		View panel = getChildAt(1);
		if (panel != null)
			panel.animate().translationX(menuWidth()).setDuration(DURATION);
	}

	public void slideToLeft() {
		panelInvisible = false;
		View panel = getChildAt(1);
		if (panel != null)
			panel.animate().translationX(0).setDuration(DURATION);
	}

	/**
	 * Shows view as the pane. With showNow it stands over the menu at once; otherwise it takes the
	 * place of the old pane (a slideToLeft brings it in).
	 */
	public void switchView(View view, boolean showNow) {
		View old = getChildAt(1);
		if (old != view) {
			LayoutParams params = old != null ? (LayoutParams) old.getLayoutParams()
					: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			if (old != null) {
				old.animate().cancel();
				view.setTranslationX(old.getTranslationX());
				removeView(old);
			}
			if (view.getParent() != null)
				((android.view.ViewGroup) view.getParent()).removeView(view);
			addView(view, 1, params);
		}
		if (showNow) {
			view.animate().cancel();
			view.setTranslationX(0);
			panelInvisible = false;
		}
	}

	private int menuWidth() {
		return getWidth() * 4 / 5;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (panelInvisible && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= menuWidth()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (panelInvisible && event.getX() >= menuWidth()) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				slideToLeft();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
