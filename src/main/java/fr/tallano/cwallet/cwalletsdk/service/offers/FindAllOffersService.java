/*
 * Loads the full offer list for a retailer from the offers endpoint, narrowed by a FilterOffers
 * and optionally by a brand id, and returns it as Offers. run turns the filter and constructor
 * values into GET parameters and calls callService. Exceptions, including a null filter, go to
 * onServiceFailed as a one-element list. requestSucceed reads the items array of the reply object.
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
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindAllOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAllOffersService extends CWalletService<FindAllOffersServiceListener>{

    String mRetailerId;
    FilterOffers mfilterOffers;
    String mBrandId;
    boolean mWithProgramId;
    
    /**
     * Without a brand argument, the brand override is "0", meaning none, and with_program_id is
     * not sent.
     */
    public FindAllOffersService(Context context, String retailerId, FilterOffers filterOffers, FindAllOffersServiceListener listener) {
        super(context,listener);
        mRetailerId=retailerId;
        mfilterOffers=filterOffers;
        mWithProgramId=false;
        mBrandId = "0";
    }

    public FindAllOffersService(Context context, String retailerId, FilterOffers filterOffers, String brandId, boolean withProgramId, FindAllOffersServiceListener listener) {
        super(context,listener);
        mRetailerId=retailerId;
        mfilterOffers=filterOffers;
        // A null brandId becomes "0", so run can call equals without a null check.
        mBrandId = brandId == null ? "0" : brandId;
        mWithProgramId = withProgramId;
    }

    @Override
    public void run() {
        try {
            Log.d("FindAllOffersService","FindAllOffersService called with retailer id : "+mRetailerId+" brand id : "+mBrandId+" withProgramId : "+mWithProgramId+" filter : " + mfilterOffers.toString() );
            JSONObject params = new JSONObject();
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            if(customerId != -1) {
                params.put("member_id", customerId);
            }
            // Order matters: JSONObject.put replaces the value, so a constructor brand set after
            // the filter's brand wins. For example, filter brand 5 with brandId "12" sends
            // brand_id "12".
            if(mfilterOffers.getBrandId()!=0) {
                params.put("brand_id", mfilterOffers.getBrandId());
            }
            if(!mBrandId.equals("0")) {
                params.put("brand_id", mBrandId);
            }
            if(mfilterOffers.getCategoryId()!=0) {
                params.put("category_id", mfilterOffers.getCategoryId());
            }

            // The ordering, retailer and paging keys are set on every call; per_page 1000 asks for
            // the list in a single page.
            params.put("order_by", mfilterOffers.getOrderBy());
            params.put("retailer_id", mRetailerId);
            params.put("per_page", 1000);
            params.put("is_quantity_overlay", 0);
            params.put("with_overview", true);
            if(mWithProgramId) {
                params.put("with_program_id", true);
            }


            callService("offers", HTTPCaller.HTTPMethod.GET,params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);

        }
    }

    @Override
    public void requestSucceed(Object response) {
        Offers arrayList = new Offers();

        // The reply must be a JSON object whose items array holds one entry per offer; the list
        // keeps the server's order.
        JSONArray jsonArray =  ((JSONObject) response).optJSONArray("items");
        for(int i=0;i<jsonArray.length();i++){
            JSONObject offerObj = jsonArray.optJSONObject(i);
            arrayList.add(new Offer(offerObj));
        }


        mListener.response(arrayList);
    }
}
