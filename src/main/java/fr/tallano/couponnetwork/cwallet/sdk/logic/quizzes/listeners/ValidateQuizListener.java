package fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

/**
 * Callback pair for quiz answer validation; the Boolean result may be null.
 */
public interface ValidateQuizListener {

    void onValidateQuizSucceed(Boolean pIsAnswerGood);

    void onValidateQuizFailed(CWalletException pException);
}
