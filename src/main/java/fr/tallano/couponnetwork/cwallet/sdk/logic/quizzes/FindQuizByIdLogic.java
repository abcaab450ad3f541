/*
 * Loads one quiz by quiz id and offer id. `run` passes the base check, then starts
 * `FindQuizByIdService` with this object as its callback, and each outcome is forwarded to the
 * caller's listener. The listener is called without a null check on every path, so a non-null
 * listener is required.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes.listeners.FindQuizByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.FindQuizByIdService;
import fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.listeners.FindQuizByIdServiceListener;

import java.util.ArrayList;

public class FindQuizByIdLogic extends CwalletLogic implements FindQuizByIdServiceListener {

    private FindQuizByIdListener mListener;
    private String mQuizId;
    private String mOfferId;

    public FindQuizByIdLogic(Context pContext, String pQuizId, String pOfferId, FindQuizByIdListener pListener) {
        super(pContext);
        mListener = pListener;
        mQuizId = pQuizId;
        mOfferId = pOfferId;
    }

    @Override
    public void run() {
        // A failing base run ends the request with a failure callback.
        try {
            super.run();
        } catch (Exception e) {
            // Unlike the categories logic, any exception type is wrapped in a `CWalletException`
            // here, so every base failure produces a callback.
            mListener.onFindQuizByIdFailed(new CWalletException(e));
            return;
        }

        new FindQuizByIdService(mContext, mQuizId, mOfferId, this).run();
    }

    @Override
    public void response(Quiz pQuiz) {
        // If the success callback itself throws, the exception is printed and the same listener
        // then receives a failure callback, so it can see both calls.
        try {
            mListener.onFindQuizByIdSucceed(pQuiz);
        } catch (Exception ex) {
            ex.printStackTrace();
            mListener.onFindQuizByIdFailed(new CWalletException(ex));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> pExceptions) {
        // Only the first of the service's exceptions is reported.
        mListener.onFindQuizByIdFailed(pExceptions.get(0));
    }
}
