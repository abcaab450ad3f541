/*
 * Fetches one quiz by id. The constructor stores the ids with the context and listener, run sends
 * a GET to quizzes/<id>, and requestSucceed turns the JSON object reply into a Quiz for the
 * listener. Any exception thrown while issuing the call is wrapped in a one-element list of
 * CWalletException and passed to onServiceFailed instead of propagating.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.quizzes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.listeners.FindQuizByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindQuizByIdService extends CWalletService<FindQuizByIdServiceListener> {
	private String mQuizzId;
    private String mOfferId;

	/**
	 * Class Constructor.
	 *
	 * @param context the application context
	 * @param quizzId the quizz id to retrieve
	 * @param offerId the offer id
	 * @param listener the service listener
	 */
	public FindQuizByIdService(Context context, String quizzId, String offerId, FindQuizByIdServiceListener listener) {
		super(context, listener);

		mQuizzId = quizzId;
        mOfferId = offerId;
	}

	@Override
	public void run() {
		try {
            callService("quizzes/" + mQuizzId, HTTPCaller.HTTPMethod.GET);
		} catch (Exception e) {
			ArrayList<CWalletException> errors = new ArrayList<>();
			errors.add(new CWalletException(e));
			mListener.onServiceFailed(errors);
		}
	}

	@Override
	public void requestSucceed(Object response) {

		// The response must be a JSONObject, since any other type makes this cast throw.
		mListener.response(new Quiz((JSONObject)response));
	}
}
