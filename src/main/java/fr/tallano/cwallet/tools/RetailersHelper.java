/*
 * Keeps a persisted list of retailer IDs that have been marked as known. The lazily created
 * singleton loads the list from storage once, and each newly marked ID is appended and saved back
 * at once.
 */
package fr.tallano.cwallet.tools;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.CWalletApplication;

import java.util.ArrayList;

public final class RetailersHelper {

    //region Singleton
    private static RetailersHelper INSTANCE = null;

    public static synchronized RetailersHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RetailersHelper();
        }
        return INSTANCE;
    }
    //endregion


    //region Constants
    private static final String FILE_NAME = "new_retaillers";
    //endregion


    //region Variables
    private ArrayList<Integer> newRetaillers;
    //endregion


    //region Constructors
    private RetailersHelper() {
        // A null result, meaning nothing saved yet, falls back to an empty list, so the other
        // methods never see null.
        newRetaillers = (ArrayList<Integer>) IOProgram.load(CWalletApplication.getInstance(), FILE_NAME);
        if (newRetaillers == null) {
            newRetaillers = new ArrayList<>();
        }
    }
    //endregion


    //region Public

    public boolean isRetailerKnown(final int retailerId) {
        // The int is boxed and compared with equals, so ID values match regardless of the Integer
        // instances stored.
        return newRetaillers.contains(retailerId);
    }

    public void markRetailerAsKnown(final int retailerId) {
        // Skipping known IDs keeps the list free of duplicates and avoids a write when nothing
        // changed.
        if (!isRetailerKnown(retailerId)) {
            newRetaillers.add(retailerId);
            IOProgram.save(CWalletApplication.getInstance(), newRetaillers, FILE_NAME);
        }
    }
    //endregion
}
