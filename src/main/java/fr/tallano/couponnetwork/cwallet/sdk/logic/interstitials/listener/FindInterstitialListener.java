package fr.tallano.couponnetwork.cwallet.sdk.logic.interstitials.listener;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Interstitial;

/**
 * The listener interface for receiving the result of an interstitial lookup.
 */
public interface FindInterstitialListener {
	
	/**
	 * On find interstitial succeed.
	 *
	 * @param result the result
	 */
	public void onFindInterstitialSucceed(Interstitial result);
	
	/**
	 * On find interstitial failed.
	 *
	 * @param exception the exception
	 */
	public void onFindInterstitialFailed( CWalletException exception);

}
