/*
 * Submits a quiz answer with a POST to quizzes/<id>/bonus and reports a Boolean to the listener.
 * run builds the JSON body from the usable ids plus a signed-in member id, and requestSucceed
 * reads the reply's id to decide success. Exceptions reach onServiceFailed as one
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.quizzes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.listeners.ValidateQuizServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class ValidateQuizService extends CWalletService<ValidateQuizServiceListener> {
    private final String mQuizzId;
    private String mAnswerId;
    private String mOfferId;
    private String mRetailerId;

    public ValidateQuizService(Context context, String quizzId, String answerId, String offerId, String retailerId, ValidateQuizServiceListener listener) {
        super(context, listener);
        mQuizzId = quizzId;
        mAnswerId = answerId;
        mOfferId = offerId;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();

            // member_id is sent only for an authenticated user, so anonymous answers carry no
            // member id.
            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }
            // A null, empty or "0" retailer or offer id counts as absent and is left out of the
            // body.
            if (mRetailerId != null && !mRetailerId.isEmpty() && !mRetailerId.equals("0")) {
                params.put("retailer_id", mRetailerId);
            }
            if (mOfferId != null && !mOfferId.isEmpty() && !mOfferId.equals("0")) {
                params.put("offer_id", mOfferId);
            }
            // The answer id is expected to be non-null because isEmpty is called on it directly,
            // and empty or "0" omits it.
            if (!mAnswerId.isEmpty() && !mAnswerId.equals("0")) {
                params.put("answer_id", mAnswerId);
            }

            callService("quizzes/" + mQuizzId + "/bonus", HTTPCaller.HTTPMethod.POST, params);
        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        JSONObject object = (JSONObject)response;

        // A missing or non-numeric id falls back to 0, so only a positive id means success: {"id":
        // 12} gives true and {} gives false.
        int id = object.optInt("id", 0);

        Boolean result = id > 0;
        mListener.response(result);
    }
}
