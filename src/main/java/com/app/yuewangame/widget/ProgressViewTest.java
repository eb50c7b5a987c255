/*
 * Draws a horizontal bar with fully rounded ends inside the padding. A track spans the whole
 * width, and over it a fill whose width is the share currentCount takes of maxCount. Setting
 * either count redraws the bar.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded horizontal progress bar: a grey track filled in the main colour up to current/max. */
public class ProgressViewTest extends View {
    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int FILL_COLOR = 0xFF8C5CF6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept as float so currentCount / maxCount divides without integer truncation.
     */
    private float maxCount;
    private float currentCount;

    public ProgressViewTest(Context context) {
        this(context, null);
    }

    public ProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn before layout, or when the padding leaves no room.
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the height, so the ends are semicircles.
        float radius = (bottom - top) / 2f;

        paint.setColor(TRACK_COLOR);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Clamped to 0..1, and 0 when maxCount is not positive. For example, max 10 and current 4,
        // over a drawing area 200 wide starting at 0, give fraction 0.4 and a fill ending at 80;
        // current 15 fills all 200.
        float fraction = maxCount > 0 ? Math.max(0f, Math.min(1f, currentCount / maxCount)) : 0f;
        if (fraction > 0) {
            paint.setColor(FILL_COLOR);
            rect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
