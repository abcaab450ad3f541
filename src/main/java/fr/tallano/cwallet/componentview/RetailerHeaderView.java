/*
 * Builds, entirely in code, a horizontal header row for a retailer: a circular logo, the retailer
 * name in upper case, and an arrow image. Every constructor runs the same initComponent, which
 * converts the dp constants to pixels through MetricsHelper and adds the three children in that
 * order. Callers fill it afterwards, passing the name to setRetailerName and loading an image into
 * the view returned by getLogoImageView. The logo is clipped to a circle by the RoundedFrameLayout
 * wrapping it.
 */
package fr.tallano.cwallet.componentview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

public class RetailerHeaderView extends LinearLayout {

    /**
     * Logo width and height; the corner radius is derived from it so the logo frame is a circle.
     */
    private static final int RETAILER_LOGO_SIZE_DP = 32;
    private static final int RETAILER_LOGO_MARGIN_DP = 6;
    private static final int RETAILER_NAME_MARGIN_DP = 12;
    private static final int RETAILER_NAME_SIZE_DP = 15;
    private static final int ARROW_MARGIN_DP = 16;

    private TextView nameTextView;
    private ImageView logoImageView;

    public RetailerHeaderView(Context context) {
        super(context);
        initComponent();
    }

    public RetailerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public RetailerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RetailerHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent();
    }

    private void initComponent() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.select_retailer_view_bkg));

        RoundedFrameLayout logoFrameLayout = new RoundedFrameLayout(getContext());
        logoImageView = new ImageView(getContext());
        logoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logoImageView.setAdjustViewBounds(true);
        // The image fills its rounded frame and is centre-cropped, so an image of any aspect ratio
        // fills the circle, with the overflow cut off by the frame's clip.
        logoFrameLayout.addView(logoImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = MetricsHelper.dpToPx(RETAILER_LOGO_SIZE_DP, getContext());
        // Half the square's side makes a circle: if dpToPx gives 64 px for 32 dp, the radius is 32
        // px.
        logoFrameLayout.setRadius(Math.round(size / 2f));
        LayoutParams logoFrameLayoutParams = new LayoutParams(size, size);
        int retailerLogoMargin = MetricsHelper.dpToPx(RETAILER_LOGO_MARGIN_DP, getContext());
        logoFrameLayoutParams.leftMargin = retailerLogoMargin;
        // The logo has no right margin; the name's left margin provides the gap between them. The
        // top and bottom margins give the row its vertical padding around the logo.
        logoFrameLayoutParams.topMargin = retailerLogoMargin;
        logoFrameLayoutParams.bottomMargin = retailerLogoMargin;
        addView(logoFrameLayout, logoFrameLayoutParams);

        nameTextView = new TextView(getContext());
        Typeface tf = Typeface.create("sans-serif", Typeface.NORMAL);
        nameTextView.setBackgroundColor(Color.TRANSPARENT);
        nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.charcoalGrey));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, RETAILER_NAME_SIZE_DP);
        nameTextView.setTypeface(tf);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int retailerNameMargin = MetricsHelper.dpToPx(RETAILER_NAME_MARGIN_DP, getContext());
        nameParams.leftMargin = retailerNameMargin;
        nameParams.rightMargin = nameParams.leftMargin;
        // The name is wrap-content with no weight, so the arrow follows right after the text
        // rather than sitting at the row's end.
        addView(nameTextView, nameParams);

        ImageView arrowView = new ImageView(getContext());
        arrowView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.retailer_arrow));
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int arrowMargin = MetricsHelper.dpToPx(ARROW_MARGIN_DP, getContext());
        arrowParams.rightMargin = arrowMargin;
        addView(arrowView, arrowParams);
    }

    public void setRetailerName(String retailerName) {
        // retailerName must be non-null, since toUpperCase is called on it directly.
        nameTextView.setText(retailerName.toUpperCase());
    }

    public ImageView getLogoImageView() {
        return logoImageView;
    }
}
