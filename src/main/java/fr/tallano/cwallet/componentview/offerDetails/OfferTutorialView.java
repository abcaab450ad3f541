/*
 * Shows the how-to steps for one offer as a horizontally scrolling list of icon, title and
 * description cards. Each constructor runs initView, which inflates the layout and attaches a
 * single TutorialAdapter with margin decoration, so the adapter exists before any setOffer call.
 * setOffer picks one fixed sequence of resource ids from the offer's discount type and lottery
 * flag and from the current retailer's balance use and loyalty card. It then hands the three
 * parallel arrays to that same adapter and asks for a full rebind. The sequence is chosen again on
 * every call, so calling setOffer after the retailer's card changes updates the steps.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.offers.RelatedOfferMarginDecorationItem;
import fr.tallano.cwallet.adapters.offers.TutorialAdapter;

public class OfferTutorialView extends FrameLayout {

    private Offer offer;
    /**
     * Created once in initView and kept for the view's lifetime; setOffer only replaces its data,
     * never the adapter itself.
     */
    private TutorialAdapter tutorialAdapter;

    private RecyclerView tutorialRecyclerView;

    public OfferTutorialView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OfferTutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferTutorialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferTutorialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this
     * FrameLayout, and the returned view is this view, so findViewById searches the inflated
     * content.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.v_offer_tutorial, this, true);

        tutorialRecyclerView = view.findViewById(R.id.tutorialListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the steps scroll sideways, one card after another in the
        // order of the arrays.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tutorialRecyclerView.setLayoutManager(layoutManager);
        tutorialAdapter = new TutorialAdapter();
        // Uses the same margin decoration as the related offers list, so both lists get the same
        // item spacing.
        tutorialRecyclerView.addItemDecoration(new RelatedOfferMarginDecorationItem(getContext()));
        tutorialRecyclerView.setAdapter(tutorialAdapter);
    }

    /**
     * A null offer only hides the view and leaves the adapter's last steps in place. In every
     * branch the three arrays are built in parallel with the same length, 3 or 5, so step i takes
     * icon i, title i and description i. The retailer is read again on each call; a missing
     * retailer or loyalty card counts as no card, and a missing retailer as no balance.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
        if (offer == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // The retailer comes from the application-wide instance at call time, not from the
            // offer, so the same offer can show different steps for different current retailers.
            Retailer currentRetailer = CwalletApplication.getInstance().getCurrentRetailer();
            // An empty card string counts as no card, the same as a null one. For example, ""
            // gives false, while any non-empty value gives true.
            boolean loyaltyCardExists = currentRetailer != null && currentRetailer.getLoyaltyCard() != null
                    && currentRetailer.getLoyaltyCard().length() > 0;
            int[] pictoResourceIds;
            int[] titleResourceIds;
            int[] descriptionResourceIds;
            // Discount type 2 is tested first, so an offer of that type that is also a lottery
            // takes this branch. Balance use is never consulted for it.
            if (offer.getDiscountType() == 2) {
                // With a card, the scan and photo steps are dropped, leaving 3 steps. The second
                // description becomes subtitle_5 instead of subtitle_1, and the sequence ends on
                // title_7/subtitle_8.
                if (loyaltyCardExists) {
                    pictoResourceIds = new int[]{
                            R.mipmap.offer_tuto_activate,
                            R.mipmap.offer_tuto_buy,
                            R.mipmap.offer_tuto_refunded};
                    titleResourceIds = new int[]{
                            R.string.offer_tutorial_title_0,
                            R.string.offer_tutorial_title_1,
                            R.string.offer_tutorial_title_7};
                    descriptionResourceIds = new int[]{
                            R.string.offer_tutorial_subtitle_0,
                            R.string.offer_tutorial_subtitle_5,
                            R.string.offer_tutorial_subtitle_8};
                } else {
                    // Without a card, the scan and photo steps come between buy and refunded,
                    // giving 5 steps. Index 2 is scan with title_2/subtitle_2, and index 3 is
                    // photo with title_3/subtitle_3.
                    pictoResourceIds = new int[]{
                            R.mipmap.offer_tuto_activate,
                            R.mipmap.offer_tuto_buy,
                            R.mipmap.offer_tuto_scan,
                            R.mipmap.offer_tuto_photo,
                            R.mipmap.offer_tuto_refunded};
                    titleResourceIds = new int[]{
                            R.string.offer_tutorial_title_0,
                            R.string.offer_tutorial_title_1,
                            R.string.offer_tutorial_title_2,
                            R.string.offer_tutorial_title_3,
                            R.string.offer_tutorial_title_7};
                    descriptionResourceIds = new int[]{
                            R.string.offer_tutorial_subtitle_0,
                            R.string.offer_tutorial_subtitle_1,
                            R.string.offer_tutorial_subtitle_2,
                            R.string.offer_tutorial_subtitle_3,
                            R.string.offer_tutorial_subtitle_8};
                }
            } else if (offer.isLottery()) {
                // Lottery offers always get the same 5 steps, whatever the card or balance state.
                // The last step is take_part with title_4/subtitle_4 instead of a refund step.
                pictoResourceIds = new int[]{
                        R.mipmap.offer_tuto_activate,
                        R.mipmap.offer_tuto_buy,
                        R.mipmap.offer_tuto_scan,
                        R.mipmap.offer_tuto_photo,
                        R.mipmap.offer_tuto_take_part};
                titleResourceIds = new int[]{
                        R.string.offer_tutorial_title_0,
                        R.string.offer_tutorial_title_1,
                        R.string.offer_tutorial_title_2,
                        R.string.offer_tutorial_title_3,
                        R.string.offer_tutorial_title_4};
                descriptionResourceIds = new int[]{
                        R.string.offer_tutorial_subtitle_0,
                        R.string.offer_tutorial_subtitle_1,
                        R.string.offer_tutorial_subtitle_2,
                        R.string.offer_tutorial_subtitle_3,
                        R.string.offer_tutorial_subtitle_4};
            } else {
                // A balance retailer gets 3 steps whether or not a card exists, because this test
                // comes before the card test. The last step is credited with title_5/subtitle_6.
                if (currentRetailer != null && currentRetailer.useBalance()) {
                    // Balance without scan and photo
                    pictoResourceIds = new int[]{
                            R.mipmap.offer_tuto_activate,
                            R.mipmap.offer_tuto_buy,
                            R.mipmap.offer_tuto_credited};
                    titleResourceIds = new int[]{
                            R.string.offer_tutorial_title_0,
                            R.string.offer_tutorial_title_1,
                            R.string.offer_tutorial_title_5};
                    descriptionResourceIds = new int[]{
                            R.string.offer_tutorial_subtitle_0,
                            R.string.offer_tutorial_subtitle_5,
                            R.string.offer_tutorial_subtitle_6};
                } else {
                    //Basic offers
                    if (loyaltyCardExists) {
                        // with Loyalty Card
                        pictoResourceIds = new int[]{
                                R.mipmap.offer_tuto_activate,
                                R.mipmap.offer_tuto_buy,
                                R.mipmap.offer_tuto_refunded};
                        // Basic offers end on the same refunded icon as discount type 2 but with
                        // title_6/subtitle_7 instead of title_7/subtitle_8. Keep these in step
                        // when editing either branch.
                        titleResourceIds = new int[]{
                                R.string.offer_tutorial_title_0,
                                R.string.offer_tutorial_title_1,
                                R.string.offer_tutorial_title_6};
                        descriptionResourceIds = new int[]{
                                R.string.offer_tutorial_subtitle_0,
                                R.string.offer_tutorial_subtitle_5,
                                R.string.offer_tutorial_subtitle_7};
                    } else {
                        //without loyalty Card
                        pictoResourceIds = new int[]{
                                R.mipmap.offer_tuto_activate,
                                R.mipmap.offer_tuto_buy,
                                R.mipmap.offer_tuto_scan,
                                R.mipmap.offer_tuto_photo,
                                R.mipmap.offer_tuto_refunded};
                        titleResourceIds = new int[]{
                                R.string.offer_tutorial_title_0,
                                R.string.offer_tutorial_title_1,
                                R.string.offer_tutorial_title_2,
                                R.string.offer_tutorial_title_3,
                                R.string.offer_tutorial_title_6};
                        descriptionResourceIds = new int[]{
                                R.string.offer_tutorial_subtitle_0,
                                R.string.offer_tutorial_subtitle_1,
                                R.string.offer_tutorial_subtitle_2,
                                R.string.offer_tutorial_subtitle_3,
                                R.string.offer_tutorial_subtitle_7};
                    }
                }
            }
            // A full notifyDataSetChanged is used because the step count can change between calls,
            // for example from 5 to 3 once a card is added.
            tutorialAdapter.setData(pictoResourceIds, titleResourceIds, descriptionResourceIds);
            tutorialAdapter.notifyDataSetChanged();
        }
    }
}
