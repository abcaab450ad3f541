/*
 * Shows a vertical list of games and events from the SDK, plus a wallet header that counts pending
 * basket items and resubmittable refused rewards for the events retailer. On each resume it first
 * shows the games and events cached on the application object. It then reloads games and, once
 * those arrive, events, writing the results back to that cache before refreshing the list. When an
 * events retailer exists and the user is logged in, it requests the basket and the gain rewards in
 * parallel, and two waiting flags hold back the header update until both answers are in. Clicks on
 * games, events and the header log an analytics event and then open the matching screen.
 */
package fr.tallano.cwallet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners.FindEventByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners.FindEventsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGamesListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.model.Receipt;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.WalletActivity;
import fr.tallano.cwallet.adapters.games.GamesAdapter;
import fr.tallano.cwallet.componentview.WalletHeaderView;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.DateTools;

import org.apache.commons.lang3.StringUtils;

public class GamesFragment extends CwalletFragment implements GamesAdapter.OnGameClickedListener, GamesAdapter.OnEventClickedListener {

    private RecyclerView gamesRecyclerView;
    private TextView gamesCountBadge;
    private WalletHeaderView walletHeaderView;

    /**
     * Each flag is set by loadWallet before its request and cleared by both callbacks of that
     * request; refreshWalletHeaderView does nothing while either one is still true.
     */
    private boolean isWaitingForBasketReload;
    private boolean isWaitingForGainReload;

    /**
     * Read once when the fragment is constructed; when it is null the header is hidden and no
     * wallet data is requested.
     */
    private Retailer eventRetailer = CwalletApplication.getInstance().getEventsRetailer();
    /**
     * These containers are refilled in place and never reassigned, so the references held
     * elsewhere in the fragment stay the ones being updated.
     */
    private Events events = new Events();
    private Games games = new Games();
    private Baskets basketItems = new Baskets();
    private RewardsRetailer rewards = new RewardsRetailer();

    private GamesAdapter gamesAdapter;


    public GamesFragment() {

    }

    public static GamesFragment newInstance() {
        return new GamesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CwalletApplication app = CwalletApplication.getInstance();
        // Logs the games screen once per fragment creation, not on each resume.
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_screen_games));
    }

    /*
     * LIFE CYCLE
     * */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_games, container, false);

        // init views
        gamesCountBadge = view.findViewById(R.id.gamesBadgeTextView);

        gamesRecyclerView = view.findViewById(R.id.gamesRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gamesRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same events and games instances that refreshGamesAndEvents
        // clears and refills, so notifyDataSetChanged is enough to show new data.
        gamesAdapter = new GamesAdapter(events, this, games, this);
        gamesRecyclerView.setAdapter(gamesAdapter);

        int tabBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_corner_radius);
        gamesRecyclerView.setPadding(0, 0, 0, tabBarHeight);

        // init wallet header
        walletHeaderView = view.findViewById(R.id.gamesWalletView);
        if (eventRetailer == null) {
            walletHeaderView.setVisibility(View.GONE);
        } else {
            walletHeaderView.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Apply data if any
        if (mApp.getGames() != null && mApp.getEvents() != null) {
            refreshGamesAndEvents();
        }

        loadData();

        if (eventRetailer != null) {
            loadWallet();
        }
    }


    /*
     * Private methods
     * */

    private void refreshGamesAndEvents() {
        games.clear();
        games.addAll(mApp.getGames());
        events.clear();
        if (mApp.getEvents() != null) {
            events.addAll(mApp.getEvents());
        }

        // The badge shows the combined count, e.g. 3 games and 2 events give "5".
        gamesCountBadge.setText(String.valueOf(games.size() + events.size()));

        gamesAdapter.notifyDataSetChanged();
    }

    private void refreshWalletHeaderView() {

        // If the basket answers first, the gain flag is still set and this returns; the later call
        // from the gain callback then computes both counts, so the header is set once with
        // complete data.
        if (isWaitingForBasketReload || isWaitingForGainReload) {
            return;
        }

        int basketNotifications = 0;
        int rewardsRefusedCount = 0;

        // Compute all basket items not submitted included offline items
        if (basketItems != null) {
            for (BasketItem basketItem : basketItems) {
                // Offline items always count; for other items the instanceof test short-circuits
                // first, and only activated or pendingSubmission statuses count. E.g. one offline
                // item, one activated item and one with any other status give 2.
                if (basketItem instanceof BasketItemOffLine ||
                        basketItem.getStatus().equals(BasketItem.Status.activated.value) ||
                        basketItem.getStatus().equals(BasketItem.Status.pendingSubmission.value)) {
                    basketNotifications++;
                }
            }
        }

        if (rewards != null) {
            // Add all receipts having RejectedResubmitable reward receipt status
            for (Reward reward : rewards.getRewardsRefused()) {
                // A refused reward counts only when it has a receipt whose status is
                // RejectedResubmitable; rewards without a receipt are skipped.
                if (reward.getReceipt() != null && reward.getReceipt().getStatus() == Receipt.ReceiptStatus.RejectedResubmitable) {
                    rewardsRefusedCount++;
                }
            }
        }

        walletHeaderView.setRewardsCount(basketNotifications, rewardsRefusedCount);
    }


    /*
     * Load data
     * */

    private void loadData() {
        // Events are requested only after games succeed. On a games failure the events request is
        // skipped and the list is rebuilt with whatever events are already cached. Both branches
        // store the payload the SDK hands back, even on failure.
        CwalletFrSDK.with(getActivity()).findGames(new FindGamesListener() {
            @Override
            public void onFindGamesSucceed(Games payload) {
                mApp.setGames(payload);

                CwalletFrSDK.with(getActivity()).findEvents(new FindEventsListener() {
                    @Override
                    public void onFindEventsSucceed(Events payload) {
                        mApp.setEvents(payload);

                        refreshGamesAndEvents();
                    }

                    @Override
                    public void onFindEventsFailed(Events payload, CWalletException error) {
                        mApp.setEvents(payload);

                        refreshGamesAndEvents();
                    }
                });
            }

            @Override
            public void onFindGamesFailed(Games payload, CWalletException error) {
                mApp.setGames(payload);

                refreshGamesAndEvents();
            }
        });
    }

    private void loadWallet() {
        // Both flags are raised before either request starts, so whichever callback arrives first
        // cannot refresh the header with half the data.
        if (CwalletFrSDK.with(getActivity()).isLogged() && eventRetailer != null) {
            isWaitingForBasketReload = true;
            isWaitingForGainReload = true;

            CwalletFrSDK.with(mApp).getBasket(eventRetailer.getRetailerId(), createGetBasketListener());
            // Gain rewards are limited to the window from two weeks ago through the end of today,
            // as computed by DateTools.
            CwalletFrSDK.with(mApp).getGainRewards(eventRetailer.getRetailerId(),
                    DateTools.twoWeeksAgo(),
                    DateTools.endOfTheDay(),
                    createGetGainRewardsListener());
        } else {
            // When logged out or without an events retailer, the header is reset to zero counts
            // and no request is made.
            walletHeaderView.setRewardsCount(0, 0);
        }
    }

    /*
     * Listeners
     * */

    @Override
    public void onGameClicked(Game game) {
        CwalletApplication app = CwalletApplication.getInstance();

        Bundle gaData = new Bundle();
        gaData.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_games));
        gaData.putString(app.getString(R.string.firebase_params_game), game.getDescription());
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_game), gaData);

        // Check if game has interstitial URL else show game details
        if (!StringUtils.isEmpty(game.getInterstitialURL())) {
            ActivityTools.showGameInterstitialActivity(getActivity(), game.getId());
        } else {
            ActivityTools.showGameDetailsActivity(getActivity(), game.getId());
        }
    }

    /*
     * Listener creations
     * */

    private GetBasketListener createGetBasketListener() {
        // Success and failure both replace the basket contents with the items the SDK returns and
        // clear the basket flag, so either outcome lets the header refresh once the gain request
        // is also done.
        return new GetBasketListener() {
            @Override
            public void onGetBasketSucceed(Baskets items) {
                basketItems.clear();
                basketItems.addAll(items);
                isWaitingForBasketReload = false;

                refreshWalletHeaderView();
            }

            @Override
            public void onGetBasketFailed(Baskets items, CWalletException error) {
                basketItems.clear();
                basketItems.addAll(items);
                isWaitingForBasketReload = false;

                refreshWalletHeaderView();
            }
        };
    }

    private GetGainRewardsListener createGetGainRewardsListener() {
        return new GetGainRewardsListener() {
            @Override
            public void onGetGainRewardsSucceed(RewardsRetailer value) {
                rewards.clear();
                rewards.addAllRewards(value);
                isWaitingForGainReload = false;

                refreshWalletHeaderView();
            }

            @Override
            public void onGetGainRewardsFailed(CWalletException error) {
                // On failure the rewards are emptied, so the refused count drops to zero instead
                // of keeping stale values.
                rewards.clear();
                isWaitingForGainReload = false;

                refreshWalletHeaderView();
            }
        };
    }

    @Override
    public void onEventClicked(Event event) {
        CwalletApplication app = CwalletApplication.getInstance();

        Bundle gaData = new Bundle();
        gaData.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_games));
        gaData.putString(app.getString(R.string.firebase_params_game), event.getTitle());
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_game), gaData);

        // If no longDescription, we have to find event to obtain destination
        if (TextUtils.isEmpty(event.getLongDescription())) {
            // Get event destination
            mActivity.showProgress();

            // The progress shown above is hidden in both callbacks. Success navigates to the
            // fetched event's destination, and failure shows the error message in an alert with an
            // empty title.
            CwalletFrSDK.with(app).findEventById(
                    event.getId(),
                    new FindEventByIdListener() {
                        @Override
                        public void onFindEventByIdSucceed(Event payload) {
                            mActivity.hideProgress();

                            ActivityTools.goToDestination(mActivity, payload.getDestination());
                        }

                        @Override
                        public void onFindEventByIdFailed(Event payload, CWalletException error) {
                            mActivity.hideProgress();

                            mActivity.alertDisplay("", error.getMessage());
                        }
                    }
            );

        } else {
            ActivityTools.showEventDetailsActivity(getActivity(), event.getId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gamesWalletView: {
                // Tracking
                CwalletApplication app = CwalletApplication.getInstance();
                Bundle gaData = new Bundle();
                // The analytics parameter uses the application's current retailer name, not
                // eventRetailer.
                gaData.putString(app.getString(R.string.firebase_params_retailer), CwalletApplication.getInstance().getCurrentRetailer().getName());
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_wallet), gaData);

                // The cast requires the hosting activity to be a CwalletActivity.
                ActivityTools.showWalletActivity(
                        (CwalletActivity) getActivity(),
                        WalletActivity.DisplayMode.EventsMode,
                        false);
                break;
            }
        }
    }
}
