/*
 * Requests the brand list of a retailer and delivers it to a listener as Criterias, one Criteria
 * per brand. run assembles retailer_id, plus member_id for a logged-in customer, and issues a GET
 * on "brands" through the base class. requestSucceed converts the returned JSON array. Exceptions
 * thrown while preparing the call are wrapped in a CWalletException and passed to onServiceFailed
 * in a one-element list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criteria;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.GetBrandsOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBrandsOffersService extends CWalletService<GetBrandsOffersServiceListener>
{
    /**
     * Retailer whose brands are requested, set once by the constructor and sent as retailer_id.
     */
    String mRetailerId;

    public GetBrandsOffersService(Context context, String retailerId, GetBrandsOffersServiceListener listener)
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

            int customer_id = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 means no customer is logged in
            if(customer_id!=-1)
                parameters.put("member_id",customer_id);

            parameters.put("retailer_id",mRetailerId);

            callService("brands", HTTPCaller.HTTPMethod.GET, parameters);
        }
        catch (Exception e)
        {
            // Wrapping keeps the listener's failure input a list of CWalletException even when the
            // cause is a JSON or authentication error.
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object)
    {
        Criterias brands = new Criterias();
        // This response is expected to be a bare JSON array rather than an object with an items
        // field; an empty array gives the listener an empty Criterias.
        JSONArray array = (JSONArray) object;

        for(int i=0;i<array.length();i++)
            brands.add(new Criteria(array.optJSONObject(i)));

        mListener.response(brands);
    }
}
