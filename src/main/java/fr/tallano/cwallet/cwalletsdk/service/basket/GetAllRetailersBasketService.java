/*
 * Collects the distinct retailer ids found in a member's basket. It GETs
 * members/{customerId}/basket using the customer id given to the constructor and passes the
 * de-duplicated id list to the listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.GetAllRetailersBasketServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllRetailersBasketService extends CWalletService<GetAllRetailersBasketServiceListener> {

    /**
     * CwalletId of the user
     */
    private String mCustomerId = null;

    public GetAllRetailersBasketService(final Context context, final String customerId, final GetAllRetailersBasketServiceListener listener) {
        super(context, listener);
        mCustomerId = customerId;
    }


    @Override
    public void run() {
        try {
            // The object is empty but non-null, so callService takes its query-string path and the
            // URL still gains pf=android and, when found, the app version as va.
            final JSONObject jsonObject = new JSONObject();

            this.callService("members/" + this.mCustomerId + "/basket", HTTPCaller.HTTPMethod.GET, jsonObject);
        } catch (Exception e) {
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        // Only a JSON array reply reaches the listener; any other response type ends here with no
        // callback.
        if (response instanceof  JSONArray)
        {
           List<String> listRetailers = new ArrayList<String>();
            final JSONArray jsonArray = (JSONArray)response;
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);

                String retailerId = jsonObject.optString("retailer_id");
                // The contains check keeps each id once in first-seen order, so items with
                // retailer ids A, B, A give [A, B]. An item without retailer_id adds the empty
                // string returned by optString.
                if (!listRetailers.contains(retailerId))
                    listRetailers.add(retailerId);
            }

            mListener.onGetAllRetailersBasketServiceSucceeded(listRetailers);

        }

    }

}
