/*
 * Draws a dimmed scanner overlay with a clear rounded-rectangle window in the middle and a border
 * stroked around that window. init reads the colours and sizes from resources once, at
 * construction. onSizeChanged turns the view size and padding into the window's rectangle and
 * path. onDraw then paints the path twice with different fill types, so the size pass has to run
 * before any draw.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import fr.tallano.cwallet.R
import kotlin.math.roundToInt

/**
 * Full size barcode scanner overlay. Renders a full size (in its parent view) dark transparent overlay.
 *
 */
public class ScannerOverlayView : View {
    private lateinit var clearPaint: Paint
    private lateinit var overlayPaint: Paint
    private lateinit var targetPaint: Paint
    /**
     * These hold resource values copied in init. They stay fixed after construction and only feed
     * the paints and the geometry.
     */
    @ColorInt private var overlayColor = 0
    private var targetHorizontalPadding = 0
    private var targetHeight = 0
    @ColorInt private var targetBorderColor = 0
    private var targetBorderWidth = 0f
    private var targetCornerRadius = 0f

    /**
     * View content frame.
     */
    private lateinit var contentFrame: RectF

    /**
     * targetFrame and targetPath are rebuilt on every size change, and onDraw reads them.
     */
    private lateinit var targetFrame: RectF
    private lateinit var targetPath: Path

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    /**
     * Every constructor calls this, so the paints and dimensions are ready no matter how the view
     * is inflated.
     */
    private fun init() {
        clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.TRANSPARENT
            this.style = Paint.Style.FILL
        }
        overlayColor = ContextCompat.getColor(context, R.color.black_overlay)
        targetHorizontalPadding = resources.getDimension(R.dimen.margin_large).roundToInt()
        targetHeight = resources.getDimension(R.dimen.overlay_target_height).roundToInt()
        targetBorderColor = ContextCompat.getColor(context, R.color.white)
        targetBorderWidth = resources.getDimension(R.dimen.overlay_target_border_width)
        targetCornerRadius = resources.getDimension(R.dimen.radius_very_large)
        overlayPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = overlayColor
                this.style = Paint.Style.FILL
            }
        targetPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = targetBorderColor
                this.strokeWidth = targetBorderWidth
                this.style = Paint.Style.STROKE
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Right and bottom reduce to w - paddingRight and h - paddingBottom, so the frame is the
        // area inside the padding.
        contentFrame = RectF((paddingLeft).toFloat(), (paddingTop).toFloat(), (paddingLeft + w - (paddingLeft + paddingRight)).toFloat(), (paddingTop + h - (paddingTop + paddingBottom)).toFloat())
        // Inset horizontally by targetHorizontalPadding and centred vertically. For example,
        // w=1080, h=1920, no padding, a horizontal padding of 48 and a height of 400 give a window
        // from (48, 760) to (1032, 1160).
        targetFrame = RectF(contentFrame.left + targetHorizontalPadding, contentFrame.top + (contentFrame.height() - targetHeight) / 2f, contentFrame.left + contentFrame.width() - targetHorizontalPadding,
            contentFrame.top + (contentFrame.height() - targetHeight) / 2f + targetHeight)
        targetPath = Path()
        targetPath.addRoundRect(targetFrame, targetCornerRadius, targetCornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // INVERSE_EVEN_ODD fills everything outside the rounded rectangle, so the overlay colour
        // covers the view and leaves the window clear.
        targetPath.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawPath(targetPath, overlayPaint)
        // The fill type is restored before stroking, so the border follows the rectangle's outline
        // rather than the inverse area.
        targetPath.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(targetPath, targetPaint)
    }

}
