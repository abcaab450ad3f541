/*
 * Submits one answer to a quiz for a given offer and retailer, and reports the Boolean verdict to
 * a ValidateQuizListener. run calls the base run, then starts ValidateQuizService with the quiz,
 * answer, offer and retailer ids and this object as callback. The service then calls response or
 * onServiceFailed. The listener is used on every path without a null check.
 */
package fr.tallano.cwallet.cwalletsdk.logic.quizzes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.ValidateQuizListener;
import fr.tallano.cwallet.cwalletsdk.service.quizzes.ValidateQuizService;
import fr.tallano.cwallet.cwalletsdk.service.quizzes.listeners.ValidateQuizServiceListener;

import java.util.ArrayList;

public class ValidateQuizLogic extends CwalletLogic implements ValidateQuizServiceListener {

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================
    private ValidateQuizListener mListener;
    private String mAnswerId;
    private String mOfferId;
    private String mRetailerId;
    /**
     * Only the quiz id is declared final, but nothing here reassigns any of the four ids after
     * construction.
     */
    private final String mQuizzId;


    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================
    public ValidateQuizLogic(Context context, String quizzId, String answerId, String offerId, String retailerId, ValidateQuizListener listener) {

        super(context);
        mListener = listener;
        mAnswerId = answerId;
        mOfferId = offerId;
        mRetailerId = retailerId;
        mQuizzId = quizzId;
    }


    // ==========================================================================================
    // PUBLICS
    // ==========================================================================================
    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            mListener.onValidateQuizFailed(new CWalletException(e));
            return;
        }

        // The ids go to the service in the same order the constructor takes them: quiz, answer,
        // offer, retailer.
        new ValidateQuizService(mContext, mQuizzId, mAnswerId, mOfferId, mRetailerId, this).run();
    }

    @Override
    public void response(Boolean result) {

        try {
            // The Boolean is forwarded without unboxing, so a null result would reach the listener
            // unchanged; a throw from the success handler is rerouted to the failure handler.
            mListener.onValidateQuizSucceed(result);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onValidateQuizFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWEXs) {
        // Only the first exception is reported; an empty list makes get(0) throw.
        mListener.onValidateQuizFailed(cWEXs.get(0));
    }
}
