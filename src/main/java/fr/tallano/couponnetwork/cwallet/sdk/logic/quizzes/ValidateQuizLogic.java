/*
 * Sends a chosen answer to a quiz for an offer and retailer, then reports whether the answer is
 * good. `run` passes the base check, then starts `ValidateQuizService` with this object as its
 * callback, and the outcome goes to the caller's listener. That listener is used without a null
 * check, so it must not be null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes.listeners.ValidateQuizListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.ValidateQuizService;
import fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.listeners.ValidateQuizServiceListener;

import java.util.ArrayList;

public class ValidateQuizLogic extends CwalletLogic implements ValidateQuizServiceListener {

    private ValidateQuizListener mListener;
    private String mAnswerId;
    private String mOfferId;
    private String mRetailerId;
    /**
     * The quiz id is the only final field and is the first id the constructor takes, ahead of the
     * answer id.
     */
    private final String mQuizzId;

    public ValidateQuizLogic(Context pContext,
                             String pQuizzId, String pAnswerId, String pOfferId, String pRetailerId, ValidateQuizListener pListener) {
        super(pContext);
        mListener = pListener;
        mAnswerId = pAnswerId;
        mOfferId = pOfferId;
        mRetailerId = pRetailerId;
        mQuizzId = pQuizzId;
    }

    @Override
    public void run() {
        // A failing base run ends the request with a failure callback.
        try {
            super.run();
        } catch (Exception e) {
            // Any exception from the base run is wrapped in a `CWalletException` and ends the
            // request before the service is built.
            mListener.onValidateQuizFailed(new CWalletException(e));
            return;
        }

        // The service takes the ids in the order quiz, answer, offer, retailer, which differs from
        // the order the fields are declared in.
        new ValidateQuizService(mContext, mQuizzId, mAnswerId, mOfferId, mRetailerId, this).run();
    }

    @Override
    public void response(Boolean pIsAnswerGood) {
        // A listener that throws during the success callback is sent a failure callback afterwards
        // with that exception wrapped.
        try {
            mListener.onValidateQuizSucceed(pIsAnswerGood);
        } catch (Exception ex) {
            ex.printStackTrace();
            mListener.onValidateQuizFailed(new CWalletException(ex));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> pExceptions) {
        // Only the first of the service's exceptions is reported.
        mListener.onValidateQuizFailed(pExceptions.get(0));
    }
}
