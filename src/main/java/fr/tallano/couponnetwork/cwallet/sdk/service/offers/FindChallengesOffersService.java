/*
 * Fetches challenge offers from the lr/offers endpoint with a GET, using the same query fields as
 * the full offer list, and delivers them as ChallengeOffers to a FindLrOffersServiceListener. run
 * builds the query from the customer, the FilterOffers and the optional brand id, then calls
 * callService; failures during that step are wrapped and passed to onServiceFailed. requestSucceed
 * logs the raw reply at debug level and builds one ChallengeOffer per element of its items array.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffer;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindLrOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindChallengesOffersService extends CWalletService<FindLrOffersServiceListener> {

    String mRetailerId;
    FilterOffers mFilterOffers;
    /**
     * Holds "0" when no explicit brand id was given; both constructors make sure it is never null.
     */
    String mBrandId;

    public FindChallengesOffersService(Context context, String retailerId, FilterOffers filterOffers, FindLrOffersServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
        mFilterOffers = filterOffers;
        mBrandId = "0";
    }

    public FindChallengesOffersService(Context context, String retailerId, FilterOffers filterOffers, String brandId, FindLrOffersServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
        mFilterOffers = filterOffers;
        mBrandId = (brandId == null) ? "0" : brandId;
    }


    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            if (customerId != -1) {
                object.put("member_id", customerId);
            }
            if (mFilterOffers.getBrandId() != 0) {
                object.put("brand_id", mFilterOffers.getBrandId());
            }
            // This runs after the filter's brand so that it wins: put replaces brand_id, and
            // filter brand 3 with brandId "8" sends "8".
            if (!mBrandId.equals("0")) {
                object.put("brand_id", mBrandId);
            }
            if (mFilterOffers.getCategoryId() != 0) {
                object.put("category_id", mFilterOffers.getCategoryId());
            }
            // order_by and retailer_id are always put, and the page size is fixed at 1000.
            object.put("order_by", mFilterOffers.getOrderBy());
            object.put("retailer_id", mRetailerId);
            object.put("per_page", Integer.valueOf(1000));

            callService("lr/offers", HTTPCaller.HTTPMethod.GET, object);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        // The whole reply is written to the debug log before it is parsed.
        Log.d("test", "FIND LR OFFERS : " + result);
        ChallengeOffers challengeOffers = new ChallengeOffers();
        // The reply must be a JSON object; its items array is read in order into ChallengeOffer
        // instances.
        JSONArray offersJson = ((JSONObject) result).optJSONArray("items");

        JSONObject object;
        for (int i = 0; i < offersJson.length(); i++) {
            object = offersJson.optJSONObject(i);
            challengeOffers.add(new ChallengeOffer(object));
        }
        mListener.response(challengeOffers);
    }

}
