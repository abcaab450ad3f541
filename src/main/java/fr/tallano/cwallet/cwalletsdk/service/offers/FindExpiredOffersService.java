/*
 * Fetches offers from the quota_reached_offers endpoint for a retailer, filtered by a FilterOffers
 * and an optional brand, and returns them as Offers with each one marked expired. run builds the
 * GET parameters and calls callService, routing exceptions to onServiceFailed as a one-element
 * list. requestSucceed parses the items array of the reply object.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindExpiredOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindExpiredOffersService extends CWalletService<FindExpiredOffersServiceListener> {

    String mRetailerId;
    FilterOffers mfilterOffers;
    String mBrandId;

    public FindExpiredOffersService(Context context, String retailerId, FilterOffers FilterOffers, String brandId, FindExpiredOffersServiceListener listener) {
        super(context,listener);
        mRetailerId=retailerId;
        mfilterOffers=FilterOffers;
        // A null brandId becomes "0", the value run reads as no brand override.
        mBrandId = brandId == null ? "0" : brandId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 means no known customer, so member_id is left out.
            if(customerId != -1) {
                params.put("member_id", customerId);
            }
            if(mfilterOffers.getBrandId()!=0) {
                params.put("brand_id", mfilterOffers.getBrandId());
            }
            // Written after the filter's brand, so a brandId other than "0" replaces it. For
            // example, filter brand 3 with brandId "8" sends brand_id "8".
            if(!mBrandId.equals("0")) {
                params.put("brand_id", mBrandId);
            }
            if(mfilterOffers.getCategoryId()!=0) {
                params.put("category_id", mfilterOffers.getCategoryId());
            }

            params.put("order_by", mfilterOffers.getOrderBy());
            params.put("retailer_id", mRetailerId);
            params.put("per_page", 1000);
            // Besides the fixed paging of 1000 per page, a since value of 7 goes on every request.
            params.put("since", 7);

            callService("quota_reached_offers", HTTPCaller.HTTPMethod.GET,params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);

        }
    }

    @Override
    public void requestSucceed(Object response) {
        Log.d("cwWebService","Result Expired offers : "+ response);
        Offers Offers = new Offers();

        JSONArray jsonArray =  ((JSONObject) response).optJSONArray("items");
        for(int i=0;i<jsonArray.length();i++){
            JSONObject offerObj = jsonArray.optJSONObject(i);
            Offer offer = new Offer(offerObj);
            // Every offer from this endpoint is marked expired locally, whatever the Offer
            // constructor read.
            offer.setIsExpired(true);
            Offers.add(offer);

        }


        mListener.response(Offers);
    }
}
