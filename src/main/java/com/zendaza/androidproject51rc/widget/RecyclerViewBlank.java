/*
 * The notice is not a child view: onDraw paints it straight onto the list's canvas. The observer
 * registered on the current adapter repaints the list whenever rows are inserted, removed or
 * changed wholesale, so onDraw re-checks the item count each time. Nothing is painted until
 * enableEmptyView or one of its three aliases has run and setEmptyViewText has given non-empty
 * text.
 */
package com.zendaza.androidproject51rc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A RecyclerView that, once its list has loaded (enableEmptyView), shows a notice in its middle while the
 * list holds no rows ("呀！啥都没有…").
 */
public class RecyclerViewBlank extends RecyclerView {
    /**
     * An empty text makes onDraw paint nothing, so callers must set the text for the notice to
     * appear.
     */
    private String emptyViewText = "";
    /**
     * No shown method sets this back to false: once enabled, the notice follows the item count
     * from then on.
     */
    private boolean emptyViewEnabled = false;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    /**
     * Each callback calls invalidate, so onDraw sees the new row count; an item-range change alone
     * does not repaint.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public RecyclerViewBlank(Context context) {
        this(context, null);
    }

    public RecyclerViewBlank(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBlank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.GRAY);
        // 14 sp is converted to pixels for the screen, e.g. 28 px at density 2 with the default
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // A ViewGroup with willNotDraw set skips onDraw; clearing it makes sure the notice gets
        // painted.
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering keeps the old adapter from repainting this list after it has been
            // replaced.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Whether the list counts as empty may change with the new adapter, so it repaints.
        invalidate();
    }

    public void setEmptyViewText(String text) {
        // A null text is stored as "", so onDraw can call length() without a null check.
        emptyViewText = text == null ? "" : text;
        invalidate();
    }

    public String getEmptyViewText() {
        return emptyViewText;
    }

    /** The list has loaded: from now on the notice shows while it is empty. */
    public void enableEmptyView() {
        emptyViewEnabled = true;
        invalidate();
    }

    public void updateEmptyView() {
        enableEmptyView();
    }

    public void checkIfEmpty() {
        enableEmptyView();
    }

    /** The notice is showing: the list has loaded and holds no rows. */
    public boolean isEmptyViewShown() {
        // A missing adapter counts as empty.
        return emptyViewEnabled && (getAdapter() == null || getAdapter().getItemCount() == 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 0 means the view has not been laid out yet, and the text cannot be wrapped to
        // it.
        if (isEmptyViewShown() && emptyViewText.length() > 0 && getWidth() > 0) {
            // Lines wrap to the list's width and are centred; 1.2f spaces them at 1.2 times the
            // text height.
            StaticLayout layout = new StaticLayout(emptyViewText, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2f, 0f, false);
            canvas.save();
            // Centres the text vertically, e.g. a height of 600 px and text 40 px tall give an
            // offset of 280 px.
            canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
            // Restoring drops the translation so nothing drawn later is moved.
            canvas.restore();
        }
    }

    public void emptyViewUpdate() {
        enableEmptyView();
    }
}
