/*
 * Drives an auto-scrolling spotlight carousel inside a list cell. The constructor sets the pager's
 * page margin and side padding, fixes its height from the screen width, and registers the holder
 * as the pager's page-change listener. setSpotlights stops the timer and refills the holder's own
 * Spotlights list, which SpotlightsAdapter shares. It restarts the timer and shows the page
 * indicator only when there is more than one page. Each page selection moves the indicator and
 * sends an analytics event. startAutoScroll and stopAutoScroll let the owner pause and resume the
 * timer.
 */
package fr.tallano.cwallet.adapters.offers;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.SpotlightsAdapter;
import fr.tallano.cwallet.componentview.PageControlView;
import fr.tallano.cwallet.fragments.ViewPagerWithTimer;
import fr.tallano.cwallet.tools.MetricsHelper;

public class SpotlightsViewHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {


    /**
     * The side padding lets neighbouring pages show at the edges, and it also reduces the page
     * width used in the height calculation.
     */
    private final static int PAGE_PADDING_DP = 20;
    private final static int PAGE_MARGIN_DP = 10;
    /**
     * This is the page height as a fraction of the page width.
     */
    private final static float PAGE_RATIO = 0.55f;

    private SpotlightsAdapter spotlightsAdapter;
    private ViewPagerWithTimer spotlightsPager;
    private Spotlights spotlights;
    private PageControlView pageControlView;

    /**
     * Initialise the spotlights viewpager.
     *
     * @param view is the subview referencing the layout
     */
    public SpotlightsViewHolder(View view) {
        super(view);

        spotlightsPager = view.findViewById(R.id.spotlightsViewPager);

        spotlightsPager.setPageMargin(MetricsHelper.dpToPx(PAGE_MARGIN_DP, view.getContext()));

        int padding = MetricsHelper.dpToPx(PAGE_PADDING_DP, view.getContext());
        spotlightsPager.setPadding(padding, 0, padding, 0);

        // There is no layout constraint to force child to keep hight/width ratio. So we compute
        // ad hoc pager hight at initialisation here.
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, with a display 1080 pixels wide and a padding of 60 pixels, (1080 - 120) *
        // 0.55 = 528 pixels.
        spotlightsPager.getLayoutParams().height = Math.round((size.x - 2f * padding) * PAGE_RATIO);

        this.spotlights = new Spotlights();

        this.spotlightsPager.addOnPageChangeListener(this);

        this.pageControlView = view.findViewById(R.id.spotlightsPageControl);
    }

    public void setSpotlights(FragmentManager fm, Spotlights spotlights) {
        // Stopping first keeps the timer from advancing while the list is being replaced. The
        // timer is restarted below only if there are at least two pages.
        this.spotlightsPager.stopTimerTask();
        this.spotlights.clear();
        this.spotlights.addAll(spotlights);

        if (this.spotlightsAdapter == null) {
            this.spotlightsAdapter = new SpotlightsAdapter(fm, this.spotlights);
            this.spotlightsPager.setAdapter(this.spotlightsAdapter);
        } else {
            this.spotlightsAdapter.notifyDataSetChanged();
        }

        if (this.spotlights.size() > 1) {
            this.spotlightsPager.startTimerTask();
            this.pageControlView.setVisibility(View.VISIBLE);
            this.pageControlView.setPagecount(this.spotlights.size());
        } else {
            // With zero or one spotlight, the indicator is hidden and the timer stays stopped.
            this.pageControlView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.pageControlView.setCurrentPage(position);

        // The analytics data is looked up by position in the application's lstSpotlights, not in
        // this holder's list. Any exception, such as a missing entry, is printed and swallowed, so
        // paging continues.
        try {
            CwalletApplication app = CwalletApplication.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(app.getString(R.string.firebase_params_spotlight),
                    app.lstSpotlights.get(position).getSpotlightName());
            bundle.putString(app.getString(R.string.firebase_params_id),
                    app.lstSpotlights.get(position).getSpotlightId());

            CwalletApplication.getInstance().gaTracker
                    .trackFirebaseEvent(app.getString(R.string.firebase_event_screen_spotlight), bundle);

        } catch (Exception ex)  {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void startAutoScroll() {
        this.spotlightsPager.startTimerTask();
    }

    public void stopAutoScroll() {
        this.spotlightsPager.stopTimerTask();
    }
}
