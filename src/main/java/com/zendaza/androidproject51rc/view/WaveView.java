package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音输入时的声波动画：start()后波浪一直向前流动，波高随loudness（音量等级）变化；stop()停止并变回直线
 */
public class WaveView extends View {
    /** Loudness at which the wave reaches the full half height of the view. */
    private static final int MAX_LOUDNESS = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning = false;
    private int mLoudness = 0;
    /** Phase of the wave in radians; moved on every frame while running. */
    private float mPhase = 0;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#7857FF"));
    }

    public int getLoudness() {
        return mLoudness;
    }

    public void setLoudness(int loudness) {
        this.mLoudness = loudness;
        invalidate();
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        mLoudness = 0;
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        float level = Math.max(0, Math.min(mLoudness, MAX_LOUDNESS));
        // Even in silence a running wave keeps a small swing, so it shows that it is listening.
        float amplitude = mRunning ? centerY * Math.max(0.1f, level / MAX_LOUDNESS) : 0;
        mPath.reset();
        mPath.moveTo(0, centerY);
        for (int x = 0; x <= width; x += 4) {
            double angle = 4 * Math.PI * x / Math.max(width, 1) + mPhase;
            mPath.lineTo(x, (float) (centerY + amplitude * Math.sin(angle)));
        }
        canvas.drawPath(mPath, mPaint);
        if (mRunning) {
            mPhase += 0.2f;
            postInvalidateOnAnimation();
        }
    }
}
