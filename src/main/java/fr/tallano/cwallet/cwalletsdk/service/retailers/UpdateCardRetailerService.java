/*
 * Creates or updates a holder that links the signed-in member to a retailer. All four fields go in
 * a JSON body. A non-empty card id selects PATCH on that holder's path; otherwise POST on the
 * member's holders collection creates a new holder. Exceptions from building the body or calling
 * are wrapped as one CWalletException for onServiceFailed. Success calls the listener's
 * no-argument response and ignores the body.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.UpdateCardRetailerServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateCardRetailerService extends CWalletService<UpdateCardRetailerServiceListener> {

    private String mRetailerId;
    private String mCardId;
    private String mRef;
    /**
     * Sent as use_retailer_balance.
     */
    private boolean mUseBalance;
    /**
     * Sent as consent_data_collection.
     */
    private boolean mUseConsent;

    /**
     * @param context context
     * @param retailerId retailer id
     * @param cardId  holder id, null or empty to create a new holder
     * @param ref     holder reference
     * @param use_balance allow use balance
     * @param consent_data allow consent data
     * @param listener submit response
     */
    public UpdateCardRetailerService(Context context,
                                     String retailerId,
                                     String cardId,
                                     String ref,
                                     boolean use_balance,
                                     boolean consent_data,
                                     UpdateCardRetailerServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
        mCardId = cardId;
        mRef = ref;
        mUseBalance = use_balance;
        mUseConsent = consent_data;
    }

    @Override
    public void run() {

        try {
            JSONObject params = new JSONObject();
            // org.json's put removes a key whose value is null, so a null retailer id or reference
            // leaves that field out of the body.
            params.put("retailer_id", mRetailerId);
            params.put("ref", mRef);
            params.put("use_retailer_balance", mUseBalance);
            params.put("consent_data_collection", mUseConsent);

            int member_id = AuthenticationManager.with(getContext()).getCustomerId();
            // Example: cardId "42" gives PATCH members/{member}/holders/42, while null or "" gives
            // POST members/{member}/holders.
            if (mCardId != null && !mCardId.isEmpty())
                callService(
                        "members/" + member_id + "/holders/" + mCardId,
                        HTTPCaller.HTTPMethod.PATCH,
                        params
                );
            else
                callService(
                        "members/" + member_id + "/holders",
                        HTTPCaller.HTTPMethod.POST,
                        params
                );
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }

    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }
}
