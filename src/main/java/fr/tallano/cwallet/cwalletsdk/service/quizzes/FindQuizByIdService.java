/*
 * Fetches one quiz with a GET on quizzes/ followed by the quiz id and hands it to the listener as
 * a Quiz. run starts the request, and requestSucceed receives the response, which must be a
 * JSONObject. Any exception thrown while starting the call is wrapped in a CWalletException and
 * reported through onServiceFailed rather than thrown to the caller.
 */
package fr.tallano.cwallet.cwalletsdk.service.quizzes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Quiz;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.quizzes.listeners.FindQuizByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Find a Quiz by its given Id.
 */
public class FindQuizByIdService extends CWalletService<FindQuizByIdServiceListener> {

    private String mQuizzId;
    private String mOfferId;

    /**
     * Create the FindQuizByIdService
     * @param context
     * @param mQuizzId
     * @param mOfferId
     * @param listener
     */
    public FindQuizByIdService(Context context, String mQuizzId, String mOfferId, FindQuizByIdServiceListener listener) {
        super(context, listener);
        this.mQuizzId = mQuizzId;
        this.mOfferId = mOfferId; //not yet used
    }

    @Override
    public void run() {
        try {
            // Only the quiz id goes into the request; no body or parameters are sent with this
            // GET.
            callService("quizzes/"+this.mQuizzId, HTTPCaller.HTTPMethod.GET);
        } catch (Exception e) {
            // A one-element list fits the failure callback, which takes a list of exceptions, for
            // a single local error.
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        // The cast assumes a JSON object body; any other response type would throw
        // ClassCastException here.
        mListener.response(new Quiz((JSONObject) response));
    }
}
