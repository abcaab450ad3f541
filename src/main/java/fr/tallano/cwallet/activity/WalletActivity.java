/*
 * Shows a signed-in user's wallet for one retailer. The wallet holds the offers activated in the
 * basket, a gain summary, and rewards grouped as ongoing, paid and refused, limited to a chosen
 * time interval. onCreate picks the retailer from the display mode and creates empty holders plus
 * a WalletDataSet that the WalletAdapter renders. When the device is online and the user is
 * authenticated, loadAllData starts four SDK requests. Each request's listener writes into these
 * fields and the data set, then notifies the adapter. Two first-load flags let
 * refreshViewsVisibility choose between the offline, empty and list layouts. Adapter callbacks
 * route user actions to offer details, receipt submission, loyalty card and notification screens,
 * several of them behind an email-confirmation check.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.DeleteOfferFromBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetValidatedMissionsRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Gain;
import fr.tallano.couponnetwork.cwallet.sdk.model.Receipt;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.Rewards;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.wallet.ActivatedRewardsViewHolder;
import fr.tallano.cwallet.adapters.wallet.WalletAdapter;
import fr.tallano.cwallet.adapters.wallet.WalletAdapterListener;
import fr.tallano.cwallet.adapters.wallet.WalletDataSet;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.fragments.SelectTimeIntervalFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.cwallet.tools.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class WalletActivity extends CwalletActivity implements WalletAdapterListener, SelectTimeIntervalFragment.OnTimeIntervalSelectedListener, View.OnClickListener {

    /**
     * Chosen by ordinal from the intent's int extra, so 0 is OffersMode and 1 is EventsMode, and
     * the constant order must match what callers pass. EventsMode uses the events retailer, shows
     * the cashback empty-state texts, and makes the view-offers buttons always finish.
     */
    public enum DisplayMode {
        OffersMode,
        EventsMode
    }

    private DisplayMode displayMode;
    /**
     * Read from the "fromHomeActivity" extra; when true, the view-offers buttons finish this
     * screen instead of starting HomeActivity again.
     */
    private boolean startedFromHomeActivity;

    /**
     * Each ordinal indexes timeIntervalStrings and matches the position reported by
     * SelectTimeIntervalFragment, so this order must follow R.array.time_interval_array. For
     * example, position 2 maps to CURRENT_MONTH, which requests data from the start of the month
     * to the end of today.
     */
    private enum TimeInterval {
        UNSPECIFIED,
        CURRENT_YEAR,
        CURRENT_MONTH,
        CURRENT_WEEK
    }

    /**
     * These three layouts are exclusive; refreshViewsVisibility makes at most one of them visible.
     */
    private ConstraintLayout offlineUserLayout;
    private ConstraintLayout noRewardsLayout;
    private ConstraintLayout rewardsLayout;

    private RecyclerView walletRecyclerView;
    private WalletAdapter walletAdapter;

    private ArrayList<String> timeIntervalStrings;

    /**
     * Local copies of the last responses. rewards keeps every reward returned, while the three
     * split lists are rebuilt by filterRetailerRewards.
     */
    private Gain rewardsSummary;
    private Baskets activatedRewards;
    private Rewards rewards;
    private Rewards onGoingRewards;
    private Rewards paidRewards;
    private Rewards refusedRewards;

    /**
     * Shared with walletAdapter. Every change here is followed by notifyDataSetChanged or a
     * targeted item notification.
     */
    private WalletDataSet walletDataSet;

    /**
     * With the default CURRENT_YEAR, the first load covers the start of the year through the end
     * of today.
     */
    private TimeInterval currentTimeInterval = TimeInterval.CURRENT_YEAR;

    private Retailer currentRetailer;

    /**
     * Each flag stays true until the basket or rewards response arrives, on success or failure.
     * While either is true, the empty-state layout is not chosen even if both lists are still
     * empty.
     */
    private boolean activatedRewardsFirstLoad = true;
    private boolean rewardsFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startedFromHomeActivity = getIntent().getBooleanExtra("fromHomeActivity", false);
        int dispModeInt = getIntent().getIntExtra("walletDsiplayMode", 0);
        // The int extra "walletDsiplayMode" defaults to 0, which is OffersMode.
        displayMode = DisplayMode.values()[dispModeInt];

        // currentRetailer is set once here and is used by every request, by the analytics
        // parameters and by the screens opened below.
        if (displayMode == DisplayMode.EventsMode)
            currentRetailer = cwalletApp.getEventsRetailer();

        else
            currentRetailer = cwalletApp.getCurrentRetailer();

        // These holders and walletDataSet must exist before initViews, because the adapter is
        // built there around walletDataSet.
        rewardsSummary = new Gain();
        activatedRewards = new Baskets();
        rewards = new Rewards();
        onGoingRewards = new Rewards();
        paidRewards = new Rewards();
        refusedRewards = new Rewards();

        // Held as an ArrayList because it is handed to SelectTimeIntervalFragment.newInstance and
        // indexed by TimeInterval ordinal.
        timeIntervalStrings = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.time_interval_array)));
        walletDataSet = new WalletDataSet();

        setContentView(R.layout.a_wallet);

        bindViews();
        initViews();

        // Data loads only with coverage and a session. Otherwise the layout chosen in onResume
        // shows the offline view or the connection alert.
        if (Tools.checkCoverage(this) && AuthenticationManager.with(this).isAuthenticated())
            loadAllData();

        // Logs the wallet screen event tagged with the retailer name.
        Bundle params = new Bundle();

        params.putString(getString(R.string.firebase_params_retailer), currentRetailer.getName());

        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_wallet), params);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the layout follows connectivity and login
        // changes that happen while the screen was hidden.
        refreshViewsVisibility();

        walletAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish() for every exit path, including the back button and the
        // no-connection alert.
        startSlideOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from receipt submission or offer details reloads everything, whatever the
        // result code, since the basket and rewards may have changed.
        if (requestCode == REQUEST_SEND_TICKET || requestCode == REQUEST_OFFER_DETAILS)
            loadAllData();
    }

    private void bindViews() {
        this.offlineUserLayout = findViewById(R.id.walletOfflineUserLayout);
        this.noRewardsLayout = findViewById(R.id.walletNoRewardsLayout);
        this.rewardsLayout = findViewById(R.id.walletRewardsLayout);

        walletRecyclerView = findViewById(R.id.walletRecyclerView);
    }

    private void initViews() {
        findViewById(R.id.walletBackButton).setOnClickListener(this);
        findViewById(R.id.walletSignInButton).setOnClickListener(this);
        findViewById(R.id.walletOfflineViewOffersButton).setOnClickListener(this);
        findViewById(R.id.walletViewOffersButton).setOnClickListener(this);

        // All three layouts start hidden; the onResume that follows onCreate picks the one to
        // show.
        offlineUserLayout.setVisibility(View.GONE);
        noRewardsLayout.setVisibility(View.GONE);

        if (displayMode == DisplayMode.OffersMode) {
            ((TextView) findViewById(R.id.walletNoRewardsInfoTitle)).setText(R.string.wallet_no_offers_title);
            ((TextView) findViewById(R.id.walletNoRewardsInfoSubtitle)).setText(R.string.wallet_no_offers_subtitle);

        } else {
            ((TextView) findViewById(R.id.walletNoRewardsInfoTitle)).setText(R.string.wallet_no_cashback_offers_title);
            ((TextView) findViewById(R.id.walletNoRewardsInfoSubtitle)).setText(R.string.wallet_no_cashback_offers_subtitle);
        }

        rewardsLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        walletRecyclerView.setLayoutManager(layoutManager);

        // The adapter receives this activity as its WalletAdapterListener, so row actions come
        // back through the did* callbacks below.
        walletAdapter = new WalletAdapter(walletDataSet, displayMode, this);

        walletRecyclerView.setAdapter(walletAdapter);
    }

    private void refreshViewsVisibility() {
        // With no coverage, all layouts are hidden and an alert is shown. Its right (OK) button
        // closes the activity, and the return skips the login check.
        if (!Tools.checkCoverage(this)) {
            offlineUserLayout.setVisibility(View.GONE);
            noRewardsLayout.setVisibility(View.GONE);
            rewardsLayout.setVisibility(View.GONE);

            ActivityTools.alertDisplay(this, "", getString(R.string.no_connection_error), getString(R.string.ok), "", new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void rightButtonClick(DialogInterface dialogInterface) {
                    finish();
                }

                @Override
                public void leftButtonClick(DialogInterface dialogInterface) {
                }
            });
            return;
        }

        if(AuthenticationManager.with(this).isAuthenticated()) {
            // The empty state needs both first loads finished and both lists empty. For example,
            // if the basket returned 0 items while rewards are still pending, rewardsFirstLoad is
            // true and the list layout stays visible. rewards is the full list, so refused or paid
            // rewards alone keep the list layout.
            if (!activatedRewardsFirstLoad && !rewardsFirstLoad && activatedRewards.size() <= 0 && rewards.size() <= 0) {
                offlineUserLayout.setVisibility(View.GONE);
                noRewardsLayout.setVisibility(View.VISIBLE);
                rewardsLayout.setVisibility(View.GONE);

            } else {
                offlineUserLayout.setVisibility(View.GONE);
                noRewardsLayout.setVisibility(View.GONE);
                rewardsLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // A signed-out user sees the offline layout with its sign-in button.
            offlineUserLayout.setVisibility(View.VISIBLE);
            noRewardsLayout.setVisibility(View.GONE);
            rewardsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.walletBackButton:
                finish();
                break;

            case R.id.walletOfflineViewOffersButton:
            case R.id.walletViewOffersButton:
                // Returning to HomeActivity by finishing is enough when it started this screen, or
                // in EventsMode.
                if (startedFromHomeActivity || displayMode == DisplayMode.EventsMode) {
                    finish();

                } else {
                    Intent intent = new Intent(this, HomeActivity.class);
                    // CLEAR_TOP reuses an existing HomeActivity in the back stack rather than
                    // stacking a new one above this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;

            case R.id.walletSignInButton:
                // Once logged in, the layout is re-evaluated and all data loaded. The
                // email-confirmation check then runs with an empty block, so only the check itself
                // has an effect.
                cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                    @Override
                    public void run() {
                        refreshViewsVisibility();
                        loadAllData();

                        cwalletApp.performBlockWhenUserEmailConfirmed(WalletActivity.this, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * For UNSPECIFIED, both bounds are null. The other intervals start at the beginning of the
     * current week, month or year.
     */
    private Calendar startDateFromCurrentTimeInterval() {
        switch (currentTimeInterval) {
            case UNSPECIFIED:
                return null;

            case CURRENT_WEEK:
                return DateTools.startOfTheWeek();
            case CURRENT_MONTH:
                return DateTools.startOfTheMonth();
            case CURRENT_YEAR:
                return DateTools.startOfTheYear();

            default:
                return null;
        }
    }

    /**
     * Every specified interval ends at the end of today.
     */
    private Calendar endDateFromCurrentTimeInterval() {
        if (currentTimeInterval == TimeInterval.UNSPECIFIED)
            return null;

        else
            return DateTools.endOfTheDay();
    }

    /**
     * Each of the four requests reports through its own listener, and each listener updates only
     * its own part of walletDataSet.
     */
    private void loadAllData() {
        if(AuthenticationManager.with(this).isAuthenticated()) {
            loadRewardsSummary();
            loadActivatedRewards();
            loadRewards();
            loadNotificationsSettings();
        }
    }

    private void loadRewardsSummary() {
        if(AuthenticationManager.with(this).isAuthenticated()) {
            CwalletFrSDK.with(this).getGain(startDateFromCurrentTimeInterval(), endDateFromCurrentTimeInterval(), getRewardsSummaryListener());
        }
    }

    private GetGainListener getRewardsSummaryListener() {
        return new GetGainListener() {
            @Override
            public void onGetGainSucceed(Gain gain) {
                // true is passed through as the data set's refreshListView argument.
                setRewardsSummary(gain, true);
            }

            @Override
            public void onGetGainFailed(CWalletException e) {
                // A failure shows the message but changes no first-load flag, so a failed summary
                // alone never affects which layout is chosen.
                ActivityTools.alertDisplay(WalletActivity.this, "", e.getLocalizedMessage());
                refreshViewsVisibility();
            }
        };
    }

    private void setRewardsSummary(Gain gain, boolean refreshListView) {
        this.rewardsSummary = gain;

        // The interval label comes from timeIntervalStrings at the current interval's ordinal.
        walletDataSet.setRewardsSummary(rewardsSummary, timeIntervalStrings.get(currentTimeInterval.ordinal()), refreshListView);
        walletAdapter.notifyDataSetChanged();
    }

    private void loadActivatedRewards() {
        if(AuthenticationManager.with(this).isAuthenticated()) {
            CwalletFrSDK.with(this).getBasket(currentRetailer.getRetailerId(), getActivatedRewardsListener());
        }
    }

    private GetBasketListener getActivatedRewardsListener() {
        return new GetBasketListener() {
            @Override
            public void onGetBasketSucceed(final Baskets baskets) {
                // The retailer list is fetched and stored in the application before the basket is
                // applied. If that fetch fails, the basket is still applied and the stored
                // retailers are left unchanged.
                CwalletFrSDK.with(WalletActivity.this).findAllRetailers(new FindAllRetailersListener() {
                    @Override
                    public void onFindAllRetailersSucceed(Retailers retailers) {
                        CwalletApplication.getInstance().setRetailers(retailers);

                        // The flag is cleared before refreshViewsVisibility so the empty-state
                        // check sees this load as done.
                        activatedRewardsFirstLoad = false;

                        setActivatedRewards(baskets);

                        refreshViewsVisibility();
                    }

                    @Override
                    public void onFindAllRetailersFailed(Retailers retailers, CWalletException exception) {
                        activatedRewardsFirstLoad = false;

                        setActivatedRewards(baskets);

                        refreshViewsVisibility();
                    }
                });
            }

            @Override
            public void onGetBasketFailed(Baskets baskets, CWalletException exception) {
                // On failure the flag is still cleared, but activatedRewards keeps its previous
                // contents, which are empty on the first load.
                activatedRewardsFirstLoad = false;

                ActivityTools.alertDisplay(WalletActivity.this,"", exception.getLocalizedMessage());
                refreshViewsVisibility();
            }
        };
    }

    private void setActivatedRewards(Baskets baskets) {
        // Event-retailer baskets go to a separate application list. Clearing before setting
        // replaces the stored list rather than appending to it.
        if (currentRetailer.isEventRetailer()) {
            CwalletApplication.getInstance().clearLstEventBaskets();
            CwalletApplication.getInstance().setLstEventBaskets(baskets);

        } else {
            CwalletApplication.getInstance().clearLstBaskets();
            CwalletApplication.getInstance().setLstBaskets(baskets);
        }

        // The same activatedRewards instance is refilled instead of replaced, and is the one
        // handed to the data set.
        activatedRewards.clear();
        activatedRewards.addAll(baskets);

        walletDataSet.setActivatedRewards(activatedRewards);
        walletAdapter.notifyDataSetChanged();
    }

    private void loadRewards() {
        if(AuthenticationManager.with(this).isAuthenticated()) {
            CwalletFrSDK.with(this).getGainRewards(currentRetailer.getRetailerId(), startDateFromCurrentTimeInterval(), endDateFromCurrentTimeInterval(), getRewardsListener());
        }
    }

    private GetGainRewardsListener getRewardsListener() {
        return new GetGainRewardsListener() {
            @Override
            public void onGetGainRewardsSucceed(final RewardsRetailer rewardsRetailer) {
                // For the four listed environments, only the gain rewards are used. For every
                // other environment, validated-mission rewards are fetched for the same retailer
                // and interval and merged into rewardsRetailer before filtering.
                CWalletEnvironment environment = CwalletFrSDK.with(WalletActivity.this).getEnvironment();

                if (environment == CWalletEnvironment.UAT_IT ||
                        environment == CWalletEnvironment.PROD_IT ||
                        environment == CWalletEnvironment.UAT_DE ||
                        environment == CWalletEnvironment.PROD_DE) {

                    rewardsFirstLoad = false;

                    filterRetailerRewards(rewardsRetailer);

                    refreshViewsVisibility();

                } else {
                    CwalletFrSDK.with(WalletActivity.this).getValidatedMissionsRewards(currentRetailer.getRetailerId(), startDateFromCurrentTimeInterval(), endDateFromCurrentTimeInterval(), new GetValidatedMissionsRewardsListener() {

                        @Override
                        public void onGetValidatedMissionsRewardsSucceed(RewardsRetailer rewardsRetailerValidatedMissions) {
                            rewardsRetailer.addAllRewards(rewardsRetailerValidatedMissions);

                            rewardsFirstLoad = false;

                            filterRetailerRewards(rewardsRetailer);

                            refreshViewsVisibility();
                        }

                        @Override
                        public void onGetValidatedMissionsRewardsFailed(CWalletException e) {
                            // If the missions request fails, the gain rewards already received are
                            // still shown, along with the error.
                            rewardsFirstLoad = false;

                            filterRetailerRewards(rewardsRetailer);

                            ActivityTools.alertDisplay(WalletActivity.this,"", e.getLocalizedMessage());
                            refreshViewsVisibility();
                        }
                    });
                }
            }

            @Override
            public void onGetGainRewardsFailed(CWalletException exception) {
                // Clears the flag so the empty state can appear, while rewards keeps its previous
                // contents.
                rewardsFirstLoad = false;

                ActivityTools.alertDisplay(WalletActivity.this,"", exception.getLocalizedMessage());
                refreshViewsVisibility();
            }
        };
    }

    private void loadNotificationsSettings() {
        if (AuthenticationManager.with(this).isAuthenticated())
            CwalletFrSDK.with(this).getInfoAccount(getAccountListener());
    }

    private GetInfoAccountListener getAccountListener() {
        return new GetInfoAccountListener() {
            @Override
            public void onGetInfoAccountSucceed(Customer customer) {
                // The refund prompt wins over the news prompt. For example, refund push on and
                // news push off gives the offers-push text, and both on gives an empty string, as
                // does a failed request.
                if (! customer.getOptInPushRefund())
                    walletDataSet.setActivateNotificationsString(getString(R.string.wallet_notifications_enable_refunds_push));

                else if (! customer.getOptInPushNews())
                    walletDataSet.setActivateNotificationsString(getString(R.string.wallet_notifications_enable_offers_push));

                else
                    walletDataSet.setActivateNotificationsString("");

                walletAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetInfoAccountFailed(CWalletException exception) {
                walletDataSet.setActivateNotificationsString("");
                walletAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * rewards receives every reward. Refused rewards with a RejectedResubmitable receipt move to
     * ongoing; other refused rewards stay refused. Ongoing is then ordered as resubmittable,
     * pending, validated, to be paid. For example, one resubmittable refusal and two pending
     * rewards give three ongoing rewards, with the refusal first.
     */
    private void filterRetailerRewards(RewardsRetailer rewardsRetailer) {
        rewards.clear();
        rewards.addAll(rewardsRetailer.getAllRewards());

        onGoingRewards.clear();
        refusedRewards.clear();

        for (Reward reward : rewardsRetailer.getRewardsRefused()) {
            // A refused reward without a receipt always stays in refusedRewards.
            if (reward.getReceipt() != null && reward.getReceipt().getStatus() == Receipt.ReceiptStatus.RejectedResubmitable)
                onGoingRewards.add(reward);

            else
                refusedRewards.add(reward);
        }

        // Only the refused list is sorted; ongoing keeps the order in which the groups were
        // appended.
        refusedRewards.orderByDates();

        onGoingRewards.addAll(rewardsRetailer.getRewardsPending());
        onGoingRewards.addAll(rewardsRetailer.getRewardsValidated());
        onGoingRewards.addAll(rewardsRetailer.getRewardsToBePaid());

        paidRewards.clear();
        paidRewards.addAll(rewardsRetailer.getRewardsPaid());

        walletDataSet.setRewards(onGoingRewards, paidRewards, refusedRewards);
        walletAdapter.notifyDataSetChanged();
    }

    private void unclipOffer(final BasketItem rewardToDelete) {
        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress();

        CwalletFrSDK.with(this).deleteOfferFromBasket(rewardToDelete, new DeleteOfferFromBasketListener() {
            @Override
            public void onDeleteOfferFromBasketSucceed() {
                hideProgress();

                // The same index is used for activatedRewards and for the data set, which was
                // given this list, so both must keep the same order.
                int indexToDelete = activatedRewards.getPositionItemById(rewardToDelete.getId());

                activatedRewards.remove(indexToDelete);
                walletDataSet.deleteReward(indexToDelete);

                // Adapter position 1 holds the activated-rewards row. When the last offer is
                // removed, that row itself is removed; otherwise its inner view holder animates
                // out only the deleted item.
                if (walletDataSet.getAcdtivatedRewardsCount() == 0) {
                    walletAdapter.notifyItemRemoved(1);

                } else {
                    ActivatedRewardsViewHolder vh = (ActivatedRewardsViewHolder) walletRecyclerView.findViewHolderForAdapterPosition(1);

                    vh.notifyItemRemoved(indexToDelete);
                }

                refreshViewsVisibility();
            }

            @Override
            public void onDeleteOfferFromBasketFailed(CWalletException exception) {
                hideProgress();

                // On failure the list is redrawn from the unchanged data set, and the error is
                // shown.
                walletAdapter.notifyDataSetChanged();

                ActivityTools.alertDisplay(WalletActivity.this, "", exception.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onTimeIntervalSelected(int position) {
        // Nothing happens when the same interval is picked again. Otherwise, the cached summary is
        // relabelled at once, then everything is reloaded with the new bounds.
        if (currentTimeInterval != TimeInterval.values()[position]) {
            currentTimeInterval = TimeInterval.values()[position];

            walletDataSet.setRewardsSummary(rewardsSummary, timeIntervalStrings.get(position), true);
            walletAdapter.notifyDataSetChanged();

            loadAllData();
        }
    }

    @Override
    public void didRequestDateSelection() {
        // The fragment reports the chosen position back through onTimeIntervalSelected.
        SelectTimeIntervalFragment.newInstance(timeIntervalStrings).show(getSupportFragmentManager(), "selectTimeInterval");
    }

    @Override
    public void didSelectActivatedReward(BasketItem basketItem) {
        // The details screen is opened with an empty third argument and the current retailer's id.
        ActivityTools.showOfferDetailsActivity(this, basketItem.getOfferId(), basketItem.getOffer().getTitle(), "", currentRetailer.getRetailerId());
    }

    @Override
    public void didRequestToAddLoyaltyCard() {
        // Opening the loyalty card editor waits until the user's email is confirmed.
        cwalletApp.performBlockWhenUserEmailConfirmed(this, new Runnable() {
            @Override
            public void run() {
                ActivityTools.showEditLoyaltyCardActivity(WalletActivity.this, currentRetailer, getString(R.string.firebase_page_name_wallet));
            }
        });
    }

    @Override
    public void didRequestToUnclipOffer(final BasketItem rewardToDelete) {
        cwalletApp.performBlockWhenUserEmailConfirmed(this, new Runnable() {
            @Override
            public void run() {
                // The right (yes) button performs the unclip; the left (no) button only dismisses.
                CustomAlertDialog.DialogTallanoListener listener = new CustomAlertDialog.DialogTallanoListener() {
                    @Override
                    public void rightButtonClick(DialogInterface dialogInterface) {
                        unclipOffer(rewardToDelete);
                    }

                    @Override
                    public void leftButtonClick(DialogInterface dialogInterface) {
                    }
                };
                ActivityTools.alertDisplay(WalletActivity.this, "", getString(R.string.wallet_activated_offer_delete_confirmation), getString(R.string.yes), getString(R.string.no), listener);
            }
        });
    }

    @Override
    public void didRequestToScanOffer(final BasketItem reward) {
        cwalletApp.performBlockWhenUserEmailConfirmed(this, new Runnable() {
            @Override
            public void run() {
                // Logs the submission start with the retailer, offer title and page name, then
                // opens receipt sending with an empty receipt id for a new submission.
                Bundle params = new Bundle();

                params.putString(getString(R.string.firebase_params_retailer), currentRetailer.getName());
                params.putString(getString(R.string.firebase_params_offer), reward.getOffer().getTitle());
                params.putString(getString(R.string.firebase_params_page), getString(R.string.firebase_page_name_wallet));

                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_step1_submission), params);

                ActivityTools.showSendTicketActivity(WalletActivity.this, "", currentRetailer.getRetailerId());
            }
        });
    }

    @Override
    public void didRequestToResubmitReceipt(final Reward reward) {
        cwalletApp.performBlockWhenUserEmailConfirmed(this, new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();

                params.putString(getString(R.string.firebase_params_retailer), currentRetailer.getName());
                params.putString(getString(R.string.firebase_params_offer), reward.getOffer().getTitle());
                params.putString(getString(R.string.firebase_params_page), getString(R.string.firebase_page_name_wallet));

                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_step1_submission), params);

                // Unlike didRequestToScanOffer, this passes the rejected receipt's id so that
                // receipt is resubmitted.
                ActivityTools.showSendTicketActivity(WalletActivity.this, reward.getReceipt().getId(), currentRetailer.getRetailerId());
            }
        });
    }

    /**
     * Selecting an ongoing reward has no effect.
     */
    @Override
    public void didSelectOnGoingReward(Reward reward) {
    }

    @Override
    public void didRequestNotificationActivation() {
        // Logs the notification prompt tap before leaving this screen.
        Bundle params = new Bundle();
        params.putString(getString(R.string.firebase_params_popup), getString(R.string.firebase_system_popup_notifications));

        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_notifications_wallet), params);

        Intent intent = new Intent(this, HomeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // CLEAR_TOP returns to an existing HomeActivity, and the "tab" extra of 4 selects the tab
        // it opens on.
        intent.putExtra("tab", 4);

        startActivity(intent);
    }
}
