/*
 * Callback contract for quiz validation. It receives either a Boolean validity result or the error
 * that stopped it.
 */
package fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface ValidateQuizListener {

    public void onValidateQuizSucceed(Boolean isValid);

    public void onValidateQuizFailed(CWalletException exception);

}
