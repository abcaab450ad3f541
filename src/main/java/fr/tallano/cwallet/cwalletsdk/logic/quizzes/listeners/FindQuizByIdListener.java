/*
 * Callback contract for a quiz lookup by id. One method receives the found quiz and the other
 * receives the error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Quiz;

public interface FindQuizByIdListener {

    public void onFindQuizByIdSucceed(Quiz quiz);

    public void onFindQuizByIdFailed(CWalletException e);

}
