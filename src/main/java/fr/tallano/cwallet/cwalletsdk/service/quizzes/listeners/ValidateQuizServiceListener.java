package fr.tallano.cwallet.cwalletsdk.service.quizzes.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback for quiz validation; true only when the server returned a positive id.
 */
public interface ValidateQuizServiceListener extends CWalletServiceListener {
    public void response(Boolean isValid);
}
