/*
 * Looks up the offers that match a scanned UPC code at one retailer and reports them as an Offers
 * list. run sends a GET to "offers" with the barcode, the retailer id and, when known, the
 * customer id. requestSucceed turns each element of the reply's "items" array into an Offer.
 * Failures go to onFindOfferByBarcodeFailed as a single wrapped exception, not as a list.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindOffersByBarcodeService extends CWalletService<FindOfferByBarcodeListener> {

	
	/**
	 * Barcode to scan
	 */
	String mBarcode;
	String mRetailerId;
	
	/**
	 * Constructor
	 * @param barcode Barcode Given
	 * @param listener Service callback
	 */
	public FindOffersByBarcodeService(Context context, String retailerId, String barcode, FindOfferByBarcodeListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
		mBarcode = barcode;
	}
	
	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
		
			// A customer id of -1 leaves member_id out, so the lookup still runs for an anonymous
			// user.
			int memberId = AuthenticationManager.with(this.getContext()).getCustomerId();
			if (memberId != -1)
				params.put("member_id", memberId);
			params.put("retailer_id", mRetailerId);
			params.put("upc_code", mBarcode);
            // Asks for page 1 with up to 1000 items, so only the first 1000 matches can come back.
            params.put("per_page", 1000);
			params.put("page", 1);
		
			callService("offers", HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> e1 = new ArrayList<CWalletException>();
			e1.add(new CWalletException(e));
			// The listener takes a single exception, so the one wrapped error is taken from the
			// list.
			mListener.onFindOfferByBarcodeFailed(e1.get(0));
		}
	}
	
	@Override
	public void requestSucceed(Object response) {
		Offers offers = new Offers();
		
		JSONObject json = (JSONObject) response;
		JSONArray arrayNode = json.optJSONArray("items");
		
		// Offers are added in the order of the "items" array, and an empty array gives an empty
		// Offers.
		for(int i =0; i<arrayNode.length(); i++) {
			JSONObject offerJson = arrayNode.optJSONObject(i);
			offers.add(new Offer(offerJson));
		}
		
		mListener.onFindOfferByBarcodeSucceed(offers);
	}
}
