/*
 * Sends lists of viewed and clicked spotlight identifiers to a tracking service and, on a
 * successful reply, notifies an optional listener. The listener may be null; response checks for
 * it before calling success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights.listeners.SpotlightTrackerLogicListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.SpotlightTrackerService;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.listeners.SpotlightTrackerServiceListener;

import java.util.ArrayList;
import java.util.List;

public class SpotlightTrackerLogic extends CwalletLogic implements SpotlightTrackerServiceListener {

    /**
     * The lists are kept as the references passed in. They reach the service in
     * viewed-then-clicked order, the reverse of their declaration order here.
     */
    private List<String>mSpotlightsClicked;
    private List<String>mSpotlightsViewed;
    private SpotlightTrackerLogicListener mListener;

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // The service receives this object as its listener, so response is called back here.
        new SpotlightTrackerService( mContext, this, mSpotlightsViewed, mSpotlightsClicked ).run();
    }


    public SpotlightTrackerLogic(Context context, List<String>spotlightsViewed, List<String>spotlightsClicked, SpotlightTrackerLogicListener listener  ) {
        super(context);
        this.mSpotlightsClicked = spotlightsClicked;
        this.mSpotlightsViewed = spotlightsViewed;
        mListener = listener;
    }


    public void error(CWalletException e) {

    }

    @Override
    public void response() {
        if ( mListener != null)
            mListener.success();

    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> messages) {

    }
}
