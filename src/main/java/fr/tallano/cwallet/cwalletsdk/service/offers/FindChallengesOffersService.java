/*
 * Fetches challenge offers from the lr/offers endpoint for a retailer, narrowed by a FilterOffers
 * and an optional brand, and returns them as ChallengeOffers through a
 * FindLrOffersServiceListener. run adds the optional member, brand and category keys, then the
 * fixed ordering, retailer and paging keys. Exceptions are sent to onServiceFailed as a
 * one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffer;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffers;
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindLrOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindChallengesOffersService extends CWalletService<FindLrOffersServiceListener>{

    String mRetailerId;
    FilterOffers mFilterOffers;
    String mBrandId;

    /**
     * The short constructor sets the brand override to "0", which run treats as no brand.
     */
    public FindChallengesOffersService(Context context, String retailerId, FilterOffers FilterOffers, FindLrOffersServiceListener listener) {
        super(context,listener);
        mRetailerId=retailerId;
        mFilterOffers=FilterOffers;
        mBrandId = "0";
    }

    public FindChallengesOffersService(Context context, String retailerId, FilterOffers FilterOffers, String brandId, FindLrOffersServiceListener listener) {
        super(context,listener);
        mRetailerId=retailerId;
        mFilterOffers=FilterOffers;
        // Null is normalized to "0", so the equals call in run needs no null check.
        mBrandId = brandId == null ? "0" : brandId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            if(customerId != -1) {
                params.put("member_id", customerId);
            }
            // The filter's brand is set first and the constructor brand second, so when both are
            // non-zero the constructor brand replaces it in the request.
            if(mFilterOffers.getBrandId()!=0) {
                params.put("brand_id", mFilterOffers.getBrandId());
            }
            if(!mBrandId.equals("0")) {
                params.put("brand_id", mBrandId);
            }
            if(mFilterOffers.getCategoryId()!=0) {
                params.put("category_id", mFilterOffers.getCategoryId());
            }

            params.put("order_by", mFilterOffers.getOrderBy());
            params.put("retailer_id", mRetailerId);
            // per_page 1000 asks for the whole list in one page.
            params.put("per_page", 1000);

            callService("lr/offers", HTTPCaller.HTTPMethod.GET,params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);

        }
    }

    @Override
    public void requestSucceed(Object response) {
        // Logs the whole reply under the tag test before parsing.
        Log.d("test", "FIND LR OFFERS : "+ response);
        ChallengeOffers Offers = new ChallengeOffers();

        // Expects a JSON object with an items array; each entry becomes one ChallengeOffer.
        JSONArray jsonArray =  ((JSONObject) response).optJSONArray("items");
        for(int i=0;i<jsonArray.length();i++){
            JSONObject offerObj = jsonArray.optJSONObject(i);
            Offers.add(new ChallengeOffer(offerObj));
        }


        mListener.response(Offers);
    }
}
