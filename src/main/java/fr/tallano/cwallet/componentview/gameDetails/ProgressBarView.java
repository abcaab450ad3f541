/*
 * Draws a horizontal bar as a pill-shaped background with a child FrameLayout on top whose width
 * is the fraction `progress` of this view's width. The child starts at zero width and is resized
 * by setProgress and again on every layout pass, so a progress set before the view has a width
 * still shows once layout runs. Both pill drawables take their corner radius from the current
 * height, so they are rebuilt when the size changes and whenever a colour setter runs.
 */
package fr.tallano.cwallet.componentview.gameDetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ProgressBarView extends FrameLayout {

    private FrameLayout progressLayout;
    private int backgroundColor = Color.LTGRAY; // Default gray
    private int progressColor = Color.DKGRAY;   // Default dark gray
    /**
     * The default 0 leaves the fill at zero width until setProgress is called.
     */
    private float progress; // Between 0.0 and 1.0

    public ProgressBarView(Context context) {
        super(context);
        initView();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * At construction getHeight() is still 0, so both drawables start with square corners;
     * onSizeChanged replaces them once the real height is known.
     */
    private void initView() {

        // Main background layout
        setBackground(getBackgroundDrawable());

        // Progress background layout
        progressLayout = new FrameLayout(getContext());
        // The fill starts at zero width; onLayout and setProgress set its real width.
        LayoutParams progressLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        progressLayout.setBackground(getProgressDrawable());
        addView(progressLayout, progressLayoutParams);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The corner radius is half the height, so a new height needs new drawables: a bar 40 px
        // tall gets a radius of 20 on every corner, giving fully round ends.
        if (w != oldw || h != oldh) {
            // Update Drawables
            setBackground(getBackgroundDrawable());
            progressLayout.setBackground(getProgressDrawable());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup.LayoutParams progressLayoutParams = progressLayout.getLayoutParams();
        // The stored progress is reapplied at each layout. For a bar 300 px wide, 0.25 gives a 75
        // px fill, and 0.999 gives 299.7, which the cast truncates to 299.
        progressLayoutParams.width = (int)(getWidth() * progress);
        progressLayout.setLayoutParams(progressLayoutParams);
    }

    private Drawable getBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The array holds eight values, one x/y pair per corner. All are equal, which gives a
        // capsule shape.
        float radius = getHeight() / 2f;
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setColor(backgroundColor);
        return drawable;
    }

    private Drawable getProgressDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float radius = getHeight() / 2f;
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setColor(progressColor);
        return drawable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Does not call the superclass version, so the background stays the rounded drawable and only
     * its fill colour changes.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBackground(getBackgroundDrawable());
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressLayout.setBackground(getProgressDrawable());
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The input is clamped to 0..1, so 1.5 is stored as 1 and -0.2 as 0.
        this.progress = Math.max(Math.min(progress, 1f), 0f);
        // Before the view is measured, getWidth() is 0 and the fill stays empty; onLayout later
        // applies the stored progress with the real width.
        ViewGroup.LayoutParams progressLayoutParams = progressLayout.getLayoutParams();
        progressLayoutParams.width = (int)(getWidth() * this.progress);
        progressLayout.setLayoutParams(progressLayoutParams);
    }
}
