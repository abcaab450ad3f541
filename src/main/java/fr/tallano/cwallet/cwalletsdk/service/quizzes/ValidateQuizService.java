/*
 * Submits a quiz answer with a POST to quizzes/{id}/bonus and reports a Boolean outcome to the
 * listener. run builds the JSON body from the constructor values and the signed-in customer,
 * leaving out ids that are absent. requestSucceed then turns the response into true or false.
 * Exceptions raised while building or starting the request reach the listener through
 * onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.quizzes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.quizzes.listeners.ValidateQuizServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Validate Quiz.
 */
public class ValidateQuizService extends CWalletService<ValidateQuizServiceListener> {

    private String mAnswerId;
    private final String mQuizzId;
    private String mRetailerId;
    private String mOfferId;

    /**
     * Create the ValidateQuizService
     *
     * @param context
     * @param mQuizzId
     * @param mAnswerId
     * @param mOfferId
     * @param mRetailerId
     * @param listener
     */
    public ValidateQuizService(Context context, String mQuizzId, String mAnswerId, String mOfferId, String mRetailerId, ValidateQuizServiceListener listener) {
        super(context, listener);
        this.mQuizzId = mQuizzId;
        this.mAnswerId = mAnswerId;
        this.mOfferId = mOfferId;
        this.mRetailerId = mRetailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject param = new JSONObject();
            // member_id is sent only when a user is signed in, so anonymous answers are posted
            // without it.
            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                param.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }
            // Retailer and offer ids are optional: null, empty or "0" leaves the key out, so "0"
            // acts as none; e.g. mRetailerId "0" with mOfferId "17" sends only offer_id.
            if(mRetailerId != null && !mRetailerId.isEmpty() && !mRetailerId.equals("0")){
                param.put("retailer_id", this.mRetailerId);
            }
            if(mOfferId != null && !mOfferId.isEmpty() && !mOfferId.equals("0")){
                param.put("offer_id", this.mOfferId);
            }
            // answer_id is left out of the body when the answer id is empty or "0".
            if (!mAnswerId.isEmpty() && !mAnswerId.equals("0")) {
                param.put("answer_id", mAnswerId);
            }
            // The quiz id becomes part of the path; e.g. quiz "5" posts to quizzes/5/bonus.
            callService("quizzes" + "/" + this.mQuizzId + "/bonus", HTTPCaller.HTTPMethod.POST, param);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        // A missing or non-numeric id falls back to 0, so the result is true only for a positive
        // id: {"id":12} gives true, {} gives false.
        int quizid = jsonResponse.optInt("id", 0);
        mListener.response( quizid > 0 );
    }
}
