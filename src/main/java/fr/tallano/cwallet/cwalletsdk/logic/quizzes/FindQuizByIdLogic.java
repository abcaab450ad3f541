/*
 * Loads one quiz by its id, together with an offer id, and reports it to a FindQuizByIdListener.
 * run calls the base run, then starts FindQuizByIdService with both ids and this object as
 * callback, and the service answers through response or onServiceFailed. The listener is called on
 * every path without a null check, so one must be supplied.
 */
package fr.tallano.cwallet.cwalletsdk.logic.quizzes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.FindQuizByIdListener;
import fr.tallano.cwallet.cwalletsdk.model.Quiz;
import fr.tallano.cwallet.cwalletsdk.service.quizzes.FindQuizByIdService;
import fr.tallano.cwallet.cwalletsdk.service.quizzes.listeners.FindQuizByIdServiceListener;

import java.util.ArrayList;

public class FindQuizByIdLogic extends CwalletLogic implements FindQuizByIdServiceListener {

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================
    private FindQuizByIdListener mListener;
    private String mQuizId;
    private String mOfferId;


    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================
    public FindQuizByIdLogic(Context context, String quizId, String offerId, FindQuizByIdListener listener) {

        super(context);
        mListener = listener;
        mQuizId = quizId;
        mOfferId = offerId;
    }


    // ==========================================================================================
    // PUBLICS
    // ==========================================================================================
    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            // A throw from the base run is reported as a failure, and the return keeps the service
            // from starting.
            mListener.onFindQuizByIdFailed(new CWalletException(e));
            return;
        }

        new FindQuizByIdService(mContext, mQuizId, mOfferId, this).run();
    }

    @Override
    public void response(Quiz quiz) {

        try {
            // If the success handler throws, the exception is wrapped and sent to the failure
            // handler of the same listener.
            mListener.onFindQuizByIdSucceed(quiz);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFindQuizByIdFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWEXs) {
        // Only the first exception is passed on; an empty list makes get(0) throw.
        mListener.onFindQuizByIdFailed(cWEXs.get(0));
    }
}
