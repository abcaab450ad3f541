/*
 * Fetches the offers related to one offer of one retailer and hands them to a listener as an
 * Offers list. The constructor stores both ids. run builds the query parameters and issues a GET
 * on the related-offers path through the base class. requestSucceed turns the JSON object it
 * receives into Offer instances. Exceptions raised while preparing the request reach the listener
 * through onServiceFailed as a one-element error list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindRelatedOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindRelatedOffersService extends CWalletService<FindRelatedOffersServiceListener>
{
    private String mOfferId;
    private String mRetailerId;

    public FindRelatedOffersService(Context context, String retailerId, String offerId, FindRelatedOffersServiceListener listener)
    {
        super(context, listener);
        mOfferId = offerId;
        mRetailerId = retailerId;
    }

    @Override public void run()
    {
        try
        {
            JSONObject parameters = new JSONObject();
            parameters.put("retailer_id", mRetailerId);

            // Adding member_id conditionally means a request for an anonymous user carries only
            // retailer_id and per_page.
            int customer_id = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 means no customer is logged in
            if (customer_id != -1)
                parameters.put("member_id", customer_id);

            // Asks for up to 100 related offers in a single page; no further pages are requested
            // here.
            parameters.put("per_page", 100);

            // The offer id goes into the path, so offer id 42 gives "offers/42/related", while
            // retailer and member ids travel as parameters.
            callService("offers/" + mOfferId + "/related", HTTPCaller.HTTPMethod.GET, parameters);
        }
        catch (Exception e)
        {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override public void requestSucceed(Object object)
    {
        // The cast expects a JSON object whose "items" array holds the offers; each element
        // becomes one Offer, kept in server order.
        JSONObject response = (JSONObject) object;
        Offers offers = new Offers();

        JSONArray jsonItems = response.optJSONArray("items");
        for (int i = 0; i < jsonItems.length(); i++)
        {
            JSONObject jsonItem = jsonItems.optJSONObject(i);
            Offer offer = new Offer(jsonItem);
            offers.add(offer);
        }
        mListener.response(offers);
    }
}
