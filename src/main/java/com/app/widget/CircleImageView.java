package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to a circle, optionally with a circular border drawn over
 * it; after {@link #setCornerRadius} it is clipped to a rounded rectangle instead.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private float cornerX = -1;
    private float cornerY = -1;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws a circular border of the given colour and width (in pixels) over the image. */
    public void setBorder(int color, int widthPx) {
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(widthPx);
        borderWidth = widthPx;
        invalidate();
    }

    /** Clips to a rounded rectangle with these corner radii (in dp) instead of a circle. */
    public void setCornerRadius(int radiusX, int radiusY) {
        float density = getResources().getDisplayMetrics().density;
        cornerX = radiusX * density;
        cornerY = radiusY * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2f;
        clip.reset();
        if (cornerX >= 0) {
            bounds.set(0, 0, width, height);
            clip.addRoundRect(bounds, cornerX, cornerY, Path.Direction.CW);
        } else {
            clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }
}
