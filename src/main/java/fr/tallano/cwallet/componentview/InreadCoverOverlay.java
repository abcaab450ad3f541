/*
 * Draws a cover over its area: a filled background everywhere except a rounded inner frame, which
 * gets its own fill and a border. Colours, corner radius and border width come from styled
 * attributes read once at construction into three Paint objects. onSizeChanged recomputes the
 * frame rectangle and its path, and onDraw paints that one path with two fill rules.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

public class InreadCoverOverlay extends View {
    /**
     * Inner frame margins in dp, converted to pixels when the size changes; the frame has no top
     * margin.
     */
    private static final int HORIZONTAL_MARGIN = 20;
    private static final int BOTTOM_MARGIN = 10;

    private RectF    innerFrame;
    private RectF    contentFrame;

    private int bkgColor;

    private int innerFrameColor;
    private int innerFrameBorderColor;
    private int innerFrameRadius;
    private int innerFrameBorderWidth;


    private Paint backgroundPaint;
    private Path innerFramePath;
    private Paint innerFramePaint;
    private Paint innerFrameBorderPaint;

    public InreadCoverOverlay(Context context) {
        super(context);
        initComponent(null, 0, 0);
    }

    public InreadCoverOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(attrs, 0, 0);
    }

    public InreadCoverOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(attrs, defStyleAttr, 0);
    }

    public InreadCoverOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the InreadCoverOverlayLayout attributes and prepares the paints. Missing colours
     * default to transparent, except the background, which defaults to -1, an opaque white as an
     * ARGB int. Missing radius and border width default to 0, giving square corners and a hairline
     * stroke.
     */
    private void initComponent(AttributeSet attrs, int defStyle, int defStyleRes) {

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.InreadCoverOverlayLayout, defStyle, defStyleRes);


        bkgColor = a.getColor(R.styleable.InreadCoverOverlayLayout_inreadBackgroundCoverColor, -1);

        innerFrameColor = a.getColor(R.styleable.InreadCoverOverlayLayout_inreadInnerFrameColor, Color.TRANSPARENT);
        innerFrameBorderColor = a.getColor(R.styleable.InreadCoverOverlayLayout_inreadInnerFrameBorderColor, Color.TRANSPARENT);
        innerFrameRadius = a.getDimensionPixelSize(R.styleable.InreadCoverOverlayLayout_inreadInnerFrameRoundedRadius, 0);
        innerFrameBorderWidth = a.getDimensionPixelSize(R.styleable.InreadCoverOverlayLayout_inreadInnerFrameBorderWidth, 0);

        // The TypedArray must be recycled once every value has been read from it.
        a.recycle();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(bkgColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        innerFramePath = new Path();
        innerFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerFramePaint.setColor(innerFrameColor);
        innerFramePaint.setStyle(Paint.Style.FILL);

        innerFrameBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerFrameBorderPaint.setColor(innerFrameBorderColor);
        innerFrameBorderPaint.setStyle(Paint.Style.STROKE);
        innerFrameBorderPaint.setStrokeWidth(innerFrameBorderWidth);
    }

    /**
     * Rebuilds the rounded rectangle path from innerFrame, so it can run only after a size is
     * known and innerFrame is set.
     */
    private void resetPaths() {
        innerFramePath.reset();
        innerFramePath.addRoundRect(innerFrame, innerFrameRadius, innerFrameRadius, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // The padded content box; its right edge works out to w - paddingRight and its bottom to h
        // - paddingBottom.
        contentFrame = new RectF(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + w - (getPaddingLeft() + getPaddingRight()),
                getPaddingTop() + h - (getPaddingTop() + getPaddingBottom()));


        float innerFrameHorizontalMargin = MetricsHelper.dpToPx(HORIZONTAL_MARGIN, getContext());
        float innerFrameBottomMargin =  MetricsHelper.dpToPx(BOTTOM_MARGIN, getContext());

        // Example: w 1080, h 600, no padding and density 3 give margins of 60 and 30, so the inner
        // frame runs from (60, 0) to (1020, 570).
        innerFrame = new RectF(contentFrame.left + innerFrameHorizontalMargin,
                contentFrame.top,
                contentFrame.right - innerFrameHorizontalMargin,
                contentFrame.bottom - innerFrameBottomMargin );

        resetPaths();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Inverse fill paints the background everywhere outside the rounded frame
        innerFramePath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(innerFramePath, backgroundPaint);

        // Switching back to the normal rule fills only the inside. The border stroke is centred on
        // the path, so half its width overlaps the background outside the frame.
        innerFramePath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(innerFramePath, innerFramePaint);
        canvas.drawPath(innerFramePath, innerFrameBorderPaint);
    }
}
