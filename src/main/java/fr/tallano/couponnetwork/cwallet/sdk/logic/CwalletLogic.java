/*
 * Base for the SDK's operations: it holds the context given at construction, and run() throws an
 * internal_error CWalletException when that context is null, so subclasses call super.run() before
 * using mContext.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public abstract class CwalletLogic {

    protected Context mContext;

    public CwalletLogic(Context context) {
        this.mContext = context;
    }


    /**
     * Check context
     *
     */
    protected void checkForContext() throws CWalletException {
        if(mContext == null) {
            throw new CWalletException("internal_error", "Context is missing");
        }

    }
    /**
     * Main method
     *
     */
    protected void run() throws CWalletException {
        checkForContext();
    }
}
