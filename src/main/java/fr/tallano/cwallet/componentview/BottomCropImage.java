/*
 * Image view that scales its drawable to cover the padded area and pins it to the bottom edge,
 * cropping from the top. Each constructor forces the MATRIX scale type, and onSizeChanged builds
 * the matrix from the drawable's intrinsic size and the space inside the padding.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImage extends AppCompatImageView {

    public BottomCropImage(Context context) {
        super(context);
        setup();
    }

    public BottomCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BottomCropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        // setImageMatrix only takes effect under the MATRIX scale type.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Matrix mx = getImageMatrix();

        int productWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int productHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing to scale until a drawable is set.
        if (getDrawable() == null) {
            return;
        }
        int intrinsicWidth = getDrawable().getIntrinsicWidth();
        int intrinsicHeight = getDrawable().getIntrinsicHeight();

        float factor;
        // Compares aspect ratios by cross-multiplying instead of dividing. Example: area 200x100,
        // image 400x400: 400*100 = 40000 is not greater than 400*200 = 80000, so factor = 200/400
        // = 0.5.
        if (intrinsicWidth * productHeight > intrinsicHeight * productWidth) {
            factor = (float) productHeight / intrinsicHeight;
        } else {
            factor = (float) productWidth / intrinsicWidth;
        }

        // Keep the bottom part of the image visible
        RectF start = new RectF(0, intrinsicHeight - productHeight / factor, intrinsicWidth, intrinsicHeight);
        RectF finish = new RectF(0, 0, productWidth, productHeight);

        // FILL maps the source strip onto the area. In the example the strip's top is 400 −
        // 100/0.5 = 200, so image rows 200–400 fill the 100-pixel-high area.
        mx.setRectToRect(start, finish, Matrix.ScaleToFit.FILL);

        setImageMatrix(mx);
    }
}
