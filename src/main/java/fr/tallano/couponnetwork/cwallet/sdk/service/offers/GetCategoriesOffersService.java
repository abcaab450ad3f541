/*
 * Requests the category list of a retailer and delivers it to a listener as Criterias. It follows
 * the same steps as the brand request. run gathers retailer_id, plus member_id when a customer is
 * logged in, and issues a GET on "categories" through the base class. requestSucceed maps each
 * element of the returned JSON array to a Criteria. Exceptions raised while building the call
 * reach the listener through onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criteria;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.GetCategoriesOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategoriesOffersService extends CWalletService<GetCategoriesOffersServiceListener>
{
    /**
     * Retailer whose categories are requested, given once to the constructor and sent unchanged as
     * retailer_id.
     */
    String mRetailerId;

    public GetCategoriesOffersService(Context context, String retailerId, GetCategoriesOffersServiceListener listener)
    {
        super(context, listener);
        this.mRetailerId = retailerId;
    }

    @Override
    public void run()
    {
        try
        {
            JSONObject parameters = new JSONObject();

            // The customer id comes from the authentication state bound to this service's context.
            int iCustomer = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 means no customer is logged in
            if (iCustomer != -1)
                parameters.put("member_id", iCustomer);

            parameters.put("retailer_id", mRetailerId);

            callService("categories", HTTPCaller.HTTPMethod.GET, parameters);
        }
            catch (Exception e)
            {
                // The single exception is wrapped so the listener receives the same
                // list-of-CWalletException shape as for other failures.
                ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
                exceptions.add(new CWalletException(e));
                mListener.onServiceFailed(exceptions);
            }
    }

    @Override
    public void requestSucceed(Object object)
    {
        Criterias criterias = new Criterias();
        // The cast expects a JSON array. Elements keep their server order, and optJSONObject
        // returns null for an element that is not an object; that null is passed on to Criteria as
        // is.
        JSONArray array = (JSONArray) object;

        for (int i = 0; i < array.length(); i++)
            criterias.add(new Criteria(array.optJSONObject(i)));

        mListener.response(criterias);
    }
}
