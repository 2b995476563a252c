/*
 * Draws a horizontal bar: a white rounded track across the whole view, and a dark-blue rounded
 * fill whose width is progress divided by max of the view's width. setMax and setProgress
 * recompute the fill width and invalidate the view; onMeasure recomputes it as well, dropping the
 * fraction of a pixel.
 */
package app.alvazo.funny.ringtones.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressSeekbar extends View {

    /**
     * The cached fill width in pixels, written by the setters and onMeasure and read by onDraw.
     */
    public float progressWidth = 0;
    public long progress = 0;
    public long max = 0;
    public Paint fillPaint;
    public Paint trackPaint;

    public ProgressSeekbar(final Context context) {
        super(context);
        initPaints(context);
    }

    public ProgressSeekbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ProgressSeekbar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Example: progress 30, max 120 and width 400 give 25 percent, so the position is 4 × 25 = 100
     * px. A max of 0 or less gives 0 and avoids dividing by zero. getWidth() is 0 before the first
     * layout, so values set before then also give 0.
     */
    private float getThumbPosition() {
        float position = 0;
        if (max > 0) {
            final float percent = (float) progress / max * 100.0F;
            position = (getWidth() / 100.0F) * (percent);
        }
        return position;
    }

    public final void initPaints(final Context context) {
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#003c72"));
        fillPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the fill covers it; both use a 20 px corner radius.
        canvas.drawRoundRect(0, 0, canvas.getWidth(), canvas.getHeight(), 20, 20, trackPaint);
        canvas.drawRoundRect(0, 0, this.progressWidth, canvas.getHeight(), 20, 20, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The cast to long drops the fraction, e.g. 100.7 becomes 100.
        this.progressWidth = (long) getThumbPosition();
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void setMax(final long max) {
        this.max = max;
        this.progressWidth = getThumbPosition();
        invalidate();
    }

    public void setProgress(final long progress) {
        this.progress = progress;
        this.progressWidth = getThumbPosition();
        invalidate();
    }
}
