/*
 * Fetches a short list of best offers from the offers endpoint, for one retailer or for all, and
 * returns them as Offers. run builds the GET parameters and calls callService, routing any
 * exception to onServiceFailed as a one-element list. requestSucceed reads the items array of the
 * reply object.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindBestOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindBestOffersService extends CWalletService<FindBestOffersServiceListener> {

    private String mRetailerId;

    public FindBestOffersService(Context context, String retailerId, FindBestOffersServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();

            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 means no known customer, so member_id is left out.
            if (customerId != -1) {
                params.put("member_id", customerId);
            }
            // "0" means every retailer, so the key is omitted; a null retailer id throws here and
            // ends in onServiceFailed.
            if(!mRetailerId.equals("0")){
               params.put("retailer_id", mRetailerId);
            }
            // Asks for best offers, six per page.
            params.put("is_best", true);
            params.put("per_page", 6);


            callService("offers", HTTPCaller.HTTPMethod.GET, params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);

        }
    }

    @Override
    public void requestSucceed(Object response) {
        Offers offers = new Offers();

        // Each entry of the items array becomes one Offer, in reply order.
        JSONArray jsonArray = ((JSONObject) response).optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject offerObj = jsonArray.optJSONObject(i);
            offers.add(new Offer(offerObj));
        }

        mListener.response(offers);
    }
}
