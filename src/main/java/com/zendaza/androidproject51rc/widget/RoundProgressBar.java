/*
 * The setters store their value and call invalidate; onDraw sizes everything from the smaller side
 * of the view, so the ring stays round in a non-square view. A single Paint is reused for the
 * ring, the arc and the text, with its style, width and colour reset before each of them.
 */
package com.zendaza.androidproject51rc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc for the progress (0-100) and a text in its centre: the given centre text, or
 * else the progress in percent.
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	/**
	 * Only the arc colour has a setter; the ring and text colours stay at these defaults.
	 */
	private int roundColor = Color.parseColor("#FFE5E5E5");
	private int cricleProgressColor = Color.parseColor("#FFFF7F00");
	private int textColor = Color.parseColor("#FF434343");
	private int max = 100;
	private int progress;
	private String strTextCenter;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamps into 0..max, e.g. 150 is stored as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void setCricleProgressColor(int color) {
		this.cricleProgressColor = color;
		invalidate();
	}

	public void setStrTextCenter(String strTextCenter) {
		this.strTextCenter = strTextCenter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float ringWidth = size / 12;
		// Half the stroke is taken off the radius so the stroke stays inside the view: 240 x 300
		// gives a size of 240, a ring 20 wide and a radius of 110, so the outer edge lies at 120.
		float radius = size / 2 - ringWidth / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(cricleProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at 12 o'clock (-90 degrees) and sweeps clockwise 360 * progress / max, e.g. 25
		// gives 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		// With no centre text the percent is shown, e.g. "25%".
		String text = strTextCenter != null ? strTextCenter : progress + "%";
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// The ascent is negative, so subtracting half of (descent + ascent) moves the baseline
		// down and centres the glyphs on cy.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
