package fr.tallano.couponnetwork.cwallet.sdk.service.quizzes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindQuizByIdServiceListener extends CWalletServiceListener {
    void response(Quiz quiz);
}
