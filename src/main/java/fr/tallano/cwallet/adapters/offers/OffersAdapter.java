/*
 * Feeds the home offers list from an OffersDataSet. getItemViewType takes each position's type
 * from the data set, onCreateViewHolder picks the matching holder and layout, and onBindViewHolder
 * casts that position's item to the type the holder expects. The adapter is itself the listener
 * for offers, the criteria menu, the loyalty-card invitation, games and inread covers, so every
 * tap returns here. Each tap logs a Firebase event through the application's tracker and then
 * opens a screen on the fragment's activity. The selected criteria and its index live here and are
 * handed to section headers on each bind, and the fragment is told when an inread cover enters or
 * leaves the window.
 */
package fr.tallano.cwallet.adapters.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Criteria;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCover;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.HorizontalMenuView;
import fr.tallano.cwallet.fragments.HomeOffersFragment;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.OfferStateManager;

import org.apache.commons.lang3.StringUtils;

public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        OnOfferClickedListener,
        HorizontalMenuView.OnMenuItemSelectedListener,
        AddLoyaltyCardViewHolder.OnAddLoyaltyCardClickedListener,
        GameViewHolder.OnGameClickedListener,
        InreadCoverViewHolder.OnInreadCoverClickedListener {

    private OffersDataSet offersData;
    private LayoutInflater layoutInflater;
    private HomeOffersFragment fragment;
    /**
     * The criteria picked last. When it is null, the offer-opening event and the detail screen get
     * an empty category name.
     */
    private Criteria selectedCriteria;
    private OfferStateManager.OnClickClipButton clickClipButtonListner;
    /**
     * Position of selectedCriteria in the data set's criteria list, passed to every section header
     * when it is bound.
     */
    private int selectedCriteriaIndex;

    public OffersAdapter(HomeOffersFragment fragment, OffersDataSet dataSet, OfferStateManager.OnClickClipButton clickClipButtonListner) {
        this.offersData = dataSet;
        this.fragment = fragment;
        this.clickClipButtonListner = clickClipButtonListner;
        // The inflater is taken from the fragment once, here, and reused for every holder created
        // later.
        layoutInflater = fragment.getLayoutInflater();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The three header types share the section layout; any type not listed, including offers by category, falls
        // to the per-category offer row.
        switch (viewType) {
            case OffersDataSet.SPOTLIGHTS_DATA_TYPE:
                return new SpotlightsViewHolder(layoutInflater.inflate(R.layout.spotlights_item, parent, false));
            case OffersDataSet.SPOTLIGHTS_HEADER_DATA_TYPE:
            case OffersDataSet.RECENT_OFFERS_HEADER_DATA_TYPE:
            case OffersDataSet.OFFERS_BY_CATEGORY_HEADER_DATA_TYPE:
                return new OffersSectionViewHolder(layoutInflater.inflate(R.layout.offers_section_item, parent, false), this);
            case OffersDataSet.RECENT_OFFERS_DATA_TYPE:
                return new RecentOffersViewHolder(layoutInflater.inflate(R.layout.recent_offers_item, parent, false), this);
            case OffersDataSet.INREAD_COVER_DATA_TYPE:
                return new InreadCoverViewHolder(layoutInflater.inflate(R.layout.inread_cover_item, parent, false), this);
            case OffersDataSet.ADD_LOYALTY_CARD_DATA_TYPE:
                return new AddLoyaltyCardViewHolder(layoutInflater.inflate(R.layout.add_loyalty_card_invitation_item, parent, false), this);
            case OffersDataSet.GAME_DATA_TYPE:
                return new GameViewHolder(layoutInflater.inflate(R.layout.game_item, parent, false), this);
        }
        return new OffersByCategoryViewHolder(layoutInflater.inflate(R.layout.offers_by_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type read here must match the one used to create the holder, because each branch
        // casts both holder and item without checks; a mismatch throws ClassCastException.
        switch (getItemViewType(position)) {
            case OffersDataSet.SPOTLIGHTS_DATA_TYPE:
                ((SpotlightsViewHolder) holder).setSpotlights(fragment.getChildFragmentManager(), (Spotlights) offersData.getItem(position));
                break;
            case OffersDataSet.SPOTLIGHTS_HEADER_DATA_TYPE:
            case OffersDataSet.RECENT_OFFERS_HEADER_DATA_TYPE:
            case OffersDataSet.OFFERS_BY_CATEGORY_HEADER_DATA_TYPE:
                ((OffersSectionViewHolder) holder).setOffersSection((OffersSection) offersData.getItem(position), selectedCriteriaIndex);
                break;
            case OffersDataSet.RECENT_OFFERS_DATA_TYPE:
                ((RecentOffersViewHolder) holder).setRecentOffers((Offers) offersData.getItem(position));
                break;
            case OffersDataSet.INREAD_COVER_DATA_TYPE:
                ((InreadCoverViewHolder) holder).setInreadCover((InreadCover) offersData.getItem(position));
                break;
            case OffersDataSet.GAME_DATA_TYPE:
                ((GameViewHolder) holder).setGame((Game) offersData.getItem(position));
                break;
            case OffersDataSet.ADD_LOYALTY_CARD_DATA_TYPE:
                // This type binds nothing; showing the invitation only logs a popup-display event,
                // once per bind, so rebinding logs again.
                CwalletApplication app = CwalletApplication.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_home));
                bundle.putString(app.getString(R.string.firebase_params_system), app.getString(R.string.firebase_system_popup));
                app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_popup_add_loyalty_card), bundle);
                break;
            default:
                ((OffersByCategoryViewHolder) holder).setOffer((Offer) offersData.getItem(position), this, clickClipButtonListner);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only a holder that already has a cover bound is reported, so one attached before binding
        // reports nothing.
        if (holder instanceof InreadCoverViewHolder) {
            InreadCover inreadCover = ((InreadCoverViewHolder) holder).getInreadCover();
            if (inreadCover != null) {
                fragment.onInreadCoverAppeared(inreadCover);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detach is reported for any cover holder, bound or not, and carries no cover.
        if (holder instanceof InreadCoverViewHolder) {
            fragment.onInreadCoverDisappeared();
        }
    }

    @Override
    public int getItemCount() {
        return offersData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the data set, which decides for each position both the layout and how the
        // item is cast in onBindViewHolder.
        return offersData.getDataType(position);
    }

    @Override
    public void onOfferClicked(Offer offer) {
        showOfferDetails(offer);
    }

    /**
     * Logs the offer-opening event with the current retailer, category and offer title, then opens
     * the detail screen for that offer.
     */
    private void showOfferDetails(Offer offer) {
        CwalletApplication app = CwalletApplication.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.firebase_params_page), "HP");
        bundle.putString(app.getString(R.string.firebase_params_retailer), app.getCurrentRetailer().getName());
        bundle.putString(app.getString(R.string.firebase_params_category), selectedCriteria == null ? "" : selectedCriteria.getName());
        bundle.putString(app.getString(R.string.firebase_params_offer), offer.getTitle());
        // The list parameter records whether the data set counts this offer as a recent offer or
        // as one of all offers.
        if (offersData.isRecentOffer(offer)) {
            bundle.putString(app.getString(R.string.firebase_params_list), app.getString(R.string.firebase_recent_offers_list));
        } else {
            bundle.putString(app.getString(R.string.firebase_params_list), app.getString(R.string.firebase_all_offers_list));
        }
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_offer), bundle);
        ActivityTools.showOfferDetailsActivity(fragment.mActivity, offer.getOfferId(), offer.getTitle(), selectedCriteria != null ? selectedCriteria.getName() : "", app.getCurrentRetailer().getRetailerId());
    }

    public void setSelectedCriteria(Criteria criteria) {
        // Updates unless both the old and new criteria are non-null and equal. Selecting the
        // already-selected criteria keeps the stored index, while passing null clears the
        // selection and recomputes the index from the data set.
        if (selectedCriteria == null || criteria == null || !selectedCriteria.equals(criteria)) {
            this.selectedCriteria = criteria;
            selectedCriteriaIndex = offersData.getCriterias().indexOfCriteria(criteria);
        }
    }

    @Override
    public void onMenuItemSelected(int index) {
        // Ignores the call when the criteria list is null or empty, or when the index is at or
        // past its end. With 4 criteria, index 4 is dropped and index 2 selects the third.
        if (offersData.getCriterias() != null && offersData.getCriterias().size() != 0 && index < offersData.getCriterias().size()) {
            selectedCriteria = offersData.getCriterias().get(index);
            selectedCriteriaIndex = index;
            // The fragment is notified only after the adapter's own selection has been updated.
            fragment.onMenuItemSelected(index);
        }
    }

    @Override
    public void onAddLoyaltyCardClicked() {

        final CwalletApplication app = CwalletApplication.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_home));
        bundle.putString(app.getString(R.string.firebase_params_system), app.getString(R.string.firebase_system_popup));
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_add_loyalty_card), bundle);

        // Opening the editor is deferred. The user must first be logged in and then have a
        // confirmed email, and only once both blocks run is the loyalty card screen opened. It
        // uses the retailer that is current at that moment, not at tap time.
        app.performBlockWhenUserIsLoggedIn(fragment.mActivity, new Runnable() {
            @Override
            public void run() {
                app.performBlockWhenUserEmailConfirmed(fragment.mActivity, new Runnable() {
                    @Override
                    public void run() {
                        Retailer currentRetailer = CwalletApplication.getInstance().getCurrentRetailer();
                        ActivityTools.showEditLoyaltyCardActivity(fragment.mActivity, currentRetailer, app.getString(R.string.firebase_page_name_home));
                    }
                });
            }
        });
    }

    @Override
    public void onGameClicked(Game game) {
        CwalletApplication app = CwalletApplication.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.firebase_params_page), "HP");
        bundle.putString(app.getString(R.string.firebase_params_game), game.getDescription());
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_game), bundle);
        // A game with a null or empty interstitial URL goes straight to its details; otherwise the
        // interstitial activity is opened instead.
        if (StringUtils.isEmpty(game.getInterstitialURL())) {
            ActivityTools.showGameDetailsActivity(fragment.mActivity, game.getId());
        } else {
            ActivityTools.showGameInterstitialActivity(fragment.mActivity, game.getId());
        }
    }

    /**
     * Releases the adapter's reference to the fragment. Spotlight binding, the attach and detach
     * callbacks, menu selection and every click handler dereference fragment, so they rely on it
     * not having been cleared.
     */
    public void clearFragment() {
        fragment = null;
    }

    @Override
    public void onInreadCoverClicked(InreadCover inreadCover) {
        CwalletApplication app = CwalletApplication.getInstance();
        Bundle bundle = new Bundle();
        // Falls back to an empty retailer name when no current retailer is set.
        String currentRetailerName = app.getCurrentRetailer() != null ? app.getCurrentRetailer().getName() : "";
        bundle.putString(app.getString(R.string.firebase_params_retailer), currentRetailerName);
        bundle.putString(app.getString(R.string.firebase_params_name), inreadCover.getName());
        bundle.putString(app.getString(R.string.firebase_params_id), inreadCover.getId());
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_inreadcover), bundle);
        // The cover's destination alone decides where the user is taken; ActivityTools interprets
        // it.
        ActivityTools.goToDestination(fragment.mActivity, inreadCover.getDestination());
    }
}
