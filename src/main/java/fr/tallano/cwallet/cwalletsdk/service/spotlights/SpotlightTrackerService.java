/*
 * Reports which spotlights the user has viewed and clicked by posting both id lists to the
 * tracking endpoint. The constructor keeps references to the two lists, and run converts them into
 * JSON arrays only later, so changes made to the lists before run are sent. Errors while building
 * or sending go to onServiceFailed, and success calls response with no data.
 */
package fr.tallano.cwallet.cwalletsdk.service.spotlights;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.listeners.SpotlightTrackerServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotlightTrackerService extends CWalletService<SpotlightTrackerServiceListener> {

    private List<String> mSpotlightsViewed;
    private List<String> mSpotlightsClicked;

    public SpotlightTrackerService(Context context, SpotlightTrackerServiceListener listener, List<String> spotlightsViewed, List<String> spotlightsClicked) {
        super(context, listener);

        mSpotlightsViewed = spotlightsViewed;
        mSpotlightsClicked = spotlightsClicked;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();
            // Each list becomes its own array under "view" and "click", so an id present in both
            // lists is sent in both arrays.
            object.put("view", new JSONArray(mSpotlightsViewed));
            object.put("click", new JSONArray(mSpotlightsClicked));

            callService("spotlights/tracking", HTTPCaller.HTTPMethod.POST, object);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        mListener.response();
    }
}
