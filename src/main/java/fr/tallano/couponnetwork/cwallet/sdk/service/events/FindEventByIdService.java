/*
 * Fetches a single event with a GET on "events/<id>" and asks for its retailers. When a member is
 * authenticated, the request also carries that member's id. On success, requestSucceed wraps the
 * JSON object in an Event and hands it to the listener. If building or sending the request throws,
 * the listener gets onServiceFailed with a one-element error list instead.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.events;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.listeners.FindEventByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Service for event retrieve
 */
public class FindEventByIdService extends CWalletService<FindEventByIdServiceListener>
{
    /**
     * Appended to the request path exactly as given, with no encoding.
     */
    private String mEventId;

    public FindEventByIdService(Context context, String eventId, FindEventByIdServiceListener eventServiceListener)
    {
        super(context, eventServiceListener);
        mEventId = eventId;
    }


    @Override
    public void run()
    {
        try
        {
            JSONObject jsonParams = new JSONObject();
            // Anonymous callers send no member_id, so the request carries only the with_retailers
            // flag.
            if (AuthenticationManager.with(getContext()).isAuthenticated())
            {
                jsonParams.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }
            jsonParams.put("with_retailers", true);
            callService("events/" + mEventId, HTTPCaller.HTTPMethod.GET, jsonParams);
        }
        catch (Exception e)
        {
            // Wraps any exception from building or sending the request, so callers only ever see
            // CWalletException lists.
            ArrayList<CWalletException> errorList = new ArrayList<CWalletException>();
            errorList.add(new CWalletException(e));
            mListener.onServiceFailed(errorList);
        }
    }

    /**
     * The response is cast to JSONObject, so the endpoint must return a single object rather than
     * an array.
     */
    @Override
    public void requestSucceed(Object response)
    {
        //Setup response
        mListener.response(new Event((JSONObject) response));
    }
}
