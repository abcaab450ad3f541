/*
 * Frame layout that clips its children to an outline with an independent radius for each corner
 * and can draw a border along that outline; RetailerHeaderView uses it through setRadius to make a
 * circular logo. Radii, border colour and width come from the RoundedLayout styleable in
 * initComponent, which also prepares the stroke paint and the path. The path is tied to the
 * current size, so onSizeChanged and each radius setter rebuild it. dispatchDraw clips to the path
 * before the children are drawn and strokes it after.
 */
package fr.tallano.cwallet.componentview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.tallano.cwallet.R;

public class RoundedFrameLayout extends FrameLayout {
    private Path borderPath;
    /**
     * Stroke-only anti-aliased paint; the setters keep its colour and width in step with
     * borderColor and borderWidth.
     */
    private Paint borderPaint;

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    private int borderColor;
    private int borderWidth;

    public RoundedFrameLayout(@NonNull Context context) {
        super(context);
        initComponent(null, 0, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent(attrs, 0, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Unlike the other constructors, this one passes defStyleRes through, so a default style
        // resource can supply the radii and the border.
        initComponent(attrs, defStyleAttr, defStyleRes);
    }

    private void initComponent(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedLayout, defStyleAttr, defStyleRes);

        // Indices into R.styleable.RoundedLayout
        borderColor = typedArray.getColor(0, Color.TRANSPARENT);
        borderWidth = typedArray.getDimensionPixelSize(1, 0);

        topLeftRadius = typedArray.getDimensionPixelSize(5, 0);
        topRightRadius = typedArray.getDimensionPixelSize(6, 0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(2, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(3, 0);

        // An absent shared radius reads as -1. A present one replaces all four corner values read
        // above, so the per-corner attributes only matter when it is missing. A transparent colour
        // and a 0 width by default mean no visible border.
        int defaultRadius = typedArray.getDimensionPixelSize(4, -1);
        if (defaultRadius != -1) {
            topLeftRadius = defaultRadius;
            topRightRadius = defaultRadius;
            bottomLeftRadius = defaultRadius;
            bottomRightRadius = defaultRadius;

        }

        typedArray.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        setWillNotDraw(false);

        // Called while the size is still 0 by 0, so the path starts empty; onSizeChanged replaces
        // it once the view is laid out.
        resetPath();
    }

    private void resetPath() {
        // Created on the first call, then reset and reused on every rebuild.
        if (borderPath == null) {
            borderPath = new Path();
        }
        borderPath.reset();
        // Bounds run from the view's own origin, so the outline covers the whole view, for example
        // 0,0 to 120,80 px for a 120 by 80 px frame. Corner radii go as x,y pairs clockwise from
        // top-left.
        RectF viewBounds = new RectF(0, 0, getWidth(), getHeight());
        borderPath.addRoundRect(
                viewBounds,
                new float[]{
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                },
                Path.Direction.CW
        );
        borderPath.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt before invalidate so the redraw uses the outline for the new size.
        resetPath();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // Children drawn by super are clipped to the rounded outline. The border stroke that
        // follows is clipped too, so only the inner half of its width shows.
        canvas.clipPath(borderPath);
        super.dispatchDraw(canvas);
        canvas.drawPath(borderPath, borderPaint);
        // Restoring to the saved count drops the clip before the parent continues drawing.
        canvas.restoreToCount(saveCount);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * No invalidate here, so the new stroke width shows only at the next redraw triggered
     * elsewhere.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        resetPath();
        invalidate();
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        resetPath();
        invalidate();
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        resetPath();
        invalidate();
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        resetPath();
        invalidate();
    }

    /**
     * Uniform radius for all corners; RetailerHeaderView passes half the logo size here to get a
     * circle.
     */
    public void setRadius(int radius) {
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        resetPath();
        invalidate();
    }
}
