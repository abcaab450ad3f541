package fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;

/**
 * Callback pair for loading a quiz by id.
 */
public interface FindQuizByIdListener {

    void onFindQuizByIdSucceed(Quiz pQuiz);

    void onFindQuizByIdFailed(CWalletException pException);
}
