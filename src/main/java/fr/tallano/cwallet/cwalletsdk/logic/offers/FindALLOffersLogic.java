package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindAllOffersListener;
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindAllOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.StorageOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindAllOffersServiceListener;

import java.util.ArrayList;

/**
 * Logic to find All offers
 *
 */
public class FindALLOffersLogic extends CwalletLogic implements FindAllOffersServiceListener {

    private final FindAllOffersListener mListener;
    private final String mRetailerId;
    private final boolean mWithProgramId;
    private final String mBrandId;
    private final FilterOffers mFilterOffers;

    /**
     * Class that find All offers
     *
     * @param context        Context
     * @param retailerId     String
     * @param filters        FilterOffers
     * @param withProgramnId Boolean
     * @param listener       FindAllOffersListener
     * @hide
     */
    public FindALLOffersLogic(Context context, String retailerId, FilterOffers filters, boolean withProgramnId, FindAllOffersListener listener) {
        // This constructor sends brand "0", which acts as the no-brand value.
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mFilterOffers = filters;
        mWithProgramId = withProgramnId;
        mBrandId = "0";
    }

    /**
     * A null brandId is replaced by "0". The program-id flag is always false here.
     */
    public FindALLOffersLogic(Context context, String retailerId, FilterOffers filters, String brandId, FindAllOffersListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mFilterOffers = filters;
        mBrandId = (brandId == null ? "0" : brandId);
        mWithProgramId = false;
    }

    /**
     * If the base run throws, the method returns and no listener callback is made.
     */
    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        FindAllOffersService service = new FindAllOffersService(mContext, mRetailerId, mFilterOffers, mBrandId, mWithProgramId, this);
        service.run();
    }

    /**
     * The result is cached only when no filter or brand is active. This keeps a filtered subset from
     * replacing the full per-retailer cache.
     */
    @Override
    public void response(Offers response) {
        /*
		 * Success
		 */

        if (mFilterOffers.isEmpty() && "0".equals(mBrandId)){
            // Save the response locally
            StorageOffersService.save(mContext, mRetailerId, response);
        }

        // Call succeed listener
        mListener.onFindAllOffersSucceed(response);
    }

    /**
     * On failure the last unfiltered result cached for this retailer is returned, even if the
     * request used filters.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        /*
		 * Failure
		 */
        if (mListener != null) {

            // Get the offers from local storage
            Offers model = StorageOffersService.load(mContext, mRetailerId);

            // Call failed listener
            mListener.onFindAllOffersFailed(model, new CWalletException(errors.get(0)));
        }
    }
}
