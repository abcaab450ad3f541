/*
 * Builds the flat item list behind the offers home screen: a spotlights header and list, a recent
 * offers header and list, then an all-offers header followed by individual offers with interleaved
 * covers, an optional add loyalty card item and an optional game. Each setter first removes its
 * own entries, then reinserts them at an index computed from which earlier sections are non-empty.
 * getDataType maps a position back to a view type constant by the entry's class and, for headers,
 * by position.
 */
package fr.tallano.cwallet.adapters.offers;

import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCover;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;

import java.util.ArrayList;

public class OffersDataSet {
    /**
     * Spotlights header type.
     */
    public static final int SPOTLIGHTS_HEADER_DATA_TYPE = 0;
    /**
     * Spotlights type.
     */
    public static final int SPOTLIGHTS_DATA_TYPE = 1;
    /**
     * Recent offers header type.
     */
    public static final int RECENT_OFFERS_HEADER_DATA_TYPE = 2;
    /**
     * Recent offers type.
     */
    public static final int RECENT_OFFERS_DATA_TYPE = 3;
    /**
     * Offers by category header type.
     */
    public static final int OFFERS_BY_CATEGORY_HEADER_DATA_TYPE = 4;
    /**
     * Offer by category type.
     */
    public static final int OFFER_BY_CATEGORY_DATA_TYPE = 5;
    /**
     * Inread cover type.
     */
    public static final int INREAD_COVER_DATA_TYPE = 6;
    /**
     * Add loyalty card type.
     */
    public static final int ADD_LOYALTY_CARD_DATA_TYPE = 7;
    /**
     * Mini game.
     */
    public static final int GAME_DATA_TYPE = 8;

    // Variables.
    private OffersSection spotlightsSection;
    /**
     * Section headers carry a title and a badge set to the section's item count.
     */
    private OffersSection recentOffersSection;
    private OffersSection offersByCategorySection;
    private Spotlights spotlights;
    private Offers recentOffers;
    private Offers offersByCategory;
    private InreadCovers inreadCovers;
    private Criterias criterias;
    /**
     * Flat list the adapter reads; headers and the spotlight and recent lists are single entries,
     * while category offers, covers, the loyalty card and the game are separate entries.
     */
    private ArrayList<Object> items;

    private OffersAddLoyaltyCard offersAddLoyaltyCard;
    private Game game;

    /**
     * Titles come from string resources through the application instance, so the application must
     * exist before this runs.
     */
    public OffersDataSet() {
        this.spotlightsSection = new OffersSection();
        this.spotlightsSection.setTitle(CwalletApplication.getInstance().getString(R.string.home_weekly_offer_title));
        this.spotlights = new Spotlights();
        this.recentOffersSection = new OffersSection();
        this.recentOffersSection.setTitle(CwalletApplication.getInstance().getString(R.string.home_new_offer_title));
        this.recentOffers = new Offers();
        this.offersByCategorySection = new OffersSection();
        this.offersByCategorySection.setTitle(CwalletApplication.getInstance().getString(R.string.home_all_offers_title));
        this.offersByCategory = new Offers();
        this.inreadCovers = new InreadCovers();
        this.criterias = new Criterias();
        this.items = new ArrayList<>();
    }

    public void setSpotlights(Spotlights spotlights) {
        // Removes the previous header and list before clearing, so calling again replaces them;
        // null or empty input leaves the section out.
        this.items.remove(this.spotlightsSection);
        this.items.remove(this.spotlights);
        this.spotlights.clear();
        if (spotlights != null) {
            if (!spotlights.isEmpty()) {
                this.spotlightsSection.setBadge(spotlights.size());
                this.spotlights.addAll(spotlights);
                this.items.add(0, spotlightsSection);
                this.items.add(1, spotlights);
            }
        }
    }

    public void setRecentOffers(Offers offers) {
        this.items.remove(this.recentOffersSection);
        this.items.remove(this.recentOffers);
        this.recentOffers.clear();
        if (offers != null) {
            if (!offers.isEmpty()) {
                this.recentOffersSection.setBadge(offers.size());
                this.recentOffers.addAll(offers);
                // Recent offers follow spotlights: positions 2 and 3 when spotlights are shown, 0
                // and 1 otherwise.
                if (spotlights.isEmpty()) {
                    this.items.add(0, recentOffersSection);
                    this.items.add(1, offers);
                } else {
                    this.items.add(2, recentOffersSection);
                    this.items.add(3, offers);
                }
            }
        }
    }

    public void setOffersByCategory(Offers offers, InreadCovers inreadCovers) {
        this.items.remove(this.offersByCategorySection);
        // Category offers and covers are separate entries, so they are removed one by one with
        // removeAll.
        this.items.removeAll(this.offersByCategory);
        this.items.removeAll(this.inreadCovers);
        this.items.remove(offersAddLoyaltyCard);
        this.items.remove(game);
        this.offersByCategory.clear();
        this.inreadCovers.clear();
        if (offers != null) {
            if (offers.size() > 0) {
                this.offersByCategorySection.setBadge(offers.size());
                this.offersByCategory.addAll(offers);
                this.inreadCovers.addAll(inreadCovers);
                // The header index skips two entries for each earlier section shown, e.g.
                // spotlights and recent offers both present put the header at 4.
                int index = 0;
                if (!spotlights.isEmpty()) {
                    index = 2;
                }
                if (!recentOffers.isEmpty()) {
                    index += 2;
                }
                this.items.add(index, offersByCategorySection);
                index++;
                int indexCovers = 0;
                // Insert a cover after every fourth offer, except near the end of the list.
                for (int i = 0; i < offers.size(); i++) {
                    // Offers and covers are appended at the end, which relies on the category
                    // section being the last one.
                    this.items.add(offers.get(i));
                    // With 10 offers a cover follows the 4th (i = 3 is below 6) but not the 8th (i
                    // = 7 is not); covers also stop once none remain.
                    if (((i + 1) % 4 == 0) && (indexCovers < inreadCovers.size()) && (i < offers.size() - 4)) {
                        this.items.add(inreadCovers.get(indexCovers++));
                    }
                }
                if (offersAddLoyaltyCard != null) {
                    // The card goes after the first two offers, or after the only one; e.g. with
                    // no earlier sections the header is at 0, index becomes 1, then 3.
                    index += (offers.size() > 1) ? 2 : 1;
                    items.add(index, offersAddLoyaltyCard);
                }
                if (game != null) {
                    // The game was removed above, so it is reinserted against the new offer list.
                    setGame(game);
                }
            }
        }
    }

    public void setCriterias(Criterias criterias) {
        this.criterias.clear();
        if (criterias != null) {
            this.criterias.addAll(criterias);
        }
        // The header receives this instance, which is cleared and refilled in place rather than
        // replaced.
        this.offersByCategorySection.setCriterias(this.criterias);
    }

    public Criterias getCriterias() {
        return this.criterias;
    }

    public void setCanAddLoyaltyCard(Boolean canAdd) {
        items.remove(offersAddLoyaltyCard);
        offersAddLoyaltyCard = null;
        if (canAdd) {
            offersAddLoyaltyCard = new OffersAddLoyaltyCard();
            if (offersByCategory.size() != 0) {
                int index = 0;
                if (!spotlights.isEmpty()) {
                    index = 2;
                }
                if (!recentOffers.isEmpty()) {
                    index += 2;
                }
                // Same slot as in setOffersByCategory, counted from the section start, so the +3
                // or +2 also covers the header, e.g. only spotlights shown gives 2 + 3 = 5, after
                // offers at 3 and 4; without category offers the card waits in the field until
                // offers arrive.
                index += (offersByCategory.size() > 1) ? 3 : 2;
                items.add(index, offersAddLoyaltyCard);
            }
        }
    }

    public void setGame(Game game) {
        items.remove(this.game);
        this.game = game;
        // The game is stored even with no offers, and placed once offers are set.
        if ((this.game != null) && (offersByCategory.size() > 0)) {
            int index = 0;
            if (!spotlights.isEmpty()) {
                index = 2;
            }
            if (!recentOffers.isEmpty()) {
                index += 2;
            }
            // Place the game after the first six offers of the category list.
            int nbOffers = 0;
            // Scanning starts right after the category header and counts only Offer entries,
            // skipping covers and the card; the game lands after the sixth offer, or at the end
            // when there are fewer than six.
            int i = ++index;
            while (i < items.size() && nbOffers < 6) {
                if (items.get(i) instanceof Offer) {
                    nbOffers++;
                }
                i++;
            }
            items.add(i, this.game);
        }
    }

    public int getDataType(int position) {
        int dataType = OFFER_BY_CATEGORY_DATA_TYPE;
        Object object = items.get(position);
        if (object instanceof OffersSection) {
            // Headers are told apart only by position: 0 is the spotlights header when spotlights
            // exist, the recent header sits at 0 or 2 accordingly, and any other header is the
            // category one.
            if ((position == 0) && (!spotlights.isEmpty())) {
                dataType = SPOTLIGHTS_HEADER_DATA_TYPE;
            } else if ((position == (spotlights.isEmpty() ? 0 : 2)) && (!recentOffers.isEmpty())) {
                dataType = RECENT_OFFERS_HEADER_DATA_TYPE;
            } else {
                dataType = OFFERS_BY_CATEGORY_HEADER_DATA_TYPE;
            }
        } else if (object instanceof Spotlights) {
            dataType = SPOTLIGHTS_DATA_TYPE;
        } else if (object instanceof Offers) {
            dataType = RECENT_OFFERS_DATA_TYPE;
        } else if (object instanceof OffersAddLoyaltyCard) {
            dataType = ADD_LOYALTY_CARD_DATA_TYPE;
        } else if (object instanceof Game) {
            dataType = GAME_DATA_TYPE;
        } else if (object instanceof InreadCover) {
            dataType = INREAD_COVER_DATA_TYPE;
        }
        return dataType;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

    /**
     * Looks the offer up by id in the recent list, so a different Offer object with the same id
     * also matches.
     */
    public boolean isRecentOffer(Offer offer) {
        return (recentOffers.getOfferById(offer.getOfferId()) != null);
    }
}
