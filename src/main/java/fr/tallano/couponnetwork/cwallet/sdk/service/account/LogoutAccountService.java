/*
 * Accepts a context and listener like the other account services, but run and requestSucceed have
 * empty bodies. Neither method here sends a request or calls the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LogoutAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

public class LogoutAccountService extends CWalletService<LogoutAccountServiceListener> {

    public LogoutAccountService(Context context, LogoutAccountServiceListener l) {
        super(context, l);
    }

    @Override
    public void run() {
    }

    @Override
    public void requestSucceed(final Object result) {}

}
