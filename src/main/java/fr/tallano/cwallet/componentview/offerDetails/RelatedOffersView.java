/*
 * Shows a horizontal strip of related offers under a title built from a plural resource and a
 * badge with their count. initView creates one Offers instance and builds the adapter around it.
 * setOffers then clears and refills that same instance instead of creating a new one, and notifies
 * the adapter. Click listeners are forwarded to the adapter through setListeners, and refreshViews
 * rebinds the current items. The view hides itself whenever the list ends up empty.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.offers.RelatedOfferMarginDecorationItem;
import fr.tallano.cwallet.adapters.offers.RelatedOffersAdapter;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;
import fr.tallano.cwallet.tools.OfferStateManager;
import fr.tallano.cwallet.tools.TextTools;

public class RelatedOffersView extends FrameLayout {

    /**
     * Created once in initView and passed to the adapter. Only its contents change afterwards, so
     * the adapter is never replaced.
     */
    private Offers offers;

    private RecyclerView offersRecyclerView;
    private ConstraintLayout rootLayout;
    private TextView titleTextView;
    private TextView badgeTextView;
    private RelatedOffersAdapter offersAdapter;

    public RelatedOffersView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RelatedOffersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RelatedOffersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RelatedOffersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.v_related_offers, this, true);

        rootLayout = view.findViewById(R.id.relatedOffersRootLayout);
        titleTextView = view.findViewById(R.id.relatedOffersTitleTextView);
        badgeTextView = view.findViewById(R.id.relatedOffersBadgeTextView);
        offersRecyclerView = view.findViewById(R.id.relatedOffersRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        offersRecyclerView.setLayoutManager(layoutManager);
        offers = new Offers();
        offersAdapter = new RelatedOffersAdapter(offers, null,null);
        offersRecyclerView.setAdapter(offersAdapter);
        offersRecyclerView.addItemDecoration(new RelatedOfferMarginDecorationItem(getContext()));
    }

    /**
     * Only forwards to the adapter, which already exists after any constructor, so this can be
     * called before or after setOffers.
     */
    public void setListeners(OnOfferClickedListener onOfferClickedListener,
                             OfferStateManager.OnClickClipButton onClickClipButton) {
        offersAdapter.setListeners(onOfferClickedListener, onClickClipButton);
    }

    public void setOffers(Offers offers, @ColorInt int backgroundColor) {
        // Clearing first means a null argument leaves the list empty, which sends it to the hidden
        // branch below.
        this.offers.clear();
        if (offers != null) {
            this.offers.addAll(offers);
        }
        // For example, 4 related offers make the view visible, tint the root with the given color,
        // pick the plural title for quantity 4 and set the badge to "4".
        if (this.offers.size() > 0) {
            this.setVisibility(VISIBLE);
            rootLayout.setBackgroundColor(backgroundColor);
            int titleResourceId = R.plurals.offer_related_offers_title;
            // The plural form is chosen by the offer count, so the title wording follows the same
            // number the badge shows.
            titleTextView.setText(TextTools.getQuantityString(getContext(), titleResourceId, this.offers.size()));
            badgeTextView.setText(String.valueOf(this.offers.size()));
            offersAdapter.notifyDataSetChanged();
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Rebinds every item without touching the list, for when the offers' displayed state changed
     * but the set of offers did not.
     */
    public void refreshViews() {
        offersAdapter.notifyDataSetChanged();
    }
}
