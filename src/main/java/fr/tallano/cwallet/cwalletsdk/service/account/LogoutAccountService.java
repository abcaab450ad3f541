/*
 * A logout service whose run and requestSucceed have empty bodies. Running it sends no request and
 * leaves the stored tokens and member id untouched.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LogoutAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

public class LogoutAccountService extends CWalletService<LogoutAccountServiceListener> {

    public LogoutAccountService(Context context, LogoutAccountServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {
    }


    @Override
    public void requestSucceed(Object result) {

    }
}
