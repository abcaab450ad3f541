/*
 * Keeps the ordered rows of a wallet screen in one mixed list, `items`, and tells a list adapter
 * what kind of row sits at each position. At the start the list holds a summary placeholder, two
 * skeleton markers and a contact-us marker. The setters swap the markers for loaded data and
 * compute insertion positions from a fixed order: summary, activated basket, one row per ongoing
 * reward, notifications text, paid rewards, refused rewards, then contact us. getDataType
 * identifies rows by reference, so the section containers are refilled in place rather than
 * replaced, except the summary.
 */
package fr.tallano.cwallet.adapters.wallet;

import fr.tallano.cwallet.cwalletsdk.model.BasketItem;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.Gain;
import fr.tallano.cwallet.cwalletsdk.model.Reward;
import fr.tallano.cwallet.cwalletsdk.model.Rewards;

import java.util.ArrayList;

public class WalletDataSet {

    /**
     * These constants name the row kinds. ACTIVATED_REWARDS_DATA_TYPE (1) and
     * ONGOING_REWARD_DATA_TYPE (2) are also used as insertion positions in items, so changing
     * their values moves rows.
     */
    public static final int WALLET_SUMMARY_DATA_TYPE = 0;
    public static final int ACTIVATED_REWARDS_DATA_TYPE = 1;
    public static final int ONGOING_REWARD_DATA_TYPE = 2;
    public static final int ENABLE_NOTIFICATIONS_DATA_TYPE = 3;
    public static final int PAID_REWARDS_DATA_TYPE = 4;
    public static final int REFUSED_REWARDS_DATA_TYPE = 5;
    public static final int CONTACT_US_DATA_TYPE = 6;
    public static final int ACTIVATED_REWARDS_SKELETON_DATA_TYPE = 7;
    public static final int REWARDS_SKELETON_DATA_TYPE = 8;

    /**
     * Starts as an empty object that already sits at position 0. setRewardsSummary swaps it for
     * the caller's object.
     */
    private Gain rewardsSummary = new Gain();
    private boolean rewardsSummaryLoaded = false;

    /**
     * This container and the three Rewards containers below are never reassigned. They are cleared
     * and refilled, so the references held in items and checked by getDataType stay valid.
     */
    private Baskets activatedRewards = new Baskets();
    private boolean activatedRewardsLoaded = false;

    private Rewards onGoingRewards = new Rewards();
    private boolean rewardsLoaded = false;

    /**
     * An empty string means no notifications row is in items.
     */
    private String activateNotificationsString = "";

    private Rewards paidRewards = new Rewards();

    private Rewards refusedRewards = new Rewards();

    /**
     * The dummy objects are only identity markers. The two skeleton ones hold the place of
     * sections not yet loaded, and this one stands for the contact-us row.
     */
    private Object contactUsDummyObject = new Object();

    private String timeInterval;

    private Object activatedRewardsDummyObject = new Object();

    private Object rewardsDummyObject = new Object();

    private ArrayList<Object> items = new ArrayList<>();

    {
        // Initial layout: summary at 0, activated skeleton at 1, rewards skeleton at 2, contact us
        // at 3. Positions 1 and 2 match the index constants the setters insert at.
        items.add(rewardsSummary);
        items.add(activatedRewardsDummyObject);
        items.add(rewardsDummyObject);
        items.add(contactUsDummyObject);
    }

    public WalletDataSet() {
        super();
    }

    /**
     * The old summary is removed by equality and the new one is inserted at 0, so the summary
     * stays first even when the caller passes a new object.
     */
    public void setRewardsSummary(Gain rewardsSummary, String timeInterval, boolean loaded) {
        items.remove(this.rewardsSummary);
        this.rewardsSummary = rewardsSummary;
        items.add(0, rewardsSummary);
        this.timeInterval = timeInterval;
        this.rewardsSummaryLoaded = loaded;
    }

    /**
     * An empty argument removes the basket row and leaves no skeleton. Position 1 then passes to
     * the next section, which is why the other setters start at index 1 when the basket is loaded
     * but empty.
     */
    public void setActivatedRewards(Baskets activatedRewards) {
        this.activatedRewards.clear();
        items.remove(activatedRewardsDummyObject);
        if (activatedRewards.size() == 0) {
            items.remove(this.activatedRewards);
        } else {
            this.activatedRewards.addAll(activatedRewards);
            if (!items.contains(this.activatedRewards)) {
                // Position 1 is right after the summary, where the skeleton just removed used to
                // be.
                items.add(ACTIVATED_REWARDS_DATA_TYPE, this.activatedRewards);
            }
        }
        activatedRewardsLoaded = true;
    }

    /**
     * Ongoing rewards go in as separate Reward rows, while paid and refused are one row each
     * holding their whole list. Example: basket loaded but empty, 3 ongoing rewards, notifications
     * text set, paid and refused both non-empty: ongoing rows at 1–3, paid inserted at 1+3+1 = 5,
     * refused at 1+3+1+1 = 6.
     */
    public void setRewards(Rewards onGoingRewards, Rewards paidRewards, Rewards refusedRewards) {
        items.remove(rewardsDummyObject);
        // The old ongoing rows are removed by equality before the container is cleared. Reversing
        // these two steps would leave stale rows behind.
        items.removeAll(this.onGoingRewards);
        this.onGoingRewards.clear();
        // This is the size of the new list; it becomes the offset that pushes paid and refused
        // past the ongoing rows.
        int rewardsSize = onGoingRewards.size();
        if (rewardsSize != 0) {
            this.onGoingRewards.addAll(onGoingRewards);
            int index = ONGOING_REWARD_DATA_TYPE;
            // A loaded, empty basket leaves no row at position 1, so the section moves up one.
            // While activated rewards are still loading, the skeleton keeps position 1 and index 2
            // is right.
            if (activatedRewards.size() <= 0 && activatedRewardsLoaded) {
                index = ACTIVATED_REWARDS_DATA_TYPE;
            }
            items.addAll(index, this.onGoingRewards);
        }
        this.paidRewards.clear();
        if (paidRewards.size() == 0) {
            items.remove(this.paidRewards);
        } else {
            this.paidRewards.addAll(paidRewards);
            // If the paid row is already present it keeps its place and only its contents change.
            if (!items.contains(this.paidRewards)) {
                int index = ONGOING_REWARD_DATA_TYPE;
                if (activatedRewards.size() <= 0 && activatedRewardsLoaded) {
                    index = ACTIVATED_REWARDS_DATA_TYPE;
                }
                if (this.onGoingRewards.size() > 0) {
                    index += rewardsSize;
                }
                // A non-empty notifications string takes one row between the ongoing rows and the
                // paid row.
                if (activateNotificationsString.length() != 0) {
                    index++;
                }
                items.add(index, this.paidRewards);
            }
        }

        this.refusedRewards.clear();
        if (refusedRewards.size() == 0) {
            items.remove(this.refusedRewards);
        } else {
            this.refusedRewards.addAll(refusedRewards);
            if (!items.contains(this.refusedRewards)) {
                int index = ONGOING_REWARD_DATA_TYPE;
                if (activatedRewards.size() <= 0 && activatedRewardsLoaded) {
                    index = ACTIVATED_REWARDS_DATA_TYPE;
                }
                if (this.onGoingRewards.size() > 0) {
                    index += rewardsSize;
                }
                if (activateNotificationsString.length() != 0) {
                    index++;
                }
                // The refused row goes after the paid row whenever one is present.
                if (this.paidRewards.size() > 0) {
                    index++;
                }
                items.add(index, this.refusedRewards);
            }
        }
    }

    /**
     * Acts only when the text differs, ignoring case. The old string row is removed by equality.
     * Expects a non-null argument; an empty string removes the row without adding one.
     */
    public void setActivateNotificationsString(String activateNotificationsString) {
        if (!this.activateNotificationsString.equalsIgnoreCase(activateNotificationsString)) {
            items.remove(this.activateNotificationsString);
            this.activateNotificationsString = activateNotificationsString;
            if (this.activateNotificationsString.length() != 0) {
                int index = ACTIVATED_REWARDS_DATA_TYPE;
                // Starts at 2 while position 1 is held by the basket or its skeleton, otherwise at
                // 1.
                if (activatedRewards.size() > 0 || !activatedRewardsLoaded) {
                    index = ONGOING_REWARD_DATA_TYPE;
                }
                // Skips past the ongoing rows. Example: loaded basket of 2 items and 3 ongoing
                // rewards gives 2+3 = 5, right after the last ongoing row at 4.
                if (onGoingRewards.size() > 0 || !rewardsLoaded) {
                    index += onGoingRewards.size();
                }
                items.add(index, this.activateNotificationsString);
            }
        }
    }

    /**
     * Checks identity in this order; anything unmatched, including the contact-us marker, falls
     * through to CONTACT_US_DATA_TYPE. The Reward check catches every ongoing row. A position
     * outside 0..size()-1 throws from ArrayList.get.
     */
    public int getDataType(int position) {

        Object data = items.get(position);
        
        if (data == rewardsSummary) {
            return WALLET_SUMMARY_DATA_TYPE;
        }

        if (data == activatedRewards) {
            return ACTIVATED_REWARDS_DATA_TYPE;
        }

        if (data == activatedRewardsDummyObject) {
            return ACTIVATED_REWARDS_SKELETON_DATA_TYPE;
        }

        if (data == rewardsDummyObject) {
            return REWARDS_SKELETON_DATA_TYPE;
        }

        if (data instanceof Reward) {
            return ONGOING_REWARD_DATA_TYPE;
        }

        // == matches only the current string instance stored by setActivateNotificationsString,
        // not merely an equal string.
        if (data == activateNotificationsString) {
            return ENABLE_NOTIFICATIONS_DATA_TYPE;
        }

        if (data == paidRewards) {
            return PAID_REWARDS_DATA_TYPE;
        }

        if (data == refusedRewards) {
            return REFUSED_REWARDS_DATA_TYPE;
        }

        return CONTACT_US_DATA_TYPE;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    /**
     * Positions in these getters index the section's own list, not items.
     */
    public BasketItem getActivatedReward(int position) {
        return activatedRewards.get(position);
    }

    public int getAcdtivatedRewardsCount() {
        return activatedRewards.size();
    }

    public Reward getOnGoingReward(int position) {
        return onGoingRewards.get(position);
    }

    public int getOnGoingRewardsCount() {
        return onGoingRewards.size();
    }

    public Reward getPaidReward(int position) {
        return paidRewards.get(position);
    }

    public Reward getRefusedReward(int position) {
        return refusedRewards.get(position);
    }

    /**
     * The position is an index within the activated basket. When the basket empties its row leaves
     * items, and no skeleton is put back.
     */
    public void deleteReward(int position) {
        activatedRewards.remove(position);
        if (activatedRewards.size() == 0) {
            items.remove(activatedRewards);
        }
    }

    public boolean isRewardsSummaryLoaded() {
        return rewardsSummaryLoaded;
    }

    public boolean isActivatedRewardsLoaded() {
        return activatedRewardsLoaded;
    }

    public boolean areRewardsLoaded() {
        return rewardsLoaded;
    }
}
