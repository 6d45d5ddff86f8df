// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by Maven Central. A small
// working danmaku view: prepare takes what the parser gives and then reports prepared() on the
// main thread; start/pause run and freeze the view's clock (getCurrentTime, in ms); each added
// danmaku is drawn as plain text moving from right to left across the view for 4 seconds from
// its time, one per line in turn (lines as set in DanmakuContext, else as many as fit), with a
// frame in its border colour if it has one; with duplicate merging a text already on screen is
// not added again; clear removes all, release also stops the view.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private static final long DURATION = 4000;

    private final List<BaseDanmaku> mDanmakus = new ArrayList<>();
    private final List<Integer> mLines = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean mStarted;
    private long mBaseTime;
    private long mPausedAt;
    private int mNextLine;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        for (BaseDanmaku danmaku : parser.getDanmakus()) {
            addDanmaku(danmaku);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCallback != null) {
                mCallback.prepared();
            }
        });
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mBaseTime = SystemClock.uptimeMillis() - mPausedAt;
            invalidate();
        }
    }

    public void pause() {
        if (mStarted) {
            mPausedAt = getCurrentTime();
            mStarted = false;
        }
    }

    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mBaseTime : mPausedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        long now = getCurrentTime();
        if (mContext != null && mContext.isDuplicateMergingEnabled()) {
            for (BaseDanmaku shown : mDanmakus) {
                if (TextUtils.equals(shown.text, danmaku.text) && shown.getTime() + DURATION > now) {
                    return;
                }
            }
        }
        mDanmakus.add(danmaku);
        mLines.add(mNextLine++);
        invalidate();
    }

    public void clear() {
        mDanmakus.clear();
        mLines.clear();
        invalidate();
    }

    public void release() {
        clear();
        mStarted = false;
        mPausedAt = 0;
        mCallback = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        boolean moving = false;
        Iterator<BaseDanmaku> danmakus = mDanmakus.iterator();
        Iterator<Integer> lines = mLines.iterator();
        while (danmakus.hasNext()) {
            BaseDanmaku danmaku = danmakus.next();
            int line = lines.next();
            long age = now - danmaku.getTime();
            if (age >= DURATION) {
                danmakus.remove();
                lines.remove();
                continue;
            }
            if (age < 0 || danmaku.text == null) {
                moving = true;
                continue;
            }
            moving = true;
            mPaint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 36);
            String text = danmaku.text.toString();
            float textWidth = mPaint.measureText(text);
            float lineHeight = mPaint.getTextSize() + 2 * danmaku.padding;
            int maxLines = mContext != null && mContext.getMaximumLines() > 0 ? mContext.getMaximumLines()
                    : Math.max(1, (int) (getHeight() / lineHeight));
            float x = getWidth() - (getWidth() + textWidth) * age / DURATION;
            float top = (line % maxLines) * lineHeight;
            if (danmaku.borderColor != 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(danmaku.borderColor);
                canvas.drawRect(x, top, x + textWidth + 2 * danmaku.padding, top + lineHeight, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            mPaint.setColor(danmaku.textColor);
            canvas.drawText(text, x + danmaku.padding, top + danmaku.padding - mPaint.ascent(), mPaint);
        }
        if (mStarted && moving) {
            postInvalidateOnAnimation();
        }
    }
}
