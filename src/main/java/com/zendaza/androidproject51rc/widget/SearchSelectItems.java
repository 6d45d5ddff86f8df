/*
 * A LinearLayout that inflates items_searchselect and holds it as its only child, set up the same
 * way by both constructors, with SetText writing into the tv_searchselect_text view inside it.
 */
package com.zendaza.androidproject51rc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

public class SearchSelectItems extends LinearLayout {
    private RelativeLayout rl_searchselect;

    public SearchSelectItems(Context context) {
        super(context);
        drawViews();
    }

    public SearchSelectItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawViews();

    }

    private void drawViews() {
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives the
        // root this layout's default params.
        rl_searchselect = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.items_searchselect, null);
        this.addView(rl_searchselect);
    }

    public void SetText(String Text) {
        // The TextView is looked up again on each call rather than cached.
        TextView tv_searchselect_text = (TextView) rl_searchselect.findViewById(R.id.tv_searchselect_text);
        tv_searchselect_text.setText(Text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
