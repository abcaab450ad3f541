package fr.tallano.cwallet.cwalletsdk.service.quizzes.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Quiz;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback for a quiz lookup; receives the Quiz built from the response object.
 */
public interface FindQuizByIdServiceListener extends CWalletServiceListener {
    public void response(Quiz response);
}
