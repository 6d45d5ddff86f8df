/*
 * Draws an inline image whose vertical centre sits on the middle of the font's ascent-to-descent
 * band. getSize stretches the line's font metrics around that centre, and draw shifts the canvas
 * by the same offset, so the two methods must keep the same arithmetic to stay aligned.
 */
package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class IconSpan extends ImageSpan{
	
	private  WeakReference<Drawable> mDrawableRef;
	
	public IconSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
		
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) 
		{
		
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if(fm != null){
			// centre the drawable on the vertical middle of the text line
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.descent - fmPaint.ascent;
			
			int drHeight = rect.bottom - rect.top;
			
			int centerY = fmPaint.ascent + fontHeight /2;
			
			// Example: ascent -28 and descent 8 give fontHeight 36 and centerY -10, so a
			// 40-pixel-tall image spans -30 to 10 relative to the baseline.
			fm.ascent = centerY - drHeight /2;
			
			fm.top = fm.ascent;
			
			fm.bottom = centerY + drHeight /2;
			
			fm.descent = fm.bottom;
		}
		
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) 
		{
		
		
		Drawable b = getCachedDrawable();
		canvas.save();
		
		Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
		int fontHeight = fmPaint.descent - fmPaint.ascent;
		
		// This uses the same centre as getSize: with the numbers above, the image top lands at
		// y-30, which matches fm.ascent.
		int transY = y + fmPaint.descent -
				fontHeight / 2 - (b.getBounds().bottom -b.getBounds().top) /2;
		
		canvas.translate(x, transY);
		
		b.draw(canvas);
		canvas.restore();
	}
	
	private Drawable getCachedDrawable(){
		WeakReference<Drawable> wr = mDrawableRef;
		Drawable d = null;
		
		if(wr != null){
			d = wr.get();
		}
		
		// The weak reference lets the drawable be garbage-collected, and it is fetched again only
		// after that happens.
		if(d == null){
			d = getDrawable();
			mDrawableRef = new WeakReference<Drawable>(d);	
		}
		
		return d;
	}

}
