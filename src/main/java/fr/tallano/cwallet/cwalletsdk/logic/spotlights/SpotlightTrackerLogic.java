/*
 * Sends lists of viewed and clicked spotlight ids to `SpotlightTrackerService` and reports success
 * to an optional listener. `run` lets the base class run first, then creates the service with this
 * object as its listener. Only success produces a callback. `onServiceFailed` and `error` have
 * empty bodies, so failures never reach the listener.
 */
package fr.tallano.cwallet.cwalletsdk.logic.spotlights;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.spotlights.listeners.SpotlightTrackerLogicListener;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.SpotlightTrackerService;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.listeners.SpotlightTrackerServiceListener;

import java.util.ArrayList;
import java.util.List;

public class SpotlightTrackerLogic extends CwalletLogic implements SpotlightTrackerServiceListener {

    private List<String> mSpotlightsClicked;
    private List<String> mSpotlightsViewed;
    private SpotlightTrackerLogicListener mListener;


    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // The service takes the viewed list before the clicked list, the same order as the
        // constructor parameters. The lists are passed through as given.
        SpotlightTrackerService spotlightTrackerService = new SpotlightTrackerService(mContext, this, mSpotlightsViewed, mSpotlightsClicked);
        spotlightTrackerService.run();
    }

    public SpotlightTrackerLogic(Context context,
                                 List<String> spotlightsViewed, List<String> spotlightsClicked, SpotlightTrackerLogicListener listener) {
        super(context);
        mSpotlightsClicked = spotlightsClicked;
        mSpotlightsViewed = spotlightsViewed;
        mListener = listener;
    }

    @Override
    public void response() {
        // The listener may be null; in that case a successful response is simply dropped.
        if ( mListener != null ) {
            mListener.success();
        }
    }

    /**
     * Service failures are ignored, and no callback reaches the listener.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {

    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void error(CWalletException e) {

    }
}
