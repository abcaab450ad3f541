/*
 * Binds an offers section header: a title, a numeric badge tinted with the current retailer's
 * background color when one is set, and an optional horizontal criteria menu. The constructor
 * looks up the views once and attaches the menu's selection listener, so each later bind only
 * updates content. setOffersSection runs on every bind and must fully reset a recycled holder.
 */
package fr.tallano.cwallet.adapters.offers;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.HorizontalMenuView;

public class OffersSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView titleTextView;
    private TextView badgeTextView;
    private FrameLayout badgebackgroundLayout;
    private HorizontalMenuView menuView;

    /**
     * Initialise the offers section view.
     *
     * @param view is the subview referencing the layout
     */
    public OffersSectionViewHolder(View view, HorizontalMenuView.OnMenuItemSelectedListener listener) {
        super(view);

        this.titleTextView = view.findViewById(R.id.sectionTitleTextView);
        this.badgebackgroundLayout = view.findViewById(R.id.sectionBadgeBackgroundLayout);
        this.badgeTextView = view.findViewById(R.id.sectionBadgeTextView);
        this.menuView = view.findViewById(R.id.sectionCriteriaMenuView);
        this.menuView.setSelectionListener(listener);
    }

    /**
     * Set view content with an offersSection object
     */
    public void setOffersSection(OffersSection offersSection, int criteriaSelection) {
        titleTextView.setText(offersSection.getTitle());
        badgeTextView.setText(String.valueOf(offersSection.getBadge()));
        // Both branches set the text and background colors, so a recycled holder never keeps an
        // earlier section's styling. The retailer color is a nullable reference that is unboxed
        // when passed to setBackgroundColor.
        if(CwalletApplication.getInstance().getCurrentRetailer().getBackgroundColor() != null) {
            // Set retailer's color to badge
            badgeTextView.setTextColor(Color.WHITE);
            badgeTextView.setBackgroundColor(CwalletApplication.getInstance().getCurrentRetailer().getBackgroundColor());
        } else {
            // Set default color to badge
            badgeTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.charcoalGrey));
            badgeTextView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.paleGrey));
        }
        // A null or empty criteria list hides the menu and returns early, so the earlier menu
        // items stay in place but are not shown.
        if(offersSection.getCriterias() == null || offersSection.getCriterias().size() == 0) {
            this.menuView.setVisibility(View.GONE);
            return;
        }

        // criteriaSelection is the selected index passed through to the menu. Visibility is
        // restored here because an earlier bind may have hidden the menu.
        this.menuView.setMenuItems(offersSection.getCriterias().getCriteriaNames(), criteriaSelection);
        this.menuView.setVisibility(View.VISIBLE);
    }
}
