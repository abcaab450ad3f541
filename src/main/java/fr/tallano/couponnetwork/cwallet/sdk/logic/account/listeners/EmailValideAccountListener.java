package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

/**
 * The success callback carries a flag saying whether the email is valid.
 */
public interface EmailValideAccountListener {

    public void onEmailValideAccountSucceed(boolean valid);

    public void onEmailValideAccountFailed(CWalletException cwalletException);

}
