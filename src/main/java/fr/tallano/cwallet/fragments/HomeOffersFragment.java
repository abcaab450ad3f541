/*
 * Builds the home offers screen: a two-column grid of spotlights, a game, category criteria,
 * recent offers and offers by category with in-read covers, plus a wallet header with clip and
 * receipt counters. Each load method starts an asynchronous SDK request, and its listener stores
 * the result in the shared application object (mApp) before copying it into the OffersDataSet and
 * notifying the adapter. The views are created in onViewCreated, so every load and show method
 * depends on it having run first. Clipping an offer passes through login, favourite-store and
 * e-mail gates, adds the offer to the basket, then reloads the basket and that single offer. The
 * two isWaitingFor flags hold back the header counters until both the basket and the gain rewards
 * have answered.
 */
package fr.tallano.cwallet.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appsflyer.AppsFlyerLib;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGamesListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.inreadcover.listeners.GetInreadCoversListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindAllOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindOfferListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.GetCategoriesOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights.listeners.FindSpotlightsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criteria;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCover;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Receipt;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.activity.WalletActivity;
import fr.tallano.cwallet.adapters.offers.OffersAdapter;
import fr.tallano.cwallet.adapters.offers.OffersDataSet;
import fr.tallano.cwallet.adapters.offers.OffersMarginDecorationItem;
import fr.tallano.cwallet.adapters.offers.SpotlightsViewHolder;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.HorizontalMenuView;
import fr.tallano.cwallet.componentview.RetailerHeaderView;
import fr.tallano.cwallet.componentview.WalletHeaderView;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.cwallet.tools.OfferStateManager;
import fr.tallano.cwallet.tools.OnBoardingHelper;
import fr.tallano.cwallet.tools.RetailersHelper;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is passed as the click listener for the header views and receives category menu
 * selections through onMenuItemSelected, which the adapter's menu calls with the index of the
 * chosen criteria.
 */
public class HomeOffersFragment extends CwalletHomeFragment implements HorizontalMenuView.OnMenuItemSelectedListener {

    private RetailerHeaderView retailerHeaderView;
    private WalletHeaderView walletHeaderView;
    private ImageView inreadCoverImageView;
    private RecyclerView offersRecyclerView;
    private View progressLayout;
    private OffersAdapter offersAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This is the one data model shared with OffersAdapter. Every show method writes into it and
     * then calls notifyDataSetChanged, so a write without a notify is not drawn until some later
     * notify.
     */
    private OffersDataSet offersData = new OffersDataSet();
    private RelativeLayout headerLayout;
    private GridLayoutManager offersLayoutManager;
    /**
     * "0" means no brand filter. A brand set from outside is used by the next loadOffersByCategory
     * and then reset to "0", so it filters only one request. A null value also takes the brand
     * branch, because "0".equals(null) is false.
     */
    private String brandId;
    private CoordinatorLayout snackbarLayout;
    /**
     * Set in onActivityResult and read once in onResume, which clears the flag so the snackbar
     * appears only once. If both flags are set, receipt-sent is shown first and receipt-validated
     * waits for the next resume.
     */
    private boolean showReceiptSnackbarOnResume;
    private boolean showReceiptValidatedSnackbarOnResume;
    private boolean refresh = true;
    /**
     * Holds the offer whose receipt is being resubmitted. The default branch of onActivityResult
     * refetches it and then clears the field, so the reload happens at most once.
     */
    private Offer shouldReloadOffer = null;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * A category requested from outside. It is used as a filter only when currentCriteria has no
     * id. When the criteria list arrives it is matched to a menu entry and then set to null.
     */
    private String categoryId;

    /**
     * Both flags are set to true together in loadWallet and cleared by their own listeners.
     * refreshWalletHeaderView returns early while either one is still true.
     */
    private boolean isWaitingForBasketReload;
    private boolean isWaitingForGainReload;
    /**
     * Holds the selected category. It defaults to the "0" criteria named "all", and it is kept
     * across view recreation because onViewCreated replaces it only when it is null.
     */
    private Criteria currentCriteria;

    /**
     * Listens for system-dialog-close broadcasts. On the "homekey" or "recentapps" reasons it
     * marks refresh, unregisters itself and nulls this field, so the later check in onDestroy sees
     * null and does not unregister a second time.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("", "action:" + action + ",reason:" + reason);
                    if (reason.equals("homekey")) {
                        // Home键
                        refresh = true;
                        // The receiver unregisters itself from inside onReceive, so after one
                        // matching broadcast it receives no more intents.
                        getActivity().unregisterReceiver(this);
                        broadcastReceiver = null;

                    } else if (reason.equals("recentapps")) {
                        // 长按Home键 或者 activity切换键
                        refresh = true;
                        getActivity().unregisterReceiver(this);
                        broadcastReceiver = null;
                    }
                }
            }
        }
    };

    //Fragment's lifecycle
    //------------------
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class runs first; the inflated layout returned here is what onViewCreated later
        // receives as its view.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        retailerHeaderView = (RetailerHeaderView) view.findViewById(R.id.selectRetailerView);

        // For the two German environments the retailer chooser is hidden and a fixed logo is
        // shown. In every other environment the chooser is made visible and clickable, and the
        // logo view is hidden.
        CWalletEnvironment environment = CwalletFrSDK.with(getActivity()).getEnvironment();
        if(environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE) {
            // For germany we hide the retailer logo and choice
            retailerHeaderView.setVisibility(View.GONE);
            ImageView imgLogo = (ImageView)  view.findViewById(R.id.appLogoView);
            imgLogo.setImageResource(R.mipmap.retailer_logo);
            imgLogo.setVisibility(View.VISIBLE);
        }else{
            retailerHeaderView.setOnClickListener(this);
            retailerHeaderView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.appLogoView).setVisibility(View.GONE);
        }

        walletHeaderView = (WalletHeaderView) view.findViewById(R.id.basketView);
        walletHeaderView.setOnClickListener(this);

        snackbarLayout = (CoordinatorLayout) view.findViewById(R.id.snackbar_layout);

        inreadCoverImageView = (ImageView) view.findViewById(R.id.inreadCoverImageView);

        offersRecyclerView = (RecyclerView) view.findViewById(R.id.offersRecyclerView);

        // Ajout de padding au recycler view
        int padding_bottom_custom = getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_corner_radius);
        // Bottom padding equal to the tab bar corner radius keeps the last row clear of the tab
        // bar. The scroll listener later switches this padding between that value and zero.
        offersRecyclerView.setPadding(0,0,0,padding_bottom_custom);
        // Two spans per row. The span lookup below decides whether a given position fills one span
        // or both.
        offersLayoutManager = new GridLayoutManager(getContext(), 2);
        offersLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Offers by category return 1, so two cards sit side by side. Every other row
                // type, such as spotlights, the game or the category menu, returns 2 and fills the
                // whole width. For example, a position whose data type is
                // OFFER_BY_CATEGORY_DATA_TYPE gets span 1.
                int spanCount = 2;
                int viewType = offersData.getDataType(position);
                // Offers by category take a single column
                if (viewType == OffersDataSet.OFFER_BY_CATEGORY_DATA_TYPE) {
                    spanCount = 1;
                }
                return spanCount;
            }
        });
        offersRecyclerView.setLayoutManager(offersLayoutManager);
        // The adapter receives this fragment and the clip-button callbacks, so clicks on offer
        // cards come back to clipOffer and the receipt methods below.
        offersAdapter = new OffersAdapter(this, offersData, getOnClickClipButton());
        offersRecyclerView.setAdapter(offersAdapter);
        offersRecyclerView.addItemDecoration(new OffersMarginDecorationItem(getContext()));

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is registered as not exported, so it only gets broadcasts the system
        // delivers to this app. It is matched by the unregister calls in onReceive and onDestroy.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        headerLayout.setOnClickListener(this);

        progressLayout = view.findViewById(R.id.progress_view);

        // Pull to refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // A pull gesture calls refreshViews, which resets the category to "all" and reloads every
        // section.
        swipeRefreshLayout.setOnRefreshListener(getOnRefreshListener());
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorRed), getResources().getColor(R.color.dividerGrey), getResources().getColor(R.color.colorRed));

        // Scroll speeds inside ±16 pixels change nothing, so small movements leave the tab bar
        // alone. For dy = -20 the tab bar gets visibility false and the bottom padding is
        // restored. For dy = 20 it gets true and the padding becomes 0. For dy = 10 nothing
        // happens.
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes the host activity is a HomeActivity; any other host would throw
                // ClassCastException on the first scroll event.
                HomeActivity activity = (HomeActivity) getActivity();
                if(dy < -16){
                    activity.setTabBarVisibility(false,true);
                    int padding_bottom = getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_corner_radius);
                    offersRecyclerView.setPadding(0,0,0,padding_bottom);
                }else if(dy > 16){
                    activity.setTabBarVisibility(true,true);
                    offersRecyclerView.setPadding(0,0,0,0);

                }
            }
        };
        // Keeps the user's category when the view is rebuilt while the fragment instance survives;
        // only a fresh instance starts on "all".
        if (currentCriteria == null) {
            currentCriteria = getDefaultCriteria();
        }

        // The header is drawn from cached retailer data before the asynchronous loads start, so it
        // shows at once.
        refreshRetailerHeaderView();
        loadAllData();
    }

    /**
     * Each call only starts an asynchronous request or reuses cached data. The method returns
     * before any result arrives, and the sections fill in as their listeners answer, in any order.
     */
    private void loadAllData() {
        loadSpotlights();
        loadGames();
        loadCriterias();
        loadOffers();
        loadWallet();
        loadRetailers();
    }

    private void refreshRetailerHeaderView() {
        // Without a current retailer the header keeps whatever name and logo it already had.
        // Otherwise the name is set and Ugarit loads the logo URL into the header's image view.
        if (mApp.getCurrentRetailer() != null) {
            retailerHeaderView.setRetailerName(mApp.getCurrentRetailer().getName());
            Ugarit.instance(getContext())
                    .from(mApp.getCurrentRetailer().getUrlLogo())
                    .target(retailerHeaderView.getLogoImageView());
        }
    }

    /**
     * Computes two counters, clipped offers and resubmittable receipts, from the cached baskets
     * and rewards. It pushes them to the wallet header and to the onboarding helper.
     */
    private void refreshWalletHeaderView() {

        // Each of the basket and gain listeners clears its own flag and then calls this method, so
        // only the last of the two to answer actually draws the counters. This keeps half-updated
        // data off the header.
        if(isWaitingForBasketReload || isWaitingForGainReload) {
            // On attend le chargement du rafraichissement de la basket
            return;
        }

        Baskets lstBaskets = mApp.getLstBaskets();
        RewardsRetailer rewardsRetailer = mApp.rewardsRetailer;

        // Compte des offres clipées active ou en attente activation (label + nb)
        int clipedOffersCount = 0;
        // Offline cached items are always counted; online items count only when their status is
        // activated or pendingSubmission. For example, the list [offline item, activated item,
        // expired item] gives 2.
        if (lstBaskets != null) {
            for (BasketItem basketItem : lstBaskets) {
                if(basketItem instanceof BasketItemOffLine){
                    clipedOffersCount++; // Offres clipées en cache
                }else if((basketItem.getStatus().equals(BasketItem.Status.activated.value)) ||
                        (basketItem.getStatus().equals(BasketItem.Status.pendingSubmission.value))){
                    clipedOffersCount++; // + Offres clipées Actives
                }
            }
        }

        // Compte des reçus en erreur ressoumissible (label + nb)
        int errorReceiptOfferCount = 0;
        // Only refused rewards whose receipt status is RejectedResubmitable are counted. A reward
        // with no receipt is skipped.
        if (rewardsRetailer != null){
            for (Reward reward : rewardsRetailer.getRewardsRefused()) {
                // Receipt en erreur resoumissible
                if ((reward.getReceipt() != null) && (reward.getReceipt().getStatus() == Receipt.ReceiptStatus.RejectedResubmitable)){
                    errorReceiptOfferCount++;
                }
            }
        }
        // Affichage des deux compteurs
        walletHeaderView.setRewardsCount(clipedOffersCount,errorReceiptOfferCount);
        // The clip count feeds the onboarding helper, which then decides whether an onboarding
        // view should be shown now.
        OnBoardingHelper.with(((CwalletActivity) getActivity())).setRewardsCount(clipedOffersCount);
        OnBoardingHelper.with(((CwalletActivity) getActivity())).showOnBoardingViewIfNeeded();
    }


    @Override
    public void onDestroy() {
        // Detaching the adapter and calling clearFragment happen only while the receiver field is
        // non-null, and inside the same try block as the unregister call. Any exception from these
        // steps is printed and super.onDestroy still runs.
        if (broadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(broadcastReceiver);
                offersRecyclerView.setAdapter(null);
                offersAdapter.clearFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen. It re-evaluates the loyalty-card prompt and the
        // header counters from cached data, and it redraws the list so loading states set while
        // away are shown.
        super.onResume();

        refreshLoyaltyCardVisibility();
        refreshWalletHeaderView();

        offersAdapter.notifyDataSetChanged();

        // Only one snackbar is shown per resume, and its flag is cleared before showing so it does
        // not repeat on the next resume.
        if (showReceiptSnackbarOnResume) {
            showReceiptSnackbarOnResume = false;
            ActivityTools.showReceiptSentSnackbar((CwalletActivity) getActivity(), snackbarLayout);
        }else if (showReceiptValidatedSnackbarOnResume) {
            showReceiptValidatedSnackbarOnResume = false;
            ActivityTools.showReceiptValidatedSnackbar((CwalletActivity) getActivity(), snackbarLayout);
        }

        OnBoardingHelper.with(((CwalletActivity) getActivity())).showOnBoardingViewIfNeeded();

        // Added here and removed in onPause so exactly one copy of the listener is attached while
        // the fragment is resumed; adding without removing would stack duplicates.
        offersRecyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the holder at adapter position 1 is checked. If that position is off screen or is
        // not a spotlights row, no auto-scroll is stopped.
        RecyclerView.ViewHolder viewHolderAtSecondPosition = offersRecyclerView.findViewHolderForAdapterPosition(1);
        if (viewHolderAtSecondPosition instanceof SpotlightsViewHolder) {
            ((SpotlightsViewHolder) viewHolderAtSecondPosition).stopAutoScroll();
        }
        offersRecyclerView.removeOnScrollListener(onScrollListener);
    }


    private void showProgress() {
        // The spinner replaces the list only when no offers are cached. A reload with cached
        // offers keeps the old list on screen until new data arrives.
        if(mApp.lstAllOffers == null || mApp.lstAllOffers.size() == 0) {
            progressLayout.setVisibility(View.VISIBLE);
            offersRecyclerView.setVisibility(View.GONE);
        }
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        offersRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Recent offers and category offers are two separate requests whose listeners fill different
     * parts of the data set.
     */
    public void loadOffers() {
        loadRecentOffers();
        loadOffersByCategory();
    }

    public void loadRecentOffers() {
        // The id "0" is sent when no retailer is selected.
        String retailerId = "0";
        if  (mApp.getCurrentRetailer() != null) {
            retailerId = mApp.getCurrentRetailer().getRetailerId();
        }
        // An empty FilterOffers asks for every offer of the retailer. The listener then keeps only
        // the ones flagged new.
        CwalletFrSDK.with(mApp).findAllOffers(retailerId, new FilterOffers(), getFindRecentOffersListener());
    }

    public void loadOffersByCategory() {
        showProgress();

        FilterOffers filterOffers = new FilterOffers();

        // The selected criteria wins over the external categoryId. The default criteria has id
        // "0", which is non-empty, so after onViewCreated the fallback is used only if the
        // criteria id is null or empty. With the default criteria the filter gets category 0. A
        // non-numeric id makes Integer.parseInt throw NumberFormatException.
        if (currentCriteria != null && currentCriteria.getId() != null && !currentCriteria.getId().isEmpty()) {
            // Add category filter
            filterOffers.setCategoryId(Integer.parseInt(currentCriteria.getId()));
        }else if (categoryId != null && !categoryId.isEmpty()) {
            // Add category filter
            filterOffers.setCategoryId(Integer.parseInt(categoryId));
        }

        String availableRetailerId = "0";
        if  (mApp.getCurrentRetailer() != null) {
            // Get offers for given retailer
            availableRetailerId = mApp.getCurrentRetailer().getRetailerId();
        }

        // With brandId "0" only the retailer filter applies. Otherwise the brand overload is used
        // once, and brandId is reset so the next load is unbranded.
        if("0".equals(brandId)) {
            // Get offers for the given retailer
            CwalletFrSDK.with(mApp).findAllOffers(availableRetailerId, filterOffers, getFindAllOffersListener());
        }else {
            // Get offers for a given brand, and compatible with the given retailer
            CwalletFrSDK.with(mApp).findAllOffers(availableRetailerId, filterOffers, brandId, getFindAllOffersListener());
            brandId = "0"; // Reset
        }
    }

    private void loadCriterias() {
        // Get categories for offers for the given retailer
        String availableRetailerId = "0";
        if  (mApp.getCurrentRetailer() != null) {
            availableRetailerId = mApp.getCurrentRetailer().getRetailerId();
        }
        // Only the categories available for the current retailer, or for "0" when none is set, are
        // requested. The listener prepends the "all" entry.
        CwalletFrSDK.with(mApp).getCategoriesOffers(availableRetailerId, getGetCategoriesOffersListener());
    }

    /**
     * The counters are loaded only for a logged-in user with a selected retailer. Otherwise they
     * are set to 0 and 0, and the wait flags are left unchanged.
     */
    private void loadWallet() {
        if ( (CwalletFrSDK.with(getActivity()).isLogged())
                && (mApp.getCurrentRetailer() != null)) {
            // Both flags are raised before either request starts, so an early answer from one
            // cannot draw the header before the other arrives.
            isWaitingForBasketReload = true;
            isWaitingForGainReload = true;
            CwalletFrSDK.with(mApp).getBasket(mApp.getCurrentRetailer().getRetailerId(), createGetBasketListener());
            // Gain rewards are requested for the window from two weeks ago to the end of today.
            CwalletFrSDK.with(mApp).getGainRewards(mApp.getCurrentRetailer().getRetailerId(),DateTools.twoWeeksAgo(), DateTools.endOfTheDay(), createGetGainRewardsListener());
        } else {
            walletHeaderView.setRewardsCount(0,0);
        }
    }

    private void loadRetailers() {
        // Get list of all retailers availables for a user with/without login
        if (CwalletApplication.getInstance().getCurrentRetailer() != null) {
            // The retailer list is fetched only when a retailer is already selected. Its listener
            // looks for a new retailer to announce.
            CwalletFrSDK.with(mApp).findAllRetailers(getFindAllRetailersListener());
        }
    }

    private void loadGames() {
        // On affiche toujours la dernière version des jeux chargée depuis le swipe et pull to refresh
        if(mApp.getGames().isEmpty()) {
            // Pas de jeux trouvés jusqu'alors
            CwalletFrSDK.with(mApp).findGames(getFindGamesListener());
        } else {
            showGames();
        }
    }

    /**
     * Récupère la liste des spotlights.
     * Si il y a déjà en mémoire, les renvoie, si non fait une requête.
     */
    private void loadSpotlights() {
        // On affiche toujours la dernière version des spotlights chargée depuis le swipe
        // and pull to refresh
        if (mApp.lstSpotlights != null && !mApp.lstSpotlights.isEmpty()) {
            // Il y a déjà des spotlights, on les réutilise
            showSpotLights();
        } else {
            CwalletFrSDK.with(mApp).findSpotlights(mApp.getCurrentRetailer() != null ?
                    mApp.getCurrentRetailer().getRetailerId() : "0", getFindSpotlightsListener());
        }
    }

    private void showSpotLights() {
        // Writes the cached spotlights into the data set and reports their count to the onboarding
        // helper, which may show its view.
        offersData.setSpotlights(mApp.lstSpotlights);
        offersAdapter.notifyDataSetChanged();

        OnBoardingHelper.with(((CwalletActivity) getActivity())).setSpotlightsCount(mApp.lstSpotlights.size());
        OnBoardingHelper.with(((CwalletActivity) getActivity())).showOnBoardingViewIfNeeded();
    }

    private void showRecentOffers() {
        // The recent-offers count also feeds onboarding, which is re-evaluated after each update.
        offersData.setRecentOffers(mApp.lstRecentOffers);
        offersAdapter.notifyDataSetChanged();

        OnBoardingHelper.with(((CwalletActivity) getActivity())).setRecentOffersCount(mApp.lstRecentOffers.size());
        OnBoardingHelper.with(((CwalletActivity) getActivity())).showOnBoardingViewIfNeeded();
    }

    private void showOffersByCategory() {
        // With no cached offers the category section is left as it was. Otherwise the offers and
        // the in-read covers are written in together.
        if (mApp.lstAllOffers != null) {
            offersData.setOffersByCategory(mApp.lstAllOffers, mApp.lstInreadCovers);
            offersAdapter.notifyDataSetChanged();
        }
    }

    private void refreshLoyaltyCardVisibility() {
        Retailer retailer = CwalletApplication.getInstance().getCurrentRetailer();
        // The add-loyalty-card entry is shown only for a partner retailer whose loyalty card
        // string is empty. In every other case, including no retailer, it is hidden.
        if (retailer != null && retailer.getPartner() && retailer.getLoyaltyCard().length() == 0) {
            offersData.setCanAddLoyaltyCard(true);
        } else {
            offersData.setCanAddLoyaltyCard(false);
        }
        offersAdapter.notifyDataSetChanged();
    }

    private void showBonusInvitationIfNeeded(Offer offer) {
        // An invitation is shown when the video or the quiz has a positive amount but no bonus
        // yet. For example, a video with amount 0.5 and bonus 0 qualifies. A recent offer passes
        // an empty category name; any other offer passes the current criteria's name.
        if ((offer.getVideo() != null
                && offer.getVideo().getAmountFloat() > 0
                && offer.getVideo().getBonusFloat() == 0)
                ||
                (offer.getQuiz() != null
                        && offer.getQuiz().getAmountFloat() > 0
                        && offer.getQuiz().getBonusFloat() == 0)) {
            if (offersData.isRecentOffer(offer)) {
                BonusInvitationFragment.showBonusInvitationFragment(mActivity, offer, "");
            } else {
                BonusInvitationFragment.showBonusInvitationFragment(mActivity, offer, currentCriteria.getName());
            }
        }
    }

    private void showGames() {
        // Only the first game whose type equals "gaming", ignoring case, is kept. With no such
        // game the data set's game is set to null, which clears that row.
        Game gameTemp = null;
        Games games = mApp.getGames();
        if (games != null && games.size() > 0) {
            for (Game game : games) {
                if (game.getType().equalsIgnoreCase("gaming")) {
                    gameTemp = game;
                    break;
                }
            }
        }
        if (gameTemp != null) {
            offersData.setGame(gameTemp);
        } else {
            offersData.setGame(null);
        }
        offersAdapter.notifyDataSetChanged();
    }

    public void onClick(View view) {
        // Views registered with this fragment as listener land here; ids other than the two cases
        // do nothing.
        switch (view.getId()) {
            case R.id.basketView: {
                CwalletActivity mainCwalletActivity = (CwalletActivity) getActivity();
                CwalletApplication cwalletApp = CwalletApplication.getInstance();

                Bundle bundle = new Bundle();
                // An empty retailer name is reported when no current retailer is set.
                bundle.putString(cwalletApp.getString(R.string.firebase_params_retailer), cwalletApp.getCurrentRetailer() != null ? cwalletApp.getCurrentRetailer().getName() : "");
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(cwalletApp.getString(R.string.firebase_event_wallet), bundle);

                // Logs the wallet event with the retailer name, then opens the wallet in offers
                // mode.
                ActivityTools.showWalletActivity(mainCwalletActivity, WalletActivity.DisplayMode.OffersMode, true);
                break;
            }
            case R.id.selectRetailerView: {
                // After a retailer is picked, the cached offers are cleared and the current tab is
                // reloaded, so showProgress finds an empty list and shows the spinner.
                OnRetailerSelectedListener onRetailerSelectedListener = new OnRetailerSelectedListener() {
                    @Override
                    public void onRetailerSelected(Retailer retailer) {
                        mApp.clearLstAllOffers();
                        mActivity.reloadCurrentTab();
                    }
                };
                EditRetailerFragment.newInstance(onRetailerSelectedListener, EditRetailerFragment.RetailerFilter.ALL_RETAILERS).show(getActivity().getSupportFragmentManager(), "editRetailer");
                break;
            }
        }
    }

    /**
     * Builds the "all" entry with id "0". Its id is the same value the category filter and the
     * menu index 0 rely on.
     */
    private Criteria getDefaultCriteria() {
        Criteria defaultCriteria = new Criteria();
        defaultCriteria.setName(getString(R.string.all));
        defaultCriteria.setId("0");
        return defaultCriteria;
    }

    //Activity's lifecycle
    //-------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code decides whether to reload offers, refetch one offer or only set a
        // snackbar flag. The snackbar itself waits for onResume, which runs after this callback.
        switch (requestCode) {
            // For each request code only the listed result codes trigger a reload. Offer details and
            // wallet always reload and only add a snackbar on RESULT_OK with the extra.
            case CwalletActivity.REQUEST_CONNECTION:
                // Only a finished login or a finished account creation reloads offers and the
                // wallet. Other results from the connection screen change nothing.
                if ((resultCode == Constants.K_I_RESULT_CODE_LOGIN_DONE) || (resultCode == Constants.K_I_RESULT_CODE_CREATE_ACCOUNT_DONE)) {
                    loadOffers();
                    loadWallet();
                }
                break;
            case CwalletActivity.REQUEST_SEND_TICKET:
                if (resultCode == Activity.RESULT_OK) {
                    // For this code data is read without a null check, unlike the other branches.
                    if (data.getBooleanExtra("is_validated", false)) {
                        showReceiptValidatedSnackbarOnResume = true;
                    } else {
                        showReceiptSnackbarOnResume = true;
                    }
                }
                break;
            case CwalletActivity.REQUEST_QUIZZ_VALIDATE:
            case CwalletActivity.REQUEST_VIDEO_VALIDATE:
                // Une offre a été clipée : on recharge son état
                if (resultCode == CwalletActivity.RESULT_TRUE && data != null && data.hasExtra("offer_id")) {
                    String offerId = data.getStringExtra("offer_id");
                    CwalletFrSDK.with(getContext()).findOffer(mApp.getCurrentRetailer().getRetailerId(), offerId, getFindOfferListener());
                }
                break;
            case CwalletActivity.REQUEST_OFFER_DETAILS:
            case CwalletActivity.REQUEST_WALLET:
                // Both screens can change basket or offer state, so offers and the wallet are
                // reloaded whatever the result code.
                loadOffers();
                loadWallet();
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("showReceiptSnackbar")) {
                    if (data.getBooleanExtra("is_validated", false)) {
                        showReceiptValidatedSnackbarOnResume = true;
                    } else {
                        showReceiptSnackbarOnResume = true;
                    }
                }
                break;
            default:
                // Reached by request codes not listed above. A receipt resubmission started from
                // an offer card refetches that offer here, once.
                if (shouldReloadOffer != null) {
                    CwalletFrSDK.with(getContext()).findOffer(mApp.getCurrentRetailer().getRetailerId(), shouldReloadOffer.getOfferId(), getFindOfferListener());
                    shouldReloadOffer = null;
                }
                break;
        }
    }

    /**
     * Builds the callbacks for one clip request. All three outcomes remove the offer id from the
     * loading set, so the card leaves its loading state whether the clip succeeds, is queued
     * offline, or fails.
     */
    private AddOfferInBasketListener createAddOfferInBasketListener(final Offer offer) {

        return new AddOfferInBasketListener() {
            @Override
            public void onAddOfferInBasketSucceed() {
                OfferStateManager.offersIdsLoading.remove(offer.getOfferId());

                // The AppsFlyer clip event is passed to GDPRHelper for the AppsFlyer SDK.
                // Exceptions raised while logging are caught and printed, so the rest of the
                // success path still runs.
                GDPRHelper.performBlockIfSdkActivated(mActivity, GDPRHelper.ConfigurableSDK.AppsFlyer, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, Object> appsflyerParams = new HashMap<>();
                            appsflyerParams.put("Offer name", offer.getTitle());
                            appsflyerParams.put("Offer_ref", offer.getOfferRef());
                            AppsFlyerLib.getInstance().logEvent(getContext(), getString(R.string.appsflyer_event_clip), appsflyerParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The cached basket is cleared and refetched with the offer-aware listener. That
                // listener then refetches the offer, so the card shows its new clipped state.
                mApp.clearLstBaskets();
                CwalletFrSDK.with(mApp).getBasket(mApp.getCurrentRetailer().getRetailerId(), createGetBasketListener(offer));

                ActivityTools.showLoyaltyCardSnackbarIfNeeded((CwalletActivity) getActivity(), snackbarLayout);

                // Runs right after the basket request starts, without waiting for it. It may open
                // the bonus invitation for a video or quiz offer.
                showBonusInvitationIfNeeded(offer);
            }

            @Override
            public void onAddOfferInBasketOffLineSucceed(Baskets baskets) {
                // When the clip is queued offline, the baskets returned by the SDK replace the
                // cache directly and no network reload follows.
                OfferStateManager.offersIdsLoading.remove(offer.getOfferId());

                GDPRHelper.performBlockIfSdkActivated(mActivity, GDPRHelper.ConfigurableSDK.AppsFlyer, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, Object> appsflyerParams = new HashMap<>();
                            appsflyerParams.put("Offer name", offer.getTitle());
                            appsflyerParams.put("Offer_ref", offer.getOfferRef());
                            AppsFlyerLib.getInstance().logEvent(getContext(), getString(R.string.appsflyer_event_clip), appsflyerParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                hideProgress();

                mApp.clearLstBaskets();
                mApp.setLstBaskets(baskets);
                ActivityTools.alertDisplay(mActivity, "", mActivity.getString(R.string.offer_clipped_offline_alert));
                offersAdapter.notifyDataSetChanged();

                ActivityTools.showLoyaltyCardSnackbarIfNeeded((CwalletActivity) getActivity(), snackbarLayout);
                // The header counts BasketItemOffLine entries, so the queued clip shows in the
                // counter at once.
                refreshWalletHeaderView(); // Refresh compteurs en OffLine
            }

            @Override
            public void onAddOfferInBasketFailed(CWalletException cWalletException) {
                // On failure the loading state is removed and the list redrawn. The error event
                // and alert appear only if the fragment is visible, so a background failure is
                // silent.
                hideProgress();

                OfferStateManager.offersIdsLoading.remove(offer.getOfferId());
                offersAdapter.notifyDataSetChanged();

                if (isVisible()) {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_hp_error));
                    mActivity.alertDisplay("", cWalletException.getMessage());
                }
            }
        };
    }

    /**
     * Success and failure do the same work. The failure path still stores the baskets the SDK
     * hands back, clears the basket wait flag and updates the header and tab bar.
     */
    private GetBasketListener createGetBasketListener() {
        return new GetBasketListener() {
            @Override
            public void onGetBasketSucceed(Baskets baskets) {
                hideProgress();
                mApp.setLstBaskets(baskets);
                isWaitingForBasketReload = false;
                refreshWalletHeaderView();
                mActivity.updateTabBar();
            }

            @Override
            public void onGetBasketFailed(Baskets baskets, CWalletException cWalletException) {
                hideProgress();
                mApp.setLstBaskets(baskets);
                isWaitingForBasketReload = false;
                refreshWalletHeaderView();
                mActivity.updateTabBar();
            }
        };
    }

    /**
     * Used after a clip. On success it leaves the spinner alone, because the offer refetch that
     * follows hides it in its own listener.
     */
    private GetBasketListener createGetBasketListener(final Offer offer) {
        return new GetBasketListener() {
            @Override
            public void onGetBasketSucceed(Baskets baskets) {
                offer.getOfferId();
                mApp.setLstBaskets(baskets);
                offersAdapter.notifyDataSetChanged();
                // The flag is cleared here even though the clip path never raised it. This lets
                // refreshWalletHeaderView draw unless a gain reload is still pending.
                isWaitingForBasketReload = false;
                refreshWalletHeaderView();

                CwalletFrSDK.with(getContext()).findOffer(mApp.getCurrentRetailer().getRetailerId(), offer.getOfferId(), getFindOfferListener());
            }

            @Override
            public void onGetBasketFailed(Baskets baskets, CWalletException cWalletException) {
                hideProgress();
                mApp.setLstBaskets(baskets);
                offersAdapter.notifyDataSetChanged();
                isWaitingForBasketReload = false;
                refreshWalletHeaderView();
            }
        };
    }

    /**
     * On failure mApp.rewardsRetailer keeps its previous value. Either way the gain wait flag is
     * cleared so the header can be drawn.
     */
    private GetGainRewardsListener createGetGainRewardsListener() {
        return new GetGainRewardsListener() {
            @Override
            public void onGetGainRewardsSucceed(RewardsRetailer rewardsRetailer) {
                mApp.rewardsRetailer = rewardsRetailer;
                isWaitingForGainReload = false;
                refreshWalletHeaderView();
            }
            @Override
            public void onGetGainRewardsFailed(CWalletException e) {
                // à défaut le rewardsRetailer reste avec les data local
                isWaitingForGainReload = false;
                refreshWalletHeaderView();
             }
        };
    }

    public String getBrandId() {
        // The brand that the next loadOffersByCategory will use; it reads "0" after that load has
        // consumed it.
        return brandId;
    }

    public void setBrandId(String brandId) {
        // The value is read by the next loadOffersByCategory, and then reset to "0".
        this.brandId = brandId;
    }

    public void setCategoryId(String categoryId) {
        // Used as a filter only while currentCriteria has no id. It is also matched against the
        // criteria list when it next loads.
        this.categoryId = categoryId;
    }

    public CoordinatorLayout getSnackbarLayout() {
        // The layout that hosts this screen's snackbars.
        return snackbarLayout;
    }

    /******************************************************************************************************************/
    /******************** Listeners GetOffers******************************************************/
    /******************************************************************************************************************/

    private FindGamesListener getFindGamesListener() {
        // Both outcomes store whatever games the SDK returns. The games row is redrawn only while
        // the fragment is visible; otherwise the cache is used at the next load.
        return new FindGamesListener() {
            @Override
            public void onFindGamesSucceed(Games games) {
                mApp.setGames(games);
                if (isVisible()) {
                    showGames();
                }
            }

            @Override
            public void onFindGamesFailed(Games games, CWalletException e) {
                mApp.setGames(games);
                if (isVisible()) {
                    showGames();
                }
            }
        };
    }

    private FindOfferListener getFindOfferListener() {
        return new FindOfferListener() {
            @Override
            public void onFindOfferSucceed(Offer offer) {
                hideProgress();
                //Replace offers in array to have new state
                int selectOfferIndex = mApp.lstAllOffers.getIndexByOfferId(offer.getOfferId());
                if (selectOfferIndex != -1) {
                    offer.setIsNew(mApp.lstAllOffers.get(selectOfferIndex).isNew());
                    mApp.lstAllOffers.set(selectOfferIndex, offer);
                    showOffersByCategory();
                }else{
                    offersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFindOfferFailed(final Offer offer, CWalletException cWalletException) {
                hideProgress();
                // A failure that still carries a non-empty offer is treated as a success. Only a
                // missing or empty offer leads to the error event and the alert.
                if ((offer != null) && (offer.isEmpty() == false)) {
                    onFindOfferSucceed(offer);
                } else {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_hp_error));
                    final FindOfferListener self = this;
                    mActivity.alertDisplay("", cWalletException.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            if ((offer != null) && (offer.isEmpty() == false)) {
                                self.onFindOfferSucceed(offer);
                            } else {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                        }
                    });
                }

            }
        };
    }

    /**
     * On success the offers are not stored right away. In-read covers are requested first, and
     * both lists are saved together in the cover callbacks, so the category section never mixes
     * new offers with old covers.
     */
    private FindAllOffersListener getFindAllOffersListener() {
        return new FindAllOffersListener() {
            @Override
            public void onFindAllOffersSucceed(final Offers lstAllOffers) {

                // Obtention de la liste des inreadcovers pour la HomePage
                int categoryId = 0;
                // The category is chosen with the same precedence as loadOffersByCategory but
                // defaults to 0. The retailer id defaults to "-1" here rather than "0".
                if (currentCriteria != null && currentCriteria.getId() != null && !currentCriteria.getId().isEmpty()) {
                    // Add category filter
                    categoryId = Integer.parseInt(currentCriteria.getId());
                }else if (HomeOffersFragment.this.categoryId != null && !HomeOffersFragment.this.categoryId.isEmpty()) {
                    // Add category filter
                    categoryId = Integer.parseInt(HomeOffersFragment.this.categoryId);
                }
                String retailerId = "-1";
                if  (mApp.getCurrentRetailer() != null) {
                    retailerId = mApp.getCurrentRetailer().getRetailerId();
                }
                CwalletFrSDK.with(getContext()).getInreadCovers(categoryId, retailerId, new GetInreadCoversListener() {
                    @Override
                    public void onGetInreadCoversSucceed(final InreadCovers lstInreadCovers) {
                        Bundle bundle = new Bundle();
                        bundle.putString(getString(R.string.firebase_params_retailer), mApp.getCurrentRetailer() != null ? mApp.getCurrentRetailer().getName() : "");
                        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_hp), bundle);

                        mApp.setLstAllOffers(lstAllOffers);
                        mApp.setLstInreadCovers(lstInreadCovers);
                        // For a logged-in user the basket is reloaded and its listener hides the
                        // spinner. Otherwise the spinner is hidden here.
                        if (CwalletFrSDK.with(mApp).isLogged()) {
                            mApp.clearLstBaskets();
                            CwalletFrSDK.with(mApp).getBasket(mApp.getCurrentRetailer() != null ? mApp.getCurrentRetailer().getRetailerId() : "0", createGetBasketListener());
                        }else {
                            hideProgress();
                        }
                        showOffersByCategory();
                    }

                    @Override
                    public void onGetInreadCoversFailed(final InreadCovers lstInreadCovers, CWalletException cWalletException) {
                        mApp.setLstAllOffers(lstAllOffers);
                        mApp.setLstInreadCovers(lstInreadCovers);
                        showOffersByCategory();
                        hideProgress();

                        if (CwalletFrSDK.with(mApp).isLogged()) {
                            mApp.clearLstBaskets();
                            CwalletFrSDK.with(mApp).getBasket(mApp.getCurrentRetailer().getRetailerId(), createGetBasketListener());
                        }
                        // Only the "no_connection" error code shows the no-connection popup; other
                        // errors stay silent apart from the data already stored.
                        if (cWalletException.getErrorCode().equals("no_connection")) {
                            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_hp_error));
                            ActivityTools.showNoConnectionPopup(getActivity());
                        }
                    }
                });
            }

            @Override
            public void onFindAllOffersFailed(final Offers lstAllOffers, CWalletException cWalletException) {
                // The failure path stores whatever offers came back with the error. This keeps a
                // partial or cached list visible instead of an empty screen.
                mApp.setLstAllOffers(lstAllOffers);
                showOffersByCategory();
                hideProgress();

                if (CwalletFrSDK.with(mApp).isLogged()) {
                    mApp.clearLstBaskets();
                    CwalletFrSDK.with(mApp).getBasket(mApp.getCurrentRetailer() != null ? mApp.getCurrentRetailer().getRetailerId() : "0", createGetBasketListener());
                }

                if (cWalletException.getErrorCode().equals("no_connection")) {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_hp_error));
                    ActivityTools.showNoConnectionPopup(getActivity());
                }

            }
        };
    }

    private FindAllOffersListener getFindRecentOffersListener() {
        return new FindAllOffersListener() {
            @Override
            public void onFindAllOffersSucceed(final Offers lstAllOffers) {
                // Keeps only the offers flagged new. Both outcomes run the same filter over the
                // list the SDK returns, so an error with cached offers still fills the section.
                Offers recentOffersResults = new Offers();
                for (Offer offer : lstAllOffers) {
                    if (offer.isNew()) {
                        recentOffersResults.add(offer);
                    }
                }
                mApp.setLstRecentOffers(recentOffersResults);
                showRecentOffers();
            }

            @Override
            public void onFindAllOffersFailed(final Offers lstAllOffers, CWalletException cWalletException) {
                Offers recentOffersResults = new Offers();
                for (Offer offer : lstAllOffers) {
                    if (offer.isNew()) {
                        recentOffersResults.add(offer);
                    }
                }
                mApp.setLstRecentOffers(recentOffersResults);
                showRecentOffers();
            }
        };
    }

    private GetCategoriesOffersListener getGetCategoriesOffersListener() {
        return new GetCategoriesOffersListener() {
            @Override
            public void onGetCategoriesOffersSucceed(final Criterias lstCriterias) {
                mApp.lstCriterias = lstCriterias;
                // The "all" criteria is put at index 0, so every category from the SDK sits one
                // index higher. For example, categories with ids 5 and 7 become "0", "5", "7", and
                // a pending categoryId of "7" selects index 2.
                Criterias allCriterias = new Criterias();
                allCriterias.add(getDefaultCriteria());
                allCriterias.addAll(mApp.lstCriterias);
                offersData.setCriterias(allCriterias);

                if (categoryId != null) {
                    for (int i=0; i<allCriterias.size(); i++) {
                        if (categoryId.equalsIgnoreCase(allCriterias.get(i).getId())) {
                            // Selecting through onMenuItemSelected reloads offers if the criteria
                            // changed. categoryId is then nulled so a later criteria load does not
                            // select it again.
                            onMenuItemSelected(i);
                            categoryId = null;
                            break;
                        }
                    }
                }

                // The adapter is told which criteria to highlight, after any pending category has
                // been applied.
                offersAdapter.setSelectedCriteria(currentCriteria);
                offersAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetCategoriesOffersFailed(CWalletException cWalletException) {
                //Do Nothing
            }
        };
    }

    private FindSpotlightsListener getFindSpotlightsListener() {
        return new FindSpotlightsListener() {
            @Override
            public void onFindSpotlightsSucceed(final Spotlights lstSpotlights) {
                // Both outcomes cache and show the returned spotlights, so a failure with cached
                // data still fills the section.
                mApp.lstSpotlights = lstSpotlights;
                showSpotLights();
            }

            @Override
            public void onFindSpotlightsFailed(final Spotlights lstSpotlights, CWalletException cWalletException) {
                mApp.lstSpotlights = lstSpotlights;
                showSpotLights();
            }
        };
    }

    private FindAllRetailersListener getFindAllRetailersListener() {
        return new FindAllRetailersListener() {
            @Override
            public void onFindAllRetailersSucceed(Retailers retailers) {
                mApp.setRetailers(retailers);

                Retailer newUnknownRetailer = null;

                // Keeps only the first available retailer that is marked new and not yet known to
                // RetailersHelper. Later matches are ignored because the outer check stops
                // replacing it once it is set.
                for (Retailer retailer : mApp.getAvailableRetailers()) {
                    if (newUnknownRetailer == null) {
                        if (retailer.isNew()) {
                            if (!RetailersHelper.getInstance().isRetailerKnown(Integer.valueOf(retailer.getRetailerId()))) {
                                newUnknownRetailer = retailer;
                            }
                        }
                    }
                }

                // The retailer data just stored may change the loyalty-card entry, so its
                // visibility is re-evaluated before the snackbar.
                refreshLoyaltyCardVisibility();
                if (newUnknownRetailer != null) {
                    ActivityTools.showNewRetailerSnackbar((HomeActivity) getActivity(), snackbarLayout, newUnknownRetailer);
                }
            }

            @Override
            public void onFindAllRetailersFailed(Retailers retailers, CWalletException cWalletException) {

            }
        };
    }

    private SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture goes through refreshViews, the same entry point that other
                // callers of that public method use.
                refreshViews();
            }
        };
    }

    public void refreshViews() {
        // Resets the category to "all" before reloading, so a refresh always shows the unfiltered
        // list.
        currentCriteria = getDefaultCriteria();
        offersAdapter.setSelectedCriteria(currentCriteria);
        offersAdapter.notifyDataSetChanged();
        loadAllData();
        // The refresh spinner stops as soon as the requests have started, not when their data
        // arrives. The sections then update in the background.
        swipeRefreshLayout.setRefreshing(false);
    }

    private OfferStateManager.OnClickClipButton getOnClickClipButton() {
        return new OfferStateManager.OnClickClipButton() {
            @Override
            public void onClipOffer(final Offer offer) {
                // Card clip buttons go straight to clipOffer, which runs the login, store and
                // e-mail checks.
                clipOffer(offer);
            }

            @Override
            public void onScanReceipt() {
                // The receipt screen opens only after the e-mail check passes. An empty receipt id
                // is passed and the current retailer is required.
                mActivity.cwalletApp.performBlockWhenUserEmailConfirmed(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        ActivityTools.showSendTicketActivity(mActivity, "", mApp.getCurrentRetailer().getRetailerId());
                    }
                });
            }

            @Override
            public void onResubmitableOfferReceipt(final Offer offer) {
                mActivity.cwalletApp.performBlockWhenUserEmailConfirmed(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        ActivityTools.showSendTicketActivity(mActivity, offer.getOfferReward().getReceipt().getId(), mApp.getCurrentRetailer().getRetailerId());
                        // The offer is remembered so the default branch of onActivityResult can
                        // refetch it. That happens only when the returning request code matches
                        // none of the listed cases.
                        shouldReloadOffer = offer;
                    }
                });
            }
        };
    }

    /**
     * Clipping requires, in this order, a logged-in user, a favourite store (which makes sure a
     * current retailer is set) and a confirmed e-mail. The catch only sees exceptions thrown
     * before the gate calls return.
     */
    public void clipOffer(final Offer offer) {
        try {
            mActivity.cwalletApp.performBlockWhenUserIsLoggedIn(mActivity, new Runnable() {
                @Override
                public void run() {
                    // il faut une favorite store pour nous assurer que currentRetailer est  définit
                    mActivity.cwalletApp.performBlockWhenFavoriteStoreSelected(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            mActivity.cwalletApp.performBlockWhenUserEmailConfirmed(mActivity, new Runnable() {
                                @Override
                                public void run() {
                                    // The id is added to the loading set before the request, so
                                    // the card shows its loading state at once. The basket
                                    // listener removes it on every outcome.
                                    OfferStateManager.offersIdsLoading.add(offer.getOfferId());
                                    offersAdapter.notifyDataSetChanged();
                                    CwalletFrSDK.with(mApp).addOfferInBasket(offer, mApp.getCurrentRetailer().getRetailerId(), createAddOfferInBasketListener(offer));

                                    CwalletApplication cwalletApp = CwalletApplication.getInstance();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(cwalletApp.getString(R.string.firebase_params_page), "HP");
                                    bundle.putString(cwalletApp.getString(R.string.firebase_params_retailer), CwalletApplication.getInstance().getCurrentRetailer().getName());
                                    // The Firebase clip event records page "HP", the retailer
                                    // name, the current category name and the offer title.
                                    bundle.putString(cwalletApp.getString(R.string.firebase_params_category), currentCriteria.getName());
                                    bundle.putString(cwalletApp.getString(R.string.firebase_params_offer), offer.getTitle());
                                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(cwalletApp.getString(R.string.firebase_event_clip), bundle);
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuItemSelected(int position) {
        // An empty criteria list or an out-of-range position is ignored. Reselecting the current
        // criteria also does nothing, so no reload or filter event is sent.
        if (offersData.getCriterias() != null && offersData.getCriterias().size() != 0 && position < offersData.getCriterias().size()) {
            Criteria newCriteria = offersData.getCriterias().get(position);
            if (!currentCriteria.equals(newCriteria)) {
                currentCriteria = newCriteria;
                loadOffers();

                CwalletApplication cwalletApp = CwalletApplication.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString(cwalletApp.getString(R.string.firebase_params_category), currentCriteria.getName());
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(cwalletApp.getString(R.string.firebase_event_filter), bundle);
            }
        }
    }

    public void onInreadCoverAppeared(final InreadCover inreadCover) {
        // The old bitmap is cleared before the image view is shown, so a previous cover does not
        // flash while the new one loads. A null bitmap from the loader leaves the view empty.
        inreadCoverImageView.setImageBitmap(null);
        inreadCoverImageView.setVisibility(View.VISIBLE);
        Ugarit.instance(getContext()).from(inreadCover.getBackgroundPictureURL()).target(new CallBackListener() {
            @Override
            public void callBack(Object from, Bitmap bitmap) {
                if (bitmap != null) {
                    inreadCoverImageView.setImageBitmap(bitmap);
                }
            }
        });

        // A cover-view event is logged each time a cover appears, with the retailer name (empty
        // when none is set) and the cover's name and id.
        CwalletApplication cwalletApp = CwalletApplication.getInstance();
        Bundle bundle = new Bundle();
        String currentRetailerName = cwalletApp.getCurrentRetailer() != null ? cwalletApp.getCurrentRetailer().getName() : "";
        bundle.putString(cwalletApp.getString(R.string.firebase_params_retailer), currentRetailerName);
        bundle.putString(cwalletApp.getString(R.string.firebase_params_name), inreadCover.getName());
        bundle.putString(cwalletApp.getString(R.string.firebase_params_id), inreadCover.getId());
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(cwalletApp.getString(R.string.firebase_event_screen_inreadcover), bundle);
    }

    public void onInreadCoverDisappeared() {
        inreadCoverImageView.setImageBitmap(null);
        // INVISIBLE hides the cover but keeps its layout space, so the surrounding views don't
        // shift.
        inreadCoverImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press, so this fragment never claims it.
        return false;
    }
}
