/*
 * Requests the spotlights to show on mobile and turns the JSON array reply into a Spotlights
 * collection for the listener. run adds optional filters for the retailer and the logged-in
 * member, plus a fixed flag asking for retailer data, then issues a GET. Any exception along the
 * way, including one from a null retailer id, is reported through onServiceFailed. requestSucceed
 * wraps each array entry in a Spotlight and keeps the server's order.
 */
package fr.tallano.cwallet.cwalletsdk.service.spotlights;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Spotlight;
import fr.tallano.cwallet.cwalletsdk.model.Spotlights;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.listeners.FindSpotlightsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindSpotlightsService extends CWalletService<FindSpotlightsServiceListener> {

    private String mRetailerId;

    public FindSpotlightsService(Context context, String retailerId, FindSpotlightsServiceListener listener) {
        super(context, listener);

        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();

            // The retailer id "0" means no retailer filter, so the key is left out. Any other
            // value, such as "42", is sent as retailer_id.
            if (! mRetailerId.equals("0")) {
                object.put("retailer_id", mRetailerId);
            }

            // member_id is added only when the user is authenticated; anonymous calls leave it
            // out.
            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                object.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }

            object.put("with_retailers", true);

            callService("spotlights/mobile", HTTPCaller.HTTPMethod.GET, object);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        Spotlights spotlights = new Spotlights();

        JSONArray jsonArray = (JSONArray) object;

        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);

            Spotlight spotlight = new Spotlight(jsonObject);

            spotlights.add(spotlight);
        }


        mListener.response(spotlights);
    }

}
