/*
 * Draws a scanner overlay: it dims everything outside a rounded target rectangle that sits
 * vertically centred with horizontal insets, then strokes the target border. Two optional
 * animations are drawn on top: a sensing ring around the target whose size, alpha and stroke come
 * from SensingAnimator, and a searching segment that travels clockwise around the target. init
 * reads the style attributes and builds the paints and the searching animator. onSizeChanged
 * builds the frames, path and corner tables that onDraw and drawSearching read. The searching
 * animator invalidates the view on each frame, and drawSearching stops drawing once that animator
 * is stopped.
 */
package fr.tallano.cwallet.componentview.scannerOverlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

public class ScannerOverlayView extends View {

    // 20dp max for sensing rings
    private final static int SENSING_MAX_OFFSET_DP = 20;

    private int overlayColor;
    private int targetHorizontalPadding;
    private int targetHeight;
    private int targetBorderWidth;
    private int targetBorderColor;
    private int targetAnimatedBorderColor;
    private int targetCornerRadius;
    private Paint clearPaint;
    private Paint overlayPaint;
    private Paint targetPaint;
    private Path targetPath;
    private PointF[] boxClockwiseCoordinates;
    private Point[] coordinateOffsetBits;
    private Paint sensingPaint;
    private Paint searchingPaint;
    private ValueAnimator searchingAnimator;
    private SensingAnimator sensingAnimator;
    private RectF targetFrame;
    private RectF contentFrame;
    // Cache last point
    private final PointF lastPathPoint = new PointF();

    public ScannerOverlayView(Context context) {
        super(context);
        init(null, 0);
    }

    public ScannerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ScannerOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Attributes are read by raw position in the styleable array, so changing the order of its
     * attributes changes which value lands in which field. Colors default to black overlay, black
     * border and white animation, the border width defaults to 1dp, and padding, height and radius
     * default to 0.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.ScannerOverlayView,
                defStyle,
                0);

        overlayColor = typedArray.getColor(0,
                Color.BLACK);
        targetHorizontalPadding = typedArray.getDimensionPixelSize(
                6,0);
        targetHeight = typedArray.getDimensionPixelSize(
                5,0);
        targetBorderColor = typedArray.getColor(
                2,
                Color.BLACK);
        targetAnimatedBorderColor = typedArray.getColor(
                1,
                Color.WHITE);
        targetBorderWidth = typedArray.getDimensionPixelSize(
                3,
                MetricsHelper.dpToPx(1f, getContext()));
        targetCornerRadius = typedArray.getDimensionPixelSize(
                4,0);
        // Recycled right after the last read; the TypedArray must not be used after this.
        typedArray.recycle();

        // Set up paints
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(overlayColor);
        overlayPaint.setStyle(Paint.Style.FILL);

        targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setColor(targetBorderColor);
        targetPaint.setStrokeWidth(targetBorderWidth);
        targetPaint.setStyle(Paint.Style.STROKE);

        sensingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sensingPaint.setColor(targetAnimatedBorderColor);
        sensingPaint.setStrokeWidth(targetBorderWidth);
        sensingPaint.setStyle(Paint.Style.STROKE);
        // The sensing animator is given this view and is only read through its scale getters in
        // drawSensing.
        sensingAnimator = new SensingAnimator(this);

        searchingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        searchingPaint.setColor(targetAnimatedBorderColor);
        searchingPaint.setStrokeWidth(targetBorderWidth);
        searchingPaint.setStyle(Paint.Style.STROKE);
        // CornerPathEffect rounds the sharp turns the searching path makes at the box corners,
        // using the same radius as the target border.
        searchingPaint.setPathEffect(new CornerPathEffect(targetCornerRadius));
        // Created here but not started; the searching segment appears only after
        // startSearchingAnimation.
        searchingAnimator = getSearchingAnimator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The right edge works out to w minus paddingRight. For example, w = 1080 with 16px
        // padding on each side gives a content frame from 16 to 1064.
        contentFrame = new RectF(getPaddingLeft(),
                getPaddingTop(),
                getPaddingLeft() + w - (getPaddingLeft() + getPaddingRight()),
                getPaddingTop() + h - (getPaddingTop() + getPaddingBottom()));
        // The target is vertically centred in the content. For example, content height 1920 and
        // targetHeight 400 give top 760 and bottom 1160. A targetHeight larger than the content
        // puts the top above the content frame.
        targetFrame = new RectF(
                contentFrame.left + targetHorizontalPadding,
                contentFrame.top + (contentFrame.height() - targetHeight) / 2,
                contentFrame.left + contentFrame.width() - targetHorizontalPadding,
                contentFrame.top + (contentFrame.height() - targetHeight) / 2 + targetHeight);

        targetPath = new Path();
        targetPath.addRoundRect(targetFrame, targetCornerRadius, targetCornerRadius, Path.Direction.CW);

        // The corners are listed clockwise from the top-left, so corner n is where edge n starts:
        // top, right, bottom, left.
        boxClockwiseCoordinates = new PointF[] {
                new PointF(targetFrame.left, targetFrame.top),
                new PointF(targetFrame.right, targetFrame.top),
                new PointF(targetFrame.right, targetFrame.bottom),
                new PointF(targetFrame.left, targetFrame.bottom),
        };

        // Unit directions along each edge (right, down, left, up), so corner n plus direction n
        // times d is the point at distance d along edge n.
        coordinateOffsetBits = new Point[] {
                new Point(1, 0),
                new Point(0, 1),
                new Point(-1, 0),
                new Point(0, -1)
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the overlay outside the target, then draws the target border
        targetPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(targetPath, overlayPaint);
        // The fill type is set back before stroking, so the border is drawn around the target
        // itself and the path is left in its normal state.
        targetPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(targetPath, targetPaint);
        // The sensing ring is drawn on every frame, and its look depends only on the sensing
        // animator's current scales.
        drawSensing(canvas);
        drawSearching(canvas);
    }

    private void drawSensing(Canvas canvas) {
        // Adjust alpha
        sensingPaint.setAlpha((int) (255 * sensingAnimator.getRippleAlphaScale()));
        // Adjust border stroke width
        sensingPaint.setStrokeWidth(targetBorderWidth * sensingAnimator.getRippleStrokeWidthScale());
        // Adjust rings size
        float rippleOffset = MetricsHelper.dpToPx((float) SENSING_MAX_OFFSET_DP, getContext()) *
                sensingAnimator.getRippleSizeScale();
        // Offset target
        RectF offsetFrame = new RectF(
                targetFrame.left - rippleOffset,
                targetFrame.top -  rippleOffset,
                targetFrame.right + rippleOffset,
                targetFrame.bottom  + rippleOffset);
        // Draw ring on canvas
        canvas.drawRoundRect(offsetFrame, targetCornerRadius, targetCornerRadius, sensingPaint);
    }

    private void drawSearching(Canvas canvas) {
        // stopSearchingAnimation sets the animator to null, so both a stopped and a discarded
        // animator skip drawing here.
        if (searchingAnimator == null || !searchingAnimator.isRunning()) {
            return;
        }
        float perimeter = 2 * (targetFrame.width() + targetFrame.height());
        Path searchingPath = new Path();

        // The segment covers 30% of the perimeter. For example, a 1000 by 400 target has a
        // perimeter of 2800, which gives a segment length of 840.
        float pathLength = perimeter * 0.3f;
        // The start distance is the animated fraction of the perimeter. For example, 0.5 gives
        // 1400, and the modulo turns a value of 1 back into 0.
        float remaining = (perimeter * (Float) searchingAnimator.getAnimatedValue()) % perimeter;

        int n;
        float distance;
        // Find starting point on perimeter according to remaining distance
        for (n = 0; n < 4; n++) {
            if (n % 2 == 0) {
                distance = targetFrame.width();
            } else {
                distance = targetFrame.height();
            }
            if(remaining > distance) {
                remaining -= distance;
                continue;
            }
            lastPathPoint.x = boxClockwiseCoordinates[n].x + coordinateOffsetBits[n].x * remaining;
            lastPathPoint.y = boxClockwiseCoordinates[n].y + coordinateOffsetBits[n].y * remaining;
            searchingPath.moveTo(lastPathPoint.x, lastPathPoint.y);
            break;
        }
        // Draw path segments
        for (int w = 0; w < 4; w++) {
            // k is the edge being walked, and l is the corner where that edge ends.
            int k = (n + w) % 4;
            int l = (n + w + 1) % 4;
            // Find distance between last point and start of next line
            float availableLineLength = Math.abs(boxClockwiseCoordinates[l].x - lastPathPoint.x) +
                    Math.abs(boxClockwiseCoordinates[l].y - lastPathPoint.y);
            // Path ends on this line, otherwise the line is entirely crossed and the next one is taken
            if(pathLength <= availableLineLength) {
                searchingPath.lineTo(
                        lastPathPoint.x + coordinateOffsetBits[k].x * pathLength,
                        lastPathPoint.y + coordinateOffsetBits[k].y * pathLength);
                break;
            }
            lastPathPoint.x = boxClockwiseCoordinates[l].x;
            lastPathPoint.y = boxClockwiseCoordinates[l].y;
            searchingPath.lineTo(lastPathPoint.x, lastPathPoint.y);
            pathLength -= availableLineLength;
        }
        canvas.drawPath(searchingPath, searchingPaint);
    }

    /**
     * Animates from 0 to 1 over 2 seconds and repeats 1000 times, redrawing on every frame.
     * ValueAnimator's default accelerate-decelerate interpolator makes the segment speed up and
     * slow down on each lap.
     */
    private ValueAnimator getSearchingAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(2000);
        valueAnimator.setRepeatCount(1000);
        valueAnimator.addUpdateListener(animation -> invalidate());
        return valueAnimator;
    }

    /**
     * Cancelling first means a call while the ring is already animating restarts it from the
     * beginning.
     */
    public void startSensingAnimation() {
        sensingAnimator.cancel();
        sensingAnimator.start();
    }

    public void stopSensingAnimation() {
        sensingAnimator.cancel();
    }

    /**
     * A new animator is made if stop has discarded the old one. A call while it is already running
     * does nothing, so the segment does not jump back to the start.
     */
    public void startSearchingAnimation() {
        if(searchingAnimator == null) {
            searchingAnimator = getSearchingAnimator();
        }
        if(!searchingAnimator.isRunning()) {
            searchingAnimator.start();
        }
    }

    /**
     * Setting the animator to null makes drawSearching skip the segment, and the next start then
     * builds a fresh animator.
     */
    public void stopSearchingAnimation() {
        if(searchingAnimator != null) {
            searchingAnimator.cancel();
            searchingAnimator = null;
        }
    }
}
