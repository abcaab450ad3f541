package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

/**
 * The success callback carries a flag saying whether an account already uses the email.
 */
public interface EmailValideAccountListener {

    public void onEmailValideAccountSucceed(boolean exists);

    public void onEmailValideAccountFailed(CWalletException cwalletException);

}
