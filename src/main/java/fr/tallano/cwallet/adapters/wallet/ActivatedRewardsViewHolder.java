/*
 * Shows the activated rewards in a wallet list row: a title and a count badge, info or add-card
 * rows chosen by display mode and retailer, and a horizontally paged carousel with a page
 * indicator. The holder owns one Baskets list, and the carousel adapter is built over that same
 * instance. setActivatedRewards and notifyItemRemoved change the list in place and then notify the
 * adapter. A scroll listener reports page changes to onPageChanged, which moves the indicator. The
 * add-card button is routed through onClick to the shared WalletAdapterListener.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.WalletActivity;
import fr.tallano.cwallet.componentview.PageControlView;
import fr.tallano.cwallet.tools.RecyclerViewPager;

public class ActivatedRewardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RecyclerViewPager.OnPageChangedListener {

  /**
   * The one list instance given to the adapter at construction; it is only cleared, filled or
   * trimmed, never reassigned, so the adapter always reads the current contents.
   */
  private Baskets activatedRewards;

  private TextView badgeTextView;
  private LinearLayout infoLayout0;
  private TextView infoTextView0;
  private LinearLayout infoLayout1;
  private TextView infoTextView1;
  private LinearLayout addCardLayout;

  private RecyclerView recyclerView;
  private PageControlView pageControlView;
  private ActivatedRewardsAdapter adapter;

  private WalletAdapterListener listener;
  private WalletActivity.DisplayMode displayMode;

  public ActivatedRewardsViewHolder(View itemView, WalletActivity.DisplayMode mode, WalletAdapterListener listener) {
    super(itemView);

    this.listener = listener;

    // Must exist before the adapter is created below, because the adapter is handed this exact
    // instance.
    activatedRewards = new Baskets();

    displayMode = mode;

    TextView titleTextView = (TextView) itemView.findViewById(R.id.activatedRewardsTitleTextView);
    if (mode == WalletActivity.DisplayMode.OffersMode) {
      titleTextView.setText(R.string.wallet_activated_offers_title);
    } else {
      titleTextView.setText(R.string.wallet_activated_cashback_offers_title);
    }

    badgeTextView = (TextView) itemView.findViewById(R.id.activatedRewardsBadgeTextView);

    infoLayout0 = (LinearLayout) itemView.findViewById(R.id.activatedRewardsInfoLayout0);
    infoTextView0 = (TextView) itemView.findViewById(R.id.activatedRewardsInfoTextView0);

    infoLayout1 = (LinearLayout) itemView.findViewById(R.id.activatedRewardsInfoLayout1);
    infoTextView1 = (TextView) itemView.findViewById(R.id.activatedRewardsInfoTextView1);

    addCardLayout = (LinearLayout) itemView.findViewById(R.id.activatedRewardsAddCardLayout);
    itemView.findViewById(R.id.activatedRewardsAddCardButton).setOnClickListener(this);

    recyclerView = (RecyclerView) itemView.findViewById(R.id.activatedRewardsRecyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    // The snap helper settles the carousel on one card per swipe. The same helper is passed to
    // RecyclerViewPager along with this holder as its page-change listener.
    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    pagerSnapHelper.attachToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(new RecyclerViewPager(pagerSnapHelper, this));

    pageControlView = (PageControlView) itemView.findViewById(R.id.activatedRewardsPageControl);

    adapter = new ActivatedRewardsAdapter(activatedRewards, listener);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Copies the rewards into the shared list instead of swapping references. For example, 3 rewards
   * give the badge "3" and three indicator pages. An empty input clears the list, shows "0" and
   * hides the indicator. A null input throws at rewards.size().
   */
  public void setActivatedRewards(Baskets rewards) {
    activatedRewards.clear();
    if (rewards.size() > 0) {
      activatedRewards.addAll(rewards);
    }

    badgeTextView.setText(String.valueOf(rewards.size()));

    CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();
    Retailer retailer;
    // EventsMode reads the events retailer; every other mode reads the current retailer.
    if (displayMode == WalletActivity.DisplayMode.EventsMode) {
      retailer = CwalletApplication.getInstance().getEventsRetailer();
    } else {
      retailer = CwalletApplication.getInstance().getCurrentRetailer();
    }

    // The branches are checked in order. A retailer with a loyalty card shows info even if it is
    // also a partner. Only a partner without a card gets the add-card row.
    if (displayMode == WalletActivity.DisplayMode.EventsMode) {
      infoLayout0.setVisibility(View.VISIBLE);
      infoTextView0.setText(itemView.getContext().getString(R.string.wallet_activated_cashback_offers_info_0));
      infoLayout1.setVisibility(View.VISIBLE);
      infoTextView1.setText(itemView.getContext().getString(R.string.wallet_activated_cashback_offers_info_1));
      addCardLayout.setVisibility(View.GONE);
    } else if (retailer.getLoyaltyCard().length() != 0) {
      infoLayout0.setVisibility(View.VISIBLE);
      infoTextView0.setText(itemView.getContext().getString(R.string.wallet_activated_offers_info_l2c));
      infoTextView1.setText(itemView.getContext().getString(R.string.wallet_activated_offers_info_totem));
      // The second info row appears only in the UAT_FR and PROD_FR environments, although its text
      // is set in every environment.
      if (environment == CWalletEnvironment.UAT_FR || environment == CWalletEnvironment.PROD_FR) {
        infoLayout1.setVisibility(View.VISIBLE);
      } else {
        infoLayout1.setVisibility(View.GONE);
      }
      addCardLayout.setVisibility(View.GONE);
    } else if (retailer.getPartner()) {
      infoLayout0.setVisibility(View.GONE);
      infoLayout1.setVisibility(View.GONE);
      addCardLayout.setVisibility(View.VISIBLE);
    } else {
      infoLayout0.setVisibility(View.VISIBLE);
      infoTextView0.setText(itemView.getContext().getString(R.string.wallet_activated_offers_info));
      infoLayout1.setVisibility(View.GONE);
      addCardLayout.setVisibility(View.GONE);
    }

    // The indicator is updated before the adapter redraws so both reflect the new size.
    refreshPageControlView();
    adapter.notifyDataSetChanged();
  }

  /**
   * Zero or one reward needs no pages, so the indicator is hidden; otherwise its page count
   * follows the list size.
   */
  private void refreshPageControlView() {
    if (activatedRewards.size() <= 1) {
      pageControlView.setVisibility(View.GONE);
    } else {
      pageControlView.setVisibility(View.VISIBLE);
      pageControlView.setPagecount(activatedRewards.size());
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.activatedRewardsAddCardButton) {
      listener.didRequestToAddLoyaltyCard();
    }
  }

  @Override
  public void onPageChanged(int currentIndex) {
    pageControlView.setCurrentPage(currentIndex);
  }

  /**
   * Keeps the shared list and the adapter in step: remove from the model first, then animate the
   * removal, then resize the indicator.
   */
  public void notifyItemRemoved(int position) {
    // Delete reward from model
    activatedRewards.remove(position);

    adapter.notifyItemRemoved(position);

    refreshPageControlView();

    // Update page indicator
    if (position >= activatedRewards.size()) {
      // Reached when the last item was removed. For example, removing index 2 of 3 leaves size 2,
      // and 2 >= 2, so the indicator returns to page 0.
      position = 0;
    }
    pageControlView.setCurrentPage(position);
  }
}
