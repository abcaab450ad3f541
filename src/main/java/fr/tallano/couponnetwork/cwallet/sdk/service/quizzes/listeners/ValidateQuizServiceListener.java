package fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for quiz validation; true means the server returned a positive bonus id.
 */
public interface ValidateQuizServiceListener extends CWalletServiceListener {
    void response(Boolean result);
}
